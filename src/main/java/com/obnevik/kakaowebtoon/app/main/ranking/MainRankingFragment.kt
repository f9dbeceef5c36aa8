/*
 * Shows one ranking placement as a 12-span grid that is fed by MainRankingViewModel's view state
 * and opens the home screen with an image transition when an item is tapped. onCreate reads the
 * placement, onViewCreated builds the recycler view, layout manager, decoration, adapter and
 * pull-to-refresh, and onViewStateRestored, which runs after it, sends the LoadData intent. Each
 * new view state goes through render, which picks the content, loading or failure path. The span
 * lookup and the item decoration both read column and width fields that onViewCreated fills, and
 * the adapter and binding are cleared when the view is destroyed.
 */
package com.obnevik.kakaowebtoon.app.main.ranking

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MainRankingFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MypageEmptyLayoutBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.main.MainTapLoadingInterface
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData
import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewHolderType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking.MainRankingIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking.MainRankingViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking.MainRankingViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainRankingFragment :
    BaseFlowViewItemFragment<MainRankingViewModel, MainRankingFragmentBinding>() {

    companion object {
        const val TAG = "MainRankingFragment"
        const val DEBUG: Boolean = false
        const val DEFAULT_PLACEMENT = "rank_all"
        const val SAVED_STATE_PLACEMENT = "save.state.placement"

        /**
         * The placement is stored in the arguments even when null; onCreate then falls back to
         * DEFAULT_PLACEMENT.
         */
        fun newInstance(placement: String? = null): MainRankingFragment {
            return MainRankingFragment().apply {
                arguments =
                    Bundle().apply { putString(SAVED_STATE_PLACEMENT, placement) }
            }
        }
    }

    override val section: String = "ranking"

    /**
     * With the default placement this gives "top_rank_all"; the same string is handed to the
     * adapter and to page-view logging.
     */
    override val page: String
        get() = String.format("top_%s", placement)

    override val actionName: String
        get() = placement

    /**
     * Starts at the default, is replaced from the arguments in onCreate, and can be replaced again
     * from saved state in onViewStateRestored.
     */
    internal var placement: String = DEFAULT_PLACEMENT
    /**
     * Set only when the parent fragment implements the interface; otherwise it is null and the
     * placeholder calls do nothing.
     */
    private var mainTapLoadingInterface: MainTapLoadingInterface? = null
    /**
     * Total spans per grid row; every span size in spanSizeLookupListener is a share of this
     * value.
     */
    private val spanCount = 12
    /**
     * Number of columns for Normal and Empty items, read from resources in onViewCreated and also
     * sent to the view model as spanCount; it is zero until then.
     */
    private var maxHorizontalCount = 0
    private var contentMaxWidth: Int = 0
    private var paddingHorizontal: Int = 0
    private var dividerHalfWidth: Int = 0

    private var viewStubEmptyLayoutBinding: MypageEmptyLayoutBinding? = null

    internal var clickedDataSourceKey: String = ""

    /**
     * Created when the fragment is constructed and used only in goHome to start HomeActivity.
     */
    private val homeActivityLauncher: ActivityResultLauncher<Intent> =
        FragmentUtils.registerActivityResultForHome(this)

    /**
     * Created in onViewCreated and cleared in onDestroyView, so each new view gets an adapter
     * bound to its own recycler view.
     */
    private var mRankingAdapter: MainRankingAdapter? = null
    /**
     * Becomes true once content has been shown; it is saved so that a restored view sends LoadData
     * with forceLoad false.
     */
    private var isDataLoaded = false

    internal val preCheckViewModel: HomePreCheckViewModel by viewModel()
    internal val homePreCheckCallback = HomePrecheckCallbackImpl(this)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainRankingFragmentBinding =
        MainRankingFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): MainRankingViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            placement = it.getString(SAVED_STATE_PLACEMENT) ?: DEFAULT_PLACEMENT
        }
        mainTapLoadingInterface = parentFragment as? MainTapLoadingInterface
    }

    override fun onDestroy() {
        mainTapLoadingInterface = null
        super.onDestroy()
    }

    /**
     * When the page becomes visible and the list has more than two items, an idle scroll state is
     * posted to the recycler view; because it runs on a later main-loop turn the binding may
     * already be gone, hence the safe calls.
     */
    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)
        if (isVisibleToUser && (mRankingAdapter?.itemCount ?: 0) > 2) {
            Handler(Looper.getMainLooper()).post {
                binding?.rankingRecyclerView?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With no adapter nothing is written, so a later restore finds no keys and uses its
        // defaults.
        if (mRankingAdapter == null) return
        outState.run {
            putString(SAVED_STATE_PLACEMENT, placement)
            putBoolean("save.state.data.loaded", isDataLoaded)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.run {
            placement = getString(SAVED_STATE_PLACEMENT, DEFAULT_PLACEMENT)
            isDataLoaded = getBoolean("save.state.data.loaded", false)
        }

        // This runs on every view-state restore, including the first one with a null bundle. For
        // example, on first open isDataLoaded is false, so forceLoad is true; after a restore that
        // saved true, forceLoad is false.
        vm.sendIntent(
            MainRankingIntent.LoadData(
                forceLoad = !isDataLoaded,
                spanCount = maxHorizontalCount,
                placement = placement
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding none of the setup below runs.
        val binding = binding ?: return

        // Observed with the view lifecycle, so updates stop when the view is destroyed.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
        preCheckViewModel.viewState.observePrecheckViewState(
            viewLifecycleOwner,
            this,
            homePreCheckCallback
        )

        // These values must be set before the first layout, because the span lookup divides by
        // maxHorizontalCount and the decoration uses the widths.
        maxHorizontalCount = resources.getInteger(R.integer.main_grid_list_column_count)
        contentMaxWidth = SizeUtils.getContentMaxWidth(context, R.dimen.main_content_max_width)
        paddingHorizontal =
            SizeUtils.getPaddingHorizontal(context, R.dimen.main_banner_horizontal_margin)
        dividerHalfWidth =
            SizeUtils.getDividerHalfWidth(context, R.dimen.main_content_divider_half_width)

        binding.rankingRecyclerView.run {
            this.setHasFixedSize(true)
            this.setExtraAnchor(StatusBarManager.getStatusBarHeight())
            // Limits how many recycled holders are kept for each type, keyed by the enum ordinal.
            this.recycledViewPool.setMaxRecycledViews(
                MainRankingViewHolderType.AD.ordinal,
                1
            )
            this.recycledViewPool.setMaxRecycledViews(
                MainRankingViewHolderType.Header.ordinal,
                1
            )
            this.recycledViewPool.setMaxRecycledViews(
                MainRankingViewHolderType.LongWide.ordinal,
                1
            )
            this.recycledViewPool.setMaxRecycledViews(
                MainRankingViewHolderType.Big.ordinal,
                2
            )
            this.recycledViewPool.setMaxRecycledViews(
                MainRankingViewHolderType.Empty.ordinal,
                3
            )
            this.itemAnimator = ItemAnimatorHelper.createItemAnimator().also {
                it.setRecyclerView(this)
            }
            // The grid layout manager caps content at contentMaxWidth with paddingHorizontal on
            // each side and takes its span sizes from spanSizeLookupListener.
            this.layoutManager = ExGridLayoutManager(context, spanCount).apply {
                this.maxWidth = contentMaxWidth
                this.contentMaxWidthPadding = paddingHorizontal
                this.setSpanSizeLookup(spanSizeLookupListener)
            }
            this.addItemDecoration(customItemDecoration)
        }

        // The adapter is built with PREVENT_WHEN_EMPTY, so the saved scroll position is applied
        // only once the list has items.
        if (mRankingAdapter == null) {
            mRankingAdapter = MainRankingAdapter(this@MainRankingFragment.binding?.rankingRecyclerView!!, lifecycle, page).apply {
                this.stateRestorationPolicy =
                    RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                this.clickHolder = ClickHolderForRanking(this, this@MainRankingFragment)
            }
        }
        binding.rankingRecyclerView.adapter = mRankingAdapter

        // SwipeRefreshLayout
        binding.refreshLayout.apply {
            this.setRefreshing(false)
            this.isEnabled = true
            // A 98dp pull triggers a refresh; the spinner appears below the main header plus the
            // status bar and travels to that same 98dp distance.
            val swipeEndTarget = 98.dpToPx
            val spinnerStartTarget = 35f.dpToPx
            this.setDistanceToTriggerSync(swipeEndTarget)
            this.setProgressViewOffset(
                true, this.resources.getDimensionPixelSize(
                    R.dimen.main_header_height
                ) + StatusBarManager.getStatusBarHeight(), 0, swipeEndTarget, spinnerStartTarget
            )

            // A pull first submits a null list to the adapter, then shows the spinner and
            // force-loads; while the spinner shows, showLoadingView skips the placeholder.
            this.setOnRefreshListener {
                mRankingAdapter?.submitListControl(null, true)

                this.setRefreshing(true)
                vm.sendIntent(
                    MainRankingIntent.LoadData(
                        forceLoad = true,
                        spanCount = maxHorizontalCount,
                        placement = placement
                    )
                )
            }
        }
    }

    /**
     * Both references are dropped so the next view creates a new adapter and inflates its own
     * empty-layout stub.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mRankingAdapter = null
        viewStubEmptyLayoutBinding = null
    }

    override fun pageViewEvent() {
        UserEventLog.pageView(
            section = section,
            page = page,
            actionName = actionName,
            meta = UserEventMeta(themeType = UiUtils.getAppThemeString(context))
        )
    }

    override fun pageTrackEvent() {
    }

    /**
     * Big items take 6 spans, so two fit in a row. Normal and Empty items take 12 /
     * maxHorizontalCount spans, for example 4 when there are 3 columns. Header, AD, LongWide and
     * unknown types take the full 12.
     */
    private val spanSizeLookupListener = object : ExGridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (mRankingAdapter?.getViewType(position)) {
                MainRankingViewHolderType.Big -> spanCount / 2
                MainRankingViewHolderType.Normal,
                MainRankingViewHolderType.Empty -> spanCount / maxHorizontalCount
                else -> spanCount
            }
        }
    }

    /**
     * The horizontal offsets centre the grid and split the gutters between cells. With a width of
     * 1000, contentMaxWidth 800 and paddingHorizontal 16, horizontalSpace is 200 and
     * horizontalPadding is 16 + 100 = 116. When the parent is no wider than the maximum,
     * horizontalPadding is just paddingHorizontal. Outer edges get horizontalPadding and inner
     * sides get dividerHalfWidth, so two neighbours add up to one full divider.
     */
    private val customItemDecoration: RecyclerView.ItemDecoration =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)
                // A negative position means the view has no layout position, so no offsets are
                // set.
                if (position < 0) return
                // Views that are not VISIBLE keep the rect unchanged.
                if (view.visibility == View.VISIBLE) {
                    val layoutParams = view.layoutParams as ExGridLayoutManager.LayoutParams
                    val spanSize = layoutParams.spanSize
                    val spanIndex = layoutParams.spanIndex
                    val horizontalSpace = parent.measuredWidth - contentMaxWidth
                    val horizontalPadding = (horizontalSpace / 2).let {
                        if (it <= 0) paddingHorizontal else paddingHorizontal + it
                    }
                    val isValidLeftSpace = spanIndex != 0
                    // For example, a 4-span cell at spanIndex 8 ends at span 12, so its right side
                    // gets horizontalPadding and its left side gets dividerHalfWidth.
                    val isValidRightSpace = spanCount != spanIndex + spanSize
                    val leftPadding = when {
                        isValidLeftSpace -> dividerHalfWidth
                        else -> horizontalPadding
                    }
                    val rightPadding = when {
                        isValidRightSpace -> dividerHalfWidth
                        else -> horizontalPadding
                    }

                    when (mRankingAdapter?.getViewType(position)) {
                        // LongWide items get only the centring margin beyond paddingHorizontal,
                        // for example 116 - 16 = 100 on each side, and a full divider below.
                        MainRankingViewHolderType.LongWide -> {
                            outRect.set(
                                horizontalPadding - paddingHorizontal,
                                0,
                                horizontalPadding - paddingHorizontal,
                                dividerHalfWidth * 2
                            )
                        }
                        // Headers run edge to edge with no gap.
                        MainRankingViewHolderType.Header -> {
                            outRect.set(0, 0, 0, 0)
                        }
                        else -> {
                            outRect.set(
                                leftPadding,
                                0,
                                rightPadding,
                                dividerHalfWidth * 2
                            )
                        }
                    }
                }
            }
        }

    /**
     * A null state is ignored. On failure the recycler view is hidden, the in-progress empty
     * layout is shown, and loading and refresh are reset.
     */
    internal fun render(state: MainRankingViewState?) {
        if (state == null) return
        when (state.uiState) {
            MainRankingViewState.UiState.UI_DATA_CHANGED -> showRankingContents(state.data)
            MainRankingViewState.UiState.UI_DATA_LOADING -> showLoadingView()
            MainRankingViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                setRecyclerViewVisibility(true)
                hideLoadingView()
                enablePtr()
            }
            else -> {
                hideLoadingView()
                enablePtr()
            }
        }
    }

    /**
     * The adapter gets initAD before the new list. If the page is visible and the start-webtoon
     * preference is set, an idle scroll state is sent 300 ms later.
     */
    private fun showRankingContents(dataList: List<MainRankingViewData>?) {
        binding?.rankingRecyclerView?.let {
            mRankingAdapter?.run {
                this.initAD()
                mRankingAdapter?.submitList(dataList)
                if (isVisibleToUser() && CommonPref.get().isStartWebtoon) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        it.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
                    }, 300L)
                }
            }
        }

        isDataLoaded = true
        var isVisibleGuide = true
        // The guide stays visible for a null, empty or one-item list; for example, a list of size
        // 1 still shows the empty layout.
        if (!dataList.isNullOrEmpty() && dataList.size > 1) {
            isVisibleGuide = false
        }
        setRecyclerViewVisibility(isVisibleGuide)
        hideLoadingView()
        enablePtr()
    }

    /**
     * Hides the recycler view when isNoData is true and shows the empty layout instead. The stub
     * is inflated on the first call in either case and its binding is cached, because a ViewStub
     * can be inflated only once.
     */
    private fun setRecyclerViewVisibility(isNoData: Boolean) {
        binding?.run {
            rankingRecyclerView.isVisible = !isNoData
            if (viewStubEmptyLayoutBinding == null) {
                viewStubEmptyLayoutBinding = MypageEmptyLayoutBinding.bind(stubEmptyLayout.inflate())
            }

            viewStubEmptyLayoutBinding?.let { stubBinding ->
                stubBinding.root.isVisible = isNoData
                if (isNoData) {
                    stubBinding.emptyDescriptionTextView.setText(R.string.ranking_in_progress)
                }
            }
        }
    }

    /**
     * Only items that implement HomeTransitionInfo navigate. The item's holder is looked up by its
     * index in the current list. If the index is -1, the holder is off screen, or the holder is
     * not a wide, big or normal item, the method returns without a transition.
     */
    internal fun goHome(viewData: MainRankingViewData) {
        clickedDataSourceKey = ""
        (viewData as? HomeTransitionInfo)?.let { data ->
            val activity = activity ?: return
            val binding = this@MainRankingFragment.binding ?: return
            val recyclerView = binding.rankingRecyclerView ?: return
            val adapter = mRankingAdapter ?: return

            val currentList = adapter.currentList
            val index = currentList.indexOf(viewData)
            val previewImg = when (val vh = recyclerView.findViewHolderForAdapterPosition(index)) {
                is MainRankingAdapter.RankingWideItemViewHolder -> vh.binding.backgroundImageView
                is MainRankingAdapter.RankingBigItemViewHolder -> vh.binding.contentContainerLayout.backgroundImageView
                is MainRankingAdapter.RankingNormalItemViewHolder -> vh.binding.contentContainerLayout.backgroundImageView
                else -> {
                    return
                }
            }

            // The transition needs a preview container in the activity; the header group is passed
            // even when it is not found.
            val previewContainer = activity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer)
                ?: return
            val mainHeaderGroup = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

            // Animates the tapped item's background image into the preview container, and on
            // completion starts HomeActivity through homeActivityLauncher.
            HomeWebtoonTransitionManager.enterTransition(
                this,
                data.transitionInfoContentId,
                previewContainer,
                data.transitionInfoBackgroundImageUrl,
                data.transitionInfoBackgroundColor,
                previewImg,
                mainHeaderGroup,
                object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                    override fun onEnterTransitionEnd(
                        contentId: String,
                        previewImageUrl: String?,
                        previewBgColor: Int
                    ) {
                        val context = context
                        if (context != null) {
                            HomeActivity.startActivity(homeActivityLauncher, context, data)
                        } else {
                            // Without a context the home screen cannot open, so end the transition here
                            HomeWebtoonTransitionManager.enterTransitionForceFinish(
                                data.transitionInfoContentId,
                                previewContainer,
                                mainHeaderGroup
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Stops the refresh spinner and lets the user pull again; every path in render ends by calling
     * this.
     */
    private fun enablePtr() {
        binding?.refreshLayout?.run {
            this.setRefreshing(false)
            this.isEnabled = true
        }
    }

    /**
     * While the pull-to-refresh spinner is showing, the parent's placeholder is not shown, so only
     * one loading indicator is visible.
     */
    private fun showLoadingView() {
        if (binding?.refreshLayout?.isRefreshing == true) {
            return
        }
        mainTapLoadingInterface?.showPlaceHolder()
    }

    private fun hideLoadingView() {
        mainTapLoadingInterface?.hidePlaceHolder()
    }
}
