/*
 * Transition callbacks that open HomeActivity for a recommended content item from the vertical
 * viewer. After the enter transition ends, the full content data is launched through the
 * fragment's homeActivityLauncher; when no transition runs, HomeActivity is started from the
 * activity with only the content's transition id.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerVerticalGoHomeTransitionListener(
    private val fragment: ViewerVerticalFragment,
    private val data: ViewerWebtoonViewData.MostSimilarRecommendation.Content,
    private val previewContainer: ViewGroup,
    private val mainHeaderGroup: GroupAnimation,
    private val activity: FragmentActivity,
) : HomeWebtoonTransitionManager.SimpleTransitionListener() {
    override fun onEnterTransitionEnd(
        contentId: String,
        previewImageUrl: String?,
        previewBgColor: Int
    ) {
        // context is null once the fragment is detached; then nothing is launched and the enter
        // transition is force-finished on the preview container and header group.
        fragment.context?.let {
            HomeActivity.startActivity(fragment.homeActivityLauncher, it, data)
        } ?: run {
            HomeWebtoonTransitionManager.enterTransitionForceFinish(
                data.transitionInfoContentId,
                previewContainer,
                mainHeaderGroup
            )
        }
    }

    override fun noTransitionStart() {
        HomeActivity.startActivity(activity, data.transitionInfoContentId)
    }
}
