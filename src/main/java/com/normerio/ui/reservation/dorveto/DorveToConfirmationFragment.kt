/*
 * Shows the reservation confirmation screen bound to DorveToViewModel, with a muted, looping video
 * drawn on a TextureView behind it. Back presses and onResume are passed to the view model, and an
 * EventObserver on this fragment handles its one-off events. The video player exists only while
 * the texture's surface does. It is built in onSurfaceTextureAvailable and released, with both
 * surfaces, in onSurfaceTextureDestroyed, so onResume can only restart a player that already
 * exists.
 */
package com.normerio.ui.reservation.dorveto

import dorveto.ui.DorveToViewModel
import event.EventObserver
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
import app.checkout.FragmentDorveToConfirmationBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class DorveToConfirmationFragment : BaseFragment(), TextureView.SurfaceTextureListener {

    private val viewModel: DorveToViewModel by viewModel()
    private lateinit var binding: FragmentDorveToConfirmationBinding
    /**
     * Holds the player that the texture callbacks create and release, so that onResume can reach
     * it.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, this callback takes over the back press and hands it
        // to the view model instead of the default navigation.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentDorveToConfirmationBinding>(inflater, R.layout.fragment_special_reservation_confirmation, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@DorveToConfirmationFragment.viewModel
        }
        // Playback setup waits for the texture's surface to become available, not just for the
        // view to be created.
        binding.textureView.surfaceTextureListener = this
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // mediaPlayer is null while no surface is available. While one is, resuming restarts
        // playback if it is not running.
        mediaPlayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.events.observe(viewLifecycleOwner, EventObserver(this))
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        this.surface = Surface(surface)
        // Muted background video, played in a loop on the texture view
        try {
            // An exception while creating or starting the player is printed and swallowed. The
            // screen then has no video, and mediaPlayer stays null unless the failure came after
            // the assignment below.
            MediaPlayer.create(context, R.raw.thumper).apply {
                setSurface(this@DorveToConfirmationFragment.surface)
                setVolume(0f, 0f)
                isLooping = true
                // The player is stored before start() so that onResume and
                // onSurfaceTextureDestroyed act on this instance.
                this@DorveToConfirmationFragment.mediaPlayer = this
                start()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The player and its surface go with the texture; a new texture makes a new player.
        mediaPlayer?.release()
        mediaPlayer = null
        this.surface?.release()
        surface.release()
        // Returning true tells the TextureView that nothing renders into this texture after this
        // call.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
