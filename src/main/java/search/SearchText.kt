/*
 * The query is Compose state that starts empty: composables that read it subscribe to it, and each
 * write recomposes them.
 */
package search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The text typed into a search field; a change recomposes the field that shows it.
 */
class SearchText {
    var query by mutableStateOf("")
}
