/*
 * Lists the UI actions RecoveryLoginPresenter can ask for: errors, loading state and login
 * success.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import com.arellomobile.mvp.MvpView;

/**
 * Login view interface
 */
public interface RecoveryLoginView extends MvpView {

    void showPasswordError(String text);

    void showEmailError(String text);

    void showAuthError(Integer message, boolean empty);

    void hideLoading();

    void onLoginSuccess();

    void showLoading();
}
