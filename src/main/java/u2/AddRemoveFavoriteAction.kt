/*
 * Sets or clears the favorite flag for the presenter's position through UpdateFavorite, and does
 * nothing when that position is null.
 */
package u2

import app.data.repository.UpdateFavorite

class AddRemoveFavoriteAction(private val presenter: ContentPresenterImpl, private val favorite: Boolean) {

    suspend operator fun invoke() {
        val pos = presenter.position ?: return
        UpdateFavorite(favorite, presenter.repository, pos).run()
    }
}
