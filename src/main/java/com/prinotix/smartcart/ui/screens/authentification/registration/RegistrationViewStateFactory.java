package com.prinotix.smartcart.ui.screens.authentification.registration;

import O4.g_2;
import O4.k_2;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class RegistrationViewStateFactory extends k_2 {

  /**
   * Each call returns a new view state.
   */
  @Override public MvpViewState<? extends g_2> a() {
     return new RegistrationViewState();
  }
}
