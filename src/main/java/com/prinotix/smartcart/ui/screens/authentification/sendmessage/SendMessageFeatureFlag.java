/*
 * Send-message feature switch whose isEnabled check always reports true.
 */
package com.prinotix.smartcart.ui.screens.authentification.sendmessage;

public final class SendMessageFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
