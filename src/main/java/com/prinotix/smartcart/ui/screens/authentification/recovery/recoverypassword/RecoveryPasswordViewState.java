/*
 * Sits between the presenter and any attached recovery views, recording each call as a command so
 * Moxy can replay it to a view that attaches later. Each interface method builds its command,
 * queues it with beforeApply, forwards the call to every attached view, then calls afterApply.
 * AddToEndSingleStrategy keeps only the newest command of each class, placed at the end of the
 * queue, so replay restores the latest progress, button, error and field state. The navigation
 * command uses OneExecutionStateStrategy, so it runs once instead of on every reattach.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

public class RecoveryPasswordViewState extends MvpViewState<RecoveryPasswordView> implements RecoveryPasswordView {

    /**
     * Start and finish are separate classes, so both can sit in the queue and replay order decides
     * the outcome. For example, showProgress then hideProgress stores [start, finish] and a
     * reattached view ends with the overlay hidden. A later showProgress removes the old start and
     * appends a new one, giving [finish, start], and the overlay is shown.
     */
    public class StartRecoveryCommand extends ViewCommand<RecoveryPasswordView> {
        StartRecoveryCommand() {
            super("startRecovery", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.showProgress();
        }
    }

    public class FinishRecoveryCommand extends ViewCommand<RecoveryPasswordView> {
        FinishRecoveryCommand() {
            super("finishRecovery", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.hideProgress();
        }
    }

    /**
     * Keeps the message id so a view attaching later gets the same dialog text. Because hideError
     * is its own command, showErrorDialog followed by hideError replays as a show and then a
     * dismiss.
     */
    public class FailedRecoveryCommand extends ViewCommand<RecoveryPasswordView> {
        public final Integer message;

        FailedRecoveryCommand(Integer message) {
            super("failedRecovery", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.showErrorDialog(message);
        }
    }


    public class HideErrorCommand extends ViewCommand<RecoveryPasswordView> {
        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.hideError();
        }
    }

    /**
     * Stores the id even when it is null; a stored null replays as clearing the field error.
     */
    public class ShowFormErrorCommand extends ViewCommand<RecoveryPasswordView> {
        public final Integer emailError;

        ShowFormErrorCommand(Integer emailError) {
            super("showFormError", AddToEndSingleStrategy.class);
            this.emailError = emailError;
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.showEmailError(emailError);
        }
    }

    public class ClearFieldsCommand extends ViewCommand<RecoveryPasswordView> {
        ClearFieldsCommand() {
            super("clearFields", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.clearFields();
        }
    }

    /**
     * Enable and disable are different classes, so whichever was queued last decides the button
     * state a reattached view receives.
     */
    public class SetEnableButtonCommand extends ViewCommand<RecoveryPasswordView> {
        SetEnableButtonCommand() {
            super("setEnableButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.enableRecoveryButton();
        }
    }

    public class SetDisableCommand extends ViewCommand<RecoveryPasswordView> {
        SetDisableCommand() {
            super("setDissable", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.disableRecoveryButton();
        }
    }

    /**
     * If no view is attached, this command waits in the queue. It opens the next screen for the
     * first view that attaches and is then dropped, so later reattaches do not navigate again.
     */
    public class OpenRecoveryLoginCommand extends ViewCommand<RecoveryPasswordView> {
        public final String email;

        OpenRecoveryLoginCommand(String email) {
            super("openRecoveryLogin", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(RecoveryPasswordView view) {
            view.openRecoveryLogin(email);
        }
    }

    /**
     * With no view attached this returns before afterApply, so the command stays queued and is
     * applied on the next attach. Every other method below follows the same steps.
     */
    @Override
    public void hideError() {
        HideErrorCommand command = new HideErrorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.hideError();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void enableRecoveryButton() {
        SetEnableButtonCommand command = new SetEnableButtonCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.enableRecoveryButton();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        StartRecoveryCommand command = new StartRecoveryCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The message goes to the attached views now and is also kept inside the command for later
     * replay.
     */
    @Override
    public void showErrorDialog(Integer message) {
        FailedRecoveryCommand command = new FailedRecoveryCommand(message);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.showErrorDialog(message);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showEmailError(Integer emailError) {
        ShowFormErrorCommand command = new ShowFormErrorCommand(emailError);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.showEmailError(emailError);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        FinishRecoveryCommand command = new FinishRecoveryCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void disableRecoveryButton() {
        SetDisableCommand command = new SetDisableCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.disableRecoveryButton();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openRecoveryLogin(String email) {
        OpenRecoveryLoginCommand command = new OpenRecoveryLoginCommand(email);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.openRecoveryLogin(email);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void clearFields() {
        ClearFieldsCommand command = new ClearFieldsCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecoveryPasswordView view : mViews) {
            view.clearFields();
        }

        mViewCommands.afterApply(command);
    }
}
