package app.auth.viewmodel

import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.normerio.infrastructure.AnalyticsManager
import navigation.NavigationCommand
import org.koin.android.ext.android.inject

/** The fragments' base: navigation commands from the view models, messages, delayed work. */
open class BaseFragment : Fragment() {
    private val analyticsManager: AnalyticsManager by inject()

    fun analytics(): AnalyticsManager = analyticsManager

    fun navigate(command: NavigationCommand) {
        val navController = findNavController()
        when (command) {
            is NavigationCommand.To -> navController.navigate(command.directions)
            is NavigationCommand.Navigate -> navController.navigate(command.directions)
            is NavigationCommand.OpenUrl -> navController.navigate(command.directions)
            is NavigationCommand.PopBackStack -> navController.popBackStack(command.destinationId, command.inclusive)
            NavigationCommand.Back -> navController.popBackStack()
        }
    }

    fun displayMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    // Runs on the main thread after the delay, only while the fragment's view still exists.
    fun runDelayed(delay: Long, callback: () -> Unit) {
        view?.postDelayed({ if (view != null) callback() }, delay)
    }

    // Colours the status bar behind a full-screen screen.
    fun setScreenColor(@ColorRes color: Int) {
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), color)
    }

    // A full-screen video screen: the status bar goes black behind it.
    fun prepareScreen() = setScreenColor(android.R.color.black)
}
