/*
 * Loads the web view server's notice page into the base class's web view and keeps the title bar
 * and the loading cover in step with it. The focus id is read from the arguments in onCreate, and
 * noticeUrl appends it to the address. That address is loaded on every new view, with cookies set
 * first only on a fresh creation. Each resume posts NoticeWebViewResume on EventBus.
 */
package com.obnevik.kakaowebtoon.app.menu.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.BrowserWebviewFragmentHasGradientBinding
import com.jalvania.webview.WebViewUtils
import com.obnevik.kakaowebtoon.app.web.BaseWebViewFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.onCompatBackPressed

/**
 * 공지사항: the web view server's notice page. A focus id opens that notice in the list.
 */
class NoticeFragment : BaseWebViewFragment<BrowserWebviewFragmentHasGradientBinding>() {

    companion object {
        const val TAG = "NoticeFragment"
        private const val KEY_FOCUS_ID = "key.focus.id"
        /**
         * The %s is filled with KWUrl.PARAM_SPACE_VALUE in noticeUrl.
         */
        private const val PATH_NOTICE = "/webview/notice?type=notice&space=%s"

        /**
         * The default empty id means no id parameter is added to the address.
         */
        fun newInstance(focusId: String = "") = NoticeFragment().apply {
            arguments = Bundle().apply { putString(KEY_FOCUS_ID, focusId) }
        }
    }

    private var focusId: String = ""

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): BrowserWebviewFragmentHasGradientBinding =
        BrowserWebviewFragmentHasGradientBinding.inflate(inflater, container, false)

    override fun obtainWebView() = binding?.idWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or argument gives an empty id, which is the same as no focus.
        focusId = arguments?.getString(KEY_FOCUS_ID).orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.idBackButton.setOnClickListener {
                onCompatBackPressed()
            }
            // This fixed title stays until the page reports a non-empty one in onReceivedTitle.
            binding.idTitleTextView.setText(R.string.more_title_notice)
        }

        webView?.apply {
            // Cookies are set only on first creation; a recreated view loads the page again.
            if (savedInstanceState == null) {
                WebViewUtils.setWebtoonCookies(
                    this, KWRegion.getMainLanguage(),
                    LoginManager.token, KWHostInfo.webViewServer,
                    resources.getBoolean(R.bool.is_dark_mode)
                )
            }
            loadUrl(noticeUrl())
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, not only the first.
        EventBus.post(KWEvent.NoticeWebViewResume())
    }

    private fun noticeUrl(): String {
        val url = KWHostInfo.webViewServer + String.format(PATH_NOTICE, KWUrl.PARAM_SPACE_VALUE)
        // Example: focusId 123 gives the formatted address followed by &id=123; an empty id
        // returns the formatted address unchanged.
        return if (focusId.isEmpty()) url else "$url&id=$focusId"
    }

    /**
     * Both progress methods change visibility only when it differs, and do nothing without a
     * binding.
     */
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
                view.visibility = View.GONE
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // The page title replaces the fixed one only when the page has one.
        if (!title.isNullOrEmpty()) {
            binding?.idTitleTextView?.text = title
        }
    }
}
