/*
 * Holds a content screen's view, context, position and lifecycle for the action classes, and turns
 * HTML text into a span-marked string in which each bracketed number such as [12] becomes
 * clickable. A click starts a coroutine on the lifecycle's scope, fetches that footnote from the
 * repository and shows it in a dialog. The fetched id and text are stored in strFootnoteId and
 * footnoteText. The action classes read position and repository from here and write content back.
 */
package u2

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.pelvivel.tauhiid.R
import compat.CompatUtils
import app.data.repository.DatabaseRepository

class ContentPresenterImpl(
    @JvmField val view: ContentView?,
    @JvmField val context: Context?,
    @JvmField val position: Int?,
    @JvmField var lifecycle: Lifecycle?
) {


    /**
     * Shared with the action classes, which query and update data through it.
     */
    val repository = DatabaseRepository.getInstance()
    var footnoteText: String? = null

    /**
     * Parses str as HTML and then scans its plain text for bracket pairs, where startIndex and
     * endIndex track the current '[' and the first ']' after it.
     */
    fun buildFootnoteText(str: String): SpannableStringBuilder {
        val strFromHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SpannableStringBuilder(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY))
        } else {
            SpannableStringBuilder(Html.fromHtml(str))
        }

        val spannableText = strFromHtml.toString()
        // If the text has no '[', startIndex is -1 and the loop body is skipped on every pass.
        var startIndex = spannableText.indexOf('[', 0)
        var endIndex = spannableText.indexOf(']', startIndex)

        // The loop index only gates the work: the pair at startIndex is handled when
        // spannableText[i] is '[', so pairs are taken in order as i passes opening brackets.
        for (i in spannableText.indices) {
            if (startIndex != -1 && spannableText[i] == '[') {
                try {
                    var isFootnoteId = false

                    try {
                        // A reference counts as a footnote only when a digit follows '['. For
                        // example, "[a]" stays plain text.
                        spannableText[startIndex + 1].toString().toInt()
                        isFootnoteId = true
                    } catch (_: NumberFormatException) {
                    }

                    if (isFootnoteId) {
                        var j = 1
                        var footnoteNumber = ""

                        // Collects consecutive digits, so "[12]" yields "12". The first non-digit
                        // throws, and the catch builds the span and leaves the loop.
                        while (true) {
                            try {
                                spannableText[startIndex + j].toString().toInt()
                                footnoteNumber += spannableText[startIndex + j]
                                j++
                            } catch (_: NumberFormatException) {
                                val footnoteClick = object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        lifecycle?.let {
                                            CompatUtils.getOrCreateLifecycleScope(it).launchWhenStarted {
                                                // footnoteNumber is captured separately by each
                                                // span, so every link looks up its own id.
                                                repository.getFootnoteById(footnoteNumber.toInt()) { footnote ->
                                                    strFootnoteId = footnote?.id?.toString() ?: ""
                                                    footnoteText = footnote?.text ?: ""

                                                    val view =
                                                        LayoutInflater.from(context).inflate(R.layout.dialog_footnote, null)
                                                    // context must be non-null at this point, or the
                                                    // click throws.
                                                    val alertDialog = AlertDialog.Builder(context!!)

                                                    alertDialog.setView(view)

                                                    val textViewFootnotePosition: TextView =
                                                        view.findViewById(R.id.tvFootnotePosition)
                                                    val textViewFootnoteContent: TextView =
                                                        view.findViewById(R.id.tvFootnoteContent)

                                                    textViewFootnotePosition.text =
                                                        "Сноска [" + strFootnoteId + "]"

                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                        textViewFootnoteContent.text = Html.fromHtml(
                                                            footnoteText,
                                                            Html.FROM_HTML_MODE_LEGACY
                                                        )
                                                    } else {
                                                        textViewFootnoteContent.text = Html.fromHtml(footnoteText)
                                                    }

                                                    alertDialog.create().show()
                                                }
                                            }
                                        }
                                    }
                                }

                                // The span runs from '[' through ']' inclusive. In "see [3]", '['
                                // is at index 4 and ']' at index 6, so the span covers 4 up to an
                                // exclusive end of 7.
                                strFromHtml.setSpan(footnoteClick, startIndex, endIndex + 1, 0)
                                break
                            }
                        }
                    }

                    // The search resumes after the previous ']'. When no pair is left, startIndex
                    // becomes -1 and stops further matches.
                    startIndex = spannableText.indexOf("[", endIndex)
                    endIndex = spannableText.indexOf("]", startIndex)
                } catch (e: Exception) {
                    // A failure on one pair is logged, and the scan moves on.
                    Log.e("Izbrannoe", e.stackTraceToString())
                }
            }
        }

        return strFromHtml
    }

    /**
     * Written by ShowContentFromDatabaseAction with the loaded subchapter's text1.
     */
    @JvmField var content: String? = null
    /**
     * lateinit, so reading it before a footnote click has filled it throws.
     */
    lateinit var strFootnoteId: String

}
