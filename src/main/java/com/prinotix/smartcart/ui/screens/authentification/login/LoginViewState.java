/*
 * Each method wraps its arguments in a ViewCommand and passes it to mViewCommands.beforeApply. It
 * then calls the same method on every attached view, and finally calls afterApply. When no view is
 * attached, the method returns right after beforeApply, so the command stays in the state and is
 * replayed when a view attaches. AddToEndSingleStrategy keeps only the newest command of each
 * command class and leaves it in place after it runs. OneExecutionStateStrategy removes its
 * command once it has been delivered.
 */
package com.prinotix.smartcart.ui.screens.authentification.login;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records view commands for {@link LoginView} and forwards them to the attached views.
 */
public class LoginViewState extends MvpViewState<LoginView> implements LoginView {
    @Override
    public void showPasswordError(String error) {
        // Example: with no view attached, calling showPasswordError("a") and then
        // showPasswordError("b") leaves only the "b" command queued. AddToEndSingleStrategy
        // replaces the earlier SetPasswordErrorCommand.
        LoginViewState.SetPasswordErrorCommand command
                = new LoginViewState.SetPasswordErrorCommand(error);
        // The command is recorded before the empty-view check, so calls made while detached are
        // not lost.
        mViewCommands.beforeApply(command);

        // This early return also skips afterApply, which is how a detached call stays pending for
        // replay.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoginView v : mViews) {
            v.showPasswordError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showEmailError(String error) {
        LoginViewState.SetEmailErrorCommand command
                = new LoginViewState.SetEmailErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoginView v : mViews) {
            v.showEmailError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openUrl(String url) {
        LoginViewState.OpenUrlCommand command
                = new LoginViewState.OpenUrlCommand(url);
        mViewCommands.beforeApply(command);

        // Here skipping afterApply matters: the OneExecution command survives until a view
        // attaches and receives it once. After that it is removed, so a later attach does not
        // reopen the URL.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoginView v : mViews) {
            v.openUrl(url);
        }

        // For this strategy, afterApply removes the command that was just delivered, so
        // reattaching views never see it again.
        mViewCommands.afterApply(command);
    }

    @Override
    public void startSignIn() {
        LoginViewState.StartSignInCommand command
                = new LoginViewState.StartSignInCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoginView v : mViews) {
            v.startSignIn();
        }

        // The sign-in start command remains in the state after delivery, so a newly attached view
        // is also told sign-in has started.
        mViewCommands.afterApply(command);
    }

    @Override
    public void finishLogin() {
        LoginViewState.FinishLoginCommand command
                = new LoginViewState.FinishLoginCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoginView v : mViews) {
            v.finishLogin();
        }

        // Because this command is kept, every view attached later, such as a recreated fragment,
        // receives finishLogin again.
        mViewCommands.afterApply(command);
    }

    @Override
    public void showSignInFailed(int message, boolean recoveryPassword) {
        LoginViewState.FailedSignInCommand command
                = new LoginViewState.FailedSignInCommand(message, recoveryPassword);
        // Only the newest failure is kept, together with both of its arguments.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoginView v : mViews) {
            v.showSignInFailed(message, recoveryPassword);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishSignIn() {
        LoginViewState.FinishSignInCommand command
                = new LoginViewState.FinishSignInCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoginView v : mViews) {
            v.finishSignIn();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The tag string passed to super is only a label; AddToEndSingleStrategy matches commands by
     * class.
     */
    public class SetPasswordErrorCommand extends ViewCommand<LoginView> {
        public final String error;

        SetPasswordErrorCommand(String error) {
            super("setPasswordError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showPasswordError(error);
        }
    }

    /**
     * The error text is stored in a field named text, while the method parameter is named error.
     */
    public class SetEmailErrorCommand extends ViewCommand<LoginView> {
        public final String text;

        SetEmailErrorCommand(String text) {
            super("setEmailError", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showEmailError(text);
        }
    }

    /**
     * OpenUrlCommand is the only command here with OneExecutionStateStrategy, so it is the only
     * one not replayed after delivery.
     */
    public class OpenUrlCommand extends ViewCommand<LoginView> {
        public final String url;

        OpenUrlCommand(String url) {
            super("openUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.openUrl(url);
        }
    }

    public class StartSignInCommand extends ViewCommand<LoginView> {
        StartSignInCommand() {
            super("startSignIn", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.startSignIn();
        }
    }

    public class FinishLoginCommand extends ViewCommand<LoginView> {
        FinishLoginCommand() {
            super("finishLogin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.finishLogin();
        }
    }

    /**
     * message and recoveryPassword are captured together, so a replay repeats both exactly as
     * first sent.
     */
    public class FailedSignInCommand extends ViewCommand<LoginView> {
        public final int message;
        public final boolean recoveryPassword;

        FailedSignInCommand(int message, boolean recoveryPassword) {
            super("failedSignIn", AddToEndSingleStrategy.class);
            this.message = message;
            this.recoveryPassword = recoveryPassword;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showSignInFailed(message, recoveryPassword);
        }
    }

    /**
     * Like FinishLoginCommand, this command stays queued and is applied again on each reattach.
     */
    public class FinishSignInCommand extends ViewCommand<LoginView> {
        FinishSignInCommand() {
            super("finishSignIn", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.finishSignIn();
        }
    }
}
