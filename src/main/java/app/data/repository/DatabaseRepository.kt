package app.data.repository

import db.AppDatabase
import entities.ContentEntity
import entities.FootnoteEntity
import app.content.ContentId
import search.subchapters.SubchapterContent
import subchapter.list.SubChapterItem
import chapters.Chapter
import v3.b0_2
import kotlinx.coroutines.withContext

class DatabaseRepository {

    val database = AppDatabase.getInstance()
    val dispatcher = b0_2.c

    companion object {
        /**
         * Lazy creation builds one shared repository on first getInstance call.
         */
        private val instance = lazy { DatabaseRepository() }
        fun getInstance() = instance.value
    }

    suspend fun getSubchaptersList(callback: suspend (List<SubChapterItem>) -> Unit) {
        // The callback runs back on the caller's context, after the query finishes off the
        // dispatcher.
        callback(withContext(dispatcher) { database.subchapterDao.getSubchaptersBySample() })
    }

    suspend fun getChaptersList(callback: suspend (List<Chapter>) -> Unit) {
        callback(withContext(dispatcher) { database.chapterDao.getChapters() })
    }

    suspend fun getContentIds(callback: suspend (List<ContentId>) -> Unit) {
        callback(withContext(dispatcher) { database.subchapterDao.getContentIds() })
    }

    suspend fun getSubchaptersListBySample(sampleId: Int, callback: suspend (List<SubChapterItem>) -> Unit) {
        callback(withContext(dispatcher) { database.subchapterDao.getSubchaptersListBySample(sampleId) })
    }

    suspend fun getSubchaptersById(subchapterId: Int, callback: suspend (ContentEntity?) -> Unit) {
        callback(withContext(dispatcher) { database.subchapterDao.getContentById(subchapterId) })
    }

    suspend fun getSearchContent(query: String, subchapterId: Int, callback: suspend (SubchapterContent, query: String) -> Unit) {
        // This query runs on b0_2.b rather than the shared dispatcher; the query string is passed
        // through unchanged to the callback.
        val searchedContent = withContext(b0_2.b) {
            database.subchapterDao.getSubchapterContent(subchapterId)
        }
        callback(searchedContent, query)
    }

    suspend fun getFavorites(callback: suspend (List<ContentEntity>) -> Unit) {
        val favorites = withContext(dispatcher) {
            val favoritesList = mutableListOf<ContentEntity>()
            // A null favorites result yields an empty list, so the callback still runs once with
            // no entries.
            val favorites = database.favoriteDao.getFavorites() ?: return@withContext favoritesList
            // Keep only the first favorite of each subchapter
            val addedSubchapterIds = HashSet<Int>()
            // HashSet.add returns false for an id already seen, so the filter keeps the first
            // favorite per subchapter in list order and drops later duplicates.
            val favAdded = favorites.filter { addedSubchapterIds.add(it.subchapterId) }

            for (favorite in favAdded) {
                val content = database.subchapterDao.getFavoriteContent(favorite.subchapterId)
                // Favorites whose content lookup returns null are skipped rather than passed on,
                // so the result can be shorter than the deduplicated favorites.
                if (content != null) {
                    favoritesList.add(content)
                }
            }

            favoritesList
        }
        callback(favorites)
    }

    suspend fun getFootnoteById(id: Int, callback: suspend (FootnoteEntity?) -> Unit) {
        callback(withContext(dispatcher) { database.subchapterDao.getFootnote(id) })
    }

}
