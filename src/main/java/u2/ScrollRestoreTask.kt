package u2

import android.content.SharedPreferences
import android.view.View

/**
 * Scrolls back to the position saved under "<n>=scrollX" and "<n>=scrollY". The text comes from
 * the database after the first layout, so while the saved place is out of reach it tries again
 * on each layout of the text.
 */
class ScrollRestoreTask(
    private val prefs: SharedPreferences,
    private val scrollPresenter: ScrollPresenterImpl
) : Runnable, View.OnLayoutChangeListener {

    override fun run() {
        val scrollView = scrollPresenter.scrollView
        val x = prefs.getInt("${scrollPresenter.position}=scrollX", 0)
        val y = prefs.getInt("${scrollPresenter.position}=scrollY", 0)
        scrollView.scrollTo(x, y)
        val child = scrollView.getChildAt(0) ?: return
        child.removeOnLayoutChangeListener(this)
        if (scrollView.scrollX != x || scrollView.scrollY != y) {
            child.addOnLayoutChangeListener(this)
        }
    }

    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        v.removeOnLayoutChangeListener(this)
        scrollPresenter.scrollView.post(this)
    }
}
