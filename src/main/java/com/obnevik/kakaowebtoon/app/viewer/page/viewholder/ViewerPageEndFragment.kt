/*
 * Builds the episode end page from view-model states. onCreate reads the ids packed by
 * newInstance, and onViewCreated subscribes render to the main and the like state streams, then
 * sends the data and ad load intents. render turns each state into a part view, and addPart
 * inserts it into the container while keeping views in step with the container's children. Actions
 * on the parts come back through clickHolder, which forwards them to the parent ViewerPageFragment
 * or to the view model. onDestroyView empties both the container and views, so a recreated view
 * starts from an empty column.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.app.viewer.page.ViewerPageFragment
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndAdMomentView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndAdView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndBestCommentView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndClickHolder
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndGidamooBannerView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndLikeView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndNextEpisodeView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndView
import com.obnevik.kakaowebtoon.customview.layout.ScalableScrollView
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastColorType
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.AdModuleType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndViewState
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Last page of an episode in the page viewer: likes, the next episode, the best comment, then the
 * ads and the gidamoo banner. Each part arrives in its own state and takes its fixed place in the
 * column, whatever the order of arrival. Taps at the edges turn the page, other taps toggle the
 * viewer menu, like on the episode's image pages.
 */
class ViewerPageEndFragment : BaseFlowViewItemFragment<ViewerPageEndViewModel, ViewerPageEndFragmentBinding>() {

    companion object {
        /**
         * Argument keys written by newInstance and read back in onCreate; a missing key reads as 0
         * or false.
         */
        private const val KEY_EPISODE_ID = "KEY_EPISODE_ID"
        private const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        private const val KEY_IS_FIRST_REQUEST_IN_VIEWER = "KEY_IS_FIRST_REQUEST_IN_VIEWER"

        // Places of the parts in the column, top to bottom.
        private const val ORDER_LIKE = 0
        private const val ORDER_NEXT_EPISODE = 1
        private const val ORDER_BEST_COMMENT = 2
        /**
         * All ads and the gidamoo banner share this place, so among them the order of insertion
         * decides, each later one going below the earlier ones.
         */
        private const val ORDER_ADVERTISEMENT = 3

        /**
         * The three values travel in the arguments bundle rather than constructor fields, so they
         * are still there when the system recreates the fragment.
         */
        fun newInstance(episodeId: Long, contentId: Long, isFirstRequestInViewer: Boolean): Fragment {
            return ViewerPageEndFragment().apply {
                arguments = bundleOf(
                    KEY_EPISODE_ID to episodeId,
                    KEY_CONTENT_ID to contentId,
                    KEY_IS_FIRST_REQUEST_IN_VIEWER to isFirstRequestInViewer
                )
            }
        }
    }

    override val section: String = "viewer"
    override val page: String = "viewer"

    /**
     * Filled in onCreate from the arguments and left at these defaults when there are none.
     */
    private var episodeId = 0L
    private var contentId = 0L
    private var isFirstRequestInViewer = false
    /**
     * Width in pixels of each edge zone for page turns, set from 80 dp in onViewCreated before the
     * tap listener is attached.
     */
    private var pageTouchWidth = 0f
    /**
     * Null when the parent is not a ViewerPageFragment; then page turns, menu calls and
     * next-episode loads are skipped, while the like toast and the like intent still go out.
     */
    private var viewerPageFragment: ViewerPageFragment? = null

    /**
     * Views in the column with their place; the like view is kept to rebind it alone.
     */
    private val views = ArrayList<Pair<Int, ViewerPageEndView>>()
    /**
     * Set once by bindLike and cleared in onDestroyView; while it is set, later review states
     * rebind it instead of adding a second like view.
     */
    private var likeView: ViewerPageEndLikeView? = null

    /**
     * Passed to every part view built here except the gidamoo banner.
     */
    private val clickHolder = object : ViewerPageEndClickHolder {
        // The history position is saved before the viewer manager is asked to load the data
        // following episodeId.
        override fun onNextEpisodeClick(episodeId: Long, nextEpisodeId: Long) {
            viewerPageFragment?.saveViewerHistoryPosition()
            viewerPageFragment?.viewerManagerListener?.loadNextViewerData(episodeId)
        }

        /**
         * Negative counts ask for login and counts above 5 only show the like-limit toast; 0 to 5
         * are stored.
         */
        override fun likeClick(count: Int) {
            // Looked up on each click, so it follows the current parent.
            val listener = viewerPageFragment?.viewerManagerListener
            when {
                count < 0 -> listener?.needLoginForLike()
                count > 5 -> CustomToastView.showAtMiddle(context, R.string.viewer_end_like_snackbar, CustomToastColorType.BLACK_BG)
                else -> {
                    listener?.likeClick(count)
                    vm.sendIntentForLike(ViewerPageEndIntent.PutMyReviews(contentId, episodeId, count))
                }
            }
        }

        override fun commentClick() {
            // Opens the comments of this episode, with this fragment as the starting component.
            CommentActivity.startActivity(this@ViewerPageEndFragment, contentId, episodeId, RelationType.EPISODE)
        }

        override fun spoilerClick(commentId: Long) {
        }

        override fun recommendClick(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content) {
        }

        override fun bannerClick(cardGroupId: String?, bannerType: String?) {
        }

        override fun bannerImpression(cardGroupId: String?, bannerType: String?) {
        }
    }

    /**
     * attachToParent is false because the fragment manager attaches the returned root itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewerPageEndFragmentBinding =
        ViewerPageEndFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): ViewerPageEndViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            episodeId = it.getLong(KEY_EPISODE_ID)
            contentId = it.getLong(KEY_CONTENT_ID)
            isFirstRequestInViewer = it.getBoolean(KEY_IS_FIRST_REQUEST_IN_VIEWER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageTouchWidth = 80f.dpToPx
        // A plain cast would throw for another parent; this one leaves the field null instead.
        viewerPageFragment = parentFragment as? ViewerPageFragment

        // Both streams feed the same render, which switches on uiState; both are tied to
        // viewLifecycleOwner rather than the fragment.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
        vm.viewStateForLike.observe(viewLifecycleOwner) { render(it) }

        // A like changed on another page of the episode is read back for this page.
        EventBus.events.filterIsInstance<KWEvent.ViewerPageUpdateThumbUp>()
            .onEach { vm.sendIntentForLike(ViewerPageEndIntent.GetMyReviews(episodeId)) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Main data and ads are requested as two intents, so their states can arrive in any order
        // and addPart places them by their order value.
        vm.sendIntent(ViewerPageEndIntent.DataLoad(episodeId))
        vm.sendIntent(ViewerPageEndIntent.AdDataLoad(episodeId = episodeId, contentId = contentId))
        setScalableScrollViewListener()
    }

    private fun setScalableScrollViewListener() {
        // Without a binding no listener is set, and taps on the page do nothing.
        val binding = binding ?: return
        binding.viewerPageEndScrollView.setUsingViewerScalable(false)
        binding.viewerPageEndScrollView.setScalableScrollViewListener(object : ScalableScrollView.ScalableScrollViewListener {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                // Scrolling hides the menu only while no scaling is in use.
                if (binding.viewerPageEndScrollView.isUsingScale().not()) viewerPageFragment?.hideViewerMenu()
            }

            override fun onDoubleTap(e: MotionEvent?) {
                viewerPageFragment?.hideViewerMenu()
            }

            override fun onSingleTapConfirmed(e: MotionEvent?) {
                // A tap without an event or without the parent page is dropped, so even the menu
                // is not toggled.
                e ?: return
                val pageFragment = viewerPageFragment ?: return
                // With the menu shown, every tap, edge or not, only toggles it.
                if (!pageFragment.isMenuShown()) {
                    // Without a fragment view the tap is dropped.
                    val viewWidth = view?.measuredWidth?.toFloat() ?: return
                    // The left zone is checked first; an edge whose page cannot move toggles the
                    // menu instead.
                    if (e.x <= pageTouchWidth && pageFragment.canGoLeftPage()) {
                        pageFragment.goLeftPage()
                        return
                    }
                    // Example: a view 1080 px wide at density 3 has zones of 240 px; a tap at x
                    // 900 turns right, at 100 turns left, and at 500 toggles the menu.
                    if (e.x >= viewWidth - pageTouchWidth && pageFragment.canGoRightPage()) {
                        pageFragment.goRightPage()
                        return
                    }
                }
                pageFragment.toggleViewerMenu()
            }

            override fun onScale(detector: ScaleGestureDetector?) {
                viewerPageFragment?.hideViewerMenu()
            }
        })
    }

    fun render(viewState: ViewerPageEndViewState?) {
        // A null state is ignored.
        viewState ?: return
        when (viewState.uiState) {
            // Loaded, updated and failed reviews all rebind the like part, but only when the state
            // carries review data.
            ViewerPageEndViewState.UiState.UI_DATA_REVIEW,
            ViewerPageEndViewState.UiState.UI_REVIEW_UPDATED,
            ViewerPageEndViewState.UiState.UI_REVIEW_FAILURE -> {
                viewState.myReviewData?.let { bindLike(it) }
            }
            ViewerPageEndViewState.UiState.UI_DATA_BEST_COMMENT -> {
                // A state without its data leaves the column unchanged.
                val comment = viewState.bestCommentData ?: return
                val container = binding?.viewerPageEndContainerLayout ?: return
                // Unlike the like part, a new view is created for each such state.
                addPart(ORDER_BEST_COMMENT, ViewerPageEndBestCommentView(container, clickHolder).also { it.onBind(comment) })
            }
            ViewerPageEndViewState.UiState.UI_DATA_NEXT_EP -> {
                val nextEpisode = viewState.nextEpData ?: return
                val container = binding?.viewerPageEndContainerLayout ?: return
                addPart(ORDER_NEXT_EPISODE, ViewerPageEndNextEpisodeView(container, clickHolder).also { it.onBind(nextEpisode) })
            }
            ViewerPageEndViewState.UiState.UI_DATA_ADVERTISEMENT_AND_GIDAMOO_BANNER -> {
                // A null list adds nothing.
                addAdvertisementAndGidamooBannerData(viewState.advertisementAndGidamooBannerData)
            }
            ViewerPageEndViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // Load failures are only logged; the column keeps what it already has.
                viewState.errorInfo?.let { Logger.d("ViewerPageEndFragment load failure : ${it.errorCode} / ${it.errorMessage}") }
            }
            else -> {
            }
        }
    }

    private fun bindLike(data: ViewerWebtoonViewData.EpisodeThumbUp) {
        // Rebinding path: the existing like view gets the new data and keeps its place.
        likeView?.let {
            it.onBind(data)
            return
        }
        val container = binding?.viewerPageEndContainerLayout ?: return
        val view = ViewerPageEndLikeView(container, clickHolder).also { it.onBind(data) }
        likeView = view
        // Order 0 puts it first even when other parts came earlier, since no stored order is below
        // 0.
        addPart(ORDER_LIKE, view)
    }

    /**
     * Ads of the big-moment and normal-event modules and the gidamoo banner, in the list's order.
     */
    private fun addAdvertisementAndGidamooBannerData(adList: List<ViewerWebtoonViewData>?) {
        val binding = binding ?: return
        val container = binding.viewerPageEndContainerLayout
        // index counts every entry of the list, skipped types and banners included, not only the
        // ads that get a view.
        adList?.forEachIndexed { index, data ->
            when (data) {
                is ViewerWebtoonViewData.EpisodeAdvertisement -> {
                    when (data.moduleType) {
                        AdModuleType.AD_BIG_MOMENT -> {
                            // The root width is read at this moment; View.getWidth is 0 if the
                            // root has not been laid out yet.
                            val adView = ViewerPageEndAdMomentView(container, lifecycle, binding.root.width, clickHolder)
                            // The ad view is in the container before onBind runs.
                            addPart(ORDER_ADVERTISEMENT, adView)
                            adView.onBind(data, index)
                        }
                        AdModuleType.AD_NORMAL_EVENT -> {
                            val adView = ViewerPageEndAdView(container, lifecycle, binding.root.width, clickHolder)
                            addPart(ORDER_ADVERTISEMENT, adView)
                            adView.onBind(data, index)
                        }
                        else -> {
                        }
                    }
                }
                is ViewerWebtoonViewData.GidamooBanner -> {
                    // The banner is built without clickHolder, unlike the other parts.
                    val bannerView = ViewerPageEndGidamooBannerView(container)
                    addPart(ORDER_ADVERTISEMENT, bannerView)
                    bannerView.onBind(data)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Puts the view after every view of its place or an earlier one, so parts keep their order
     * whichever state arrives first.
     */
    private fun addPart(order: Int, partView: ViewerPageEndView) {
        val container = binding?.viewerPageEndContainerLayout ?: return
        // Example: with orders [0, 1, 3, 3] stored, a best comment (2) gets index 2, between the
        // next episode and the ads; a further ad (3) gets index 4, the end.
        val index = views.count { it.first <= order }
        // The cast throws if a ViewerPageEndView is not a View.
        container.addView(partView as View, index)
        // Same index as in the container, so views and the container's children stay aligned.
        views.add(index, order to partView)
    }

    override fun onDestroyView() {
        // Children are detached first, then each part gets its onDestroyView, then the lists are
        // cleared so bindLike builds a fresh like view next time.
        binding?.viewerPageEndContainerLayout?.removeAllViews()
        views.forEach { it.second.onDestroyView() }
        views.clear()
        likeView = null
        // super runs last, after the parts are torn down.
        super.onDestroyView()
    }
}
