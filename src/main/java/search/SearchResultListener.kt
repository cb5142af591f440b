package search

import search.subchapters.SubchapterContent

/** What a search shows: its progress, the empty text and the rows found. */
interface SearchResultListener {
    /**
     * Each call shows or hides one view of the screen; true shows it.
     */
    fun setEmptyViewVisible(visible: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun showResults(list: List<SubchapterContent>)
}
