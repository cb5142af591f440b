package u2

import android.content.SharedPreferences
import android.view.View

/**
 * Scrolls back to the position saved under "<n>=scrollX" and "<n>=scrollY". The text may come
 * from the database after the first layout: then the place is out of reach, and it tries once
 * more when the text is laid out.
 */
class ScrollRestoreTask(
    private val prefs: SharedPreferences,
    private val scrollPresenter: ScrollPresenterImpl
) : Runnable, View.OnLayoutChangeListener {

    private var retried = false

    override fun run() {
        val scrollView = scrollPresenter.scrollView
        val x = prefs.getInt("${scrollPresenter.position}=scrollX", 0)
        val y = prefs.getInt("${scrollPresenter.position}=scrollY", 0)
        scrollView.scrollTo(x, y)
        // scrollTo clamps to the current range, so a mismatch means the text is still too short.
        // It retries only once, so a place that never fits cannot loop.
        if (!retried && (scrollView.scrollX != x || scrollView.scrollY != y)) {
            retried = true
            scrollView.getChildAt(0)?.addOnLayoutChangeListener(this)
        }
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removed first so it fires once; posted so the scroll runs after this layout pass ends.
        v.removeOnLayoutChangeListener(this)
        scrollPresenter.scrollView.post(this)
    }
}
