/*
 * A single Content state: isLoading drives the overlay, and dialog defaults to a fresh
 * ErrorModel().
 */
package recovery

import login.state.ErrorModel

/**
 * The Compose recovery screen's state: the form, with a progress overlay and a message dialog.
 */
sealed class RecoveryState {
    class Content(val isLoading: Boolean = false, val dialog: ErrorModel = ErrorModel()) : RecoveryState()
}
