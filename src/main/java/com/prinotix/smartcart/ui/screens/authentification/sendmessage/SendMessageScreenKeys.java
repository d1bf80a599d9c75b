package com.prinotix.smartcart.ui.screens.authentification.sendmessage;

public final class SendMessageScreenKeys {
    /**
     * Holds a class name as a plain string, so renaming or moving that class requires updating
     * this string.
     */
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.sendmessage.MessageViewModel";

    /**
     * Type of the class named by lazyClassKeyName.
     */
    static MessageViewModel keepFieldType;
}
