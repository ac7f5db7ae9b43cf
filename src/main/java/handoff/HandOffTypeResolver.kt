package handoff

import com.normerio.domain.model.HandOffType

/** The hand-off a new basket starts with at a store. */
object HandOffTypeResolver {
    /** Curbside where the store offers it and the app has it on, or where pickup is not offered; else pickup. */
    fun resolve(canPickup: Boolean, supportsCurbside: Boolean, curbsideEnabled: Boolean): HandOffType =
        if (supportsCurbside && curbsideEnabled || !canPickup) HandOffType.CURBSIDE else HandOffType.PICKUP
}
