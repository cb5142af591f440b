/*
 * Holds one sub-chapter row's view and looks up its number and title text views once, when it is
 * built.
 */
package subchapter.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.R

class SubChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val numberText: TextView = view.findViewById(R.id.tvSubChapterNumber)
    val titleText: TextView = view.findViewById(R.id.tvSubChapterTitle)
}
