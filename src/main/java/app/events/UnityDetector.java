package app.events;

import kotlin.text.StringsKt;

public final class UnityDetector {

    public static final UnityDetector INSTANCE = new UnityDetector();

    private static volatile String engineName;

    private UnityDetector() {
    }

    public static final String getEngineName() {
        return engineName;
    }

    public static final boolean isUnityEngine() {
        // engineName is volatile and read once into a local, so the null check and the startsWith test
        // see the same value.
        String str = engineName;
        return str != null && StringsKt.startsWith(str, "Unity.", false);
    }
}
