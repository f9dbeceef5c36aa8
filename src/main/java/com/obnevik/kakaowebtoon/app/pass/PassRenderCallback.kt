package com.obnevik.kakaowebtoon.app.pass

import androidx.fragment.app.Fragment
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Pass callback of the my-page episode lists, built with just the fragment. Ticket use and the
 * check after adult verification go to the fragment's own PassViewModel (the instance it holds
 * `by viewModel()`, found again in its view model store). Subclasses may hook in after the viewer
 * opens for a MyPageDownload check and when adult verification is needed.
 */
open class PassRenderCallback(fragment: Fragment) : PassRenderer.SimplePassCallBack(fragment) {

    private val fragmentRef = WeakReference(fragment)

    /** Null once the fragment is gone or detached, so late callbacks send nothing. */
    private val passViewModel: PassViewModel?
        get() = fragmentRef.get()?.takeIf { it.isAdded }?.getViewModel()

    override fun loadDataForPass(passRequestData: PassModel.PassRequestData) {
        passViewModel?.sendIntent(PassIntent.DataLoadAfterUseTicket(passRequestData))
    }

    override fun showViewer(passResultData: PassModel.PassResultData, toast: String?) {
        super.showViewer(passResultData, toast)
        if (passResultData.passAction is PassAction.MyPageDownload) {
            onViewerLaunchedForMyPageDownload(passResultData.episodeInfo.episodeId, passResultData.episodeInfo.contentId)
        }
    }

    /** Called after the viewer was started for a MyPageDownload check; does nothing here. */
    open fun onViewerLaunchedForMyPageDownload(episodeId: Long, contentId: Long) {
    }

    override fun showVerificationDialog(contentId: Long, episodeId: Long) {
        // Verification is only asked for adult episodes, so allAge is false.
        onNeedToReauth(episodeId, contentId, false, null, null)
    }

    /** Shows the adult verification dialog; an ADULT result ends in adultVerificationDone. */
    open fun onNeedToReauth(
        episodeId: Long,
        contentId: Long,
        allAge: Boolean,
        data: PassModel.PassRequestData?,
        genre: String?
    ) {
        super.showVerificationDialog(contentId, episodeId)
    }

    /**
     * Checks the same episode again once verified, as a MyPageDownload check (the action the
     * purchased list also uses after a ticket purchase).
     */
    override fun adultVerificationDone(contentId: Long, episodeId: Long) {
        passViewModel?.sendIntent(PassIntent.CheckForViewer(PassAction.MyPageDownload(), contentId, episodeId))
    }
}
