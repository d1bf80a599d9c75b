/*
 * Commands the login screen accepts: field errors, opening a URL, sign-in start, failure and
 * finish, and login finish.
 */
package com.prinotix.smartcart.ui.screens.authentification.login;

import com.arellomobile.mvp.MvpView;

public interface LoginView extends MvpView {
    void showPasswordError(String error);

    void showEmailError(String error);

    void openUrl(String url);

    void startSignIn();

    void finishLogin();

    /**
     * message is an int rather than text, and recoveryPassword travels with it.
     */
    void showSignInFailed(int message, boolean recoveryPassword);

    void finishSignIn();
}
