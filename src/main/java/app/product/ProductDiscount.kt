/*
 * direction and percent are read-only aliases of type and value.
 */
package app.product

class ProductDiscount(val type: ProductDynamicType = ProductDynamicType.Default, val value: Int = 0) {
    val direction: ProductDynamicType get() = type
    val percent: Int get() = value
}
