/*
 * Holds a static AttentionScreenViewModel class-name string, the same one AttentionPresenterKeys
 * holds, plus an unassigned static field of that type.
 */
package com.prinotix.smartcart.ui.screens.authentification.attention;

public final class AttentionPresenterKeysAlt {
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.authentification.attention.AttentionScreenViewModel";

    static AttentionScreenViewModel keepFieldType;
}
