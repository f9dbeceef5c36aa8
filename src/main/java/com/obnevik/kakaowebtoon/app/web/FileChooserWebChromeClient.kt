/*
 * Passes a web page's file-picker request to the host: the WebView's result callback is stored
 * through setFilePathCallback first, then a chooser intent goes to fileChooserLauncher, and the
 * host must deliver the picked URIs to that stored callback.
 */
package com.obnevik.kakaowebtoon.app.web

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.jalvania.webview.webkit.SimpleIWebChromeClient

class FileChooserWebChromeClient(
    private val fileChooserLauncher: (Intent) -> Unit,
    private val setFilePathCallback: (ValueCallback<Array<Uri>>?) -> Unit
) : SimpleIWebChromeClient {
    /**
     * 웹뷰 내 파일 추가 버튼 클릭시 호출되는 콜백 메서드
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        setFilePathCallback(filePathCallback)

        val intent = fileChooserParams?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        // Multiple selection is requested even when the page's input did not ask for it.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        fileChooserLauncher(intent)

        // Returning true claims the request, so WebView waits for the stored callback to be
        // invoked.
        return true
    }
}
