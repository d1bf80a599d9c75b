/*
 * Hosts the password-recovery flow in a single container layout and places a
 * RecoveryPasswordFragment there as the first screen.
 */
package com.prinotix.smartcart.ui.screens.authentification.recovery;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotix.smartcart.R;
import com.prinotix.smartcart.ui.screens.authentification.recovery.recoverypassword.RecoveryPasswordFragment;

public class RecoveryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        // Adding the fragment only on a fresh start matters because after recreation the fragment
        // manager restores the existing fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_recovery_container,
                            new RecoveryPasswordFragment(),
                            "RecoveryPasswordFragment")
                    .commit();
        }
    }
}
