package app.retry

import app.http.Request
import app.http.ResponseBody
import app.net.HttpClient

object UrlFetcher {
    fun fetchBytes(url: String): ByteArray? {
        var body: ResponseBody? = null

        // Every exception and a null response give null; any body that was read is closed in
        // finally.
        return try {
            val request = Request.Builder().url(url).build()
            val service = HttpClient.Builder().build()
            val response = service.newCall(request).execute()
                ?: return null

            body = response.body()
            body?.bytes()
        } catch (e: Exception) {
            null
        } finally {
            body?.close()
        }
    }
}
