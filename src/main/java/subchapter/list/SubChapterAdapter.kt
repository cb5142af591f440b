/*
 * Binds the number and title of each SubChapterItem into item_sub_chapter rows and forwards row
 * taps to the listener through SubChapterClickListener. The rows are drawn from items, while
 * allItems keeps the list given at construction. The filter searches allItems, and publishResults
 * swaps the result into items and redraws, so every query starts from the full list rather than
 * from the previous result.
 */
package subchapter.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.R

class SubChapterAdapter(
    private var items: List<SubChapterItem>,
    private val onItemClick: OnSubChapterClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    interface OnSubChapterClickListener {
        fun onSubChapterClick(position: Int, title: String)
    }

    /**
     * Set once at construction and never reassigned, so every query is matched against the
     * original list.
     */
    private val allItems: List<SubChapterItem> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sub_chapter, parent, false)
        return SubChapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SubChapterViewHolder
        val item = items[position]
        val number = item.number
        val title = item.title
        viewHolder.numberText.text = number.toString()
        viewHolder.titleText.text = title
        // A new listener on each bind carries this row's number and title, so a recycled view
        // reports the item it now shows.
        viewHolder.itemView.setOnClickListener(SubChapterClickListener(onItemClick, number, title))
    }

    override fun getItemCount(): Int = items.size

    inner class SubChapterFilter : Filter() {
        @SuppressLint("DefaultLocale")
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val filteredItems: List<SubChapterItem>
            if (charSequence.isEmpty()) {
                // An empty query shows the complete list again
                filteredItems = allItems as MutableList<SubChapterItem>
            } else {
                val filteredList = ArrayList<SubChapterItem>()
                for (item in allItems) {
                    // Title matching ignores case, but number matching is a plain substring test;
                    // for example, the query "1" keeps the items numbered 1, 10 and 21.
                    if (item.title.lowercase().contains(charSequence.toString().lowercase()) ||
                        item.number.toString().contains(charSequence)
                    ) {
                        filteredList.add(item)
                    }
                }
                filteredItems = filteredList
            }
            val filterResults = FilterResults()
            // items is left alone on this worker thread; the adapter's data changes only once
            // publishResults runs.
            filterResults.values = filteredItems
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Filter delivers this call on the UI thread; it replaces only the displayed list and
            // redraws every row, leaving allItems as it was.
            items = filterResults.values as ArrayList<SubChapterItem>
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = SubChapterFilter()
}
