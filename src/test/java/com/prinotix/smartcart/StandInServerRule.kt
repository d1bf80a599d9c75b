package com.prinotix.smartcart

import org.junit.rules.ExternalResource
import server.StandInServer

/** Starts the stand-in server on a free port of this machine and points the app's one setting at it. */
class StandInServerRule : ExternalResource() {

    lateinit var server: StandInServer

    val url: String
        get() = "http://127.0.0.1:${server.port()}/"

    override fun before() {
        server = StandInServer.start(0)
        System.setProperty("smartcart.server", url)
    }

    override fun after() {
        server.stop()
        System.clearProperty("smartcart.server")
    }
}
