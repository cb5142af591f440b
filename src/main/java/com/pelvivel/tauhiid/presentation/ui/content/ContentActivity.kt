/*
 * Sets up the toolbar with an up arrow and titles the screen from the launching intent. On first
 * creation it adds a ContentFragment for the position the intent asks for.
 */
package com.pelvivel.tauhiid.presentation.ui.content

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.content.ContentFragment
import com.pelvivel.tauhiid.R

/**
 * Shows one sub-chapter's content (ContentFragment) under its title.
 */
class ContentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = intent.getStringExtra("key_for_content_title")
        // After recreation the fragment manager restores the fragment itself, so adding one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = ContentFragment()
            // Without a position extra, the section number falls back to 1.
            fragment.arguments = bundleOf("section_number" to intent.getIntExtra("key_for_content_position", 1))
            supportFragmentManager.beginTransaction().add(R.id.contentContainer, fragment).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes this screen; the call then goes on to the default handling.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
