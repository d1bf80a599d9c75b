/*
 * Singleton standing for an empty result; toString returns a fixed Kotlin Unit name.
 */
package app.util;

public final class UnitObject {
    public static final UnitObject INSTANCE = new UnitObject();

    private UnitObject() {}

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
