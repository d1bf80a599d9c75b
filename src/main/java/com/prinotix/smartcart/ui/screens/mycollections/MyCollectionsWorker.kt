/*
 * Runs as a background WorkManager job that deletes one collection. It reads the collection id
 * from its input data and sends a delete request through the repository. It reports success once
 * the returned flow has completed.
 */
package com.prinotix.smartcart.ui.screens.mycollections

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.prinotix.smartcart.data.repositories.mycollection.CollectionRequest
import com.prinotix.smartcart.data.repositories.mycollections.MyCollectionsRepository

class MyCollectionsWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val myCollectionsRepository: MyCollectionsRepository,
) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        Log.e("MyCollectionsWorker", "doWork")
        // Without a "collectionId" entry the work ends as failed and no request is made.
        val collectionId = inputData.getString("collectionId") ?: return Result.failure()
        Log.e("MyCollectionsWorker", collectionId)

        // The empty collect drains the flow, so doWork suspends until the flow finishes. Any
        // exception the flow throws propagates out of doWork.
        myCollectionsRepository.deleteCollection(
            CollectionRequest(
                collection_id = collectionId
            )
        ).collect { }

        return Result.success()
    }

    companion object {
        /**
         * Holds this worker's fully qualified class name as a constant string.
         */
        const val WORK_NAME = "com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsWorker"
    }
}
