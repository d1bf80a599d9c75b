/*
 * Declares an empty final class with no fields or methods.
 */
package com.prinotix.smartcart.ui.screens.commonviews;

public final class CommonViewsHolder {
}
