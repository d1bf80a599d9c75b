/*
 * A closed set of screen states; the states without data are singletons, and the rest are new
 * instances that carry their flags.
 */
package accountconfirm

import models.ConfirmModel

/**
 * What the account-confirm screen shows: the "is this your account" question first, then the
 * password or the e-mail form (with their progress), then the "check your mail" step, and at last
 * the signed-in user.
 */
sealed class AccountConfirmState {
    object Initial : AccountConfirmState()

    class EmailLoading(val isLoading: Boolean) : AccountConfirmState()

    class PasswordLoading(val isLoading: Boolean) : AccountConfirmState()

    /**
     * Holds the loading flag beside the confirm data, so progress can show without dropping the
     * model.
     */
    class AuthConfirm(val isLoading: Boolean, val confirmModel: ConfirmModel) : AccountConfirmState()

    object Authorized : AccountConfirmState()
}
