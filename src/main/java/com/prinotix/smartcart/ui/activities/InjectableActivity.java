package com.prinotix.smartcart.ui.activities;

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

/**
 * An activity that injects itself through the generated {@link ActivityInjector} component
 * once its context becomes available.
 */
public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Guards only the creation of componentManager.
     */
    private final Object componentManagerLock = new Object();

    private SavedStateHandleHolder savedStateHandleHolder;
    private boolean injected = false;

    /**
     * Registering here, before any lifecycle callback, means injection runs as soon as the context
     * is attached and before onCreate.
     */
    InjectableActivity() {
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                performInjection();
            }
        });
    }

    /**
     * Must run after the component manager exists; onCreate calls it after super.onCreate so
     * default creation extras are available.
     */
    private void initSavedStateHandle() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Returns the component manager, creating it lazily on first use.
     */
    public final ActivityComponentManager componentManager() {
        // The first check skips locking once the manager is set; the second, under the lock, stops
        // two threads from each creating one.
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
     * Subclasses may override this to supply another manager; it is called at most once per
     * activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity through the generated component; does so only once.
     */
    protected void performInjection() {
        // The flag makes repeated context-available callbacks or explicit calls harmless; it is
        // set before injecting, so a failed inject is not retried.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent())
                    .inject((HavActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Always delegates to the shared manager, so every caller sees the same component.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Wraps the default factory so that injected view models can be created.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped, not replaced, so plain view models keep being created as
        // before.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first so the saved state and creation extras exist before the
        // holder reads them.
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    @Override
    protected void onDestroy() {
        // The holder is null if onCreate never reached initSavedStateHandle, hence the check.
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
