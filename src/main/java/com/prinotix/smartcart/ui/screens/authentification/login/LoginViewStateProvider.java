/*
 * Builds a new LoginViewState on every getViewState call, so each caller gets its own command
 * state.
 */
package com.prinotix.smartcart.ui.screens.authentification.login;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class LoginViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LoginViewState();
    }
}
