package com.prinotix.smartcart.ui.screens.authentification.accountConfirm;

/**
 * Keeps the view model class and its class name used as a lazy map key.
 */
public final class AccountConfirmPresenterKeys {
    /**
     * The view model's class name as a string, used as a lazy map key; it must match the key used
     * where view models are looked up.
     */
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmViewModel";

    /**
     * Never read; the field only keeps a reference to the view model type.
     */
    static AccountConfirmViewModel keepFieldType;
}
