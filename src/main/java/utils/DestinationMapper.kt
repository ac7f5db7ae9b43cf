/*
 * Maps navigation destination ids to the (category, screen name) pairs sent to analytics. The
 * sign-in and sign-up modals get fixed pairs.
 */
package utils

import com.normerio.R

/** The analytics screen (category to name) of a destination; null for one not reported. */
class DestinationMapper {
    /**
     * Profile and settings share the Account category, while bag, summary and checkout share
     * Order. Any other id gives null.
     */
    fun mapDestination(destinationId: Int): Pair<String, String>? = when (destinationId) {
        R.id.bottom_recent -> "Home" to "Home"
        R.id.bottom_locations -> "Locations" to "Locations"
        R.id.bottom_menu -> "Menu" to "Menu"
        R.id.bottom_profile -> "Account" to "Account"
        R.id.bottom_settings -> "Account" to "Settings"
        R.id.bagFragment -> "Order" to "Bag"
        R.id.summaryFragment -> "Order" to "Summary"
        R.id.checkout_navigation_fragment -> "Order" to "Checkout"
        else -> null
    }

    fun loginScreen() = "Account" to "Sign In Modal"

    fun signUpScreen() = "Account" to "Sign Up Modal"
}
