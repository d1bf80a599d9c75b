package app.screen.state

import app.ui.product.DialogVisibility
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProductData
import com.prinotix.smartcart.data.repositories.collections.UserProfile

sealed class SaveFormState {
    class Titled(private val collectionName: String) : SaveFormState()
    class Product(val productData: UserProductData) : SaveFormState()
    /**
     * By default the dialog is shown with an empty UserCollectionData.
     */
    class SaveFormData(
        val pageContent: DialogVisibility = DialogVisibility.Show,
        val userCollectionData: UserCollectionData = UserCollectionData()
    ) : SaveFormState()

    /**
     * Every field has a default, so Collections() means an empty list, a default profile, Loading
     * content and no comment focus.
     */
    class Collections(
        val collectionsList: List<UserCollectionData> = emptyList<UserCollectionData>().toMutableList(),
        val userInformation: UserProfile = UserProfile(),
        val contentType: ContentType = ContentType.Loading,
        val isFocusComment: Boolean = false
    ) : SaveFormState()

    object Loading : SaveFormState()
    object Empty : SaveFormState()
}
