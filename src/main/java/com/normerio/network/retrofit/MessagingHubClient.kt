/*
 * Declares the messaging hub's two POST calls, one creating a message schedule and one deleting
 * it, each answered with a domain model parsed straight from the reply.
 */
package com.normerio.network.retrofit

import com.normerio.domain.model.braze.CreateSchedule
import com.normerio.domain.model.braze.MessageSchedule
import com.normerio.network.bodyhelpers.braze.CreateScheduleBody
import com.normerio.network.bodyhelpers.braze.DeleteScheduleBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The messaging hub, which schedules Braze messages such as reservation reminders. */
interface MessagingHubClient {
    @POST("schedules/create")
    suspend fun createSchedule(@Body body: CreateScheduleBody): Response<CreateSchedule>

    @POST("schedules/delete")
    suspend fun deleteSchedule(@Body body: DeleteScheduleBody): Response<MessageSchedule>
}
