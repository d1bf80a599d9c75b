package app.fetch

import android.net.Uri
import request.FetchContext
import util.CloseableUtil
import java.io.File

class FileUriMapper : Mapper<Uri, File> {

    override fun map(data: Uri, fetchContext: FetchContext): File? {
        // Inputs that fail the check give null instead of a File.
        if (!data.isFileUri()) return null

        // Drop the scheme so that only the path is left for the file.
        val file = if (data.scheme != null) {
            val fixed = data.buildUpon().scheme(null).build()
            File(fixed.path!!)
        } else {
            File(data.toString())
        }
        return file
    }

    /**
     * Content uris are rejected first; the path must be absolute and resolvable.
     */
    private fun Uri.isFileUri(): Boolean {
        // Only uris without a scheme or with the 'file' scheme and an absolute path.
        return !CloseableUtil.isContentUri(this) && (scheme == null || scheme == "file") && (path ?: "").startsWith('/') && CloseableUtil.getFilePath(this) != null
    }
}
