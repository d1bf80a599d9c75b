/*
 * Sends set membership and removal checks to abstract entry hooks, and answers false for any
 * element that is not a Map.Entry.
 */
package collect.entry

import kotlin.collections.AbstractMutableSet

abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        val mapEntry = element
        return containsEntry(mapEntry)
    }

    /**
     * Calls matchesEntry directly, skipping the Map.Entry check that contains makes.
     */
    fun containsEntry(entry: E): Boolean {
        return matchesEntry(entry)
    }

    /**
     * Final, so subclasses change removal only through removeEntry.
     */
    final override fun remove(element: E): Boolean {
        if (element !is Map.Entry<*, *>) {
            return false
        }
        val mapEntry = element
        return removeEntry(mapEntry)
    }

    /** Does the work of [contains]. */
    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean

    /** Does the work of [remove]. */
    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
}
