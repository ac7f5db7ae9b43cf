package navigation

import androidx.lifecycle.Observer
import app.auth.viewmodel.BaseFragment

/** Carries out the navigation commands of a waitlist screen's view model on that screen. */
class WaitlistNavigationObserver(private val fragment: BaseFragment) : Observer<NavigationCommand?> {
    override fun onChanged(value: NavigationCommand?) {
        value?.let(fragment::navigate)
    }
}
