/*
 * Subclasses fix V to their own view interface, and every presenter then reads its view state
 * through the same `view` accessor.
 */
package mvp

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView

/**
 * Base of the Moxy presenters. Commands go to the view state, which hands them to the attached
 * fragment and keeps them for one that attaches later; `view` is the same view state under the
 * name the login presenters use.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {
    val view: V?
        get() = viewState
}
