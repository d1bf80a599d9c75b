/*
 * Assigns RecoveryLoginPresenter's dependencies from outside through static setters. Each setter
 * writes one package-visible field on the instance it is given.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import javax.inject.Provider;

import com.prinotix.smartcart.data.RemoteDataSource;
import com.prinotix.smartcart.data.repositories.auth.AuthRepository;

/**
 * Members injector for {@link RecoveryLoginPresenter}
 */
public final class RecoveryLoginPresenterMembersInjector {

    private Provider<AuthRepository> authRepositoryProvider;
    private Provider<RemoteDataSource> remoteDataSourceProvider;

    /**
     * Overwrites any repository already set on the instance; no check is made for null.
     */
    public static void setAuthRepository(RecoveryLoginPresenter instance,
                                         AuthRepository authRepository) {
        instance.authRepository = authRepository;
    }

    public static void setRemoteDataSource(RecoveryLoginPresenter instance,
                                           RemoteDataSource remoteDataSource) {
        instance.remoteDataSource = remoteDataSource;
    }
}
