/*
 * Binds each video item in a horizontal list to its own web view player, using the same setup as
 * the full-screen video activity. The adapter builds one holder type for every position. Each bind
 * sets up the web view against a lifecycle held only weakly. It then reports an impression and
 * wires the tap overlay to the shared click holder.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.HomeInfoVideoItemViewHolderBinding
import com.jalvania.webview.webkit.AppWebViewInfo
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.event.YouTubePlayerBridge
import com.obnevik.kakaowebtoon.app.event.YoutubeBridgeListener
import com.obnevik.kakaowebtoon.app.event.readHTMLFromUTF8File
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData.VideoType.UTUBE
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeVideoInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.home.info.VideoInfoViewData
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.lang.ref.WeakReference

/**
 * Holds the lifecycle weakly so the adapter does not keep a finished screen alive.
 */
class HomeInfoVideoAdapter(
    private val lifecycleRef: WeakReference<Lifecycle>,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemAdapter<VideoInfoViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is ignored because the list has a single row layout.
        return HomeInfoVideoItemViewHolder(parent, lifecycleRef, homeInfoClickHolder)
    }

    /**
     * The same holder is rebound as items scroll, so onBind redoes the whole web view setup each
     * time rather than relying on earlier state.
     */
    class HomeInfoVideoItemViewHolder(
        parent: ViewGroup,
        private val lifecycleRef: WeakReference<Lifecycle>,
        private val homeInfoClickHolder: HomeInfoClickHolder
    ) : BaseItemBindingViewHolder<HomeInfoVideoItemViewHolderBinding, HomeVideoInfoViewData>(
        HomeInfoVideoItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
        @SuppressLint("SetJavaScriptEnabled")
        override fun onBind(adapter: BaseItemAdapter<*>, item: HomeVideoInfoViewData, position: Int) {
            binding.root.setOutlineRadius(8f)
            binding.videoView.run {
                // If the lifecycle has already been collected, only the web view setup is skipped.
                // The return leaves the run block, not onBind, so the impression and the click
                // listener below still run.
                val lifecycle = lifecycleRef.get() ?: return@run
                initializeWebView(AppWebViewInfo(), lifecycle)
                expandWebViewSetting(NetworkManager.isWifi())
                if (item.videoType == UTUBE) {
                    addJavascriptInterface(YouTubePlayerBridge(object: YoutubeBridgeListener {
                        override fun loadVideo() {
                            // Escapes backslashes first, then single quotes, so a URL cannot end
                            // the quoted cueVideo argument early.
                            this@run.loadUrl("javascript:cueVideo('${item.videoUrl?.replace("\\", "\\\\")?.replace("'", "\\'")}')")
                        }
                    }), "YouTubePlayerBridge")
                    val html = resources.openRawResource(R.raw.youtube_player).readHTMLFromUTF8File()
                    // Loads the bundled player page under a youtube.com base URL. Once the bridge
                    // calls loadVideo, that page cues the item's URL.
                    loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null)
                } else {
                    this@run.loadUrl(item.videoUrl ?: "")
                }
            }

            // Fires on every bind, so an item that is scrolled away and bound again reports
            // another impression.
            homeInfoClickHolder.onVideoViewImp(item)

            // Taps go to screenView, an overlay on the row, and not to the web view.
            binding.screenView.setOnClickListener {
                homeInfoClickHolder.onVideoClick(item)
            }
        }
    }

}
