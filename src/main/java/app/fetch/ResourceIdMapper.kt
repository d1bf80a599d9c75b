/*
 * Maps an integer resource id to an android.resource uri under the app's own package, returning
 * null when the id names no resource.
 */
package app.fetch

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.RawRes
import coil.map.Mapper
import coil.request.Options

class ResourceIdMapper : Mapper<Int, Uri> {

    override fun map(data: Int, fetchContext: Options): Uri? {
        if (!data.hasResource(fetchContext.context)) return null
        return Uri.parse("android.resource://${fetchContext.context.packageName}/$data")
    }

    private fun @receiver:RawRes Int.hasResource(context: Context): Boolean {
        return try {
            // An unknown id throws NotFoundException, which is caught and reported as no resource.
            context.resources.getResourceEntryName(this) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
