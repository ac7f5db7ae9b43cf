package com.normerio.domain.model.reservation

import com.normerio.domain.model.loyalty.TimeSlots
import java.io.Serializable

/** Which value a picker screen chooses. */
enum class PickerType { PARTY_SIZE, TIME_SLOTS, SPECIAL_OCCASION }

/** What a picker screen shows: the restaurant, the kind of picker, the current value and, for times, the slots; a special-reservation picker's labels. */
data class PickerSelectionDetails(
    val storeName: String?,
    val address: String?,
    val telephone: String?,
    val typeSelection: PickerType,
    val selectionPickerValue: String?,
    val timeSlots: TimeSlots? = null,
    val values: List<String>? = null
) : Serializable
