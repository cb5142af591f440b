package presenter

/**
 * The screen that opens the settings sheet and the favourites screen for the drawer.
 */
interface OtherPresenterView {
    /**
     * Called by the drawer presenter for its favourites and settings items.
     */
    fun openFavorites()
    fun openSettings()
}
