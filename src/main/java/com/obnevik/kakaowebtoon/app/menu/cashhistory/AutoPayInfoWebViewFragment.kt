/*
 * Shows the billing server's auto-payment info page by POSTing a form body into a web view.
 * onCreate reads the title and flags from the arguments and builds the URL. onViewCreated sets up
 * the header, turns on private browsing and sets cookies on a first creation only, then builds the
 * form and posts it on every view creation. Callbacks from the web view base class keep the
 * loading view and header title in step with the page. They also answer load errors with a retry
 * popup or a toast.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.isVisible

import com.jalvania.kakaowebtoon.databinding.BrowserWebviewFragmentHasGradientBinding
import com.jalvania.logging.Logger
import com.jalvania.webview.WebViewUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.web.BaseWebViewFragment
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.onCompatBackPressed

import java.security.MessageDigest

class AutoPayInfoWebViewFragment : BaseWebViewFragment<BrowserWebviewFragmentHasGradientBinding>() {
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): BrowserWebviewFragmentHasGradientBinding {
        return BrowserWebviewFragmentHasGradientBinding.inflate(inflater, container, false)
    }

    /**
     * This is null whenever the binding is null, so every use goes through safe calls.
     */
    override fun obtainWebView() = binding?.idWebView

    /**
     * This stays empty until onCreate sets it from the billing server host.
     */
    private var webViewUrl: String = ""
    private var webViewTitle: String? = null
    private var noTitleBar = false
    private var isPrivate = false

    companion object {
        const val TAG = "AutoPayInfoWebViewFragment"
        private const val BILLING_RESULT_SUCCESS = "billing-result-success"
        private const val BILLING_RESULT_FAIL = "billing-result-fail"
        private const val APP_SCHEME = "kakaowebtoon://"

        /**
         * These keys hold the same strings as the activity's extra keys.
         */
        const val EXTRA_HEADER_TITLE = "EXTRA_HEADER_TITLE"
        const val EXTRA_NO_TITLE_BAR = "extra.no.webViewTitle.bar"

        const val EXTRA_IS_PRIVATE = "extra.private"
        fun newInstance(
            title: String?,
            noTitleBar: Boolean = false,
            isPrivate: Boolean = false
        ): AutoPayInfoWebViewFragment {
            val fragment = AutoPayInfoWebViewFragment()
            val args = Bundle().apply {
                putString(EXTRA_HEADER_TITLE, title)
                putBoolean(EXTRA_NO_TITLE_BAR, noTitleBar)
                putBoolean(EXTRA_IS_PRIVATE, isPrivate)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A title that is missing or null becomes an empty string, which onViewCreated then
            // ignores.
            webViewTitle = it.getString(EXTRA_HEADER_TITLE, "")
            noTitleBar = it.getBoolean(EXTRA_NO_TITLE_BAR, false)
            isPrivate = it.getBoolean(EXTRA_IS_PRIVATE, false)
        }
        // The URL is the billing server base joined with the fixed auto-payment info path.
        webViewUrl = KWHostInfo.getBillingServer() + "/v1/auto-payment/info"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.idBackButton.setOnClickListener {
                onCompatBackPressed()
            }
            // An empty title leaves the layout's own header text in place. A later page title from
            // onReceivedTitle can still replace it.
            webViewTitle?.takeIf {
                it.isNotEmpty()
            }?.let {
                binding.idTitleTextView.text = it
            }
            binding.idTitleContainer.visibility = if (noTitleBar) View.GONE else View.VISIBLE
        }

        webView?.let { webView ->
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            // Private mode and cookies are set only on a first creation, not when the fragment is
            // restored from saved state.
            if (savedInstanceState == null) {
                if (isPrivate) {
                    webView.changePrivateBrowsing(true)
                }
                WebViewUtils.setWebtoonCookies(
                    webView, KWRegion.getMainLanguage(),
                    LoginManager.token, KWHostInfo.webViewServer,
                    webView.resources.getBoolean(R.bool.is_dark_mode)
                )
            }

            // The body is form-style key=value pairs joined by '&'. It starts with the fixed site
            // code that getBillDataKey also hashes.
            val postData = StringBuilder().apply {
                append("siteCode=KW_KR")
                append("&userId=${LoginManager.userId}").append("&accessToken=${LoginManager.token}")
                append("&langCode=${KWRegion.getMainLanguage()}")
                append("&viewType=WEB")
                append("&agentType=ANDROID")
                // This sends the hex digest of the same site code, user id and token sent earlier
                // in this body.
                append("&billData=${getBillDataKey()}")
                append("&resultUrl=${APP_SCHEME + BILLING_RESULT_SUCCESS}")
                append("&failUrl=${APP_SCHEME + BILLING_RESULT_FAIL}")
                // uiMode is appended only when the web view has a context. Without one the body
                // simply lacks that field.
                webView.context?.let { context ->
                    append("&uiMode=${UiUtils.getAppThemeString(context)}")
                }
            }.toString()
            // The body is encoded as UTF-8 bytes. The POST runs on every view creation, including
            // after a restore.
            webView.postUrl(webViewUrl, postData.toByteArray())
        }
    }

    override fun showProgressView() {
        binding?.idWebViewLoadingView?.let { view ->
            if (view.isVisible.not()) {
                view.visibility = View.VISIBLE
            }
        }
    }

    override fun hideProgressView() {
        binding?.idWebViewLoadingView?.let { view ->
            if (view.isVisible) {
                // The drawable is cleared as well as the view hidden, but only when the view was
                // visible.
                view.setImageDrawable(null)
                view.visibility = View.GONE
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // The page's title overrides the title from the arguments, and a null title clears the
        // text.
        binding?.idTitleTextView?.text = title
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Connection-type failures get a popup whose action reloads the page. Any other code is
        // logged and shown as a short toast.
        when (errorCode) {
            WebViewClient.ERROR_HOST_LOOKUP,
            WebViewClient.ERROR_CONNECT,
            WebViewClient.ERROR_IO,
            WebViewClient.ERROR_TIMEOUT -> {
                // The popup needs childFragmentManager, which is only usable while the fragment is
                // attached.
                if (isAdded) {
                    PopupHelper.networkError(childFragmentManager, null) {
                        view?.reload()
                    }
                }
            }
            else -> {
                Logger.e(description)
                CustomToastView.showAtBottom(context, R.string.android_error_temporary)
            }
        }
    }

    // Lower-case hex SHA-256 of site code, user id, token and a fixed salt
    private fun getBillDataKey() : String {
        return with(MessageDigest.getInstance("SHA-256")) {
            digest("KW_KR${LoginManager.userId}${LoginManager.token}<BILL_DATA_SALT>".toByteArray())
        }.toUByteArray().joinToString(separator = "") {
            it.toString(16).padStart(2, '0')
        }
    }
}
