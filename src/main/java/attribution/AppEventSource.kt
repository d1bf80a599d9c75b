package attribution

enum class AppEventSource {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    companion object {

        /** Maps a raw source string to its value, falling back to OTHER. */
        fun fromRawValue(rawValue: String): AppEventSource {
            // The raw value "CUSTOM_APP_EVENTS" maps to CUSTOM, unlike the constant's name.
            // Matching is exact and case-sensitive, so any other string, including an empty one,
            // gives OTHER.
            if (rawValue == "MOBILE_APP_INSTALL") {
                return MOBILE_APP_INSTALL
            } else if (rawValue == "CUSTOM_APP_EVENTS") {
                return CUSTOM
            }
            return OTHER
        }
    }
}
