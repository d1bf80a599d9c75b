/*
 * Final, empty subclass of BaseNode that declares no members of its own.
 */
package app.util;

public final class ExtraNode extends BaseNode {}
