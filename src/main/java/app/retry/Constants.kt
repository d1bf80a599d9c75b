/*
 * Declares an empty class whose only member is an empty companion object, which extensions can
 * target.
 */
package app.retry

class Constants {
    companion object
}
