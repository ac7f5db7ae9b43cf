package com.normerio.ui.permission

import androidx.activity.OnBackPressedCallback as BackPressedCallback
import androidx.activity.addCallback
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import com.normerio.domain.model.PermissionsEntryPoint
import app.checkout.FragmentPermissionNotificationBinding
import org.koin.android.ext.android.getKoinScope
import permission.PermissionViewModel
import event.EventObserver
import utils.ViewUtils
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class PermissionNotificationFragment : BaseFragment() {

    private lateinit var binding: FragmentPermissionNotificationBinding

    // Resolved on first access, using this fragment as the view model store owner.
    @OptIn(KoinInternalApi::class)
    private val viewModel: PermissionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val owner: ViewModelStoreOwner = this
        val viewModelStore = owner.viewModelStore
        val extras = (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
        resolveViewModel(
            PermissionViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * Registered as a property so it exists before the fragment reaches STARTED; registering any
     * later throws.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        onPermissionResult(isGranted)
    }

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateLayout() }

    private fun handleBackPress(callback: BackPressedCallback) {
        viewModel.dismiss(PermissionsEntryPoint.NOTIFICATION)
    }

    private fun requestPermission(showDialog: Boolean) {
        // A false event requests nothing, so the system prompt is shown only when the view model
        // asks for it.
        if (showDialog) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun updateLayout() {
        ViewUtils.show(binding.imageNotificationPermission)
        ViewUtils.hide(binding.tvDescription)
    }

    private fun onPermissionResult(isGranted: Boolean) {
        viewModel.handlePermissionResult(isGranted, PermissionsEntryPoint.NOTIFICATION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses go to the view model's dismiss for the notification entry point.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = { handleBackPress(this) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_permission_notification,
            container,
            false
        )
        binding.viewModel = viewModel
        // Bound values stop updating once the view is destroyed, even while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use the view lifecycle so a recreated view does not leave duplicate observers
        // behind.
        viewModel.events.observe(viewLifecycleOwner, EventObserver(this))
        viewModel.requestPermissionEvents.observe(
            viewLifecycleOwner,
            Observer { showDialog ->
                requestPermission(showDialog)
            }
        )

        // Runs on every layout pass, not just once; updateLayout only sets visibility, so repeated
        // calls give the same result.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view may have left the window by now, but its listener went to the window's observer
        // when it was attached, which the decor view shares.
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
