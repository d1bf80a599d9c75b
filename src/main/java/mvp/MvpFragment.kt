/*
 * Ties Moxy's presenter binding to the androidx fragment lifecycle. Every callback forwards to one
 * delegate, so the presenters outlive configuration changes. The only state shared between
 * callbacks is whether the instance state has been saved. onDestroy reads it, together with the
 * activity's and parents' removal, to decide whether the presenters are torn down or kept for the
 * next instance.
 */
package mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate

/**
 * Base of the Moxy screens (login, registration, password recovery): an androidx Fragment that
 * drives Moxy's MvpDelegate through its lifecycle, as moxy-app-compat's MvpAppCompatFragment does
 * for the old support Fragment. The delegate binds the fragment's presenters on onCreate and
 * attaches the fragment to their view states from onStart to onStop.
 */
open class MvpFragment : Fragment() {

    /**
     * Set when state is saved and cleared on start or resume; onDestroy reads it to tell a
     * save-and-recreate from a removal.
     */
    private var isStateSaved = false

    /**
     * Lazy, so the delegate is first built in onCreate, once the fragment instance exists.
     */
    val mvpDelegate: MvpDelegate<out MvpFragment> by lazy { MvpDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        isStateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        // Attaching again covers a fragment that saved its state, and so detached, but resumes
        // without passing through onStart.
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        // Detaching after the save means no command reaches a view whose state is frozen; commands
        // wait in the view state until the next attach.
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenters go only when the screen goes for good, not on a configuration change.
        if (activity?.isFinishing == true) {
            mvpDelegate.onDestroy()
            return
        }
        // A destroy that follows a save is a recreation: the presenters stay for the new instance,
        // and the flag is reset for it.
        if (isStateSaved) {
            isStateSaved = false
            return
        }
        // A child fragment goes with any ancestor being removed, even when its own isRemoving is
        // false; the loop climbs until one is found or the top is reached.
        var parentRemoving = false
        var parent = parentFragment
        while (!parentRemoving && parent != null) {
            parentRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || parentRemoving) {
            mvpDelegate.onDestroy()
        }
    }
}
