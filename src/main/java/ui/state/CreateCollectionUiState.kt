package ui.state

import app.ui.product.DialogVisibility
import ui.brush.ColorDefaults

sealed class CreateCollectionUiState {
    /**
     * The defaults describe an idle screen: unspecified border colors, no description, no loading
     * and no error snack.
     */
    class ContentState(
        val focusedBorderColor: ColorDefaults = ColorDefaults.unspecifiedColor,
        val unfocusedBorderColor: ColorDefaults = ColorDefaults.unspecifiedColor,
        val showDescription: Boolean = false,
        val key: String = "no_error",
        val isLoading: Boolean = false,
        val showErrorSnack: Boolean = false
    ) : CreateCollectionUiState()

    /**
     * Starts with zero items while the page content is shown.
     */
    class ItemCountState(
        val itemsCount: Int = 0,
        val pageContent: DialogVisibility = DialogVisibility.Show
    ) : CreateCollectionUiState()

    class ProductRemovedState(
        val collectionName: String
    ) : CreateCollectionUiState()
}
