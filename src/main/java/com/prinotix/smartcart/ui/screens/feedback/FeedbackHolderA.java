/*
 * Keeps a static FeedbackViewModel-typed field and a string with that class's full name.
 */
package com.prinotix.smartcart.ui.screens.feedback;

public final class FeedbackHolderA {
    static FeedbackViewModel keepFieldType;
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.feedback.FeedbackViewModel";
}
