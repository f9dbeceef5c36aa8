/*
 * Turns each home precheck view state into one UI reaction: a toast, a login popup, an
 * adult-verification dialog, or a call on HomePrecheckCallback. The observePrecheckViewState
 * extension collects a state flow while the view lifecycle is at least started. It holds the
 * fragment and callback weakly and hands both to render for each state.
 */
package com.obnevik.kakaowebtoon.app.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewState
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow

object HomePrecheckRenderer {
    private const val DEBUG = false

    fun render(viewState: HomePreCheckViewState?, fragment: BaseFragment?, callback: HomePrecheckCallback?) {
        val state = viewState ?: return
        // The fragment arrives through a WeakReference, so a collected fragment makes render
        // return silently. A null callback still lets the toast and dialog branches run.
        val targetFragment = fragment ?: return
        when (state.uiState) {
            HomePreCheckViewState.UiState.UI_DATA_CHECKING -> callback?.dataChecking()
            // homeStart runs only when the state carries click data.
            HomePreCheckViewState.UiState.UI_DATA_HOME_START -> state.clickData?.let { callback?.homeStart(it) }
            // Both failure kinds show the same centred toast with the server error message, which
            // may be null.
            HomePreCheckViewState.UiState.UI_DATA_FAILURE_HOME_PRECHECK,
            HomePreCheckViewState.UiState.UI_DATA_FAILURE_OTHER_LANGUAGE -> CustomToastView.showAtMiddle(
                targetFragment.context,
                state.errorInfo?.errorMessage
            )
            HomePreCheckViewState.UiState.UI_DATA_FAILURE_NEED_LOGIN -> LoginPopupDialogFragment.show(
                targetFragment.childFragmentManager,
                LoginAction.AdultEpisode
            )
            HomePreCheckViewState.UiState.UI_DATA_FAILURE_NO_ADULT -> ToastHelper.adultOnly(
                targetFragment.context
            )
            // After verification, an ADULT result retries the precheck with the same click data.
            // Any other result shows the adult-only toast.
            HomePreCheckViewState.UiState.UI_DATA_FAILURE_NEED_VERIFY_ADULT -> VerificationDialogFragment.showVerifyAdultContent(
                targetFragment.childFragmentManager,
                state.clickContentId,
                targetFragment.section,
                targetFragment.page
            ) { verificationResultType ->
                when (verificationResultType) {
                    LoginManager.IdentityResultType.ADULT -> state.clickData?.let { callback?.tryPrecheck(it) }
                    else -> ToastHelper.adultOnly(targetFragment.context)
                }
            }
        }
    }

    /**
     * dataChecking has an empty default, so implementers must supply only homeStart and
     * tryPrecheck.
     */
    interface HomePrecheckCallback {
        fun dataChecking() {}
        fun homeStart(clickData: Item)
        fun tryPrecheck(clickedData: Item)
    }
}

fun Flow<HomePreCheckViewState>.observePrecheckViewState(
    viewLifecycleOwner: LifecycleOwner,
    fragment: BaseFragment,
    homePreCheckCallback: HomePrecheckRenderer.HomePrecheckCallback
) {
    // hold the fragment and callback references weakly
    val fragmentRef = WeakReference<BaseFragment>(fragment)
    val callbackRef = WeakReference<HomePrecheckRenderer.HomePrecheckCallback>(homePreCheckCallback)
    // launchWhenStarted suspends collection below STARTED, and the scope ends when the view
    // lifecycle is destroyed.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        collect {
            // The references are read on every emission, so a cleared reference shows up as null
            // inside render.
            HomePrecheckRenderer.render(it, fragmentRef.get(), callbackRef.get())
        }
    }
}
