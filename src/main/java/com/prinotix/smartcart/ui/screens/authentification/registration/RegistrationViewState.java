package com.prinotix.smartcart.ui.screens.authentification.registration;

import P4.a_2;
import P4.b_2;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * Each call records a command, returns early when B() is true, otherwise forwards it to every
 * attached view, then calls a() on the same command; the strategy class given to each command
 * decides how it is kept for views that attach later.
 */
public class RegistrationViewState extends MvpViewState<RegistrationView> implements RegistrationView {
    @Override
    public void showPasswordError(String error) {
        SetPasswordErrorCommand command = new SetPasswordErrorCommand(error);
        // The command is recorded before views are called so it is replayed even when B() returns
        // early.
        mViewCommands.b(command);

        // When B() is true, views are not called now and a() is not reached.
        if (B()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showPasswordError(error);
        }

        // Runs only after all attached views got the call.
        mViewCommands.a(command);
    }

    @Override
    public void showEmailError(String error) {
        SetEmailErrorCommand command = new SetEmailErrorCommand(error);
        mViewCommands.b(command);

        if (B()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showEmailError(error);
        }

        mViewCommands.a(command);
    }

    @Override
    public void openUrl(String url) {
        OpenUrlCommand command = new OpenUrlCommand(url);
        mViewCommands.b(command);

        if (B()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.openUrl(url);
        }

        mViewCommands.a(command);
    }

    @Override
    public void hideError() {
        HideErrorCommand command = new HideErrorCommand();
        mViewCommands.b(command);

        if (B()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.hideError();
        }

        mViewCommands.a(command);
    }

    @Override
    public void startSignUp() {
        StartSignUpCommand command = new StartSignUpCommand();
        mViewCommands.b(command);

        if (B()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.startSignUp();
        }

        mViewCommands.a(command);
    }

    @Override
    public void finishRegistration() {
        FinishRegistrationCommand command = new FinishRegistrationCommand();
        mViewCommands.b(command);

        if (B()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.finishRegistration();
        }

        mViewCommands.a(command);
    }

    @Override
    public void showFailedSignUp(Integer message) {
        FailedSignUpCommand command = new FailedSignUpCommand(message);
        mViewCommands.b(command);

        if (B()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showFailedSignUp(message);
        }

        mViewCommands.a(command);
    }

    public class SetPasswordErrorCommand extends ViewCommand<RegistrationView> {
        public final String error;

        SetPasswordErrorCommand(String text) {
            // The error commands use the b_2 strategy while the rest use a_2, so the two groups
            // are kept differently across reattachment.
            super("setPasswordError", b_2.class);
            error = text;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showPasswordError(error);
        }
    }

    public class SetEmailErrorCommand extends ViewCommand<RegistrationView> {
        public final String text;

        SetEmailErrorCommand(String text) {
            // The tag string identifies the command within the strategy.
            super("setEmailError", b_2.class);

            this.text = text;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showEmailError(text);
        }
    }

    public class OpenUrlCommand extends ViewCommand<RegistrationView> {
        public final String url;

        OpenUrlCommand(String text) {
            super("openUrl", a_2.class);

            this.url = text;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.openUrl(url);
        }
    }

    public class HideErrorCommand extends ViewCommand<RegistrationView> {
        HideErrorCommand() {
            super("hideError", a_2.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.hideError();
        }
    }

    public class StartSignUpCommand extends ViewCommand<RegistrationView> {
        StartSignUpCommand() {
            super("startSignUp", a_2.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.startSignUp();
        }
    }

    public class FinishRegistrationCommand extends ViewCommand<RegistrationView> {
        FinishRegistrationCommand() {
            super("finishRegistration", a_2.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.finishRegistration();
        }
    }

    public class FailedSignUpCommand extends ViewCommand<RegistrationView> {
        public final Integer message;

        FailedSignUpCommand(Integer message) {
            // The stored Integer is given back to the view unchanged on replay.
            super("failedSignUp", a_2.class);
            this.message = message;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showFailedSignUp(message);
        }
    }
}
