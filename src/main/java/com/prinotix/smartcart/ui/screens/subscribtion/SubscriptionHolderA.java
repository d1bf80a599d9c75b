/*
 * Keeps a static SubscriptionViewModel-typed field and a string holding that class's full,
 * package-qualified name.
 */
package com.prinotix.smartcart.ui.screens.subscribtion;

public final class SubscriptionHolderA {
    static SubscriptionViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionViewModel";
}
