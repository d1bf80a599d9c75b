/*
 * InjectableActivity casts its generated component to this type, then calls inject to inject
 * itself.
 */
package com.prinotix.smartcart.ui.activities;

public interface ActivityInjector {
    void inject(HavActivity activity);
}
