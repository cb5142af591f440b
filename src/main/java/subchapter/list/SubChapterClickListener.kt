package subchapter.list

import android.view.View

/**
 * Reports a tap on a sub-chapter row with the row's number and title.
 */
class SubChapterClickListener(
    private val listener: SubChapterAdapter.OnSubChapterClickListener,
    private val number: Int,
    private val title: String
) : View.OnClickListener {

    /**
     * Number and title are fixed when the listener is built, so a row bound to other data needs a
     * new listener.
     */
    override fun onClick(view: View) {
        listener.onSubChapterClick(number, title)
    }
}
