/*
 * Declares a single inject method taking the App; implementations perform the actual injection.
 */
package com.prinotix.smartcart.app;

public interface AppInjector {
    void inject(App app);
}
