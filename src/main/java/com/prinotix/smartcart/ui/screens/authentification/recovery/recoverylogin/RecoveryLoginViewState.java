/*
 * Stands between RecoveryLoginPresenter and the attached views. Each view method is turned into a
 * ViewCommand that is recorded by its strategy and then forwarded to every attached view. Error
 * commands use AddToEndSingleStrategy, so only the latest one of each kind is kept and replayed
 * when a view reattaches. Loading and success commands use OneExecutionStateStrategy, so each is
 * delivered once and then dropped.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class RecoveryLoginViewState extends MvpViewState<RecoveryLoginView>
        implements RecoveryLoginView {

    /**
     * The tag string identifies the command kind. AddToEndSingleStrategy replaces an earlier
     * queued command with the same tag.
     */
    public class SetPasswordErrorCommand extends ViewCommand<RecoveryLoginView> {
        public final String error;

        SetPasswordErrorCommand(String error) {
            super("setPasswordError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(RecoveryLoginView mvpView) {
            mvpView.showPasswordError(error);
        }
    }

    @Override
    public void showPasswordError(String s) {
        SetPasswordErrorCommand command = new SetPasswordErrorCommand(s);
        // The command is recorded before the attached-view check, so it is kept even when no view
        // is present.
        mViewCommands.beforeApply(command);
        // With no attached view the method returns before afterApply. For example, a
        // showPasswordError call made while the screen is recreated stays queued and is applied
        // once the new view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (RecoveryLoginView rootView : mViews) {
            rootView.showPasswordError(s);
        }
        // afterApply runs only after every attached view has received the call. The strategy can
        // then drop one-shot commands.
        mViewCommands.afterApply(command);
    }

    public class SetEmailErrorCommand extends ViewCommand<RecoveryLoginView> {
        public final String text;

        SetEmailErrorCommand(String text) {
            super("setEmailError", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(RecoveryLoginView mvpView) {
            mvpView.showEmailError(text);
        }
    }

    @Override
    public void showEmailError(String text) {
        SetEmailErrorCommand command = new SetEmailErrorCommand(text);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (RecoveryLoginView rootView : mViews) {
            rootView.showEmailError(text);
        }
        mViewCommands.afterApply(command);
    }

    public class FailedSignInCommand extends ViewCommand<RecoveryLoginView> {
        public final Integer message;
        public final boolean showErrorText;

        FailedSignInCommand(Integer message, boolean showErrorText) {
            super("failedSignIn", AddToEndSingleStrategy.class);
            this.message = message;
            this.showErrorText = showErrorText;
        }

        @Override
        public void apply(RecoveryLoginView mvpView) {
            mvpView.showAuthError(message, showErrorText);
        }
    }

    @Override
    public void showAuthError(Integer message, boolean empty) {
        FailedSignInCommand command = new FailedSignInCommand(message, empty);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (RecoveryLoginView rootView : mViews) {
            rootView.showAuthError(message, empty);
        }
        mViewCommands.afterApply(command);
    }

    public class FinishLoadingCommand extends ViewCommand<RecoveryLoginView> {
        FinishLoadingCommand() {
            // With OneExecutionStateStrategy this command is removed after its first delivery, so
            // a later reattach does not hide the progress bar again.
            super("finishLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecoveryLoginView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        FinishLoadingCommand command = new FinishLoadingCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (RecoveryLoginView rootView : mViews) {
            rootView.hideLoading();
        }
        mViewCommands.afterApply(command);
    }

    public class LoginSuccessCommand extends ViewCommand<RecoveryLoginView> {
        LoginSuccessCommand() {
            // Delivered once so that a recreated view does not start HavActivity a second time. If
            // no view is attached, the command waits in the queue until one is.
            super("loginSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecoveryLoginView mvpView) {
            mvpView.onLoginSuccess();
        }
    }

    @Override
    public void onLoginSuccess() {
        LoginSuccessCommand command = new LoginSuccessCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (RecoveryLoginView rootView : mViews) {
            rootView.onLoginSuccess();
        }
        mViewCommands.afterApply(command);
    }

    public class StartLoadingCommand extends ViewCommand<RecoveryLoginView> {
        StartLoadingCommand() {
            // Like the other one-shot commands, a showLoading issued while detached is replayed
            // once on the next attach and then discarded.
            super("startLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RecoveryLoginView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoading() {
        StartLoadingCommand command = new StartLoadingCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (RecoveryLoginView rootView : mViews) {
            rootView.showLoading();
        }
        mViewCommands.afterApply(command);
    }
}
