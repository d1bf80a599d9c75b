/*
 * Tells the MVP library which presenter RecoveryLoginFragment uses, how to create it and how to
 * assign it to the fragment. getPresenterFields returns a single PresenterFactory entry, whose
 * providePresenter builds the presenter and whose bind writes it into the fragment's
 * package-visible field.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for accessing {@link RecoveryLoginPresenter} and binding to it's lifecycle.
 */
public class RecoveryLoginPresenterBinder extends PresenterBinder<RecoveryLoginFragment> {

  @Override
  public List<PresenterField<RecoveryLoginFragment>> getPresenterFields() {
    List<PresenterField<RecoveryLoginFragment>> presenterBinders = new ArrayList<>(1);
    presenterBinders.add(new PresenterFactory());
    return presenterBinders;
  }

  public class PresenterFactory extends PresenterField<RecoveryLoginFragment> {

    public PresenterFactory() {
      // LOCAL type with a null tag registers one presenter per fragment instance, keyed by the
      // field name "recoveryLoginPresenter".
      super("recoveryLoginPresenter", PresenterType.LOCAL, null, RecoveryLoginPresenter.class);
    }

    @Override
    public void bind(RecoveryLoginFragment target, MvpPresenter presenter) {
      // The cast is needed because the library passes the presenter as a generic MvpPresenter.
      target.recoveryLoginPresenter = (RecoveryLoginPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(RecoveryLoginFragment target) {
      return new RecoveryLoginPresenter();
    }
  }
}
