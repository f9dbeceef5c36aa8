/*
 * Turns the outcome of a pass check (whether and how an episode may be opened) into UI actions on
 * a PassModel.PassCallBack. The first render overload dispatches on PassViewState.uiState: pass
 * results go to the second overload, error states to an error toast, and the mobile-network
 * warning to its dialog. The second overload maps each PassModel.UiState to a login or
 * verification prompt, a dialog, the viewer, the purchase screen, or a fresh loadDataForPass
 * request built from the same result. Confirmation dialogs chain; a positive answer issues another
 * PassRequestData, sometimes after threeConfirmDialog asks for a rental or possession ticket.
 * SimplePassCallBack implements the UI side against a weakly held fragment and leaves
 * loadDataForPass and adultVerificationDone to subclasses. observePassViewState feeds each state
 * from a flow into render while the lifecycle is started.
 */
package com.obnevik.kakaowebtoon.app.pass

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obnevik.kakaowebtoon.app.base.BaseFragment
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastColorType
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow

/**
 * Stateless. Everything it needs arrives through the arguments of each call.
 */
object PassRenderer {

    fun render(viewState: PassViewState?, passResultData: PassModel.PassResultData?, callBack: PassModel.PassCallBack?) {

        // A null state is ignored.
        viewState ?: return

        when (viewState.uiState) {
            // While the pass data is still being checked nothing is shown; the next emitted state
            // drives the UI.
            PassViewState.UiState.UI_DATA_CHECKING -> {
            }
            PassViewState.UiState.UI_PASS_SUCCESS,
            PassViewState.UiState.UI_PASS_FAILURE -> {
                // observePassViewState supplies viewState.passResult here, so the detailed outcome
                // is rendered by the second overload.
                render(passResultData, callBack)
            }
            PassViewState.UiState.UI_DATA_LOAD_FAILURE,
            PassViewState.UiState.UI_DATA_FAILURE_OTHER_LANGUAGE,
            PassViewState.UiState.UI_DATA_EXPIRED -> {
                // errorMessage may be null. SimplePassCallBack then falls back to a generic
                // server-error string.
                callBack?.showErrorToast(viewState.errorInfo?.errorMessage)
            }
            PassViewState.UiState.UI_WARNING_NOT_ALLOW_MOBILE_NETWORK -> {
                // SimplePassCallBack leaves this method empty, so a subclass must override it for
                // the warning to show anything.
                callBack?.showAllowMobileNetworkDialog(viewState.episodeId, viewState.action)
            }
        }
    }

    fun render(passResultData: PassModel.PassResultData?, callBack: PassModel.PassCallBack?) {
        passResultData ?: return
        // Strings are read from the resource context held by KoinHelper, not from a fragment, so
        // they resolve even if the callback's fragment is gone.
        val resources = KoinHelper.resContext.resources

        when (passResultData.uiState) {
            PassModel.UiState.UI_PASS_NEED_LOGIN -> {
                // The login action comes from the pass action, combined with the episode's adult
                // flag.
                val loginAction = passResultData.passAction.getLoginAction(passResultData.episodeInfo.adult)
                callBack?.showLoginDialog(loginAction, passResultData.episodeInfo.episodeId, passResultData.passAction)
            }
            PassModel.UiState.UI_PASS_NEED_LOGIN_GIDAMOO -> {
                callBack?.showLoginDialog(passResultData.passAction.getGidamooEpisodeLoginAction(), passResultData.episodeInfo.episodeId, passResultData.passAction)
            }
            PassModel.UiState.UI_PASS_NEED_LOGIN_ADULT_CONTENT -> {
                callBack?.showLoginDialog(LoginAction.AdultEpisode, passResultData.episodeInfo.episodeId, passResultData.passAction)
            }
            PassModel.UiState.UI_PASS_USER_VERIFY_NEED_VERIFICATION -> {
                callBack?.showVerificationDialog(passResultData.episodeInfo.contentId, passResultData.episodeInfo.episodeId)
            }
            PassModel.UiState.UI_PASS_USER_VERIFY_NO_ADULT -> {
                callBack?.showNoAdultDialog()
            }
            PassModel.UiState.UI_PASS_PROHIBIT_EPISODE -> {
                callBack?.showProhibitedDialog()
            }
            PassModel.UiState.UI_PASS_INVALID_DOWNLOAD_EPISODE -> {
                callBack?.showOfflineModePopup()
            }
            PassModel.UiState.UI_PASS_OFFLINE_DOWNLOAD_LICENSE_EXPIRED -> {
                // An expired offline download license is reported as a toast with a fixed string
                // resource.
                callBack?.showErrorToast(resources.getString(R.string.viewer_marathon_viewing_last_ep_toast))
            }
            PassModel.UiState.UI_PASS_FREE_EPISODE -> {
                callBack?.showViewer(passResultData, passResultData.passResultStr)
            }
            PassModel.UiState.UI_PASS_TICKET_USE_OK -> {
                // Confirming re-requests the pass with false in the third argument, the slot
                // threeConfirmDialog fills with readAgain, and with the ticket type the result
                // says is usable. Declining does nothing.
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, false, passResultData.useableTicketType))
                }
            }
            PassModel.UiState.UI_PASS_RENTED_TICKET_USE_OK -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, false, passResultData.useableTicketType))
                }
            }
            PassModel.UiState.UI_PASS_HAVE_LICENSE -> {
                callBack?.showViewer(passResultData, passResultData.passResultStr)
            }
            PassModel.UiState.UI_PASS_STOP_SALE -> {
                // false hides the close button. The empty action means either answer just closes
                // the dialog.
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr, false) { }
            }
            PassModel.UiState.UI_PASS_LATEST_CHOOSE_TICKET_OPTION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) {
                        // Two-step flow: a confirmation first, then the rental-or-possession
                        // choice with readAgain false.
                        threeConfirmDialog(passResultData, callBack)
                    }
                }
            }
            PassModel.UiState.UI_PASS_GIDAMOO_CHOOSE_TICKET_OPTION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) {
                        threeConfirmDialog(passResultData, callBack)
                    }
                }
            }
            PassModel.UiState.UI_PASS_LATEST_TICKET_RENTAL -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, false, passResultData.useableTicketType))
                }
            }
            PassModel.UiState.UI_PASS_GIDAMOO_TICKET_RENTAL -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, false, passResultData.useableTicketType))
                }
            }
            PassModel.UiState.UI_PASS_LATEST_TICKET_POSSESSION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    // Possession variants always request a POSSESSION ticket, whatever
                    // useableTicketType says.
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, false, ViewerTicketType.POSSESSION))
                }
            }
            PassModel.UiState.UI_PASS_GIDAMOO_TICKET_POSSESSION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, false, ViewerTicketType.POSSESSION))
                }
            }
            PassModel.UiState.UI_PASS_RENTED_CHOOSE_TICKET_OPTION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) {
                        // The rented and latest-expired variants pass true for readAgain, both
                        // here and in their direct rental and possession requests below.
                        threeConfirmDialog(passResultData, callBack, true)
                    }
                }
            }
            PassModel.UiState.UI_PASS_RENTED_TICKET_RENTAL -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, true, passResultData.useableTicketType))
                }
            }
            PassModel.UiState.UI_PASS_RENTED_TICKET_POSSESSION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, true, ViewerTicketType.POSSESSION))
                }
            }
            PassModel.UiState.UI_PASS_RENTED_NO_TICKET -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    // Only a positive answer opens the purchase screen for this episode.
                    if (it) callBack.startTicketPurchaseActivity(passResultData)
                }
            }
            PassModel.UiState.UI_PASS_CHOOSE_TICKET_OPTION -> {
                // Unlike the prefixed variants, this goes straight to the ticket choice with no
                // preceding confirmation.
                threeConfirmDialog(passResultData, callBack)
            }
            PassModel.UiState.UI_PASS_SHOW_EPISODE -> {
                callBack?.showViewer(passResultData, passResultData.passResultStr)
            }
            PassModel.UiState.UI_PASS_USED_TICKET_POSSESSION,
            PassModel.UiState.UI_PASS_USED_TICKET_RENTAL,
            PassModel.UiState.UI_PASS_USED_TICKET_GIFT,
            PassModel.UiState.UI_PASS_USED_TICKET_GIDAMOO -> {
                // The event carries the content id as a string. It is posted before the viewer
                // opens, so ticket counts shown elsewhere are refreshed after a ticket is spent.
                EventBus.post(KWEvent.RefreshTicketCountEvent(passResultData.episodeInfo.contentId.toString()))
                callBack?.showViewer(passResultData, passResultData.passResultStr)
            }
            PassModel.UiState.UI_PASS_NO_TICKET -> {
                callBack?.startTicketPurchaseActivity(passResultData)
            }
            PassModel.UiState.UI_PASS_NONE -> {
                // No action is needed for this state.
                return
            }

            PassModel.UiState.UI_PASS_LATEST_EXPIRED_CHOOSE_TICKET_OPTION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) {
                        threeConfirmDialog(passResultData, callBack, true)
                    }
                }
            }
            PassModel.UiState.UI_PASS_LATEST_EXPIRED_TICKET_RENTAL -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, true, passResultData.useableTicketType))
                }
            }
            PassModel.UiState.UI_PASS_LATEST_EXPIRED_TICKET_POSSESSION -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, true, ViewerTicketType.POSSESSION))
                }
            }
            PassModel.UiState.UI_PASS_LATEST_EXPIRED_NO_TICKET -> {
                callBack?.showConfirmDialog(passResultData.passResultStr, passResultData.passResultDescStr) {
                    if (it) callBack.startTicketPurchaseActivity(passResultData)
                }
            }
            PassModel.UiState.UI_PASS_EXPIRED_CHOOSE_OPTION -> {
                // Option 1 re-requests the current episode with readAgain true. Option 2 requests
                // the next episode with readAgain false, using 0L when the pass has no next
                // episode id. Any other result does nothing. Neither request passes a ticket type.
                callBack?.showThreeConfirmDialog(
                        resources.getString(R.string.contenthome_expired_popup),
                        null,
                        resources.getString(R.string.contenthome_expired_popup_viewed_button),
                        resources.getString(R.string.contenthome_expired_popup_next_button)
                ) {
                    when (it) {
                        // 처음부터 회차 다시 보기 선택
                        1 -> {
                            callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, true))
                        }
                        // 다음화 회차 읽기 선택
                        2 -> {
                            callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodePass?.nextEpisodeId ?: 0L, false))
                        }
                        else -> {
                        }
                    }
                }
            }

            PassModel.UiState.UI_PASS_FAILURE -> {
                // When the device is offline, the failure is dropped without a toast. Only
                // failures while connected show the generic error.
                if (NetworkManager.isConnected().not()) return
                callBack?.showErrorToast()
            }
        }
    }

    /**
     * Offers a choice between rental and possession ticket. Result 1 requests with the result's
     * useableTicketType, result 2 forces POSSESSION, and any other result does nothing. readAgain
     * is forwarded unchanged into either request.
     */
    private fun threeConfirmDialog(passResultData: PassModel.PassResultData, callBack: PassModel.PassCallBack?, readAgain: Boolean = false) {
        val resources = KoinHelper.resContext.resources
        callBack?.showThreeConfirmDialog(
                resources.getString(R.string.contenthome_ticket_option_popup),
                passResultData.passChooseTicketStr,
                resources.getString(R.string.contenthome_popup_rent_button),
                resources.getString(R.string.contenthome_popup_possess_button)
        ) {
            when (it) {
                // 대여권 선택
                1 -> {
                    callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, readAgain, passResultData.useableTicketType))
                }

                // 소장권 선택
                2 -> {
                    callBack.loadDataForPass(PassModel.PassRequestData(passResultData.passAction, passResultData.episodeInfo.episodeId, readAgain, ViewerTicketType.POSSESSION))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference. Each UI method returns silently once the
     * fragment has been collected. Subclasses supply the network request and the post-verification
     * step.
     */
    abstract class SimplePassCallBack(fragment: Fragment) : PassModel.PassCallBack {
        private val fragmentRef = WeakReference<Fragment>(fragment)

        abstract override fun loadDataForPass(passRequestData: PassModel.PassRequestData)

        /**
         * Shows the toast (the pass result string) in the middle of the screen, then opens the
         * viewer with the episode id as a string.
         */
        override fun showViewer(passResultData: PassModel.PassResultData, toast: String?) {
            val fr = fragmentRef.get() ?: return
            CustomToastView.showAtMiddle(fr.context, toast, CustomToastColorType.BLACK_BG)
            ViewerActivity.startActivity(fr, passResultData.episodeInfo.episodeId.toString())
        }

        override fun startTicketPurchaseActivity(passResultData: PassModel.PassResultData) {
            val fr = fragmentRef.get() ?: return
            // The purchase screen receives the content id, the episode id and an entry type
            // derived from the pass action.
            TicketPurchaseActivity.startActivity(
                fr.activity,
                passResultData.episodeInfo.contentId.toString(),
                passResultData.episodeInfo.episodeId,
                convertFromPassAction(passResultData.passAction)
            )
        }

        /**
         * The when has no else branch, so it compiles only while it covers every PassAction
         * subtype. Adding a new subtype requires a new branch here.
         */
        fun convertFromPassAction(passAction: PassAction): EnterType {
            return when (passAction) {
                is PassAction.HomeEpisodeDownload -> EnterType.HOME_DOWNLOAD

                is PassAction.HomeEpisodeClick,
                is PassAction.HomeAfterTicketPurchase,
                is PassAction.HomeEpisodeDownloadAfterTickerPurchase,
                is PassAction.HomeEpisodeLink -> EnterType.EPISODE

                is PassAction.MyPageRecent,
                is PassAction.MyPageDownload,
                is PassAction.MyPageRecentAll,
                is PassAction.MyPagePurchased -> EnterType.MY

                is PassAction.ViewerPrev,
                is PassAction.ViewerNext,
                is PassAction.ViewerEnter,
                is PassAction.ViewerRunModePrev,
                is PassAction.ViewerRunModeNext,
                is PassAction.ViewerAfterTicketPurchase -> EnterType.VIEWER
            }
        }

        override fun showConfirmDialog(title: String?, description: String?, useCloseButton: Boolean, action: ((Boolean) -> Unit)?) {
            val fr = fragmentRef.get() ?: return
            // The Boolean passed to action is the user's answer. The render branches treat true as
            // confirmation.
            PopupHelper.showConfirmDialog(fr, title, description, useCloseButton, action)
        }

        override fun showAllowMobileNetworkDialog(episodeId: Long, passAction: PassAction?) {
        }

        override fun showThreeConfirmDialog(title: String, desc: String?, firstText: String, secondText: String, action: (Int) -> Unit) {
            val fr = fragmentRef.get() ?: return
            // The Int passed to action identifies the chosen button. The render code treats 1 as
            // the first button and 2 as the second.
            PopupHelper.showThreeConfirmDialog(fr, title, desc, firstText, secondText, action)
        }

        override fun showLoginDialog(loginAction: LoginAction, targetEpisodeId: Long, passAction: PassAction) {
            val fr = fragmentRef.get() ?: return
            val childFragmentManager = fr.childFragmentManager
            // The login popup is hosted in the fragment's child fragment manager, so it is tied to
            // that fragment.
            LoginPopupDialogFragment.show(childFragmentManager, loginAction)
        }

        override fun showErrorToast(message: String?) {
            val fr = fragmentRef.get() ?: return
            // Uses the given message, or the generic server-error string when it is null.
            CustomToastView.showAtMiddle(fr.context, message ?: fr.getString(R.string.error_server_popup_request))
        }

        override fun showVerificationDialog(contentId: Long, episodeId: Long) {
            // section and page come from BaseFragment, so any other fragment type makes this
            // return without showing anything.
            val fr = fragmentRef.get() as? BaseFragment ?: return
            val childFragmentManager = fr.childFragmentManager
            // NO_ADULT shows the adult-only notice, ADULT hands off to the subclass hook, and any
            // other identity result is ignored.
            VerificationDialogFragment.showVerifyAdultContent(childFragmentManager, contentId, fr.section, fr.page) {
                when (it) {
                    LoginManager.IdentityResultType.NO_ADULT -> {
                        showNoAdultDialog()
                    }
                    LoginManager.IdentityResultType.ADULT -> {
                        adultVerificationDone(contentId, episodeId)
                    }
                    else -> {
                    }
                }
            }
        }

        abstract fun adultVerificationDone(contentId: Long, episodeId: Long)

        override fun showNoAdultDialog(action: ((Boolean) -> Unit)?) {
            val fr = fragmentRef.get() ?: return
            // Shows an adult-only toast rather than a dialog.
            ToastHelper.adultOnly(fr.context)
        }

        override fun showProhibitedDialog(closeAction: (() -> Unit)?) {
            val fr = fragmentRef.get() ?: return
            // closeAction is passed on to the prohibited-episode popup.
            PopupHelper.prohibitedEpisodePopup(fr.childFragmentManager, closeAction)
        }

        override fun showOfflineModePopup() {
            val fr = fragmentRef.get() ?: return
            // Delegates to PopupHelper with the fragment's activity. The helper's name suggests it
            // may decide not to show the popup.
            PopupHelper.showOfflineModePopupIfNeed(fr.activity)
        }
    }
}

fun Flow<PassViewState>.observePassViewState(
    viewLifecycleOwner: LifecycleOwner,
    passCallBack: PassModel.PassCallBack
) {
    // The callback is held weakly so the collecting coroutine does not keep it alive. Once it is
    // collected, get() returns null and every callback call in render is skipped.
    val passCallBackRef = WeakReference(passCallBack)
    // launchWhenStarted suspends collection while the owner is below STARTED and cancels it when
    // the owner is destroyed. States emitted while in the background are therefore rendered only
    // after the owner returns to the started state.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        collect { viewState ->
            PassRenderer.render(viewState, viewState.passResult, passCallBackRef.get())
        }
    }
}
