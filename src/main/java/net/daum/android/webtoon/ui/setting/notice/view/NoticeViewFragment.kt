/*
 * Displays one notice article. newInstance stores the article id in the arguments, onCreate reads
 * it back, and onViewCreated sets up a BrowserWebView and asks the presenter to load that id. The
 * presenter answers through showNoticeView, which fills the title and date and loads the body
 * HTML. It also calls the loading methods, which toggle a progress view. While registered with
 * BackPressedManager, the fragment consumes back presses by popping the back stack.
 */
package net.daum.android.webtoon.ui.setting.notice.view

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
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.DateUtils
import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.webkit.AppWebViewInfo
import net.daum.android.webtoon.ui.AbstractBaseView
import net.daum.android.webtoon.ui.setting.notice.view.contract.NoticeViewContract
import net.daum.android.webtoon.ui.setting.notice.view.presenter.NoticeViewPresenter

class NoticeViewFragment : AbstractBaseView<NoticeViewPresenter>(),
        NoticeViewContract.View, BackPressedManager.OnBackPressedFilter {

    companion object {
        const val TAG = "NoticeViewFragment"

        fun newInstance(articleId: Long): NoticeViewFragment {
            val fragment = NoticeViewFragment()

            val bundle = Bundle().apply {
                // onCreate reads the id back under this same key, so the two strings must match.
                putLong("EXTRA_NOTICE_ARTICLE_ID", articleId)
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 if the fragment has no arguments, and that 0 is then passed to the presenter.
     */
    private var articleId: Long = 0

    lateinit var regDate: TextView

    private lateinit var subjectTextView: TextView
    private lateinit var contentWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is attached before super.onCreate. onViewCreated later calls it through
        // mViewPresenter.
        setViewPresenter(NoticeViewPresenter(this))
        super.onCreate(savedInstanceState)
        arguments?.let {
            articleId = it.getLong("EXTRA_NOTICE_ARTICLE_ID")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.notice_view_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 제목
        subjectTextView = requireView().findViewById(R.id.subject_text_view)
        // 등록일
        regDate = requireView().findViewById(R.id.reg_date)

        val view = requireView().findViewById<BrowserWebView>(R.id.content_web_view)

        view.initializeWebView(AppWebViewInfo(), lifecycle)
        view.changePrivateBrowsing(true)
        // Must be assigned before the load below, because showNoticeView writes into this lateinit
        // field.
        contentWebView = view

        mViewPresenter.loadNoticeViewData(articleId)

        // The registration lasts until onDestroy removes it.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    override fun onBackPressed(): Boolean {
        fragmentManager?.popBackStackImmediate()
        // Returning true consumes the back press after the top back stack entry is popped.
        return true
    }

    override fun showNoticeView(article: BbsArticle.Article) {

        // 제목
        val title = article.subject
        subjectTextView.text = title

        // 등록일
        regDate.text = DateUtils.printForPattern("yyyy. MM. dd",
                DateUtils.getMillSecForPattern("yyyyMMdd HHmmss", article.regDate))

        val settings = contentWebView.settings
        settings.defaultFontSize = 14

        val html = "<body style='line-height: 1.5; color: #343434'>${article.content}</body>"

        // The content is inserted into the styled body as is. The HTML is Base64-encoded from
        // UTF-8 bytes, matching the declared charset, so characters such as # or % need no
        // escaping for loadData.
        contentWebView.loadData(
                Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING),
                "text/html; charset=UTF-8", "base64"
        )

    }

    override fun showError(errorMessage: String) {

    }

    override fun showLoadingDialog() {
        // view is null before onCreateView and after the view is destroyed; in those cases this
        // does nothing.
        view?.findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun dismissLoadingDialog() {
        view?.findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply {
            visibility = View.GONE
        }
    }

}
