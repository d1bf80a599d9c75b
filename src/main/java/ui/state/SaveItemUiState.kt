/*
 * The data state starts on page 1, not loading, with the dialog in its Loading visibility.
 * SaveItemDone is one shared object that ends the flow.
 */
package ui.state

import app.ui.product.DialogVisibility

/**
 * The save-item screen: the list of collections with its page and loading flag, or done once the
 * product is saved.
 */
sealed class SaveItemUiState {
    class SaveItemDataState(
        val page: Int = 1,
        val isLoading: Boolean = false,
        val visibility: DialogVisibility = DialogVisibility.Loading
    ) : SaveItemUiState()

    object SaveItemDone : SaveItemUiState()
}
