/*
 * Reports the account-confirm feature switch as on, because isEnabled always returns true.
 */
package com.prinotix.smartcart.ui.screens.authentification.accountConfirm;

public final class AccountConfirmFlags {
    public static boolean isEnabled() {
        return true;
    }
}
