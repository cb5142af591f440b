package entities

/**
 * One row of favorites_table: a starred sub-chapter.
 */
data class FavoriteEntity(@JvmField val id: Int, @JvmField val subchapterId: Int)
