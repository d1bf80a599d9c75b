package app.product

/**
 * Which way a product's price moved over its history: up, down, or no trend.
 */
enum class ProductDynamicType { Up, Down, Default }
