/*
 * Starts MainActivity, waits until the chapter list has rows from the database, lays it out, and
 * expects each chapter's number followed by its title, in order.
 */
package com.pelvivel.tauhiid

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheChaptersOfTheDatabase() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvChapters)
        Screens.waitFor("chapters") { list.adapter?.takeIf { it.itemCount > 0 } }
        // The layout pass binds the rows, so their texts exist.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("1", "О чтении", "2", "Книги", "3", "Знание", "4", "Терпение"), Screens.texts(list))
    }
}
