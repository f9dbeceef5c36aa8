/*
 * Connects the pass flow to the episode tab by turning PassRenderer.SimplePassCallBack callbacks
 * into intents on the fragment's passViewModel or vm, or into activity launches. After adult
 * verification, the episode list is force-reloaded and the viewer check runs again. A pass result
 * either opens the viewer or, for download actions, prepares a download. The mobile-network
 * dialog, when confirmed, clears the matching Wi-Fi-only preference and then repeats the viewer
 * check.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.pass.PassRenderer
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastColorType
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent

/**
 * 콘텐츠홈 - 회차 탭 패스 로직
 */
internal class PassCallbackImpl(val fragment: HomeEpisodeFragment) : PassRenderer.SimplePassCallBack(fragment) {

    /**
     * Asks the pass view model to reload data after a ticket has been used, for the given request.
     */
    override fun loadDataForPass(passRequestData: PassModel.PassRequestData) {
        fragment.passViewModel.sendIntent(PassIntent.DataLoadAfterUseTicket(passRequestData))
    }

    override fun adultVerificationDone(contentId: Long, episodeId: Long) {
        // Sends the forced list reload before the viewer check, passing the content id as a string
        // for the list intent.
        fragment.vm.sendIntent(HomeEpisodeIntent.LoadEpisodeListDataForSort(
            forceLoad = true,
            contentId = contentId.toString()
        ))

        // 성인 인증 완료 후 뷰어 진입 확인
        fragment.passViewModel.sendIntent(PassIntent.CheckForViewer(PassAction.HomeEpisodeClick(), contentId, episodeId))
    }

    override fun startTicketPurchaseActivity(passResultData: PassModel.PassResultData) {
        // If the fragment has no context, nothing is launched. The result returns through the
        // fragment's activityResultLauncher, and the action is mapped by convertFromPassAction.
        TicketPurchaseActivity.startActivity(
            fragment.context ?: return,
            fragment.activityResultLauncher,
            passResultData.episodeInfo.contentId.toString(),
            passResultData.episodeInfo.episodeId,
            convertFromPassAction(passResultData.passAction)
        )
    }

    override fun showViewer(passResultData: PassModel.PassResultData, toast: String?) {
        // A null or empty toast shows nothing.
        if(!toast.isNullOrEmpty()){
            CustomToastView.showAtMiddle(fragment.context, toast, CustomToastColorType.BLACK_BG)
        }
        // Both download actions, including the one after a ticket purchase, queue a download of
        // this episode instead of opening the viewer. Every other action opens ViewerActivity.
        when (passResultData.passAction) {
            is PassAction.HomeEpisodeDownload, is PassAction.HomeEpisodeDownloadAfterTickerPurchase -> {
                fragment.vm.sendIntent(HomeEpisodeIntent.DownloadReady(fragment.contentId, HomeEpisodeViewData.EpisodeInfo(episodeId = passResultData.episodeInfo.episodeId.toString())))
            }
            else -> {
                ViewerActivity.startActivity(
                    fragment,
                    passResultData.episodeInfo.episodeId.toString(),
                    false
                )
            }
        }
    }

    override fun showAllowMobileNetworkDialog(episodeId: Long, passAction: PassAction?) {
        // Without an action there is nothing to repeat, so no dialog is shown.
        if (passAction == null) {
            return
        }
        // If the fragment's contentId is not a valid number, no dialog is shown.
        fragment.contentId.toLongOrNull()?.let { contentId ->
            val proceed: (Boolean) -> Unit = {  isConfirmed ->
                if (isConfirmed) {
                    // Only HomeEpisodeDownload turns off wifiDownload. Every other action,
                    // including HomeEpisodeDownloadAfterTickerPurchase, turns off wifiView.
                    // Declining the dialog changes nothing.
                    if (passAction is PassAction.HomeEpisodeDownload) {
                        fragment.pref.wifiDownload = false
                    } else {
                        fragment.pref.wifiView = false
                    }
                    fragment.passViewModel.sendIntent(PassIntent.CheckForViewer(passAction, contentId, episodeId))
                }
            }

            // The download action gets the titled download-data dialog, and every other action
            // gets the single-message Wi-Fi dialog.
            if (passAction is PassAction.HomeEpisodeDownload) {
                showConfirmDialog(fragment.getString(R.string.contenthome_sidemenu_download_data_popup_title),
                    fragment.getString(R.string.contenthome_sidemenu_download_data_popup_content)) { proceed(it) }
            } else {
                showConfirmDialog(fragment.getString(R.string.contenthome_wifi_popup)) { proceed(it) }
            }
        }
    }
}
