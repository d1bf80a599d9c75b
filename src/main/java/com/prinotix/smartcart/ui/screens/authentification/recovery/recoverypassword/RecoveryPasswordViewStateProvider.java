/*
 * Gives Moxy a new RecoveryPasswordViewState on each request, so the recovery presenter starts
 * with an empty command queue.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

import com.arellomobile.mvp.viewstate.MvpViewState;

// Generated code from Moxy. Do not modify!
public class RecoveryPasswordViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RecoveryPasswordViewState();
    }
}
