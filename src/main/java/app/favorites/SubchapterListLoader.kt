/*
 * Loads favorites from the repository and wires them into the favorites activity's list. In the
 * getFavorites callback it sets a LinearLayoutManager, builds a FavoriteAdapter with the activity
 * as click listener, stores it on the activity and attaches it. It then shows the empty-state text
 * instead of the list when there are no rows.
 */
package app.favorites

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvivel.tauhiid.R
import com.pelvivel.tauhiid.presentation.ui.favorites.FavoriteActivity

class SubchapterListLoader(private val activity: FavoriteActivity) {

    suspend operator fun invoke() {

        activity.repository.getFavorites { items ->

            val layoutManager = LinearLayoutManager(activity)
            activity.findViewById<RecyclerView>(R.id.rvFavorites).layoutManager = layoutManager
            activity.adapter = FavoriteAdapter(items.toMutableList(), activity)
            activity.findViewById<RecyclerView>(R.id.rvFavorites).adapter = activity.adapter
            // itemCount is never negative, so this branch means zero favorites.
            if (activity.adapter?.itemCount!! <= 0) {

                activity.findViewById<TextView>(R.id.tvIsFavoriteEmpty).visibility = View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.rvFavorites).visibility = View.GONE

            } else {

                activity.findViewById<TextView>(R.id.tvIsFavoriteEmpty).visibility = View.GONE
                activity.findViewById<RecyclerView>(R.id.rvFavorites).visibility = View.VISIBLE
            }
        }
    }
}
