/*
 * Reads the payment screen's navigation arguments from a Bundle into a data class whose only
 * field, an optional user profile, defaults to null.
 */
package com.normerio.ui.payment

import android.os.Bundle
import android.os.Parcelable
import com.normerio.domain.model.UserProfileDetails
import java.io.Serializable
import kotlin.jvm.JvmStatic
import androidx.navigation.NavArgs

data class PaymentFragmentArgs(
    val userProfileDetails: UserProfileDetails? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentFragmentArgs {
            // Sets the class loader so the bundle can rebuild the profile's own class when it
            // unparcels.
            bundle.classLoader = PaymentFragmentArgs::class.java.classLoader
            val __userProfileDetails : UserProfileDetails?
            if (bundle.containsKey("userProfileDetails")) {
                if (Parcelable::class.java.isAssignableFrom(UserProfileDetails::class.java) ||
                    Serializable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
                    __userProfileDetails = bundle.get("userProfileDetails") as UserProfileDetails?
                } else {
                    throw UnsupportedOperationException(UserProfileDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __userProfileDetails = null
            }
            return PaymentFragmentArgs(__userProfileDetails)
        }
}
}
