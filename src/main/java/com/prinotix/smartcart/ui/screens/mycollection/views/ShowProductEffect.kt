/*
 * Calls i on the sheet state, then passes the current product's link, with the context, to
 * shareText.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import com.prinotix.smartcart.ui.screens.mycollections.views.shareText
import kotlin.jvm.internal.Ref
import R.o0_2

private suspend fun showProductEffect(
    bottomSheetState: o0_2,
    context: Context,
    currentProductData: Ref.ObjectRef<MyProductDataItem>
) {
    bottomSheetState.i()
    // The link is passed as it is, without the non-null assertion that shareLinkEffect applies.
    shareText(context, currentProductData.element.link)
}
