package app.ui.product

sealed class ProductEvent() {
    /**
     * Unavailable and Hidden are shared singletons with no data.
     */
    object Unavailable : ProductEvent()

    object Hidden : ProductEvent()

    class Link(val link: String) : ProductEvent()
}
