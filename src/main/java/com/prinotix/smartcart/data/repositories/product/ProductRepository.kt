/*
 * Wraps each remote product call in a cold flow that emits the call's ApiResult only once
 * collected; save and update first emit an EmptyResult, and three of the five methods move the
 * request onto the IO dispatcher.
 */
package com.prinotix.smartcart.data.repositories.product

import collection.UpdateCollectionRequest
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryRequest
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import saveproduct.SaveProductRequest

class ProductRepository(val remoteDataSource: RemoteDataSource): BaseApiResponse() {

    /**
     * With no flowOn here, the remote call runs in the collector's coroutine context.
     */
    suspend fun getItemInfo(getItemRequest: ItemCollectionRequest) : Flow<ApiResult<GetItemResponse>> {
        return flow {
            emit(safeApiCall {
                remoteDataSource.getItemInfo(getItemRequest)
            })
        }
    }

    /**
     * Like getItemInfo, this runs on whatever dispatcher collects the flow.
     */
    suspend fun getOffer(offerRequest: OfferRequest) : Flow<ApiResult<OfferResponse>> {
        return flow {
            emit(safeApiCall {
                remoteDataSource.getOffer(offerRequest)
            })
        }
    }

    /**
     * flowOn(Dispatchers.IO) moves only the upstream emit and call; collectors still receive
     * values in their own context.
     */
    suspend fun getPriceHistory(priceHistoryRequest: PriceHistoryRequest) : Flow<ApiResult<PriceHistoryResponse>> {
        return flow {
            emit(safeApiCall {
                remoteDataSource.getPriceHistory(priceHistoryRequest)
            })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun saveProduct(saveProductRequest: SaveProductRequest) : Flow<ApiResult<Any>> {
        return flow {
            // Collectors see this EmptyResult before the network call starts, then the call's
            // wrapped result.
            emit(ApiResult.EmptyResult())
            emit(safeApiCall {
                remoteDataSource.saveProduct(saveProductRequest)
            })
        }.flowOn(Dispatchers.IO)
    }

    suspend fun updateCollection(updateCollectionRequest: UpdateCollectionRequest) : Flow<ApiResult<Any>> {
        return flow {
            // Same two-step emission as saveProduct.
            emit(ApiResult.EmptyResult())
            emit(safeApiCall {
                remoteDataSource.updateCollection(updateCollectionRequest)
            })
        }.flowOn(Dispatchers.IO)
    }

}
