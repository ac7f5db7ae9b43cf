package event

import androidx.lifecycle.Observer
import app.auth.viewmodel.BaseFragment
import navigation.NavigationCommand

/** Hands a view model's one-off events to its fragment: navigation commands and messages. */
class EventObserver<T>(private val fragment: BaseFragment) : Observer<T> {
    override fun onChanged(value: T) {
        when (value) {
            is NavigationCommand -> fragment.navigate(value)
            is String -> fragment.displayMessage(value)
        }
    }
}
