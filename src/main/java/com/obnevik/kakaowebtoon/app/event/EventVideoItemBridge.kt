package com.obnevik.kakaowebtoon.app.event

import com.jalvania.webview.BrowserWebView
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData

class EventVideoItemBridge(private val webView: BrowserWebView, private val item: EventViewData): YoutubeBridgeListener {
    override fun loadVideo() {
        // escape so the value stays inside the quoted JS string literal
        val videoUrl = (item as EventViewData.EventVideoModule).videoUrl?.replace("\\", "\\\\")?.replace("'", "\\'")
        webView.loadUrl("javascript:cueVideo('${videoUrl}')")
    }
}
