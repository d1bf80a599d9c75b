/*
 * Tells the Moxy library which presenter field a RegistrationFragment has and how to fill it: one
 * local presenter, created new and written into mRegistrationPresenter.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class RegistrationPresenterBinder extends PresenterBinder<RegistrationFragment> {

    @Override
    public List<PresenterField<RegistrationFragment>> getPresenterFields() {
      List<PresenterField<RegistrationFragment>> bindings = new ArrayList<>(1);
      bindings.add(new RegistrationPresenterProvider());
      return bindings;
    }


  public class RegistrationPresenterProvider extends PresenterField<RegistrationFragment> {
      public RegistrationPresenterProvider() {
        // Field name, LOCAL type, null tag and presenter class; the name must match the field that
        // bind assigns.
        super("mRegistrationPresenter", PresenterType.LOCAL, null, RegistrationPresenter.class);
      }

      @Override
      public void bind(RegistrationFragment target, MvpPresenter presenter) {
        target.mRegistrationPresenter = (RegistrationPresenter) presenter;
      }

      @Override
      public MvpPresenter<?> providePresenter(RegistrationFragment delegateProvider) {
        // Builds a new presenter with the no-argument constructor on each call.
        return new RegistrationPresenter();
      }
  }
}
