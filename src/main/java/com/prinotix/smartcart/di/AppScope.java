/*
 * Final class with no members; only its type name is present.
 */
package com.prinotix.smartcart.di;

public final class AppScope {
}
