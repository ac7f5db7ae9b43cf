package base

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Sets the value on the main thread, posts it from any other. */
fun <T> MutableLiveData<T>.setOrPostValue(value: T) =
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
