package entities

/**
 * One row of table_of_sub_chapters: the title and the three HTML parts of a sub-chapter's text.
 */
data class ContentEntity(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val content: String?,
    @JvmField val content2: String?,
    @JvmField val content3: String?,
    @JvmField val sampleBy: Int,
    @JvmField val favorite: Int?
)
