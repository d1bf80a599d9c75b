package com.prinotix.smartcart.ui.screens.authentification.sendmessage;

public interface MessageActivityComponent {

    /**
     * Injects the members of the given activity.
     */
    void inject(MessageActivity activity);
}
