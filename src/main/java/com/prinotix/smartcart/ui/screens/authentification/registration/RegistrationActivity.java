/*
 * Hosts registration by inflating the activity layout and placing a RegistrationFragment in its
 * container.
 */
package com.prinotix.smartcart.ui.screens.authentification.registration;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotix.smartcart.R;

public class RegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Only on a fresh start; on recreation the fragment manager restores the old fragment, so
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.registration_activity_container, new RegistrationFragment(), RegistrationFragment.TAG)
                    .commit();
        }
    }
}
