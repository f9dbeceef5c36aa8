/*
 * Builds the view holders for the vertical webtoon viewer's RecyclerView, one kind per
 * ViewerViewHolderType. The adapter keeps weak references to the lifecycle and the RecyclerView
 * and hands those reference objects, together with the current click holder, to the holders that
 * need them, so clicks in those rows reach whatever object set clickHolder. Binding data is left
 * to BaseItemAdapter and the holders themselves.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ScrollHelperRecyclerView

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalAdEventViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalAdSpecialViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalAdViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalBestCommentViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalClickHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalFooterViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalGidamooBannerViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalGoToTopViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalImageViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalLikeViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalNextEpisodeViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalNothingViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalPageNovelViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalRecommendationViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalTopOffsetViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalVideoViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

import java.lang.ref.WeakReference

/**
 * The RecyclerView and Lifecycle arguments are not kept strongly; only the WeakReference fields
 * below hold them.
 */
class ViewerVerticalAdapter(recyclerView: ScrollHelperRecyclerView, lifecycle: Lifecycle) : BaseItemAdapter<ViewerWebtoonViewData>() {

    /**
     * Passed to the video and moment ad holders; get() on it returns null once the Lifecycle has
     * been garbage collected.
     */
    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)

    /**
     * Read only when a holder is created: each holder receives the value at that moment, so it
     * must be set before rows are first laid out, and later changes do not reach holders already
     * built.
     */
    var clickHolder: ViewerVerticalClickHolder? = null
    /**
     * Public so other code can reach the RecyclerView weakly; the special ad holder receives this
     * same reference object.
     */
    val recyclerViewRef = WeakReference(recyclerView)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is used as an index into ViewerViewHolderType.entries, which follow the enum's
        // declaration order, so a value outside 0 until entries.size throws
        // IndexOutOfBoundsException; types without a branch below fall through to
        // ViewerVerticalNothingViewHolder.
        val vtype = ViewerViewHolderType.entries.get(viewType)
        return when (vtype) {
            ViewerViewHolderType.EPISODE_IMAGE -> ViewerVerticalImageViewHolder(parent)
            ViewerViewHolderType.EPISODE_VIDEO -> ViewerVerticalVideoViewHolder(parent, lifecycleRef, clickHolder)
            ViewerViewHolderType.EPISODE_ADVERTISEMENT_EVENT -> ViewerVerticalAdEventViewHolder(parent, clickHolder)
            ViewerViewHolderType.EPISODE_ADVERTISEMENT_SPECIAL -> ViewerVerticalAdSpecialViewHolder(parent, recyclerViewRef, clickHolder)
            ViewerViewHolderType.EPISODE_ADVERTISEMENT_MOMENT -> ViewerVerticalAdViewHolder(parent, clickHolder, lifecycleRef)
            ViewerViewHolderType.GIDAMOO_BANNER -> ViewerVerticalGidamooBannerViewHolder(parent)
            ViewerViewHolderType.BEST_COMMENT -> ViewerVerticalBestCommentViewHolder(parent, clickHolder)
            ViewerViewHolderType.EPISODE_LIKE -> ViewerVerticalLikeViewHolder(parent, clickHolder)
            ViewerViewHolderType.NEXT_EPISODE -> ViewerVerticalNextEpisodeViewHolder(parent, clickHolder)
            ViewerViewHolderType.MOST_SIMILAR_RECOMMENDATION -> ViewerVerticalRecommendationViewHolder(parent, clickHolder)
            ViewerViewHolderType.PAGE_NOVEL -> ViewerVerticalPageNovelViewHolder(parent, clickHolder)
            ViewerViewHolderType.GO_TO_TOP -> ViewerVerticalGoToTopViewHolder(parent, clickHolder)
            ViewerViewHolderType.FOOTER -> ViewerVerticalFooterViewHolder(parent)
            ViewerViewHolderType.VERTICAL_TOP_OFFSET -> ViewerVerticalTopOffsetViewHolder(parent)
            else -> ViewerVerticalNothingViewHolder(parent)
        }
    }
}
