package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import V2.a_2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinotix.smartcart.R;

/**
 * Assigns each bound view to the fragment's fields; every id must exist in the inflated layout.
 */
public class RecoveryLoginFragment_ViewBinding implements Unbinder {
    private RecoveryLoginFragment target;

    public RecoveryLoginFragment_ViewBinding(RecoveryLoginFragment target, View source) {
        this.target = target;

        // The quoted field name is only used to describe a missing or mistyped view.
        target.mCurrentEmail = a_2.d(source, R.id.recovery_cur_mail, "field 'mCurrentEmail'", TextView.class); // NON-NLS
        target.mDesc = a_2.d(source, R.id.recovery_text_desc, "field 'mDesc'", TextView.class); // NON-NLS
        target.mEmail = a_2.d(source, R.id.registr_by_email, "field 'mEmail'", EditText.class); // NON-NLS
        target.mPass = a_2.d(source, R.id.registr_by_email_password, "field 'mPass'", EditText.class); // NON-NLS
        target.mButton = a_2.d(source, R.id.auth_form_button, "field 'mButton'", Button.class); // NON-NLS
        target.mBack = a_2.d(source, R.id.header_back_button, "field 'mBack'", ImageView.class); // NON-NLS
        target.progressBar =
                a_2.d(source, R.id.login_progress_pb, "field 'progressBar'", ProgressBar.class); // NON-NLS
        // Containers are bound as plain views, so no type cast is applied to them.
        target.mEmailContainer =
                a_2.c(source, R.id.registr_by_email_container, "field 'mEmailContainer'"); // NON-NLS
        target.mPasswordContainer = a_2.c(source, R.id.registr_by_email_password_container, "field " +
                "'mPasswordContainer'"); // NON-NLS
        target.mErrorContainer = a_2.c(source, R.id.auth_form_error_container, "field 'mErrorContainer'"); // NON-NLS
        target.mErrorText = a_2.d(source, R.id.auth_form_error_text, "field 'mErrorText'", TextView.class); // NON-NLS
        target.mAuthErrorContainer = a_2.c(source, R.id.auth_form_pass_error, "field 'mAuthErrorContainer'"); // NON-NLS
        target.mAuthErrorText = a_2.d(source, R.id.auth_form_pass_error_text, "field 'mAuthErrorText'", TextView.class); // NON-NLS
        target.linkPoliticsLogin = a_2.d(source, R.id.auth_form_politics_enter, "field 'linkPoliticsLogin'", TextView.class); // NON-NLS
        target.linkConfAuth = a_2.d(source, R.id.auth_form_rules_enter, "field 'linkConfAuth'", TextView.class); // NON-NLS
        target.mPasswordView = a_2.d(source, R.id.registr_by_email_password_view, "field " +
                "'mPasswordView'", ImageView.class); // NON-NLS
        target.mClearEmail = a_2.d(source, R.id.registr_by_email_text_clear, "field 'mClearEmail'", ImageView.class); // NON-NLS
    }

    /**
     * Releases view references so the fragment does not hold the old view hierarchy.
     */
    @Override
    public void unbind() {
        RecoveryLoginFragment target = this.target;
        // Calling unbind twice fails here, because target is cleared on the first call.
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
