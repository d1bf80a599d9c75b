/*
 * Static helpers that write a remote data source and an auth repository straight into a
 * RegistrationPresenter's fields; each sets one field and returns.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration;

import javax.inject.Provider;

import com.prinotix.smartcart.data.RemoteDataSource;
import com.prinotix.smartcart.data.repositories.auth.AuthRepository;

public final class RegistrationPresenterMembersInjector {
  private Provider<RemoteDataSource> mMegaBonusServiceProvider;
  private Provider<AuthRepository> authRepositoryProvider;

  /**
   * Overwrites any previous value; passing null leaves the field null.
   */
  public static void injectMegaBonusService(RegistrationPresenter instance,
      RemoteDataSource mMegaBonusService) {
    instance.mMegaBonusService = mMegaBonusService;
  }

  public static void injectAuthRepository(RegistrationPresenter instance,
                                          AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
