/*
 * Turns campaigns into TrackableCampaign records and drives a periodic ticker for TrackerService.
 * tickerFlow emits once after the initial delay, then once per interval while
 * PermissionStateManager reports all permissions, and stops the service when it does not.
 * runSecondTicker stamps each tick with the current time and hands its second to onTick on
 * Dispatchers.Default, launched in the caller's scope so that cancelling that scope ends it.
 */
package com.seldara.cosmicrewards.services

import android.content.Context
import app.campaign.TrackableCampaign
import app.permissions2.PermissionStateManager
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Converts a campaign to its trackable record.
 */
fun Campaign.toStatus(): TrackableCampaign = this.toTrackingRecord()

internal fun runSecondTicker(
    intervalMillis: Long,
    initialDelayMillis: Long = 0,
    onTick: ((second: Int) -> Unit)? = null,
    scope: CoroutineScope,
    context: Context,
    service: TrackerService,
) {
    tickerFlow(
        intervalMillis = intervalMillis,
        initialDelayMillis = initialDelayMillis,
        context = context,
        service = service,
    ).map {
        // The time is read when a tick is processed, so onTick receives the second-of-minute, 0 to
        // 59, of processing time.
        val localDateTime = LocalDateTime.now()
        localDateTime
    }.cancellable().conflate().onEach {
        onTick?.invoke(it.second)
    }.flowOn(Dispatchers.Default)
        .launchIn(scope)
}

private fun tickerFlow(
    intervalMillis: Long,
    initialDelayMillis: Long,
    context: Context,
    service: TrackerService,
): Flow<Unit> =
    flow {
        delay(initialDelayMillis)
        // The first tick is sent before any permission check.
        emit(Unit)
        delay(intervalMillis)
        // Keeps ticking until a required permission is revoked
        while (true) {
            if (!PermissionStateManager.hasAllPermissions(context)) {
                // The service is stopped before the flow completes, and completing the flow also
                // ends the launched job.
                service.stopTrackerService()
                break
            }
            emit(Unit)
            delay(intervalMillis)
        }
    }

/**
 * isInstalled is true exactly when an install record exists; installId and installChannel are null
 * otherwise.
 */
private fun Campaign.toTrackingRecord(): TrackableCampaign =
    TrackableCampaign(
        id = this.id,
        bundleId = this.app.bundleId,
        appId = this.app.id,
        isInstalled =
            this
                .install != null,
        installId = this.install?.id,
        installChannel = this.install?.channel,
    )
