package presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pelvivel.tauhiid.R

/**
 * The drawer's actions: settings and favourites go to the view; rating, sharing and the channel
 * leave the app through intents whose links are string resources.
 */
class OtherPresenterImpl(private val context: Context, private val view: OtherPresenterView) {

    fun openSettings() = view.openSettings()

    fun openFavorites() = view.openFavorites()

    /**
     * The package name is appended to the rate link, so the string resource must end just where
     * the id goes.
     */
    fun rateTahiid() = open(context.getString(R.string.rate_link) + context.packageName)

    fun shareTauhid() {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_link))
        // The chooser makes the user pick a target app each time instead of using a remembered
        // default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser)))
    }

    fun openTelegram() = open(context.getString(R.string.channel_link))

    private fun open(link: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
}
