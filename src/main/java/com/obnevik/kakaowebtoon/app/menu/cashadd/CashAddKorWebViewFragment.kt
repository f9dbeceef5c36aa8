/*
 * Opens the billing server's charge or auto-charge page in a WebView by POSTing a form body built
 * from the login state, the language, the pending ticket amounts and two app-scheme result URLs.
 * newInstance stores the mode and amounts in arguments, onCreate copies them into fields, and
 * onViewCreated reads those fields to choose the visible buttons, the request path and the fields
 * to send. The base WebView fragment calls showProgressView, hideProgressView and onReceivedTitle,
 * and these only update the progress view and the title bar.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.CashAddBrowserWebviewFragmentBinding
import com.jalvania.webview.WebViewUtils
import com.obnevik.kakaowebtoon.app.web.BaseWebViewFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.onCompatBackPressed

/**
 * Cash charge page of the billing web server, used in Korea when in-app purchase is off, and for
 * auto-charge. The user's credentials and the result URLs are POSTed to the page.
 */
class CashAddKorWebViewFragment : BaseWebViewFragment<CashAddBrowserWebviewFragmentBinding>() {

    companion object {
        const val TAG = "CashAddKorWebViewFragment"
        private const val KEY_IS_AUTO_CASH = "KEY_IS_AUTO_CASH"
        private const val KEY_TICKET_PRICE = "KEY_TICKET_PRICE"
        private const val KEY_HELD_CASH = "KEY_HELD_CASH"

        private const val PATH_CASH_CHARGE = "/v1/payment"
        private const val PATH_AUTO_CASH_CHARGE = "/v1/auto-payment"
        private const val BILLING_RESULT_SUCCESS = "billing-result-success"
        private const val BILLING_RESULT_FAIL = "billing-result-fail"
        private const val APP_SCHEME = "kakaowebtoon://"

        /**
         * 자동충전 화면
         */
        fun newInstance(isAutoCash: Boolean) = CashAddKorWebViewFragment().apply {
            // Only the mode is stored here, so onCreate reads both amounts as 0. Called with
            // false, this gives a plain charge page that posts ticketPrice=0 and heldCash=0.
            arguments = Bundle().apply { putBoolean(KEY_IS_AUTO_CASH, isAutoCash) }
        }

        /**
         * 캐시 충전 화면. ticketPrice and heldCash tell the page how much the pending ticket
         * purchase lacks.
         */
        fun newInstance(ticketPrice: Long, heldCash: Long) = CashAddKorWebViewFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_IS_AUTO_CASH, false)
                putLong(KEY_TICKET_PRICE, ticketPrice)
                putLong(KEY_HELD_CASH, heldCash)
            }
        }
    }

    /**
     * Set from arguments in onCreate, which runs before onViewCreated reads them. Without
     * arguments the defaults give the plain charge page with zero amounts.
     */
    private var isAutoCash = false
    private var ticketPrice = 0L
    private var heldCash = 0L

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CashAddBrowserWebviewFragmentBinding =
        CashAddBrowserWebviewFragmentBinding.inflate(inflater, container, false)

    /**
     * binding is null outside the view's lifetime, so the WebView is null then too.
     */
    override fun obtainWebView() = binding?.idWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isAutoCash = it.getBoolean(KEY_IS_AUTO_CASH, false)
            ticketPrice = it.getLong(KEY_TICKET_PRICE, 0L)
            heldCash = it.getLong(KEY_HELD_CASH, 0L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.idBackButton.setOnClickListener {
                onCompatBackPressed()
            }
            // The auto-charge shortcut is offered only on the plain charge page.
            binding.autoCashTextView.visibility = if (isAutoCash) View.GONE else View.VISIBLE
            binding.autoCashPopTextView.visibility = if (isAutoCash) View.GONE else View.VISIBLE
            binding.autoCashTextView.setOnClickListener {
                // Only reachable on the plain page, because in auto mode this view is GONE.
                CashAddActivity.startActivity(activity, isAutoCash = true)
            }
        }

        webView?.let { webView ->
            if (savedInstanceState == null) {
                WebViewUtils.setWebtoonCookies(
                    webView, KWRegion.getMainLanguage(),
                    LoginManager.token, KWHostInfo.webViewServer,
                    webView.resources.getBoolean(R.bool.is_dark_mode)
                )
            }

            val postData = StringBuilder().apply {
                append("siteCode=KW_KR")
                append("&userId=${LoginManager.userId}").append("&accessToken=${LoginManager.token}")
                append("&langCode=${KWRegion.getMainLanguage()}")
                append("&viewType=WEB")
                append("&agentType=ANDROID")
                if (!isAutoCash) {
                    append("&ticketPrice=$ticketPrice")
                    append("&heldCash=$heldCash")
                }
                append("&resultUrl=${APP_SCHEME + BILLING_RESULT_SUCCESS}")
                append("&failUrl=${APP_SCHEME + BILLING_RESULT_FAIL}")
                // uiMode is left out when the WebView has no context.
                webView.context?.let { context ->
                    append("&uiMode=${UiUtils.getAppThemeString(context)}")
                }
            }.toString()
            // For example, auto mode posts to the billing server host followed by
            // /v1/auto-payment.
            val path = if (isAutoCash) PATH_AUTO_CASH_CHARGE else PATH_CASH_CHARGE
            // postUrl sends the bytes as the POST body and loads the response page. Kotlin's
            // toByteArray encodes the body as UTF-8.
            webView.postUrl(KWHostInfo.getBillingServer() + path, postData.toByteArray())
        }
    }

    /**
     * Visibility is changed only when it differs, so repeated calls from the base class do
     * nothing.
     */
    override fun showProgressView() {
        binding?.progressView?.let { view ->
            if (view.isVisible.not()) {
                view.visibility = View.VISIBLE
            }
        }
    }

    override fun hideProgressView() {
        binding?.progressView?.let { view ->
            if (view.isVisible) {
                view.visibility = View.GONE
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null or empty titles are ignored, so the last title shown stays in the bar.
        if (!title.isNullOrEmpty()) {
            binding?.idTitleTextView?.text = title
        }
    }
}
