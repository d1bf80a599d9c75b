/*
 * Builds a Compose screen for editing a product. It shows a header bar with back and ready
 * actions, a card with the product's image, title and description, a text field for the user's own
 * description, and an on/off switch. EditProductDisplay holds the typed text and the switch flag
 * in two remembered state values. It hands both together to onReadyClick when the header's ready
 * action fires, while back goes straight to onCancelClick. DisplayDetails fills the card from the
 * given ProductInfo, and neither state value is prefilled from it.
 */
package app.editproduct

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.addproduct.views.ProductImage
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText
import com.prinotix.smartcart.ui.screens.commonviews.BorderTextField
import model.ProductInfo

@Composable
fun EditProductDisplay(
    productInfo: ProductInfo?,
    onCancelClick: () -> Unit,
    onReadyClick : (String, Boolean) -> Unit,
) {
    // Both values start as false and the empty string on every entry into composition, and survive
    // recomposition through remember.
    var appIsEnabled by remember {mutableStateOf(false)}
    var productDescription by remember {mutableStateOf("")}

    Column(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // The lambda reads both state values at click time, so the caller gets the latest text and
        // switch position, e.g. ("nice", true).
        appBarWithText(
            textResID = R.string.loyalty_settings,
            showReadyButton = true,
            onReadyClick = { onReadyClick(productDescription, appIsEnabled) },
            onBackArrowClick = onCancelClick
        )
        Spacer(Modifier.height(15.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            elevation = 2.dp
        ) {
            // The card shows the passed product as is; edits made below do not change what it
            // displays.
            DisplayDetails(
                productInfo = productInfo
            )
        }
        Spacer(Modifier.height(15.dp))
        Text(
            text = stringResource(R.string.type_out_product_description),
            fontSize = 16.sp,
            color = Color(0xFF000000),
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(10.dp))
        // Each keystroke writes into productDescription, which recomposes the field with the new
        // text; maxLines limits it to eight visible lines.
        BorderTextField(
            label = "\u041d\u0430\u043f\u0438\u0448\u0438\u0442\u0435 \u0441\u0432\u043e\u0451 \u043c\u043d\u0435\u043d\u0438\u0435 \u043e \u0442\u043e\u0432\u0430\u0440\u0435",
            value = productDescription,
            maxLines = 8,
            onValueChange = {
                productDescription = it
            }
        )
        Spacer(Modifier.height(15.dp))
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.Notifications,
                contentDescription = "Enable product notification"
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.app_is_enabled),
                fontSize = 14.sp,
                color = Color(0xFF000000)
            )
            // Inside the Row, weight(1f) takes all leftover width, which pushes the Switch to the
            // right edge.
            Spacer(Modifier.weight(1f))
            // The Switch is controlled: it always shows appIsEnabled and only changes when
            // onCheckedChange writes the new value back.
            Switch(
                checked = appIsEnabled,
                onCheckedChange = {
                    appIsEnabled = it
                }
            )
        }
        Text(
            text = stringResource(R.string.preview_app),
            style = MaterialTheme.typography.caption
        )
    }
}
@Composable
private fun DisplayDetails(
    productInfo: ProductInfo?
) {
    Row(
        modifier = Modifier
            .wrapContentSize()
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // The !! smart-casts productInfo to non-null, so the Text calls below read its fields
        // directly; orEmpty turns each null field into an empty string.
        ProductImage(
            imageUrl = productInfo!!.imageUrl.orEmpty()
        )
        Spacer(Modifier.width(10.dp))
        Column {
            Text(
                text = productInfo.title.orEmpty(),
                fontSize = 16.sp,
                color = Color(0xFF000000),
                fontWeight = FontWeight.Bold
            )
            Text(
                text = productInfo.description.orEmpty(),
                fontSize = 14.sp,
                color = Color(0xFF000000)
            )
        }
    }
}
