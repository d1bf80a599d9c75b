/*
 * Holds a static AccountConfirmViewModel class-name string, the same one
 * AccountConfirmPresenterKeys holds, plus an unassigned static field of that type.
 */
package com.prinotix.smartcart.ui.screens.authentification.accountConfirm;

public final class AccountConfirmPresenterKeysAlt {
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.accountConfirm.AccountConfirmViewModel";

    static AccountConfirmViewModel keepFieldType;
}
