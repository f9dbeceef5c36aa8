/*
 * An abstract fragment that hosts a BrowserWebView and passes fragment lifecycle, back presses and
 * network changes into it through the WebViewBridge hooks. Subclasses supply the view binding and
 * may supply a WebView to reuse. onCreate calls onCreateWebView, then onViewCreated picks the
 * WebView and calls onWebViewCreated. onDestroyView clears the binding and removes the network
 * listener that onViewCreated added. Page start, finish and error callbacks drive the progress
 * hooks, which do nothing unless a subclass overrides them.
 */
package com.obnevik.kakaowebtoon.app.web

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.WebViewJavascriptInterface
import com.jalvania.webview.webkit.AppWebViewInfo
import com.jalvania.webview.webkit.AppWebViewSettingsUtils
import com.jalvania.webview.webkit.SafeCookieManager
import com.jalvania.webview.webkit.WebViewBridge
import com.jalvania.webview.webkit.WebViewVersionChecker
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.network.NetworkManager

abstract class BaseWebViewFragment<BINDING : ViewBinding> : Fragment(), WebViewBridge,
    NetworkManager.NetworkListener {
    override var webView: BrowserWebView? = null
    override var webViewInfo: AppWebViewInfo? = null
    override var webViewJavascriptInterface: WebViewJavascriptInterface? = null

    private var _binding: BINDING? = null

    val binding: BINDING?
        get() = _binding

    /**
     * The callback starts disabled and is enabled in onAttach. When onBackPressed does not consume
     * the press, the callback disables itself before calling the activity's onBackPressed. Without
     * that step the dispatcher would send the same press back here in a loop, and the default back
     * handling would never run.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                val superOnBackPressed = onBackPressed()
                if (superOnBackPressed) {
                    return
                }

                this.isEnabled = false
                requireActivity().onBackPressed()
            }
        }

    /**
     * Only dispatchEventPageShow and dispatchEventPageHide change this flag. Each one changes it
     * only when the value differs, so repeated calls have no further effect.
     */
    private var isPageShown = false

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): BINDING

    /**
     * 재사용할 WebView를 반환한다. 없으면 `null`을 반환하고 새 WebView가 생성된다.
     */
    protected abstract fun obtainWebView(): BrowserWebView?

    override fun getJavascriptInterface(fragment: Fragment): WebViewJavascriptInterface {
        return WebtoonJavascriptInterface(fragment)
    }

    /**
     * The WebView is chosen in this order: the existing field, then obtainWebView, then a new
     * instance. The result is stored in webView, so later calls return the same view.
     */
    protected fun ensureWebView(): BrowserWebView {
        val view = webView ?: obtainWebView() ?: BrowserWebView(requireContext())
        webView = view
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onBackPressedCallback.isEnabled = true
        // Because the fragment is passed as the lifecycle owner, the callback is removed
        // automatically when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = inflateBinding(inflater, container)
        // The binding is non-null here because it was assigned on the line above.
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onCreateWebView(this, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = ensureWebView()
        val isWifi = NetworkManager.isWifi()
        onWebViewCreated(webView, this, lifecycle, isWifi)
        this.webView?.let {
            it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.background))
        }

        // Registering the listener and then seeding the WebView with the current connectivity
        // keeps its network state correct before the first change event arrives.
        NetworkManager.run {
            addNetworkListener(this@BaseWebViewFragment)
            this@BaseWebViewFragment.webView?.setNetworkAvailable(isConnected())
        }

        WebViewVersionChecker.showUpdateSnackBar(context, view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveWebViewInstanceState(outState)
    }

    fun dispatchEventPageShow() {
        if (!isPageShown) {
            isPageShown = true
        }
    }

    fun dispatchEventPageHide() {
        if (isPageShown) {
            isPageShown = false
        }
    }

    override fun onResume() {
        super.onResume()

        webView?.resumeTimers()
    }

    override fun onPause() {
        super.onPause()

        webView?.pauseTimers()
    }

    override fun onStop() {
        super.onStop()

        // The hide event is sent on stop only when the fragment's user-visible hint is set.
        if (getUserVisibleHint()) {
            dispatchEventPageHide()
        }
    }

    override fun onDestroyView() {
        // The binding is cleared first, so the binding property is null for the rest of teardown.
        // The WebView bridge teardown runs after the fragment's own onDestroyView.
        _binding = null
        super.onDestroyView()
        onDestroyWebView()
        NetworkManager.removeNetworkListener(this)
    }

    /**
     * 해당 Fragment의 WebView가 뒤로가기를 처리했는지 여부를 반환한다.
     *
     * @return 작업이 완료되었을 경우 `true`, 그렇지 않은 경우 `false`
     */
    open fun onBackPressed(): Boolean {
        // The WebView's own back handling decides the result. With no WebView the press is not
        // consumed, and the callback passes it on to the activity.
        if (webView != null) {
            return webView!!.onBackPressed()
        }
        return false
    }

    override fun onNetworkChanged(connected: Boolean) {
        webView?.setNetworkAvailable(connected)
    }

    override fun onNetworkTypeChanged() {
        AppWebViewSettingsUtils.updateMediaPlaybackRequiresUserGesture(
            webView,
            NetworkManager.isWifi()
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        view?.let{
            it.requestFocus()
        }

        showProgressView()
    }

    override fun onPageFinished(view: WebView?, url: String?, pageStarted: Boolean) {
        super.onPageFinished(view, url, pageStarted)
        if (pageStarted) {
            // Cookies are flushed only when pageStarted is true. The progress view is hidden in
            // either case.
            SafeCookieManager.flush()
        }
        hideProgressView()
    }

    /**
     * WebView 줌인/줌 아웃
     * WebView scale 재설정
     */
    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
        // The new zoom scale is stored on the WebView so that webViewScale follows pinch zoom.
        webView?.webViewScale = newScale
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        hideProgressView()
    }

    /**
     * Shows an error message and finishes the activity when the WebView's rendering process is gone.
     *
     * @return always `true`
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returning true tells WebView that the lost renderer was handled, so the app process is
        // not killed. If the fragment is attached, a short toast is shown and the activity
        // finishes. If it is detached, nothing else happens.
        activity?.run {
            Toast.makeText(
                this,
                R.string.android_error_webview,
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
        return true
    }

    /**
     * Shows the progress view
     */
    open fun showProgressView() {}

    /**
     * Hides the progress view
     */
    open fun hideProgressView() {}
}
