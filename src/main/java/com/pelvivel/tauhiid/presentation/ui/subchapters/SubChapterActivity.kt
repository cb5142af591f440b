/*
 * Shows the sub-chapters of one chapter: the chapter position and title come from the launching
 * Intent, the items are loaded from the repository inside a coroutine, and they are handed to
 * SubChapterAdapter. Each change of text in the toolbar SearchView runs the adapter's filter, and
 * tapping a row starts ContentActivity with that row's number and title. The adapter field is
 * assigned only inside the repository callback, so filtering relies on that callback having
 * already run.
 */
package com.pelvivel.tauhiid.presentation.ui.subchapters

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.DatabaseRepository
import com.pelvivel.tauhiid.R
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import kotlinx.coroutines.launch
import subchapter.list.SubChapterAdapter
import subchapter.list.SubChapterItem

class SubChapterActivity : AppCompatActivity(), SubChapterAdapter.OnSubChapterClickListener, SearchView.OnQueryTextListener {

    private lateinit var subChapterAdapter: SubChapterAdapter
    private lateinit var subChapterList: List<SubChapterItem>
    /**
     * Chapter position passed to the repository; it stays 1 when the launching Intent has no extra
     * under key_for_subchapter_position.
     */
    private var subChapterPosition: Int = 1
    private var subChapterTitle: String? = null
    private var searchView: SearchView? = null

    private var repository: DatabaseRepository = DatabaseRepository.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_chapter)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // These keys must match the ones the launching screen writes; a missing title extra gives
        // null, which leaves the header TextView empty.
        subChapterPosition = intent.getIntExtra("key_for_subchapter_position", 1)
        subChapterTitle = intent.getStringExtra("key_for_subchapter_title")
        findViewById<TextView>(R.id.tvSubChapterTitle).text = subChapterTitle

        lifecycleScope.launch {
            // The layout manager and adapter are attached only when the callback delivers the
            // list, so the RecyclerView shows nothing until then; the list is also kept in
            // subChapterList.
            repository.getSubchaptersListBySample(subChapterPosition) { chapters ->
                subChapterList = chapters.toMutableList()
                val layoutManager = LinearLayoutManager(this@SubChapterActivity)
                findViewById<RecyclerView>(R.id.rvSubChapters).layoutManager = layoutManager
                subChapterAdapter = SubChapterAdapter(subChapterList, this@SubChapterActivity)
                findViewById<RecyclerView>(R.id.rvSubChapters).adapter = subChapterAdapter
            }
        }
    }

    /**
     * The position received here is the item's number, not its adapter index, because the adapter
     * builds each row's click listener from item.number.
     */
    override fun onSubChapterClick(position: Int, title: String) {
        val contentIntent = Intent(this, ContentActivity::class.java)
        contentIntent.putExtra("key_for_content_position", position)
        contentIntent.putExtra("key_for_content_title", title)
        startActivity(contentIntent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.subchapters, menu)
        // Get the SearchView and set the searchable configuration
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        // Assumes current activity is the searchable activity
        val searchMenuItem = menu.findItem(R.id.action_search_subchapter)
        // The action view comes from action_search_subchapter in the subchapters menu; the maximum
        // width lets the expanded search field span the whole toolbar.
        searchView = searchMenuItem.actionView as SearchView
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setMaxWidth(Integer.MAX_VALUE)
        // Sends query text events to onQueryTextSubmit and onQueryTextChange below.
        searchView?.setOnQueryTextListener(this)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit handling to the SearchView itself, which uses the
        // searchable info set in onCreateOptionsMenu.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Each change builds a new SubChapterFilter, and null or empty text is passed as "" so the
        // full list returns; for example, deleting the last character of "T" brings back every
        // item.
        if (TextUtils.isEmpty(newText)) {
            subChapterAdapter.SubChapterFilter().filter("")
        } else {
            subChapterAdapter.SubChapterFilter().filter(newText)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate closes this screen, returning to whatever is below it
        // on the back stack.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
