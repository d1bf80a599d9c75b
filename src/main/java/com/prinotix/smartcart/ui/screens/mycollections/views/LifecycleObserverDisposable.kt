package com.prinotix.smartcart.ui.screens.mycollections.views

import Z.DisposableEffectResult

import c2.Lifecycle
import c2.LifecycleEventObserver

class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Removes the observer when the effect leaves composition, so the lifecycle holds no stale
     * reference.
     */
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
