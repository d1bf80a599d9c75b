/*
 * Final class with no members; only its implicit default constructor exists.
 */
package com.prinotix.smartcart.app;

public final class EmptyAppConfig {}
