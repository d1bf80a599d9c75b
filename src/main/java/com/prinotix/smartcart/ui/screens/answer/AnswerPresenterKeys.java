package com.prinotix.smartcart.ui.screens.answer;

/**
 * Keeps the view model class and its class name used as a lazy map key.
 */
public final class AnswerPresenterKeys {
    /**
     * The view model's class name as a string, used as a map key so the class need not be loaded
     * to look it up.
     */
    public static String lazyClassKeyName = "com.prinotix.smartcart.ui.screens.answer.AnswerViewModel";

    /**
     * Never read; the field only keeps a reference to the view model type.
     */
    static AnswerViewModel keepFieldType;
}
