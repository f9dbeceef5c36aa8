package com.jalvania.webview.webkit

import android.webkit.WebView

/**
 * Scroll callbacks for a WebView; both position changes and scroll availability are reported here.
 */
interface IWebCustomClient {

    fun onScrollAvailable(scrollAvailable: Boolean)

    /**
     * Called when the scroll position of the WebView changes.
     *
     * @property l is the new horizontal scroll position
     * @property t is the new vertical scroll position
     */
    fun onScrollChanged(view: WebView?, l: Int, t: Int, oldl: Int, oldt: Int)

}
