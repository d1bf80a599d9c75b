/*
 * A Room row of the search history; itemId 0 lets Room assign the key on insert.
 */
package com.prinotix.smartcart.data.repositories.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored query of the search history (table search_entity).
 */
@Entity(tableName = SearchEntity.TABLE_NAME)
data class SearchEntity(
    @PrimaryKey(autoGenerate = true) val itemId: Long = 0,
    @ColumnInfo(name = "search_query") val searchQuery: String
) {
    /** Builds a new history entry for a query; the database gives it its id. */
    constructor(search: String) : this(searchQuery = search)

    /**
     * A getter with no backing field, so Room stores no second column for it.
     */
    val query: String get() = searchQuery

    companion object {
        const val TABLE_NAME = "search_entity"
    }
}
