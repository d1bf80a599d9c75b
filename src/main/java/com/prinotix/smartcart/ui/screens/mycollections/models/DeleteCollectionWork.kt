/*
 * Runs a WorkManager job that deletes the collection whose id arrives under
 * "COLLECTION_ID_WORKER". The id becomes a CollectionRequest, and the repository's delete flow is
 * collected on the IO dispatcher. The job reports success after the flow finishes, or failure when
 * no id was supplied.
 */
package com.prinotix.smartcart.ui.screens.mycollections.models

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.prinotix.smartcart.data.repositories.mycollection.CollectionRequest
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCollectionWork(
    private val appContext: Context,
    private val workerParameters: WorkerParameters,
    val myCollectionsRepository: MyCollectionsRepository
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        // A missing id skips the let block, so the elvis returns failure without touching the
        // repository.
        return inputData.getString("COLLECTION_ID_WORKER")
            ?.let { collectionId ->
                withContext(Dispatchers.IO) {
                    Log.e("DeleteCollectionWork", "withContext")

                    myCollectionsRepository.deleteCollection(
                        CollectionRequest(
                            collection_id = collectionId
                        )
                    ).collect {
                        // Results are ignored; the flow is only drained.
                    }
                }

                Result.success()
            } ?: Result.failure()
    }
}
