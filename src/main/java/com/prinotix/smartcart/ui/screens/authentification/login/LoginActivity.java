package com.prinotix.smartcart.ui.screens.authentification.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotix.smartcart.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so the container view exists for the fragment transaction.
        setContentView(R.layout.act_login);

        // Runs only on first creation; after a configuration change the restored
        // LoginFragment under LoginFragment.TAG is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.act_login__container, new LoginFragment(), LoginFragment.TAG)
                    .commit();
        }
    }
}
