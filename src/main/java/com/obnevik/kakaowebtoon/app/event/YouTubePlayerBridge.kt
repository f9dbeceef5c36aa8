package com.obnevik.kakaowebtoon.app.event

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

class YouTubePlayerBridge(private val listener: YoutubeBridgeListener) {

    // Called from JavaScript; forwarded to the main thread
    @JavascriptInterface
    fun loadVideo() {
        // JavaScript interface methods run on a WebView background thread, so listener work is
        // posted.
        Handler(Looper.getMainLooper()).post {
            listener.loadVideo()
        }
    }
}
