/*
 * Checks the reading settings of the content screen under Robolectric against the application's
 * default shared preferences. One test opens the settings sheet from the options menu, picks a
 * colour, a font and three seek-bar values, and reads the keys that were stored. It then closes
 * the sheet, opens it again and checks that the controls come back from those keys. The other test
 * writes the preferences while the screen is open and checks that the background and all three
 * text views follow them.
 */
package settings

import android.graphics.drawable.ColorDrawable
import android.preference.PreferenceManager
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvivel.tauhiid.R
import com.pelvivel.tauhiid.Screens
import com.pelvivel.tauhiid.presentation.ui.content.ContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyTypeface

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The same store the sheet writes to, so tests can read and write the settings directly.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    private fun open(): ContentActivity = Screens.openContent(1).get()

    private fun openSheet(activity: ContentActivity): SettingsBottomSheet {
        // Fires the settings menu item as a tap on it would.
        shadowOf(activity).optionsMenu.performIdentifierAction(R.id.nav_settings2, 0)
        // Waits until the fragment tagged "settings" exists and its dialog has been created; until
        // then the lambda yields null.
        return Screens.waitFor("sheet") {
            (activity.supportFragmentManager.findFragmentByTag("settings") as SettingsBottomSheet?)?.takeIf { it.dialog != null }
        }
    }

    @Test
    fun theSheetWritesTheChoicesAndShowsThemAgain() {
        val activity = open()
        var sheet = openSheet(activity)
        assertEquals(R.style.BottomSheetStyleFull, sheet.theme)
        sheet.requireView().findViewById<RadioButton>(R.id.rbSepia).performClick()
        sheet.requireView().findViewById<RadioButton>(R.id.rbFontThree).performClick()
        val bars = listOf(R.id.sbTextSize, R.id.sbLineSpacing, R.id.sbMargins)
        bars.forEachIndexed { i, id -> sheet.requireView().findViewById<SeekBar>(id).progress = i + 1 }
        // The radio choices exclude each other: sepia clears white, and font three clears fonts
        // one and two. Booleans are read with a default of false, and ints with -1, so a key that
        // was never written shows.
        assertEquals(listOf(false, true, false, false, false, true, 1, 2, 3), listOf(
            "key_white_state", "key_sepia_state", "key_night_mode_state",
            "key_font_one_state", "key_font_two_state", "key_font_three_state").map { prefs.getBoolean(it, false) } +
            listOf("key_text_size_progress", "key_line_spacing_progress", "key_content_margins_progress").map { prefs.getInt(it, -1) })
        sheet.dismiss()
        // Waits until the fragment is removed, so the next sheet is built from the stored values
        // rather than reused.
        Screens.waitFor("closed") { activity.supportFragmentManager.findFragmentByTag("settings") == null }
        sheet = openSheet(activity)
        assertTrue(sheet.requireView().findViewById<RadioButton>(R.id.rbSepia).isChecked)
        assertTrue(sheet.requireView().findViewById<RadioButton>(R.id.rbFontThree).isChecked)
        assertEquals(listOf(1, 2, 3), bars.map { sheet.requireView().findViewById<SeekBar>(it).progress })
    }

    @Test
    fun theSettingsReachTheThreeTextParts() {
        val activity = open()
        // Night colours and font three, with progress 11, 10 and 0 for size, line spacing and
        // margins.
        prefs.edit().putBoolean("key_white_state", false).putBoolean("key_night_mode_state", true)
            .putBoolean("key_font_two_state", false).putBoolean("key_font_three_state", true)
            .putInt("key_text_size_progress", 11).putInt("key_line_spacing_progress", 10)
            .putInt("key_content_margins_progress", 0).apply()
        val night = ContextCompat.getColor(activity, R.color.theme_night_background)
        assertEquals(night, (activity.findViewById<android.view.View>(R.id.nsMain).background as ColorDrawable).color)
        for (id in listOf(R.id.tvContent, R.id.tvContent2, R.id.tvContent3)) {
            val text = activity.findViewById<TextView>(id)
            assertEquals(ContextCompat.getColor(activity, R.color.theme_night_text), text.currentTextColor)
            assertEquals("fonts/font_three.ttf", Shadow.extract<ShadowLegacyTypeface>(text.typeface).fontDescription.familyName)
            // Progress 11 gives 30 sp; textSize is in pixels, so the expected value is scaled by
            // scaledDensity.
            assertEquals(30 * activity.resources.displayMetrics.scaledDensity, text.textSize, 0.01f)
            // Line-spacing progress 10 gives an extra 25.
            assertEquals(25f, text.lineSpacingExtra, 0f)
            // Margins progress 0 still leaves a padding of 16 pixels.
            assertEquals(16, text.paddingLeft)
        }
    }
}
