package search

import androidx.lifecycle.LifecycleOwner
import app.data.repository.DatabaseRepository
import kotlinx.coroutines.Job
import search.subchapters.SubchapterContent

/**
 * Holds one search screen's state: the lifecycle its search runs in, where the results go, the
 * running search's job and the rows found so far.
 */
class SearchController(@JvmField val owner: LifecycleOwner, @JvmField val listener: SearchResultListener) {
    @JvmField
    var job: Job? = null

    /**
     * Exposed and mutable, so the rows found are kept in this one list.
     */
    @JvmField
    val results = ArrayList<SubchapterContent>()

    /**
     * The shared repository instance, taken once when the controller is built.
     */
    @JvmField
    val repository: DatabaseRepository = DatabaseRepository.getInstance()
}
