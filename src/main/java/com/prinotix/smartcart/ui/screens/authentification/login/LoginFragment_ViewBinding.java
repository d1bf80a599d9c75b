/*
 * Butter Knife binding that fills LoginFragment's view fields from a source view and clears them
 * again. The constructor looks up every field by resource id, and unbind nulls the same set of
 * fields. The binding keeps a reference to the fragment only from construction until the first
 * unbind. Because of that, one binding instance supports exactly one unbind, and creating a new
 * binding requires a fresh instance.
 */
package com.prinotix.smartcart.ui.screens.authentification.login;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinotix.smartcart.R;

public final class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is missing from the source view or the
    // view has another class. The quoted field description, here 'editEmailLogin', appears in that
    // error so the failing field can be found.
    target.editEmailLogin = Utils.findRequiredViewAsType(source, R.id.frag_login__edit_email_login, "field 'editEmailLogin'", EditText.class);
    target.editPasswordLogin = Utils.findRequiredViewAsType(source, R.id.frag_login__edit_password_login, "field 'editPasswordLogin'", EditText.class);
    target.textRecoveryPassword = Utils.findRequiredViewAsType(source, R.id.frag_login__text_password_recovery, "field 'textRecoveryPassword'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.frag_login__btn_login, "field 'btnLogin'", Button.class);
    target.buttonBackLogin = Utils.findRequiredViewAsType(source, R.id.buttonBackLogin, "field 'buttonBackLogin'", ImageView.class);
    target.linkPoliticsLogin = Utils.findRequiredViewAsType(source, R.id.frag_login__link_privacy_policy, "field 'linkPoliticsLogin'", TextView.class);
    target.linkConfAuth = Utils.findRequiredViewAsType(source, R.id.frag_login__link_confidential_auth, "field 'linkConfAuth'", TextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_input_image, "field 'mPasswordView'", ImageView.class);
    target.progressBarLogin = Utils.findRequiredViewAsType(source, R.id.frag_login__progress_bar, "field 'progressBarLogin'", FrameLayout.class);
    // The container fields use the untyped findRequiredView, so they stay plain View and any
    // widget class is accepted at these ids.
    target.mEmailContainer = Utils.findRequiredView(source, R.id.email_container, "field 'mEmailContainer'");
    target.mPasswordContainer = Utils.findRequiredView(source, R.id.password_layout_container, "field 'mPasswordContainer'");
    target.mErrorContainer = Utils.findRequiredView(source, R.id.error_container, "field 'mErrorContainer'");
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mAuthErrorContainer = Utils.findRequiredView(source, R.id.password_error_container, "field 'mAuthErrorContainer'");
    target.mAuthErrorText = Utils.findRequiredViewAsType(source, R.id.password_error_text, "field 'mAuthErrorText'", TextView.class);
    target.mClearEmail = Utils.findRequiredViewAsType(source, R.id.clear_button_email, "field 'mClearEmail'", ImageView.class);
    target.mContactUs = Utils.findRequiredViewAsType(source, R.id.frag_login__link_contact_us, "field 'mContactUs'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind finds target already null and throws, rather than silently nulling fields of
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer retains the
    // fragment even while the clearing runs.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to the constructor
    // needs a matching line here, or the fragment keeps holding that view after unbind.
    target.editEmailLogin = null;
    target.editPasswordLogin = null;
    target.textRecoveryPassword = null;
    target.btnLogin = null;
    target.buttonBackLogin = null;
    target.linkPoliticsLogin = null;
    target.linkConfAuth = null;
    target.mPasswordView = null;
    target.progressBarLogin = null;
    target.mEmailContainer = null;
    target.mPasswordContainer = null;
    target.mErrorContainer = null;
    target.mErrorText = null;
    target.mAuthErrorContainer = null;
    target.mAuthErrorText = null;
    target.mClearEmail = null;
    target.mContactUs = null;
  }
}
