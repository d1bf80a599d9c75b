/*
 * Turns a collection id into a link with buildCollectionUrl and passes it to shareText with the
 * given context.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import android.content.Context
import app.common.buildCollectionUrl
import com.prinotix.smartcart.ui.screens.mycollections.views.shareText

/**
 * Builds the collection url and shares it.
 */
internal class ShowItemToastCoroutine(
    private val context: Context,
    private val collectionId: Int,
) {
    /**
     * Not a suspend function, so it needs no coroutine to run.
     */
    fun invokeSuspend() {
        shareText(context, buildCollectionUrl(collectionId))
    }
}
