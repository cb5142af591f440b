/*
 * Shows chapters in a RecyclerView, one row per chapter with its number and title, and narrows
 * them with a search filter. The adapter keeps two lists: chapters, the rows currently shown, and
 * allChapters, the list it was created with. ChapterFilter matches each query against allChapters,
 * and publishResults puts the matches into chapters before redrawing. Because of this, every query
 * searches the full list rather than the previous result. A click on a row passes that row's
 * number and title to the listener.
 */
package app.chapters2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.R

class ChapterAdapter (
    var chapters: List<Chapter>,
    val listener: OnChapterClickListener
) : RecyclerView.Adapter<ChapterViewHolder>(), Filterable {

    interface OnChapterClickListener {
        fun onChapterClick(chapterNumber: Int, chapterTitle:String)
    }

    var allChapters: List<Chapter>? = chapters

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chapter, parent, false)
        return ChapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val chapterNumber = chapters[position].number
        val chapterTitle = chapters[position].title
        holder.numberText.text = chapterNumber.toString()
        holder.titleText.text = chapterTitle
        val number = chapterNumber!!
        val title = chapterTitle!!
        // The number and title are read when the row is bound, so a click reports the chapter
        // shown in that row at bind time.
        holder.itemView.setOnClickListener { listener.onChapterClick(number, title) }
    }

    override fun getItemCount(): Int = chapters.size

    override fun getFilter(): Filter {
        return ChapterFilter()
    }

    inner class ChapterFilter : Filter() {
        @SuppressLint("DefaultLocale")
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString()
            // An empty query returns the full list, which brings back every chapter.
            val filteredList: List<Chapter> = if (query.isEmpty()) {
                allChapters as MutableList<Chapter>
            } else {
                // Match on the title (case-insensitive) or on the chapter number
                allChapters!!.filter {
                    // A query of "1" keeps chapters 1 and 12 on their numbers even when neither
                    // title contains it.
                    it.title?.lowercase()!!.contains(query.lowercase()) ||
                            it.number.toString().contains(charSequence)
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            chapters = filterResults.values as ArrayList<Chapter>
            notifyDataSetChanged()
        }

    }
}
