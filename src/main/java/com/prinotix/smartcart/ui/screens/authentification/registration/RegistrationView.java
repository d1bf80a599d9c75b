/*
 * Calls a registration presenter can send to its screen: field errors, opening a link, sign-up
 * progress, completion and failure.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration;

import com.arellomobile.mvp.MvpView;

/**
 * Регистрация на сайте
 */
public interface RegistrationView extends MvpView {

    void showPasswordError(final String text);

    void showEmailError(final String text);

    void openUrl(final String s);

    void hideError();

    void startSignUp();

    void finishRegistration();

    void showFailedSignUp(Integer message);
}
