/*
 * Lets a Compose DisposableEffect detach one observer from a lifecycle when the effect is
 * disposed.
 */
package com.prinotix.smartcart.ui.screens.mycollection.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * DisposableEffectResult that removes the lifecycle observer on dispose.
 */
class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Only the given observer is removed. Other observers on the lifecycle stay.
        lifecycle.removeObserver(observer)
    }
}
