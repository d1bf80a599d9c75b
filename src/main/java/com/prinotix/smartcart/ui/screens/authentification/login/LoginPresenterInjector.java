/*
 * Writes dependencies straight into a LoginPresenter's fields through static setters, one per
 * dependency. Each setter takes the target instance first, so no injector object is needed to call
 * it.
 */
package com.prinotix.smartcart.ui.screens.authentification.login;

import javax.inject.Provider;

import com.prinotix.smartcart.data.RemoteDataSource;
import com.prinotix.smartcart.data.repositories.auth.AuthRepository;

/**
 * Sets the injected dependencies of {@link LoginPresenter}.
 */
public final class LoginPresenterInjector {
    private Provider<RemoteDataSource> mMegaBonusServiceProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    public static void setAuthRepository(LoginPresenter instance, AuthRepository authRepository) {
        instance.authRepository = authRepository;
    }

    /**
     * The RemoteDataSource ends up in the presenter's field named mMegaBonusService.
     */
    public static void setMegaBonusService(LoginPresenter instance, RemoteDataSource megaBonusService) {
        instance.mMegaBonusService = megaBonusService;
    }
}
