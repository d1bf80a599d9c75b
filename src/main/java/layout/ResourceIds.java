/*
 * Holds one integer constant, exposed as a public static field.
 */
package layout;

public final class ResourceIds {
    public static final int resourceId = 2131361958;
}
