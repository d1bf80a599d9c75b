/*
 * Gives the Moxy library a new RegistrationViewState each time a view state is requested.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class RegistrationViewStateFactory extends ViewStateProvider {

  @Override public MvpViewState<? extends MvpView> getViewState() {
     return new RegistrationViewState();
  }
}
