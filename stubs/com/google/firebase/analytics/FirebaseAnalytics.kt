// Stand-in for Firebase Analytics, which is not served here: only the members the app calls.
// Events, user properties and the user id go to the debug log.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    fun setUserId(id: String?) {
        Log.d("FirebaseAnalytics", "user id: $id")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.d("FirebaseAnalytics", "user property: $name=$value")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "event: $name $params")
    }

    companion object {
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(): FirebaseAnalytics = shared
    }
}

val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.getInstance()
