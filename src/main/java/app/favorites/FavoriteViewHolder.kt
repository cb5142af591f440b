/*
 * Holds a favourite row's number and title views, found once in the row's view so each bind reuses
 * them.
 */
package app.favorites

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.R

class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val number: TextView = view.findViewById(R.id.tvFavoriteNumber)
    val title: TextView = view.findViewById(R.id.tvFavoriteTitle)
}
