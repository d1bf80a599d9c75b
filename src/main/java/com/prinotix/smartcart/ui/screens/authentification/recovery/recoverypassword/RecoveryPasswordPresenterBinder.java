/*
 * Tells Moxy how to create the fragment's one presenter and where to put it. The single field
 * entry is LOCAL in scope with a null tag, providePresenter returns a new
 * RecoveryPasswordPresenter, and bind writes it into mRecoveryPasswordPresenter.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!
public class RecoveryPasswordPresenterBinder extends PresenterBinder<RecoveryPasswordFragment> {

    @Override
    public List<PresenterField<RecoveryPasswordFragment>> getPresenterFields() {
        // Sized for the single presenter this fragment declares.
        List<PresenterField<RecoveryPasswordFragment>> presenters = new ArrayList<>(1);

        presenters.add(new PresenterFactory());

        return presenters;
    }

    public class PresenterFactory extends PresenterField<RecoveryPasswordFragment> {
        public PresenterFactory() {
            super("mRecoveryPasswordPresenter", PresenterType.LOCAL, null, RecoveryPasswordPresenter.class);
        }

        @Override
        public void bind(RecoveryPasswordFragment target, MvpPresenter presenter) {
            // The cast is needed because the base class passes a raw MvpPresenter.
            target.mRecoveryPasswordPresenter = (RecoveryPasswordPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RecoveryPasswordFragment delegated) {
            return new RecoveryPasswordPresenter();
        }
    }
}
