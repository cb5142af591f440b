/*
 * Fetches the subchapter that matches the presenter's position, keeps its text1 on the presenter
 * and passes the result to the view.
 */
package u2

class ShowContentFromDatabaseAction(private val presenter: ContentPresenterImpl) {

    suspend operator fun invoke() {
        val pos = presenter.position ?: return
        presenter.repository.getSubchaptersById(pos) { result ->
            presenter.content = result?.text1
            result?.let { presenter.view?.setContent(it) }
        }
    }

}
