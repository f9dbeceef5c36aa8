/*
 * Shows one episode video in a web view as a page of the webtoon viewer. The factory packs the
 * video path and type into the fragment arguments, and onCreate unpacks them. onViewCreated wires
 * the web view: YouTube videos load a bundled player page that calls back through a JavaScript
 * bridge to cue the URL, while other types load the URL directly. A full-screen event from the
 * event bus hands the same URL and type to a separate video activity. Taps on the page toggle the
 * parent viewer's menu.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerPageVideoFragmentBinding
import com.jalvania.webview.webkit.AppWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.event.YouTubePlayerBridge
import com.obnevik.kakaowebtoon.app.event.YoutubeBridgeListener
import com.obnevik.kakaowebtoon.app.event.readHTMLFromUTF8File
import com.obnevik.kakaowebtoon.app.viewer.ViewerVideoWebChromeClient
import com.obnevik.kakaowebtoon.app.viewer.page.ViewerPageFragment
import com.obnevik.kakaowebtoon.app.viewer.video.ViewerVideoActivity
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject

class ViewerPageVideoFragment : BaseViewFragment<ViewerPageVideoFragmentBinding>(), ViewerVideoWebChromeClient {

    companion object {
        const val TAG = "ViewerPageVideoFragment"

        private const val ARGS_VIDEO_URL = "args.video.url"
        private const val ARGS_VIDEO_TYPE = "args.video.type"

        /**
         * The type is stored as a Serializable so onCreate can read it back with BundleCompat; a
         * null videoPath leaves the URL key null.
         */
        fun newInstance(episodeVideo: ViewerWebtoonViewData.EpisodeVideo): Fragment {
            return ViewerPageVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_VIDEO_URL, episodeVideo.videoPath)
                    putSerializable(ARGS_VIDEO_TYPE, episodeVideo.videoType)
                }
            }
        }
    }

    /**
     * Held weakly so this child page does not keep the parent viewer alive; it is set in
     * onViewCreated and read only by the root click listener.
     */
    private var viewerPageFragmentRef: WeakReference<ViewerPageFragment>? = null

    // Video
    private var videoUrl: String? = null
    private var videoType: EventViewData.VideoType = EventViewData.VideoType.UTUBE

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewerPageVideoFragmentBinding {
        return ViewerPageVideoFragmentBinding.inflate(layoutInflater)
    }

//region :: Life Cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            videoUrl = it.getString(ARGS_VIDEO_URL)
            // A missing or unreadable type falls back to UTUBE, matching the field's initial
            // value, so a fragment without arguments takes the YouTube path with an empty URL.
            videoType = BundleCompat.getSerializable(it, ARGS_VIDEO_TYPE, EventViewData.VideoType::class.java) ?: EventViewData.VideoType.UTUBE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //events
        EventBus.events.filterIsInstance<KWEvent.ViewerVideoFullScreenEvent>()
            .onEach {
                // Collection runs in the view lifecycle scope, so it stops when the view is
                // destroyed. Full screen opens only while a custom view callback is held; a
                // full-screen event without one, like any exit event, goes to
                // removeViewerCustomViewCallback.
                if (it.isFullScreen && viewerCustomViewCallback != null) {
                    //set full screen
                    ViewerVideoActivity.startActivity(
                        activity = activity,
                        url = videoUrl,
                        videoType = videoType
                    )
                } else {
                    //remove full view
                    removeViewerCustomViewCallback()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewerPageFragmentRef = (parentFragment as? ViewerPageFragment)?.let { WeakReference(it) }

        // The event subscription above is already running even when setup stops here for a missing
        // binding.
        val binding = binding ?: return

        val videoView = binding.videoView
        webViewRef = WeakReference(videoView)
        // The chrome client and settings are attached before any content is loaded, so they apply
        // to the first page.
        videoView.addWebChromeClient(this)
        videoView.initializeWebView(AppWebViewInfo(), lifecycle)
        videoView.expandWebViewSetting(NetworkManager.isWifi())

        if (videoType == EventViewData.VideoType.UTUBE) {
            // The bridge is registered before the player page loads, because a WebView exposes
            // JavaScript interfaces only to pages loaded after the call.
            videoView.addJavascriptInterface(YouTubePlayerBridge(object : YoutubeBridgeListener {
                override fun loadVideo() {
                    // JSONObject.quote wraps and escapes the URL, so quotes or backslashes in it
                    // stay inside one JavaScript string literal.
                    videoView.evaluateJavascript("cueVideo(${JSONObject.quote(videoUrl.orEmpty())})", null)
                }
            }), "YouTubePlayerBridge")

            // The base URL gives the inline player HTML a youtube.com origin instead of a blank
            // one.
            videoView.loadDataWithBaseURL(
                "https://www.youtube.com",
                videoView.resources.openRawResource(R.raw.youtube_player).readHTMLFromUTF8File(),
                "text/html",
                "utf-8",
                null
            )
        } else {
            videoView.loadUrl(videoUrl.orEmpty())
        }

        binding.root.setOnClickListener {
            viewerPageFragmentRef?.get()?.toggleViewerMenu()
        }
    }

    //endregion

    override var webViewRef: WeakReference<AppWebView>? = null

    /**
     * With this null, a full-screen event does not start the video activity.
     */
    override var viewerCustomViewCallback: WebChromeClient.CustomViewCallback? = null

}
