/*
 * Hosts an offerwall fragment from TreviAd and connects it to the app's own UI, login state and
 * event logging. onCreate reads the launch params and picks a UI mode from CommonPref. It adds the
 * fragment with two callback objects: one turns offerwall requests into toasts, bottom-sheet
 * dialogs, the login popup, a network-error popup or the inquiry web page, and the other
 * serializes event maps to JSON for UserEventLog. Login is a two-step exchange: showLogin stores
 * the offerwall's id setter, and bindEvent later pushes the current user id through it when a
 * LoginResultEvent arrives on EventBus. onDestroy drops that setter.
 */
package com.obnevik.kakaowebtoon.app.cash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.TypedValue
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jalvania.json.jsonParser
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashFriendsActivityBinding
import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.data.UiMode
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.ActivityUtils
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.encodeToString
import java.lang.ref.WeakReference

/**
 * 트레비 오퍼월을 띄우는 캐시프렌즈 화면
 */
class CashFriendsActivity : BaseViewActivity<CashFriendsActivityBinding>(){

    companion object {
        const val EXTRA_CASH_FRIENDS_PARAMS = "extra.cash.friends.params"

        const val TAG = "CashFriendsWebViewFragment"

        /**
         * Builds the launch intent from the resource context supplied by KoinHelper, so no caller
         * context is needed. CLEAR_TOP with SINGLE_TOP brings an existing instance back to the top
         * instead of stacking a second one.
         */
        fun getIntent(params: String = ""): Intent {
            val intent = Intent(KoinHelper.getResContext(), CashFriendsActivity::class.java)
            intent.putExtra(EXTRA_CASH_FRIENDS_PARAMS, params)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }

        /**
         * A null activity makes this return without starting anything.
         */
        fun startActivity(activity: FragmentActivity?, params: String = "") {
            val currentActivity = activity ?: return
            val intent = getIntent(params)
            ActivityUtils.startActivityTransition(currentActivity, intent)
        }
    }

    private val pref: CommonPref by KoinHelper.inject(CommonPref::class.java)
    private var params = ""

    /**
     * Evaluated on every read, so a login or logout that happens after onCreate is reflected the
     * next time it is read. It yields "0" while no one is logged in.
     */
    private val cashFriendUserId: String
        get() = if (LoginManager.isLogin()) LoginManager.getUserId() else "0"

    override fun inflateBinding(): CashFriendsActivityBinding =
        CashFriendsActivityBinding.inflate(layoutInflater)

    /**
     * Holds the id setter the offerwall passed to showLogin, from that call until onDestroy. It
     * stays null if showLogin was never called, so the login handlers below do nothing in that
     * case.
     */
    private var setUserId: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes activity transitions animate the root layout as a single unit.
        binding?.root?.isTransitionGroup = true
        // A missing extra leaves params as the empty string.
        intent.extras?.let { bundle ->
            params = bundle.getString(EXTRA_CASH_FRIENDS_PARAMS, "")
        }
        val offerWallCallback = object : TreviAd.OfferWallCallback {
            override fun cpvLifecycle(isCreated: Boolean) {
            }

            override fun showCustomerCenter(activityRef: WeakReference<Activity>) {
                WebBrowserActivity.startActivity(this@CashFriendsActivity, KWUrl.getUrlInquiry(), null, true)
            }

            override fun showToast(activityRef: WeakReference<Activity>, text: String?) {
                // Uses the base context of the activity the offerwall passed in. If that activity
                // has already been garbage-collected, no toast appears.
                activityRef.get()?.baseContext?.run {
                    CustomToastView.showAtMiddle(this, text)
                }
            }

            override fun showAlertDialog(
                activityRef: WeakReference<Activity>,
                title: String?,
                message: String?,
                cancelable: Boolean,
                positiveButtonText: String,
                negativeButtonText: String?,
                positiveButtonAction: () -> Unit,
                negativeButtonAction: () -> Unit
            ) {
                // The dialog is shown only while the weak reference still holds an activity. The
                // referenced activity is cast to AppCompatActivity to reach its fragment manager.
                val currentActivity = activityRef.get() ?: return
                val bottomSheetCenterDialogFragment = CommonBottomSheetCenterDialogFragment.newInstance(
                    message.orEmpty(),
                    closeButtonText = negativeButtonText,
                    actionButtonText = positiveButtonText,
                    clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            // Every result code other than RESULT_OK, including a cancel, runs
                            // the negative action.
                            if (resultCode == Activity.RESULT_OK) {
                                positiveButtonAction.invoke()
                            } else {
                                negativeButtonAction.invoke()
                            }
                        }
                    }
                )
                FragmentUtils.showDialogFragment(bottomSheetCenterDialogFragment, (currentActivity as AppCompatActivity).supportFragmentManager, "CommonBottomSheetDialogFragment")
            }

            override fun onRequestCashInfo(postMessageCallback: TreviAd.CashPostMessageCallback) {
            }

            override fun onRequestCashSubscription(
                autoBillProdBuyNos: List<String>,
                postMessageCallback: TreviAd.CashPostMessageCallback
            ) {
            }

            // The login popup opens on this activity's fragment manager, not on the one passed in
            // activityRef. The id setter is kept until login finishes and bindEvent reports the
            // result.
            override fun showLogin(activityRef: WeakReference<Activity>, setAppUserId: ((String) -> Unit)) {
                LoginPopupDialogFragment.show(supportFragmentManager)
                setUserId = setAppUserId
            }

            // finish() and reload are handed to the network-error popup as its two actions, so the
            // user can either leave this screen or retry loading the offerwall.
            override fun onNetworkError(activityRef: WeakReference<Activity>, isEnter: Boolean, webViewClientErrorCode: Int, reload: () -> Unit) {
                PopupHelper.networkError(supportFragmentManager, {
                    finish()
                }, {
                    reload.invoke()
                })
            }

            override fun onReceivedAnotherSchemeUrl(url: String) {

            }
        }
        val offerWallEventCallback = object : TreviAd.OfferWallEventCallback {
            override fun pageViewEvent(data: HashMap<String, String>?) {
                // All four event callbacks follow the same pattern: they encode the received map
                // with jsonParser and pass the resulting JSON string to the UserEventLog method of
                // the same kind.
                UserEventLog.pageView(jsonParser().encodeToString(data))
            }

            override fun trackEvent(data: HashMap<String, String>?) {
                UserEventLog.event(jsonParser().encodeToString(data))
            }

            override fun trackExtraEvent(data: HashMap<String, String>?) {
                UserEventLog.trackExtra(jsonParser().encodeToString(data))
            }

            override fun viewImp(data: HashMap<String, String>?) {
                UserEventLog.viewImp(jsonParser().encodeToString(data))
            }
        }

        val fragmentManager = supportFragmentManager
        // After a configuration change the fragment manager restores the tagged fragment itself.
        // This check keeps a second offerwall from being added in that case.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            val transaction = fragmentManager.beginTransaction()
            val fragment = TreviAd.getOfferWallFragment(
                cashFriendUserId,
                if (pref.isSystemDisplayMode) UiMode.SYSTEM else if (pref.isDarkMode) UiMode.DARK else UiMode.LIGHT,
                params = params,
                callback = offerWallCallback,
                eventCallback = offerWallEventCallback,
                navigationDelegate = object : TreviAd.OfferWallNavigationDelegate {
                    override fun onViewCreateOfferWall(
                        backButtonRef: WeakReference<ImageButton>,
                        titleTextViewRef: WeakReference<TextView>
                    ) {
                        // Restyles the offerwall's title to 16sp in the app's bold font once its
                        // view exists. The back button reference is left unused.
                        titleTextViewRef.get()?.let {
                            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                            it.typeface =
                                TypefaceUtil.getTypeface(this@CashFriendsActivity, com.obnevik.kakaowebtoon.env.R.font.font_bold)
                        }
                    }
                }
            )
            transaction.replace(R.id.id_fragment_container, fragment, TAG)
            transaction.commit()
        }

        bindEvent()

    }

    private fun bindEvent() {
        // The collector runs in lifecycleScope, so it stops when the activity is destroyed. That
        // is the same point at which onDestroy clears setUserId.
        EventBus.events.filterIsInstance<KWEvent.LoginResultEvent>()
            .onEach { loginResult ->
                when (loginResult.loginResult) {
                    // After a login only the stored setter is updated, with the id now read from
                    // LoginManager.
                    LoginResultEventType.LOGIN_SUCCESS -> {
                        setUserId?.invoke(cashFriendUserId)
                    }
                    LoginResultEventType.LOGOUT_SUCCESS -> {
                        // After a logout the id is also set globally on TreviAd before the setter
                        // is called. Both calls receive cashFriendUserId, which reads "0" once
                        // LoginManager no longer reports a login.
                        TreviAd.setAppUserId(cashFriendUserId)
                        setUserId?.invoke(cashFriendUserId)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            .launchIn(lifecycleScope)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the offerwall's lambda so it is not held after the activity ends. Any later
        // login event finds a null setter and skips it.
        setUserId = null
    }

}
