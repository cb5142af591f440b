package u2

import android.view.ViewTreeObserver
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView

/**
 * Keeps the reading progress bar at the share of the text scrolled past; [position] prefixes the
 * saved scroll keys.
 */
class ScrollPresenterImpl(
    @JvmField val position: Int,
    @JvmField val scrollView: NestedScrollView,
    private val progress: ProgressBar
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // Range is how far the text can scroll. Zero or less means the text fits, so progress
        // stays 0 and nothing is divided by zero.
        val range = (scrollView.getChildAt(0)?.height ?: 0) - scrollView.height
        // Example: range 2000, scrollY 500 and max 100 give 25. Multiplying before dividing keeps
        // integer precision.
        progress.progress = if (range > 0) scrollView.scrollY * progress.max / range else 0
    }
}
