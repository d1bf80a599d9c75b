/*
 * Holds what the edit-product screen shows; only Loaded carries data.
 */
package model

/**
 * The edit-product screen: nothing yet, the product shown with its settings form, or its
 * settings saved.
 */
sealed class EditProductState {
    class Initial : EditProductState()

    class Loaded(val productInfo: ProductInfo) : EditProductState()

    object Saved : EditProductState()
}
