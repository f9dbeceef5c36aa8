/*
 * Shows a web page inside the app in a WebView that is configured through its argument bundle.
 * newInstance packs the options into the bundle, onCreate copies them into fields, and
 * onViewCreated then sets up the title bar, attaches a file chooser client, sets cookies and loads
 * the URL. For file uploads, the chrome client stores the WebView's ValueCallback in
 * filePathCallback, and the activity-result launcher answers that callback once and then clears
 * it. The base class calls the progress, title and error hooks, and a successful login reloads the
 * page.
 */
package com.obnevik.kakaowebtoon.app.web

import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.databinding.BrowserWebviewFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.webview.WebViewUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.onCompatBackPressed
import com.obnevik.kakaowebtoon.util.setMaxWidthOrDefaultPadding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BrowserWebViewFragment : BaseWebViewFragment<BrowserWebviewFragmentBinding>() {

    companion object {
        const val TAG = "BrowserWebViewFragment"

        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_HEADER_TITLE = "EXTRA_HEADER_TITLE"
        const val EXTRA_NO_TITLE_BAR = "extra.no.webViewTitle.bar"
        const val EXTRA_IS_PRIVATE = "extra.private"
        const val EXTRA_HAS_GRADIENT = "extra.has.gradient"

        /**
         * Null url or title values are stored in the bundle as they are, and onCreate then
         * replaces them with its defaults.
         */
        fun newInstance(
            url: String?,
            title: String?,
            noTitleBar: Boolean = false,
            isPrivate: Boolean = false,
            hasGradient: Boolean = false,
        ) = BrowserWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_URL, url)
                putString(EXTRA_HEADER_TITLE, title)
                putBoolean(EXTRA_NO_TITLE_BAR, noTitleBar)
                putBoolean(EXTRA_IS_PRIVATE, isPrivate)
                putBoolean(EXTRA_HAS_GRADIENT, hasGradient)
            }
        }
    }

    private var webViewUrl: String? = null
    private var webViewTitle: String? = null
    private var noTitleBar = false
    private var isPrivate = false
    private var hasGradient = false

    /**
     * Holds the callback of the upload request that is currently open, from the moment the chrome
     * client hands it over until the picker result arrives.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The launcher is registered when the fragment is constructed, because activity-result
     * launchers must be registered before the fragment is started.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // A picker that returns several files fills clipData, while a single pick only fills
            // data. For example, three selected images give an array of three URIs, one image
            // gives an array of one, and a result with neither gives null.
            val uris = when {
                data?.clipData != null -> {
                    Array(data.clipData!!.itemCount) { i ->
                        data.clipData!!.getItemAt(i).uri
                    }
                }
                data?.data != null -> arrayOf(data.data!!)
                else -> null
            }
            filePathCallback?.onReceiveValue(uris)
        } else {
            // A cancelled picker answers with null, so the WebView learns that no file was chosen
            // and the upload request does not stay open.
            filePathCallback?.onReceiveValue(null)
        }
        // Clearing the field after each reply means a later result can never reach a callback that
        // was already answered.
        filePathCallback = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        BrowserWebviewFragmentBinding.inflate(inflater, container, false)

    override fun obtainWebView() = binding?.idWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getString with a default also returns that default when the stored value is null. So
            // webViewUrl can only be null here if no arguments were given at all, and a null title
            // becomes an empty string.
            webViewUrl = getString(EXTRA_URL, "https://webtoon.example")
            webViewTitle = getString(EXTRA_HEADER_TITLE, "")
            noTitleBar = getBoolean(EXTRA_NO_TITLE_BAR, false)
            isPrivate = getBoolean(EXTRA_IS_PRIVATE, false)
            hasGradient = getBoolean(EXTRA_HAS_GRADIENT, false)
        }

        // The login listener is attached on every creation while logged out, including after a
        // state restore.
        if (!LoginManager.isLogin()) {
            EventBus.events
                .onEach { event ->
                    when (event) {
                        is KWEvent.LoginResultEvent -> {
                            // Only LOGIN_SUCCESS reloads the page, so the new session applies to
                            // it. Every other login result is ignored.
                            when (event.loginResult) {
                                LoginResultEventType.LOGIN_SUCCESS -> {
                                    webView?.reload()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }.launchIn(lifecycleScope)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            webviewLayout.setMaxWidthOrDefaultPadding()

            idBackButton.setOnClickListener {
                onCompatBackPressed()
            }

            // An empty title leaves the text that the layout already has. onReceivedTitle later
            // replaces it with the page's own title anyway.
            webViewTitle?.run {
                if (isNotEmpty()) {
                    idTitleTextView.text = this
                }
            }
            idTitleContainer.isVisible = !noTitleBar
        }

        val fileChooserChromeClient = FileChooserWebChromeClient(
            fileChooserLauncher = { intent ->
                fileChooserLauncher.launch(intent)
            },
            setFilePathCallback = { callback ->
                filePathCallback = callback
            }
        )
        // The chrome client is attached before the URL check, so it is in place even when the
        // fragment returns early without loading anything.
        webView?.addWebChromeClient(fileChooserChromeClient)

        // With no URL, the method stops here and nothing is loaded.
        val urlToLoad = webViewUrl ?: return

        webView?.apply {
            // Private mode and cookies are set only on a fresh start. After a state restore, the
            // WebView is expected to keep its earlier setup, but the URL is still loaded again
            // below.
            if (savedInstanceState == null) {
                if (isPrivate) {
                    changePrivateBrowsing(true)
                }

                // Passes the current language, login token, server address and dark-mode flag to
                // the web server as cookies before the first load.
                WebViewUtils.setWebtoonCookies(
                    webView = this,
                    language = KWRegion.mainLanguage,
                    token = LoginManager.getToken(),
                    webServerUrl = KWHostInfo.webViewServer,
                    isDarkMode = resources.getBoolean(R.bool.is_dark_mode)
                )
            }

            loadUrl(urlToLoad)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.webviewLayout?.let {
            it.setMaxWidthOrDefaultPadding()
        }
    }

    override fun showProgressView() {
        binding?.idWebViewLoadingView?.let { view ->
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }
    }

    override fun hideProgressView() {
        binding?.idWebViewLoadingView?.apply {
            if (visibility == View.VISIBLE) {
                // The image is released as the loading view is hidden. If showProgressView runs
                // later, the view becomes visible again with no drawable.
                setImageDrawable(null)
                visibility = View.GONE
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        binding?.idTitleTextView?.apply {
            text = title
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Connectivity failures offer a retry popup; anything else only shows a toast
        if (errorCode == WebViewClient.ERROR_TIMEOUT ||
            errorCode == WebViewClient.ERROR_IO ||
            errorCode == WebViewClient.ERROR_CONNECT ||
            errorCode == WebViewClient.ERROR_HOST_LOOKUP
        ) {
            // childFragmentManager throws when the fragment is not attached, so the popup is only
            // shown while it is added.
            if (isAdded) {
                PopupHelper.networkError(
                    childFragmentManager,
                    null,
                    refreshAction = {
                        view?.reload()
                    }
                )
            }
        } else {
            Logger.e(description)
            // The message falls back to a generic temporary-error string, and the description only
            // goes to the log.
            CustomToastView.showAtBottom(context, R.string.android_error_temporary)
        }
    }
}
