package app.ui.product

sealed class ProductEvent() {
    /**
     * OpenAppProduct and Cancel are shared singletons with no data.
     */
    object OpenAppProduct : ProductEvent()

    object Cancel : ProductEvent()

    class GetProductInfo(val link: String) : ProductEvent()
}
