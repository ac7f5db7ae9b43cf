package navigation

import androidx.navigation.NavDirections

/** A navigation a view model asks its screen to carry out. */
sealed class NavigationCommand {
    data class To(val directions: NavDirections) : NavigationCommand()
    data class Navigate(val directions: NavDirections) : NavigationCommand()
    data class OpenUrl(val directions: NavDirections) : NavigationCommand()
    data class PopBackStack(val destinationId: Int, val inclusive: Boolean) : NavigationCommand()
    object Back : NavigationCommand()
}
