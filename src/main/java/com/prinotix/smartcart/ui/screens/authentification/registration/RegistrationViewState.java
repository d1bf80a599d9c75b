/*
 * Stands between a registration presenter and its attached screens, turning every RegistrationView
 * call into a command object. Each command is first recorded in the command queue, then sent to
 * every attached view, then reported back to the queue. The strategy each command names decides
 * whether it is kept for replay when a view attaches later.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class RegistrationViewState extends MvpViewState<RegistrationView> implements RegistrationView {
    @Override
    public void showPasswordError(String error) {
        SetPasswordErrorCommand command = new SetPasswordErrorCommand(error);
        mViewCommands.beforeApply(command);

        // With no view attached the command stays recorded, but afterApply is skipped, so it waits
        // in the queue and reaches the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showPasswordError(error);
        }

        // Runs only after every attached view got the call; for one-shot commands this is where
        // they leave the queue.
        mViewCommands.afterApply(command);
    }

    @Override
    public void showEmailError(String error) {
        SetEmailErrorCommand command = new SetEmailErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showEmailError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openUrl(String url) {
        OpenUrlCommand command = new OpenUrlCommand(url);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.openUrl(url);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideError() {
        HideErrorCommand command = new HideErrorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.hideError();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void startSignUp() {
        StartSignUpCommand command = new StartSignUpCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.startSignUp();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishRegistration() {
        FinishRegistrationCommand command = new FinishRegistrationCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.finishRegistration();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showFailedSignUp(Integer message) {
        FailedSignUpCommand command = new FailedSignUpCommand(message);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showFailedSignUp(message);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class in the queue, so a view
     * that attaches again sees just the latest password error.
     */
    public class SetPasswordErrorCommand extends ViewCommand<RegistrationView> {
        public final String error;

        SetPasswordErrorCommand(String text) {
            super("setPasswordError", AddToEndSingleStrategy.class);
            error = text;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showPasswordError(error);
        }
    }

    /**
     * Same replay rule as the password error: only the latest email error is kept for views that
     * attach later.
     */
    public class SetEmailErrorCommand extends ViewCommand<RegistrationView> {
        public final String text;

        SetEmailErrorCommand(String text) {
            super("setEmailError", AddToEndSingleStrategy.class);

            this.text = text;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showEmailError(text);
        }
    }

    /**
     * OneExecutionStateStrategy: applied on one delivery and then dropped, so a recreated screen
     * does not open the link again.
     */
    public class OpenUrlCommand extends ViewCommand<RegistrationView> {
        public final String url;

        OpenUrlCommand(String text) {
            super("openUrl", OneExecutionStateStrategy.class);

            this.url = text;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.openUrl(url);
        }
    }

    /**
     * One-shot like OpenUrlCommand, so it is not replayed after it has been delivered.
     */
    public class HideErrorCommand extends ViewCommand<RegistrationView> {
        HideErrorCommand() {
            super("hideError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.hideError();
        }
    }

    public class StartSignUpCommand extends ViewCommand<RegistrationView> {
        StartSignUpCommand() {
            super("startSignUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.startSignUp();
        }
    }

    /**
     * Also one-shot, so a recreated screen does not finish registration a second time.
     */
    public class FinishRegistrationCommand extends ViewCommand<RegistrationView> {
        FinishRegistrationCommand() {
            super("finishRegistration", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.finishRegistration();
        }
    }

    /**
     * Carries the message value unchanged, possibly null, to the view; one-shot like the commands
     * above.
     */
    public class FailedSignUpCommand extends ViewCommand<RegistrationView> {
        public final Integer message;

        FailedSignUpCommand(Integer message) {
            super("failedSignUp", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showFailedSignUp(message);
        }
    }
}
