/*
 * Turns every string into a Uri with Uri.parse, never declining one.
 */
package app.fetch

import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class StringUriMapper : Mapper<String, Uri> {

    override fun map(data: String, fetchContext: Options): Uri {
        return Uri.parse(data)
    }
}
