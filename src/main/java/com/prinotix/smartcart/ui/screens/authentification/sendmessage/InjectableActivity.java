package com.prinotix.smartcart.ui.screens.authentification.sendmessage;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.lifecycle.ViewModelProvider;
import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    // Lazily initialized component manager of this activity.
    private volatile ActivityComponentManager componentManager;
    // Lock object so that only one component manager is created.
    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder savedStateHandleHolder;
    private boolean injected = false;

    InjectableActivity() {
        // Registered in the constructor so injection runs once a context exists, before onCreate.
        registerContextListener();
    }

    // Injects members once a context is available.
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        InjectableActivity.this.injectIfNeeded();
                    }
                });
    }

    private void initSavedStateHandle() {
        // Needs the component manager, so it must run after super.onCreate.
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // The creation extras are set only when b() reports they are needed.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Returns the component manager of this activity, creating it on first use.
     */
    public final ActivityComponentManager componentManager() {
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
     * {@link #componentManager()} the first time it is needed.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Performs member injection. Safe to call multiple times; injects only once.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Set before injecting so a repeated callback does not inject again.
            injected = true;
            ((MessageActivityComponent) generatedComponent())
                    .inject((MessageActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory rather than replacing it.
        return DefaultViewModelFactories.getActivityFactory(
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
            savedStateHandleHolder.clear();
        }
    }
}
