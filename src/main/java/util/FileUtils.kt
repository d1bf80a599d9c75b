/*
 * Finds a name for a picked file, asking its content provider first.
 */
package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

object FileUtils {

    /** The file's display name as its content provider gives it, else the last segment of the uri. */
    fun getFileName(context: Context, uri: Uri): String? {
        // query may return null, and then the lookup is skipped. A first row returns its name as
        // the provider gives it, while an empty cursor falls through; use closes the cursor either
        // way.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return uri.lastPathSegment
    }
}
