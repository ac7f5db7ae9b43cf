/*
 * Shows the reservation confirmation screen. A muted, looping video from a raw resource plays on a
 * TextureView, and the view model drives the rest of the layout through data binding. The fragment
 * is its own SurfaceTextureListener, so the player and its Surface are created when the texture
 * appears and released when it goes. Back presses and resumes are forwarded to the view model.
 */
package com.normerio.ui.reservation.tws

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import app.checkout.FragmentReservationConfirmationBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import event.EventObserver
import viewmodel.ReservationConfirmationViewModel

class ReservationConfirmationFragment : BaseFragment(), TextureView.SurfaceTextureListener {
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private lateinit var binding: FragmentReservationConfirmationBinding

    private val viewModel: ReservationConfirmationViewModel by viewModel()

    private fun handleBackPress() {
        viewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is owned by this fragment, so it is active only while the fragment is
        // started and is removed when the fragment is destroyed. The back press goes to the view
        // model instead of the default navigation.
        requireActivity().onBackPressedDispatcher.addCallback(owner = this) {
            handleBackPress()
        }

        // This runs once per fragment instance, not on each view recreation, because it is in
        // onCreate rather than onCreateView.
        viewModel.initialize()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        prepareScreen()

        binding = DataBindingUtil.inflate<FragmentReservationConfirmationBinding>(
            inflater,
            R.layout.fragment_reservation_confirmation,
            container,
            false,
        ).apply {
            // The layout's LiveData bindings follow the view's lifecycle, so they stop updating
            // once the view is destroyed even if the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ReservationConfirmationFragment.viewModel
        }

        // Because the listener is registered here, playback cannot start before the view exists.
        // The video begins once the texture is laid out and available.
        binding.textureView.surfaceTextureListener = this
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
        // The player is null while no surface is available. This only restarts playback when
        // the screen comes back with its view kept.
        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        this.surface = Surface(surfaceTexture)
        try {
            // Muted, looping video rendered onto the texture view
            MediaPlayer.create(context, R.raw.lottie).apply {
                setSurface(this@ReservationConfirmationFragment.surface)
                setVolume(0f, 0f)
                isLooping = true
                mediaPlayer = this
                start()
            }
        } catch (e: Exception) {
            // A failure to create or start the player is only logged, so the rest of the screen
            // still shows without video.
            e.printStackTrace()
        }
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The player and its surface go with the texture; a new texture makes a new player.
        mediaPlayer?.release()
        mediaPlayer = null
        this.surface?.release()
        surface.release()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.events().observe(
            viewLifecycleOwner,
            EventObserver(this),
        )
    }
}
