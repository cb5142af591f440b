/*
 * Searches each subchapter's stored content for a query and collects short text snippets around
 * every match. On the IO dispatcher, run gets the content ids from the controller's repository,
 * then each subchapter's search entry. It turns the entry's three HTML fields into plain text and
 * scans it case-insensitively, adding one SubchapterContent per match to controller.results. After
 * that, the listener is handed the results.
 */
package app.search

import android.os.Build
import android.text.Html
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import search.SearchController
import search.subchapters.SubchapterContent

/**
 * With wholeWord set, a match needs a space on both sides of the query.
 */
class SearchTask(private val controller: SearchController, private val query: String?, private val wholeWord: Boolean)  {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            controller.repository.getContentIds {
                for (subchapter in it) {
                    // A null query leaves the whole getContentIds callback at once, so no
                    // subchapter is searched and the empty view is shown.
                    controller.repository.getSearchContent(query ?: return@getContentIds, subchapter.id) { entry, _ ->
                        val text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(
                                entry.content + '\n' + entry.content2 + '\n' + entry.content3,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            Html.fromHtml(
                                entry.content + '\n' + entry.content2 + '\n' + entry.content3
                            )
                        }.toString()
                        // The plain text replaces entry.content so that the later indexOf, length
                        // and substring calls all work on the same string.
                        entry.content = text

                        // In whole-word mode startIndex points at the leading space, not at the
                        // query's first letter.
                        var startIndex =
                            if (wholeWord) text.indexOf(" $query ", 0, true)
                            else text.indexOf(query, 0, true)
                        val maxIndex = entry.content.length - 1
                        while (startIndex != -1) {
                            val c1 = startIndex - 40
                            val c2 = startIndex - 30
                            val c3 = startIndex - 20
                            val c4 = startIndex - 10
                            // Takes the farthest step back of 40, 30, 20 or 10 that stays above 0,
                            // else the match itself; for startIndex 25 this gives 5.
                            var contextStart = if (c1 > 0) c1 else if (c2 > 0) c2 else if (c3 > 0) c3 else if (c4 > 0) c4 else startIndex

                            // With a text of length 100 and startIndex 70, d1 (110) and d2 (100)
                            // are too far, so endIndex becomes 90.
                            val d1 = startIndex + 40
                            val d2 = startIndex + 30
                            val d3 = startIndex + 20
                            val d4 = startIndex + 10
                            // Picks the farthest of 40, 30, 20 or 10 characters ahead that stays
                            // below maxIndex, or else the end of the text.
                            val endIndex = if (d1 < maxIndex) d1 else if (d2 < maxIndex) d2 else if (d3 < maxIndex) d3 else if (d4 < maxIndex) d4 else entry.content.length
                            try {
                                // Walks back to the nearest space or to index 0, so the snippet
                                // starts on a word boundary.
                                while (entry.content[contextStart] != ' ' && contextStart > 0) {
                                    contextStart--
                                }
                                var i = endIndex
                                // Moves forward until the character before i is a space, or until
                                // the end of the text.
                                while (entry.content[i - 1] != ' ' && i < entry.content.length) {
                                    i++
                                }
                                val context = entry.content.substring(contextStart, i)
                                controller.results.add(SubchapterContent(entry.id, entry.title, context, null, null))
                            } catch (e: Exception) {
                                // An index error on one match is logged and that snippet is
                                // skipped, while scanning goes on.
                                Log.e("Izbrannoe", e.stackTraceToString())
                            }
                            // The next search starts two characters past this match, in the same mode.
                            startIndex =
                                if (wholeWord) entry.content.indexOf(" $query ", startIndex + 2, true)
                                else entry.content.indexOf(query, startIndex + 2, true)
                        }
                    }

                }
            }
        }
        controller.listener.showResults(controller.results)
        controller.listener.setProgressVisible(false)
        if (controller.results.isEmpty()) controller.listener.setEmptyViewVisible(true)
        else controller.listener.setEmptyViewVisible(false)
    }

}
