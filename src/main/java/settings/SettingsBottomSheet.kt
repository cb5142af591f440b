package settings

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelvivel.tauhiid.R

/**
 * The display settings: theme, font, text size, line spacing and margins. Each control writes
 * the preference the content screen reads, and shows the saved value (or the content screen's
 * default) when the sheet opens.
 */
class SettingsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_settings, container, false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // These defaults (white theme, second font) must match what the content screen assumes
        // when nothing is saved. Otherwise the sheet checks a choice the text is not drawn in.
        bindChoice(view.findViewById(R.id.rgTheme), prefs, listOf(
            Triple(R.id.rbWhite, "key_white_state", true),
            Triple(R.id.rbSepia, "key_sepia_state", false),
            Triple(R.id.rbNight, "key_night_mode_state", false)))
        bindChoice(view.findViewById(R.id.rgFont), prefs, listOf(
            Triple(R.id.rbFontOne, "key_font_one_state", false),
            Triple(R.id.rbFontTwo, "key_font_two_state", true),
            Triple(R.id.rbFontThree, "key_font_three_state", false)))
        bindStep(view.findViewById(R.id.sbTextSize), prefs, "key_text_size_progress")
        bindStep(view.findViewById(R.id.sbLineSpacing), prefs, "key_line_spacing_progress")
        bindStep(view.findViewById(R.id.sbMargins), prefs, "key_content_margins_progress")
        return view
    }

    /** Checks the first choice that is on (as the content screen picks it); a check turns only that one on. */
    private fun bindChoice(group: RadioGroup, prefs: SharedPreferences, choices: List<Triple<Int, String, Boolean>>) {
        // If no key is on, nothing is checked and the group stays empty.
        choices.firstOrNull { prefs.getBoolean(it.second, it.third) }?.let { group.check(it.first) }
        // Set after the initial check, so opening the sheet writes nothing.
        group.setOnCheckedChangeListener { _, checkedId ->
            val editor = prefs.edit()
            // Every key is written, so exactly one stays on. Writing only the new one would leave
            // the old one on too, and the earlier one in the list would win.
            choices.forEach { editor.putBoolean(it.second, it.first == checkedId) }
            editor.apply()
        }
    }

    private fun bindStep(bar: SeekBar, prefs: SharedPreferences, key: String) {
        // Step 5 is used when nothing is saved and must match the content screen's default. The
        // listener is set after this line, so the value is not written back.
        bar.progress = prefs.getInt(key, 5)
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Saves every change, whether from a drag or from code. apply() writes to disk
                // asynchronously.
                prefs.edit().putInt(key, progress).apply()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
