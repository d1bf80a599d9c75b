/*
 * Keeps an ordered list of listeners and disposes them newest first without removing them, so a
 * second dispatch calls them again.
 */
package app.view

import util.CollectionUtils

internal class ListenerHolder {
    private val listeners = ArrayList<DisposableListener>()

    fun addListener(listener: DisposableListener) {
        listeners.add(listener)
    }

    fun dispatchDispose() {
        for (i in CollectionUtils.lastIndex(listeners) downTo 0) {
            listeners[i].dispose()
        }
    }

    fun removeListener(listener: DisposableListener) {
        listeners.remove(listener)
    }
}
