/*
 * Shows one page of an onboarding pager: a page-specific still image and text image, and, on
 * supported devices, a looping video downloaded from the CDN that hides the still once its first
 * frame is drawn. The page index is stored in the arguments by newInstance and read back in
 * onCreate. onViewCreated then picks every image and starts the download. The video plays only
 * after a downloaded path is cached and the page is visible to the user. startVideo is called both
 * from the download callback and from visibleToUser, so whichever happens last starts playback.
 * Page-view analytics fill the one-based page number into the page and action format strings.
 */
package com.obnevik.kakaowebtoon.app.onboarding

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.OnboardingFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.customview.widget.gl.ScaleType
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.util.UiUtils

class OnboardingFragment : BaseViewFragment<OnboardingFragmentBinding>() {

    /**
     * Page index from the arguments, 0 by default. It selects the still image, the text image, the
     * video URL and the analytics suffix.
     */
    private var position: Int = 0
    /**
     * Cached path of the downloaded video. A later visibility change can start playback from it
     * without downloading again.
     */
    private var videoFilePath: String? = null
    /**
     * Set only for page 0 on blacklisted devices, where the still is decoded by hand. It is kept
     * so onDestroyView can recycle it.
     */
    private var bitmap: Bitmap? = null

    companion object {
        private const val TAG: String = "OnboardingFragment"
        private const val DEBUG: Boolean = false
        private const val ARGS_POSITION = "args.position"

        /**
         * Stores the position in the fragment arguments, which Android restores when it recreates
         * the fragment.
         */
        fun newInstance(position: Int): OnboardingFragment {
            return OnboardingFragment().apply {
                val args = Bundle()
                args.putInt(ARGS_POSITION, position)
                arguments = args
            }
        }
    }

    override val section: String = "onboarding"
    /**
     * The %s is filled with position + 1 in the event methods, so position 2 logs as
     * "onboarding_3".
     */
    override val page: String = "onboarding_%s"
    override val actionName: String = "onboarding_%s"

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OnboardingFragmentBinding {
        return OnboardingFragmentBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments?.getInt(ARGS_POSITION) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view binding is not available there is nothing to populate.
        val binding = binding ?: return

        val firstImageView = binding.firstImageView
        // Page 0 uses a bundled drawable. Other pages load a WebP from the CDN host plus a page
        // path; when no CDN host is set, the host part is an empty string.
        if (position == 0) {
            val resId = R.drawable.onboarding1
            if (UiUtils.playerDeviceBlackList()) {
                val resources = firstImageView.resources
                val options = BitmapFactory.Options()
                // inSampleSize 4 decodes at a quarter of the width and height. For example, a
                // 1080x1920 source becomes 270x480, using a sixteenth of the memory.
                options.inSampleSize = 4
                bitmap = BitmapFactory.decodeResource(resources, resId, options)
                firstImageView.setImageBitmap(bitmap)
            } else {
                firstImageView.setImageResource(resId)
            }
        } else {
            ImageManager.loadImageIntoImageView(
                getCDNHost() + getFirstImageUrl(position),
                firstImageView,
                ImageManager.Type.WEBP
            )
        }


        val movieView = binding.movieView
        // On blacklisted devices no video is set up, so the still image simply stays visible.
        if (UiUtils.playerDeviceBlackList() == false) {
            movieView.scaleType = ScaleType.FIT_HEIGHT

            // Posting to the main looper makes the visibility change run on the UI thread,
            // whatever thread invokes the listener. The isStateSaved check skips the change once
            // state has been saved.
            movieView.onFirstSurfaceUpdateListener = {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    if (isStateSaved) return@post

                    binding.firstImageView.let {
                        if (checkBinding()) it.visibility = View.INVISIBLE
                    }
                }
            }

            movieView.setLooping(true)
            movieView.setLifecycle(lifecycle)

            // On success, startVideo caches the path and plays it if the page is visible. On error
            // nothing happens, and the still image remains.
            WebtoonDownloadManager.requestDownload(getCDNHost() + getVideoUrl(position)) { filePath, error ->
                Logger.d("processDownloadComplete : $filePath / $error")
                if (error == null) startVideo(filePath)
            }
        }

        val textImageView = binding.textImageView
        // Positions above 3, and negative ones, all fall through to the fifth text image.
        val id = when (position) {
            0 -> R.drawable.front_text01
            1 -> R.drawable.front_text02
            2 -> R.drawable.front_text03
            3 -> R.drawable.front_text04
            else -> R.drawable.front_text05
        }
        if (UiUtils.playerDeviceBlackList()) {
            val resources = textImageView.resources
            val options = BitmapFactory.Options()
            options.inSampleSize = 4
            textImageView.setImageBitmap(BitmapFactory.decodeResource(resources, id, options))
        } else {
            textImageView.setImageResource(id)
        }
    }

    override fun onDestroyView() {
        // Frees the pixels of the hand-decoded first image, then drops the reference so it cannot
        // be reused.
        bitmap?.recycle()
        bitmap = null

        super.onDestroyView()
    }

    /**
     * Logs the page view and then also sends the tracking event, so one call produces both
     * records.
     */
    override fun pageViewEvent() {
        UserEventLog.pageView(
            section,
            String.format(page, position + 1),
            String.format(actionName, position + 1)
        )
        pageTrackEvent()
    }

    override fun pageTrackEvent() {
        UserEventLog.trackExtra(
            section,
            String.format(page, position + 1),
            String.format(actionName, position + 1)
        )
    }

    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)
        // Called without a path so the cached path is used. If the download has not finished,
        // startVideo returns early and the download callback starts playback later.
        if (isVisibleToUser) startVideo()
    }

    private fun startVideo(filePath: String? = null) {
        // A null or empty argument keeps the previously cached path, so a visibility-triggered
        // call does not erase it.
        if (filePath.isNullOrEmpty() == false) {
            videoFilePath = filePath
        }

        val file = videoFilePath ?: return

        // Playback needs both a cached file and visibility. The first of the two events to arrive
        // just records its part.
        if (isVisibleToUser() == false) return

        val binding = binding ?: return

        binding.movieView.playVideo(file)
    }

    /**
     * An empty host when no CDN server is configured, leaving only the relative path.
     */
    private fun getCDNHost(): String = KWHostInfo.cdnServer ?: ""

    /**
     * Positions 0 to 3 map to their own video. Every other value gets the fifth video, matching
     * the fallback of the text and still images.
     */
    private fun getVideoUrl(position: Int): String {
        return when (position) {
            0 -> "/P/Z/2021-05-28/onboarding1.mp4"
            1 -> "/P/Z/2021-05-28/onboarding2.mp4"
            2 -> "/P/Z/2021-05-28/onboarding3.mp4"
            3 -> "/P/Z/2021-05-28/onboarding4.mp4"
            else -> "/P/Z/2021-05-28/onboarding5.mp4"
        }
    }

    private fun getFirstImageUrl(position: Int): String {
        return when (position) {
            0 -> "/P/Z/2021-05-28/1x/onboarding1_f~os.a"
            1 -> "/P/Z/2021-05-28/1x/onboarding2_f~os.a"
            2 -> "/P/Z/2021-05-28/1x/onboarding3_f~os.a"
            3 -> "/P/Z/2021-05-28/1x/onboarding4_f~os.a"
            else -> "/P/Z/2021-05-28/1x/onboarding5_f~os.a"
        }
    }

}
