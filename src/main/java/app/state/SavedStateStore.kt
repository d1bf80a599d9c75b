/*
 * Keeps keyed values in a map seeded from the constructor, and copies each write into any holder
 * registered under the same key in liveValues or liveFlows. The saved-state provider first pulls
 * the current holder and provider values into that map, then builds its result from every entry.
 * Reads prefer a liveFlows holder's non-null value.
 */
package app.state

import D1.d_2
import Ea.u_2
import w2.f_2
import w2.j_2

class SavedStateStore(initialState: Map<String, Any?> = emptyMap()) {
    private val values: MutableMap<String, Any?> = initialState.toMutableMap()
    private val savedProviders = mutableMapOf<String, f_2.b_2>()
    private val liveValues = mutableMapOf<String, u_2<Any?>>()
    private val liveFlows = mutableMapOf<String, u_2<Any?>>()

    // Copies the current flow and provider values into [values] before building the bundle.
    private val savedStateProvider = f_2.b_2 {
        liveFlows.toMap().forEach { (key, stateFlow) ->
            set(key, stateFlow.value)
        }

        // Providers run after flows, so a provider's value for the same key wins.
        savedProviders.toMap().forEach { (key, provider) ->
            set(key, provider.a())
        }

        d_2.a(*values.map { (key, value) -> (key to value) }.toTypedArray())
            .apply { j_2.a(this) }
    }

    fun getSavedStateProvider() = savedStateProvider

    fun <T> get(key: String): T? {
        return try {
            liveFlows[key]?.value ?: values[key]
        } catch (e: ClassCastException) {
            remove<Any?>(key)
            null
        } as? T
    }

    fun <T : Any?> set(key: String, value: T) {
        values[key] = value
        liveValues[key]?.let { it.value = value }
        liveFlows[key]?.let { it.value = value }
    }

    fun <T : Any?> remove(key: String): T? {
        val value = values.remove(key)
        liveValues.remove(key)
        // savedProviders is left untouched, so a provider's key reappears on the next save.
        liveFlows.remove(key)
        return value as? T
    }
}
