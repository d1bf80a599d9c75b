/*
 * Connects the recovery fragment's annotated fields to the views in its inflated layout, following
 * ButterKnife's Unbinder contract. The constructor looks up each id under the given root view and
 * assigns the result straight into the fragment's non-private fields, so field names and types
 * there must match these lookups. unbind reverses this by nulling every field and can run only
 * once.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prinotix.smartcart.R;

public class RecoveryPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already released.
   */
  private RecoveryPasswordFragment target;

  public RecoveryPasswordFragment_ViewBinding(RecoveryPasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from the
    // layout or the view has another type. A layout mismatch therefore fails at bind time instead
    // of surfacing later as a null.
    target.editEmailRF = Utils.findRequiredViewAsType(source, R.id.edit_email_RF, "field 'editEmailRF'", EditText.class);
    target.btnRecoveryPassword = Utils.findRequiredViewAsType(source, R.id.btn_recovery_password, "field 'btnRecoveryPassword'", Button.class);
    target.progressBarRecovery = Utils.findRequiredViewAsType(source, R.id.progressBar_recovery, "field 'progressBarRecovery'", FrameLayout.class);
    target.buttonBackRecovery = Utils.findRequiredViewAsType(source, R.id.button_back_recovery, "field 'buttonBackRecovery'", ImageView.class);
    target.mRemember = Utils.findRequiredViewAsType(source, R.id.m_remember, "field 'mRemember'", TextView.class);
    target.mContactUs = Utils.findRequiredViewAsType(source, R.id.m_contact_us, "field 'mContactUs'", TextView.class);
    target.linkPoliticsLogin = Utils.findRequiredViewAsType(source, R.id.link_politics_login, "field 'linkPoliticsLogin'", TextView.class);
    target.linkConfAuth = Utils.findRequiredViewAsType(source, R.id.link_conf_auth, "field 'linkConfAuth'", TextView.class);
    target.mClearEmail = Utils.findRequiredViewAsType(source, R.id.m_clear_email, "field 'mClearEmail'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecoveryPasswordFragment target = this.target;
    // Makes a second unbind fail with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmailRF = null;
    target.btnRecoveryPassword = null;
    target.progressBarRecovery = null;
    target.buttonBackRecovery = null;
    target.mRemember = null;
    target.mContactUs = null;
    target.linkPoliticsLogin = null;
    target.linkConfAuth = null;
    target.mClearEmail = null;
  }
}
