package utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.normerio.domain.model.braze.ContentCardData
import orders.OrderSummary

/** A LiveData recomputed from both sources' latest values whenever either changes. */
fun <A, B, R> combineLiveData(a: LiveData<A>, b: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        addSource(a) { value = combine(it, b.value) }
        addSource(b) { value = combine(a.value, it) }
    }

fun <A, B, C, R> combineThreeLiveData(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    combine: (A?, B?, C?) -> R,
): LiveData<R> =
    MediatorLiveData<R>().apply {
        addSource(a) { value = combine(it, b.value, c.value) }
        addSource(b) { value = combine(a.value, it, c.value) }
        addSource(c) { value = combine(a.value, b.value, it) }
    }

fun <A, R> mapLiveData(source: LiveData<A>, map: (A?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply { addSource(source) { value = map(it) } }

/** A mediator on [source] whose values [onChanged] sets itself. */
fun <A, R> mediatorLiveData(source: LiveData<A>, onChanged: (A?, MediatorLiveData<R>) -> Unit): MediatorLiveData<R> =
    MediatorLiveData<R>().apply { addSource(source) { onChanged(it, this) } }

/** Content cards as the home carousel shows them: those with an id. */
fun toContentCardData(cards: List<ContentCardData>): List<ContentCardData> = cards.filter { it.id.isNotEmpty() }

/** Reservation rows as the list shows them. */
fun toDisplayList(items: List<OrderSummary>): List<OrderSummary> = items.toList()
