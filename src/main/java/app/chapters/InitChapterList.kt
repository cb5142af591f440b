/*
 * Loads the chapter list from the activity's repository and shows it in the chapter RecyclerView.
 * run hands the receiver's invoke to the repository as a callback. invoke then stores a mutable
 * copy of the list on the activity, sets a vertical layout and attaches a new adapter built from
 * that stored list.
 */
package app.chapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chapters2.Chapter
import app.chapters2.ChapterAdapter
import com.pelvivel.tauhiid.MainActivity
import com.pelvivel.tauhiid.R

class InitChapterList(private val activity: MainActivity) {

    suspend fun run() {
        activity.repository.getChaptersList(ChapterListReceiver(activity)::invoke)
    }

    class ChapterListReceiver(private val activity: MainActivity) {
        suspend operator fun invoke(list: List<Chapter>) {
            // This must be set before the adapter below is created, because the adapter is built
            // from this field.
            activity.chapterList = list.toMutableList()
            activity.findViewById<RecyclerView>(R.id.rvChapters)
                .run {
                    layoutManager = LinearLayoutManager(
                        activity,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                    activity.chapterAdapter = ChapterAdapter(activity.chapterList, activity)
                    adapter = activity.chapterAdapter
                }
        }
    }

}
