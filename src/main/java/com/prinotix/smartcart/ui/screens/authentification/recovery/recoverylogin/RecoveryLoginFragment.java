/*
 * Shows a login form for an email address passed in from the recovery flow and sends the entered
 * credentials to RecoveryLoginPresenter. The presenter reports back through the RecoveryLoginView
 * callbacks. These callbacks toggle between the button and a progress bar, show field or
 * authentication errors, or open HavActivity on success. Views are bound in onViewCreated. After
 * that, any text edit in either field clears the error styling, and the password visibility flag
 * is kept in the presenter rather than in the fragment.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverylogin;

import mvp.MvpFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinotix.smartcart.R;
import com.prinotix.smartcart.app.App;
import com.prinotix.smartcart.ui.activities.HavActivity;

public class RecoveryLoginFragment extends MvpFragment implements RecoveryLoginView,
        TextWatcher {

    private Dialog mErrorDialog;

    public static final String TAG = RecoveryLoginFragment.class.getSimpleName();

    /**
     * Bundle key that newInstance writes the email under and onCreate reads it back from.
     */
    private static final String ARGS_RECOVERY_MAIL = "RecoveryLoginFragment_email";

    @BindView(R.id.registr_by_email_container) View mEmailContainer;
    @BindView(R.id.registr_by_email_password_container) View mPasswordContainer;
    @BindView(R.id.auth_form_error_container) View mErrorContainer;
    @BindView(R.id.auth_form_error_text) TextView mErrorText;
    @BindView(R.id.auth_form_pass_error) View mAuthErrorContainer;
    @BindView(R.id.auth_form_pass_error_text) TextView mAuthErrorText;

    @BindView(R.id.auth_form_politics_enter) TextView linkPoliticsLogin;
    @BindView(R.id.auth_form_rules_enter) TextView linkConfAuth;

    @BindView(R.id.recovery_cur_mail) TextView mCurrentEmail;
    @BindView(R.id.recovery_text_desc) TextView mDesc;
    @BindView(R.id.registr_by_email) EditText mEmail;
    @BindView(R.id.registr_by_email_password) EditText mPass;
    @BindView(R.id.auth_form_button) Button mButton;
    @BindView(R.id.header_back_button) ImageView mBack;
    @BindView(R.id.login_progress_pb) ProgressBar progressBar;
    @BindView(R.id.registr_by_email_password_view) ImageView mPasswordView;
    @BindView(R.id.registr_by_email_text_clear) ImageView mClearEmail;

    RecoveryLoginPresenter recoveryLoginPresenter;

    private String email;

    /**
     * Use this factory rather than the constructor. A fragment built without it has no arguments,
     * so getArguments() in onCreate returns null and the read fails.
     */
    public static RecoveryLoginFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString(ARGS_RECOVERY_MAIL, email);
        RecoveryLoginFragment fragment = new RecoveryLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getArguments().getString(ARGS_RECOVERY_MAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recovery_login, container, false);
    }

    @Override
    public void showPasswordError(String text) {
        // The auth error panel is hidden so that only the field error panel is visible. mErrorText
        // is shared with showEmailError, so a later call overwrites the earlier message.
        mAuthErrorContainer.setVisibility(View.GONE);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.registration_frame_field_error, null);
        mPasswordContainer.setBackground(drawable);
        mErrorContainer.setVisibility(View.VISIBLE);
        mErrorText.setText(text);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void showEmailError(String text) {
        mAuthErrorContainer.setVisibility(View.GONE);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.registration_frame_field_error, null);
        mEmailContainer.setBackground(drawable);
        mErrorContainer.setVisibility(View.VISIBLE);
        mErrorText.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void showAuthError(Integer message, boolean empty) {
        // The panel is always made visible, but its text changes only when empty is true.
        // Otherwise whatever text it last held stays on screen.
        mAuthErrorContainer.setVisibility(View.VISIBLE);
        if (empty) {
            mAuthErrorText.setText(getString(message));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any bound field is touched below. Every view field is null
        // until this call.
        ButterKnife.bind(this, view);

        // The same email fills both the read-only label and the editable field, so the user can
        // correct it before logging in.
        mCurrentEmail.setText(email);
        mEmail.setText(email);
        mPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The password starts masked. onPasswordVisibilityClicked later switches between this and
        // a plain-text transformation.
        mPass.setTransformationMethod(new PasswordTransformationMethod());

        mBack.setOnClickListener(this::onBackClicked);
        mDesc.setOnClickListener(v -> {
        });
        mButton.setOnClickListener(this::onLoginClicked);
        linkPoliticsLogin.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://cashback.example/usloviya#privacy_policy");
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .build();
            // launchUrl is given the application context rather than the activity. Starting an
            // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.launchUrl(App.Companion.getInstance().getContext(), uri);
        });
        linkConfAuth.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://cashback.example/confidential");
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .build();
            customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            customTabsIntent.launchUrl(App.Companion.getInstance().getContext(), uri);
        });
        // The fragment is the TextWatcher for both fields, so edits to the email or the password
        // both reach onTextChanged.
        mEmail.addTextChangedListener(this);
        mPass.addTextChangedListener(this);
        mPasswordView.setOnClickListener(this::onPasswordVisibilityClicked);
        mClearEmail.setOnClickListener(this::onClearEmailClicked);
    }

    @Override
    public void hideLoading() {
        mButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        // Returns to the previous screen on the parent fragment manager's back stack.
        getParentFragmentManager().popBackStack();
    }

    /**
     * Restores the normal frame on both fields and hides the field error panel. The auth error
     * panel set by showAuthError is left as it is.
     */
    public void resetErrorState() {
        Drawable drawable = ResourcesCompat.getDrawable(
                getResources(), R.drawable.registration_frame_field, null);
        mPasswordContainer.setBackground(drawable);
        mEmailContainer.setBackground(drawable);
        mErrorContainer.setVisibility(View.GONE);
    }

    private void onLoginClicked(View view) {
        // Both values are passed exactly as typed. The presenter answers through the view
        // callbacks, starting with showLoading or an error.
        String currEmail = mEmail.getText().toString();
        String currPass = mPass.getText().toString();
        recoveryLoginPresenter.loginUser(currEmail, currPass);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any keystroke clears the error styling, so an error stays visible only until the user
        // edits a field.
        resetErrorState();
        if (charSequence.length() > 0) {
            mClearEmail.setVisibility(View.VISIBLE);
        } else {
            mClearEmail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginSuccess() {
        Intent intent = new Intent(requireContext(), HavActivity.class);
        // CLEAR_TOP removes activities above an existing HavActivity instance, so logging in does
        // not leave the recovery screens on the back stack under it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void onPasswordVisibilityClicked(View view) {
        // The presenter holds the visibility flag, so this branch reads the state before flipping
        // it. For example, when the flag is true the field is re-masked, the flag becomes false
        // and the closed-eye icon is shown.
        if (recoveryLoginPresenter.isPasswordShow()) {
            mPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            recoveryLoginPresenter.setPasswordShow(false);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye_close, null);
            mPasswordView.setImageDrawable(drawable);
        } else {
            mPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            recoveryLoginPresenter.setPasswordShow(true);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye_open, null);
            mPasswordView.setImageDrawable(drawable);
        }
        // Swapping the transformation method can move the cursor, so it is placed back at the end
        // of the text.
        int position =  this.mPass.length();
        Selection.setSelection(mPass.getText(),position);
    }

    private void onClearEmailClicked(View view) {
        // Setting empty text fires onTextChanged with length 0, which hides this clear icon and
        // resets the error styling.
        mEmail.setText("");
    }

    @Override
    public void showLoading() {
        // Hiding the button while loading prevents a second login request until hideLoading brings
        // it back.
        mButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
