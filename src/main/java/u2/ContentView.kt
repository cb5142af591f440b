package u2

import entities.ContentEntity

/**
 * The content screen as its presenter and actions see it.
 */
interface ContentView {
    fun setContent(content: ContentEntity)
    fun showFavoriteToast(isFavorite: Boolean)
    /**
     * key is the preference key the favourite state is saved under.
     */
    fun saveFavorite(key: String, isFavorite: Boolean)
}
