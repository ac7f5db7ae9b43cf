/*
 * Shorthands for posting to EventLiveData, including a Unit-only signal.
 */
package app.auth.viewmodel

import navigation.EventLiveData

fun EventLiveData<Unit>.postUnit() = postValue(Unit)

fun <T> EventLiveData<T>.postEvent(value: T) {
    postValue(value)
}
