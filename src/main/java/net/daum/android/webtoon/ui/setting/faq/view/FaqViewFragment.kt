/*
 * Shows one FAQ article. newInstance puts the article id into the arguments, and onCreate reads it
 * back. onViewCreated sets up a private-browsing web view that hands link clicks to an external
 * ACTION_VIEW intent, then asks the presenter to load that id. The presenter answers through
 * showFaqView, which fills in the subject and date and loads the article HTML into the web view. A
 * back-press filter is active only between onViewCreated and onDestroyView and pops the fragment
 * back stack.
 */
package net.daum.android.webtoon.ui.setting.faq.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.EscapeUtils
import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import com.jalvania.webview.webkit.SimpleIWebViewClient as SimpleWebViewClient
import net.daum.android.webtoon.ui.AbstractBaseView
import net.daum.android.webtoon.ui.setting.faq.view.contract.FaqViewContract
import net.daum.android.webtoon.ui.setting.faq.view.presenter.FaqViewPresenter

class FaqViewFragment : AbstractBaseView<FaqViewPresenter>(), FaqViewContract.View, BackPressedManager.OnBackPressedFilter {

    private lateinit var contentWebView : WebView

    /**
     * Stays 0 when the argument is missing, and is passed to the presenter unchanged.
     */
    private var articleId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        setViewPresenter(FaqViewPresenter(this))
        super.onCreate(savedInstanceState)
        arguments?.let {
            articleId = it.getLong("EXTRA_FAQ_ARTICLE_ID", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.faq_view_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<BrowserWebView>(R.id.content_web_view).also {
            it.initializeWebView(AppWebViewInfo(), lifecycle)
            it.changePrivateBrowsing(true)
            it.addWebViewClient(object : SimpleWebViewClient {
                // Links inside the FAQ content are opened outside this web view
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // When the fragment has no activity, the handler returns false, so the web
                    // view loads the URL itself.
                    return activity?.let { context ->
                        ActivityUtils.startActivitySafe(context, Intent(Intent.ACTION_VIEW).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // A null url yields an intent with no data.
                            data = if (url != null) Uri.parse(url) else null
                        })
                        // This return leaves shouldOverrideUrlLoading directly from inside the
                        // inline let, so the web view does not load the link.
                        return true
                    } ?: false
                }
            })
            // It is assigned before loadFaqViewData runs below, so the lateinit is already set
            // when showFaqView uses it.
            contentWebView = it
        }

        mViewPresenter.loadFaqViewData(articleId)

        // It is added here and removed in onDestroyView, so the filter lives exactly as long as
        // this view.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the press as handled even when fragmentManager is null and nothing
        // is popped.
        fragmentManager?.popBackStackImmediate()
        return true
    }

    override fun showFaqView(article: BbsArticle.Article) {
        requireView().findViewById<TextView>(R.id.subject_text_view).also {
            it.text = EscapeUtils.unEscape(article.subject)
        }

        requireView().findViewById<TextView>(R.id.reg_date).also {
            it.text = DateUtils.printForPattern("yyyy. MM. dd", DateUtils.getMillSecForPattern("yyyyMMdd HHmmss", article.regDate))
        }

        contentWebView.settings.also {
            it.defaultFontSize = 14
        }

        // The article content goes in as-is, while the subject above is unescaped first.
        val html = "<body style='line-height: 1.5; color: #343434'>" + article.content + "</body>"
        // Base64 keeps characters such as # and % in the HTML from being read as URL syntax by
        // loadData. toByteArray uses UTF-8, which matches the declared charset. NO_PADDING drops
        // the trailing = signs.
        contentWebView.loadData(Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64")
    }

    override fun showLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun dismissLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply {
            visibility = View.GONE
        }
    }

    override fun showError(errorMessage: String?) {}

    companion object {
        const val TAG = "FaqViewFragment"

        /**
         * Stores the id under the same key that onCreate reads.
         */
        fun newInstance(articleId: Long) : FaqViewFragment {

            val faqViewFragment = FaqViewFragment()
            val bundle = Bundle()
            bundle.putLong("EXTRA_FAQ_ARTICLE_ID", articleId)
            faqViewFragment.arguments = bundle
            return faqViewFragment
        }
    }
}
