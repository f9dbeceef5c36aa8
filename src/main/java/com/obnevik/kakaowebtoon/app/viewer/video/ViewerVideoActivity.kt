/*
 * Plays a video full-screen in a WebView, either through a bundled YouTube player page or by
 * loading the URL directly. startActivity puts the URL and video type into the Intent, and
 * onCreate reads them back. For the YouTube type, onCreate registers a JavaScript bridge and then
 * loads the player HTML. When the page calls loadVideo through the bridge, the stored URL is cued
 * in the player. finish always posts an event that turns full-screen mode off.
 */
package com.obnevik.kakaowebtoon.app.viewer.video

import android.content.Intent
import android.os.Bundle

import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerVideoActivityBinding
import com.jalvania.webview.webkit.AppWebViewInfo
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.event.YouTubePlayerBridge
import com.obnevik.kakaowebtoon.app.event.YoutubeBridgeListener
import com.obnevik.kakaowebtoon.app.event.readHTMLFromUTF8File
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.network.NetworkManager

class ViewerVideoActivity : BaseViewActivity<ViewerVideoActivityBinding>() {

    var videoUrl: String? = null
    /**
     * This is the fallback type, used when the Intent carries no video type or one that cannot be
     * read as VideoType.
     */
    private var videoType: EventViewData.VideoType = EventViewData.VideoType.UTUBE

    override fun inflateBinding(): ViewerVideoActivityBinding {
        return ViewerVideoActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
        videoType =
            IntentCompat.getSerializableExtra(
                intent,
                EXTRA_VIDEO_TYPE,
                EventViewData.VideoType::class.java
            ) ?: EventViewData.VideoType.UTUBE

        // If binding is null, nothing is set up or loaded. Setup runs in a fixed order:
        // initialize, apply settings, register the bridge, then load content.
        binding?.videoView?.run {
            initializeWebView(AppWebViewInfo(), lifecycle)
            // The Wi-Fi state is read once, at creation, and is not refreshed while the activity
            // runs.
            expandWebViewSetting(NetworkManager.isWifi())
            if (videoType == EventViewData.VideoType.UTUBE) {
                // The bridge is registered before the player page loads, so the page's script can
                // reach it by this name as soon as it runs.
                addJavascriptInterface(
                    YouTubePlayerBridge(object : YoutubeBridgeListener {
                        override fun loadVideo() {
                            // escape so the value stays inside the JS string literal
                            val escapedUrl = videoUrl?.replace("\\", "\\\\")?.replace("'", "\\'")
                            loadUrl("javascript:cueVideo('$escapedUrl')")
                        }
                    }),
                    "YouTubePlayerBridge"
                )
                // The player HTML is read from a raw resource and given the YouTube host as its
                // base URL, so relative URLs and the page origin resolve against that host.
                loadDataWithBaseURL(
                    "https://www.youtube.com",
                    resources.openRawResource(R.raw.youtube_player).readHTMLFromUTF8File(),
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                loadUrl(videoUrl ?: "")
            }
        }
    }

    /**
     * The full-screen-off event is posted after super.finish on every finish call, regardless of
     * video type.
     */
    override fun finish() {
        super.finish()
        EventBus.post(KWEvent.ViewerVideoFullScreenEvent(false))
    }

    companion object {
        private const val EXTRA_VIDEO_URL = "extra.video.url"
        private const val EXTRA_VIDEO_TYPE = "extra.video.type"

        /**
         * If the activity is null, this returns without starting anything. A null url is passed
         * through as the extra unchanged.
         */
        fun startActivity(activity: FragmentActivity?, url: String?, videoType: EventViewData.VideoType) {
            activity ?: return
            Intent(activity, ViewerVideoActivity::class.java).also {
                it.putExtra(EXTRA_VIDEO_URL, url)
                it.putExtra(EXTRA_VIDEO_TYPE, videoType)
                ActivityUtils.startActivityTransition(activity, it)
            }
        }
    }
}
