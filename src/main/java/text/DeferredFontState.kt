/*
 * Supplies SearchRequest's Boolean state. It caches a state made through PlatformFontLoader when
 * the loader is available, and otherwise hands out FallbackLoadState's state without caching it.
 */
package text

import fonts.PlatformFontLoader
import runtime.LifecycleOwnerState

internal class DeferredFontState : SearchRequest {
    private var cachedState: LifecycleOwnerState<Boolean>? = null

    init {
        if (PlatformFontLoader.isAvailable()) {
            cachedState = createState()
        }
    }

    // Always throws after touching the loader.
    private fun createState(): LifecycleOwnerState<Boolean> {
        PlatformFontLoader.get()
        throw NullPointerException()
    }

    override val state: LifecycleOwnerState<Boolean>
        get() {
            // While nothing is cached, availability is checked again on every read, so a loader
            // that appears later is still tried.
            return cachedState
                ?: if (PlatformFontLoader.isAvailable()) {
                    createState().also {
                        cachedState = it
                    }
                } else {
                    FallbackLoadState.get()
                }
        }
}
