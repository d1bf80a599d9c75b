/*
 * Dagger component contract: it fills the injected fields of four authentication presenters and
 * exposes the application Context.
 */
package com.prinotix.smartcart.di;

import android.content.Context;

import androidx.annotation.Keep;

import com.prinotix.smartcart.ui.screens.authentification.login.LoginPresenter;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginPresenter;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordPresenter;
import com.prinotix.smartcart.ui.screens.authentification.registration.RegistrationPresenter;

@Keep
public interface AppComponent {

    /**
     * Each inject call sets fields in place on the passed presenter instance; nothing is returned.
     */
    void inject(RecoveryPasswordPresenter recoveryPasswordPresenter);

    void inject(RecoveryLoginPresenter recoveryLoginPresenter);

    void inject(RegistrationPresenter registrationPresenter);

    void inject(LoginPresenter loginPresenter);

    Context getContext();
}
