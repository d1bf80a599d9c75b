/*
 * Pairs a static FeedbackViewModel-typed field with a string giving that class's fully qualified
 * name.
 */
package com.prinotix.smartcart.ui.screens.feedback;

public final class FeedbackHolderB {
    static FeedbackViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.feedback.FeedbackViewModel";
}
