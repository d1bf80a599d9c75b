/*
 * Pairs a static SubscriptionViewModel-typed field with a string giving that class's fully
 * qualified name.
 */
package com.prinotix.smartcart.ui.screens.subscribtion;

public final class SubscriptionHolderB {
    static SubscriptionViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.subscribtion.SubscriptionViewModel";
}
