package client

/**
 * The app client, as the shop's tracking parameters name it (AppClient).
 */
object ClientInfo {
    /**
     * A compile-time constant, so every use is inlined as the literal.
     */
    const val name = "android"
}
