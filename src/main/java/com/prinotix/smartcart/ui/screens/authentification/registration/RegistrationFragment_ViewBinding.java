/*
 * Connects a RegistrationFragment's view fields to the widgets of its inflated layout, and later
 * clears them. The constructor looks up each widget by id in the given root view and stores it on
 * the fragment. unbind nulls the same fields and drops the fragment reference, so it can succeed
 * only once per binding.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration;

import butterknife.internal.Utils;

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
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private RegistrationFragment target;

  public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // widget has another type, so layout changes must keep these ids and types.
    target.editEmailRegistration = Utils.findRequiredViewAsType(source, R.id.editEmailRegistration, "field 'editEmailRegistration'", EditText.class);
    target.editPasswordRegistration = Utils.findRequiredViewAsType(source, R.id.editPasswordRegistration, "field 'editPasswordRegistration'", EditText.class);
    target.btnRegistration = Utils.findRequiredViewAsType(source, R.id.btn_registration, "field 'btnRegistration'", Button.class);
    target.buttonBackRegistration = Utils.findRequiredViewAsType(source, R.id.button_back_registration, "field 'buttonBackRegistration'", ImageView.class);
    target.linkPoliticsLogin = Utils.findRequiredViewAsType(source, R.id.link_politic_register, "field 'linkPoliticsLogin'", TextView.class);
    target.linkConfAuth = Utils.findRequiredViewAsType(source, R.id.link_conf_auth, "field 'linkConfAuth'", TextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.mPasswordView, "field 'mPasswordView'", ImageView.class);
    // The three container fields use plain findViewById, so they become null instead of failing
    // when the layout lacks that id.
    target.mEmailContainer = source.findViewById(R.id.mEmailContainer);
    target.mPasswordContainer = source.findViewById(R.id.mPasswordContainer);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.mErrorText, "field 'mErrorText'", TextView.class);
    target.mErrorContainer = source.findViewById(R.id.mErrorContainer);
    target.mClearEmail = Utils.findRequiredViewAsType(source, R.id.mClearEmail, "field 'mClearEmail'", ImageView.class);
    target.mContactUs = Utils.findRequiredViewAsType(source, R.id.mContactUs, "field 'mContactUs'", TextView.class);
    target.progressBarRegistration = Utils.findRequiredViewAsType(source, R.id.progress_bar_registration, "field 'progressBarRegistration'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so every later call hits the check above and throws.
    this.target = null;

    // Releases each widget so the fragment holds no views after its layout is gone; keep this list
    // in step with the constructor.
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
