package navigation

import livedata.SingleLiveEvent

/** The one-off event LiveData under the name the navigation code uses. */
typealias EventLiveData<T> = SingleLiveEvent<T>
