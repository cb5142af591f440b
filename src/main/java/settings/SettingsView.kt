package settings

/**
 * A screen that shows text in the display settings the settings presenter hands it.
 */
interface SettingsView {
    /**
     * font is an asset path, such as "fonts/font_one.ttf".
     */
    fun applyFont(font: String)
    fun setColors(backgroundColor: Int, textColor: Int)
    fun setLineSpacing(lineSpacing: Float)
    fun setPadding(padding: Int)
    /**
     * The size is in sp, not pixels.
     */
    fun setTextSize(sp: Float)
}
