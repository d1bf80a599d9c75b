/*
 * Pairs a static NotificationsViewModel-typed field with a string giving that class's fully
 * qualified name.
 */
package com.prinotix.smartcart.ui.screens.notifications;

public final class NotificationsHolderB {
    static NotificationsViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.notifications.NotificationsViewModel";
}
