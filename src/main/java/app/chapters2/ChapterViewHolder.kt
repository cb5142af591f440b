/*
 * Holds one chapter row's number and title views, found once when the row's view is made so each
 * bind reuses them.
 */
package app.chapters2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.R

class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val numberText: TextView = view.findViewById(R.id.tvChapterNumber)
    val titleText: TextView = view.findViewById(R.id.tvChapterTitle)
}
