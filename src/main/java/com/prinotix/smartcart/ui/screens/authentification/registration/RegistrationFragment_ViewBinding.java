package com.prinotix.smartcart.ui.screens.authentification.registration;

import V2.a_2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinotix.smartcart.R;

/**
 * Регистрация на сайте
 */

public final class RegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private RegistrationFragment target;

  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    this.target = target;

    // Required views are looked up by id and type, with the field name used for the error message
    // when a view is missing or has the wrong type.
    target.editEmailRegistration = a_2.b(source, R.id.editEmailRegistration, "field 'editEmailRegistration'", EditText.class);
    target.editPasswordRegistration = a_2.b(source, R.id.editPasswordRegistration, "field 'editPasswordRegistration'", EditText.class);
    target.btnRegistration = a_2.b(source, R.id.btnRegistration, "field 'btnRegistration'", Button.class);
    target.buttonBackRegistration = a_2.b(source, R.id.buttonBackRegistration, "field 'buttonBackRegistration'", ImageView.class);
    target.linkPoliticsLogin = a_2.b(source, R.id.linkPoliticsLogin, "field 'linkPoliticsLogin'", TextView.class);
    target.linkConfAuth = a_2.b(source, R.id.linkConfAuth, "field 'linkConfAuth'", TextView.class);
    target.mPasswordView = a_2.b(source, R.id.password_icon, "field 'mPasswordView'", ImageView.class);
    // These three containers use findViewById with no check, so they are null when the layout
    // lacks them.
    target.mEmailContainer = source.findViewById(R.id.input_email_holder);
    target.mPasswordContainer = source.findViewById(R.id.input_password_holder);
    target.mErrorText = a_2.b(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mErrorContainer = source.findViewById(R.id.error_container);
    target.mClearEmail = a_2.b(source, R.id.clear_email, "field 'mClearEmail'", ImageView.class);
    target.mContactUs = a_2.b(source, R.id.contact_us, "field 'mContactUs'", TextView.class);
    target.progressBarRegistration = a_2.b(source, R.id.progress_bar_holder, "field 'progressBarRegistration'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second unbind fails fast instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    // Every bound field is nulled so the fragment holds no views after its view is destroyed.
    target.editEmailRegistration = null;
    target.editPasswordRegistration = null;
    target.btnRegistration = null;
    target.buttonBackRegistration = null;
    target.linkPoliticsLogin = null;
    target.linkConfAuth = null;
    target.mPasswordView = null;
    target.mEmailContainer = null;
    target.mPasswordContainer = null;
    target.mErrorText = null;
    target.mErrorContainer = null;
    target.mClearEmail = null;
    target.mContactUs = null;
    target.progressBarRegistration = null;
  }
}
