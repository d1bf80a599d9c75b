package productinfo

import com.google.gson.annotations.SerializedName
import model.ProductInfo

/**
 * The product the server found by the link.
 */
data class ProductInfoResponse(@SerializedName("product_info") val productInfo: ProductInfo? = null)
