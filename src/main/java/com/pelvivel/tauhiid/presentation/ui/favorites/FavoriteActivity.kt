/*
 * Lists the starred sub-chapters. Each onStart launches a SubchapterListLoader for this activity
 * in the lifecycle scope, so the loader runs again whenever the screen returns. A tap starts
 * ContentActivity with the row's position and title. Each change to the toolbar search text goes
 * to the adapter's filter.
 */
package com.pelvivel.tauhiid.presentation.ui.favorites

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.data.repository.DatabaseRepository
import app.favorites.FavoriteAdapter
import app.favorites.SubchapterListLoader
import com.pelvivel.tauhiid.R
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import kotlinx.coroutines.launch

/**
 * Lists the starred sub-chapters; a tap opens one, and the toolbar search narrows the list.
 */
class FavoriteActivity : AppCompatActivity(), FavoriteAdapter.ItemClickListener, SearchView.OnQueryTextListener {

    val repository: DatabaseRepository = DatabaseRepository.getInstance()
    /**
     * While this is null, the safe calls below ignore changes to the search text.
     */
    var adapter: FavoriteAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch { SubchapterListLoader(this@FavoriteActivity)() }
    }

    override fun onItemClick(position: Int, title: String) {
        // The extra keys match the ones ContentActivity reads for the position and the title.
        startActivity(
            Intent(this, ContentActivity::class.java)
                .putExtra("key_for_content_position", position)
                .putExtra("key_for_content_title", title)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.favorites, menu)
        val searchView = menu.findItem(R.id.action_search_favorite).actionView as SearchView
        // Lets the expanded search view use the toolbar's full width.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(this)
        return true
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering already
     * happens on each text change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query is passed on as empty text.
        adapter?.filter?.filter(newText ?: "")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
