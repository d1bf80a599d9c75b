package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Factory for view state and binding to it's lifecycle.
 */
public class RecoveryLoginViewStateBinder extends ViewStateProvider {

    /**
     * Supplies the view state that records commands for this screen.
     */
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RecoveryLoginViewState();
    }
}
