/*
 * Connects the RecoveryLoginFragment's view fields to the views of its inflated layout and clears
 * them again. The constructor looks up each view by id in the given root, casts it to the field's
 * type where one is needed, and stores it on the target. unbind then nulls those same fields, so
 * the fragment does not keep references to a destroyed view hierarchy.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinotix.smartcart.R;

public class RecoveryLoginFragment_ViewBinding implements Unbinder {
    private RecoveryLoginFragment target;

    /**
     * source must be the root view that contains every listed id. The quoted field name is only
     * the description passed to the lookup for its error reporting.
     */
    public RecoveryLoginFragment_ViewBinding(RecoveryLoginFragment target, View source) {
        this.target = target;

        target.mCurrentEmail = Utils.findRequiredViewAsType(source, R.id.recovery_cur_mail, "field 'mCurrentEmail'", TextView.class); // NON-NLS
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.recovery_text_desc, "field 'mDesc'", TextView.class); // NON-NLS
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.registr_by_email, "field 'mEmail'", EditText.class); // NON-NLS
        target.mPass = Utils.findRequiredViewAsType(source, R.id.registr_by_email_password, "field 'mPass'", EditText.class); // NON-NLS
        target.mButton = Utils.findRequiredViewAsType(source, R.id.auth_form_button, "field 'mButton'", Button.class); // NON-NLS
        target.mBack = Utils.findRequiredViewAsType(source, R.id.header_back_button, "field 'mBack'", ImageView.class); // NON-NLS
        target.progressBar =
                Utils.findRequiredViewAsType(source, R.id.login_progress_pb, "field 'progressBar'", ProgressBar.class); // NON-NLS
        // The container fields are declared as plain View, so they use findRequiredView without a
        // type cast.
        target.mEmailContainer =
                Utils.findRequiredView(source, R.id.registr_by_email_container, "field 'mEmailContainer'"); // NON-NLS
        target.mPasswordContainer = Utils.findRequiredView(source, R.id.registr_by_email_password_container, "field " +
                "'mPasswordContainer'"); // NON-NLS
        target.mErrorContainer = Utils.findRequiredView(source, R.id.auth_form_error_container, "field 'mErrorContainer'"); // NON-NLS
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.auth_form_error_text, "field 'mErrorText'", TextView.class); // NON-NLS
        target.mAuthErrorContainer = Utils.findRequiredView(source, R.id.auth_form_pass_error, "field 'mAuthErrorContainer'"); // NON-NLS
        target.mAuthErrorText = Utils.findRequiredViewAsType(source, R.id.auth_form_pass_error_text, "field 'mAuthErrorText'", TextView.class); // NON-NLS
        target.linkPoliticsLogin = Utils.findRequiredViewAsType(source, R.id.auth_form_politics_enter, "field 'linkPoliticsLogin'", TextView.class); // NON-NLS
        target.linkConfAuth = Utils.findRequiredViewAsType(source, R.id.auth_form_rules_enter, "field 'linkConfAuth'", TextView.class); // NON-NLS
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.registr_by_email_password_view, "field " +
                "'mPasswordView'", ImageView.class); // NON-NLS
        target.mClearEmail = Utils.findRequiredViewAsType(source, R.id.registr_by_email_text_clear, "field 'mClearEmail'", ImageView.class); // NON-NLS
    }

    @Override
    public void unbind() {
        // The target is copied to a local and then cleared, so that any later call can detect that
        // unbinding already happened.
        RecoveryLoginFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); // NON-NLS
        this.target = null;

        target.mCurrentEmail = null;
        target.mDesc = null;
        target.mEmail = null;
        target.mPass = null;
        target.mButton = null;
        target.mBack = null;
        target.progressBar = null;
        target.mEmailContainer = null;
        target.mPasswordContainer = null;
        target.mErrorContainer = null;
        target.mErrorText = null;
        target.mAuthErrorContainer = null;
        target.mAuthErrorText = null;
        target.linkPoliticsLogin = null;
        target.linkConfAuth = null;
        target.mPasswordView = null;
        target.mClearEmail = null;
    }
}
