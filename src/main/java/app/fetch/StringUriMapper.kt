package app.fetch

import android.net.Uri
import request.FetchContext

class StringUriMapper : Mapper<String, Uri> {

    /**
     * Every string maps, so unlike the sibling mappers this never returns null.
     */
    override fun map(data: String, fetchContext: FetchContext): Uri {
        return Uri.parse(data)
    }
}
