package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import O4.e_2;
import O4.h_2;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for accessing {@link RecoveryLoginPresenter} and binding to it's lifecycle.
 */
public class RecoveryLoginPresenterBinder extends h_2<RecoveryLoginFragment> {

  /**
   * Exactly one presenter field is declared for this fragment.
   */
  @Override
  public List<PresenterField<RecoveryLoginFragment>> a() {
    List<PresenterField<RecoveryLoginFragment>> presenterBinders = new ArrayList<>(1);
    presenterBinders.add(new PresenterFactory());
    return presenterBinders;
  }

  public class PresenterFactory extends PresenterField<RecoveryLoginFragment> {

    public PresenterFactory() {
      // The name must match the fragment's field recoveryLoginPresenter, which bind assigns.
      super("recoveryLoginPresenter", null, RecoveryLoginPresenter.class);
    }

    @Override
    public void bind(RecoveryLoginFragment target, e_2 presenter) {
      target.recoveryLoginPresenter = (RecoveryLoginPresenter) presenter;
    }

    @Override
    public e_2<?> providePresenter(RecoveryLoginFragment target) {
      // Each call creates a fresh presenter; reuse across recreation is up to the caller of this
      // factory.
      return new RecoveryLoginPresenter();
    }
  }
}
