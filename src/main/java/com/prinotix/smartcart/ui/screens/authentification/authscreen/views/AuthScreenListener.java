/*
 * Single-method callback, whose onAction takes no arguments and returns nothing.
 */
package com.prinotix.smartcart.ui.screens.authentification.authscreen.views;

public interface AuthScreenListener {
    void onAction();
}
