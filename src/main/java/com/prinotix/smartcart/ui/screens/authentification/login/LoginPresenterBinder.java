/*
 * Tells the Moxy presenter framework which presenter field LoginFragment has and how to create and
 * assign it. getPresenterFields returns a one-element list whose LoginPresenterBinding describes
 * mLoginPresenter as a LOCAL presenter of class LoginPresenter with a null tag. providePresenter
 * builds a fresh LoginPresenter when one is needed, and bind stores the framework-supplied
 * presenter into the fragment.
 */
package com.prinotix.smartcart.ui.screens.authentification.login;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenterBinder extends PresenterBinder<LoginFragment> {
    @Override
    public List<PresenterField<LoginFragment>> getPresenterFields() {
        List<PresenterField<LoginFragment>> result = new ArrayList<>(1);

        result.add(new LoginPresenterBinding());

        return result;
    }

    public class LoginPresenterBinding
            extends PresenterField<LoginFragment> {
        public LoginPresenterBinding() {
            super("mLoginPresenter", PresenterType.LOCAL, null, LoginPresenter.class);
        }

        @Override
        public void bind(LoginFragment target, MvpPresenter presenter) {
            // The cast assumes the framework hands back an instance of the LoginPresenter class
            // declared in the constructor.
            target.mLoginPresenter = (LoginPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(LoginFragment delegate) {
            return new LoginPresenter();
        }
    }
}
