/*
 * App languages, each with its two-letter code.
 */
package pl.norririo.library.kotlinUtils.languages

enum class Language(val languageCode: String) {
    POLISH("pl"),
    ENGLISH("en"),
}
