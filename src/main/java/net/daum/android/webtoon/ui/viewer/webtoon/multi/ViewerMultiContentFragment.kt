/*
 * Shows one page of a multi-page episode viewer inside a parent ViewerMultiFragment. A page can be
 * a still or animated image, an optional sound, an optional vibration, a video in a web view, or a
 * link page with a tappable button. newInstance packs the page data and position into arguments.
 * onCreate reads them and subscribes to bus events, and onViewCreated binds the views, sets up
 * scaling and the web view, then calls load to choose the layout. setUserVisibleHint drives start
 * and pause for animation, sound and vibration. Taps and gestures on the scalable scroll view go
 * to the parent to turn pages or toggle its menu.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.multi

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.ScalableScrollView
import net.daum.android.webtoon.customview.widget.ViewerImageView
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.DiskCacheType
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getDipToPx
import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.WebViewUtils
import com.jalvania.webview.webkit.AppWebViewInfo
import net.daum.android.webtoon.ui.common.WebtoonMediaPlayer
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class ViewerMultiContentFragment : Fragment() {
    private var position: Int = 0
    /**
     * Stays 0 until the first layout that gives the view a nonzero size; onSingleTapConfirmed uses
     * it to place the right-hand tap zone.
     */
    private var viewWidth = 0f
    /**
     * Set by setUserVisibleHint; the bus handler and onPrepared check it so sound only starts
     * while this page is the one shown.
     */
    internal var isVisibleToUser: Boolean = false
    private var multiImageView: ImageView? = null
    private var pplImageView: ViewerImageView? = null
    private var pplLinkButton: Button? = null
    private var btnReload: View? = null
    private var scalableScrollView: ScalableScrollView? = null
    private val mDisposable = CompositeDisposable()
    /**
     * Read from arguments in onCreate; when it is null, load, start and pause all return without
     * doing anything.
     */
    private var episodeMultiData: ViewerWebtoonViewData.EpisodeMultiData? = null
    private var webtoonMediaPlayer: WebtoonMediaPlayer? = null
    /**
     * Width in pixels of the left and right tap zones that turn pages, converted from 80 dp.
     */
    private var pageTouchWidth = 0f
    /**
     * The parent fragment cast to ViewerMultiFragment, or null when there is no parent; every page
     * and menu action goes through it.
     */
    private var viewerMultiFragment: ViewerMultiFragment? = null
    private lateinit var pageContentLayout: ViewGroup
    private var webView: WebView? = null
    /**
     * Built in onCreate and handed to every WebtoonMediaPlayer, so it must exist before load or
     * start creates a player.
     */
    private lateinit var webtoonMediaPlayerListener: WebtoonMediaPlayer.WebtoonMediaPlayerListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener stays until the first layout with a positive width and height, records that
        // width, then removes itself so it runs only once.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        viewWidth = view.measuredWidth.toFloat()
                    }
                }
            })

        pageTouchWidth = resources.getDipToPx(80f)
        // Resolved here rather than in onCreate because the tap and menu callbacks need the parent
        // once the view exists.
        viewerMultiFragment = parentFragment as ViewerMultiFragment?

        scalableScrollView = requireView().findViewById(R.id.id_scalable_scroll_view)
        pageContentLayout =
            requireView().findViewById(R.id.id_page_content_layout)
        multiImageView = requireView().findViewById(R.id.id_multi_image_view)
        pplImageView = requireView().findViewById(R.id.id_ppl_image_view)
        pplLinkButton = requireView().findViewById<AppCompatButton>(R.id.id_ppl_link_button).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    pplLinkButtonClicked()
                }
            })
        }
        btnReload = requireView().findViewById(R.id.id_btn_reload)
        // Stops and releases any player left over before load decides whether to create a new one.
        mediaRelease()
        // The preference is applied first; load runs afterwards and forces scaling off for link
        // pages, overriding it.
        viewerSettingInit()
        (requireView().findViewById<BrowserWebView>(R.id.id_web_view)).apply {
            initializeWebView(AppWebViewInfo(), lifecycle)
            expandWebViewSetting()
            webView = this
        }
        // Runs after the web view is set up, because a movie page loads its URL into that web
        // view.
        load()
        setScalableScrollViewListener()
    }

    /**
     * Opens the page's linkUrl in whatever activity handles ACTION_VIEW; nothing starts if the
     * fragment has no activity.
     */
    private fun pplLinkButtonClicked() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(episodeMultiData?.linkUrl))
        activity?.let {
            it.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance, so page data and position are restored when the
        // fragment is recreated.
        arguments?.let {
            episodeMultiData = it.getParcelable(ARGS_MULTI_DATA)
            position = it.getInt(ARGS_POSITION)
        }

        // Both subscriptions are added to mDisposable, which onDestroy clears.
        RxBus.getInstance()
            .receive(RxEvent.KakaoTvPauseEvent::class.java, Consumer<RxEvent.KakaoTvPauseEvent> {
                // The event goes to every page, and only the page whose position matches pauses
                // its video.
                if (position == it.position) {
                    kakaoTvPause()
                }
            })
            .addTo(mDisposable)

        RxBus.getInstance()
            .receive(RxEvent.ViewerSettingEvent::class.java, Consumer<RxEvent.ViewerSettingEvent> {
                // When sound effects are switched on, playback resumes only if this page is
                // visible; switching them off stops it at once.
                if ("INTENT_ACTION_USING_VIEWER_SOUND_EFFECT" == it.message) {
                    if (it.isUsing) {
                        if (isVisibleToUser) webtoonMediaPlayer?.start()
                    } else {
                        webtoonMediaPlayer?.stop()
                    }
                }

                if ("INTENT_ACTION_USING_VIEWER_SCALABLE" == it.message) {
                    val multiData = episodeMultiData
                    // A page with a linkUrl always stays unscaled, whatever the new setting is.
                    if (!TextUtils.isEmpty(multiData?.linkUrl)) {
                        usingScalable(false)
                    } else {
                        usingScalable(it.isUsing)
                    }
                }
            })
            .addTo(mDisposable)

        // onPrepared fires after prepareAsync finishes; if the page was swiped away meanwhile, the
        // prepared player is left unstarted.
        webtoonMediaPlayerListener = object : WebtoonMediaPlayer.WebtoonMediaPlayerListener {
            override fun onPrepared(mp: MediaPlayer) {
                if (isVisibleToUser) {
                    webtoonMediaPlayer?.start()
                }
            }

            override fun onError(mp: MediaPlayer, what: Int, extra: Int) {}
            override fun onPlayerRingerModeSilent() {
                // The flag lives on the parent, so the silent-mode toast appears once for the
                // whole viewer, not once per page.
                if (viewerMultiFragment != null && viewerMultiFragment?.isMediaPlayerToasted == false) {
                    viewerMultiFragment?.isMediaPlayerToasted = true
                    CustomToastView.showAtBottom(
                        activity,
                        R.string.viewer_silent_alert_message
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.viewer_mutli_content_fragment, container, false)
    }

    /**
     * setUserVisibleHint는 onCreateView() 보다 먼저 호출될 수 있음.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Both branches tolerate missing views and players, since this can run before the view
        // exists.
        if (isVisibleToUser) {
            start()
        } else {
            pause()
        }
    }

    /**
     * Sends a pause call to the script in the loaded page, and only while the web view is visible,
     * which happens only on movie pages.
     */
    private fun kakaoTvPause() {
        webView?.let {
            if (it.visibility == View.VISIBLE) {
                WebViewUtils.evaluateJavascriptCompat(it, "javascript:API.pause();")
            }
        }
    }

    /**
     * Chooses one of two layouts. A page with a linkUrl removes the image and web view and shows
     * the sized image with its button. Any other page removes the link views and then loads image,
     * GIF, sound and movie, each only when its URL is set.
     */
    fun load() {
        val multiData = episodeMultiData
        // Returns if the view has not been bound yet, so calling this before onViewCreated does
        // nothing.
        val multiImageView = multiImageView ?: return

        if (multiData == null) return

        val linkUrl = multiData.linkUrl
        if (!TextUtils.isEmpty(linkUrl)) {
            usingScalable(false)
            // Removing views from pageContentLayout is permanent for this fragment; load does not
            // add them back.
            pageContentLayout.removeView(multiImageView)
            pageContentLayout.removeView(webView)
            pageContentLayout.setBackgroundResource(R.color.white)
            pplImageView?.visibility = View.VISIBLE
            pplLinkButton?.visibility = View.VISIBLE

            // setImageInfo passes the declared image width and height to the view before loading,
            // so the view can size itself before the bitmap arrives.
            multiData.imageUrl?.let { imageUrl ->
                pplImageView?.let { pplImageView ->
                    pplImageView.setImageInfo(
                        multiData.imageWidth,
                        multiData.imageHeight
                    )
                    loadImageIntoImageView(imageUrl, pplImageView, btnReload)
                }
            }
            return
        } else {
            pageContentLayout.removeView(pplImageView)
            pageContentLayout.removeView(pplLinkButton)

            multiData.imageUrl?.let { imageUrl ->
                loadImageIntoImageView(imageUrl, multiImageView, btnReload)
            }

            // When both URLs are set, both are loaded into the same view, the GIF request after
            // the still one, with the memory cache skipped.
            multiData.imageGifUrl?.let { imageGifUrl ->
                loadImageIntoImageView(imageGifUrl, multiImageView, btnReload, true)
            }

            val soundUrl = multiData.soundUrl
            // Needs an attached context; if there is none, the rest of load, including any movie,
            // is skipped.
            if (soundUrl != null) {
                val context = context ?: return
                webtoonMediaPlayer = WebtoonMediaPlayer(context, webtoonMediaPlayerListener, false).apply {
                    init(soundUrl, false)
                    prepareAsync()
                }
            }

            // A movie replaces the image with the web view on a black background.
            multiData.movieUrl?.let { movieUrl ->
                pageContentLayout.setBackgroundResource(R.color.black)
                pageContentLayout.removeView(multiImageView)
                webView?.let { wv ->
                    wv.visibility = View.VISIBLE
                    wv.layoutParams = wv.layoutParams.apply {
                        // Height is 9/16 of the screen width, e.g. 1080 px wide gives 1080 * 9 /
                        // 16 = 607 px with integer division.
                        height = wv.resources.displayMetrics.widthPixels * 9 / 16
                    }

                    wv.loadUrl(movieUrl)
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancels the bus subscriptions before the views and player are released, so no late event
        // reaches them.
        mDisposable.clear()

        imageRelease()
        mediaRelease()
        super.onDestroy()
    }

    private fun imageRelease() {
        multiImageView?.setImageBitmap(null)
    }

    /**
     * Stops and releases the player but keeps the reference; pause and start check only for null.
     */
    private fun mediaRelease() {
        webtoonMediaPlayer?.let {
            it.stop()
            it.release()
        }
    }

    private fun viewerSettingInit() {
        val usingScalable = PreferHelper.getUsingViewerScalable()
        usingScalable(usingScalable)
    }

    /**
     * Runs each time the page becomes visible. It restarts the GIF animation, starts an existing
     * player or creates and prepares one (onPrepared then starts it), and vibrates if both the
     * page and the user preference allow it.
     */
    private fun start() {
        val multiData = episodeMultiData ?: return

        if (multiData.imageGifUrl != null) {
            multiImageView?.let {
                // The drawable is null until the image has loaded, and only an Animatable drawable
                // can be restarted.
                if (it.drawable != null) {
                    val drawable = it.drawable
                    if (drawable is Animatable) drawable.start()
                }
            }
        }

        val soundUrl = multiData.soundUrl
        if (soundUrl != null) {
            if (webtoonMediaPlayer != null) {
                webtoonMediaPlayer?.start()
            } else {
                // A player is created here only for a non-empty soundUrl and only with a context;
                // otherwise the field stays null.
                if (!TextUtils.isEmpty(soundUrl)) {
                    val context = context
                    webtoonMediaPlayer = if (context != null) {
                        WebtoonMediaPlayer(context, webtoonMediaPlayerListener, false).apply {
                            init(soundUrl, false)
                            prepareAsync()
                        }
                    } else {
                        null
                    }
                }
            }
        }

        if (multiData.vibration && PreferHelper.getUsingViewerVibration()) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.run {
                // The array alternates wait and vibrate times in milliseconds: a 50 ms wait, then
                // pulses of 100, 200, 300, 400 and 500 ms separated by 100 ms gaps; -1 plays it
                // once without repeating.
                val pattern =
                    longArrayOf(50, 100, 100, 200, 100, 300, 100, 400, 100, 500)
                // VibrationEffect exists only above N_MR1, so older versions use the deprecated
                // pattern call.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    vibrate(VibrationEffect.createWaveform(pattern, -1))
                } else {
                    vibrate(pattern, -1)
                }
            }
        }
    }

    private fun pause() {
        val multiData = episodeMultiData ?: return

        if (multiData.imageGifUrl != null) {
            multiImageView?.let {
                if (it.drawable != null) {
                    val drawable = it.getDrawable()
                    if (drawable is Animatable) drawable.stop()
                }
            }
        }

        // Rewinding to 0 makes the sound replay from the beginning when the page is shown again.
        webtoonMediaPlayer?.pause()
        webtoonMediaPlayer?.seekTo(0)
    }

    /**
     * Loads through GlideManager. On failure it shows reloadView, and a tap hides it and retries
     * with both the memory and disk caches bypassed. On success it hides reloadView if it is
     * showing.
     */
    fun loadImageIntoImageView(
        url: String,
        imageView: ImageView,
        reloadView: View?,
        skipMemoryCache: Boolean = false,
        diskCacheStrategy: DiskCacheType = DiskCacheType.DATA
    ) {
        GlideManager.getInstance().loadImageIntoImageView(
            url,
            imageView,
            diskCacheStrategy,
            failure = {
                reloadView?.setVisibility(View.VISIBLE)
                reloadView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        reloadView.setVisibility(View.GONE)
                        // The retry passes the same reloadView, so another failure shows the
                        // button again and allows further retries.
                        loadImageIntoImageView(
                            url,
                            imageView,
                            reloadView,
                            true,
                            DiskCacheType.NONE
                        )
                    }
                })
            },
            function = {
                if (reloadView != null && reloadView.isShown) {
                    reloadView.visibility = View.GONE
                }
            },
            skipMemoryCache = skipMemoryCache
        )
    }

    /**
     * Link pages call this with false from both load and the settings event, so they never scale.
     */
    private fun usingScalable(using: Boolean) {
        scalableScrollView?.setUsingViewerScalable(using)
    }

    private fun setScalableScrollViewListener() {
        scalableScrollView?.let {
            it.setScalableScrollViewListener(object : ScalableScrollView.ScalableScrollViewListener {
                override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                    // While zoomed, a scroll pans the content and leaves the menu alone; an
                    // unzoomed scroll hides it.
                    if (!it.isUsingScale()) {
                        viewerMultiFragment?.hideViewerMenu()
                    }
                }

                override fun onDoubleTap(e: MotionEvent) {
                    viewerMultiFragment?.hideViewerMenu()
                }

                override fun onScale(detector: ScaleGestureDetector) {
                    viewerMultiFragment?.hideViewerMenu()
                }

                // The order matters. An open menu is closed first, then the left and right zones
                // turn pages, and any other tap opens the menu.
                override fun onSingleTapConfirmed(e: MotionEvent) {
                    if (viewerMultiFragment?.isViewerMenuVisible() == true) {
                        viewerMultiFragment?.toggleViewerMenu()
                        return
                    }
                    val x = e.x
                    val isUsingScale: Boolean = it.isUsingScale()
                    // Page turns are blocked while zoomed so that taps near the edges do not leave
                    // the page; e.g. with 80 dp at density 3, taps at x up to 240 px go left.
                    if (x <= pageTouchWidth && (viewerMultiFragment?.canGoLeftPage() == true) && !isUsingScale) {
                        viewerMultiFragment?.goLeftPage()
                        return
                    }
                    // The right zone starts pageTouchWidth before viewWidth, e.g. x from 840 px on
                    // a 1080 px wide view at density 3.
                    if (x >= viewWidth - pageTouchWidth && (viewerMultiFragment?.canGoRightPage() == true) && !isUsingScale) {
                        viewerMultiFragment?.goRightPage()
                        return
                    }

                    viewerMultiFragment?.toggleViewerMenu()
                }
            })
        }
    }

    companion object {
        const val TAG = "ViewerMultiContentFragment"
        private const val ARGS_MULTI_DATA = "args.multi.data"
        private const val ARGS_POSITION = "args.position"

        /**
         * Creates a page whose data and position travel in the arguments bundle that onCreate
         * reads.
         */
        fun newInstance(
            episodeMultiData: ViewerWebtoonViewData.EpisodeMultiData,
            position: Int
        ): ViewerMultiContentFragment {
            val fragment = ViewerMultiContentFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARGS_MULTI_DATA, episodeMultiData)
            bundle.putInt(ARGS_POSITION, position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
