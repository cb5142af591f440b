/*
 * Backs a RecyclerView of favorite ContentEntity rows and filters them by title or id. The
 * constructor list is kept twice: allItems stays the full source, while items is what rows are
 * drawn from and is replaced by FavoriteFilter. Filtering runs in performFiltering off the main
 * thread, then publishResults swaps items and redraws every row. A row click reports the entity's
 * id and title to the listener.
 */
package app.favorites

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.R
import entities.ContentEntity
import java.util.Locale

class FavoriteAdapter(
    var items: List<ContentEntity>,
    val onItemClick: ItemClickListener
) : RecyclerView.Adapter<FavoriteViewHolder>(), Filterable {

    /**
     * Holds the unfiltered source for every search; only items is reassigned, so clearing the
     * query brings the full list back.
     */
    var allItems = items


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_favorite, parent, false)
        return FavoriteViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {

        val id = items[position].id
        val title = items[position].title

        // Row numbers come from the adapter position, not the id, so after filtering they restart
        // at 1.
        holder.number.text = (position + 1).toString()
        holder.title.text = title

        // The entity id, not the row position, is passed as the listener's first argument.
        holder.itemView.setOnClickListener { onItemClick.onItemClick(id, title) }
    }

    override fun getItemCount() = items.size

    interface ItemClickListener {
        fun onItemClick(position: Int, title: String)
    }

    override fun getFilter(): Filter {

        return FavoriteFilter(this)
    }

    class FavoriteFilter(private val adapter: FavoriteAdapter) : Filter() {
        @SuppressLint("DefaultLocale")
        override fun performFiltering(charSequence: CharSequence): FilterResults {

            val query = charSequence.toString()
            val filteredItems = if (query.isEmpty()) adapter.allItems as MutableList<ContentEntity>
            else {
                val filteredList = mutableListOf<ContentEntity>()

                for (item in adapter.allItems) {

                    val title = item.title.lowercase(Locale.ROOT)
                    val search = query.lowercase(Locale.ROOT)

                    // Titles match case-insensitively, while the id is matched against the raw
                    // query, so "ab" finds a title "About" and "12" finds id 112.
                    if (title.contains(search) || item.id.toString().contains(charSequence)) {
                        filteredList.add(item)
                    }
                }
                filteredList
            }

            return FilterResults().apply {
                // items is left alone on this worker thread; publishResults swaps it on the main one.
                values = filteredItems
            }
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {

            adapter.items = filterResults.values as ArrayList<ContentEntity>
            adapter.notifyDataSetChanged()
        }
    }
}
