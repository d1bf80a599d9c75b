/*
 * Runs the password-recovery screen. It fills the email field with the address passed at creation,
 * sends every edit and every submit tap to the presenter, and applies whatever the presenter sends
 * back through the view interface. Each text change triggers validateEmail, and the presenter
 * answers with enable, disable and email-error calls. Submitting calls recoverPassword, which is
 * answered with progress, error-dialog or navigation calls. View binding fills the widget fields
 * in onViewCreated, so no handler here may run before that point.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword;

import mvp.MvpFragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinotix.smartcart.R;
import com.prinotix.smartcart.app.App;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin.RecoveryLoginFragment;

public class RecoveryPasswordFragment extends MvpFragment implements RecoveryPasswordView, TextWatcher {

    public static final String TAG = "RecoveryPasswordFragment";

    @BindView(R.id.edit_email_RF)
    EditText editEmailRF;

    @BindView(R.id.btn_recovery_password)
    Button btnRecoveryPassword;

    @BindView(R.id.progressBar_recovery)
    FrameLayout progressBarRecovery;

    @BindView(R.id.button_back_recovery)
    ImageView buttonBackRecovery;

    @BindView(R.id.m_remember)
    TextView mRemember;

    @BindView(R.id.m_contact_us)
    TextView mContactUs;

    @BindView(R.id.link_politics_login)
    TextView linkPoliticsLogin;

    @BindView(R.id.link_conf_auth)
    TextView linkConfAuth;

    @BindView(R.id.m_clear_email)
    ImageView mClearEmail;

    /**
     * The presenter binder writes this field directly, so it must stay non-private. Every
     * keystroke and tap goes through it.
     */
    RecoveryPasswordPresenter mRecoveryPasswordPresenter;
    /**
     * Holds only the dialog from the latest showErrorDialog call, which is the one hideError
     * dismisses.
     */
    private Dialog mDialog;

    /**
     * Stays empty when the fragment is created without arguments, so the field starts blank.
     */
    private String mEmail = "";

    /**
     * Stores the email under the "user.email" key that onCreate reads back. Fragment arguments are
     * restored when the system recreates the fragment, so the prefill survives that.
     */
    public static RecoveryPasswordFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("user.email", email);
        RecoveryPasswordFragment fragment = new RecoveryPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Switches the overlay and the three inputs together. For example, showProgress passes true,
     * which shows the overlay and disables the submit button, the back button and the email field;
     * hideProgress reverses all four.
     */
    private void setLoading(boolean loading) {
        progressBarRecovery.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnRecoveryPassword.setEnabled(loading ? false : true);
        buttonBackRecovery.setEnabled(loading ? false : true);
        editEmailRF.setEnabled(loading ? false : true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEmail = getArguments().getString("user.email");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_recovery_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The listener is added before the prefill below, so setting the text fires onTextChanged
        // at once. The prefilled email is validated and the clear icon appears without any typing.
        editEmailRF.addTextChangedListener(this);
        Log.d("my", "$___RecoveryPasswordFragment");
        editEmailRF.setText(mEmail);
        btnRecoveryPassword.setOnClickListener(v -> {
            onRecoverClicked(v);
        });
        buttonBackRecovery.setOnClickListener(v -> {
            onBackClicked(v);
        });
        mRemember.setOnClickListener(v -> {
            onRememberClicked(v);
        });
        mContactUs.setOnClickListener(v -> {
        });
        linkPoliticsLogin.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is needed because the tab is launched from the application
            // context rather than from an activity.
            customTabsIntent.launchUrl(App.Companion.getInstance().getContext(), Uri.parse("https://cashback.example/usloviya#privacy_policy"));
        });
        linkConfAuth.setOnClickListener(v -> {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.launchUrl(App.Companion.getInstance().getContext(), Uri.parse("https://cashback.example/confidential"));
        });
        mClearEmail.setOnClickListener(this::onClearEmailClicked);
    }

    private void onRecoverClicked(View v) {
        // Sends the text exactly as typed, with no trimming here.
        String email = editEmailRF.getText().toString();
        mRecoveryPasswordPresenter.recoverPassword(email);
    }

    /**
     * This and the remember link both pop the parent back stack, returning to the screen that
     * added this one.
     */
    private void onBackClicked(View v) {
        getParentFragmentManager().popBackStack();
    }

    private void onRememberClicked(View v) {
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        ;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mRecoveryPasswordPresenter.validateEmail(editEmailRF.getText().toString());
        if (s.length() > 0) {
            mClearEmail.setVisibility(View.VISIBLE);
        } else {
            mClearEmail.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        ;
    }

    /**
     * Setting empty text fires onTextChanged, which revalidates and hides this icon.
     */
    private void onClearEmailClicked(View v) {
        editEmailRF.setText("");
    }

    @Override
    public void enableRecoveryButton() {
        btnRecoveryPassword.setEnabled(true);
    }

    @Override
    public void disableRecoveryButton() {
        btnRecoveryPassword.setEnabled(false);
    }

    @Override
    public void showProgress() {
        setLoading(true);
    }

    @Override
    public void showErrorDialog(Integer message) {
        // A new dialog is built on each call. Back presses and outside taps cannot cancel it, so
        // it closes only through hideError.
        mDialog = new Dialog(getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_error_template_forgot);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialog.setCancelable(false);

        TextView textMessage = mDialog.findViewById(R.id.text_error_message_forgot);
        // message is a string resource id, resolved to text here.
        textMessage.setText(getString(message));

        Button btn = mDialog.findViewById(R.id.btn_retry);
        btn.setOnClickListener(this::onRetryClicked);

        mDialog.show();
    }

    /**
     * Retry does not close the dialog itself. The dialog closes only when a hideError call reaches
     * this view.
     */
    private void onRetryClicked(View v) {
        mRecoveryPasswordPresenter.hideLoading();
    }

    @Override
    public void openRecoveryLogin(String email) {
        // Replaces this fragment inside its own container and adds the transaction to the back
        // stack, so back returns to the recovery form.
        getParentFragmentManager().beginTransaction().addToBackStack("RecoveryPasswordFragment")
                .replace(getId(),
                        RecoveryLoginFragment.newInstance(email),
                        RecoveryLoginFragment.TAG)
                .commit();
    }

    @Override
    public void clearFields() {
        editEmailRF.setText("");
    }

    @Override
    public void showEmailError(Integer emailError) {
        // A null id clears the field's error marker; any other id shows that string as the error.
        editEmailRF.setError(emailError == null ? null : getString(emailError));
    }

    @Override
    public void hideProgress() {
        setLoading(false);
    }

    @Override
    public void hideError() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
