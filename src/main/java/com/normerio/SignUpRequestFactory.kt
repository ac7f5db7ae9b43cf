package com.normerio

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.normerio.domain.model.LocationEntryPoint

/** The global actions a finished sign-in leads to, and the web pages the auth screens open. */
object SignUpRequestFactory {
    fun contactInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_global_contact_info)

    fun account(): NavDirections = ActionOnlyNavDirections(R.id.action_global_account)

    fun menu(): NavDirections = ActionOnlyNavDirections(R.id.action_global_menu)

    fun rewards(): NavDirections = ActionOnlyNavDirections(R.id.action_global_rewards)

    fun home(): NavDirections = ActionOnlyNavDirections(R.id.action_global_home)

    /** The native sign-in screen. */
    fun login(): NavDirections = ActionOnlyNavDirections(R.id.action_global_login)

    /** The hand-off choice, curbside picked when [selectCurbside]. */
    fun toCurbsideSelection(selectCurbside: Boolean): NavDirections = ArgDirections(R.id.action_global_curbside_selection, Bundle().apply { putBoolean("selectCurbside", selectCurbside) })

    fun toLocationEntry(entryPoint: LocationEntryPoint): NavDirections = ArgDirections(R.id.action_global_location_entry, Bundle().apply { putSerializable("entryPoint", entryPoint) })

    /** The second sign-up step with the first step's names and birth date (MMddyyyy, may be empty). */
    fun buildSignUpRequest(firstName: String, lastName: String, birthDate: String): NavDirections =
        ArgDirections(R.id.action_firstSignUp_to_secondSignUp, Bundle().apply {
            putString("firstName", firstName)
            putString("lastName", lastName)
            putString("birthDate", birthDate)
        })

    /** The page inside the app's web view. */
    fun webView(url: String): NavDirections = UrlDirections(R.id.action_global_web_view, url)

    /** The page in a web page screen with the app's toolbar. */
    fun webPage(url: String): NavDirections = UrlDirections(R.id.action_global_web_page, url)

    private class ArgDirections(override val actionId: Int, override val arguments: Bundle) : NavDirections

    private data class UrlDirections(override val actionId: Int, val url: String) : NavDirections {
        override val arguments: Bundle
            get() = Bundle().apply { putString("url", url) }
    }
}
