/*
 * Three view models and a dialog body drive the waitlist screens: the confirmation after joining,
 * the entry's details, and the prompt before leaving the list. The first two copy
 * ReservationManager's current reservation into a LiveData, while the cancel prompt is handed its
 * entry through setWaitlist. Results go out as navigation commands, one-shot events or
 * showFailure. A share hands the view a ShareWaitlistItem whose primary action calls back into
 * shareWith with the typed e-mails. Modify spans two calls: cancelEntry starts leaving and keeps
 * its Job, then reload waits on that Job before opening the form.
 */
package viewmodels

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.auth.viewmodel.BaseAuthViewModel
import com.normerio.MainViewModel
import com.normerio.R
import com.normerio.domain.model.CompactRestaurant
import com.normerio.domain.model.reservation.Reservation
import com.normerio.manager.ReservationManager
import com.normerio.network.bodyhelpers.ShareWaitlistBody
import com.normerio.network.retrofit.ApiResult
import dialog.DialogBody
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import navigation.NavigationCommand

/** A navigation to a destination of the graph with arguments. */
private class ToDestination(override val actionId: Int, override val arguments: android.os.Bundle) : androidx.navigation.NavDirections

/** The waitlist entry just made, shown over the looping video; back goes home. */
class WaitlistConfirmationViewModel(
    app: Application,
    private val reservationManager: ReservationManager
) : BaseAuthViewModel(app) {
    /**
     * Filled only by loadConfirmation and resume, with whatever the manager holds at that moment,
     * so it is null when the manager has no reservation.
     */
    val entry = MutableLiveData<Reservation?>()
    private var fromReservation = false

    fun loadConfirmation() {
        entry.value = reservationManager.reservation.value
    }

    fun setFromReservation(value: Boolean) {
        fromReservation = value
    }

    /**
     * Re-reads the manager's reservation, so an entry that changed while the screen was away shows
     * on return.
     */
    fun resume() = loadConfirmation()

    /**
     * Exposes the base class's navigation stream for the view to observe.
     */
    fun navigationEvents() = navigationEvents

    /**
     * Action-only, with no arguments: the details screen reads the entry from the manager itself
     * in loadWaitlist.
     */
    fun viewDetails() = navigate(NavigationCommand.To(ActionOnlyNavDirections(R.id.action_waitlist_details)))

    fun onBackPressed() = navigateToHome()
}

/** What the share dialog asks: the e-mails to send the entry to; its primary button shares. */
class ShareWaitlistItem(val entry: Reservation, private val onShare: (String) -> Unit) : DialogBody {
    /**
     * Starts empty; onPrimaryAction turns a null value into the empty string before it reaches
     * onShare.
     */
    val emails = MutableLiveData("")

    override fun onPrimaryAction() = onShare(emails.value.orEmpty())
}

/** The current waitlist entry: share it by e-mail, modify it (leave the list and join again), or cancel it. */
class WaitListDetailsViewModel(
    app: Application,
    private val reservationManager: ReservationManager
) : BaseAuthViewModel(app) {
    /**
     * Copied from the manager by loadWaitlist, and replaced by the server's returned reservation
     * after a successful share.
     */
    val entry = MutableLiveData<Reservation?>()
    /**
     * Each value is a dialog for the view to show; share posts one only when there is an entry.
     */
    private val shareItems = SingleLiveEvent<ShareWaitlistItem?>()
    private val modifyPrompts = SingleLiveEvent<Unit>()
    private val deleteFailed = SingleLiveEvent<Boolean>()

    fun loadWaitlist() {
        entry.value = reservationManager.reservation.value
    }

    fun navigationEvents() = navigationEvents
    fun shareItems(): LiveData<ShareWaitlistItem?> = shareItems
    fun modifyPromptEvents(): LiveData<Unit> = modifyPrompts
    /** true after a share went out, false when leaving the list failed. */
    fun deleteFailedEvents(): LiveData<Boolean> = deleteFailed

    fun onBackPressed() = navigateBack()

    /**
     * Does nothing while entry is null. The dialog's callback is shareWith bound to this view
     * model, so the e-mails typed in the dialog come back here.
     */
    fun share() {
        entry.value?.let { shareItems.value = ShareWaitlistItem(it, ::shareWith) }
    }

    /**
     * Re-reads entry at send time rather than using the one the dialog was built with; a null
     * entry drops the share without any event.
     */
    private fun shareWith(emails: String) {
        val entry = entry.value ?: return
        // The ids and party size are converted with toInt, and a missing email or mobile number
        // goes out as an empty string.
        val body = ShareWaitlistBody(
            conceptId = entry.conceptId.toInt(), unitId = entry.unitId.toInt(), email = entry.email.orEmpty(),
            firstName = entry.firstName, lastName = entry.lastName, mobileNumber = entry.mobileNumber.orEmpty(),
            partySize = entry.partySize.toInt(), reservationDate = entry.reservationDate, specialOccasion = entry.specialOccasion,
            occasion = entry.occasion, shareEmails = emails, shareMessage = entry.shareMessage
        )
        viewModelScope.launch {
            when (val result = reservationManager.shareWaitlist(body)) {
                is ApiResult.Success -> {
                    // Qualified with this@ because the local val entry shadows the LiveData
                    // property.
                    this@WaitListDetailsViewModel.entry.value = result.data
                    deleteFailed.value = true
                }
                is ApiResult.Failure -> showFailure(result)
            }
        }
    }

    fun modify() {
        // Only asks the view to prompt; leaving and rejoining happen later through cancelEntry and
        // reload.
        modifyPrompts.value = Unit
    }

    /**
     * Returns null and navigates nowhere without an entry; otherwise the entry goes to the cancel
     * screen as the "waitlist" argument.
     */
    fun cancel() = entry.value?.let {
        navigate(NavigationCommand.To(ToDestination(R.id.action_cancel_waitlist, bundleOf("waitlist" to it))))
    }

    /**
     * Kept so reload can wait for the leave request; each cancelEntry call replaces it.
     */
    private var leaving: Job? = null

    /** Leaves the list; a failure is told by deleteFailedEvents. */
    fun cancelEntry() {
        // Captured before launching, so the request leaves the entry shown when cancelEntry was
        // called.
        val current = entry.value ?: return
        leaving = viewModelScope.launch {
            // A Success posts nothing; only a Failure posts false.
            if (reservationManager.cancelWaitlist(current) is ApiResult.Failure) deleteFailed.value = false
        }
    }

    /** Once the entry has left the list, opens the form again for its restaurant and with its details, its time slots fetched anew. */
    fun reload() = viewModelScope.launch {
        // Null when cancelEntry was never called, and then the form opens at once. join returns
        // once the leave has finished, whatever its result.
        leaving?.join()
        val current = entry.value ?: return@launch
        // Only the entry's address, telephone and name are carried over, along with a string
        // joining concept and unit with a dash (concept 12 and unit 3 give "12-3"). Every other
        // argument is 0 or null.
        val restaurant = CompactRestaurant(
            0, current.restaurantAddress, null, null, null, null, null, null, current.restaurantTelephone, null,
            "${current.conceptId}-${current.unitId}", current.restaurantName, null, null, null, null, null, null, null, null
        )
        navigate(NavigationCommand.To(ToDestination(R.id.action_modify_waitlist, bundleOf("restaurant" to restaurant, "shouldFetchTimeSlots" to true, "waitlist" to current))))
    }
}

/** Asks before leaving the waitlist; leaving goes home. */
class CancelWaitlistViewModel(
    app: Application,
    private val shared: MainViewModel,
    private val reservationManager: ReservationManager
) : BaseAuthViewModel(app) {
    /**
     * Set by the screen through setWaitlist; confirmCancel does nothing while it is null.
     */
    val waitlist = MutableLiveData<Reservation?>()
    /**
     * A getter, so each read returns the base class's current stream.
     */
    val navigationEvent get() = navigationEvents

    fun setWaitlist(value: Reservation?) {
        waitlist.value = value
    }

    fun onBackPressed() = navigateBack()

    fun confirmCancel() {
        val entry = waitlist.value ?: return
        viewModelScope.launch {
            // The loading indicator is shown through the MainViewModel handed in, not by this view
            // model.
            shared.showLoading()
            when (val result = reservationManager.cancelWaitlist(entry)) {
                is ApiResult.Success -> navigateToHome()
                is ApiResult.Failure -> showFailure(result)
            }
            // Runs after both branches, so the indicator is hidden whether leaving succeeded or
            // failed.
            shared.hideLoading()
        }
    }
}
