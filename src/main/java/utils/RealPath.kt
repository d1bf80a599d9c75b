/*
 * Gives a name or path for a picked file.
 */
package utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * The file's path for a file uri; for a content uri, the name its provider gives it (the picker's
 * uris have no path on disk), else the uri's last segment.
 */
fun getRealPath(context: Context, uri: Uri): String? {
    // A file uri returns its own path, with no resolver query.
    if (uri.scheme == "file") return uri.path
    // A null cursor, an empty result or a null name falls through to the last path segment; use
    // closes the cursor on every path.
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
    }
    return uri.lastPathSegment
}
