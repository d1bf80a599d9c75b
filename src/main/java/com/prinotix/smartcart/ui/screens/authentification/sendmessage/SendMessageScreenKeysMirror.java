package com.prinotix.smartcart.ui.screens.authentification.sendmessage;

public final class SendMessageScreenKeysMirror {
    /**
     * Same string as in SendMessageScreenKeys; both must change together.
     */
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageViewModel";

    /**
     * Type of the class named by lazyClassKeyName.
     */
    static MessageViewModel keepFieldType;
}
