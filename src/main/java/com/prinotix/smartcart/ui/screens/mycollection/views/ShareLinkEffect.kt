/*
 * Sets the link snack flag, calls i, then copies the current product's link to the clipboard
 * through ClipboardUtils.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import android.content.Context
import com.prinotix.smartcart.data.repositories.mycollections.MyProductDataItem
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import utils.ClipboardUtils
import R.o0_2

private suspend fun shareLinkEffect(
    bottomSheetState: o0_2,
    context: Context,
    currentProductData: Ref.ObjectRef<MyProductDataItem>,
    showLinkSnack: MutableState<Boolean>
) {
    showLinkSnack.value = true
    bottomSheetState.i()
    // The link must not be null, or the !! throws NullPointerException after the flag is already
    // set and i has run.
    val product = currentProductData.element.link!!
    ClipboardUtils.copyTextToClipboard(context, product)
}
