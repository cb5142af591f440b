package app.chapters2

/**
 * One row of table_of_chapters.
 */
data class Chapter(val number: Int?, val title: String?)
