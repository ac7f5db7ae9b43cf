/*
 * Plays a muted, looping video on a TextureView behind the waitlist confirmation screen, and
 * passes the screen's arguments and navigation events to its view model. The fragment is its own
 * SurfaceTextureListener. When the texture becomes available, it wraps it in a Surface, scales the
 * view and creates the player. When the texture is destroyed, it releases the player and both
 * surfaces. onResume restarts a stopped player, so playback resumes after a pause as long as the
 * texture has survived.
 */
package com.normerio.ui.waitlist

import android.graphics.Matrix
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
import com.normerio.MainViewModel
import com.normerio.R
import viewmodels.WaitlistConfirmationViewModel
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.checkout.WaitlistConfirmationBinding
import navigation.WaitlistNavigationObserver

class WaitlistConfirmationFragment : BaseFragment(), TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The player and its surface go with the texture; a new texture makes a new player.
        mediaPlayer?.release()
        mediaPlayer = null
        previewSurface?.release()
        surface.release()
        // Returning true tells the TextureView that no more rendering goes to this texture.
        return true
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        previewSurface = Surface(surfaceTexture)
        adjustTextureScale()
        try {
            // If the resource cannot be prepared, create returns null and the next call throws.
            // The catch logs this and leaves mediaPlayer null.
            val player = MediaPlayer.create(context, R.raw.waitlistconfirmation)
            player.setSurface(previewSurface)
            player.setVolume(0f, 0f)
            player.isLooping = true
            // Stored before start, so a player whose start throws is still released when the
            // texture is destroyed.
            mediaPlayer = player
            player.start()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private lateinit var binding: WaitlistConfirmationBinding

    // The activity-scoped view model is handed to this screen's view model as a parameter.
    private val viewModel: WaitlistConfirmationViewModel by viewModel {
        parametersOf(getActivityViewModel<MainViewModel>())
    }
    private var mediaPlayer: MediaPlayer? = null
    private var previewSurface: Surface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setScreenColor(android.R.color.black)
        binding = DataBindingUtil.inflate<WaitlistConfirmationBinding>(
            inflater,
            R.layout.fragment_waitlist_confirmation,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // The callback fires only once the view is attached and sized, so adjustTextureScale reads
        // real dimensions there.
        binding.previewTexture.surfaceTextureListener = this

        viewModel.loadConfirmation()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle, args is null and setFromReservation is not called.
        val args = arguments?.let { WaitlistConfirmationArgs.fromBundle(it) }
        args?.fromReservation?.let {
            viewModel.setFromReservation(it)
        }
        viewModel.navigationEvents().observe(viewLifecycleOwner, WaitlistNavigationObserver(this))
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
        // While no surface is available mediaPlayer is null, and nothing happens.
        if (mediaPlayer?.isPlaying != true) {
            mediaPlayer?.start()
        }
    }

    // Enlarges the video along the shorter side, pivoting on the view's centre.
    private fun adjustTextureScale() {
        val textureViewWidth = binding.previewTexture.width.toFloat()
        val textureViewHeight = binding.previewTexture.height.toFloat()
        // For a 1080x1920 view, the width is the smaller side, so ratioWidth is 1.5 and
        // ratioHeight is 1, and the frame overflows 270 px on each side. A square view gets 1 for
        // both, so it is not scaled.
        val ratioWidth = if (textureViewWidth >= textureViewHeight) 1f else 1.5f
        val ratioHeight = if (textureViewHeight >= textureViewWidth) 1f else 1.5f

        // The pivot is truncated to an int, so an odd width of 1081 gives 540 rather than 540.5.
        val scaledViewWidth = (textureViewWidth / 2).toInt()
        val scaledViewHeight = (textureViewHeight / 2).toInt()

        val transform = Matrix()
        transform.setScale(ratioWidth, ratioHeight, scaledViewWidth.toFloat(), scaledViewHeight.toFloat())
        binding.previewTexture.setTransform(transform)
    }

}
