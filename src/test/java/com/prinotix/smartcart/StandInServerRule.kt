package com.prinotix.smartcart

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.facebook.internal.FacebookInitProvider
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/**
 * How long a test waits for the app to show something: long enough for a clean checkout's first, slow
 * run on a busy machine. A wait ends as soon as its condition holds.
 */
const val WAIT_MILLIS = 180_000L

/** Waits until some node shows [text]. */
fun ComposeTestRule.waitForText(text: String) = waitUntil(WAIT_MILLIS) {
    // Matches nodes whose text equals the given text exactly, in the merged tree; waitUntil polls
    // this and throws if it never holds within WAIT_MILLIS.
    onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}

/**
 * The OK SDK posts to the OK API at a fixed https address. Once per JVM, https URLs for its host go to the
 * stand-in server that `smartcart.server` names; every other URL keeps the default handler, reached through a
 * URL made before the factory is set.
 */
private fun sendTheOkApiToTheStandIn() {
    // The property guards against a second setURLStreamHandlerFactory call, which throws an Error;
    // before runs for every test, so the rest of this body runs only on the first.
    if (System.getProperty("smartcart.okApiRedirect") != null) return
    System.setProperty("smartcart.okApiRedirect", "set")
    // Made while the JDK's own https handler is still in place; a URL built from this context and
    // an https spec inherits that handler, so other hosts never loop back into this factory.
    val defaultHttps = URL("https://localhost/")
    URL.setURLStreamHandlerFactory { protocol ->
        if (protocol != "https") null else object : URLStreamHandler() {
            override fun openConnection(u: URL): URLConnection =
                if (u.host == "api.ok.ru") URL(System.getProperty("smartcart.server") + u.file.removePrefix("/")).openConnection()
                else URL(defaultHttps, u.toExternalForm()).openConnection()

            override fun getDefaultPort() = 443
        }
    }
}

/** Starts the stand-in server on a free port of this machine and points the app's one setting at it. */
class StandInServerRule : ExternalResource() {

    lateinit var server: StandInServer

    val url: String
        get() = "http://127.0.0.1:${server.port()}/"

    override fun before() {
        // The host's part that Robolectric leaves out: the manifest's content providers start with the app.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        server = StandInServer.start(0)
        System.setProperty("smartcart.server", url)
        sendTheOkApiToTheStandIn()
    }

    override fun after() {
        server.stop()
        // Cleared so nothing reads a stopped server's address after the test; the redirect factory
        // itself stays for the rest of the JVM.
        System.clearProperty("smartcart.server")
    }

    /** What another user of the server does, as a plain JSON call: the app is not involved. */
    fun post(path: String, body: Map<String, Any?>): JsonObject {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        // For an error status, HttpURLConnection's inputStream throws IOException, so only
        // successful answers are parsed.
        return connection.inputStream.reader().use { Gson().fromJson(it, JsonObject::class.java) }
    }

    fun signIn(email: String, password: String): String =
        post("api/v1/auth", mapOf("email" to email, "password" to password))["token"].asString
}
