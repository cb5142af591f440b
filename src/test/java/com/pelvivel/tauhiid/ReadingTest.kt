/*
 * Robolectric tests of moving around the app: searching the chapter list, opening a chapter, the
 * sub-chapter screen, and the navigation drawer. shown() waits until the list's adapter has
 * exactly the expected number of rows, then lays the list out and returns the row texts, as each
 * row's number and then its title. tap() clicks the row view at an adapter position, so it needs a
 * layout pass from shown() first. main() opens MainActivity and waits for its four chapters.
 */
package com.pelvivel.tauhiid

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.ImageButton
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import com.pelvivel.tauhiid.presentation.ui.favorites.FavoriteActivity
import com.pelvivel.tauhiid.presentation.ui.search.SearchActivity
import com.pelvivel.tauhiid.presentation.ui.subchapters.SubChapterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ReadingTest {

    /**
     * Waiting for an exact count also waits out a filter whose result has not been published yet.
     */
    private fun shown(list: RecyclerView, count: Int): List<String> {
        Screens.waitFor("$count rows") { list.adapter?.takeIf { it.itemCount == count } }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return Screens.texts(list)
    }

    private fun tap(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun main(): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvChapters)
        shown(list, 4)
        return activity to list
    }

    @Test
    fun chapterSearchNarrowsByTitleInAnyCaseOrNumber() {
        val (activity, list) = main()
        // Running the filter by itself leaves all four rows shown until the main thread publishes
        // the result.
        assertEquals(4, Screens.countAfterFiltering(list.adapter as Filterable, "КНИ"))
        activity.onQueryTextChange("КНИ")
        // "КНИ" matches the title "Книги" whatever the case.
        assertEquals(listOf("2", "Книги"), shown(list, 1))
        activity.onQueryTextChange("3")
        // A query can also match the chapter number.
        assertEquals(listOf("3", "Знание"), shown(list, 1))
        activity.onQueryTextChange("")
        // An empty query brings all four chapters back.
        shown(list, 4)
    }

    @Test
    fun chapterWithOneSubChapterOpensItsContentOthersTheirList() {
        val (activity, list) = main()
        tap(list, 0)
        // The started intent may appear only after the main looper has run queued work, so it is
        // polled.
        val content = Screens.waitFor("content") { shadowOf(activity).nextStartedActivity }
        assertEquals(ContentActivity::class.java.name, content.component!!.className)
        assertEquals(1, content.getIntExtra("key_for_content_position", 0))
        assertEquals("О чтении", content.getStringExtra("key_for_content_title"))
        tap(list, 1)
        val subChapters = Screens.waitFor("sub-chapters") { shadowOf(activity).nextStartedActivity }
        assertEquals(SubChapterActivity::class.java.name, subChapters.component!!.className)
        // A chapter with several sub-chapters opens their list, passing the chapter number and
        // title.
        assertEquals(2, subChapters.getIntExtra("key_for_subchapter_position", 0))
        assertEquals("Книги", subChapters.getStringExtra("key_for_subchapter_title"))
    }

    @Test
    fun subChapterScreenListsFiltersOpensAndCloses() {
        val intent = Intent().putExtra("key_for_subchapter_position", 2).putExtra("key_for_subchapter_title", "Книги")
        val controller = Robolectric.buildActivity(SubChapterActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rvSubChapters)
        val all = shown(list, 3)
        // Texts alternate number and title, so the even indices are the numbers. They are the
        // sub-chapter ids 2, 3 and 4, not counts from 1.
        assertEquals(listOf("2", "3", "4"), all.filterIndexed { i, _ -> i % 2 == 0 })
        // all[3] is the title of the second row. Filtering alone keeps the three rows.
        assertEquals(3, Screens.countAfterFiltering(list.adapter as Filterable, all[3]))
        activity.onQueryTextChange(all[3].uppercase())
        // Only the second row remains: its number and title.
        assertEquals(all.subList(2, 4), shown(list, 1))
        tap(list, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, started.component!!.className)
        // The content intent carries the sub-chapter id 3 and its title.
        assertEquals(3, started.getIntExtra("key_for_content_position", 0))
        assertEquals(all[3], started.getStringExtra("key_for_content_title"))
        activity.onQueryTextChange("")
        shown(list, 3)
        // The toolbar's home item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerOpensClosesAndStartsItsItems() {
        val (activity, _) = main()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        // The version item shows its text as the title.
        assertEquals("Версия 1.10", menu.findItem(R.id.twAppVersion).title.toString())
        val toolbar = activity.findViewById<ViewGroup>(R.id.toolbar)
        val decor = activity.window.decorView
        // An offscreen canvas the size of the window, used to draw frames while the drawer
        // animates.
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        // The drawer slides while it is drawn: draw frames until it settles.
        fun settle() = repeat(40) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); decor.draw(canvas) }
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer open, back closes it and leaves the activity running.
        activity.onBackPressed()
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)

        // Runs the drawer handler for one item and returns the intent it started, or null.
        fun select(id: Int): Intent? {
            activity.onNavigationItemSelected(menu.findItem(id))
            return shadowOf(activity).nextStartedActivity
        }
        assertEquals(FavoriteActivity::class.java.name, select(R.id.nav_favorites)!!.component!!.className)
        assertEquals(SearchActivity::class.java.name, select(R.id.nav_search)!!.component!!.className)
        assertEquals(Uri.parse("market://details?id=com.pelvivel.tauhiid"), select(R.id.nav_rate)!!.data)
        // The share item starts a chooser. The wrapped EXTRA_INTENT is the ACTION_SEND carrying
        // the share-link text.
        val share = select(R.id.nav_share_link)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(activity.getString(R.string.share_link), share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Uri.parse(activity.getString(R.string.channel_link)), select(R.id.nav_to_channel)!!.data)
        select(R.id.nav_settings)
        ShadowLooper.idleMainLooper()
        // The settings fragment is added only once the looper has run, under the tag "settings".
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("settings"))
        activity.onBackPressed()
        // With the drawer closed, back is expected to finish the activity.
        assertTrue(activity.isFinishing)
    }
}
