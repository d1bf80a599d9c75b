/*
 * Attaches disposable listeners to views through a ListenerHolder stored in a view tag, and
 * disposes them across a whole view tree or across a group's children. A second tag holds a
 * Boolean flag that hasFlaggedAncestor looks for up the parent chain.
 */
package app.view

import H1.ViewGroupTraversal
import H1.ViewTraversal
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

object ViewDisposables {
    private val listenerTagKey = ViewTagKeys.listenerKey
    private val flagTagKey = ViewTagKeys.flagKey

    @SuppressLint("ExecutorRegistration")
    fun addDisposableListener(view: View, listener: DisposableListener) {
        getListenerHolder(view).addListener(listener)
    }

    fun disposeTree(root: View) {
        ViewTraversal.allViews(root).forEach { current ->
            getListenerHolder(current).dispatchDispose()
        }
    }

    fun disposeChildren(group: ViewGroup) {
        ViewGroupTraversal.children(group).forEach { child ->
            getListenerHolder(child).dispatchDispose()
        }
    }

    /**
     * Creates and stores a holder on first use, so later calls for the same view reuse it.
     * Disposing a view with no listeners still attaches an empty holder.
     */
    private fun getListenerHolder(view: View): ListenerHolder {
        val existing = view.getTag(listenerTagKey) as ListenerHolder?
        if (existing != null) {
            return existing
        }
        val created = ListenerHolder()
        view.setTag(listenerTagKey, created)
        return created
    }

    fun getFlagTag(view: View): Boolean {
        // A missing or non-Boolean tag reads as false.
        return view.getTag(flagTagKey) as? Boolean ?: false
    }

    fun hasFlaggedAncestor(start: View): Boolean {
        for (current in ViewTraversal.ancestors(start)) {
            if (current is View && getFlagTag(current)) {
                return true
            }
        }
        return false
    }

    @SuppressLint("ExecutorRegistration")
    fun removeDisposableListener(view: View, listener: DisposableListener) {
        getListenerHolder(view).removeListener(listener)
    }

    fun setFlagTag(view: View, value: Boolean) {
        view.setTag(flagTagKey, value)
    }
}
