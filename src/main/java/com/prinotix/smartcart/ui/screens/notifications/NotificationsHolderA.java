/*
 * Keeps a static NotificationsViewModel-typed field and a string holding that class's full,
 * package-qualified name.
 */
package com.prinotix.smartcart.ui.screens.notifications;

public final class NotificationsHolderA {
    static NotificationsViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.notifications.NotificationsViewModel";
}
