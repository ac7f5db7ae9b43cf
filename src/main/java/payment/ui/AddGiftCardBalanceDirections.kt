/*
 * Builds the navigation action that opens the add-gift-card-balance screen, optionally carrying a
 * UserProfileDetails. create() returns a private NavDirections that pairs a fixed action id with a
 * Bundle built on each read; two actions are equal exactly when their profile values are equal.
 */
package payment.ui

import android.os.Bundle
import android.os.Parcelable
import com.normerio.R
import com.normerio.domain.model.UserProfileDetails
import java.io.Serializable
import androidx.navigation.NavDirections

public class AddGiftCardBalanceDirections {
  private class AddGiftCardBalanceAction(
    private val userProfileDetails: UserProfileDetails? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_add_gift_card_balance

    public override val arguments: Bundle get() {
      val result = Bundle()
      // The check runs on the UserProfileDetails class, not on the value, so a null profile is
      // still stored under the key as a null entry; if the class is neither Parcelable nor
      // Serializable, the Bundle stays empty.
      if (Parcelable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
        result.putParcelable("userProfileDetails", this.userProfileDetails as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(UserProfileDetails::class.java)) {
        result.putSerializable("userProfileDetails", this.userProfileDetails as Serializable?)
      }
      return result
    }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AddGiftCardBalanceAction) return false

      if (this.userProfileDetails != other.userProfileDetails) return false

      return true
    }

    public override fun hashCode(): Int {
      return userProfileDetails?.hashCode() ?: 0
    }

    public override fun toString(): String {
      return "AddGiftCardBalanceAction(userProfileDetails=$userProfileDetails)"
    }
  }

  public companion object {
    public fun create(userProfileDetails: UserProfileDetails? = null): NavDirections =
        AddGiftCardBalanceAction(userProfileDetails)
  }
}
