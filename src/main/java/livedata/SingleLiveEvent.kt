package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off events: an observer gets the values set after it subscribed, never the
 * one already held (so an event is not replayed after a rotation).
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var replay = isInitialized
        super.observe(owner) { value ->
            if (replay) replay = false else observer.onChanged(value)
        }
    }
}
