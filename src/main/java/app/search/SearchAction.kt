/*
 * Closed set of search events, so a when over SearchAction can cover every case without an else
 * branch. Actions with data carry typed text, a suggestion, a query or a SearchEntity; the others
 * are singleton objects.
 */
package app.search

import com.prinotix.smartcart.data.repositories.search.SearchEntity

sealed class SearchAction
{
    class TextChangeAction(val value: String) : SearchAction() { }

    class SuggestionAction(val value: String) : SearchAction() { }


    class EntityClickAction(val searchEntity: SearchEntity) : SearchAction() { }

    object SearchSubmitAction: SearchAction() { }

    object DismissAction: SearchAction() { }

    object ClearAction: SearchAction() { }

    object RetryAction: SearchAction() { }

    object BackAction: SearchAction() { }

    // The actions the search view model handles.
    class ValueSearch(val query: String) : SearchAction() { }

    class DeleteHistoryItem(val entity: SearchEntity) : SearchAction() { }

    object NextCollectionPage: SearchAction() { }

    object NextProductPage: SearchAction() { }

    object ShowAllProducts: SearchAction() { }

    object CloseAllProducts: SearchAction() { }

    object DeleteSearchHistory: SearchAction() { }

    object ClearSearch: SearchAction() { }
}
