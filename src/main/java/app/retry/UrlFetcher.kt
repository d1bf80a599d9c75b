/*
 * Downloads a URL synchronously and returns the body bytes. It returns null on a non-success
 * status or any exception, and the body is closed in finally on every path.
 */
package app.retry

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

object UrlFetcher {
    fun fetchBytes(url: String): ByteArray? {
        var body: ResponseBody? = null

        return try {
            val request = Request.Builder().url(url).build()
            // A new client is built on every call.
            val service = OkHttpClient.Builder().build()
            val response = service.newCall(request).execute()
                ?: return null

            body = response.body
            if (!response.isSuccessful) return null
            body?.bytes()
        } catch (e: Exception) {
            null
        } finally {
            body?.close()
        }
    }
}
