/*
 * Sets up dependency injection for the app. The component manager builds the application component
 * from the app context when it is first requested. onCreate then injects the App instance through
 * that component before the platform's onCreate runs.
 */
package com.prinotix.smartcart.app;

import androidx.multidex.MultiDexApplication;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Base class for Hilt application.
 */
public abstract class SmartcartBaseApplication extends MultiDexApplication implements GeneratedComponentManager {
    /**
     * Set on the first call so a later call to hiltInternalInject does not inject the same
     * instance twice.
     */
    private boolean injected = false;
    // Builds the application component on first request
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return SmartcartAppComponent.builder().applicationContext(new ApplicationContextModule(SmartcartBaseApplication.this)).build();
        }
    });

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void hiltInternalInject() {
        if (!injected) {
            injected = true;

            ((AppInjector) generatedComponent()).inject((App) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injecting first means the injected fields are already set when super.onCreate runs.
        hiltInternalInject();
        super.onCreate();
    }
}
