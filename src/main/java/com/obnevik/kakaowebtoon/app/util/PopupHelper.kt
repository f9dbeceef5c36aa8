/*
 * Builds and shows the app's modal popups and bottom sheets. Each entry point feeds localized
 * strings from KoinHelper.resContext, UserEventLog analytics calls and the caller's lambdas into a
 * dialog builder or a newInstance factory. Most entry points drop the request when the
 * FragmentManager is null, has saved its state or is destroyed, because committing a
 * DialogFragment after state save throws. The network, server, not-found and tamper popups share
 * one slot, errorPopup, so a new one dismisses the previous one. Once showOfflineModePopupIfNeed
 * shows its sheet, offlineModePopupShow silences those popups and further offline sheets until
 * reset() runs. Several sheets report clicks through ResultReceiver subclasses built on a
 * main-looper Handler, so those results arrive on the main thread.
 */
package com.obnevik.kakaowebtoon.app.util

import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obnevik.kakaowebtoon.app.popup.AgreePushPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetCenterDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.popup.CommonPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.ContactCSPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.DownloadDeviceSettingBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.popup.LoginGlobalVerifyAdultBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.popup.MainRankingInfoPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.ViewerThreeButtonBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.MaintenanceException
import com.obnevik.kakaowebtoon.util.network.NetworkManager

object PopupHelper {
    private const val BUTTON_CANCEL = 3

    /**
     * The one error-style popup currently on screen, shared by networkError, serverError,
     * notFoundApiError and showDetectingTamper. It is assigned right after show and set to null
     * inside every callback those popups wire, so a non-null value means a popup was shown and
     * none of its wired callbacks has run yet.
     */
    private var errorPopup : CommonPopupDialogFragment? = null
    /**
     * Set to true only by showOfflineModePopupIfNeed and cleared only by reset(). While it is
     * true, the shared error popups return without showing and the offline sheet is not offered
     * again.
     */
    private var offlineModePopupShow = false


    /**
     * Clears both pieces of shared state without dismissing anything, so a popup still held in
     * errorPopup stays on screen. After this call the error popups and the offline sheet can be
     * shown again.
     */
    fun reset() {
        errorPopup = null
        offlineModePopupShow = false
    }


    /**
     * Shows the network-error popup with Close and Refresh buttons, replacing any error popup
     * already showing. closeAction receives false from the Close button and true from the cancel
     * path, so a caller can tell an explicit close from a dismissal. refreshAction runs only from
     * the Refresh button.
     */
    fun networkError(fm: FragmentManager?, closeAction: ((Boolean) -> Unit)? = null, refreshAction: () -> Unit) {
        // The offline check comes before any dismissal: while the offline sheet is up, an existing
        // error popup is left alone and no new one appears.
        if (fm == null || fm.isStateSaved || fm.isDestroyed || offlineModePopupShow) {
            return
        }

        // The previous error popup is dismissed only when
        // FragmentUtils.getParentFragmentManagerSafely returns a manager for it; otherwise the
        // stale reference is simply overwritten further down. dismissAllowingStateLoss avoids the
        // exception a plain dismiss would throw after state save.
        errorPopup?.run {
            if (FragmentUtils.getParentFragmentManagerSafely(this) != null) {
                dismissAllowingStateLoss()
            }
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.error_network_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.error_network_popup_content))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_close))
            .setLeftButtonAction {
                // The slot is emptied before the caller's code runs, so if closeAction opens
                // another error popup, the new call finds no previous popup and does not try to
                // dismiss the one now closing.
                errorPopup = null
                closeAction?.invoke(false)
            }
            .setCancelAction {
                errorPopup = null
                closeAction?.invoke(true)
            }
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_refresh))
            .setRightButtonAction {
                errorPopup = null
                refreshAction.invoke()
            }
            .setIsCancel(true)
            .build()
        dialog.show(fm, "popupNetworkError")
        // Stored only after show, so the guard above sees the previous popup, not this one, when
        // the next error arrives.
        errorPopup = dialog
    }


    /**
     * Shows a maintenance notice whose title, subtitle, body and single button text all come from
     * the exception. The Close-style button calls closeAction and the cancel path calls
     * cancelAction. Cancelling is allowed only when exception.isExitApp is false. This popup
     * neither uses the errorPopup slot nor checks the offline flag, so it can appear on top of an
     * error popup.
     */
    fun maintenancePopup(fm: FragmentManager?, exception: MaintenanceException, cancelAction: () -> Unit, closeAction: () -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(exception.title)
            .setSubtitle(exception.subtitle)
            .setContent(exception.content)
            .setTitleContentGravity(Gravity.START)
            .setRightButtonText(exception.buttonTitle)
            .setRightButtonAction {
                closeAction.invoke()
            }
            .setCancelAction(cancelAction)
            .setIsCancel(exception.isExitApp.not())
            .setLeftButtonGone(true)
            .build()
        dialog.show(fm, "maintenancePopup")
    }


    /**
     * Same slot handling and callback mapping as networkError: closeAction(false) from Close,
     * closeAction(true) from cancel, refreshAction from the Retry button. This popup has a title
     * but no body text, and setIsCancel is not called here.
     */
    fun serverError(fm: FragmentManager?, closeAction: ((Boolean) -> Unit)? = null, refreshAction: () -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed || offlineModePopupShow) {
            return
        }

        errorPopup?.run {
            if (FragmentUtils.getParentFragmentManagerSafely(this) != null) {
                dismissAllowingStateLoss()
            }
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.error_server_popup_request))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_close))
            .setLeftButtonAction {
                errorPopup = null
                closeAction?.invoke(false)
            }
            .setCancelAction {
                errorPopup = null
                closeAction?.invoke(true)
            }
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_error_retry))
            .setRightButtonAction {
                errorPopup = null
                refreshAction.invoke()
            }
            .build()
        dialog.show(fm, "popupServerError")
        errorPopup = dialog
    }


    /**
     * Single-button not-found popup that also takes the shared error slot. closeAction is required
     * rather than optional and gets false from the Close button and true from the cancel path;
     * both callbacks empty the slot first.
     */
    fun notFoundApiError(fm: FragmentManager?, closeAction: (Boolean) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed || offlineModePopupShow) {
            return
        }

        errorPopup?.run {
            if (FragmentUtils.getParentFragmentManagerSafely(this) != null) {
                dismissAllowingStateLoss()
            }
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.error_not_found))
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_close))
            .setRightButtonAction {
                errorPopup = null
                closeAction.invoke(false)
            }
            .setCancelAction {
                errorPopup = null
                closeAction.invoke(true)
            }
            .setLeftButtonGone(true)
            .build()
        dialog.show(fm, "notFoundApiError")
        errorPopup = dialog
    }


    /**
     * Returns true only when the offline sheet was actually shown on this call. A null, finishing
     * or destroyed activity, a sheet already shown since the last reset(), or NetworkManager not
     * reporting an offline-mode network all return false. Callers can use the result to skip their
     * own error handling.
     */
    fun showOfflineModePopupIfNeed(activity: FragmentActivity?) : Boolean {
        if (activity == null) {
            return false
        }

        if (activity.isFinishing || activity.isDestroyed || offlineModePopupShow) {
            return false
        }

        // For example, with the activity alive, the flag false and NetworkManager reporting an
        // offline-mode network, the code takes the else branch, raises the flag, clears any error
        // popup and shows the sheet, so the method returns true; a second call before reset() then
        // stops at the flag check and returns false.
        if (NetworkManager.isOfflineModeNetwork(activity).not()) {
            return false;
        } else {
            // Raised before the sheet is built, so the error popups triggered while the sheet is
            // opening are already suppressed.
            offlineModePopupShow = true
            errorPopup?.run {
                if (FragmentUtils.getParentFragmentManagerSafely(this) != null) {
                    dismissAllowingStateLoss()
                }
            }
            // Cleared whether or not a dismiss happened, because the offline sheet now owns the
            // screen and no error popup is meant to stay tracked.
            errorPopup = null

            val resources = KoinHelper.resContext.resources
            val text = resources.getString(R.string.offline_no_connection_popup)

            val exitText = resources.getString(R.string.offline_no_connection_popup_exit_button)
            val goOfflineText = resources.getString(R.string.offline_enter_button)

            val manager = activity.supportFragmentManager
            // Button clicks on the sheet come back through this receiver, which is given the
            // activity; the main-looper Handler makes ResultReceiver run its result on the main
            // thread.
            val receiver : ResultReceiver = OfflineModePopupReceiver(activity, Handler(Looper.getMainLooper()))
            val bottomDialog = CommonBottomSheetDialogFragment.newInstance(
                title = text,
                buttonType = CommonBottomSheetDialogFragment.ButtonType.Vertical,
                useCloseButton = true,
                closeButtonText = exitText,
                actionButtonText = goOfflineText,
                titleGravity = Gravity.CENTER,
                clickReceiver = receiver
            )
            bottomDialog.show(manager, "showOfflinePopup")
            return true
        }
    }


    /**
     * One-button notice; closeAction runs from the OK button and is also passed straight through
     * as the cancel action. Both paths tolerate a null closeAction.
     */
    fun prohibitedSellPopup(fm: FragmentManager?, closeAction: (() -> Unit)? = null) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.contenthome_prohibited_sell_popup))
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                closeAction?.invoke()
            }
            .setCancelAction(closeAction)
            .setLeftButtonGone(true)
            .build()
        dialog.show(fm, "prohibitedSellPopup")
    }

    /**
     * Same shape as prohibitedSellPopup with a different message: OK and the cancel path both lead
     * to the optional closeAction.
     */
    fun stopSellEpisodePopup(fm: FragmentManager?, closeAction: (() -> Unit)? = null) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.contenthome_stop_sell_popup))
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                closeAction?.invoke()
            }
            .setCancelAction(closeAction)
            .setLeftButtonGone(true)
            .build()
        dialog.show(fm, "prohibitedEpisodePopup")
    }


    /**
     * Unlike the two popups above, no cancel action is set here, so closeAction runs only when the
     * OK button is pressed.
     */
    fun prohibitedEpisodePopup(fm: FragmentManager?, closeAction: (() -> Unit)? = null) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.contenthome_ep_tab_stop_sell_popup))
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                closeAction?.invoke()
            }
            .setLeftButtonGone(true)
            .build()
        dialog.show(fm, "prohibitedEpisodePopup")
    }


    /**
     * Two-button prompt about device notification settings. The Cancel button has text but no
     * action wired here. The OK button hands the dialog instance to okAction, so the caller can
     * work with or dismiss that dialog itself.
     */
    fun checkDeviceAlarm(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.settings_notifications_ios_popup))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "popupCheckDeviceAlarm")
    }


    /**
     * Same layout and callback contract as checkDeviceAlarm, with the favorites-episode
     * notification message as its title.
     */
    fun checkAppAlarm(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.library_tab_favorites_episode_popup))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "popupCheckAppAlarm")
    }


    /**
     * Cancel/confirm prompt shown for the cash failure message. Only the right button calls back,
     * passing the dialog to okAction.
     */
    fun showMoveStoreAppSettingPopup(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.error_cash_fail_aos))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.error_cash_fail_aos_button))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "popupCheckAppAlarm")
    }


    /**
     * Cancel/OK confirmation whose title is supplied by the caller. Only OK calls back, with the
     * dialog instance.
     */
    fun confirmDeleteMyPage(fm: FragmentManager?, title: String, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(title)
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "confirmDeleteMyPage")
    }


    /**
     * Delete confirmation that logs every interaction under section sidemenu and page
     * sidemenu_gidamu_edit. Cancel and the Cancel button only log, with frontPage dimmed and popup
     * respectively. Only the OK button reaches okAction, and only after its own log call.
     */
    fun confirmDeleteGidamooNews(
        fm: FragmentManager?,
        title: String,
        content: String,
        okAction: (CommonPopupDialogFragment) -> Unit
    ) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(title)
            .setContent(content)
            .setTitleContentGravity(Gravity.CENTER)
            .setIsCancel(true)
            .setShowAction {
                // The show action records an impression when the dialog appears, not when this
                // method is called.
                UserEventLog.viewImp(
                    section = "sidemenu",
                    page = "sidemenu_gidamu_edit",
                    meta = UserEventMeta(
                        pageViewItem = "sidemenu_gidamu_delete",
                        frontPage = "popup"
                    )
                )
            }
            .setCancelAction {
                // The cancel path is logged with frontPage dimmed, which separates it from the
                // Cancel button's log below that uses popup, though both send the popup_cancel
                // action name.
                UserEventLog.event(
                    section = "sidemenu",
                    page = "sidemenu_gidamu_edit",
                    actionName = "popup_cancel",
                    meta = UserEventMeta(
                        pageViewItem = "sidemenu_gidamu_delete",
                        frontPage = "dimmed"
                    )
                )
            }
            .setLeftButtonAction {
                UserEventLog.event(
                    section = "sidemenu",
                    page = "sidemenu_gidamu_edit",
                    actionName = "popup_cancel",
                    meta = UserEventMeta(
                        pageViewItem = "sidemenu_gidamu_delete",
                        frontPage = "popup"
                    )
                )
            }
            .setRightButtonAction {
                UserEventLog.event(
                    section = "sidemenu",
                    page = "sidemenu_gidamu_edit",
                    actionName = "popup_ok",
                    meta = UserEventMeta(
                        pageViewItem = "sidemenu_gidamu_delete",
                        frontPage = "popup"
                    )
                )
                // The OK event is logged before okAction runs, so the log is sent even if the
                // caller's action fails.
                okAction.invoke(it)
            }
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .build()
        dialog.show(fm, "confirmDeleteGidamooNews")
    }


    /**
     * Close/OK prompt for switching back to online mode; only OK calls back, passing the dialog.
     */
    fun confirmOnlineMode(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.offline_convert_online_popup))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_close))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "confirmOnline")
    }


    /**
     * Shows one of two popups depending on KWRegion.isKorea(). Both use closeAction for the left
     * button, pass the dialog to okAction from the right button and allow cancelling. showAction
     * and cancelAction are wired only in the non-Korea branch, so in the Korea branch they are
     * never called.
     */
    fun anotherDeviceLogin(
        fm: FragmentManager?,
        showAction: (() -> Unit)? = null,
        cancelAction: (() -> Unit)? = null,
        closeAction: () -> Unit,
        okAction: (CommonPopupDialogFragment) -> Unit
    ) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // The Korea branch adds a body text and uses an OK label; the other branch has only a
        // title and a login label on the right button.
        if (KWRegion.isKorea()) {
            // 한국
            val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
                .setTitle(KoinHelper.resContext.getString(R.string.login_korea_multiple_device_popup_title))
                .setContent(KoinHelper.resContext.getString(R.string.login_korea_multiple_device_popup_content))
                .setTitleContentGravity(Gravity.CENTER)
                .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
                .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
                .setLeftButtonAction(closeAction)
                .setRightButtonAction {
                    okAction.invoke(it)
                }
                .setIsCancel(true)
                .build()
            dialog.show(fm, "anotherDeviceLogin")

        } else {
            // 그외
            val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
                .setTitle(KoinHelper.resContext.getString(R.string.login_another_device_popup))
                .setTitleContentGravity(Gravity.CENTER)
                .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
                .setRightButtonText(KoinHelper.resContext.getString(R.string.common_login))
                .setLeftButtonAction(closeAction)
                .setRightButtonAction {
                    okAction.invoke(it)
                }
                .setCancelAction(cancelAction)
                .setShowAction(showAction)
                .setIsCancel(true)
                .build()
            dialog.show(fm, "anotherDeviceLogin")
        }
    }


    /**
     * Single-button logout notice; the only way back to the caller is okAction from the OK button,
     * which receives the dialog.
     */
    fun forceLogout(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.error_code_3000_toast))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonGone(true)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "forceLogout")
    }


    /**
     * Same one-button contract as forceLogout with the forced-logout message.
     */
    fun evictedLogout(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.login_forced_logout_popup))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonGone(true)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "evictedLogout")
    }

    /**
     * Left-aligned title and body with one OK button. setIsCancel(false) is passed, so the flow is
     * meant to continue only through okAction.
     */
    fun termNotAcceptedLogout(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitleContentGravity(Gravity.LEFT)
            .setTitle(KoinHelper.resContext.getString(R.string.login_global_withdraw_consent_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.login_global_withdraw_consent_popup_content))
            .setLeftButtonGone(true)
            .setIsCancel(false)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "termNotAcceptedLogout")
    }


    /**
     * Same non-cancellable one-button layout as termNotAcceptedLogout, used for the inactive-user
     * message.
     */
    fun reactiveAuthFinish(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitleContentGravity(Gravity.LEFT)
            .setTitle(KoinHelper.resContext.getString(R.string.inactive_user_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.inactive_user_popup_content))
            .setLeftButtonGone(true)
            .setIsCancel(false)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "reactiveAuthFinish")
    }


    /**
     * Shows the contact-support popup in its DEVICE_RESTRICT mode and hands okAction to it
     * unchanged.
     */
    fun deviceRestrict(fm: FragmentManager?, section: String, page: String, okAction: (ContactCSPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        // The section and page go into UserEventLog's shared fields before the dialog is created,
        // so they are in place by the time it is shown; any later deviceRestrict or blockedUser
        // call overwrites them.
        UserEventLog.popupSection = section
        UserEventLog.popupPage = page
        ContactCSPopupDialogFragment.newInstance(ContactCSPopupDialogFragment.DialogType.DEVICE_RESTRICT, okAction).show(fm, "deviceRestrict")
    }


    /**
     * Same flow as deviceRestrict but with the BLOCKED_USER dialog type and its own tag.
     */
    fun blockedUser(fm: FragmentManager?, section: String, page: String, okAction: (ContactCSPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        UserEventLog.popupSection = section
        UserEventLog.popupPage = page
        ContactCSPopupDialogFragment.newInstance(ContactCSPopupDialogFragment.DialogType.BLOCKED_USER, okAction).show(fm, "blockedUser")
    }

    /**
     * Opens the adult-verification bottom sheet for contentId and passes okAction through the
     * sheet's own show overload, which takes a Boolean callback.
     */
    fun confirmAdult(fm: FragmentManager?, contentId: Long, okAction: (Boolean) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        LoginGlobalVerifyAdultBottomSheetDialogFragment.newInstance(contentId).show(fm, "confirmAdult", okAction)
    }


    /**
     * Storage-full notice with one OK button, logged under the caller's section and page with the
     * content id as contentId and pageViewItem storage_less.
     */
    fun noSpacePopup(
        fm: FragmentManager?,
        webtoonId: String,
        section: String,
        page: String,
        okAction: (CommonPopupDialogFragment) -> Unit
    ) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.contenthome_storage_full_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.contenthome_storage_full_popup_content))
            .setLeftButtonGone(true)
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setShowAction {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "storage_less"
                    ),
                    impMeta = UserEventImpMeta(
                        name = "popup"
                    )
                )
            }
            .setCancelAction {
                // The cancel path logs the popup_ok action name with frontPage dimmed but, unlike
                // the OK button below, does not call okAction.
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_ok",
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "storage_less",
                        frontPage = "dimmed"
                    )
                )
            }
            .setRightButtonAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_ok",
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "storage_less",
                        frontPage = "popup"
                    )
                )
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "noSpacePopup")
    }


    /**
     * Cellular-data confirmation for a download. OK logs popup_ok and then calls okAction with the
     * dialog. The Cancel button logs popup_cancel and then calls cancelAction. The cancel path
     * only logs, with frontPage dimmed.
     */
    fun confirmMobileData(
        fm: FragmentManager?,
        webtoonId: String,
        section: String,
        page: String,
        okAction: (CommonPopupDialogFragment) -> Unit,
        cancelAction: () -> Unit
    ) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.contenthome_sidemenu_download_data_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.contenthome_sidemenu_download_data_popup_content))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setShowAction {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "use_cellular_data",
                    ),
                    impMeta = UserEventImpMeta(
                        name = "popup"
                    )
                )
            }
            .setCancelAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_cancel",
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "use_cellular_data",
                        frontPage = "dimmed"
                    )
                )
            }
            .setRightButtonAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_ok",
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "use_cellular_data",
                        frontPage = "popup"
                    )
                )
                okAction.invoke(it)
            }
            .setLeftButtonAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_cancel",
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "use_cellular_data",
                        frontPage = "popup"
                    )
                )
                // Called after the log, so cancelAction only ever runs from the Cancel button,
                // never from the cancel path above.
                cancelAction.invoke()
            }
            .build()
        dialog.show(fm, "confirmMobileData")
    }


    /**
     * Success popup whose title and body embed the purchased amount and the new balance, each
     * formatted by KWNumber.formatToThousandCommaString. The OK button and the cancel path both
     * call okAction, so the caller gets one callback for either way out.
     */
    fun purchaseCashComplete(fm: FragmentManager?, amount: Double, balance: Double, showAction: () -> Unit, okAction: () -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.cash_add_success_popup, KWNumber.formatToThousandCommaString(amount)))
            .setContent(KoinHelper.resContext.getString(R.string.cash_add_balance_popup, KWNumber.formatToThousandCommaString(balance)))
            .setLeftButtonGone(true)
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_confirm))
            .setShowAction(showAction)
            .setRightButtonAction { okAction.invoke() }
            .setCancelAction { okAction.invoke() }
            .build()
        dialog.show(fm, "purchaseCashComplete")
    }


    /**
     * Failure popup that embeds the formatted amount in its title; only the Confirm button reaches
     * the caller, with the dialog.
     */
    fun purchaseCashFail(fm: FragmentManager?, amount: Double, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.cash_add_fail_popup, KWNumber.formatToThousandCommaString(amount)))
            .setContent(KoinHelper.resContext.getString(R.string.cash_add_fail_popup_content))
            .setLeftButtonGone(true)
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_confirm))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "purchaseCashFail")
    }


    /**
     * Notice for exceeding the cash holding limit. The formatted limit fills both placeholders of
     * the body string. showAction runs when the dialog is shown and okAction runs from the Confirm
     * button.
     */
    fun cashPossessionLimit(fm: FragmentManager?, limit: Double, showAction: () -> Unit, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // Formatted once and reused, so both placeholders always show the same text.
        val amount = KWNumber.formatToThousandCommaString(limit)
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.cash_add_payment_limit_exceed_popup))
            .setContent(KoinHelper.resContext.getString(R.string.cash_add_payment_limit_exceed_popup_content, amount, amount))
            .setLeftButtonGone(true)
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_confirm))
            .setShowAction(showAction)
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "cashPossessionLimit")
    }


    /**
     * Monthly payment limit notice with fixed strings; showAction runs on show and okAction with
     * the dialog from Confirm.
     */
    fun cashMonthlyPayLimit(fm: FragmentManager?, showAction: () -> Unit, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.cash_add_payment_limit_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.cash_add_payment_limit_popup_content))
            .setLeftButtonGone(true)
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_confirm))
            .setShowAction(showAction)
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "cashMonthlyPayLimit")
    }

    /**
     * Rejoin-blocked notice logged under the caller's section and page with pageViewItem
     * signup_reject. The cancel path and the OK button both log popup_close, told apart by
     * frontPage dimmed or popup, and only the OK button calls okAction.
     */
    fun rejoinSevenDayLimit(fm: FragmentManager?, section: String, page: String, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.deleted_account_popup))
            .setLeftButtonGone(true)
            .setTitleContentGravity(Gravity.CENTER)
             .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setShowAction {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        pageViewItem = "signup_reject"
                    ),
                    impMeta = UserEventImpMeta(
                        name = "popup_signup_reject"
                    )
                )
            }
            .setCancelAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_close",
                    meta = UserEventMeta(
                        pageViewItem = "signup_reject",
                        frontPage = "dimmed"
                    )
                )
            }
           .setRightButtonAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_close",
                    meta = UserEventMeta(
                        pageViewItem = "signup_reject",
                        frontPage = "popup"
                    )
                )
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "rejoinSevenDayLimit")
    }


    /**
     * Cancel/confirm popup for an account registered in another app region. The region argument is
     * not read in this method; only the right button calls okAction.
     */
    fun regionMissMatching(fm: FragmentManager?, region: String?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.login_global_signedup_app))
            .setTitleContentGravity(Gravity.CENTER)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.login_global_signedup_app_button))
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
        dialog.show(fm, "rejoinSevenDayLimit")
    }


    /**
     * Device registration confirmation logged as device_register. The impression is sent from the
     * show action. OK logs popup_ok and then calls okAction; the Cancel button logs popup_cancel
     * and then calls cancelAction. The cancel path has no action here, so neither callback runs
     * when the dialog is cancelled.
     */
    fun showRegisterDevicePopup(fm: FragmentManager?, webtoonId: String, section: String, page: String, okAction: (CommonPopupDialogFragment) -> Unit, cancelAction: () -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.contenthome_sidemenu_register_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.contenthome_sidemenu_register_popup_content))
            .setTitleContentGravity(Gravity.CENTER)
            .setLeftButtonText(KoinHelper.resContext.getString(R.string.common_cancel))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setIsCancel(true)
            .setShowAction {
                UserEventLog.viewImp(
                    section = section,
                    page = page,
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "device_register",
                        frontPage = "popup"
                    ),
                    impMeta = UserEventImpMeta(
                        name = "popup"
                    )
                )
            }
            .setRightButtonAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_ok",
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "device_register",
                        frontPage = "popup",
                    )
                )

                okAction.invoke(it)
            }
            .setLeftButtonAction {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "popup_cancel",
                    meta = UserEventMeta(
                        contentId = webtoonId,
                        pageViewItem = "device_register",
                        frontPage = "popup"
                    )
                )
                cancelAction.invoke()
            }
            .build()
        dialog.show(fm, "registerDevicePopup")
     }


    /**
     * Bottom sheet offered when the device registration limit is reached. Its OK and Cancel
     * buttons reach okAction and cancelAction through ChangeDevicePopupReceiver. A separate
     * onCancelCallback on the sheet only logs the dimmed cancel.
     */
    fun showChangeDevicePopup(fm: FragmentManager?, webtoonId: String, section: String, page: String, okAction: () -> Unit, cancelAction: () -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // Logged directly here rather than from a show callback, so the impression is recorded as
        // soon as the guard passes, even if the sheet ends up not being shown.
        UserEventLog.viewImp(
            section = section,
            page = page,
            meta = UserEventMeta(
                contentId = webtoonId,
                pageViewItem = "device_register_exceed",
                frontPage = "popup"
            ),
            impMeta = UserEventImpMeta(
                name = "popup"
            )
        )

        val text = KoinHelper.resContext.getString(R.string.settings_device_register_exceed_popup)
        val btnText = KoinHelper.resContext.getString(R.string.settings_device)
        val cancelText = KoinHelper.resContext.getString(R.string.common_cancel)
        val manager = fm
        // The receiver takes the same section, page and id as the logs in this method, together
        // with both caller actions, and delivers on the main looper.
        val receiver : ResultReceiver = ChangeDevicePopupReceiver(
            page = page,
            section = section,
            webtoonId = webtoonId,
            actionOk = okAction,
            actionCancel = cancelAction,
            handler = Handler(Looper.getMainLooper())
        )

        // The factory result is handled as nullable: when it is null, the callback and show below
        // are skipped and no sheet appears.
        val downloadDeviceSetting = DownloadDeviceSettingBottomSheetDialogFragment.newInstance(
            title = text,
            actionButtonText = btnText,
            cancelButtonText = cancelText,
            titleWidthPercent = 0.858f,
            clickReceiver = receiver
        )

        // Set before show so the callback is in place by the time the sheet can be cancelled; it
        // logs popup_cancel with frontPage dimmed and calls neither caller action.
        downloadDeviceSetting?.onCancelCallback = {
            UserEventLog.event(
                section = section,
                page = page,
                actionName = "popup_cancel",
                meta = UserEventMeta(
                    contentId = webtoonId,
                    pageViewItem = "device_register_exceed",
                    frontPage = "dimmed"
                )
            )
        }
        downloadDeviceSetting?.show(manager, "changeDevicePopup")
    }

    /**
     * 푸시 수신 동의 팝업 (한국에서만 노출)
     * @param fm FragmentManager
     * @param okAction OK버튼 누를경우 실행될 실행문
     */
    fun agreePush(fm: FragmentManager?, data: List<String>, okAction: (AgreePushPopupDialogFragment) -> Unit) {
        // The region test sits in the guard, so outside Korea the call returns silently and
        // okAction is never called.
        if (fm == null || fm.isStateSaved || fm.isDestroyed || KWRegion.isKorea().not()) {
            return
        }
        AgreePushPopupDialogFragment.newInstance(data, okAction).show(fm, "agreePush")
    }

    /**
     * 다음 Id 통합 안내 팝업
     * @param fm FragmentManager
     */
    fun daumIdIntegratedPopup(fm: FragmentManager?, okAction: () -> Unit, allAction: () -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // The three strings are read up front so the sheet is built with its title, close label
        // and action label in one call.
        val text = KoinHelper.resContext.getString(R.string.login_korea_notice_popup)
        val closeText = KoinHelper.resContext.getString(R.string.common_close)
        val okText = KoinHelper.resContext.getString(R.string.login_korea_notice_popup_button)
        val manager = fm
        // okAction and allAction go to the receiver as action1 and action2; which sheet button
        // maps to which one is decided inside the receiver.
        val receiver: ResultReceiver = DaumIdIntegratedReceiver(
            action1 = okAction,
            action2 = allAction,
            handler = Handler(Looper.getMainLooper())
        )
        CommonBottomSheetDialogFragment.newInstance(
            title = text,
            buttonType = CommonBottomSheetDialogFragment.ButtonType.Vertical,
            useCloseButton = true,
            closeButtonText = closeText,
            actionButtonText = okText,
            titleGravity = Gravity.CENTER,
            clickReceiver = receiver
        ).show(manager, "daumIdIntegratedPopup")
    }

    /**
     * 디스플레이 모드 안내 팝업
     * @param fm FragmentManager
     */
    fun displayModePopup(fm: FragmentManager?, okAction: () -> Unit, allAction: () -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // The impression under timetable / main_recommended is logged as soon as the guard passes,
        // before the sheet is built.
        UserEventLog.viewImp(
            section = "timetable",
            page = "main_recommended",
            meta = UserEventMeta(
                pageViewItem = "display_theme",
                frontPage = "popup"
            ),
            impMeta = UserEventImpMeta(
                name = "popup"
            )
        )

        val title = KoinHelper.resContext.getString(R.string.mainhome_display_mode_popup_title)
        val content = KoinHelper.resContext.getString(R.string.mainhome_display_mode_popup_content)
        val closeText = KoinHelper.resContext.getString(R.string.common_close)
        val okText = KoinHelper.resContext.getString(R.string.mainhome_display_mode_popup_button)
        val manager = fm
        // Same receiver pattern as the Daum ID sheet: the two caller actions go in as action1 and
        // action2, with results delivered on the main looper.
        val receiver: ResultReceiver = DisplayModeReceiver(
            action1 = okAction,
            action2 = allAction,
            handler = Handler(Looper.getMainLooper())
        )
        CommonBottomSheetCenterDialogFragment.newInstance(
            title = title,
            description = content,
            useCloseButton = true,
            closeButtonText = closeText,
            actionButtonText = okText,
            clickReceiver = receiver
        ).show(manager, "disPlayModePopup")
    }

    /**
     * 광고성 정보 수집 동의 안내 팝업
     * @param fm FragmentManager
     */
    fun adidAgreePopup(fm: FragmentManager?) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // Logged before the dialog is built, so the impression is recorded once per call that
        // passes the guard.
        UserEventLog.viewImp(
            section = "timetable",
            page = "main",
            meta = UserEventMeta(
                pageViewItem = "aos_adid_gathering",
                frontPage = "popup"
            ),
            impMeta = UserEventImpMeta(
                name = "popup"
            )
        )

        val title = KoinHelper.resContext.getString(R.string.adid_popup_title)
        val content = KoinHelper.resContext.getString(R.string.adid_popup_content)
        val closeText = KoinHelper.resContext.getString(R.string.adid_popup_button_inactivate)
        val okText = KoinHelper.resContext.getString(R.string.adid_popup_button_activate)

        // Both buttons store the user's choice themselves instead of calling back to a caller.
        // Each one logs its action, writes adIdAgree and adIdAgreeDate into CommonPref, then
        // forwards the same Boolean to SubEventLog. The cancel path sets no action here, so no
        // choice is stored when the dialog is cancelled.
        CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(title)
            .setContent(content)
            .setTitleContentGravity(Gravity.START)
            .setLeftButtonText(closeText)
            .setRightButtonText(okText)
            .setRightButtonAction {
                UserEventLog.event(
                    section = "timetable",
                    page = "main",
                    actionName = "popup_active",
                    meta = UserEventMeta(
                        pageViewItem = "aos_adid_gathering",
                        frontPage = "popup"
                    )
                )
                // The date is written for either answer, so adIdAgreeDate records when the user
                // last answered, whatever that answer was.
                KoinHelper.getObj(CommonPref::class.java).apply {
                    adIdAgreeDate = KWDate.getNowDate().time
                    adIdAgree = true
                }
                // Called after the preference write so the stored value and the value given to
                // SubEventLog match.
                SubEventLog.setAdidAgree(true)
            }
            .setLeftButtonAction {
                UserEventLog.event(
                    section = "timetable",
                    page = "main",
                    actionName = "popup_inactive",
                    meta = UserEventMeta(
                        pageViewItem = "aos_adid_gathering",
                        frontPage = "popup"
                    )
                )
                KoinHelper.getObj(CommonPref::class.java).apply {
                    adIdAgreeDate = KWDate.getNowDate().time
                    adIdAgree = false
                }
                SubEventLog.setAdidAgree(false)
            }
            .build()
            .show(fm, "adidAgreePopup")
    }

    /**
     * Opens the viewer's three-button sheet through FragmentUtils.showDialogFragment. The same
     * action is handed to all three click receivers, so one callback serves every button. Only two
     * button texts are supplied by the caller.
     */
    fun showThreeConfirmDialog(fragment: Fragment, title: String, desc: String?, firstText: String, secondText: String, action: (Int) -> Unit) {
        // A non-null desc becomes a one-element description list; a null desc passes null, so no
        // description is supplied.
        val description = if (desc != null) ArrayList<String>().apply { add(desc) } else null
        // Each receiver gets its own main-looper Handler; all three therefore deliver their
        // results on the main thread.
        val first = ThreeConfirmFirstReceiver(action = action, handler = Handler(Looper.getMainLooper()))
        val second = ThreeConfirmSecondReceiver(action = action, handler = Handler(Looper.getMainLooper()))
        val third = ThreeConfirmThirdReceiver(action = action, handler = Handler(Looper.getMainLooper()))
        FragmentUtils.showDialogFragment(ViewerThreeButtonBottomSheetDialogFragment.newInstance(
            title = title,
            descriptions = description,
            firstButtonText = firstText,
            secondButtonText = secondText,
            firstClickReceiver = first,
            secondClickReceiver = second,
            thirdClickReceiver = third
        ), fragment, "CommonBottomSheetDialogFragment")
    }

    /**
     * Shows a centered one-button sheet with an OK label, whose click result reaches the optional
     * action through ConfirmDialogReceiver. A null title is shown as an empty string.
     */
    fun showConfirmDialog(
        fragment: Fragment,
        title: String?,
        description: String? = null,
        useCloseButton: Boolean = true,
        action : ((Boolean) -> Unit)? = null
    ) {
        // The OK label is read from fragment.resources, which needs the fragment to be attached to
        // a context at call time.
        FragmentUtils.showDialogFragment(
            CommonBottomSheetCenterDialogFragment.newInstance(
                title = title ?: "",
                description = description,
                useCloseButton = useCloseButton,
                actionButtonText = fragment.resources.getString(R.string.common_ok),
                clickReceiver = ConfirmDialogReceiver(action = action, handler = Handler(Looper.getMainLooper()))
            ),
            fragment,
            "CommonBottomSheetDialogFragment"
        )
    }

    /**
     * 변조 앱 사용 감지 팝업
     */
    fun showDetectingTamper(fm: FragmentManager?, closeAction: () -> Unit) {
        // Like the network and server popups, this one is suppressed while the offline sheet is
        // up.
        if (fm == null || fm.isStateSaved || fm.isDestroyed  || offlineModePopupShow) {
            return
        }

        // The tamper notice takes over the shared error slot, so any error popup on screen is
        // dismissed first.
        errorPopup?.run {
            if (FragmentUtils.getParentFragmentManagerSafely(this) != null) {
                dismissAllowingStateLoss()
            }
        }
        // Neither cancellable nor draggable, with only a Confirm button, so closeAction is the
        // path this popup is meant to end on.
        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.android_tampering_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.android_tampering_popup_content))
            .setTitleContentGravity(Gravity.CENTER)
            .setIsCancel(false)
            .setIsDraggable(false)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_confirm))
            .setRightButtonAction {
                // The slot is emptied before closeAction runs, matching the other error popups.
                errorPopup = null
                closeAction.invoke()
            }
            .setLeftButtonGone(true)
            .build()
        dialog.show(fm, "showDetectingTamper")
        // Kept in the slot so a later network or server error dismisses this notice before showing
        // its own popup.
        errorPopup = dialog
    }


    /**
     * Content-only notice with one Confirm button and no callbacks, so nothing reaches the caller
     * when it closes.
     */
    fun showPurchaseHidePopup(fm: FragmentManager?) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }


        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setContent(KoinHelper.resContext.getString(R.string.library_tab_possessed_delete_popup_v4))
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_confirm))
            .setLeftButtonGone(true)
            .build()
        dialog.show(fm, "showPurchaseHidePopup")
    }

    /**
     * OS Version Check
     * @param action 액션
     * @param closeAction 종료 액션
     */
    fun showEndOfSupportOSOldVersionPopup(fragment: Fragment?, action: () -> Unit, closeAction: () -> Unit) {
        // The check uses the Fragment's own isStateSaved, because the sheet is shown through
        // FragmentUtils.showDialogFragment rather than a FragmentManager passed in.
        if (fragment == null || fragment.isStateSaved) {
            return
        }

        // Vertical two-button sheet: EndOfSupportReceiver gets both action and closeAction with a
        // main-looper Handler, and the single content line is wrapped in a one-element list.
        FragmentUtils.showDialogFragment(
            CommonBottomSheetDialogFragment.newInstance(
                title = KoinHelper.resContext.getString(R.string.more_serviceinfo_version_minsdk_changed_title),
                descriptions = ArrayList<String>().apply {
                    add(KoinHelper.resContext.getString(R.string.more_serviceinfo_version_minsdk_changed_content))
                },
                buttonType = CommonBottomSheetDialogFragment.ButtonType.Vertical,
                useCloseButton = true,
                closeButtonText = KoinHelper.resContext.getString(R.string.mainhome_popup_version_exit_button),
                actionButtonText = KoinHelper.resContext.getString(R.string.more_serviceinfo_version_minsdk_changed_gotoweb),
                clickReceiver = EndOfSupportReceiver(
                    action = action,
                    closeAction = closeAction,
                    Handler(Looper.getMainLooper())
                ),
            ),
            fragment,
            "showEndOfSupportOSOldVersionPopup"
        )
    }


    /**
     * 최소 지원 OS 버전 안내 팝업
     *
     * @param minSDKVersion Min Android SDK Version
     * @param closeAction 종료 액션
     */
    fun showMinimumSupportOSVersionPopup(fm: FragmentManager?, minSDKVersion: Int, closeAction: (() -> Unit)? = null) {
        // A null, saved or destroyed manager stops this popup, as in the other entry points.
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // Strings come from KoinHelper.resContext, not from the fragment manager's host.
        val resource: Resources = KoinHelper.resContext.resources

        // Maps the SDK level to a release name for the message. For example, minSDKVersion 26
        // matches Build.VERSION_CODES.O and yields "8.0", so both placeholders become "Android
        // 8.0". Any level not listed falls back to Build.VERSION.RELEASE, the release string of
        // the device the app is running on.
        val release = when (minSDKVersion) {
            Build.VERSION_CODES.M -> "6.0"
            Build.VERSION_CODES.N -> "7.0"
            Build.VERSION_CODES.N_MR1 -> "7.1"
            Build.VERSION_CODES.O -> "8.0"
            Build.VERSION_CODES.O_MR1 -> "8.1"
            Build.VERSION_CODES.P -> "9"
            Build.VERSION_CODES.Q -> "10"
            Build.VERSION_CODES.R -> "11"
            Build.VERSION_CODES.S -> "12"
            Build.VERSION_CODES.S_V2 -> "12"
            Build.VERSION_CODES.TIRAMISU -> "13"

            else -> Build.VERSION.RELEASE
        }

        val title = resource.getString(R.string.more_serviceinfo_version_minsdk_change_title)
        // The same "Android $release" text fills both format arguments of the content string.
        val content = resource.getString(
            R.string.more_serviceinfo_version_minsdk_change_content,
            "Android $release",
            "Android $release",
        )
        val closeText = resource.getString(R.string.common_close)

        val dialog = CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(title)
            .setContent(content)
            .setTitleContentGravity(Gravity.LEFT)
            .setIsCancel(false)
            .setIsDraggable(false)
            .setLeftButtonGone(true)
            .setRightButtonText(closeText)
            .setRightButtonAction {
                // The popup is neither cancellable nor draggable, so pressing Close is the only
                // path that reaches the optional closeAction.
                closeAction?.invoke()
            }
            .build()
        dialog.show(fm, "showMinimumSupportOSVersionPopup")
    }


    /**
     * 다른 Region 사용 차단 팝업
     * @param fm FragmentManager
     */
    fun showOtherRegionUserPopup(fm: FragmentManager?, okAction: (CommonPopupDialogFragment) -> Unit) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }

        // Content-only, non-cancellable popup with a single OK button that hands the dialog to
        // okAction.
        CommonPopupDialogFragment.CommonPopupDialogBuilder()
            .setContent(KoinHelper.resContext.getString(R.string.error_region_unmatch_app_popup))
            .setLeftButtonGone(true)
            .setIsCancel(false)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setRightButtonAction {
                okAction.invoke(it)
            }
            .build()
            .show(fm, "showOtherRegionUserPopup")
    }

    fun showAggregationInfoPopup(fm: FragmentManager?) {
        if (fm == null || fm.isStateSaved || fm.isDestroyed) {
            return
        }
        // Uses MainRankingInfoPopupDialogFragment's own builder instead of the common one. It is
        // cancellable, has a single OK button and takes no callbacks.
        MainRankingInfoPopupDialogFragment.CommonPopupDialogBuilder()
            .setTitle(KoinHelper.resContext.getString(R.string.ranking_criteria_popup_title))
            .setContent(KoinHelper.resContext.getString(R.string.ranking_criteria_popup_contents))
            .setLeftButtonGone(true)
            .setIsCancel(true)
            .setRightButtonText(KoinHelper.resContext.getString(R.string.common_ok))
            .setTitleContentGravity(Gravity.LEFT)
            .build()
            .show(fm, "showAggregationInfoPopup")
    }


    /**
     * 배터리 최적화 대응
     * @param fragment Fragment
     * @param action ok button click function
     */
    fun confirmBackgroundDownloadPopup(fragment: Fragment?, action: () -> Unit) {
        if (fragment == null || fragment.isStateSaved) {
            return
        }

        // Horizontal sheet with the close button turned off, so the confirm button is the only
        // button; its click reaches action through BackgroundDownloadReceiver on the main looper.
        FragmentUtils.showDialogFragment(
            CommonBottomSheetDialogFragment.newInstance(
                title = KoinHelper.resContext.getString(R.string.android_battery_optimization_popup_contents),
                buttonType = CommonBottomSheetDialogFragment.ButtonType.Horizontal,
                useCloseButton = false,
                actionButtonText = KoinHelper.resContext.getString(R.string.common_confirm),
                clickReceiver = BackgroundDownloadReceiver(action = action, Handler(Looper.getMainLooper())),
            ),
            fragment,
            "confirmBackgroundDownloadPopup"
        )
    }


    /**
     * 뷰어 추천 안내 다이얼로그
     * @param fragment Fragment
     * @param title Title String
     * @param description 설명글 String
     * @param useCloseButton 닫기 버튼 사용 여부
     * @param action callback 함수 (불필요 시 미적용)
     */
    fun showViewerRecommendInfoDialog(
        fragment: Fragment,
        title: String?,
        description: String? = null,
        useCloseButton: Boolean = true,
        action : ((Boolean) -> Unit)? = null,
        clickReceiver: ResultReceiver? = null,
        onDialogShown: (() -> Unit)? = null
    ) {
        // When clickReceiver is supplied, it replaces the default ViewerRecommendReceiver, and
        // action is then never used. onDialogShown is passed to the sheet unchanged, and a null
        // title is shown as an empty string.
        FragmentUtils.showDialogFragment(
            CommonBottomSheetCenterDialogFragment.newInstance(
                title = title ?: "",
                description = description,
                useCloseButton = useCloseButton,
                actionButtonText = fragment.resources.getString(R.string.common_ok),
                clickReceiver = clickReceiver ?: ViewerRecommendReceiver(action = action, handler = Handler(Looper.getMainLooper())),
                onDialogShown = onDialogShown
            ),
            fragment,
            "showViewerRecommendInfoDialog"
        )
    }
}
