/*
 * Defines the closed set of events the help screen can send, some with no data and some carrying
 * the values their handler needs.
 */
package help

import android.net.Uri
import androidx.annotation.DrawableRes
import com.prinotix.smartcart.ui.screens.help.repository.QuestionsItem

sealed class HelpAction {
    /**
     * These four carry no data and do not override equals, so two instances are never equal; a
     * handler can tell them apart only by type.
     */
    class Load: HelpAction()
    class Retry: HelpAction()
    class Close: HelpAction()
    class Dismiss: HelpAction()
    class ThemeChanged(val themeId: Int, private val themePosition: Int, val themeName: String): HelpAction()
    class SelectTheme(private val themePosition: Int): HelpAction()
    class SelectQuestion(val questionDataItem: QuestionsItem, val themeName: String): HelpAction()
    class OpenUri(val uri: Uri): HelpAction()
    class SelectPosition(val position: Int): HelpAction()
    class ShowMessage(val message: String, @DrawableRes val theme: Int): HelpAction()
    class OpenHelp(val helpOpenData: HelpOpenData): HelpAction()
}
