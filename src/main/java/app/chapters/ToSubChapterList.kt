/*
 * Opens the next screen for a chosen chapter, based on how many sub-chapters it has. run fetches
 * the chapter's sub-chapters by position and keeps a mutable copy on the activity. With at most
 * one sub-chapter, it starts ContentActivity. Otherwise it starts SubChapterActivity. The chapter
 * title goes to either screen through intent extras.
 */
package app.chapters

import android.content.Intent
import com.pelvivel.tauhiid.MainActivity
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import com.pelvivel.tauhiid.presentation.ui.subchapters.SubChapterActivity

class ToSubChapterList(
    private val activity: MainActivity,
    private val position: Int,
    private val title: String
) {

    suspend fun run() {
        // The chapter position is the lookup key, and the fetched list arrives in this callback.
        activity.repository.getSubchaptersListBySample(position) {
            activity.subChapterList = it.toMutableList()
            // A single sub-chapter opens its content directly
            if (activity.subChapterList.size <= 1) {
                // Content opens at the sole sub-chapter's number, using the chapter title
                // because there is no separate sub-chapter title.
                Intent(activity, ContentActivity::class.java)
                    .run {
                        putExtra("key_for_content_position", activity.subChapterList[0].number)
                        putExtra("key_for_content_title", title)
                        activity.startActivity(this)
                    }
            } else {
                Intent(activity, SubChapterActivity::class.java)
                    .run {
                        // SubChapterActivity gets the chapter position, not the fetched list,
                        // which stays only on this activity.
                        putExtra("key_for_subchapter_position", position)
                        putExtra("key_for_subchapter_title", title)
                        activity.startActivity(this)
                    }
            }
        }
    }

}
