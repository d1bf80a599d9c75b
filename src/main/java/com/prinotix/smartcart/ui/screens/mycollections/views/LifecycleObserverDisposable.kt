/*
 * This disposal result removes the given observer from the lifecycle when the effect leaves
 * composition, so the observer gets no further events.
 */
package com.prinotix.smartcart.ui.screens.mycollections.views

import androidx.compose.runtime.DisposableEffectResult

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
