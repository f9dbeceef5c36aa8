/*
 * Shows one ranking tab as a width-capped 12-span grid fed by MainTopViewModel, with
 * pull-to-refresh, and opens a webtoon home or an event page from a tapped card through an
 * animated transition. Loading starts in onViewStateRestored, which sends LoadData after
 * onViewCreated has read the column count; each MainTopViewState then reaches render, which drives
 * the parent's placeholder, the adapter and the refresh spinner. A tap with no link URL goes
 * through HomePreCheckViewModel, whose callback ends in goHome; a tap with a link goes to
 * goEventPage. The span lookup and item decoration share spanCount, maxHorizontalCount and
 * contentMaxWidth, so both must agree on the same grid.
 */
package com.obnevik.kakaowebtoon.app.main.top

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonContentBigItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommonContentLongWideItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainTopFragmentBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.event.EventActivity
import com.obnevik.kakaowebtoon.app.event.EventTransitionManager
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.main.MainTapLoadingInterface
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.customview.widget.ClipPathImageView
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.main.top.getSafeLinkUrl
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopViewState.UiState.UI_DATA_CHANGED
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopViewState.UiState.UI_DATA_LOADING
import com.obnevik.kakaowebtoon.framework.viewmodel.main.top.MainTopViewState.UiState.UI_DATA_LOAD_FAILURE
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainTopFragment : BaseFlowViewItemFragment<MainTopViewModel, MainTopFragmentBinding>() {
    /**
     * Set in onCreate only when the parent fragment implements the interface, otherwise null;
     * cleared in onDestroy. Placeholder show and hide calls become no-ops while it is null.
     */
    private var mainTapLoadingInterface: MainTapLoadingInterface? = null

    override val section: String = "ranking"

    override val page: String
        get() = placement
    /**
     * Strips the "top_" marker for analytics, so the default placement "top_hot" yields "hot".
     */
    override val actionName: String
        get() = placement.replace("top_", "")

    /**
     * Overwritten from the arguments in onCreate. The ticker handler in bindEvent compares it with
     * DEFAULT_PLACEMENT.
     */
    var placement: String = DEFAULT_PLACEMENT

    /**
     * Sent with every LoadData intent and with each precheck action, so it selects which ranking
     * list this tab loads.
     */
    private var tagCode: String = DEFAULT_TAG

    /**
     * Columns for normal cards, read from resources in onViewCreated. The span lookup divides
     * spanCount by it, so it must be non-zero and read before the first layout.
     */
    private var maxHorizontalCount: Int = 0

    private var contentMaxWidth: Int = 0
    /**
     * Twelve spans let items take 1/2, 1/3, 1/4, 1/6 or a full row. For example, three columns
     * give Normal items 4 spans, Big items 6 and all others 12.
     */
    private val spanCount: Int = 3 * 4 //3배수
    private val paddingHorizontal: Int = 11.dpToPx
    /**
     * Each neighbour contributes this much, so the gap between two adjacent cards is twice this
     * value.
     */
    private val dividerHalfWidth: Int = 2.dpToPx

    /**
     * Set on each click before the precheck is sent and passed with it. goHome resets it to empty.
     */
    private var clickedDataSourceKey = ""

    /**
     * Kept on the fragment, so it is created once and reused when the view is recreated, keeping
     * its list across view rebuilds.
     */
    private var mAdapter: MainTopAdapter? = null

    /**
     * Holds the item count from the last UI_DATA_CHANGED state.
     */
    private var itemCount: Int = 0

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainTopFragmentBinding {
        // Not attached here because the fragment framework adds the returned view itself.
        return MainTopFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): MainTopViewModel = getViewModel()

    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    override fun pageTrackEvent() {
    }

    /**
     * Logs a page view under section "ranking" with the placement as page and the current app
     * theme as metadata.
     */
    override fun pageViewEvent() {
        UserEventLog.pageView(
            section, page,
            actionName = actionName,
            UserEventMeta(
                theme = UiUtils.getAppThemeString(context)
            ))
    }

    /**
     * Posting to the main looper runs the call after the current message. It invokes the list's
     * idle scroll-state hook directly, as if a scroll had just ended, whenever the tab becomes
     * visible and the isStartWebtoon preference is set.
     */
    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)
        if(isVisibleToUser && CommonPref.get().isStartWebtoon) {
            Handler(Looper.getMainLooper()).post {
                binding?.recyclerView?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or missing keys fall back to the defaults, so a bare fragment behaves
        // like newInstance().
        arguments?.let {
            placement = it.getString(SAVED_STATE_PLACEMENT_CODE, DEFAULT_PLACEMENT)
            tagCode = it.getString(SAVED_STATE_TAG_CODE, DEFAULT_TAG)
        }
        mainTapLoadingInterface = parentFragment as? MainTapLoadingInterface
    }

    override fun onDestroy() {
        mainTapLoadingInterface = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding?: return
        // Read before the layout manager and adapter are attached, because the span lookup and the
        // decoration divide by or subtract these values.
        maxHorizontalCount = resources.getInteger(R.integer.main_grid_list_column_count)
        contentMaxWidth = resources.getDimensionPixelSize(R.dimen.max_width)
        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.setExtraAnchor(StatusBarManager.getStatusBarHeight())
        // Pool limits are keyed by enum ordinal, so they only take effect if the adapter reports
        // each view type as its MainTopViewHolderType ordinal. Rare full-row types keep one or two
        // spare holders.
        recyclerView.recycledViewPool.setMaxRecycledViews(MainTopViewHolderType.Header.ordinal, 1)
        recyclerView.recycledViewPool.setMaxRecycledViews(MainTopViewHolderType.LongWide.ordinal, 1)
        recyclerView.recycledViewPool.setMaxRecycledViews(MainTopViewHolderType.Big.ordinal, 2)
        recyclerView.recycledViewPool.setMaxRecycledViews(MainTopViewHolderType.Category.ordinal, 2)
        recyclerView.recycledViewPool.setMaxRecycledViews(MainTopViewHolderType.CompanyInfo.ordinal, 1)

        ItemAnimatorHelper.createItemAnimator().apply {
            setRecyclerView(recyclerView)
            recyclerView.itemAnimator = this
        }

        // The grid caps content at contentMaxWidth. The span lookup below decides how many of the
        // 12 spans each item takes.
        recyclerView.layoutManager = ExGridLayoutManager(recyclerView.context, spanCount).apply {
            maxWidth = contentMaxWidth
            contentMaxWidthPadding = paddingHorizontal
            setSpanSizeLookup(spanSizeLookupListener)
        }
        // Only the first view creation builds the adapter and its click routing. Later views reuse
        // it, so the click holder captures fragment state, not view state.
        if(mAdapter == null) {
            mAdapter = MainTopAdapter(recyclerView, lifecycle, page).apply {
                // Scroll state from a restore is held back until the adapter has items, so a
                // restored position isn't applied to an empty list.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                clickHolder = object : MainTopClickHolder {
                    override fun onClick(data: MainTopViewData, position: Int) {
                        // An empty link URL means a webtoon card, checked first by the precheck
                        // flow. Any other URL is treated as an event link and must carry event_id.
                        val targetUrl = data.getSafeLinkUrl()
                        clickedDataSourceKey = data.dataSourceKey
                        if(targetUrl.isEmpty()) {
                            homePreCheckCallback.tryPrecheck(data)
                        } else {
                            goEventPage(position, data)
                        }

                    }
                }
            }
        }
        // A fresh RecyclerView is created with every view, so the decoration is added once per
        // view.
        recyclerView.addItemDecoration(customItemDecoration)
        recyclerView.adapter = mAdapter

        with(binding.refreshLayout) {
            val refreshTriggerDistance = 98.dpToPx

            isRefreshing = false
            isEnabled = true


            //mainTab의 header overray height 추가
            val refreshStartOffset =
                StatusBarManager.getStatusBarHeight() + resources.getDimensionPixelSize(
                    R.dimen.main_header_height
                )

            // A drag of 98dp triggers the refresh.
            setDistanceToTriggerSync(refreshTriggerDistance)
            setProgressViewOffset(
                true,
                refreshStartOffset,
                0,
                refreshTriggerDistance,
                35F.dpToPx
            )

            // Clearing the list first empties the grid immediately. Setting isRefreshing before
            // the intent makes showLoadingView skip the placeholder when the forced load reports
            // UI_DATA_LOADING.
            setOnRefreshListener {
                mAdapter?.submitListControl(null, true)
                isRefreshing = true
                vm.sendIntent(
                    MainTopIntent.LoadData(forceLoad = true, tag = tagCode, spanCount = maxHorizontalCount)
                )
            }
        }

        // Both observers are tied to the view lifecycle, so render and the precheck callback stop
        // once the view is destroyed.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this@MainTopFragment, homePreCheckCallback)

        // Called after the view exists because it collects in viewLifecycleOwner's scope.
        bindEvent()
    }

    /**
     * Runs after onViewCreated, so maxHorizontalCount is already set. The first argument is true
     * only for a fresh creation: a first launch forces a load, while a restore from saved state
     * sends the same intent without forcing.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        vm.sendIntent(
            MainTopIntent.LoadData(
                savedInstanceState == null, tag = tagCode,
                spanCount = maxHorizontalCount
            )
        )
    }

    private fun bindEvent() {
        // Only ShowTicker events pass the filter, so the cast below cannot fail. Collection is
        // cancelled with the view lifecycle scope.
        EventBus.events.filter { it is KWEvent.ShowTicker }
            .onEach {
                val event = it as KWEvent.ShowTicker
                // Only the default placement reacts to the ticker event. Binding is null-checked
                // because it is nullable.
                if(placement == DEFAULT_PLACEMENT) {
                    binding?.recyclerView?.let {
                        it.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    /**
     * A null state is ignored. Every non-loading state hides the placeholder and re-enables
     * pull-to-refresh, so a refresh spinner never stays on after a failure.
     */
    fun render(viewState: MainTopViewState?) {
        val viewState = viewState ?: return
        when (viewState.uiState) {
            UI_DATA_LOADING -> {
                showLoadingView()
            }
            UI_DATA_CHANGED -> {

                hideLoadingView()

                mAdapter?.submitList(viewState.data)
                itemCount = viewState.itemCount

                enablePtr()

                // The 300 ms delay gives the submitted list time to lay out before the idle scroll
                // hook runs on the new items.
                if(isVisibleToUser() && CommonPref.get().isStartWebtoon) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding?.recyclerView?.let {
                            it.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
                        }
                    }, 300L)
                }
            }
            UI_DATA_LOAD_FAILURE -> {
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
     * Stops the spinner and keeps pulling enabled. It is called from every finished state in
     * render.
     */
    private fun enablePtr() {
        binding?.refreshLayout?.let {
            it.isRefreshing = false
            it.isEnabled = true
        }
    }

    /**
     * Only data that implements HomeTransitionInfo can start the home transition; anything else
     * returns after resetting the click key.
     */
    private fun goHome(viewData: MainTopViewData?) {
        // Reset first so the key from this click never carries over, even when a guard below
        // returns early.
        clickedDataSourceKey = ""

        val transitionInfo = viewData as? HomeTransitionInfo
            ?: return

        val activity = this@MainTopFragment.activity ?: return
        val binding = binding ?: return
        val adapter = mAdapter ?: return
        // The cell is looked up by its index in the current list. A missing item gives -1, and a
        // cell scrolled off screen has no bound holder; both make the lookup below return null and
        // end the method.
        val vpIndex = adapter.currentList.indexOf(viewData!!)

        val cellViewHolder = binding.recyclerView.findViewHolderForAdapterPosition(vpIndex)

        // The transition grows from the tapped card's background image, so holder types without
        // such an image end the method.
        val imageView = when(cellViewHolder) {
            is MainTopAdapter.TopLongWideViewHolder -> (cellViewHolder.binding as CommonContentLongWideItemViewHolderBinding).backgroundImageView
            is MainTopAdapter.TopBigViewHolder -> (cellViewHolder.binding as CommonContentBigItemViewHolderBinding).contentContainerLayout.backgroundImageView
            is MainTopAdapter.TopItemViewHolder -> (cellViewHolder.binding as CommonContentItemViewHolderBinding).contentContainerLayout.backgroundImageView
            else -> return
        }


        // Analytics fields: "card" for top items, otherwise "content". A contentId of 0 becomes
        // null. For example, a TopBig with isTop false and contentId 42 logs type "content" and id
        // "42".
        val type: String
        val contentId: String?
        val operationId: String?
        val itemPlacement: String?
        val sectionIndex: String?
        when(viewData) {
            is MainTopViewData.TopLongWide -> {
                type = if(viewData.isTop) "card" else "content"
                contentId = if(viewData.contentId != 0L) viewData.contentId.toString() else null
                operationId = viewData.operationId
                itemPlacement = viewData.placement
                sectionIndex = viewData.sectionIndex.toString()
            }

            is MainTopViewData.TopBig -> {
                type = if(viewData.isTop) "card" else "content"
                contentId = if(viewData.contentId != 0L) viewData.contentId.toString() else null
                operationId = viewData.operationId
                itemPlacement = viewData.placement
                sectionIndex = viewData.sectionIndex.toString()
            }

            is MainTopViewData.TopNormal -> {
                type = if(viewData.isTop) "card" else "content"
                contentId = if(viewData.contentId != 0L) viewData.contentId.toString() else null
                operationId = viewData.operationId
                itemPlacement = viewData.placement
                sectionIndex = viewData.sectionIndex.toString()
            }

            else -> {
                type = ""
                contentId = null
                operationId = null
                itemPlacement = null
                sectionIndex = null
            }
        }
        // Conversion data is recorded only for the three card types; other types skip logging but
        // still transition.
        if(type.isNotEmpty()) {
            UserEventLog.setConversionData(
                lastClickSection = section,
                lastClickPage = page,
                lastClickActionName = type,
                lastClickContentId = contentId,
                lastClickCardgroupId = operationId,
                lastClickPlacement = itemPlacement,
                lastClickOrdnum = sectionIndex
            )
        }

        // Without the activity's preview container there is nothing to animate into, so the method
        // stops. The header group is passed on even if the lookup finds nothing.
        val container = activity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val mainHeaderGroup = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        HomeWebtoonTransitionManager.enterTransition(
            this, transitionInfo.transitionInfoContentId, container,
            transitionInfo.transitionInfoBackgroundImageUrl, transitionInfo.transitionInfoBackgroundColor,
            imageView, mainHeaderGroup,
            object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                override fun onEnterTransitionEnd(
                    contentId: String,
                    previewImageUrl: String?,
                    previewBgColor: Int
                ) {
                    // If the fragment has lost its context by the time the animation ends, the
                    // transition is force-finished instead, so the container and header are
                    // restored without launching HomeActivity.
                    context?.let {
                        HomeActivity.startActivity(activityResultLauncher, it, transitionInfo)
                    } ?: run {
                        HomeWebtoonTransitionManager.enterTransitionForceFinish(
                            transitionInfo.transitionInfoContentId,
                            container, mainHeaderGroup
                        )
                    }
                }
            })
    }

    /**
     * Opens an event page for a tapped card whose link carries an event_id query parameter,
     * animating from the card's image.
     */
    private fun goEventPage(
        position: Int,
        data: MainTopViewData?
    ) {
        if (data == null) {
            return
        }

        val binding = binding ?: return
        val activity = activity ?: return
        val container = activity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val mainHeaderGroup = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        // Uses the adapter position from the click. A holder that is not bound or has no
        // background image ends the method, as in goHome.
        val cellViewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position)

        val imageView = when (cellViewHolder) {
            is MainTopAdapter.TopLongWideViewHolder -> (cellViewHolder.binding as CommonContentLongWideItemViewHolderBinding).backgroundImageView

            is MainTopAdapter.TopBigViewHolder -> (cellViewHolder.binding as CommonContentBigItemViewHolderBinding).contentContainerLayout.backgroundImageView

            is MainTopAdapter.TopItemViewHolder -> (cellViewHolder.binding as CommonContentItemViewHolderBinding).contentContainerLayout.backgroundImageView

            else -> return
        }

        val targetUrl = data.getSafeLinkUrl()

        val uri = targetUrl.toUri()

        // A link without event_id returns silently. A value that is not a decimal long, such as
        // "abc", shows a toast and returns. "event_id=12" yields 12.
        val eventId = try {
            uri.getQueryParameter("event_id")?.toLong()
                ?: return
        } catch (e: NumberFormatException) {
            CustomToastView.showAtMiddle(activity, "Invalid event_id. event_id must be decimal")
            return
        }

        // Data without transition info falls back to an empty image URL and a transparent
        // background.
        val previewImageUrl = if (data is HomeTransitionInfo) {
            data.transitionInfoBackgroundImageUrl ?: ""
        } else {
            ""
        }

        val previewBackgroundColor =
            if (data is HomeTransitionInfo) data.transitionInfoBackgroundColor else Color.TRANSPARENT

        EventTransitionManager.enterTransition(
            this, eventId, container, previewImageUrl, previewBackgroundColor,
            imageView, mainHeaderGroup, object : EventTransitionManager.TransitionListener {
                override fun applySpecificPath(
                    preview: ClipPathImageView,
                    viewLeft: Float,
                    viewTop: Float,
                    viewBottom: Float
                ) {
                    // Clips the preview to the card's rectangle, listing its corners in order:
                    // top-left, bottom-left, bottom-right, top-right. The width comes from the
                    // measured width of the source image.
                    preview.setImageShowNodes(
                        floatArrayOf(
                            viewLeft, viewTop,
                            viewLeft, viewBottom,
                            viewLeft + imageView.measuredWidth, viewBottom,
                            viewLeft + imageView.measuredWidth, viewTop
                        )
                    )

                    // Kept weakly so this listener does not keep the preview view alive after the
                    // transition releases it.
                    previewRef = WeakReference(preview)
                }

                private var previewRef: WeakReference<ClipPathImageView>? = null

                override fun onEnterTransitionEnd(
                    eventId: Long,
                    previewImageUrl: String?,
                    previewBgColor: Int
                ) {
                    // Same detach guard as goHome: without a context the event transition is
                    // force-finished instead of starting EventActivity.
                    context?.let {
                        EventActivity.startActivity(activityResultLauncher, it, eventId, previewBgColor)
                    } ?: run {
                        EventTransitionManager.enterTransitionForceFinish(eventId, container, mainHeaderGroup)
                    }
                }

                override fun onExitTransitionEnd() {
                }

                // Each channel is interpolated linearly by offset and truncated to Int, with alpha
                // forced to 255. A TRANSPARENT fallback therefore paints opaque black, because its
                // channels are all 0.
                override fun updateOnAnimation(offset: Float) {
                    val sr = Color.red(previewBackgroundColor)
                    val sg = Color.green(previewBackgroundColor)
                    val sb = Color.blue(previewBackgroundColor)

                    val dr = Color.red(previewBackgroundColor)
                    val dg = Color.green(previewBackgroundColor)
                    val db = Color.blue(previewBackgroundColor)

                    val r = (sr + ((dr - sr) * offset)).toInt()
                    val g = (sg + ((dg - sg) * offset)).toInt()
                    val b = (sb + ((db - sb) * offset)).toInt()

                    previewRef?.get()?.setBackgroundColor(
                        Color.argb(
                            255,
                            r,
                            g,
                            b
                        )
                    )
                }
            })
    }

    /**
     * Links the adapter's click to the precheck flow. tryPrecheck sends the tag and the key stored
     * just before it, and homeStart hands the checked item to goHome.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun dataChecking() {
            super.dataChecking()
        }

        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MainTop(
                tagCode, clickedDataSourceKey), clickedData))
        }

        override fun homeStart(clickData: Item) {
            // An item that is not MainTopViewData becomes null, so goHome only resets the click
            // key.
            goHome(clickData as? MainTopViewData)
        }
    }

    /**
     * Initialized as a property, so it is created when the fragment is constructed, before
     * onCreate, and is shared by the home and event launches.
     */
    private val activityResultLauncher = FragmentUtils.registerActivityResultForHomeAndEvent(this)

    private val spanSizeLookupListener = object : ExGridLayoutManager.SpanSizeLookup() {
        // Normal and Empty items share a row across maxHorizontalCount columns, Big items take
        // half a row, and any other type takes the full 12 spans. With four columns, for example,
        // a Normal card spans 3.
        override fun getSpanSize(index: Int): Int {
            val viewType = mAdapter?.getViewType(index)
            return if(viewType == MainTopViewHolderType.Empty || viewType == MainTopViewHolderType.Normal) {
                spanCount / maxHorizontalCount
            } else if(viewType == MainTopViewHolderType.Big) {
                spanCount / 2
            } else {
                spanCount
            }
        }
    }

    /**
     * Outer edges of the grid get side padding; inner edges get half of the card gap.
     */
    private val customItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Views without an adapter position, such as ones being removed, get no offsets.
            if (position < 0) {
                return
            }

            if (view.visibility != View.VISIBLE) {
                return
            }

            // Span data is only available because the layout manager is an ExGridLayoutManager;
            // any other manager would break this cast.
            val lp = view.layoutParams as ExGridLayoutManager.LayoutParams
            val itemSpan = lp.spanSize
            val startSpan = lp.spanIndex

            // On screens wider than contentMaxWidth, half the extra width is added to the padding.
            // For example, a parent 1000px wide with a cap of 800 adds 100px on each side.
            val gap = (parent.measuredWidth - contentMaxWidth) / 2
            val padding = if (gap <= 0) {
                paddingHorizontal
            } else {
                gap + paddingHorizontal
            }

            // A card touching the left or right edge of the grid gets outer padding on that side.
            // With three columns of 4 spans, the card at spanIndex 8 ends at 12, so its right side
            // gets padding instead of a half gap.
            val startMargin = startSpan != 0
            val endMargin = spanCount != (startSpan + itemSpan)
            val viewType = mAdapter?.getViewType(position)

            when(viewType) {
                MainTopViewHolderType.Header -> {
                    // headers get no offsets
                }
                MainTopViewHolderType.Category -> {
                    outRect.left = if(startMargin) dividerHalfWidth else padding
                    outRect.right = if(endMargin) dividerHalfWidth else padding
                }
                MainTopViewHolderType.LongWide -> {
                    // Only the centering gap is kept, which is zero on narrow screens, so these
                    // rows run edge to edge within the max width.
                    outRect.left = padding -paddingHorizontal
                    outRect.right = padding -paddingHorizontal
                    outRect.bottom = dividerHalfWidth * 2
                }
                else -> {
                    outRect.left = if(startMargin) dividerHalfWidth else padding
                    outRect.right = if(endMargin) dividerHalfWidth else padding
                    outRect.bottom = dividerHalfWidth * 2
                }
            }
        }
    }

    /**
     * A user-started refresh already shows its own spinner, so the parent placeholder is skipped
     * during it.
     */
    private fun showLoadingView() {
        if(binding?.refreshLayout?.isRefreshing == true) {
            return
        }

        mainTapLoadingInterface?.showPlaceHolder()
    }

    private fun hideLoadingView() {
        mainTapLoadingInterface?.hidePlaceHolder()
    }

    /**
     * The two argument keys are read back in onCreate; the defaults apply when a key is missing.
     */
    companion object {
        const val TAG = "MainTopFragment"
        const val SAVED_STATE_PLACEMENT_CODE = "save.state.placement.code"
        const val DEFAULT_PLACEMENT = "top_hot"

        const val SAVED_STATE_TAG_CODE = "save.state.tag.code"
        const val DEFAULT_TAG = "top_featured"

        /**
         * Stores placement and tag in the arguments, so they survive fragment recreation and are
         * re-read in onCreate.
         */
        fun newInstance(placement: String = DEFAULT_PLACEMENT, tag: String = DEFAULT_TAG): MainTopFragment {
            return MainTopFragment().apply {
                arguments = Bundle().also {
                    it.putString(SAVED_STATE_PLACEMENT_CODE, placement)
                    it.putString(SAVED_STATE_TAG_CODE, tag)
                }
            }

        }
    }
}
