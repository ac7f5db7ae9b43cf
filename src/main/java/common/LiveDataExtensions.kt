package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** A LiveData recomputed by [block] from both sources' current values whenever either changes. */
fun <A, B, R> LiveData<A>.combineWith(other: LiveData<B>, block: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().also { result ->
        result.addSource(this) { result.value = block(it, other.value) }
        result.addSource(other) { result.value = block(value, it) }
    }

/** A LiveData that [block] writes, given each new value of this one and the result to write to. */
fun <T, R> LiveData<T>.mapWithMediator(block: (T, MediatorLiveData<R>) -> Unit): LiveData<R> =
    MediatorLiveData<R>().also { result -> result.addSource(this) { block(it, result) } }
