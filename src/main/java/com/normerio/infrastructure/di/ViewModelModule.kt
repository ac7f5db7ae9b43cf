/*
 * Declares the Koin module that builds the app's view models. A single LiveMainViewModel holder
 * makes MainViewModel act as one per running activity. Its factory hands out the holder's current
 * model, or builds and records a new one, which removes itself from the holder when cleared. Most
 * screen view models resolve every constructor argument from the graph; a few take their first
 * argument from parameters the screen passes. LoyaltyPointsAnimator is a factory, so each
 * injection gets a fresh one.
 */
package com.normerio.infrastructure.di

import app.ui.feed.LoyaltyPointsAnimator
import app.account.AccountViewModel
import auth.mfa.MfaViewModel
import com.normerio.MainViewModel
import com.normerio.ui.compose.ui.nativeauth.login.LoginViewModel
import app.signup.FirstSignUpViewModel
import app.signup.SignUpViewModel
import com.normerio.ui.home.HomeViewModel
import com.normerio.ui.rewards.RewardsViewModel
import com.normerio.ui.locations.AddVisitViewModel
import com.normerio.ui.locations.LocationViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import permission.PermissionViewModel
import sheet.RecentViewModel
import favorites.FavoritesViewModel
import app.reservation.picker.PartySizePickerViewModel
import app.reservation.picker.OccasionPickerViewModel
import picker.TimeSlotsViewModel
import viewmodels.CancelWaitlistViewModel
import viewmodels.ContactInfoViewModel
import viewmodels.GetOnTheListViewModel
import viewmodels.WaitListDetailsViewModel
import viewmodels.WaitlistConfirmationViewModel
import com.normerio.ui.order.MenuViewModel
import productdetail.ProductDetailsViewModel
import wineclubmodel.WineClubViewModel
import viewmodel.ReservationConfirmationViewModel
import viewmodel.ReservationDetailsViewModel
import viewmodel.TimeSelectionSpecialReservationViewModel
import reservation.DateSelectionViewModel
import reservation.PartySizeSelectionViewModel
import dorveto.ui.DorveToViewModel
import app.bag.HandoffViewModel
import com.normerio.ui.payment.CheckoutViewModel
import com.normerio.ui.payment.PaymentViewModel
import payment.ui.CreditCardViewModel
import payment.ui.GiftCardViewModel
import viewmodel.OrderConfirmationViewModel

/**
 * The viewModel entries go through the owner's ViewModelStore, so each owner keeps one instance
 * per type while it lives. The factory entries do not.
 */
val viewModelModule = module {
    // One per MainActivity: its by viewModel(), its screens' activity view model and every
    // BaseAuthViewModel's by inject() post to and observe the same shell. A finished activity's
    // one is cleared (its scope cancelled), so the next start gets a new one.
    single { LiveMainViewModel() }
    // This is a factory, not a single, so every resolution checks the holder again. After a clear,
    // a new model is built rather than a cleared one reused.
    factory {
        // The holder is a single, so every resolution in the process reads and writes the same
        // slot.
        val live = get<LiveMainViewModel>()
        // A model is built only when the holder is empty. The eleven arguments after the
        // application are resolved by type from the graph.
        live.instance ?: MainViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()).also { model ->
            live.instance = model
            // On clear, the holder is emptied only while it still points at this model, so
            // clearing an older model cannot drop a newer one that has already replaced it.
            model.addCloseable { if (live.instance === model) live.instance = null }
        }
    }
    // One per screen that injects it: each keeps its own pulse animations.
    factory { LoyaltyPointsAnimator(get()) }
    viewModel { HomeViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { PermissionViewModel(get()) }
    viewModel { RecentViewModel(get(), get(), get(), get()) }
    viewModel { FavoritesViewModel(get(), get(), get(), get()) }
    // The waitlist form takes the shell's view model its screen passes; its pickers ignore it.
    viewModel { params -> GetOnTheListViewModel(androidApplication(), params.get(), get()) }
    // The pickers take only the application and nothing from the graph.
    viewModel { PartySizePickerViewModel(androidApplication()) }
    viewModel { TimeSlotsViewModel(androidApplication()) }
    viewModel { OccasionPickerViewModel(androidApplication()) }
    viewModel { WaitlistConfirmationViewModel(androidApplication(), get()) }
    viewModel { WaitListDetailsViewModel(androidApplication(), get()) }
    // params.get() takes the first value the screen passes. Resolving any of these
    // parameter-taking view models without parameters fails.
    viewModel { params -> CancelWaitlistViewModel(androidApplication(), params.get(), get()) }
    viewModel { params -> MenuViewModel(params.get(), get(), get(), get()) }
    viewModel { LoginViewModel(androidApplication(), get()) }
    viewModel { MfaViewModel(androidApplication(), get(), get(), get()) }
    viewModel { FirstSignUpViewModel(androidApplication()) }
    viewModel { SignUpViewModel(androidApplication(), get()) }
    viewModel { params -> ContactInfoViewModel(androidApplication(), params.get(), get()) }
    viewModel { AddVisitViewModel(get()) }
    viewModel { LocationViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { params -> ProductDetailsViewModel(params.get(), get(), get(), get(), get()) }
    viewModel { WineClubViewModel(get()) }
    viewModel { ReservationConfirmationViewModel(androidApplication(), get()) }
    viewModel { ReservationDetailsViewModel(androidApplication(), get()) }
    viewModel { DateSelectionViewModel(androidApplication()) }
    viewModel { PartySizeSelectionViewModel(androidApplication()) }
    viewModel { TimeSelectionSpecialReservationViewModel(androidApplication()) }
    viewModel { DorveToViewModel(androidApplication(), get(), get()) }
    // The reservation.ui view models are written fully qualified. For ReservationDetailsViewModel
    // this is required, because the imported viewmodel.ReservationDetailsViewModel has the same
    // simple name.
    viewModel { reservation.ui.GuestCountViewModel(androidApplication()) }
    viewModel { reservation.ui.TimePreferenceViewModel(androidApplication()) }
    viewModel { reservation.ui.SpecialOccasionViewModel(androidApplication(), get()) }
    viewModel { reservation.ui.ReservationSummaryViewModel(androidApplication(), get()) }
    viewModel { reservation.ui.ReservationDetailsViewModel(androidApplication(), get()) }
    viewModel { HandoffViewModel(androidApplication(), get(), get()) }
    viewModel { CheckoutViewModel(androidApplication(), get(), get()) }
    viewModel { PaymentViewModel(androidApplication(), get(), get()) }
    viewModel { CreditCardViewModel(androidApplication(), get(), get(), get()) }
    viewModel { GiftCardViewModel(androidApplication(), get()) }
    viewModel { OrderConfirmationViewModel(androidApplication(), get(), get(), get()) }
    viewModel { AccountViewModel(androidApplication(), get(), get(), get(), get(), get()) }
    viewModel { RewardsViewModel(androidApplication(), get(), get()) }
}

/** The MainViewModel of the running MainActivity, until it is cleared. */
internal class LiveMainViewModel {
    /**
     * Null before the first resolution and after the current model is cleared.
     */
    var instance: MainViewModel? = null
}
