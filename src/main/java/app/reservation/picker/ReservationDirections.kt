/*
 * Builds the navigation actions for the reservation flow: each companion factory wraps its
 * argument in a private NavDirections class that pairs a fixed id with a Bundle built anew
 * whenever arguments is read. Home and the reservation form use ActionOnlyNavDirections and carry
 * no arguments. In the wrapper classes, equals and hashCode follow the wrapped argument, so two
 * actions built from equal arguments compare equal. Each wrapper's toString names the action and
 * its argument.
 */
package app.reservation.picker

import android.os.Bundle
import android.os.Parcelable
import com.normerio.R
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.reservation.PickerSelectionDetails
import java.io.Serializable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Factory for this screen's navigation actions. Each action pairs the fixed actionId
 * with the Bundle built by getArguments().
 */
class ReservationDirections {

    /**
     * Named companion, so callers write ReservationDirections.contactInfoAction(...) with no
     * instance; each factory returns a new object on every call.
     */
    companion object ActionFactory {
        /**
         * A null profile is accepted and is written into the Bundle as a null value under the
         * userProfileDetails key.
         */
        fun contactInfoAction(userProfileDetails: UserProfileDetails?): NavDirections {
            return ContactInfoAction(userProfileDetails)
        }

        /**
         * The entry point cannot be null, unlike the other factories' arguments.
         */
        fun editLocationsAction(entryPoint: LocationEntryPoint): NavDirections {
            return EditLocationsAction(entryPoint)
        }

        /**
         * Party size, special occasion and time slots take the same PickerSelectionDetails and
         * write it under the same key; only the action class, and so the id, differs.
         */
        fun partySizeSelectionAction(selectionPickerDetails: PickerSelectionDetails?): NavDirections {
            return PartySizeSelectionAction(selectionPickerDetails)
        }

        /**
         * Unlike the other factories, this takes no argument and uses no private action class
         * here: its id is action_global_home's (pinned in public.xml), which goes home.
         */
        fun homeAction(): NavDirections {
            // ActionOnlyNavDirections gives an empty argument Bundle, so nothing from this flow is
            // passed home.
            return ActionOnlyNavDirections(R.id.action_global_home)
        }

        fun specialOccasionSelectionAction(selectionPickerDetails: PickerSelectionDetails?): NavDirections {
            return SpecialOccasionSelectionAction(selectionPickerDetails)
        }

        /** The booking system's reservation form, for the restaurant the location screens staged. */
        fun toReservationHome(): NavDirections = ActionOnlyNavDirections(R.id.reservationHomeFragment)

        fun timeSlotsSelectionAction(selectionPickerDetails: PickerSelectionDetails?): NavDirections {
            return TimeSlotsSelectionAction(selectionPickerDetails)
        }
    }

    /**
     * Its details default to null, matching the nullable factory parameter.
     */
    private class ContactInfoAction(private val details: UserProfileDetails? = null) : NavDirections {
        override val actionId: Int = R.id.action_contactInfo

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ContactInfoAction) {
                return false
            }
            // Compares with the profile's equals, treating two nulls as equal; hashCode below maps
            // null to 0 so equal actions hash alike.
            return if (this.details != other.details) false else true
        }

        override val arguments: Bundle get() {
            val result: Bundle = Bundle()
            // Checked on every read: a Parcelable UserProfileDetails is stored as Parcelable,
            // otherwise a Serializable one is stored as Serializable; a type that is neither
            // leaves the Bundle empty without an error.
            if (Parcelable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
                result.putParcelable("userProfileDetails", this.details as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
                result.putSerializable("userProfileDetails", this.details as Serializable?)
            }
            return result
        }

        override fun hashCode(): Int {
            val details: UserProfileDetails? = this.details
            return if (details != null) details.hashCode() else 0
        }

        /**
         * Includes the profile's own toString output, or the text null when there is no profile.
         */
        override fun toString(): String {
            return "ContactInfoAction(userProfileDetails=" + this.details + ")"
        }
    }

    private class EditLocationsAction(private val entryPoint: LocationEntryPoint) : NavDirections {
        /**
         * Unlike the other actions, this id is written as a literal number rather than an R.id
         * reference.
         */
        override val actionId: Int = 2131362493

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is EditLocationsAction) {
                return false
            }
            // Equal only when both hold the very same entryPoint instance, since the check is by
            // reference.
            return if (this.entryPoint !== other.entryPoint) false else true
        }

        override val arguments: Bundle get() {
            val result: Bundle = Bundle()
            // Same Parcelable-then-Serializable order as the other actions, but a type that is
            // neither throws UnsupportedOperationException; an enum passes, since every Java enum
            // is Serializable.
            if (Parcelable::class.java.isAssignableFrom(LocationEntryPoint::class.java)) {
                result.putParcelable("entryPoint", this.entryPoint as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(LocationEntryPoint::class.java)) {
                    throw UnsupportedOperationException(LocationEntryPoint::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putSerializable("entryPoint", this.entryPoint as Serializable)
            }
            return result
        }

        override fun hashCode(): Int {
            return this.entryPoint.hashCode()
        }

        override fun toString(): String {
            return "EditLocationsFragment(entryPoint=" + this.entryPoint + ")"
        }
    }

    /**
     * Opens the party-size picker; a null details value still produces a Bundle holding the
     * selectionPickerDetails key.
     */
    private class PartySizeSelectionAction(private val details: PickerSelectionDetails? = null) : NavDirections {
        override val actionId: Int = R.id.partySizeSelection

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PartySizeSelectionAction) {
                return false
            }
            return if (this.details != other.details) false else true
        }

        /**
         * Built fresh on each read, so changes made to a returned Bundle do not reach later reads.
         */
        override val arguments: Bundle get() {
            val result: Bundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                result.putParcelable("selectionPickerDetails", this.details as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                result.putSerializable("selectionPickerDetails", this.details as Serializable?)
            }
            return result
        }

        override fun hashCode(): Int {
            val details: PickerSelectionDetails? = this.details
            return if (details != null) details.hashCode() else 0
        }

        override fun toString(): String {
            return "PartySizeSelection(selectionPickerDetails=" + this.details + ")"
        }
    }

    /**
     * Same shape as PartySizeSelectionAction; only the id and the toString label differ.
     */
    private class SpecialOccasionSelectionAction(private val details: PickerSelectionDetails? = null) : NavDirections {
        override val actionId: Int = R.id.specialOccasionSelection

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SpecialOccasionSelectionAction) {
                return false
            }
            return if (this.details != other.details) false else true
        }

        override val arguments: Bundle get() {
            val result: Bundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                result.putParcelable("selectionPickerDetails", this.details as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                result.putSerializable("selectionPickerDetails", this.details as Serializable?)
            }
            return result
        }

        override fun hashCode(): Int {
            val details: PickerSelectionDetails? = this.details
            return if (details != null) details.hashCode() else 0
        }

        override fun toString(): String {
            return "SpecialOccasionSelection(selectionPickerDetails=" + this.details + ")"
        }
    }

    /**
     * Same shape again for the time-slot picker, with its own id.
     */
    private class TimeSlotsSelectionAction(private val details: PickerSelectionDetails? = null) : NavDirections {
        override val actionId: Int = R.id.timeSlotsSelection

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TimeSlotsSelectionAction) {
                return false
            }
            return if (this.details != other.details) false else true
        }

        override val arguments: Bundle get() {
            val result: Bundle = Bundle()
            if (Parcelable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                result.putParcelable("selectionPickerDetails", this.details as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(PickerSelectionDetails::class.java)) {
                result.putSerializable("selectionPickerDetails", this.details as Serializable?)
            }
            return result
        }

        override fun hashCode(): Int {
            val details: PickerSelectionDetails? = this.details
            // Null details hash to 0, consistent with equals treating two nulls as equal.
            return if (details != null) details.hashCode() else 0
        }

        override fun toString(): String {
            return "TimeSlotsSelection(selectionPickerDetails=" + this.details + ")"
        }
    }
}
