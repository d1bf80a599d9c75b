/*
 * Keeps a set of allowed event names and answers whether a given name is in it. initialize must
 * run before isEventAllowed: it calls fetchEventNames, then sets enabled once eventNames holds at
 * least one name. Each method returns early when a_2.d is true and passes any Throwable to a_2.b
 * instead of throwing.
 */
package app.event

import M5.N_2
import M5.r_2
import M5.v_2
import R5.a_2
import com.facebook.i_2

/**
 * Allows only the event names listed in the fetched app settings,
 * and none until that list has been loaded and is non-empty.
 */
internal object EventFilter {
    private var eventNames: Set<String> = HashSet()
    private var enabled = false

    @JvmStatic
    fun initialize() {
        if (a_2.d(EventFilter::class.java)) {
            return
        }
        try {
            fetchEventNames()
            if (eventNames != null && !eventNames.isEmpty()) {
                enabled = true
            }
        } catch (e: Throwable) {
            a_2.b(e, EventFilter::class.java)
        }
    }

    @JvmStatic
    fun isEventAllowed(eventName: String): Boolean {
        return if (a_2.d(EventFilter::class.java)) {
            false
        } else try {
            // Until initialize has found a non-empty set, every name is refused, even one already
            // in eventNames.
            if (!enabled) {
                return false
            }
            eventNames.contains(eventName)
        } catch (e: Throwable) {
            a_2.b(e, EventFilter::class.java)
            false
        }
    }

    private fun fetchEventNames() {
        if (a_2.d(this)) {
            return
        }
        try {
            val settings: r_2? = v_2.u(i_2.m(), false)
            if (settings != null) {
                val names = N_2.m(settings.c())
                // When N_2.m returns null, eventNames keeps its earlier value.
                if (names != null) {
                    eventNames = names
                }
            }
        } catch (t: Throwable) {
            a_2.b(t, this)
        }
    }
}
