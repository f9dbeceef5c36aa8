/*
 * Shows one video full-screen in a web view, taking the video URL and its type from the launching
 * intent. Callers go through the companion startActivity, which writes the two extras that
 * onCreate reads back. For the UTUBE type, a bundled HTML page is loaded and a JavaScript bridge
 * is registered; when the bridge calls loadVideo, the page's cueVideo function is run with the
 * URL. For any other type, the URL itself is loaded.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.HomeInfoVideoActivityBinding
import com.jalvania.webview.webkit.AppWebViewInfo
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.event.YouTubePlayerBridge
import com.obnevik.kakaowebtoon.app.event.YoutubeBridgeListener
import com.obnevik.kakaowebtoon.app.event.readHTMLFromUTF8File
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData.VideoType.UTUBE
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.network.NetworkManager

class HomeInfoVideoActivity : BaseViewActivity<HomeInfoVideoActivityBinding>() {

    /**
     * Falls back to UTUBE when the intent has no type extra, so a caller that omits the type gets
     * the YouTube player page.
     */
    private var videoType: EventViewData.VideoType = UTUBE
    var videoUrl: String? = null

    override fun inflateBinding() = HomeInfoVideoActivityBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
        videoType = IntentCompat.getSerializableExtra(intent, EXTRA_VIDEO_TYPE, EventViewData.VideoType::class.java) ?: UTUBE

        binding?.videoView?.run {
            initializeWebView(AppWebViewInfo(), this@HomeInfoVideoActivity.lifecycle)
            // Passes whether the device is currently on Wi-Fi.
            expandWebViewSetting(NetworkManager.isWifi())
            if (videoType == UTUBE) {
                addJavascriptInterface(YouTubePlayerBridge(object: YoutubeBridgeListener {
                    override fun loadVideo() {
                        // Backslashes are escaped before quotes so the escapes are not doubled;
                        // for example, a\b'c becomes a\\b\'c, which stays inside the single-quoted
                        // JavaScript argument.
                        this@run.loadUrl("javascript:cueVideo('${videoUrl?.replace("\\", "\\\\")?.replace("'", "\\'")}')")
                    }
                }), "YouTubePlayerBridge")
                val html = resources.openRawResource(R.raw.youtube_player).readHTMLFromUTF8File()
                // The HTML comes from a raw resource, so the base URL gives the page a youtube.com
                // origin rather than a blank one.
                loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null)
            } else {
                // A missing URL becomes an empty string instead of a null argument.
                this@run.loadUrl(videoUrl ?: "")
            }
        }
    }

    companion object {
        private const val EXTRA_VIDEO_URL = "extra.video.url"
        private const val EXTRA_VIDEO_TYPE = "extra.video.type"

        fun startActivity(activity: FragmentActivity?, url: String?, type: EventViewData.VideoType) {
            // A null activity makes this a silent no-op, so callers can pass a possibly detached
            // host.
            if (activity == null) return

            val intent = Intent(activity, HomeInfoVideoActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_URL, url)
                putExtra(EXTRA_VIDEO_TYPE, type)
            }

            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
