/*
 * Keeps a local search history through the DAO and runs remote collection and product searches,
 * wrapping each in safeApiCall and emitting it as a Flow on the IO dispatcher. Saving goes through
 * insertSearchQuery, which reads the whole stored list first to drop repeats. Each delete returns
 * a Flow that emits Unit once the DAO call has returned. The alias methods at the end forward to
 * these, so the paged ones use the default sort strings.
 */
package com.prinotix.smartcart.data.repositories.search

import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchRepository(val remoteDataSource: RemoteDataSource, private val searchDao: SearchDao) : BaseApiResponse() {
    /**
     * Nothing runs until the flow is collected, and the single Unit arrives only after deleteAll
     * returns, so a collector can treat it as completion.
     */
    suspend fun deleteHistory(): Flow<Unit> = flow<Unit> {
        searchDao.deleteAll()

        emit(Unit)
    }.flowOn(Dispatchers.IO)

    suspend fun deleteHistoryItem(searchEntity: SearchEntity): Flow<Unit> = flow<Unit> {
        searchDao.delete(searchEntity)

        emit(Unit)
    }.flowOn(Dispatchers.IO)

    suspend fun getAll() = searchDao.getAll()

    suspend fun insertSearchQuery(searchEntity: SearchEntity) {
        // Loads every stored entry and compares queries with exact, case-sensitive equality, so
        // "milk" and "Milk" are both kept.
        val list = getAll()
        // Skip queries that are already stored in the history
        for (item in list) {
            if (item.query == searchEntity.query) {
                return
            }
        }
        searchDao.insert(searchEntity)
    }

    suspend fun searchCollections(searchRequest: SearchRequest) = flow {
        // EmptyResult goes out first, so collectors get a state before the network result arrives.
        emit(ApiResult.EmptyResult())
        emit(safeApiCall {
            remoteDataSource.searchCollections(searchRequest)
        })
    }.flowOn(Dispatchers.IO)

    suspend fun searchCollectionsPage(
        searchRequest: SearchRequest,
        page: Int,
        sort: String = "collections"
    ) = flow {
        emit(safeApiCall {
            remoteDataSource.searchCollectionsPage(searchRequest, page, sort)
        })
    }.flowOn(Dispatchers.IO)

    suspend fun searchProductsPage(
        searchRequest: SearchRequest,
        page: Int,
        sort: String = "items"
    ) = flow {
        emit(safeApiCall {
            remoteDataSource.searchProductsPage(searchRequest, page, sort)
        })
    }.flowOn(Dispatchers.IO)

    // The names the search view model calls, over the same endpoints and DAO.
    suspend fun getSearchHistory() = getAll()

    suspend fun saveSearch(searchEntity: SearchEntity) = insertSearchQuery(searchEntity)

    suspend fun searchAll(query: SearchRequest) = searchCollections(query)

    suspend fun searchCollections(query: SearchRequest, page: Int) = searchCollectionsPage(query, page)

    suspend fun searchProducts(query: SearchRequest, page: Int) = searchProductsPage(query, page)

    suspend fun deleteSearchItem(searchEntity: SearchEntity) = deleteHistoryItem(searchEntity)

    suspend fun clearSearchHistory() = deleteHistory()
}
