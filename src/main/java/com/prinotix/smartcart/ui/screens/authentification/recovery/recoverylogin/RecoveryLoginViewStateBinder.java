package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import O4.g_2;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Factory for view state and binding to it's lifecycle.
 */
public class RecoveryLoginViewStateBinder extends O4.k_2 {

    /**
     * Supplies the view state that records commands for this screen.
     */
    @Override
    public MvpViewState<? extends g_2> a() {
        return new RecoveryLoginViewState();
    }
}
