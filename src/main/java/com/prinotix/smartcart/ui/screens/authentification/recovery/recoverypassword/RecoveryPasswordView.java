/*
 * Lists the calls the presenter can make on the recovery screen. The Integer arguments are string
 * resource ids, and a null email error clears the field error.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword;

import com.arellomobile.mvp.MvpView;

public interface RecoveryPasswordView extends MvpView {
    void hideError();

    void enableRecoveryButton();

    void showProgress();

    void showErrorDialog(Integer message);

    void showEmailError(Integer emailError);

    void hideProgress();

    void disableRecoveryButton();

    void openRecoveryLogin(String email);

    void clearFields();
}
