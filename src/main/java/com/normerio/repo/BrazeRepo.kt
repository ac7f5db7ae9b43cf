/*
 * Creates and deletes message schedules on the messaging hub. Each request body goes straight to
 * the client, and the call is wrapped in safeApiCall, so callers get an ApiResult rather than a
 * raw response.
 */
package com.normerio.repo

import com.normerio.domain.model.braze.CreateSchedule
import com.normerio.domain.model.braze.MessageSchedule
import com.normerio.network.bodyhelpers.braze.CreateScheduleBody
import com.normerio.network.bodyhelpers.braze.DeleteScheduleBody
import com.normerio.network.retrofit.ApiResult
import com.normerio.network.retrofit.MessagingHubClient
import com.normerio.network.retrofit.safeApiCall

/** Message schedules kept by the messaging hub. */
class BrazeRepo(private val messagingHubClient: MessagingHubClient) {
    suspend fun createSchedule(body: CreateScheduleBody): ApiResult<CreateSchedule> =
        safeApiCall { messagingHubClient.createSchedule(body) }

    /**
     * The success type is nullable, so a successful delete may come back with no schedule in it.
     */
    suspend fun deleteSchedule(body: DeleteScheduleBody): ApiResult<MessageSchedule?> =
        safeApiCall { messagingHubClient.deleteSchedule(body) }
}
