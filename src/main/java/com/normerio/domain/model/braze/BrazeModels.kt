package com.normerio.domain.model.braze

/** A Braze content card as the home screen shows it. */
data class ContentCardData(
    val id: String,
    val messageTitle: String?,
    val cardDescription: String?,
    val imageUrl: String?,
    val buttonTitle: String?,
    val clickUrl: String?
)

/** A message scheduled by the messaging hub, e.g. a reservation reminder. */
data class CreateSchedule(val scheduleId: String, val sendAt: String)

/** The reply to a schedule deletion; scheduleId is the one removed. */
data class MessageSchedule(val scheduleId: String, val message: String?)

/** The reply to a Braze user deletion: how many users were deleted. */
data class DeleteUserBraze(val deleted: Int, val message: String?)
