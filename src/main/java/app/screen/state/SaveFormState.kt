package app.screen.state

import app.ui.product.DialogVisibility
import com.prinotix.smartcart.data.repositories.collections.UserCollectionData
import com.prinotix.smartcart.data.repositories.collections.UserProductData
import com.prinotix.smartcart.data.repositories.collections.UserProfile

sealed class SaveFormState {
    class Saved(val name: String) : SaveFormState()
    class ShowItem(val productItem: UserProductData) : SaveFormState()
    /**
     * By default the dialog is shown with an empty UserCollectionData.
     */
    class SaveFormData(
        val visibility: DialogVisibility = DialogVisibility.Show,
        val collection: UserCollectionData = UserCollectionData()
    ) : SaveFormState()

    /**
     * Every field has a default, so Content() means an empty list, a default profile, Loading
     * content and no comment focus.
     */
    class Content(
        val collections: List<UserCollectionData> = emptyList<UserCollectionData>().toMutableList(),
        val profile: UserProfile = UserProfile(),
        val contentType: ContentType = ContentType.Loading,
        val subscribedOnly: Boolean = false
    ) : SaveFormState()

    object Initial : SaveFormState()
    object Cleared : SaveFormState()
}

/** What the collections screen shows below its top bar. */
enum class ContentType { Loading, ShowList }
