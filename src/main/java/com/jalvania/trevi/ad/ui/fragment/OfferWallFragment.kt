/*
 * Shows the offer wall page in a WebView below a bar built in code, and passes web events back to
 * the host app's callbacks. newInstance stores the user id, UI mode and params as arguments.
 * onCreateView builds the bar and the web view and hands the bar's views to navigationDelegate, so
 * that delegate must be set before the view is created. onViewCreated registers the back handler
 * and loads the address built from the arguments and from TreviAd's registration. The web clients
 * forward titles, page views, links with other schemes and main-frame errors, and track whether a
 * page has ever loaded.
 */
package com.jalvania.trevi.ad.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.constants.TreviAdUrlType
import com.jalvania.trevi.ad.data.UiMode
import com.jalvania.trevi.ad.util.TreviLog
import java.lang.ref.WeakReference

/**
 * The offer wall: the ad server's page of reward offers, in a web view under a bar with a back
 * button and the page title. The page comes from the offer wall server set for the environment;
 * with none set the page stays empty.
 */
internal class OfferWallFragment : BaseFragment() {

    /**
     * These callbacks live only in fields, not in the arguments, so a fragment the system
     * recreates starts with all three null.
     */
    var callback: TreviAd.OfferWallCallback? = null
    var eventCallback: TreviAd.OfferWallEventCallback? = null
    var navigationDelegate: TreviAd.OfferWallNavigationDelegate? = null

    private var webView: WebView? = null
    /**
     * hasLoadedPage turns true after the first main-frame load that ends without an error and
     * never turns back; mainFrameFailed covers only the load in progress.
     */
    private var hasLoadedPage = false
    private var mainFrameFailed = false

    /**
     * The handler starts disabled so Back goes to the activity. It is enabled only while the web
     * view has history, and then Back steps back inside the page.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            webView?.takeIf { it.canGoBack() }?.goBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 56 dp converted to pixels for this display; it sets the bar height and the square back
        // button's size.
        val barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics).toInt()
        val backButton = ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_media_previous)
            setBackgroundColor(Color.TRANSPARENT)
            contentDescription = "back"
            // Going through the dispatcher gives backCallback the first chance to act: the page
            // goes back if it can, otherwise the activity handles Back.
            setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        val titleView = TextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            maxLines = 1
        }
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(backButton, LinearLayout.LayoutParams(barHeight, barHeight))
            // Zero width with weight 1 gives the title all the width left after the button.
            addView(titleView, LinearLayout.LayoutParams(0, barHeight, 1f))
        }
        val web = createWebView(titleView)
        webView = web
        // The delegate gets weak references, so holding them does not keep the views alive after
        // the view is destroyed.
        navigationDelegate?.onViewCreateOfferWall(WeakReference(backButton), WeakReference(titleView))
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))
            addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(titleView: TextView): WebView = WebView(requireContext()).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleView.text = title.orEmpty()
            }
        }
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url ?: return false
                // Returning false lets http and https pages load in the web view; a request
                // without a URL also falls through to the web view's default.
                if (url.scheme == "http" || url.scheme == "https") return false
                // Other schemes (app links, market links) are the app's to open.
                callback?.onReceivedAnotherSchemeUrl(url.toString())
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The flag is reset for each new page, so an earlier failure does not mark this
                // load as failed.
                mainFrameFailed = false
                backCallback.isEnabled = view?.canGoBack() == true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // A failed load still reaches onPageFinished: onReceivedError has set
                // mainFrameFailed, so hasLoadedPage stays as it was.
                if (!mainFrameFailed) hasLoadedPage = true
                backCallback.isEnabled = view?.canGoBack() == true
                eventCallback?.pageViewEvent(hashMapOf("url" to url.orEmpty(), "title" to view?.title.orEmpty()))
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Errors on images, scripts and other subresources are ignored; only a failure of
                // the page itself is reported.
                if (request?.isForMainFrame != true) return
                mainFrameFailed = true
                TreviLog.w(TAG, "onReceivedError() ${error?.errorCode}")
                // isEnter is true while no page has loaded yet. The code is 0 when the error is
                // missing, and the lambda lets the app reload the failed page.
                callback?.onNetworkError(activityRef(), !hasLoadedPage, error?.errorCode ?: 0) { view?.reload() }
            }
        }
    }

    /**
     * After the fragment is detached, activity is null and the reference holds null.
     */
    private fun activityRef(): WeakReference<Activity> = WeakReference(activity)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler is bound to the view's lifecycle, so it is removed with the view and added
        // again each time the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        // Without an offer wall host nothing is loaded and the web view stays blank.
        offerWallUrl()?.let { webView?.loadUrl(it) }
    }

    /**
     * The page address on the offer wall server, with the user, the client and the colour mode (under
     * SYSTEM the page follows the device); null without a server.
     */
    private fun offerWallUrl(): String? {
        val host = TreviAd.serverConfig.hostOf(TreviAdUrlType.OFFER_WALL_SERVER) ?: return null
        val args = requireArguments()
        val builder = Uri.parse(host).buildUpon()
            .appendQueryParameter("userId", args.getString(ARG_USER_ID).orEmpty())
            .appendQueryParameter("clientId", TreviAd.clientId)
            .appendQueryParameter("service", TreviAd.serviceName)
            .appendQueryParameter("env", TreviAd.serverConfig.env)
            .appendQueryParameter("uiMode", args.getString(ARG_UI_MODE, UiMode.SYSTEM.name))
        // params is added only when it is not blank, so an empty string leaves it out of the
        // address.
        args.getString(ARG_PARAMS)?.takeIf { it.isNotBlank() }?.let { builder.appendQueryParameter("params", it) }
        return builder.build().toString()
    }

    override fun onDestroyView() {
        // The web view is destroyed and then cleared, so the back handler and later calls find
        // null and do nothing.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "OfferWallFragment"
        private const val ARG_USER_ID = "userId"
        private const val ARG_UI_MODE = "uiMode"
        private const val ARG_PARAMS = "params"

        fun newInstance(userId: String, uiMode: UiMode, params: String): OfferWallFragment =
            OfferWallFragment().apply {
                // The UI mode is stored by its enum name, and offerWallUrl reads it back with
                // SYSTEM as the default.
                arguments = bundleOf(ARG_USER_ID to userId, ARG_UI_MODE to uiMode.name, ARG_PARAMS to params)
            }
    }
}
