package entities

/**
 * One row of table_of_sub_chapters: the title and the three HTML parts of a sub-chapter's text
 * (the columns content, content2 and content3).
 */
data class ContentEntity(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val text1: String?,
    @JvmField val text2: String?,
    @JvmField val text3: String?,
    @JvmField val sampleBy: Int,
    @JvmField val favorite: Int?
)
