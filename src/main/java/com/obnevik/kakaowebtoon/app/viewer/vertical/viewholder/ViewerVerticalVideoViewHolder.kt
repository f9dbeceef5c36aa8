/*
 * Binds an episode video item to a WebView. YouTube items load a bundled HTML player page and cue
 * the video through a JavaScript bridge once the page calls back; other items load their path as a
 * URL. The holder registers itself as the WebView's chrome client and listens on the event bus for
 * full-screen events, which it forwards to the click holder with the path and type saved at the
 * last bind. The lifecycle and click holder are held weakly: if the lifecycle is gone, the
 * subscription and page loading are skipped, and if the click holder is gone, clicks are dropped.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalVideoViewHolderBinding
import com.jalvania.webview.webkit.AppWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.event.YouTubePlayerBridge
import com.obnevik.kakaowebtoon.app.event.YoutubeBridgeListener
import com.obnevik.kakaowebtoon.app.event.readHTMLFromUTF8File
import com.obnevik.kakaowebtoon.app.viewer.ViewerVideoWebChromeClient
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ViewerVerticalVideoViewHolder(parent: ViewGroup,
    val lifecycle: WeakReference<Lifecycle>,
    clickHolder: ViewerVerticalClickHolder? = null
) : BaseItemBindingViewHolder<ViewerVerticalVideoViewHolderBinding, ViewerWebtoonViewData.EpisodeVideo>(ViewerVerticalVideoViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)), ViewerVideoWebChromeClient{

    /**
     * Held weakly so the holder does not keep the click handler alive.
     */
    private val clickHolderRef: WeakReference<ViewerVerticalClickHolder?> = WeakReference(clickHolder)

    override var webViewRef: WeakReference<AppWebView>? = null
    override var viewerCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Overwritten on every bind so the collector, started once in init, reports the item currently
     * shown; before the first bind it is empty and the type is UTUBE.
     */
    private var videoPath: String = ""
    private var videoType: EventViewData.VideoType = EventViewData.VideoType.UTUBE

    init {
        // Full-screen toggles from the player are routed through the event bus
        lifecycle.get()?.coroutineScope?.run {
            // The collector is launched in the lifecycle's scope, so it runs until that lifecycle
            // ends, not until this holder is recycled.
            EventBus.events.filter {
                it is KWEvent.ViewerVideoFullScreenEvent
            }.onEach {
                // Entering full screen is forwarded only when a custom view callback exists; an
                // exit event, or an enter event without a callback, removes the callback instead.
                if((it as KWEvent.ViewerVideoFullScreenEvent).isFullScreen && viewerCustomViewCallback != null) {
                    clickHolderRef.get()?.onVideoFullScreenClick(videoPath, videoType)
                } else {
                    removeViewerCustomViewCallback()
                }
            }.launchIn(this)
        }
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: ViewerWebtoonViewData.EpisodeVideo, position: Int) {
        super.onBind(adapter, item, position)
        binding.videoView.run {
            webViewRef = WeakReference(this)
            addWebChromeClient(this@ViewerVerticalVideoViewHolder)
            // Returning false lets the WebView still handle the touch, so the click holder is
            // notified on every touch event, moves included.
            setOnTouchListener { _, _ ->
                clickHolderRef.get()?.onVideoClick()
                false
            }
            videoPath = item.videoPath ?: ""
            videoType = item.videoType
            // Without a lifecycle, the chrome client and touch listener are still set, but nothing
            // is initialized or loaded.
            lifecycle.get()?.let {
                initializeWebView(AppWebViewInfo(), it)
                // The setting reflects whether Wi-Fi was active at bind time.
                expandWebViewSetting(NetworkManager.isWifi())

                if (item.videoType == EventViewData.VideoType.UTUBE) {
                    this.addJavascriptInterface(
                        YouTubePlayerBridge(object : YoutubeBridgeListener {
                            override fun loadVideo() {
                                // Escape so the id cannot break out of the JS string literal
                                val videoId = item.videoPath?.replace("\\", "\\\\")?.replace("'", "\\'")
                                loadUrl("javascript:cueVideo('$videoId')")
                            }
                        }),
                        "YouTubePlayerBridge"
                    )
                    // The page is given a youtube.com base URL, so it loads with that origin
                    // rather than a blank one.
                    loadDataWithBaseURL(
                        "https://www.youtube.com",
                        resources.openRawResource(R.raw.youtube_player)
                            .readHTMLFromUTF8File(),
                        "text/html",
                        "utf-8", null
                    )
                } else {
                    loadUrl(item.videoPath ?: "")
                }
            }
        }
    }
}
