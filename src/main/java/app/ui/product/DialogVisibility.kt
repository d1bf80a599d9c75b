/*
 * Three cases, so a when over them covers all of them without an else.
 */
package app.ui.product

/**
 * What a screen's content area shows: the content, a loading view, or nothing yet.
 */
enum class DialogVisibility {
    Show,
    Loading,
    Empty
}
