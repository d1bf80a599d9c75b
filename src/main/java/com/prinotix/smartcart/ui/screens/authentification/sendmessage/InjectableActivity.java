package com.prinotix.smartcart.ui.screens.authentification.sendmessage;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c2.W_2;

public abstract class InjectableActivity extends AppCompatActivity implements R9.b_2 {
    // Lazily initialized component manager of this activity.
    private volatile O9.a_2 componentManager;
    // Lock object so that only one component manager is created.
    private final Object componentManagerLock = new Object();
    private O9.f_2 savedStateHandleHolder;
    private boolean injected = false;

    InjectableActivity() {
        // Registered in the constructor so injection runs once a context exists, before onCreate.
        registerContextListener();
    }

    // Injects members once a context is available.
    private void registerContextListener() {
        addOnContextAvailableListener(
                new h.b_2() {
                    @Override
                    public void a(Context context) {
                        InjectableActivity.this.injectIfNeeded();
                    }
                });
    }

    private void initSavedStateHandle() {
        // Needs the component manager, so it must run after super.onCreate.
        savedStateHandleHolder = getComponentManager().b();
        // The creation extras are set only when b() reports they are needed.
        if (savedStateHandleHolder.b()) {
            savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Returns the component manager of this activity, creating it on first use.
     */
    public final O9.a_2 getComponentManager() {
        // Double-checked locking so the component manager is only created once.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager used by this activity. Called by
     * {@link #getComponentManager()} the first time it is needed.
     */
    protected O9.a_2 createComponentManager() {
        return new O9.a_2(this);
    }

    /**
     * Performs member injection. Safe to call multiple times; injects only once.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Set before injecting so a repeated callback does not inject again.
            injected = true;
            ((MessageActivityComponent) generatedComponent())
                    .inject((MessageActivity) R9.d_2.a(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public W_2.c_2 getDefaultViewModelProviderFactory() {
        // Wraps the default factory rather than replacing it.
        return N9.a_2.a(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initSavedStateHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not reach initSavedStateHandle.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }
}
