package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** LiveData built from other LiveData. */
object LiveDataUtils {
    /** The value of [combine] applied to the latest values of both, on every change of either. */
    fun <A, B, R> combine(a: LiveData<A>, b: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> = MediatorLiveData<R>().apply {
        addSource(a) { value = combine(it, b.value) }
        addSource(b) { value = combine(a.value, it) }
    }

    fun <A, R> map(source: LiveData<A>, transform: (A) -> R): LiveData<R> = MediatorLiveData<R>().apply {
        addSource(source) { value = transform(it) }
    }
}
