/*
 * Maps the theme and font numbers to colour resources or font asset paths, and passes the result
 * to the view when one is present.
 */
package settingspresenter

import android.content.Context
import androidx.core.content.ContextCompat
import com.pelvivel.tauhiid.R
import settings.SettingsView

/**
 * Turns the theme and font numbers of the settings (1 to 3) into colours and font assets.
 */
class SettingsPresenterImpl(@JvmField val view: SettingsView?, private val context: Context) {

    fun setTheme(theme: Int) {
        // Numbers outside 1 to 3 return early and leave the view unchanged; for example, 2 selects
        // the sepia background and text pair.
        val (background, text) = when (theme) {
            1 -> R.color.theme_white_background to R.color.theme_white_text
            2 -> R.color.theme_sepia_background to R.color.theme_sepia_text
            3 -> R.color.theme_night_background to R.color.theme_night_text
            else -> return
        }
        // Resource ids are resolved to colour values before the view receives them.
        view?.setColors(ContextCompat.getColor(context, background), ContextCompat.getColor(context, text))
    }

    fun setFontFamily(font: Int) {
        val asset = when (font) {
            1 -> "fonts/font_one.ttf"
            2 -> "fonts/font_two.ttf"
            3 -> "fonts/font_three.ttf"
            else -> return
        }
        view?.applyFont(asset)
    }
}
