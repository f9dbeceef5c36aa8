/*
 * Shows the event-banner page at the end of a paged viewer episode. When its view is created it
 * observes the view model and sends an ad-load request for the episode and content ids read from
 * its arguments. It also routes the scroll view's gestures to the parent ViewerPageFragment, which
 * turns pages and shows or hides the menu. When the state carries ad and banner data, it builds
 * one child view per qualifying item, adds it to the container and keeps it in a list, and when
 * the view is destroyed it detaches those children and calls onDestroyView on each. Banner clicks
 * and impressions are logged with the episode and content ids.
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
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndEventBannerFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.viewer.page.ViewerPageFragment
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndAdView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndClickHolder
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndGidamooBannerView
import com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end.ViewerPageEndView
import com.obnevik.kakaowebtoon.customview.layout.ScalableScrollView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.AdModuleType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page.ViewerPageEndViewState
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ViewerPageEndEventBannerFragment :
    BaseFlowViewItemFragment<ViewerPageEndViewModel, ViewerPageEndEventBannerFragmentBinding>() {

    /**
     * Filled only from arguments in onCreate and left at 0 if there are none; the ids feed both
     * the ad-load intent and every logged event.
     */
    private var episodeId = 0L
    private var contentId = 0L
    private var isFirstRequestInViewer = false
    /**
     * Width in pixels of the strip at each side edge where a single tap turns the page; it stays 0
     * until onViewCreated sets it.
     */
    private var pageTouchWidth = 0f
    /**
     * Set in onViewCreated by a non-null cast of parentFragment, so this fragment must be hosted
     * as a child of a ViewerPageFragment or that cast throws.
     */
    private var viewerPageFragment: ViewerPageFragment? = null
    /**
     * Every child view added to the container, kept so removeContainerChild can call onDestroyView
     * on each and then forget them.
     */
    private val views = ArrayList<ViewerPageEndView>()

    companion object {
        private const val KEY_EPISODE_ID = "KEY_EPISODE_ID"
        private const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        private const val KEY_IS_FIRST_REQUEST_IN_VIEWER = "KEY_IS_FIRST_REQUEST_IN_VIEWER"

        // Packs the ids into arguments under the same keys that onCreate reads back.
        fun newInstance(
            episodeId: Long,
            contentId: Long,
            isFirstRequestInViewer: Boolean
        ): Fragment {
            return ViewerPageEndEventBannerFragment().apply {
                arguments = bundleOf(
                    KEY_EPISODE_ID to episodeId,
                    KEY_CONTENT_ID to contentId,
                    KEY_IS_FIRST_REQUEST_IN_VIEWER to isFirstRequestInViewer
                )
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewerPageEndEventBannerFragmentBinding =
        ViewerPageEndEventBannerFragmentBinding.inflate(inflater, container, false)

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
        viewerPageFragment = parentFragment as ViewerPageFragment
        // Observing with viewLifecycleOwner ties render calls to the view's lifetime, so no state
        // is rendered against a destroyed binding.
        vm.viewState.observe(viewLifecycleOwner) {
            render(viewState = it)
        }

        // Ad results are not returned here; they arrive later as a view state handled by render.
        vm.sendIntent(
            ViewerPageEndIntent.AdDataLoad(
                episodeId = episodeId,
                contentId = contentId
            )
        )
        setScalableScrollViewListener()
    }

    private fun setScalableScrollViewListener() {
        binding?.let { binding ->
            binding.scalableScrollView.setUsingViewerScalable(false)
            binding.scalableScrollView.setScalableScrollViewListener(object :
                ScalableScrollView.ScalableScrollViewListener {
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ) {
                    // Scrolling hides the menu only while isUsingScale() reports false.
                    if (binding.scalableScrollView.isUsingScale().not()) viewerPageFragment?.hideViewerMenu()
                }

                override fun onDoubleTap(e: MotionEvent?) {
                    viewerPageFragment?.hideViewerMenu()
                }

                override fun onSingleTapConfirmed(e: MotionEvent?) {
                    // A tap with no event does nothing.
                    e ?: return
                    viewerPageFragment?.let { viewerPageFragment ->
                        if (viewerPageFragment.isMenuShown().not()) {
                            val xPos = e.x
                            // If this fragment has no view, the tap is dropped before any page or
                            // menu action.
                            val viewWidth = view?.measuredWidth?.toFloat() ?: return
                            // Example: with a 1080 px view and a 160 px strip, x ≤ 160 tries the
                            // left page, x ≥ 920 tries the right page, and anything between
                            // toggles the menu.
                            if (xPos <= pageTouchWidth && viewerPageFragment.canGoLeftPage()) {
                                viewerPageFragment.goLeftPage()
                                return
                            }
                            if (xPos >= (viewWidth - pageTouchWidth) && viewerPageFragment.canGoRightPage()) {
                                viewerPageFragment.goRightPage()
                                return
                            }
                            viewerPageFragment.toggleViewerMenu()
                        } else {
                            viewerPageFragment.toggleViewerMenu()
                        }
                    }
                }

                override fun onScale(detector: ScaleGestureDetector?) =
                    viewerPageFragment?.hideViewerMenu() ?: Unit
            })
        }
    }

    /**
     * Only the two banner callbacks do anything in this fragment; they log with the ids captured
     * from the arguments.
     */
    private val clickHolder = object : ViewerPageEndClickHolder {
        override fun spoilerClick(commentId: Long) {

        }

        override fun commentClick() {

        }

        override fun likeClick(count: Int) {

        }

        override fun recommendClick(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content) {

        }

        override fun onNextEpisodeClick(episodeId: Long, nextEpisodeId: Long) {

        }

        override fun bannerClick(cardGroupId: String?, bannerType: String?) {
            // Clicks are logged under the base fragment's section and page, while impressions
            // below use fixed "viewer" values.
            UserEventLog.event(
                section,
                page,
                "banner",
                UserEventMeta(
                    contentId = contentId.toString(),
                    episodeId = episodeId.toString(),
                    cardGroupId = cardGroupId,
                    viewerType = ViewerType.PAGE,
                    bannerId = bannerType
                )
            )
        }

        override fun bannerImpression(cardGroupId: String?, bannerType: String?) {
            UserEventLog.viewImp(
                "viewer",
                "viewer",
                UserEventMeta(
                    contentId = contentId.toString(),
                    episodeId = episodeId.toString(),
                    cardGroupId = cardGroupId,
                    viewerType = ViewerType.PAGE,
                    bannerId = bannerType
                )
            )
        }
    }

    /**
     * Only the ad-and-banner state adds views; any other state, including a null state, leaves the
     * container unchanged.
     */
    fun render(viewState: ViewerPageEndViewState?) {
        when (viewState?.uiState) {
            ViewerPageEndViewState.UiState.UI_DATA_ADVERTISEMENT_AND_GIDAMOO_BANNER ->
                addAdvertisementAndGidamooBannerData(viewState.advertisementAndGidamooBannerData)

            else -> {
            }
        }
    }

    /**
     * New views are appended to whatever is already in the container; nothing is cleared here, so
     * only removeContainerChild empties it.
     */
    private fun addAdvertisementAndGidamooBannerData(adList: List<ViewerWebtoonViewData>?) {
        val binding = this.binding ?: return

        adList?.forEachIndexed { index, data ->
            when (data) {
                // Ad (big moment, normal event).
                is ViewerWebtoonViewData.EpisodeAdvertisement -> {
                    // Ads of any other module type get no view, but they still use up their index,
                    // so indexes stay positions in the full list.
                    if (data.moduleType == AdModuleType.AD_BIG_MOMENT || data.moduleType == AdModuleType.AD_NORMAL_EVENT) {
                        val adView = ViewerPageEndAdView(
                            parent = binding.viewerPageEventBannerContainerLayout,
                            lifecycle = lifecycle,
                            itemWidth = binding.root.width.toInt(),
                            clickHolder = clickHolder
                        )
                        // The view is attached to the container before onBind fills it, and it is
                        // tracked so it can be torn down later.
                        binding.viewerPageEventBannerContainerLayout.addView(adView)
                        adView.onBind(data, index)
                        views.add(adView)
                    }
                }

                // Gidamoo banner.
                is ViewerWebtoonViewData.GidamooBanner -> {
                    val gidamooBannerView = ViewerPageEndGidamooBannerView(
                        parent = binding.viewerPageEventBannerContainerLayout
                    )
                    binding.viewerPageEventBannerContainerLayout.addView(gidamooBannerView)
                    gidamooBannerView.onBind(data)
                    views.add(gidamooBannerView)
                }
                else -> {}
            }
        }
    }

    /**
     * Children are detached first, then each tracked view is told it is destroyed, and the list is
     * cleared so a recreated view starts with none.
     */
    private fun removeContainerChild() {
        this.binding?.viewerPageEventBannerContainerLayout?.removeAllViews()
        views.forEach { view ->
            view.onDestroyView()
        }
        views.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If the binding is already gone at this point, only the container step is skipped; the
        // tracked views are still destroyed and cleared.
        removeContainerChild()
    }
}
