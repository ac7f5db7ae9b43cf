/*
 * Builds the navigation requests used to leave the bag screen. The companion's factory functions
 * are the only way to get them, because the outer constructor and three of the action classes are
 * private. Each private action pairs a fixed action id with a Bundle built on demand from its own
 * fields. Each also defines equals and hashCode over those same fields, so two requests carrying
 * equal data compare equal. Curbside selection and location entry are delegated to
 * SignUpRequestFactory, and the self-navigation carries no arguments.
 */
package app.bag

import android.os.Bundle
import android.os.Parcelable
import com.normerio.R
import com.normerio.SignUpRequestFactory
import com.normerio.domain.model.LocationEntryPoint
import com.normerio.domain.model.UserProfileDetails
import com.normerio.domain.model.productdetail.BasketProductDefaults
import java.io.Serializable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class BagFragmentDirections private constructor() {
    /**
     * Opens product details for a bag line, carrying the product id and optional basket defaults
     * for that product.
     */
    private class ActionBagToProductDetails(private val productId: Long, private val basketProductData: BasketProductDefaults?) : NavDirections {
        override val actionId = R.id.actionBagFragment_to_productDetailsFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so callers never share or mutate a cached
                // copy.
                val result = Bundle()
                result.putLong("productId", this.productId)
                // The check runs on the declared class, not on the value, so the branch is fixed
                // for every call and a null value is still stored under the key. Parcelable is
                // tried first, so a type implementing both interfaces goes in as Parcelable. If
                // the type implements neither, the key is left out of the Bundle entirely.
                if (Parcelable::class.java.isAssignableFrom(BasketProductDefaults::class.java)) {
                    result.putParcelable("basketProductData",
                            this.basketProductData as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(BasketProductDefaults::class.java)) {
                    result.putSerializable("basketProductData",
                            this.basketProductData as Serializable?)
                }
                return result
            }

        override fun hashCode(): Int {
            var result = productId.hashCode()
            // Combines both fields with the usual 31 multiplier, and null data adds 0. For
            // example, productId 5 with no data gives 5 * 31 + 0 = 155.
            result = result * 31 + (basketProductData?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as ActionBagToProductDetails

            if (productId != other.productId) return false
            if (basketProductData != other.basketProductData) return false

            return true
        }

        override fun toString(): String {
            return "ActionBagFragmentToProductDetailsFragment(productId=$productId, basketProductData=$basketProductData)"
        }
    }

    /**
     * Requests the contact-info destination with an optional profile, which defaults to null.
     */
    private class ContactInfoAction(private val userProfileDetails: UserProfileDetails? = null) : NavDirections {
        override val actionId = R.id.action_contactInfo

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Uses the same type-based rule as the product-details action, under the key
                // userProfileDetails.
                if (Parcelable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
                    result.putParcelable("userProfileDetails", this.userProfileDetails as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
                    result.putSerializable("userProfileDetails", this.userProfileDetails as Serializable?)
                }
                return result
            }

        override fun hashCode(): Int {
            // An action without a profile hashes to 0.
            return userProfileDetails?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass means a ContactInfoAction never equals a PaymentAction, even
            // when both hold the same profile.
            if (other == null || javaClass != other.javaClass) return false

            other as ContactInfoAction

            return userProfileDetails == other.userProfileDetails
        }

        override fun toString(): String {
            return "ContactInfoAction(userProfileDetails=$userProfileDetails)"
        }
    }

    /**
     * Has the same shape as ContactInfoAction and differs only in its action id and class
     * identity.
     */
    private class PaymentAction(private val userProfileDetails: UserProfileDetails? = null) : NavDirections {
        override val actionId = R.id.action_payment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
                    result.putParcelable("userProfileDetails", this.userProfileDetails as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
                    result.putSerializable("userProfileDetails", this.userProfileDetails as Serializable?)
                }
                return result
            }

        override fun hashCode(): Int {
            return userProfileDetails?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as PaymentAction

            return userProfileDetails == other.userProfileDetails
        }

        override fun toString(): String {
            return "PaymentAction(userProfileDetails=$userProfileDetails)"
        }
    }

    companion object {
        fun toProductDetails(productId: Long, basketProductData: BasketProductDefaults? = null): NavDirections {
            return ActionBagToProductDetails(productId, basketProductData)
        }

        fun toContactInfo(userProfileDetails: UserProfileDetails? = null): NavDirections {
            return ContactInfoAction(userProfileDetails)
        }

        /**
         * Both this and locationEntry return whatever SignUpRequestFactory builds, with no
         * bag-specific arguments added.
         */
        fun curbsideSelection(selectCurbside: Boolean = false): NavDirections {
            return SignUpRequestFactory.toCurbsideSelection(selectCurbside)
        }

        fun locationEntry(entryPoint: LocationEntryPoint): NavDirections {
            return SignUpRequestFactory.toLocationEntry(entryPoint)
        }

        /**
         * Unlike toContactInfo, the profile has no default here, so callers must pass it
         * explicitly, even if only as null.
         */
        fun toPayment(userProfileDetails: UserProfileDetails?): NavDirections {
            return PaymentAction(userProfileDetails)
        }

        /**
         * Navigates to the bag itself through a plain action id, with an empty argument set.
         */
        fun toBag(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_bagFragment_self)
        }
    }
}
