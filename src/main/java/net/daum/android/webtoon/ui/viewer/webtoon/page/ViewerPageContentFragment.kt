/*
 * Shows one episode image as a page inside a parent ViewerPageFragment. onCreate reads the image
 * URL and size from the arguments and subscribes to viewer-setting events. onViewCreated then
 * finds the views, applies the stored zoom preference, starts the Glide load and attaches the
 * gesture listener. Taps and gestures are turned into page turns or menu changes on the parent. A
 * failed load shows a reload button that retries while bypassing the caches.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.ScalableScrollView
import net.daum.android.webtoon.customview.layout.ScalableScrollView.ScalableScrollViewListener
import net.daum.android.webtoon.customview.widget.ViewerImageView
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent.ViewerSettingEvent
import net.daum.android.webtoon.framework.image.DiskCacheType
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeImage
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getDipToPx

class ViewerPageContentFragment : Fragment() {

    // ui layer & value
    private var scalableScrollView: ScalableScrollView? = null
    private var viewerPageFragment: ViewerPageFragment? = null

    private lateinit var imageView: ViewerImageView
    private var btnReload: View? = null
    private var imageUrl: String? = null
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * Width in pixels of the tap zone at each side edge that turns the page; set in onViewCreated.
     */
    private var pageTouchWidth = 0f
    /**
     * Measured view width. It stays 0 until the first layout with a non-zero size, and is set only
     * once.
     */
    var viewWidth = 0f
    private val mDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    // The listener removes itself after the first real measurement, so later
                    // layouts do not update viewWidth.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    viewWidth = view.measuredWidth.toFloat()
                }
            }
        })

        pageTouchWidth = resources.getDipToPx(80f)
        // The parent must be a ViewerPageFragment or absent; when absent, every gesture callback
        // does nothing.
        viewerPageFragment = parentFragment as ViewerPageFragment?
        scalableScrollView = requireView().findViewById(R.id.id_scalable_scroll_view)
        // This runs after scalableScrollView is looked up, because usingScalable uses a safe call
        // and would otherwise have no effect.
        viewerSettingInit()
        imageView = requireView().findViewById(R.id.image_view)
        btnReload = requireView().findViewById(R.id.id_btn_reload)
        imageView.setImageInfo(imageWidth, imageHeight)
        loadImageIntoImageView(imageUrl, imageView, btnReload)
        setScalableScrollViewListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Without arguments, imageUrl stays null, so no load starts and the image size stays 0
            // by 0.
            imageUrl = args.getString(ARGS_IMAGE_URL)
            imageWidth = args.getInt(ARGS_IMAGE_WIDTH)
            imageHeight = args.getInt(ARGS_IMAGE_HEIGHT)
        }
        // Only the scalable-toggle message is handled. The subscription lives until onDestroy, and
        // an event that arrives before the view exists is ignored because scalableScrollView is
        // still null.
        RxBus.getInstance()
                .receive(ViewerSettingEvent::class.java, object : Consumer<ViewerSettingEvent> {
                    override fun accept(event: ViewerSettingEvent) {
                        if ("INTENT_ACTION_USING_VIEWER_SCALABLE" == event.message) {
                            usingScalable(event.isUsing)
                        }
                    }
                })
                .addTo(mDisposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewer_page_content_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the RxBus subscription so no events reach this fragment after it is
        // destroyed.
        mDisposable.clear()
    }

    /**
     * A normal load uses the memory cache and DATA disk caching. The failure callback shows
     * reloadView, and the success callback hides it again.
     */
    fun loadImageIntoImageView(url: String?, imageView: ImageView?, reloadView: View?,
                               skipMemoryCache: Boolean = false, diskCacheStrategy: DiskCacheType = DiskCacheType.DATA) {
        if (url != null) {
            GlideManager.getInstance().loadImageIntoImageView(
                    url, imageView, diskCacheStrategy,
                    skipMemoryCache = skipMemoryCache,
                    failure = {
                        reloadView?.visibility = View.VISIBLE
                        reloadView?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                reloadView?.visibility = View.GONE
                                // The retry skips the memory cache and uses DiskCacheType.NONE, so
                                // a cached bad result is not served again. Each failure re-arms
                                // the same button.
                                loadImageIntoImageView(url, imageView, reloadView, true, DiskCacheType.NONE)
                            }
                        })
                    }, function = {
                        if (reloadView != null && reloadView.isShown) {
                            reloadView.visibility = View.GONE
                        }
                    })
        }
    }

    private fun viewerSettingInit() {
        usingScalable(PreferHelper.getUsingViewerScalable())
    }

    private fun usingScalable(usingScalable: Boolean) {
        scalableScrollView?.setUsingViewerScalable(usingScalable)
    }

    private fun setScalableScrollViewListener() {
        scalableScrollView?.setScalableScrollViewListener(object : ScalableScrollViewListener {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                // While the image is zoomed, scrolling pans it and leaves the menu as it is.
                if (scalableScrollView?.isUsingScale() == false) {
                    viewerPageFragment?.hideViewerMenu()
                }
            }

            override fun onDoubleTap(e: MotionEvent) {
                viewerPageFragment?.hideViewerMenu()
            }

            override fun onSingleTapConfirmed(e: MotionEvent) {
                // When the menu is showing, any tap just toggles it off. Otherwise the tap's x
                // position chooses left page, right page or menu toggle.
                if (viewerPageFragment != null && !viewerPageFragment?.isViewerMenuVisible()!!) {
                    val touchX = e.x
                    val usingScale = scalableScrollView?.isUsingScale() ?: false
                    // Example: with viewWidth 1080 and pageTouchWidth 240, a tap at x ≤ 240 goes
                    // left and a tap at x ≥ 840 goes right. Any other tap, a blocked direction, or
                    // a zoomed image toggles the menu.
                    if (touchX <= pageTouchWidth && viewerPageFragment?.canGoLeftPage() == true && !usingScale) {
                        viewerPageFragment?.goLeftPage()
                    } else if (touchX >= viewWidth - pageTouchWidth && viewerPageFragment?.canGoRightPage() == true && !usingScale) {
                        viewerPageFragment?.goRightPage()
                    } else {
                        viewerPageFragment?.toggleViewerMenu()
                    }
                } else {
                    viewerPageFragment?.toggleViewerMenu()
                }
            }

            override fun onScale(detector: ScaleGestureDetector) {
                viewerPageFragment?.hideViewerMenu()
            }
        })
    }

    companion object {
        const val TAG = "ViewerPageContentFragment"
        private const val ARGS_IMAGE_URL = "args.image.url"
        private const val ARGS_IMAGE_WIDTH = "args.image.width"
        private const val ARGS_IMAGE_HEIGHT = "args.image.height"
        /**
         * Packs the image URL, width and height into the arguments, which onCreate reads back.
         * This means a fragment recreated by the system gets the same values again.
         */
        fun newInstance(episodeImage: EpisodeImage): Fragment {
            val fragment: Fragment = ViewerPageContentFragment()
            val args = Bundle()
            args.putString(ARGS_IMAGE_URL, episodeImage.imageUrl)
            args.putInt(ARGS_IMAGE_WIDTH, episodeImage.imageWidth)
            args.putInt(ARGS_IMAGE_HEIGHT, episodeImage.imageHeight)
            fragment.arguments = args
            return fragment
        }
    }
}
