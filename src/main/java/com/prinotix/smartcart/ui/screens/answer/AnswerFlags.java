/*
 * Reports the answer feature switch as on, because isEnabled always returns true.
 */
package com.prinotix.smartcart.ui.screens.answer;

public final class AnswerFlags {
    public static boolean isEnabled() {
        return true;
    }
}
