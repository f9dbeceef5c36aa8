/*
 * Connects pass renderer callbacks to the recent-items fragment: data requests go to its pass view
 * model, ticket purchases go to its launcher, and a finished adult verification leads to a reload.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.pass.PassRenderer
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel

internal class MyRecentFragmentPassCallback(
    fragment: MyRecentFragment
): PassRenderer.SimplePassCallBack(fragment) {

    private val fragment: MyRecentFragment = fragment

    override fun loadDataForPass(passRequestData: PassModel.PassRequestData) {
        fragment.passViewModel.sendIntent(PassIntent.DataLoadAfterUseTicket(passRequestData))
    }

    override fun startTicketPurchaseActivity(passResultData: PassModel.PassResultData) {
        // Does nothing when the fragment is not attached to an activity, because activity is then
        // null.
        TicketPurchaseActivity.startActivity(fragment.activity ?: return, fragment.activityResultLauncherForTicketPurchase, passResultData.episodeInfo.contentId.toString(), passResultData.episodeInfo.episodeId, convertFromPassAction(passResultData.passAction))
    }

    override fun adultVerificationDone(contentId: Long, episodeId: Long) {
        // Reloads the fragment's data, then asks the pass view model to check viewer access again
        // for the verified content and episode.
        fragment.loadData(true)
        fragment.passViewModel.sendIntent(PassIntent.CheckForViewer(PassAction.MyPageRecent(),contentId, episodeId))
    }
}
