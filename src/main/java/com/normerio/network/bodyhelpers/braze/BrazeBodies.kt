package com.normerio.network.bodyhelpers.braze

/** Schedules a message to a user at sendAt (ISO-8601), with the properties the message shows. */
data class CreateScheduleBody(
    val externalUserId: String,
    val campaignId: String,
    val sendAt: String,
    val properties: Map<String, String> = emptyMap()
)

data class DeleteScheduleBody(val scheduleId: String)

data class DeleteUserBrazeBody(val externalIds: List<String>)
