package com.prinotix.smartcart.ui.screens.authentification.login;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * Records view commands for {@link LoginView} and forwards them to the attached views.
 */
public class LoginViewState extends MvpViewState<LoginView> implements LoginView {
    /**
     * Each method follows the same order: record the command, possibly return early, apply it to
     * every attached view, then let the command store react.
     */
    @Override
    public void setPasswordError(String error) {
        LoginViewState.SetPasswordErrorCommand command
                = new LoginViewState.SetPasswordErrorCommand(error);
        // Recorded before the early return, so the command is kept for views that attach later
        // even when nothing is applied now.
        mViewCommands.beforeApply(command);

        // When this returns true, no attached view receives the call and afterApply is skipped.
        if (B()) {
            return;
        }

        // With no views attached the loop does nothing, yet the command stays recorded.
        for (LoginView v : mViews) {
            v.setPasswordError(error);
        }

        // Runs only after every attached view got the call.
        mViewCommands.afterApply(command);
    }

    @Override
    public void setEmailError(String error) {
        LoginViewState.SetEmailErrorCommand command
                = new LoginViewState.SetEmailErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (B()) {
            return;
        }

        for (LoginView v : mViews) {
            v.setEmailError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openUrl(String url) {
        LoginViewState.OpenUrlCommand command
                = new LoginViewState.OpenUrlCommand(url);
        mViewCommands.beforeApply(command);

        if (B()) {
            return;
        }

        for (LoginView v : mViews) {
            v.openUrl(url);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void startSignIn() {
        LoginViewState.StartSignInCommand command
                = new LoginViewState.StartSignInCommand();
        mViewCommands.beforeApply(command);

        if (B()) {
            return;
        }

        for (LoginView v : mViews) {
            v.startSignIn();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishLogin() {
        LoginViewState.FinishLoginCommand command
                = new LoginViewState.FinishLoginCommand();
        mViewCommands.beforeApply(command);

        if (B()) {
            return;
        }

        for (LoginView v : mViews) {
            v.finishLogin();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void failedSignIn(int message, boolean recoveryPassword) {
        LoginViewState.FailedSignInCommand command
                = new LoginViewState.FailedSignInCommand(message, recoveryPassword);
        mViewCommands.beforeApply(command);

        if (B()) {
            return;
        }

        for (LoginView v : mViews) {
            v.failedSignIn(message, recoveryPassword);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishSignIn() {
        LoginViewState.FinishSignInCommand command
                = new LoginViewState.FinishSignInCommand();
        mViewCommands.beforeApply(command);

        if (B()) {
            return;
        }

        for (LoginView v : mViews) {
            v.finishSignIn();
        }

        mViewCommands.afterApply(command);
    }

    public class SetPasswordErrorCommand extends ViewCommand<LoginView> {
        public final String error;

        SetPasswordErrorCommand(String error) {
            // The strategy class passed here decides how the stored command is kept; all commands
            // but openUrl use the same one.
            super("setPasswordError", P4.b_2.class);
            this.error = error;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setPasswordError(error);
        }
    }

    public class SetEmailErrorCommand extends ViewCommand<LoginView> {
        /**
         * Holds the email error text that apply replays.
         */
        public final String text;

        SetEmailErrorCommand(String text) {
            super("setEmailError", P4.b_2.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setEmailError(text);
        }
    }

    public class OpenUrlCommand extends ViewCommand<LoginView> {
        public final String url;

        OpenUrlCommand(String url) {
            // openUrl uses a different strategy class from the other commands, so it is stored
            // differently when replayed.
            super("openUrl", P4.a_2.class);
            this.url = url;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.openUrl(url);
        }
    }

    public class StartSignInCommand extends ViewCommand<LoginView> {
        StartSignInCommand() {
            super("startSignIn", P4.b_2.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.startSignIn();
        }
    }

    public class FinishLoginCommand extends ViewCommand<LoginView> {
        FinishLoginCommand() {
            super("finishLogin", P4.b_2.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.finishLogin();
        }
    }

    public class FailedSignInCommand extends ViewCommand<LoginView> {
        /**
         * A message id, not text; replay passes it through unchanged along with the recovery flag.
         */
        public final int message;
        public final boolean recoveryPassword;

        FailedSignInCommand(int message, boolean recoveryPassword) {
            super("failedSignIn", P4.b_2.class);
            this.message = message;
            this.recoveryPassword = recoveryPassword;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.failedSignIn(message, recoveryPassword);
        }
    }

    public class FinishSignInCommand extends ViewCommand<LoginView> {
        FinishSignInCommand() {
            super("finishSignIn", P4.b_2.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.finishSignIn();
        }
    }
}
