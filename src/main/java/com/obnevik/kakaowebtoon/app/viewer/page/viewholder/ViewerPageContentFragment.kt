/*
 * Shows one webtoon episode image as a single page of a paged viewer hosted inside a
 * ViewerPageFragment parent. Image fields arrive as fragment arguments written by newInstance, are
 * written to saved state and read back on restore, and each time are rebuilt into an EpisodeImage
 * that loadImage passes to ImageManager. Single taps, scrolls, double taps and pinch gestures on
 * the scalable scroll view are passed to the parent to turn pages or show and hide the viewer
 * menu. Zoom starts from the stored preference when the view is created and then follows
 * ViewerSettingEvent messages from the EventBus.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerPageContentFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.viewer.page.ViewerPageFragment
import com.obnevik.kakaowebtoon.customview.layout.ScalableScrollView
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.image.ImageRequestListener
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ViewerPageContentFragment :
    BaseViewFragment<ViewerPageContentFragmentBinding>() {

    /**
     * A null or empty URL means makeEpisodeImage builds nothing, and loadImage then does nothing.
     */
    private var imageUrl: String? = null
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    private var episodeId: Long = 0L
    private var contentId: Long = 0L
    private var imageId: String = ""
    private var aid: String = ""
    private var zid: String = ""
    /**
     * Set in onViewCreated; every gesture callback reaches it through ?. so nothing happens while
     * it is null.
     */
    private var viewerPageFragment: ViewerPageFragment? = null
    private var episodeImage: ViewerWebtoonViewData.EpisodeImage? = null
    /**
     * Width in pixels of the left and right edge strips where a single tap turns the page; stays 0
     * until onViewCreated sets it from 80dp.
     */
    private var pageTouchWidth = 0f

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewerPageContentFragmentBinding {
        // Uses the fragment's own layoutInflater and passes no container, so the root is not
        // attached to a parent here.
        return ViewerPageContentFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default, so no EpisodeImage is built.
        arguments?.run {
            imageUrl = getString(ARGS_IMAGE_URL)
            imageWidth = getInt(ARGS_IMAGE_WIDTH)
            imageHeight = getInt(ARGS_IMAGE_HEIGHT)
            episodeId = getLong(ARGS_IMAGE_EPISODE_ID)
            contentId = getLong(ARGS_IMAGE_CONTENT_ID)
            // The default "" means a missing key gives an empty string rather than null.
            imageId = getString(ARGS_IMAGE_ID, "")
            aid = getString(ARGS_IMAGE_AID, "")
            zid = getString(ARGS_IMAGE_ZID, "")
        }

        // Built here so episodeImage exists before the view is created; onViewStateRestored builds
        // it again from the restored fields.
        makeEpisodeImage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageTouchWidth = 80f.dpToPx
        // A null parent gives null; a parent of another type makes this cast throw.
        viewerPageFragment = parentFragment as ViewerPageFragment?

        viewerSettingInit()

        // If the binding is missing, the method returns before loading, subscribing to events or
        // setting the gesture listener.
        binding?.run {
            viewerReloadImageView.setOnClickListener {
                it.visibility = View.GONE
                loadImage()
            }
        } ?: return


        // With a saved bundle the load is left to onViewStateRestored, which first reloads the
        // fields from that bundle.
        if (savedInstanceState == null) {
            loadImage()
        }

        // Viewer Zoom setting event
        EventBus.events
            .filter { it is KWEvent.ViewerSettingEvent }
            .onEach {
                (it as KWEvent.ViewerSettingEvent).run {
                    // Only this message changes zoom and other setting events are ignored.
                    // Collection runs in the view lifecycle scope, so it ends when the view is
                    // destroyed.
                    if (it.message == "INTENT_ACTION_USING_VIEWER_ZOOM") {
                        usingScalable(it.isUsing)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        setScalableScrollViewListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Uses keys separate from the argument keys; onViewStateRestored reads them back.
        outState.putString(SAVE_STATE_IMAGE_URL, imageUrl)
        outState.putInt(SAVE_STATE_IMAGE_WIDTH, imageWidth)
        outState.putInt(SAVE_STATE_IMAGE_HEIGHT, imageHeight)
        outState.putLong(SAVE_STATE_IMAGE_EPISODE_ID, episodeId)
        outState.putLong(SAVE_STATE_IMAGE_CONTENT_ID, contentId)
        outState.putString(SAVE_STATE_IMAGE_ID, imageId)
        outState.putString(SAVE_STATE_IMAGE_AID, aid)
        outState.putString(SAVE_STATE_IMAGE_ZID, zid)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A null bundle leaves the fields set in onCreate, and the rebuild and load below still
        // run.
        savedInstanceState?.run {
            imageUrl = getString(SAVE_STATE_IMAGE_URL)
            imageWidth = getInt(SAVE_STATE_IMAGE_WIDTH)
            imageHeight = getInt(SAVE_STATE_IMAGE_HEIGHT)
            episodeId = getLong(SAVE_STATE_IMAGE_EPISODE_ID)
            contentId = getLong(SAVE_STATE_IMAGE_CONTENT_ID)
            imageId = getString(SAVE_STATE_IMAGE_ID, "")
            aid = getString(SAVE_STATE_IMAGE_AID, "")
            zid = getString(SAVE_STATE_IMAGE_ZID, "")
        }

        makeEpisodeImage()
        loadImage()
    }

    private fun makeEpisodeImage() {
        // Builds only for a non-empty URL; otherwise any earlier episodeImage stays as it was.
        if (imageUrl.isNullOrEmpty().not()) {
            // The ?: "" only satisfies the non-null parameter, since the check above has already
            // ruled out null.
            episodeImage = ViewerWebtoonViewData.EpisodeImage(
                episodeId, contentId, imageId, imageWidth, imageHeight, aid, zid, imageUrl ?: ""
            )
        }
    }

    private fun loadImage() {
        binding?.run {
            episodeImage?.let {
                ImageManager.loadViewerImage(
                    imageView.context, it, imageView, object : ImageRequestListener {
                        override fun onResourceReady(resource: Drawable?) {
                            // The load can finish after onSaveInstanceState, and in that case view
                            // changes are skipped.
                            if (isStateSaved.not()) {
                                // On success the tiled placeholder background and the reload
                                // button are removed. On failure they are shown, and tapping the
                                // button hides it and calls loadImage again.
                                imageView.setBackgroundResource(0)
                                viewerReloadImageView.visibility = View.GONE
                            }
                        }

                        override fun onLoadFailed(e: Exception?) {
                            if (isStateSaved.not()) {
                                imageView.setBackgroundResource(R.drawable.bg_tile_viewer)
                                viewerReloadImageView.visibility = View.VISIBLE
                            }
                        }
                    })
            }
        } ?: return
    }

    /**
     * Resolved through KoinHelper.inject; read only in viewerSettingInit for the starting zoom
     * state.
     */
    private val pref: ViewerPref by KoinHelper.inject(ViewerPref::class.java)

    private fun viewerSettingInit() {
        // Later zoom changes come only from the EventBus subscription in onViewCreated.
        usingScalable(pref.isZoomEnabled)
    }

    private fun usingScalable(isUsing: Boolean) {
        binding?.run {
            scalableScrollView.setUsingViewerScalable(isUsing)
        } ?: return
    }

    private fun setScalableScrollViewListener() {
        binding?.run {
            scalableScrollView.setScalableScrollViewListener(object :
                ScalableScrollView.ScalableScrollViewListener {
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ) {
                    // Scrolling hides the menu only while isUsingScale returns false.
                    if (scalableScrollView.isUsingScale().not()) {
                        viewerPageFragment?.hideViewerMenu()
                    }
                }

                override fun onDoubleTap(e: MotionEvent?) {
                    viewerPageFragment?.hideViewerMenu()
                }

                override fun onSingleTapConfirmed(e: MotionEvent?) {
                    // A null event is ignored.
                    e ?: return

                    viewerPageFragment?.let {
                        // While the menu is shown, any tap just toggles it. Edge taps turn pages
                        // only while the menu is hidden.
                        if (it.isMenuShown().not()) {
                            val xAxis: Float = e.x
                            val isUsingScale = scalableScrollView.isUsingScale()
                            // If the view is already gone, the tap is dropped.
                            val pageWidth = view?.measuredWidth?.toFloat() ?: return

                            // Example: at a density of 2, pageTouchWidth is 160px. On a 1080px
                            // page, a tap at x=100 goes left, a tap at x=1000 (at least 920) goes
                            // right, and a tap at x=500 toggles the menu. An edge tap that cannot
                            // turn the page, or that comes while isUsingScale is true, falls
                            // through to the toggle. On a page narrower than two strips the left
                            // check runs first.
                            if (xAxis <= pageTouchWidth) {
                                if (it.canGoLeftPage() && isUsingScale.not()) {
                                    it.goLeftPage()
                                    return
                                }
                            }
                            // The right strip is measured from the view's measured width, not from
                            // the screen.
                            if (xAxis >= pageWidth - pageTouchWidth) {
                                if (it.canGoRightPage() && isUsingScale.not()) {
                                    it.goRightPage()
                                    return
                                }
                            }

                            it.toggleViewerMenu()
                        } else {
                            it.toggleViewerMenu()
                        }
                    }
                }

                // A pinch gesture always hides the menu.
                override fun onScale(detector: ScaleGestureDetector?) {
                    viewerPageFragment?.hideViewerMenu()
                }
            })
        } ?: return
    }

    companion object {
        const val TAG = "ViewerPageContentFragment"

        /**
         * Argument keys, read in onCreate.
         */
        private const val ARGS_IMAGE_URL = "args.image.url"
        private const val ARGS_IMAGE_WIDTH = "args.image.width"
        private const val ARGS_IMAGE_HEIGHT = "args.image.height"
        private const val ARGS_IMAGE_EPISODE_ID = "args.image.episode.id"
        private const val ARGS_IMAGE_CONTENT_ID = "args.image.content.id"
        private const val ARGS_IMAGE_ID = "args.image.id"
        private const val ARGS_IMAGE_AID = "args.image.aid"
        private const val ARGS_IMAGE_ZID = "args.image.zid"

        /**
         * Saved-state keys, written in onSaveInstanceState and read in onViewStateRestored.
         */
        private const val SAVE_STATE_IMAGE_URL = "save.state.image.url"
        private const val SAVE_STATE_IMAGE_WIDTH = "save.state.image.width"
        private const val SAVE_STATE_IMAGE_HEIGHT = "save.state.image.height"
        private const val SAVE_STATE_IMAGE_EPISODE_ID = "save.state.image.episode.id"
        private const val SAVE_STATE_IMAGE_CONTENT_ID = "save.state.image.content.id"
        private const val SAVE_STATE_IMAGE_ID = "save.state.image.id"
        private const val SAVE_STATE_IMAGE_AID = "save.state.image.aid"
        private const val SAVE_STATE_IMAGE_ZID = "save.state.image.zid"

        /**
         * Copies each EpisodeImage field into the arguments bundle. onCreate reads them back and
         * builds a new EpisodeImage from them.
         */
        fun newInstance(episodeImage: ViewerWebtoonViewData.EpisodeImage): Fragment =
            ViewerPageContentFragment().apply {
                val bundle = Bundle()
                bundle.putString(ARGS_IMAGE_URL, episodeImage.url)
                bundle.putInt(ARGS_IMAGE_WIDTH, episodeImage.imageWidth)
                bundle.putInt(ARGS_IMAGE_HEIGHT, episodeImage.imageHeight)
                bundle.putLong(ARGS_IMAGE_EPISODE_ID, episodeImage.episodeId)
                bundle.putLong(ARGS_IMAGE_CONTENT_ID, episodeImage.contentId)
                bundle.putString(ARGS_IMAGE_ID, episodeImage.imageId)
                bundle.putString(ARGS_IMAGE_AID, episodeImage.aid)
                bundle.putString(ARGS_IMAGE_ZID, episodeImage.zid)
                arguments = bundle
            }
    }
}
