/*
 * Shows one URL in a BrowserWebView with a title bar, a back button and a GIF loading indicator.
 * Arguments are read in onCreate, the views are bound in onViewCreated, and the URL is loaded in
 * onActivityCreated only on a fresh start. WebView page callbacks drive the indicator and write
 * cookies to storage. Below API 21, task foreground and background events start and stop cookie
 * sync. A login success reloads the page, and a crashed render process closes the host activity.
 */
package net.daum.android.webtoon.ui.web

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieSyncManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import com.obnevik.kakaowebtoon.framework.webview.BrowserWebView
import com.jalvania.webview.WebViewUtils
import net.daum.android.webtoon.framework.webview.webkit.AppWebViewFragment
import com.obnevik.kakaowebtoon.framework.webview.webkit.IWebViewClient
import com.jalvania.webview.webkit.SafeCookieManager
import net.daum.android.webtoon.manager.TaskStateManager
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class BrowserWebViewFragment : AppWebViewFragment(), TaskStateManager.OnTaskChangeListener {
    /**
     * showProgressView and hideProgressView check this flag so that the GIF is loaded only once
     * while the indicator is up, and hidden only once.
     */
    private var isProgressShown = false
    private var progressView: ImageView? = null
    private var noTitleBar = false
    private var isPrivate = false
    private var webViewTitle: String? = null
    private var webViewUrl: String? = null

    /**
     * Holds the login subscription and is disposed in onDestroy.
     */
    private val mDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read and the login listener is registered on every creation, including
        // after a state restore.
        run {
            arguments?.let {
                // getString with a default also returns the default when the key holds null, which
                // happens when newInstance got a null url. A missing title defaults to empty, so
                // the title text is then left unchanged.
                webViewUrl = it.getString(EXTRA_URL, "http://m.comics.example")
                webViewTitle = it.getString(EXTRA_HEADER_TITLE, "")
                noTitleBar = it.getBoolean(EXTRA_NO_TITLE_BAR, false)
                isPrivate = it.getBoolean(EXTRA_IS_PRIVATE, false)
            }

            // The subscription is only made when the user is logged out at creation. On
            // LoginSuccess the page is reloaded with the new login state.
            if (!WebtoonUserManager.instance.isLogin) {
                RxBus.getInstance()
                    .receive(RxEvent.LoginEvent::class.java) {
                        if (it.loginResult == LoginResult.LoginSuccess) {
                            webView?.reload()
                        }
                    }
                    .addTo(mDisposable)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.browser_webview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // progressView is set only here, so showProgressView and hideProgressView do nothing
        // before the view exists.
        progressView = requireView().findViewById(R.id.id_web_view_loading_view)
        requireView().findViewById<ImageButton>(R.id.id_back_button).setOnClickListener {
            activity?.onBackPressed()
        }

        if (!TextUtils.isEmpty(webViewTitle)) {
            requireView().findViewById<AppCompatTextView?>(R.id.id_title_text_view)?.text = webViewTitle
        }

        if (noTitleBar) {
            requireView().findViewById<Group?>(R.id.id_title_container)?.visibility = View.GONE
        }

        if (activity is IWebViewClient) {
            webView?.addWebViewClient((activity as IWebViewClient?)!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The URL is loaded only on first creation and not after a state restore. Private browsing
        // is switched on before loadUrl so that the first request is already private.
        if (savedInstanceState == null) {
            if (isPrivate) {
                webView?.changePrivateBrowsing(true)
            }
            webView?.loadUrl(webViewUrl)
        }

        // Paired with the removal in onDestroy.
        TaskStateManager.getInstance().addOnTaskChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable.dispose()
        TaskStateManager.getInstance().removeOnTaskChangeListener(this)
    }

    override fun obtainWebView(context: Context): BrowserWebView {
        // view!! throws if this is called before onCreateView has returned a view or after the
        // view is destroyed.
        return view!!.findViewById(R.id.id_web_view)
    }

    private fun showProgressView() {
        progressView?.let {
            if (!isProgressShown) {
                isProgressShown = true
                GlideManager.getInstance().loadGifIntoImageView(R.drawable.ico_loading, it)
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun hideProgressView() {
        progressView?.let {
            // The flag is checked instead of isShown, so the view is hidden even while an
            // ancestor is hidden or the view is detached.
            if (isProgressShown) {
                isProgressShown = false
                it.setImageDrawable(null)
                it.visibility = View.GONE
            }
        }
    }

    /**
     * CookieSyncManager stopSync, startSync는 API Level 21 미만에서만 호출 하도록 한다.
     */
    override fun onTaskForeground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync()
        }
    }

    override fun onTaskBackground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync()
        }
    }

    fun jsEventDispatcher(jsEvent: String) {
        // Runs the given string as JavaScript in the current web view.
        WebViewUtils.evaluateJavascriptCompat(getWebView(context), jsEvent)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().resetSync()
        }
        // WebtoonUserManager decides whether this URL should not load in the web view. If it says
        // so, loading stops, but the indicator is still shown below.
        val shouldOverrideUrlLoading: Boolean =
            WebtoonUserManager.instance.shouldOverrideUrlLoadingWithWebView(activity, view, url)
        if (shouldOverrideUrlLoading && view != null) {
            view.stopLoading()
        }

        view?.requestFocus()
        showProgressView()
    }

    override fun onPageFinished(view: WebView?, url: String?, pageStarted: Boolean) {
        super.onPageFinished(view, url, pageStarted)
        // Cookies are written to storage only when a load really started. The indicator is hidden
        // either way.
        if (pageStarted) {
            WebViewUtils.isEmptyContent(view)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync()
            } else {
                SafeCookieManager.flush()
            }
        }
        hideProgressView()
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
        // Passes the new zoom scale on to the BrowserWebView.
        webView?.setWebViewScale(newScale)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Host lookup, connect, timeout and I/O errors show a message asking the user to check the
        // connection. Any other code is logged with its description, and a generic temporary-error
        // message is shown.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_IO) {
            CustomToastView.showAtBottom(context, "페이지를 로드할 수 없습니다.\n연결 상태를 확인하신 후 다시 접속해 주세요.")
        } else {
            Logger.log(Log.ERROR, description)
            CustomToastView.showAtBottom(context, "일시적인 오류로 페이지롤 로드 할 수 없습니다.")
        }

        hideProgressView()
    }

    /**
     * Returning true tells the WebView that the app handled the lost renderer, so the app process
     * is not killed. The host activity is closed with a message if one is attached. If none is
     * attached, nothing else happens.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        val activity: Activity? = activity
        if (activity != null) {
            CustomToastView.showAtMiddle(activity, "웹뷰에 문제가 발생하였습니다. 다시 실행해주세요.")
            activity.finish()
        }
        return true
    }

    companion object {
        const val TAG = "BrowserWebViewFragment"

        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_HEADER_TITLE = "EXTRA_HEADER_TITLE"
        const val EXTRA_NO_TITLE_BAR = "extra.no.webViewTitle.bar"
        const val EXTRA_IS_PRIVATE = "extra.private"

        /**
         * All four keys are always written, so onCreate finds each of them. A null url or title is
         * stored as null.
         */
        fun newInstance(
            url: String?,
            title: String?,
            noTitleBar: Boolean = false,
            isPrivate: Boolean = false
        ): BrowserWebViewFragment {
            val fragment = BrowserWebViewFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_URL, url)
            bundle.putString(EXTRA_HEADER_TITLE, title)
            bundle.putBoolean(EXTRA_NO_TITLE_BAR, noTitleBar)
            bundle.putBoolean(EXTRA_IS_PRIVATE, isPrivate)
            fragment.arguments = bundle
            return fragment
        }

    }
}
