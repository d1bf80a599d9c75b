package app.ui.product

import model.ProductInfo
import ui.brush.t0_2

sealed class AddProductState {
    object Placeholder : AddProductState()

    /**
     * Every field has a default, so Loaded() yields a usable initial state.
     */
    class Loaded(
        val content: DialogVisibility = DialogVisibility.Empty,
        val data: ProductInfo = ProductInfo(),
        val focusedBorderColor: t0_2 = t0_2.b.f(),
        val unfocusedBorderColor: t0_2 = t0_2.b.f(),
        val showDescription: Boolean = true,
        val key: String = "no_key",
        val productLink: String = "",
    ) : AddProductState()
}
