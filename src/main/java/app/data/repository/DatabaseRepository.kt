/*
 * Wraps database reads as suspend functions: each runs a DAO query inside withContext and then
 * passes the result to a suspend callback back on the caller's context. One lazily created
 * instance is shared through getInstance and reads from the DataRepository held in its lazy
 * holder. Favorites are the one path that uses two DAOs: the rows are reduced to one per
 * subchapter, and each is then looked up as content.
 */
package app.data.repository

import app.repository.DataRepository
import entities.ContentEntity
import entities.FootnoteEntity
import app.content.ChapterIdItem
import search.subchapters.SubchapterContent
import subchapter.list.SubChapterItem
import app.chapters2.Chapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DatabaseRepository {

    val database: DataRepository = DataRepository.instanceLazy.value
    val dispatcher = Dispatchers.IO

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls still create only
         * one instance.
         */
        private val instance = lazy { DatabaseRepository() }
        fun getInstance() = instance.value
    }

    suspend fun getSubchaptersList(callback: suspend (List<SubChapterItem>) -> Unit) {
        // The callback runs after withContext returns, so it executes on the caller's dispatcher,
        // not on IO.
        callback(withContext(dispatcher) { database.contentDao.getAllNotes() })
    }

    suspend fun getChaptersList(callback: suspend (List<Chapter>) -> Unit) {
        callback(withContext(dispatcher) { database.chapterDao.getChapters() })
    }

    suspend fun getContentIds(callback: suspend (List<ChapterIdItem>) -> Unit) {
        callback(withContext(dispatcher) { database.contentDao.getAllTitles() })
    }

    suspend fun getSubchaptersListBySample(sampleId: Int, callback: suspend (List<SubChapterItem>) -> Unit) {
        callback(withContext(dispatcher) { database.contentDao.getNotesByChapter(sampleId) })
    }

    suspend fun getSubchaptersById(subchapterId: Int, callback: suspend (ContentEntity?) -> Unit) {
        callback(withContext(dispatcher) { database.contentDao.getSubchapterById(subchapterId) })
    }

    suspend fun getSearchContent(query: String, subchapterId: Int, callback: suspend (SubchapterContent, query: String) -> Unit) {
        // This query runs on Dispatchers.Default rather than the shared dispatcher; the query string is passed
        // through unchanged to the callback.
        val searchedContent = withContext(Dispatchers.Default) {
            database.contentDao.getPageById(subchapterId)
        }
        callback(searchedContent, query)
    }

    suspend fun getFavorites(callback: suspend (List<ContentEntity>) -> Unit) {
        val favorites = withContext(dispatcher) {
            val favoritesList = mutableListOf<ContentEntity>()
            // A null result from getFavorites returns the empty list, and the callback is still
            // called.
            val favorites = database.favoritesDao.getFavorites() ?: return@withContext favoritesList
            // Keep only the first favorite of each subchapter
            val addedSubchapterIds = HashSet<Int>()
            // HashSet.add returns false for an id already seen; for example, ids 3, 5, 3 keep only
            // the first two rows.
            val favAdded = favorites.filter { addedSubchapterIds.add(it.subchapterId) }

            for (favorite in favAdded) {
                // Rows with no matching content are skipped, and the result keeps the order of the
                // favorites.
                val content = database.contentDao.getSubchapterByIndex(favorite.subchapterId)
                if (content != null) {
                    favoritesList.add(content)
                }
            }

            favoritesList
        }
        callback(favorites)
    }

    suspend fun getFootnoteById(id: Int, callback: suspend (FootnoteEntity?) -> Unit) {
        // The nullable result is passed to the callback unchanged.
        callback(withContext(dispatcher) { database.contentDao.getChapterById(id) })
    }

}
