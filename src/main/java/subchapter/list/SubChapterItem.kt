package subchapter.list

/**
 * One sub-chapter of a chapter's list: its number (the row id) and title.
 */
data class SubChapterItem(val number: Int, val title: String)
