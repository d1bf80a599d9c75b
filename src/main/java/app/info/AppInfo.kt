/*
 * Holds fixed client and OS fields plus a language string from resources, and is Serializable so
 * instances can be written as bytes.
 */
package app.info

import android.annotation.SuppressLint
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import java.io.Serializable

@SuppressLint("HardwareIds")
open class AppInfo : Serializable {
    /**
     * Read during each construction through App.getInstance().
     */
    private val lang: String = App.getInstance().context.getString(R.string.app_lang)
    private val device: String = "android"
    private val type_os: String = "android"
    private val version_app: String = "2.11.5"
}
