package com.prinotix.smartcart.ui.screens.authentification.registration;

import O4.e_2;
import O4.h_2;

import com.arellomobile.mvp.presenter.a_2;

import java.util.ArrayList;
import java.util.List;

public class RegistrationPresenterBinder extends h_2<RegistrationFragment> {

    @Override
    public List<a_2<RegistrationFragment>> a() {
      // Only one presenter field, mRegistrationPresenter, is bound for this fragment.
      List<a_2<RegistrationFragment>> bindings = new ArrayList<>(1);
      bindings.add(new RegistrationPresenterProvider());
      return bindings;
    }


  public class RegistrationPresenterProvider extends a_2<RegistrationFragment> {
      public RegistrationPresenterProvider() {
        // The field name must match RegistrationFragment.mRegistrationPresenter; the null second
        // argument gives no tag.
        super("mRegistrationPresenter", null, RegistrationPresenter.class);
      }

      @Override
      public void a(RegistrationFragment target, e_2 presenter) {
        // The cast relies on d() returning a RegistrationPresenter.
        target.mRegistrationPresenter = (RegistrationPresenter) presenter;
      }

      @Override
      public e_2<?> d(RegistrationFragment delegateProvider) {
        // Creates a fresh presenter on each call; no arguments come from the fragment.
        return new RegistrationPresenter();
      }
  }
}
