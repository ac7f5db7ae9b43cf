package permission

import androidx.lifecycle.ViewModel
import com.normerio.MainViewModel
import com.normerio.domain.model.PermissionsEntryPoint
import livedata.SingleLiveEvent
import navigation.EventLiveData
import navigation.NavigationCommand

/**
 * The permission screens: the allow button asks for the system prompt; its answer, granted or
 * denied, or a dismissal stops asking for that permission, closes the screen and lets MainActivity
 * go on to the next permission it needs.
 */
class PermissionViewModel(private val mainViewModel: MainViewModel) : ViewModel() {
    val events = EventLiveData<NavigationCommand>()
    val requestPermissionEvents = SingleLiveEvent<Boolean>()

    fun requestPermission() {
        requestPermissionEvents.value = true
    }

    fun handlePermissionResult(isGranted: Boolean, entryPoint: PermissionsEntryPoint) {
        // Location all the time is asked for once the user has allowed it while using the app.
        if (entryPoint == PermissionsEntryPoint.FOREGROUND_LOCATION && isGranted) mainViewModel.shouldRequestBackgroundLocation = true
        dismiss(entryPoint)
    }

    fun dismiss(entryPoint: PermissionsEntryPoint) {
        when (entryPoint) {
            PermissionsEntryPoint.NOTIFICATION -> mainViewModel.shouldRequestNotificationPermission = false
            PermissionsEntryPoint.FOREGROUND_LOCATION -> mainViewModel.shouldRequestForegroundLocation = false
            PermissionsEntryPoint.BACKGROUND_LOCATION -> mainViewModel.shouldRequestBackgroundLocation = false
        }
        events.value = NavigationCommand.Back
        mainViewModel.checkPermissions.value = true
    }
}
