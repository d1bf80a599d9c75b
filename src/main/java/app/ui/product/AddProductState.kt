package app.ui.product

import model.ProductInfo
import androidx.compose.ui.graphics.Color

sealed class AddProductState {
    object Idle : AddProductState()

    /**
     * Every field has a default, so Content() yields a usable initial state.
     */
    class Content(
        val content: DialogVisibility = DialogVisibility.Empty,
        val data: ProductInfo = ProductInfo(),
        val focusedBorderColor: Color = Color.LightGray,
        val unfocusedBorderColor: Color = Color.LightGray,
        val showDescription: Boolean = true,
        val key: String = "no_key",
        val productLink: String = "",
    ) : AddProductState()
}
