package entities

/**
 * One row of table_of_footnotes.
 */
data class FootnoteEntity(@JvmField val id: Int, @JvmField val text: String?)
