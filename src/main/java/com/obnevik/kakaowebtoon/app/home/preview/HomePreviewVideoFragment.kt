/*
 * Shows a full-screen video preview for a URL passed in through the fragment arguments.
 * newInstance stores the URL in the arguments bundle, onCreate reads it into videoUrl, and
 * onViewCreated gives it to the VideoView. The VideoView starts playback from its prepared
 * listener and hides the loading spinner once the first frame renders. onPause pauses a playing
 * video. The close button and the back press both go through closeVideo, which stops a playing
 * video, hides its views and then falls through to the base back handling.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.HomePreviewVideoFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment

class HomePreviewVideoFragment : BaseViewFragment<HomePreviewVideoFragmentBinding>() {

    companion object {
        /**
         * Single key that newInstance writes and onCreate reads, so both sides must use this
         * constant.
         */
        private const val ARGS_HOME_PREVIEW_VIDEO_URL = "ARGS_HOME_PREVIEW_VIDEO_URL"

        fun newInstance(videoUrl: String) = HomePreviewVideoFragment().apply {
            arguments = bundleOf(
                ARGS_HOME_PREVIEW_VIDEO_URL to videoUrl,
            )
        }
    }

    /**
     * Stays empty if the fragment was created without arguments.
     */
    private var videoUrl = ""

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = HomePreviewVideoFragmentBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
        arguments?.let {
            videoUrl = it.getString(ARGS_HOME_PREVIEW_VIDEO_URL, "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding, no listeners are attached and playback never starts.
        val binding = binding ?: return
        // Lets the window extend beyond the screen bounds, so the video can draw under the system
        // bars.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        binding.videoView.apply {
            setVideoURI(Uri.parse(videoUrl))
            setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Hides the spinner on the first rendered frame rather than on prepare, which
                    // covers the gap between start() and the first frame.
                    binding.loadingProgress.visibility = View.GONE
                }
                // Returning false reports the info event as not handled.
                return@setOnInfoListener false
            }
            setOnCompletionListener {
            }
            setOnPreparedListener {
                // For example, a 1920x1080 video gives about 1.78. A 1080x2340 view gives about
                // 0.46, so the else branch runs with width MATCH_PARENT and height WRAP_CONTENT.
                val videoRatio = it.videoWidth / it.videoHeight.toFloat()

                val screenRatio = width / height.toFloat()
                // Fit the view to the video's aspect ratio and crop the overflow
                if (videoRatio < screenRatio) {
                    // A video narrower than the view fills the height and lets the width wrap.
                    val params = layoutParams
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    val params = layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // Scales to fill and crops the overflow instead of letterboxing.
                it.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                // Playback begins only after preparation and layout sizing.
                it.start()
            }
        }
        binding.closeButton.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        binding.closeGradientView.apply {
            // Fades from 20% black (51/255) at the top to transparent behind the close button.
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    ColorUtils.setAlphaComponent(Color.BLACK, 51),
                    ColorUtils.setAlphaComponent(Color.BLACK, 0)
                )
            )
        }
        binding.progressGradientView.apply {
            // Mirrors the top fade, rising from the bottom.
            background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(
                    ColorUtils.setAlphaComponent(Color.BLACK, 51),
                    ColorUtils.setAlphaComponent(Color.BLACK, 0)
                )
            )
        }
        // Stays visible until the rendering-start info event hides it.
        binding.loadingProgress.isVisible = true
    }

    override fun onPause() {
        super.onPause()
        val binding = binding ?: return
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        }
    }

    /**
     * The close button click also lands here.
     */
    override fun onBackPressed() {
        closeVideo()
    }

    private fun closeVideo() {
        binding?.let {
            it.videoView?.let { videoView ->
                if (videoView.isPlaying) {
                    videoView.stopPlayback()
                    videoView.visibility = View.GONE
                    binding?.videoLayout?.visibility = View.GONE
                }
            }
        }
        // Runs in every case, after any stop.
        super.onBackPressed()
    }
}
