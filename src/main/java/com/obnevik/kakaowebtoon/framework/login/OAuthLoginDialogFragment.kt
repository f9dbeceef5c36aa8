/*
 * Shows a full-screen dialog whose WebView opens either the OAuth login page or an
 * identity-verification page on the auth server, then watches navigation for a return URL
 * containing FINISH_PATH. The companion show helpers pack the mode flags and session ids into
 * arguments, onCreate reads them back, onCreateView builds the WebView and onViewCreated picks and
 * loads the start URL. When the return URL arrives, shouldOverrideUrlLoading turns its query into
 * an Intent through parsingData and hands it to the LoginProvider if one was set, otherwise to the
 * parent fragment, then dismisses. A network listener is added in onViewCreated and removed in
 * onDestroyView so the WebView follows connectivity and Wi-Fi changes.
 */
package com.obnevik.kakaowebtoon.framework.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jalvania.webview.BrowserWebView
import com.jalvania.webview.WebViewJavascriptInterface
import com.jalvania.webview.webkit.AppWebViewInfo
import com.jalvania.webview.webkit.AppWebViewSettingsUtils
import com.jalvania.webview.webkit.WebViewBridge
import com.jalvania.webview.webkit.WebViewVersionChecker
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.provider.LoginProvider
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.io.Serializable
import java.net.URLEncoder

/**
 * Web Service 회원가입
 * 본 회원가입은 Dialog 에서 사용된다.
 */
class OAuthLoginDialogFragment : DialogFragment(), WebViewBridge, NetworkManager.NetworkListener {

    companion object {
        const val DEBUG = false

        /**
         * Passed by setResult as the request code to the parent fragment's onActivityResult, so
         * the parent can tell this dialog's result apart.
         */
        const val REQUEST_CODE = 34561
        /**
         * Extra key under which parsingData stores the HashMap of return-URL parameters.
         */
        const val KEY_RESULT_DATA = "login_session_data"

        const val TAG = "OAuthLogin"
        /**
         * Appended after authServer + "/auth", giving e.g. authServer + "/auth/v1/auth/web/oauth?"
         * followed by getPostData().
         */
        private const val OAUTH_URL = "/v1/auth/web/oauth"
        // 앱내 기기 확인 페이지
        private const val VERIFY_URL = "/v1/auth/id/verify/start"
        // 부모님 기기 확인 페이지
        private const val VERIFY_PARENT_URL = "/v1/auth/id/verify/parent/start"

        // 회원가입이 완료되면 해당 url 을 회원가입 결과와 함께 전달한다.
        private const val FINISH_PATH = "kakaowebtoon_android"

        /**
         * Keys written by newInstance and read in onCreate; both sides must use the same
         * constants.
         */
        private const val KEY_IS_VERIFY = "KEY_IS_VERIFY"
        private const val KEY_IS_VERIFY_PARENT = "KEY_IS_VERIFY_PARENT"
        private const val KEY_SESSION_ID = "KEY_SESSION_ID"
        private const val KEY_VERIFICATION_SESSION_ID = "KEY_VERIFICATION_SESSION_ID"

        /**
         * All four values go into the arguments Bundle, so they are read again in onCreate; null
         * session ids are stored as null strings.
         */
        private fun newInstance(isVerify: Boolean = false, isVerifyParent: Boolean = false, sessionId: String? = null, verificationSessionId: String? = null): OAuthLoginDialogFragment {
            val fragment = OAuthLoginDialogFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_IS_VERIFY, isVerify)
                putBoolean(KEY_IS_VERIFY_PARENT, isVerifyParent)
                putString(KEY_SESSION_ID, sessionId)
                putString(KEY_VERIFICATION_SESSION_ID, verificationSessionId)
            }
            return fragment
        }

        /**
         * Verify mode; isVerifyParent chooses the parent page over the in-app one, and the ids
         * shape the query built in onViewCreated.
         */
        fun showVerify(fr: FragmentManager, isVerifyParent: Boolean, sessionId: String?, verificationSessionId: String?) {
            newInstance(true, isVerifyParent, sessionId, verificationSessionId).show(fr, TAG)
        }

        /**
         * Default arguments and no provider: opens the OAuth login page and reports the result to
         * the parent fragment.
         */
        fun showIntegrated(fr: FragmentManager) {
            newInstance().show(fr, TAG)
        }

        /**
         * loginProvider is assigned to the instance field only, not to arguments; when non-null it
         * receives the result instead of the parent fragment.
         */
        fun show(fr: FragmentManager, loginProvider: LoginProvider? = null) {
            newInstance().apply {
                this.loginProvider = loginProvider
            }.show(fr, TAG)
        }
    }

    /**
     * Set in onCreateView; stays null until then, which is why every use below is null-safe.
     */
    override var webView: BrowserWebView? = null
    override var webViewInfo: AppWebViewInfo? = null
    override var webViewJavascriptInterface: WebViewJavascriptInterface? = null

    private var isVerifyMode = false
    private var isVerifyParent = false
    private var loginProvider: LoginProvider? = null
    private var sessionId: String? = null
    private var verificationSessionId: String? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bridge setup from the saved state runs first, before the arguments are read into fields.
        onCreateWebView(this, savedInstanceState)

        // Theme 0 keeps the default dialog theme, only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0)

        // Without arguments the fields keep false/null, which means OAuth login mode.
        arguments?.let {
            isVerifyMode = it.getBoolean(KEY_IS_VERIFY, isVerifyMode)
            isVerifyParent = it.getBoolean(KEY_IS_VERIFY_PARENT, isVerifyParent)
            sessionId = it.getString(KEY_SESSION_ID)
            verificationSessionId = it.getString(KEY_VERIFICATION_SESSION_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached: no view is created, so onViewCreated and the page load do not run.
        val context = context ?: return null

        return FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            val rootView = this

            BrowserWebView(context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                // Stored so onViewCreated, back handling and the network callbacks can reach the
                // same WebView.
                this@OAuthLoginDialogFragment.webView = this
                rootView.addView(this)
            }
        }
    }

    /**
     * oauth 로그인 api 에 파라미터를 전송하기 위한 데이터
     */
    private fun getPostData(): String {
        // Despite the name, the result is used as a GET query string in onViewCreated. Variable
        // values are URL-encoded, fixed ones are not, e.g.
        // "region=..&locale=..&client_type=AA&session_type=AA&login_method=..&...&on_fail_url=kakaowebtoon_android".
        return StringBuilder().apply {
            append("region=${URLEncoder.encode(KWRegion.region, "UTF-8")}")
            append("&locale=${URLEncoder.encode(KWRegion.getMainLanguage(), "UTF-8")}")

            append("&client_type=AA")
            append("&session_type=AA")

            // Falls back to OAUTH_DAUM when there is no provider or its loginMethod is null.
            append("&login_method=${URLEncoder.encode(loginProvider?.loginMethod?.value ?: LoginManager.LoginMethod.OAUTH_DAUM.value, "UTF-8")}")
            append("&device_name=${URLEncoder.encode(DeviceInfoUtil.getDeviceModelName(), "UTF-8")}")
            append("&device_id=${URLEncoder.encode(KWAppVersion.appId, "UTF-8")}")
            append("&os=${URLEncoder.encode(DeviceInfoUtil.getOsName(), "UTF-8")}")

            // Success and failure both return to the same path; only status_code in that URL tells
            // them apart.
            append("&on_success_url=$FINISH_PATH")
            append("&on_fail_url=$FINISH_PATH")
        }.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView?.let { w ->
            w.setBackgroundColor(ContextCompat.getColor(w.context, R.color.background))

            // The bridge receives the current Wi-Fi state at setup; later changes arrive through
            // onNetworkTypeChanged.
            onWebViewCreated(w, this, lifecycle, NetworkManager.isWifi())

            // Paired with removeNetworkListener in onDestroyView.
            NetworkManager.addNetworkListener(this)
            w.setNetworkAvailable(NetworkManager.isConnected())

            // WebView 버전체크
            WebViewVersionChecker.showUpdateSnackBar(w.context, view)

            // Cache and form data are cleared before each load, so the page starts without earlier
            // cached content or saved form entries.
            w.clearCache(true)
            w.clearFormData()

            // Example: authServer + "/auth/v1/auth/id/verify/start?access_token=<encoded
            // token>&redirect_url=kakaowebtoon_android".
            if (isVerifyMode) {

                val sb = StringBuilder()
                sb.append(KWHostInfo.authServer)
                sb.append("/auth")
                if (isVerifyParent) {
                    sb.append(VERIFY_PARENT_URL)
                } else {
                    sb.append(VERIFY_URL)
                }

                // A null or empty sessionId uses the logged-in token; otherwise signup_session_id
                // replaces it. Either branch opens the query with '?', so the later '&' parameters
                // stay well formed.
                if (sessionId.isNullOrEmpty()) {
                    sb.append("?access_token=")
                    sb.append(URLEncoder.encode(LoginManager.getToken(), "UTF-8"))
                } else {
                    sb.append("?signup_session_id=")
                    sb.append(URLEncoder.encode(sessionId, "UTF-8"))
                }

                if (!verificationSessionId.isNullOrEmpty()) {
                    sb.append("&verification_session_id=")
                    sb.append(URLEncoder.encode(verificationSessionId, "UTF-8"))
                }

                // Only the exact value "on" adds the test flag.
                if (KoinHelper.getObj(CommonPref::class.java).verificationTestMode == "on") {
                    sb.append("&test=true")
                }

                sb.append("&redirect_url=$FINISH_PATH")

                w.loadUrl(sb.toString())

            } else {
                val loginUrl = KWHostInfo.authServer + "/auth" + OAUTH_URL + "?" + getPostData()
                w.loadUrl(loginUrl)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs each time the dialog becomes visible, so the key listener and window size
        // are reapplied each time.
        dialog?.let { dialog ->
            dialog.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Only key-up of Back is handled; its result decides whether the dialog's
                    // default Back handling is skipped, and key-down returns false.
                    onBackPressed()
                } else {
                    false
                }
            }

            dialog.window?.let { window ->
                if (window.attributes != null) {
                    window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                    window.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                }
                // Reassigning the attributes is what applies the changed width and height to the
                // window.
                window.attributes = window.attributes
                window.setBackgroundDrawableResource(R.color.black)
            }
        }
    }

    /**
     * result 값을 Map 으로 변환한다.
     * @param url
     */
    fun parsingData(url: String): Intent {
        // The full URL becomes the Intent data; only parameters present in the URL enter the map.
        // Example: "...kakaowebtoon_android?status_code=200&access_token=abc" gives
        // {status_code=200, access_token=abc}.
        val resultIntent = Intent()

        val uri = Uri.parse(url)
        resultIntent.data = uri

        val resultMap = HashMap<String, String>()

        val status_code = uri.getQueryParameter("status_code")
        if (status_code != null) {
            resultMap["status_code"] = status_code
        }

        val verification_session_id = uri.getQueryParameter("verification_session_id")
        if (verification_session_id != null) {
            resultMap["verification_session_id"] = verification_session_id
        }

        val session_id = uri.getQueryParameter("session_id")
        if (session_id != null) {
            resultMap["session_id"] = session_id
        }

        val signup_status = uri.getQueryParameter("signup_status")
        if (signup_status != null) {
            // Stored under "current_status", not under the URL's own name.
            resultMap["current_status"] = signup_status
        }

        val signup_type = uri.getQueryParameter("signup_type")
        if (signup_type != null) {
            resultMap["signup_type"] = signup_type
        }

        val entry_method = uri.getQueryParameter("entry_method")
        if (entry_method != null) {
            resultMap["entry_method"] = entry_method
        }

        val auth_status = uri.getQueryParameter("auth_status")
        if (auth_status != null) {
            resultMap["auth_status"] = auth_status
        }

        val accessToken = uri.getQueryParameter("access_token")
        if (accessToken != null) {
            resultMap["access_token"] = accessToken
        }

        val errorType = uri.getQueryParameter("error_type")
        if (errorType != null) {
            resultMap["error_type"] = errorType
        }

        val errorMessage = uri.getQueryParameter("error_message")
        if (errorMessage != null) {
            resultMap["error_message"] = errorMessage
        }

        // The cast selects the Serializable overload of putExtra.
        resultIntent.putExtra(KEY_RESULT_DATA, resultMap as Serializable)

        return resultIntent
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL returns true, so nothing is loaded.
        requireNotNull(url) { return true }
        // Matching checks only whether the path contains FINISH_PATH anywhere in it; host and
        // query are not examined.
        Uri.parse(url).let { uri ->

            if (uri.path?.contains(FINISH_PATH) == true) {

                // 회원가입이 성공하면 앞단에서 전달해주는 파라미터들의 key-value 값을 전달받으면서 진행된다.
                val status_code = uri.getQueryParameter("status_code")

                // A provider gets RESULT_OK only for status_code "200", otherwise 99, with request
                // code 0. Without a provider the parent always gets RESULT_OK and must read
                // status_code from the map.
                loginProvider?.let { loginProvider ->
                    loginProvider.onActivityResult(0 /* ignore */, if (status_code == "200") Activity.RESULT_OK else 99, parsingData(url))
                } ?: setResult(Activity.RESULT_OK, parsingData(url))

                // Allows dismissal even if the fragment state has already been saved.
                dismissAllowingStateLoss()

            } else {
                // Any other URL is loaded into the same view, and true is returned so the WebView
                // does not also load it itself.
                view?.loadUrl(url)
            }
        }
        return true
    }

    private fun setResult(resultCode: Int, data: Intent? = null) {
        // With no parent fragment the result is dropped.
        parentFragment?.onActivityResult(REQUEST_CODE, resultCode, data)
    }

    /**
     * 뒤로가기 버튼 클릭 시 호출
     */
    fun onBackPressed(): Boolean {
        // The WebView's own back handling goes first; if it consumes the key the dialog stays
        // open.
        val onBackPressed = webView?.onBackPressed() ?: false
        // Only verify mode reports a cancel; in login mode false is returned and the dialog's
        // default Back handling runs without any result.
        if (isVerifyMode && !onBackPressed) {
            setResult(Activity.RESULT_CANCELED)
        }
        return onBackPressed
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.let {
            // Lets the bridge add the WebView's state to the saved bundle.
            onSaveWebViewInstanceState(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        onDestroyWebView()

        // After this no more network callbacks reach this fragment.
        NetworkManager.removeNetworkListener(this)
    }

    /**
     * [NetworkManager.NetworkListener]
     */
    override fun onNetworkChanged(connected: Boolean) {
        // Called by NetworkManager with the new connectivity; does nothing while webView is null.
        webView?.setNetworkAvailable(connected)
    }

    /**
     * [NetworkManager.NetworkListener]
     */
    override fun onNetworkTypeChanged() {
        // Re-derives the media autoplay gesture setting from the current Wi-Fi state.
        AppWebViewSettingsUtils.updateMediaPlaybackRequiresUserGesture(webView, NetworkManager.isWifi())
    }

}
