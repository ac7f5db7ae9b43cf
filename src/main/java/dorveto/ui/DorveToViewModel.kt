/*
 * Supplies the data and actions for a reservation confirmation screen, reading the manager's
 * staged item when the view model is created. Most display values are computed once in the
 * constructor, while isExternalSystemOpenTable reads the manager's current value on each call.
 * DorveToStateMapper reads these members to build the screen state, and its callbacks call signUp,
 * callRestaurant and navigateToHome here. Sign-up goes through the base class's launchAuth, and
 * its outcome is reported to analytics.
 */
package dorveto.ui

import android.app.Application
import app.auth.viewmodel.BaseAuthViewModel
import app.dining.DiningArea
import com.normerio.R
import com.normerio.domain.logic.dateStringToLocalDateTime
import com.normerio.domain.logic.formatDateReservationOpenTable
import com.normerio.infrastructure.AuthAction
import com.normerio.infrastructure.AuthEntryPoint
import com.normerio.infrastructure.AuthLabel
import com.normerio.infrastructure.AuthMethod
import com.normerio.manager.DorveToManager
import com.normerio.services.NormerioUserAuthService
import rewards.CardDineRewards

class DorveToViewModel(
    application: Application,
    userAuthService: NormerioUserAuthService,
    private val dorveToManager: DorveToManager,
) : BaseAuthViewModel(application) {

    /**
     * Read once at construction, so every field below reflects the staged item as it was when the
     * screen opened.
     */
    private val dorveTo = dorveToManager.stagingDorveTo.value
    private val restaurantTelephone = dorveTo.restaurantTelephone
    /**
     * The flow's current value is taken once, so isUserAuthorized() keeps returning this value
     * even if the user signs in later.
     */
    private val isUserAuthorized = userAuthService.isUserAuthorizedFlow().value
    /**
     * A missing name or address becomes an empty string so the screen never gets null.
     */
    val restaurantName = dorveTo.restaurantName ?: ""
    val restaurantAddress = dorveTo.restaurantAddress ?: ""
    val partySize = dorveTo.partySize.toString()
    val eventName = dorveTo.eventName
    /**
     * The pattern requests a short numeric date, the literal word "at", and a 12-hour time with an
     * AM/PM marker.
     */
    val reservationDate: String = formatDateReservationOpenTable(
        dorveTo.reservationDate.dateStringToLocalDateTime(),
        "M/d/yy 'at' h:mm a",
    )
    val cardDineRewardsImages = CardDineRewards.getImages()

    fun isUserAuthorized() = isUserAuthorized

    val events get() = navigationEvents

    /** Nothing to refresh: what the screen shows was read when it opened. */
    fun onResume() = Unit

    fun onBackPressed() = navigateToHome()

    fun signUp() {
        launchAuth(
            onSuccess = {
                onSignUpSuccess()
            },
            onError = { isUserCancellation, errorMessage ->
                onSignUpError(isUserCancellation, errorMessage)
            },
            entryPoint = AuthEntryPoint.SPECIAL_RESERVATION_CONFIRMATION,
        )
    }

    private fun onSignUpSuccess() {
        nativeAuthAnalyticsManager.signUpEvent(AuthAction.WEB_VIEW, AuthMethod.WEB_VIEW)
        brazeService.signUpSuccessEvent()
    }

    private fun onSignUpError(isUserCancellation: Boolean, errorMessage: String) {
        // A sign-up the user cancels is not logged as an error. Only other failures send their
        // message to analytics.
        if (!isUserCancellation) {
            nativeAuthAnalyticsManager.signUpErrorEvent(errorMessage, AuthMethod.SIGN_UP, AuthLabel.WEB_VIEW.value)
        }
    }

    fun callRestaurant() {
        this.callPhone(this.restaurantTelephone.toString())
    }

    fun getSeatingArea(): String {
        // When the flag resource is false, the raw nameArea of DiningArea.NONE is returned instead
        // of a localized description.
        if (appContext.resources.getBoolean(R.bool.show_seating_area)) {
            val area = DiningArea.fromName(dorveTo.reservationArea)
            return getStringResource(area.descriptionResId)
        } else {
            return DiningArea.NONE.nameArea
        }
    }

    fun isExternalSystemOpenTable(): Boolean {
        return dorveToManager.isExternalSystemOpenTable.value
    }
}
