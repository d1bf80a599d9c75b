/*
 * Picks which of three states a screen's list area renders.
 */
package content

/**
 * What a screen's list area shows: a spinner while it loads, the list, or the empty state.
 */
enum class ContentType {
    Loading,
    ShowList,
    Empty
}
