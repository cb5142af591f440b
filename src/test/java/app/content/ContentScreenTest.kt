/*
 * Robolectric tests of ContentActivity on sub-chapters 1, 2, 4, 5 and 8 of the bundled database.
 * Each test opens a screen through Screens.openContent, which returns only once the first text
 * part is shown. It then checks one behaviour: the text parts and their dividers, footnote markers
 * opening a dialog, sharing, the saved reading position and the progress bar, and the favourite
 * star. The favourite and scroll tests also read the default SharedPreferences and the favourites
 * table, which outlive a single activity, so a second screen opened on the same sub-chapter sees
 * what the first one wrote.
 */
package app.content

import android.content.Intent
import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.data.repository.DatabaseRepository
import com.pelvivel.tauhiid.R
import com.pelvivel.tauhiid.Screens
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ContentScreenTest {

    /**
     * The title extra is a fixed placeholder, so these tests check nothing that depends on the
     * title.
     */
    private fun open(n: Int) = Screens.openContent(n)

    /**
     * Runs the menu item through the shadow's options menu, as a tap on it would, without touching
     * any view.
     */
    private fun tap(c: ActivityController<ContentActivity>, id: Int) =
        shadowOf(c.get()).optionsMenu.performIdentifierAction(id, 0)

    /**
     * Returns the raw CharSequence, so the footnote test can cast it to Spanned and read its
     * spans.
     */
    private fun text(c: ActivityController<ContentActivity>, id: Int) = c.get().findViewById<TextView>(id).text

    @Test
    fun showsThePartsAndHidesTheDividerBeforeABlankPart() {
        val c = open(4)
        assertTrue(text(c, R.id.tvContent).startsWith("Небольшая полка у кровати"))
        assertEquals("", text(c, R.id.tvContent2).toString())
        assertTrue(text(c, R.id.tvContent3).isNotBlank())
        // Sub-chapter 4 has a blank second part: the divider in front of it is hidden, and the
        // divider in front of the non-blank third part stays.
        assertEquals(View.GONE, c.get().findViewById<View>(R.id.divider1).visibility)
        assertEquals(View.VISIBLE, c.get().findViewById<View>(R.id.divider2).visibility)
    }

    @Test
    fun aFootnoteMarkerOpensItsFootnote() {
        val c = open(2)
        val content = text(c, R.id.tvContent) as Spanned
        // The span is looked up over the three characters of "[2]"; single() fails if no span or
        // more than one covers the marker.
        val at = content.indexOf("[2]")
        val span = content.getSpans(at, at + 3, ClickableSpan::class.java).single()
        span.onClick(c.get().findViewById(R.id.tvContent))
        // The dialog can appear only after the main looper has run, so the test polls for it
        // instead of reading it at once.
        val dialog = Screens.waitFor("footnote dialog") { ShadowDialog.getLatestDialog() }
        assertEquals("Сноска [2]", dialog.findViewById<TextView>(R.id.tvFootnotePosition).text.toString())
        assertEquals("Имеется в виду книга, которую читают ради смысла, а не ради времени.",
            dialog.findViewById<TextView>(R.id.tvFootnoteContent).text.toString())
    }

    @Test
    fun shareSendsTheRenderedText() {
        val c = open(1)
        tap(c, R.id.action_share)
        val sent = shadowOf(c.get()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        val shared = sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        assertTrue(shared.startsWith("Знание приходит к тому, кто читает не спеша."))
        // The shared text is the rendered text, with no HTML tags left in it.
        assertFalse(shared.contains("<p>"))
    }

    @Test
    fun theReadingPositionIsKeptAndTheProgressFollowsIt() {
        val c = open(8)
        val scroll = c.get().findViewById<NestedScrollView>(R.id.nsMain)
        val progress = c.get().findViewById<ProgressBar>(R.id.pbReadState)
        // The largest reachable scrollY. ScrollPresenterImpl computes scrollY * max / range, so
        // scrolling exactly this far gives the bar's max, asserted as 100.
        val range = scroll.getChildAt(0).height - scroll.height
        scroll.scrollTo(0, range)
        // what the next frame does on a device (Robolectric draws none)
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        assertEquals(100, progress.progress)
        // By the time the activity has been destroyed, the position must be stored under
        // "8=scrollY".
        c.pause().stop().destroy()
        val prefs = PreferenceManager.getDefaultSharedPreferences(c.get())
        assertEquals(range, prefs.getInt("8=scrollY", -1))
        val again = open(8).get().findViewById<NestedScrollView>(R.id.nsMain)
        // A new screen on sub-chapter 8 may get its text after the first layout, so the restore
        // can land late; the test polls until scrollY matches.
        Screens.waitFor("restored scroll") { again.scrollY == range }
    }

    @Test
    fun theStarTogglesTheFavourite() {
        // Reads the favourites table again on each call, so waitFor can poll it until a background
        // write shows up.
        val favorites = { runBlocking { DatabaseRepository.getInstance().database.favoritesDao.getFavorites() } }
        val star = { c: ActivityController<ContentActivity> -> shadowOf(c.get()).optionsMenu.findItem(R.id.action_favorite) }
        tap(open(5), R.id.action_favorite)
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("key_main_favorite_5", false))
        // The star sets the preference flag at once, but the database row is written
        // asynchronously and has to be polled.
        Screens.waitFor("favourite row") { favorites().any { it.subchapterId == 5 } }
        val again = open(5)
        // A reopened favourite shows the gray star. A tap then removes the favourite, switches the
        // icon back and shows the removal toast.
        assertEquals(R.drawable.ic_star_gray, shadowOf(star(again).icon).createdFromResId)
        tap(again, R.id.action_favorite)
        assertEquals(R.drawable.ic_star, shadowOf(star(again).icon).createdFromResId)
        assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast())
        Screens.waitFor("no favourite row") { favorites().none { it.subchapterId == 5 } }
    }
}
