/*
 * Robolectric tests of FavoriteActivity over the shared database repository. Before each test
 * every favourite row is deleted, so a test starts with none and adds its own through
 * UpdateFavorite. open() builds the activity, waits until the loaded favourites have given it an
 * adapter, and lays the list out so that rows are bound and their texts can be read. The second
 * test goes on to filter the list, tap a row, and reload after a favourite is removed.
 */
package com.pelvivel.tauhiid

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.DatabaseRepository
import app.data.repository.UpdateFavorite
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import com.pelvivel.tauhiid.presentation.ui.favorites.FavoriteActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private val repository = DatabaseRepository.getInstance()
    private lateinit var controller: ActivityController<FavoriteActivity>

    @Before
    fun noFavorites() = runBlocking {
        val dao = repository.database.favoritesDao
        // Favourites are deleted by sub-chapter id.
        dao.getFavorites().forEach { dao.delete(it.subchapterId) }
    }

    private fun open(): Pair<FavoriteActivity, RecyclerView> {
        controller = Robolectric.buildActivity(FavoriteActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rvFavorites)
        Screens.waitFor("favourites") { activity.adapter }
        // Measuring and laying out at 1080x1920 makes the RecyclerView create and bind its rows;
        // without this pass Screens.texts finds no row text.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    @Test
    fun withNoneTheEmptyTextShowsInsteadOfTheList() {
        val (activity, list) = open()
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvIsFavoriteEmpty).visibility)
    }

    @Test
    fun starredSubChaptersAreListedOnceNumberedFromOneFilteredAndOpened() {
        runBlocking {
            // Starring 6 twice still yields one row. Rows keep the order 6 then 2 and are numbered
            // 1 and 2, not by id.
            for (id in listOf(6, 2, 6)) UpdateFavorite(true, repository, id).run()
        }
        val (activity, list) = open()
        val titles = runBlocking { listOf(6, 2).map { repository.database.contentDao.getSubchapterById(it).title } }
        assertEquals(listOf("1", titles[0], "2", titles[1]), Screens.texts(list))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvIsFavoriteEmpty).visibility)

        // Filtering alone leaves two rows until the result is published on the main thread.
        assertEquals(2, Screens.countAfterFiltering(activity.adapter!!, titles[1]))
        // An upper-case query still matches, because the filter ignores case.
        activity.onQueryTextChange(titles[1].uppercase())
        Screens.waitFor("filter") { activity.adapter!!.takeIf { it.itemCount == 1 } }
        // The filtered rows are bound only by a new layout pass.
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("1", titles[1]), Screens.texts(list))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, started.component!!.className)
        // The intent carries the sub-chapter id 2, not the row number 1 shown in the list.
        assertEquals(2, started.getIntExtra("key_for_content_position", 0))
        assertEquals(titles[1], started.getStringExtra("key_for_content_title"))

        // Un-starred there, the sub-chapter is gone when the user comes back.
        val shown = activity.adapter
        runBlocking { UpdateFavorite(false, repository, 2).run() }
        // The restart cycle makes the activity load the favourites again; the test waits until its
        // adapter is a new instance.
        controller.pause().stop().restart().resume()
        Screens.waitFor("reload") { activity.adapter.takeIf { it !== shown } }
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("1", titles[0]), Screens.texts(list))
    }
}
