/*
 * Holds attention-screen UI state: not loading and email not flagged incorrect by default.
 */
package attention

import login.state.ErrorModel

data class AttentionScreenState(
    val isLoading: Boolean = false,
    val errorData: ErrorModel = ErrorModel(false),
    val incorrectEmail: Boolean = false
)
