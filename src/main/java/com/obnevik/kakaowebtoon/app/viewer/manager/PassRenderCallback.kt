/*
 * Routes pass and ticket events from the base callback to the viewer manager fragment. Data
 * reloads go to the view model as intents, while toasts, dialogs, login and purchase screens go to
 * fragment methods. Most handlers first dismiss the loading view before showing anything.
 * Declining a dialog while fragment.isFirstRequest is true finishes the activity with its exit
 * transition.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.app.pass.PassRenderer
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerIntent

class PassRenderCallback(private val fragment: ViewerManagerFragment)
    : PassRenderer.SimplePassCallBack(fragment) {
    override fun loadDataForPass(passRequestData: PassModel.PassRequestData) {
        fragment.vm.sendIntent(ViewerManagerIntent.DataLoadAfterUseTicket(passRequestData))
    }

    override fun showViewer(passResultData: PassModel.PassResultData, toast: String?) {
        fragment.showToast(fragment.context, toast)
    }

    override fun startTicketPurchaseActivity(passResultData: PassModel.PassResultData) {
        fragment.startTicketPurchaseActivity(passResultData.episodeInfo.episodeId
                , passResultData.episodeInfo.contentId
                , passResultData.passAction)
    }

    override fun showConfirmDialog(title: String?, description: String?, useCloseButton: Boolean, action: ((isConfirmAction: Boolean) -> Unit)?) {
        fragment.dismissLoadingView()

        // Only a confirm reaches the caller's action; a decline finishes the activity on the first
        // request and otherwise does nothing.
        super.showConfirmDialog(title, description, useCloseButton) { isConfirmDialogAction ->
            if (isConfirmDialogAction) {
                action?.invoke(isConfirmDialogAction)
            } else if (fragment.isFirstRequest){
                fragment.activity?.finishAfterTransition()
            }

        }
    }

    override fun showThreeConfirmDialog(title: String, desc: String?, firstText: String, secondText: String, action: (clickIndex: Int) -> Unit) {
        fragment.dismissLoadingView()
        super.showThreeConfirmDialog(title, desc, firstText, secondText) { clickIndex ->
            if (clickIndex == 3) {
                if (fragment.isFirstRequest){
                    fragment.activity?.finishAfterTransition()
                }
            } else {
                action.invoke(clickIndex)
            }
        }
    }

    override fun showLoginDialog(loginAction: LoginAction, targetEpisodeId: Long, passAction: PassAction) {
        fragment.dismissLoadingView()
        fragment.showLoginDialog(loginAction, targetEpisodeId, passAction)
    }

    override fun adultVerificationDone(contentId: Long, episodeId: Long) {
        // Reloads the fragment's current episode with the flag set to true, ignoring the contentId
        // and episodeId arguments.
        fragment.vm.sendIntent(ViewerManagerIntent.DataLoad(fragment.currentEpisodeId, true))
    }

    override fun showErrorToast(message: String?) {
        fragment.dismissLoadingView()
        fragment.showToast(fragment.context, message)
    }

    override fun showNoAdultDialog(action: ((Boolean) -> Unit)?) {
        // The caller's action is never invoked; closing this dialog always finishes the fragment's
        // activity.
        super.showNoAdultDialog() {
            fragment.activityFinish()
        }
    }

    override fun showProhibitedDialog(closeAction: (() -> Unit)?) {
        super.showProhibitedDialog {
            fragment.dismissLoadingViewAndActivityFinishIfNeed()
        }
    }
}
