package com.seldara.cosmicrewards.workManager

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.campaigns.filter.SuppressedBundleInserter
import app.cyrenor.SuppressedBundleIdsUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Marks the campaigns that should be hidden as suppressed: content-locking campaigns through
 * SuppressedBundleIdsUseCase, the others through SuppressedBundleInserter.
 */
@HiltWorker
class UpdateSuppressedCampaignsWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val suppressedBundleIdsUseCase: SuppressedBundleIdsUseCase,
    private val suppressedBundleInserter: SuppressedBundleInserter,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val shouldClearBundleIds = inputData.getBoolean("should_clear_bundle_ids", false)
        if (inputData.getBoolean("is_lanratix", false)) {
            suppressedBundleIdsUseCase.suppressBundleIds(shouldClearBundleIds)
        } else {
            suppressedBundleInserter.insertSuppressedBundleIds(shouldClearBundleIds)
        }
        return Result.success()
    }

    companion object {
        fun enqueue(context: Context, shouldClearBundleIds: Boolean, isLanraTix: Boolean) {
            val request = OneTimeWorkRequestBuilder<UpdateSuppressedCampaignsWorker>()
                .setInputData(
                    workDataOf(
                        "should_clear_bundle_ids" to shouldClearBundleIds,
                        "is_lanratix" to isLanraTix,
                    ),
                )
                .build()
            WorkManager.getInstance(context)
                .beginUniqueWork(UpdateSuppressedCampaignsWorker::class.java.name, ExistingWorkPolicy.REPLACE, request)
                .enqueue()
        }

        /** After an install: refreshes the campaigns, then suppresses. */
        fun schedule(context: Context) {
            enqueue(context, shouldClearBundleIds = true, isLanraTix = false)
        }
    }
}
