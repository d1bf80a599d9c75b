package com.prinotix.smartcart.ui.screens.authentification.login;

import O4.MvpView;
import O4.ViewStateProviderBase;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class LoginViewStateProvider extends ViewStateProviderBase {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        // Returns a new view state on each call, so no commands are shared between presenters.
        return new LoginViewState();
    }
}
