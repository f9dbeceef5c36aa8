/*
 * Shows a billing-server cash receipt page in a BrowserWebView. onCreate reads the arguments and
 * chooses the endpoint before any loading starts. onViewCreated sets up the title bar and cache
 * mode, and on first creation it also sets private browsing and cookies. loadUrl then POSTs a form
 * body with the user, token, language, theme and either a view type or the credit id. The
 * BaseWebViewFragment callbacks drive the loading indicator, the title text and error handling,
 * and a network error offers a retry that calls loadUrl again.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.jalvania.kakaowebtoon.databinding.BrowserWebviewFragmentHasGradientBinding
import com.jalvania.logging.Logger
import com.jalvania.webview.BrowserWebView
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

class CashReceiptWebViewFragment : BaseWebViewFragment<BrowserWebviewFragmentHasGradientBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = BrowserWebviewFragmentHasGradientBinding.inflate(inflater, container, false)

    /**
     * This is null before the view is created and after it is destroyed, and the base class
     * reaches the web view through it.
     */
    override fun obtainWebView(): BrowserWebView? {
        return binding?.idWebView
    }

    private var webViewTitle: String? = null //제목
    private var noTitleBar = false // 상단바 표시 여부
    private var isPrivate = false // 프라이빗 브라우징
    private var creditId: String? = null
    /**
     * This stays empty until onCreate picks the endpoint, so loadUrl must only run after onCreate.
     */
    private var webViewUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Bundle.getString returns the default when the value is missing or null, so a null
            // title from newInstance becomes an empty string.
            webViewTitle = it.getString(EXTRA_HEADER_TITLE, "")
            noTitleBar = it.getBoolean(EXTRA_NO_TITLE_BAR, false)
            isPrivate = it.getBoolean(EXTRA_IS_PRIVATE, false)
            creditId = it.getString(EXTRA_CREDIT_ID, null)
        }
        // For example, a null credit id gives the billing server plus "/v1/cash_receipt/info",
        // while any credit id gives the billing server plus "/v1/cash_receipt/cash_detail".
        webViewUrl = if (creditId == null)
            KWHostInfo.getBillingServer() + "/v1/cash_receipt/info"
        else
            KWHostInfo.getBillingServer() + "/v1/cash_receipt/cash_detail"
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            idTitleContainerBg.visibility = View.GONE
            idBackButton.setOnClickListener {
                this@CashReceiptWebViewFragment.onCompatBackPressed()
            }
            // An empty title leaves the layout's own text in place, and onReceivedTitle can
            // replace it later.
            webViewTitle?.takeIf { it.isNotEmpty() }?.let {
                idTitleTextView.text = it
            }
            idTitleContainer.visibility = if (noTitleBar) View.GONE else View.VISIBLE
        }
        webView?.let { browserWebView ->
            browserWebView.settings.run {
                // 웹 캐시처리 관련
                // 페이지가 로드동안 캐시데이터를 쓰고, 이전 페이지로 돌아갈때는 만료된 캐시를 얻어오더라도 사용한다.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            // savedInstanceState is null only on first creation, so private mode and cookies are
            // set once, while loadUrl below runs on every view creation.
            if (savedInstanceState == null) {
                if (isPrivate) {
                    browserWebView.changePrivateBrowsing(true)
                }
                // 웹뷰 쿠키 설정
                WebViewUtils.setWebtoonCookies(
                    webView = browserWebView,
                    language = KWRegion.getMainLanguage(),
                    token = LoginManager.getToken(),
                    webServerUrl = KWHostInfo.webViewServer,
                    isDarkMode = browserWebView.resources.getBoolean(R.bool.is_dark_mode)
                )
            }
        }
        loadUrl()
    }

    /**
     * With a null credit id the body is
     * "siteCode=KW_KR&userId=…&accessToken=…&langCode=…&agentType=ANDROID&viewType=WEB&uiMode=…",
     * and with a credit id "&creditId=…" takes the place of viewType. uiMode is left out when the
     * fragment has no context.
     */
    private fun loadUrl() {
        val params = StringBuilder("siteCode=KW_KR").apply {
            append("&userId=")
            append(LoginManager.getUserId())
            append("&accessToken=")
            append(LoginManager.getToken())
            append("&langCode=")
            append(KWRegion.getMainLanguage())
            append("&agentType=ANDROID")
            if (creditId == null)
                append("&viewType=WEB")
            else {
                append("&creditId=")
                append(creditId)
            }
            context?.let { cxt ->
                append("&uiMode=")
                append(UiUtils.getAppThemeString(cxt))
            }
        }.toString()
        // String.toByteArray encodes as UTF-8, and postUrl sends these bytes as the POST body.
        // Nothing loads when the web view is null.
        val byteArray = params.toByteArray()
        webView?.postUrl(webViewUrl, byteArray)
    }

    override fun showProgressView() {
        binding?.idWebViewLoadingView?.run {
            // Visibility is only changed when it differs, so repeated calls during loading do
            // nothing.
            if (visibility != View.VISIBLE)
                visibility = View.VISIBLE
        }
    }

    override fun hideProgressView() {
        binding?.idWebViewLoadingView?.run {
            if (visibility == View.VISIBLE) {
                // The image is cleared before the view is hidden, and showProgressView does not
                // set it again.
                setImageDrawable(null)
                visibility = View.GONE
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // The page's own title overwrites the title that came from the arguments.
        binding?.idTitleTextView?.text = title
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        when (errorCode) {
            // Only these connectivity errors offer a retry, which reposts the same request through
            // loadUrl. The isAdded check is there because childFragmentManager needs the fragment
            // to be attached.
            WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_IO, WebViewClient.ERROR_TIMEOUT -> {
                if (isAdded) {
                    PopupHelper.networkError(childFragmentManager, null) {
                        loadUrl()
                    }
                }
            }
            else -> {
                // Every other error is logged and shows a short temporary-error toast with no
                // retry.
                Logger.e(description)
                CustomToastView.showAtBottom(
                    context, R.string.android_error_temporary
                )
            }
        }
    }

    companion object {
        const val TAG = "CashReceiptWebViewFragment"
        const val EXTRA_HEADER_TITLE = "EXTRA_HEADER_TITLE"
        const val EXTRA_NO_TITLE_BAR = "extra.no.webViewTitle.bar"
        const val EXTRA_IS_PRIVATE = "extra.private"
        const val EXTRA_CREDIT_ID = "extra.credit.id"


        /**
         * These keys match the activity's extras, so it passes its values through unchanged, and a
         * null title or credit id is stored as a null value.
         */
        fun newInstance(
            title: String?,
            noTitleBar: Boolean = false,
            isPrivate: Boolean = false,
            creditId: String? = null
        ): CashReceiptWebViewFragment {
            return CashReceiptWebViewFragment().apply {
                arguments = bundleOf(
                    EXTRA_HEADER_TITLE to title,
                    EXTRA_NO_TITLE_BAR to noTitleBar,
                    EXTRA_IS_PRIVATE to isPrivate,
                    EXTRA_CREDIT_ID to creditId
                )
            }
        }
    }
}
