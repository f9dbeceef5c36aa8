/*
 * Handles PassRenderer's pass-flow callbacks for the first-preview fragment. It loads data after a
 * ticket is used, re-checks viewer access after adult verification, launches ticket purchase,
 * opens the viewer with an optional toast, and asks before viewing on a mobile network. Every
 * callback works through the fragment's members: passViewModel, vm, contentId, context or
 * activityResultLauncher. Several paths finish by sending a PassIntent back to passViewModel,
 * which feeds the next step of the flow.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.notification.FirebasePushService
import com.obnevik.kakaowebtoon.app.pass.PassRenderer
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastColorType
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.preview.HomeFirstPreviewIntent

class HomeFirstPreviewPassCallback(private val fragment: HomeFirstPreviewFragment) : PassRenderer.SimplePassCallBack(fragment) {

    override fun loadDataForPass(passRequestData: PassModel.PassRequestData) {
        fragment.passViewModel.sendIntent(PassIntent.DataLoadAfterUseTicket(passRequestData))
    }

    override fun adultVerificationDone(contentId: Long, episodeId: Long) {
        // Reloads the preview for this content, then asks passViewModel to check viewer access
        // again as a home episode click for the verified episode.
        fragment.vm.sendIntent(HomeFirstPreviewIntent.LoadData(contentId.toString(), true))
        fragment.passViewModel.sendIntent(PassIntent.CheckForViewer(PassAction.HomeEpisodeClick(), contentId, episodeId))
    }

    override fun startTicketPurchaseActivity(passResultData: PassModel.PassResultData) {
        TicketPurchaseActivity.startActivity(
            fragment.context ?: return,
            fragment.activityResultLauncher,
            passResultData.episodeInfo.contentId.toString(),
            passResultData.episodeInfo.episodeId,
            convertFromPassAction(passResultData.passAction)
        )
    }

    override fun showViewer(passResultData: PassModel.PassResultData, toast: String?) {
        // The toast shows only for a non-null, non-empty message. The viewer opens either way.
        if(!toast.isNullOrEmpty()) {
            CustomToastView.showAtMiddle(fragment.context, toast, CustomToastColorType.BLACK_BG)
        }
        ViewerActivity.startActivity(fragment,
            passResultData.episodeInfo.episodeId.toString(), false)
    }

    override fun showAllowMobileNetworkDialog(episodeId: Long, passAction: PassAction?) {
        // Without a pass action there is nothing to retry, so no dialog is shown.
        if (null == passAction) {
            return
        }
        val fragmentWarn = fragment
        // contentId is held as a String. A non-numeric value such as "abc" skips the dialog
        // entirely.
        val contentId = fragmentWarn.contentId.toLongOrNull() ?: return
        showConfirmDialog(fragment.getString(R.string.contenthome_wifi_popup)) {
            // On confirm, sets the wifiView preference to false and re-runs the viewer check with
            // the same action and ids. Declining sends nothing.
            if (it) {
                FirebasePushService.pref.wifiView = false
                fragmentWarn.passViewModel.sendIntent(PassIntent.CheckForViewer(passAction, contentId, episodeId))
            }
        }
    }
}
