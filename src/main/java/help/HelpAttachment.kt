package help

import android.net.Uri

/**
 * Model of attachment
 * @property name - name of file
 * @property uri - URI of file
 * @property isError - whether the file has an error
 */
class HelpAttachment(
    val name: String = "",
    val uri: Uri,
    val isError: Boolean = false,
)
