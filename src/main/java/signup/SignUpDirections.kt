/*
 * Gives navigation the global sign-up action, which carries no arguments.
 */
package signup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normerio.R

/** Opens the native sign-up flow. */
object SignUpDirections {
    fun signUp(): NavDirections = ActionOnlyNavDirections(R.id.action_global_sign_up)
}
