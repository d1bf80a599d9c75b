/*
 * Holds a static AnswerViewModel class-name string, plus an unassigned static field of that view
 * model type.
 */
package com.prinotix.smartcart.ui.screens.answer;

public final class AnswerPresenterKeysAlt {
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.answer.AnswerViewModel";

    static AnswerViewModel keepFieldType;
}
