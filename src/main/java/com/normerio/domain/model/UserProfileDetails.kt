/*
 * Carries the guest's four contact fields between screens by writing them to a Parcel and reading
 * them back in the same order.
 */
package com.normerio.domain.model

import android.os.Parcel
import android.os.Parcelable

/** The signed-in guest's contact details, passed between screens as a fragment result. */
data class UserProfileDetails(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phoneNumber: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes firstName, lastName, email, then phoneNumber. createFromParcel reads them in this
        // same order, or the fields would swap. A null field reads back as null.
        listOf(firstName, lastName, email, phoneNumber).forEach(dest::writeString)
    }

    companion object CREATOR : Parcelable.Creator<UserProfileDetails> {
        override fun createFromParcel(source: Parcel) =
            UserProfileDetails(source.readString(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<UserProfileDetails>(size)
    }
}
