/*
 * Lets any provider back a read-only property through "by", with each read calling get().
 */
package app.retry

import kotlin.reflect.KProperty

interface ValueProvider<out T> {

    fun get(): T

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = get()
}
