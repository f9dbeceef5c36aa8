/*
 * Transition callbacks for moving from a recommend item to the content home screen. When the enter
 * transition ends, it launches HomeActivity through the fragment's result launcher with the
 * recommend data. If the fragment has no context at that point, it force-finishes the transition
 * on the preview container and header group instead. While the transition runs and when the exit
 * ends, it drives the view holder's frame opening with the same frameTransX. It also supplies the
 * tilted preview path nodes computed by the holder.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MainRecommendItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.customview.widget.ClipPathImageView
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData

/**
 * 컨텐츠 화면 이동 리스너
 */
class GoHomeTransitionListener(
    private val fragment: MainRecommendFragment,
    private val data: MainRecommendViewData.RecommendData,
    private val previewContainer: ViewGroup,
    private val mainHeaderGroup: GroupAnimation,
    private val holder: RecommendItemViewHolder,
    private val frameTransX: Float
) : HomeWebtoonTransitionManager.TransitionListener {
    override fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int) {
        fragment.context?.let {
            HomeActivity.startActivity(fragment.activityResultLauncher, it, data)
        } ?: run {
            HomeWebtoonTransitionManager.enterTransitionForceFinish(
                data.transitionInfoContentId, previewContainer, mainHeaderGroup
            )
        }
    }

    override fun onExitTransitionEnd() {
        // The exit end passes offset 0f to the same holder call that updateOnAnimation makes with
        // running offsets.
        holder.openFrameForTransition(0f, frameTransX)
    }

    /**
     * 틸트 된 프리뷰 이미지 좌표를 반환한다.
     */
    override fun applySpecificPath(preview: ClipPathImageView, viewLeft: Float, viewTop: Float, viewBottom: Float): FloatArray {
        // Copies the background image's final Y translation onto the preview before the diagonal
        // path nodes are computed.
        preview.additionalTransY = holder.binding.run {
            (this as MainRecommendItemViewHolderBinding).bgImageView.finalTransY
        }
        return holder.getDiagonalPathNodes(viewLeft, viewTop, viewBottom, frameTransX)
    }

    override fun updateOnAnimation(offset: Float) {
        holder.openFrameForTransition(offset, frameTransX)
    }

    override fun noTransitionStart() {
    }
}
