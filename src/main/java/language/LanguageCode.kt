/*
 * Lists the same four languages as Language, by code only.
 */
package language

/** The languages the app speaks, by their ISO 639-1 code. */
enum class LanguageCode(val code: String) {
    ENGLISH("en"),
    RUSSIAN("ru"),
    SPANISH("es"),
    PORTUGUESE("pt"),
}
