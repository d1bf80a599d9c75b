package app.product

/**
 * Defaults to Default type at zero percent.
 */
class ProductDiscount(val productDynamicType: ProductDynamicType = ProductDynamicType.Default, val percent: Int = 0)
