/*
 * Final, empty subclass of BaseHolder that adds no state or behaviour.
 */
package app.util;

public final class DefaultNode extends BaseHolder {}
