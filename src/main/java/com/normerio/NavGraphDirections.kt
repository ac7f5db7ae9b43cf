package com.normerio

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** The nav graph's global actions. */
class NavGraphDirections private constructor() {
    companion object {
        /** Back to the home screen, the graph's start, with the stack above it cleared. */
        fun actionGlobalHome(): NavDirections = ActionOnlyNavDirections(R.id.action_global_home)
    }
}
