/*
 * Drives both location permission screens from one base class: each subclass fixes its entry point
 * and Android permission string, and only inflates its own layout bound to the shared
 * PermissionViewModel. The view model decides when to ask by emitting true on
 * requestPermissionEvents. The fragment then launches the system request and passes the grant
 * result back with the entry point, just as it passes a back press through dismiss. Navigation and
 * messages return through the view model's events.
 */
package com.normerio.ui.permission

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.auth.viewmodel.BaseFragment
import app.checkout.FragmentPermissionBackgroundLocationBinding
import app.checkout.FragmentPermissionFineLocationBinding
import com.normerio.domain.model.PermissionsEntryPoint
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import permission.PermissionViewModel

/**
 * The location permission screens, in the notification screen's form: the allow button asks for
 * [permission]; granted, denied or dismissed, the screen closes and MainActivity goes on.
 */
abstract class PermissionLocationFragment(
    private val entryPoint: PermissionsEntryPoint,
    private val permission: String,
) : BaseFragment() {
    protected val viewModel: PermissionViewModel by viewModel()

    /**
     * Registered while the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is started; isGranted is the system's answer.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        viewModel.handlePermissionResult(isGranted, entryPoint)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the fragment's lifecycle, so the callback is removed on destroy. While enabled
        // it consumes the back press, which goes to dismiss instead of popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) { viewModel.dismiss(entryPoint) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner, EventObserver(this))
        // A false emission is ignored.
        viewModel.requestPermissionEvents.observe(viewLifecycleOwner) { if (it) permissionLauncher.launch(permission) }
    }
}

/** Location while the app is in use. */
class PermissionForegroundLocationFragment :
    PermissionLocationFragment(PermissionsEntryPoint.FOREGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) {
    /**
     * The layout receives the shared view model as its binding variable.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPermissionFineLocationBinding.inflate(inflater, container, false).also { it.setViewModel(viewModel) }.root
}

/** Location all the time, asked for once it is allowed in use. */
class PermissionBackgroundLocationFragment :
    PermissionLocationFragment(PermissionsEntryPoint.BACKGROUND_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPermissionBackgroundLocationBinding.inflate(inflater, container, false).also { it.setViewModel(viewModel) }.root
}
