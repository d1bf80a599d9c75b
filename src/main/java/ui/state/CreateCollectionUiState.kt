/*
 * A sealed set of states for the collection-creation screen. These are form content with loading
 * and error-snack flags, an item count with dialog visibility, or a product-removed state carrying
 * a collection name.
 */
package ui.state

import app.ui.product.DialogVisibility
import androidx.compose.ui.graphics.Color

sealed class CreateCollectionUiState {
    class ContentState(
        val focusedBorderColor: Color = Color.Unspecified,
        val unfocusedBorderColor: Color = Color.Unspecified,
        val showDescription: Boolean = false,
        val key: String = "no_error",
        val isLoading: Boolean = false,
        val showErrorSnack: Boolean = false
    ) : CreateCollectionUiState()

    class ItemCountState(
        val count: Int = 0,
        val visibility: DialogVisibility = DialogVisibility.Show
    ) : CreateCollectionUiState()

    class ProductRemovedState(
        val collectionName: String
    ) : CreateCollectionUiState()
}
