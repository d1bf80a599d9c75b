/*
 * Shows a full-screen chooser offering two ways to add a product. AddProductChoose stacks an app
 * bar, a spacer and two AddProductChooseItem rows separated by dividers. It holds no state and
 * only forwards taps and the app bar's cancel to the caller's callbacks.
 */
package com.prinotix.smartcart.ui.screens.addproduct.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prinotix.smartcart.R
import com.prinotix.smartcart.ui.screens.commonviews.appBarWithText

@Composable
fun AddProductChoose(onAddProductClick: () -> Unit, onCreateClick: () -> Unit, onCancelClick: () -> Unit){
    Surface(modifier = Modifier.fillMaxSize()) {
        Column {
            appBarWithText(padding = 16.dp, text = R.string.how_add_product, onCancelClick = onCancelClick)
            Spacer(modifier = Modifier.height(15.dp))
            // The row labelled for entering a product name calls onAddProductClick, while the link
            // row below calls onCreateClick.
            AddProductChooseItem(icon = R.drawable.edit2, text = stringResource(id = R.string.enter_product_name), onClick = { onAddProductClick() })
            Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.gray_divider))
            AddProductChooseItem(icon = R.drawable.link, text = stringResource(id = R.string.by_product_link), onClick = { onCreateClick() })
            Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.gray_divider))
        }
    }
}

/**
 * Draws one tappable 46dp row: a 14dp leading icon, the label, and a 14dp arrow pushed to the
 * right edge.
 */
@Composable
fun AddProductChooseItem(icon: Int, text: String,
                         padding: Dp = 16.dp, onClick: () -> Unit) {
    // clickable comes before padding, so the whole row width, padding included, responds to taps;
    // padding is only horizontal.
    Row(modifier = Modifier.height(46.dp).fillMaxWidth().clickable { onClick() }.padding(horizontal = padding),
        verticalAlignment = Alignment.CenterVertically) {
        // The label text doubles as the icon's accessibility description.
        Icon(painter = painterResource(id = icon), contentDescription = text, modifier = Modifier.size(14.dp))
        Spacer(modifier = Modifier.width(15.dp))
        Text(text, color = Color.Black, style = MaterialTheme.typography.body1)
        // The weighted spacer takes all leftover width, so the arrow stays right-aligned whatever
        // the label length.
        Spacer(modifier = Modifier.weight(1f))
        Icon(painter = painterResource(id = R.drawable.arrow_right), contentDescription = "arrow_right",
            modifier = Modifier.size(14.dp))
    }
}
