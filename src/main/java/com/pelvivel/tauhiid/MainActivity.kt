/*
 * Hosts the chapter list screen with a navigation drawer, a toolbar search box and a settings
 * sheet. onCreate builds the drawer toggle, centers the version label in the drawer menu and
 * starts chapter loading in lifecycleScope through InitChapterList. Every change in the search
 * view feeds the text into a new ChapterFilter of chapterAdapter, so chapterAdapter must be
 * assigned before the search box gets input. Drawer items go either to OtherPresenterImpl or
 * straight to an activity, and the view callbacks openFavorites and openSettings start
 * FavoriteActivity or show the settings sheet.
 */
package com.pelvivel.tauhiid

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AlignmentSpan
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.chapters.InitChapterList
import app.chapters.ToSubChapterList
import app.data.repository.DatabaseRepository
import app.chapters2.Chapter
import app.chapters2.ChapterAdapter
import com.google.android.material.navigation.NavigationView
import com.pelvivel.tauhiid.presentation.ui.favorites.FavoriteActivity
import com.pelvivel.tauhiid.presentation.ui.search.SearchActivity
import kotlinx.coroutines.launch
import presenter.OtherPresenterImpl
import presenter.OtherPresenterView
import settings.SettingsBottomSheet
import subchapter.list.SubChapterItem

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    ChapterAdapter.OnChapterClickListener, OtherPresenterView, SearchView.OnQueryTextListener {

    lateinit var chapterAdapter: ChapterAdapter

    var repository: DatabaseRepository = DatabaseRepository.getInstance()

    lateinit var otherPresenterImpl: OtherPresenterImpl

    lateinit var chapterList: List<Chapter>
    lateinit var subChapterList: List<SubChapterItem>

    var searchView: SearchView? = null

    override fun onBackPressed() {

        // Back first closes an open drawer; only with the drawer shut does it fall through to the
        // dispatcher.
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {

            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)

        } else {

            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))

        otherPresenterImpl = OtherPresenterImpl(this, this)

        val toggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawerLayout),
            findViewById(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close,
        )

        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(toggle)
        // Called after the listener is attached so the toolbar icon matches the drawer's current
        // open or closed state.
        toggle.syncState()

        val version = SpannableString(getString(R.string.app_version) + " 1.10")

        // The span runs from index 0 to the string's length, so the entire menu title is centered.
        version.setSpan(
            AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, version.length, 0,
        )

        findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.twAppVersion).title = version
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)


        lifecycleScope.launch { InitChapterList(this@MainActivity).run() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.chapters, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // The safe cast leaves searchView null if the action view is missing, and the ?. calls
        // below then do nothing.
        searchView = menu.findItem(R.id.action_search_chapter).actionView as SearchView?

        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Int.MAX_VALUE removes the width cap so the expanded search box can fill the toolbar.
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(this@MainActivity)

        return true
    }


    override fun onQueryTextChange(newText: String?): Boolean {

        /** executed for each character changed
         * in given text field.
         * */

        if (TextUtils.isEmpty(newText)) {

            // Null and empty text both take this branch, so the filter receives an empty string
            // rather than null.
            chapterAdapter.ChapterFilter().filter("")

        } else {

            chapterAdapter.ChapterFilter().filter(newText)
        }

        return true
    }

    /**
     * Returning false leaves the submit to SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {

        /** ignore the searchView submit,
         * filtering already happens on every
         * text change.
         * */

        return false
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.nav_settings -> {

                otherPresenterImpl.openSettings()
            }

            R.id.nav_favorites -> {

                otherPresenterImpl.openFavorites()
            }

            R.id.nav_search -> {

                startActivity(Intent(this, SearchActivity::class.java))
            }

            R.id.nav_rate -> {

                otherPresenterImpl.rateTahiid()
            }

            R.id.nav_share_link -> {

                otherPresenterImpl.shareTauhid()
            }

            R.id.nav_to_channel -> {

                otherPresenterImpl.openTelegram()
            }
        }

        // The drawer closes for every item, including ids with no branch above, and returning true
        // marks the tapped item as selected.
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)

        return true
    }

    override fun onChapterClick(position: Int, title: String) {

        // The coroutine is tied to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            ToSubChapterList(this@MainActivity, position, title).run()
        }
    }

    override fun openFavorites() {

        startActivity(Intent(this, FavoriteActivity::class.java))
    }

    override fun openSettings() {

        val bottomSheet = SettingsBottomSheet()

        bottomSheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetStyleFull)
        // The tag lets the fragment manager find this sheet later.
        bottomSheet.show(supportFragmentManager, "settings")
    }
}
