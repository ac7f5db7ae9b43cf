package com.normerio

import android.content.Intent

/** What MainActivity is asked to do outside the nav graph. */
sealed class NavigationEvent {
    object FinishEvent : NavigationEvent()
    data class StartActivityEvent(val intent: Intent) : NavigationEvent()
    data class PopBackStackEvent(val destinationId: Int) : NavigationEvent()
}
