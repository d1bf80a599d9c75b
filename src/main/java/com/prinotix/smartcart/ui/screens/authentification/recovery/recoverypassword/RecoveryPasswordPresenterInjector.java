/*
 * Injects the presenter's two dependencies by plain field assignment, with one static method per
 * field. Each method overwrites whatever the field held, so those fields must be reachable from
 * this package.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword;

import javax.inject.Provider;

import com.prinotix.smartcart.data.RemoteDataSource;
import com.prinotix.smartcart.data.repositories.auth.AuthRepository;

public final class RecoveryPasswordPresenterInjector {

  private Provider<RemoteDataSource> remoteDataSourceProvider;
  private Provider<AuthRepository> authRepositoryProvider;

  public static void injectAuthRepository(RecoveryPasswordPresenter instance, AuthRepository arg) {
    instance.authRepository = arg;
  }

  public static void injectRemoteDataSource(RecoveryPasswordPresenter instance, RemoteDataSource arg) {
    instance.remoteDataSource = arg;
  }
}
