package com.pelvivel.tauhiid

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Test help: Room answers on its own threads and posts the results to Robolectric's paused main
 * looper, so the looper is idled until the screen shows what a test waits for.
 */
object Screens {

    fun <T> waitFor(what: String, seconds: Int = 20, value: () -> T?): T {
        // With the default of 20 seconds, the deadline is now + 20000 ms.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // Idling runs only what has already been posted. The sleep below gives Room's threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            // Both null and false mean "not ready yet", so a Boolean condition can be passed
            // directly. When it is ready, the call returns true.
            value()?.let { if (it != false) return it }
            // The deadline is checked only after one more attempt, so a value that arrives just in
            // time still counts. At the deadline this throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Every shown text under [view], depth first. */
    fun texts(view: View): List<String> = when {
        // A hidden group hides its whole subtree, so none of its texts are collected. This applies
        // to both INVISIBLE and GONE.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Runs [adapter]'s filtering step as its worker thread does, and returns the adapter's row
     * count afterwards: until the result is published on the main thread, the rows shown stay.
     */
    fun countAfterFiltering(adapter: Filterable, query: String): Int {
        // performFiltering is protected, so it is reached by reflection. Although the method is
        // looked up on Filter, invoking it still runs the adapter filter's override.
        val filtering = Filter::class.java.getDeclaredMethod("performFiltering", CharSequence::class.java)
        filtering.isAccessible = true
        filtering.invoke(adapter.filter, query)
        return (adapter as RecyclerView.Adapter<*>).itemCount
    }

    /** ContentActivity on sub-chapter [n], once its first text part has arrived. */
    fun openContent(n: Int): ActivityController<ContentActivity> {
        // These extra keys are the ones the search screen's tap sends to ContentActivity. The
        // title "T" can be any text.
        val intent = Intent().putExtra("key_for_content_position", n).putExtra("key_for_content_title", "T")
        val controller = Robolectric.buildActivity(ContentActivity::class.java, intent).setup()
        waitFor("content $n") { controller.get().findViewById<TextView>(R.id.tvContent).text.isNotEmpty() }
        return controller
    }
}
