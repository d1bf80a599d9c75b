/*
 * Wraps each remote product or collection call in a cold flow that first emits an empty result,
 * then whatever safeApiCall returns for the data-source call. Nothing is sent until a collector
 * starts the flow, and each new collection sends the request again.
 */
package com.prinotix.smartcart.data.repositories.addproduct

import collection.CreateCollectionRequest
import collection.UpdateCollectionRequest
import itemparams.ItemParamsRequest
import productinfo.ProductInfoRequest
import saveproduct.SaveProductRequest
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.common.network.BaseApiResponse
import com.prinotix.smartcart.data.RemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AddProductRepository
constructor(private val remoteDataSource: RemoteDataSource) : BaseApiResponse() {
    // With no flowOn, both emits and the remote call run in the collecting coroutine's context;
    // updateCollection behaves the same way.
    suspend fun createCollection(createCollectionRequest: CreateCollectionRequest) = flow {
        emit(ApiResult.EmptyResult())
        emit(
            safeApiCall {
                remoteDataSource.createCollection(createCollectionRequest)
            }
        )
    }

    // flowOn(Dispatchers.IO) runs the emits and the remote call above it on the IO pool, while the
    // collector keeps its own context.
    suspend fun getProductInfo(startTrackRequest: ProductInfoRequest) = flow {
        emit(ApiResult.EmptyResult())
        emit(
            safeApiCall {
                remoteDataSource.getProductInfo(startTrackRequest)
            }
        )
    }.flowOn(Dispatchers.IO)

    suspend fun saveProduct(
        saveProductRequest: SaveProductRequest
    ) = flow {
        emit(ApiResult.EmptyResult())
        emit(
            safeApiCall {
                remoteDataSource.saveProduct(saveProductRequest)
            }
        )
    }.flowOn(Dispatchers.IO)

    // Not marked suspend, but it behaves like the others, since calling any of them only builds
    // the flow.
    fun changeSettingsProduct(itemParamsRequest: ItemParamsRequest) = flow {
        emit(ApiResult.EmptyResult())
        emit(
            safeApiCall {
                remoteDataSource.changeSettingsProduct(itemParamsRequest)
            }
        )
    }.flowOn(Dispatchers.IO)

    suspend fun updateCollection(updateCollectionRequest: UpdateCollectionRequest) = flow {
        emit(ApiResult.EmptyResult())
        emit(
            safeApiCall {
                remoteDataSource.updateCollection(updateCollectionRequest)
            }
        )
    }
}
