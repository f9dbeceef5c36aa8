/*
 * Shows one weekday's schedule as a grid of content cards and routes card clicks toward the home
 * screen. In onCreate the weekday index is read from the arguments. In onViewCreated the fragment
 * subscribes to the view model's state and builds the RecyclerView, then subscribes to EventBus
 * events. Loads go out as LoadData intents, and render applies each resulting state. Filter
 * buttons and the sort dialog change sortType, sortOption or gridBigMode on the view model and
 * post ScheduleDataRefresh, which the bindEvent collector turns back into loadData. gridBigMode,
 * through currentSpanCount, feeds the span lookup, the load intent and the logged view type
 * together.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommonContentWideItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainScheduleBigImageItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainScheduleFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.info.KeyWordResultActivity
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.main.MainAppBarSubTabFragment
import com.obnevik.kakaowebtoon.app.main.SubTabScheduleMenuChildListener
import com.obnevik.kakaowebtoon.app.main.SubTabScheduleMenuInterface
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleBigImageItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleNormalImageItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleWideImageItemViewHolder
import com.obnevik.kakaowebtoon.app.popup.ScheduleFilterBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.popup.ScheduleFilterResultReceiver
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.KeywordReferPageType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.DefaultSortingOption
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The clickAllButton, clickFreeButton, clickGidamuButton and clickSortingButton overrides handle
 * the sub-tab menu's filter and sorting buttons for this day's page.
 */
@Suppress("SameParameterValue")
class MainScheduleFragment : BaseFlowViewItemFragment<MainScheduleViewModel, MainScheduleFragmentBinding>(),
        SubTabScheduleMenuChildListener {

    //====== call by activity result api ================================================================
    private val homeActivityLauncher = FragmentUtils.registerActivityResultForHome(this)
    //end.

    override val section: String = "timetable"
    /**
     * Holds "timetable_day" only until onCreate replaces the suffix with the weekday, for example
     * "timetable_wed" for week position 2.
     */
    override var page: String = String.format("%s_day", section)
    /**
     * Replaced in onCreate by the weekday string from dayStrList, such as "wed".
     */
    override var actionName: String = "day"

    /**
     * Read from resources in onViewCreated before setRecyclerView hands it to the layout manager
     * and the item decoration, so it is 0 before the view exists.
     */
    private var contentMaxWidth = 0
    private var paddingHorizontal = 0
    private var dividerHalfWidth = 0
    /**
     * Column count for normal mode, from a resource integer; currentSpanCount returns it whenever
     * gridBigMode is off.
     */
    private var maxHorizontalCount = 0
    /**
     * The grid always has 12 spans, and each card takes 12 / columns of them: 2 columns give 6
     * spans per card and 3 columns give 4. With a count that does not divide 12, such as 5, the
     * integer division gives 2 spans per card and leaves 2 spans of each row empty.
     */
    private val defaultSpanCount = 12
    /**
     * Created in setRecyclerView and set to null in onDestroyView; loadData reads it to remember
     * the first fully visible row before a grid change.
     */
    var layoutManager: ExGridLayoutManager? = null

    // ====== [B] viewmodel =========================================================
    private val preCheckViewModel by viewModel<HomePreCheckViewModel>()
    /**
     * onClickItem calls tryPrecheck. homeStart is handed to observePrecheckViewState in
     * onViewCreated, and it leads into goHome.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MainSchedule, clickedData))
        }

        override fun homeStart(clickData: Item) {
            // The safe cast turns items that are not MainScheduleViewData into null, and goHome
            // returns at once for those.
            goHome(clickData as? MainScheduleViewData)
        }
    }
    // ====== [E] viewmodel =========================================================

    private val currentSpanCount: Int
        get() = if (vm.gridBigMode) { // 큰 그리드 모드
            // Big grid mode always uses 2 columns. The value is read live, so flipping
            // vm.gridBigMode changes span sizes, logged view types and the next LoadData intent.
            2
        } else {
            maxHorizontalCount
        }

    /**
     * Set in onCreate only when the parent fragment implements the interface, and cleared in
     * onDestroy. While it is null, every placeholder, refresh and animation call made through it
     * is skipped.
     */
    var subTabMenuInterface: SubTabScheduleMenuInterface? = null
    
    override fun isUseSubTabMenu(): Boolean {
        return true
    }

    override fun pageTrackEvent() {
    }

    private var scheduleAdapter: MainScheduleAdapter? = null
    /**
     * Last sort tag logged by pageViewEvent, used to suppress repeat page views. It is cleared
     * when the page is hidden and on pull-to-refresh, so the next render logs again.
     */
    private var biPageTag: String = ""
    /**
     * Stays -1 if there are no arguments, and then indexing dayStrList in onCreate throws.
     * Instances therefore come from newInstance, and the value must be 0 to 6.
     */
    private var weekPosition = -1
    /**
     * First fully visible position captured before a grid-type reload; onSubmitList scrolls back
     * to it and resets it to -1.
     */
    private var prePositionForChangedGridType = -1
    /**
     * Set to true by NavigationTabReselected and set back to false when scrolling goes idle or a
     * new view is created.
     */
    private var isNavigationTabClick = false
    /**
     * Filled from UI_DATA_SORTING_OPTIONS states, and empty when the state carries no title.
     */
    var sortingButtonTitle: String = ""

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainScheduleFragmentBinding {
        return MainScheduleFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt gives 0 when the key is missing, so a bundle without it selects Monday.
        arguments?.also { bundle ->
            weekPosition = bundle.getInt(SAVED_STATE_WEEK_POSITION)
        }
        // For example, week position 4 gives page "timetable_fri" and actionName "fri".
        page = section + "_" + dayStrList[weekPosition]
        actionName = dayStrList[weekPosition]

        subTabMenuInterface = parentFragment as? SubTabScheduleMenuInterface
    }

    override fun onDestroyView() {
        // The fragment outlives its view, so objects tied to the old RecyclerView are dropped here
        // and rebuilt by the next onViewCreated.
        layoutManager = null
        scheduleAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        subTabMenuInterface = null
        super.onDestroy()
    }

    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)

        // The movie is tried only when the adapter holds more than two items.
        if (isVisibleToUser && (scheduleAdapter?.itemCount ?: 0) > 2) {
            playCharacterMovie()
        }

        // Hiding forgets the logged tag, so the page view is sent again when the page next becomes
        // visible with content.
        if (!isVisibleToUser) {
            biPageTag = ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 컨텐츠 레이아웃을 만든다
        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(
            viewLifecycleOwner = viewLifecycleOwner,
            fragment = this,
            homePreCheckCallback = homePreCheckCallback
        )

        // These values must be read before setRecyclerView below, which passes them into the
        // layout manager and the decoration.
        contentMaxWidth = SizeUtils.getContentMaxWidth(context, R.dimen.main_content_max_width)
        paddingHorizontal = SizeUtils.getPaddingHorizontal(context, R.dimen.main_banner_horizontal_margin)
        dividerHalfWidth = SizeUtils.getDividerHalfWidth(context, R.dimen.main_content_divider_half_width)
        maxHorizontalCount = resources.getInteger(R.integer.main_grid_list_column_count)
        isNavigationTabClick = false

        // Without a binding the method returns before bindEvent, so no event collectors are
        // started for this view.
        binding?.let {
            setRecyclerView(it.scheduleRecyclerView)
        } ?: return
        bindEvent()
    }

    private fun setRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)

        // set pool size
        val pool = recyclerView.recycledViewPool
        // Caps how many recycled holders of each single-use type are kept; the card types keep
        // RecyclerView's default pool size.
        pool.setMaxRecycledViews(MainScheduleViewHolderType.Empty.ordinal, 3)
        pool.setMaxRecycledViews(MainScheduleViewHolderType.AD.ordinal, 1)
        pool.setMaxRecycledViews(MainScheduleViewHolderType.GlobalAD.ordinal, 1)
        pool.setMaxRecycledViews(MainScheduleViewHolderType.NoAD.ordinal, 1)
        pool.setMaxRecycledViews(MainScheduleViewHolderType.EmptyText.ordinal, 1)
        pool.setMaxRecycledViews(MainScheduleViewHolderType.CompanyInfo.ordinal, 1)
        pool.setMaxRecycledViews(MainScheduleViewHolderType.WideImage.ordinal, 1)

        // set layout manager
        ExGridLayoutManager(recyclerView.context, defaultSpanCount).also { manager ->
            layoutManager = manager
            manager.maxWidth = contentMaxWidth
            manager.contentMaxWidthPadding = paddingHorizontal
            // Card types share each row according to the column count. With 3 columns, a
            // NormalImage takes 12 / 3 = 4 spans, while ads, texts and wide images take all 12 and
            // fill the row alone.
            manager.spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Before the adapter exists, every position takes a single span.
                    if (scheduleAdapter == null) return 1
                    return when (scheduleAdapter?.getViewType(position)) {
                        MainScheduleViewHolderType.NormalImage -> defaultSpanCount / currentSpanCount
                        MainScheduleViewHolderType.BigImage -> defaultSpanCount / currentSpanCount
                        MainScheduleViewHolderType.Empty -> defaultSpanCount / currentSpanCount
                        MainScheduleViewHolderType.BigEmpty -> defaultSpanCount / currentSpanCount
                        else -> defaultSpanCount
                    }
                }
            }
            recyclerView.layoutManager = manager
        }
        // set item decoration
        ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
            contentMaxWidth = contentMaxWidth,
            paddingHorizontal = paddingHorizontal,
            spanCount = defaultSpanCount,
            dividerHalfWidth = dividerHalfWidth
        ).also {
            // The decoration is built for the fixed 12-span grid, not the current column count, so
            // it does not need rebuilding when gridBigMode changes.
            recyclerView.addItemDecoration(it)
        }

        // scroll listener
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reset once any scroll, including the jump to the top after a tab reselect,
                    // comes to rest.
                    isNavigationTabClick = false
                }
            }
        })

        val adapter = MainScheduleAdapter(recyclerView, lifecycle, section, page)
        // The recycler's saved scroll state is held back until the adapter has items, because the
        // list is empty between a reload's clear and its new data.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter.setLoopType(false)
        scheduleAdapter = adapter

        adapter.setClickHolder(object : MainScheduleClickHolder {
            override fun onClick(data: MainScheduleViewData.ScheduleData, position: Int) {
                // Routes through onClickItem, which logs the click and starts the precheck.
                onClickItem(data, position)
            }

            override fun onKeywordClick(keyWordText: String, contentId: String, position: Int) {
                // The keyword click is logged with the content id and the item position before the
                // keyword result screen opens with the trimmed text.
                UserEventLog.event(section = section, page = page,
                    actionName = "keyword",
                    meta = UserEventMeta(
                        impression_id = contentId,
                        keyword = keyWordText,
                        text = position.toString(),
                        impression_type = "section"
                    )
                )
                KeyWordResultActivity.startActivity(activity, keyWordText.trim(), KeywordReferPageType.SCHEDULE)
            }
        })
        recyclerView.adapter = adapter
    }

    override fun loadDataFromRefreshLayout() {
        // Forgets the last page-view tag so the refreshed content is logged again, then forces a
        // reload.
        biPageTag = ""
        loadData(forceLoad = true, isChangedGridType = false)
    }

    private fun enableRefreshLayout() {
        // Asks the parent to turn pull-to-refresh back on; it is called after content is shown or
        // a load ends.
        subTabMenuInterface?.enableRefreshLayout()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A first creation, with no saved state, forces the load; a restored view sends forceLoad
        // false.
        loadData(forceLoad = savedInstanceState == null)
    }

    override fun initViewModel(): MainScheduleViewModel {
        return getViewModel()
    }

    override fun pageViewEvent() {
        // Page views are logged only while the page is visible.
        if (!isVisibleToUser) return

        val sortTypeBi = ScheduleSortType.getBiText(vm.sortType)
        val defaultSortingOptionBi = DefaultSortingOption.getBiText(vm.sortOption)
        // The tag joins the sort-type and sort-option BI texts; when the pair is unchanged since
        // the last log, no page view is sent.
        val pageTag = sortTypeBi + defaultSortingOptionBi
        if (biPageTag == pageTag) return
        biPageTag = pageTag

        // view_type comes from the current column count, so it reflects gridBigMode at the time of
        // logging.
        UserEventLog.pageView(section, page, actionName, meta = UserEventMeta(
            theme = UiUtils.getAppThemeString(context),
            sort_option = defaultSortingOptionBi,
            sort_type = sortTypeBi,
            view_type = UserEventLog.getListType(currentSpanCount)
        ))
    }

    /**
     * Called on view restore, on pull-to-refresh and on ScheduleDataRefresh events from bindEvent.
     */
    fun loadData(forceLoad: Boolean, isChangedGridType: Boolean = false) {
        // The list is cleared first, so the old cards disappear while the new data loads.
        scheduleAdapter?.submitListControl(null, fromUiPerformance = true)
        if (isChangedGridType) {
            // Remembers where the user was, so onSubmitList can scroll there after the grid
            // switches between column counts.
            prePositionForChangedGridType = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
        }

        // The current column count and visibility travel with the request, and the view model's
        // answer comes back through render.
        vm.sendIntent(MainScheduleIntent.LoadData(weekPosition, forceLoad, currentSpanCount, isVisibleToUser))
    }

    fun render(viewState: MainScheduleViewState?) {
        // The state is logged before the null check, so null states are logged as well.
        Logger.d("render : ${viewState?.uiState}, ${viewState?.data?.size}", tag = TAG)
        if (viewState == null) return

        when (viewState.uiState) {
            MainScheduleViewState.UiState.UI_DATA_CHANGED -> {
                // Content is applied first, then a page view is logged, which pageViewEvent drops
                // if the page is hidden or the sort tag is unchanged.
                showContent(viewState)
                pageViewEvent()
            }
            MainScheduleViewState.UiState.UI_DATA_LOADING -> {
                showLoadingView()
            }
            MainScheduleViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // On failure the parent's show animation still plays, the placeholder is removed
                // and refresh is re-enabled; the error is logged only when errorInfo is present.
                subTabMenuInterface?.playShowAnimation()
                hideLoadingView()
                enableRefreshLayout()
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : ${TAG} : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message), message)
                }
            }
            MainScheduleViewState.UiState.UI_DATA_SORTING_OPTIONS -> {
                // The title is stored before updateSubTabMenu runs, so the menu update sees the
                // new text.
                sortingButtonTitle = viewState.sortingTitle ?: ""
                updateSubTabMenu()
            }
            MainScheduleViewState.UiState.UI_SHOW_SORTING_DIALOG -> {
                // Opens the sort dialog with the option list from the state; showSortDialog
                // returns if that list is null.
                showSortDialog(viewState.sortingOption)
            }
            MainScheduleViewState.UiState.UI_CLEAR_PREV_STATE -> {
                // empty
            }
            MainScheduleViewState.UiState.UI_NEED_LOGIN -> {
                // Adult-flagged states ask for the adult-episode login, and all others ask for the
                // default login.
                LoginPopupDialogFragment.show(
                    fragmentManager = childFragmentManager,
                    action = if (viewState.isAdult) { LoginAction.AdultEpisode } else { LoginAction.Default }
                )
            }
            else -> {
                // Any other state ends loading: the placeholder is hidden and refresh is
                // re-enabled.
                hideLoadingView()
                enableRefreshLayout()
            }
        }
    }

    override fun clickAllButton() {
        // Nothing happens when this filter is already active; otherwise the click is logged,
        // sortType changes and a non-forced refresh event is posted. The two other filter buttons
        // below follow the same steps.
        if (vm.sortType != ScheduleSortType.ALL_CONTENT.getPostPlacement()) {
            UserEventLog.event(section, page, "bm_filter",
                meta = UserEventMeta(
                    sort_type = ScheduleSortType.ALL_CONTENT.getBiText(),
                    impression_type = "filter"
                )
            )
            vm.sortType = ScheduleSortType.ALL_CONTENT.getPostPlacement()
            // The collector in bindEvent turns this event into loadData(forceLoad = false).
            EventBus.post(KWEvent.ScheduleDataRefresh(forceLoad = false))
        }
    }

    override fun clickFreeButton() {
        if (vm.sortType != ScheduleSortType.FREE_PUBLISHING.getPostPlacement()) {
            UserEventLog.event(section, page, "bm_filter",
                meta = UserEventMeta(
                    sort_type = ScheduleSortType.FREE_PUBLISHING.getBiText(),
                    impression_type = "filter"
                )
            )
            vm.sortType = ScheduleSortType.FREE_PUBLISHING.getPostPlacement()
            EventBus.post(KWEvent.ScheduleDataRefresh(forceLoad = false))
        }
    }

    override fun clickGidamuButton() {
        if (vm.sortType != ScheduleSortType.WAIT_FOR_FREE.getPostPlacement()) {
            UserEventLog.event(section, page, "bm_filter",
                meta = UserEventMeta(
                    sort_type = ScheduleSortType.WAIT_FOR_FREE.getBiText(),
                    impression_type = "filter"
                )
            )
            vm.sortType = ScheduleSortType.WAIT_FOR_FREE.getPostPlacement()
            EventBus.post(KWEvent.ScheduleDataRefresh(forceLoad = false))
        }
    }

    override fun clickSortingButton() {
        (parentFragment as? MainAppBarSubTabFragment)?.hideTooltipPermanently()
        UserEventLog.event(section, page, actionName = "sorting_option",
            meta = UserEventMeta(
                impression_type = "filter"
            ))
        // The view model answers with UI_SHOW_SORTING_DIALOG, and render then calls
        // showSortDialog.
        vm.sendIntent(MainScheduleIntent.ShowSortingDialog)
    }

    fun updateSubTabMenu() {
        // The lifecycle is captured once, so the coroutine scope and the resumed wait use the same
        // object.
        val lifecycle = lifecycle
        // runs once the fragment is resumed: the weekday menu is kept under the weekdays' sort tag,
        // where the parent looks it up when a day's page is selected
        lifecycle.coroutineScope.launch(SubTabMenuExceptionHandler(CoroutineExceptionHandler.Key)) {
            withResumedCoroutine(lifecycle, this@MainScheduleFragment)
        }
    }

    private fun showContent(viewState: MainScheduleViewState) {
        binding?.also {
            // Returns without doing anything while no adapter exists.
            val list = it.scheduleRecyclerView
            val adapter = scheduleAdapter ?: return
            val newData = viewState.data

            adapter.initAD()

            // A visible page gets item animations, and its list is submitted only after the
            // parent's show animation. onSubmitList then runs once the list has been submitted.
            if (isVisibleToUser) {
                val itemAnimator = ItemAnimatorHelper.createItemAnimator()
                itemAnimator.setRecyclerView(list)
                list.itemAnimator = itemAnimator
                subTabMenuInterface?.playShowAnimation {
                    adapter.submitList(newData) {
                        onSubmitList()
                    }
                }
            } else {
                // A hidden page skips animations and submits at once, then runs onSubmitList
                // straight away.
                list.itemAnimator = null
                subTabMenuInterface?.playShowAnimation()
                adapter.submitListControl(newData, true)
                onSubmitList()
            }
        }
    }

    private fun onSubmitList() {
        // Only positions above 0 are restored; at 0 the list already starts at the top, and -1
        // means nothing was saved.
        if (prePositionForChangedGridType > 0) {
            binding?.also {
                it.scheduleRecyclerView?.scrollToPosition(prePositionForChangedGridType)
            }
        }
        // Reset every time, so a later reload that is not a grid change does not reuse an old
        // position.
        prePositionForChangedGridType = -1

        hideLoadingView()
        enableRefreshLayout()

        if (isVisibleToUser) {
            // The character movie is tried only while the page is visible.
            playCharacterMovie()
        }
    }
    
    private fun bindEvent() {
        // The handlers reach the view through binding and the adapter through scheduleAdapter,
        // which are null between onDestroyView and the next onViewCreated.
        EventBus.events
            .filterIsInstance<KWEvent.ScheduleDataRefresh>()
            .onEach { event ->
                loadData(forceLoad = event.forceLoad, isChangedGridType = event.gridTypeChanged)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        EventBus.events
            .filterIsInstance<KWEvent.NavigationTabReselected>()
            .onEach {
                // A reselected navigation tab jumps the list to the top and marks the scroll as
                // tab-driven until it goes idle.
                isNavigationTabClick = true
                binding?.scheduleRecyclerView?.scrollToPosition(0)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        ScrollToTopFlow(EventBus.events)
            .onEach { ScrollToTopHandler(null, this).handle(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
    
    private fun onClickItem(data: MainScheduleViewData.ScheduleData, position: Int) {
        // Only items that are also Item can be logged and prechecked, and other clicks are
        // ignored.
        if (data !is Item) return
        val logItem = (data)
        // position is 0-based, so the logged text is 1-based; the first card logs "1". Wide cards
        // log content_type "extension" and an empty view_type.
        UserEventLog.event(section, page, "content",
            meta = UserEventMeta(
                impression_id = logItem.contentId.toString(),
                content_type = if (data is MainScheduleViewData.ScheduleWideData) "extension" else "normal",
                section_id = logItem.sectionId, // 편성id
                cardgroup_id = logItem.cardGroupId, // 편성 id.
                impression_type = "section",
                text = (position + 1).toString(),
                view_type = if (data is MainScheduleViewData.ScheduleWideData) "" else UserEventLog.getListType(currentSpanCount),
            )
        )

        // The click does not open home directly; the precheck view model decides, and homeStart
        // then leads to goHome.
        homePreCheckCallback.tryPrecheck(data)
    }
    
    private fun showLoadingView() {
        // 갱신 상태이면 별도의 로딩뷰로 안빼준다.
        if (subTabMenuInterface?.isRefreshing() == true) return

        // Outside a refresh, the parent's placeholder stands in for the list while data loads.
        subTabMenuInterface?.showPlaceHolder()
    }

    private fun hideLoadingView() {
        // Always paired with enableRefreshLayout once loading ends.
        subTabMenuInterface?.hidePlaceHolder()
    }

    private fun playCharacterMovie() {
    }

    // ============================================================================================
    // ↓↓↓↓↓↓ moveToHome ↓↓↓↓↓↓
    // ============================================================================================

    private fun goHome(data: MainScheduleViewData?) {
        // Only schedule cards carry the transition data needed below; anything else returns.
        if (data !is MainScheduleViewData.ScheduleData) {
            return
        }

        val activity = activity ?: return
        val list = binding?.scheduleRecyclerView ?: return

        val adapter = scheduleAdapter ?: return
        // orgCount and getItemOrgPosition give the bounds and the position checked below, and the
        // position is then used to find the on-screen holder.
        val itemCount = adapter.orgCount
        val realPosition = adapter.getItemOrgPosition(data)

        // For example, with 10 items, position 9 passes, while 10 and -1 both fail and nothing
        // happens.
        if ((realPosition >= 0) && (itemCount != 0) && (itemCount > realPosition)) {
            // The holder exists only while the card is laid out; an off-screen card, or a holder
            // type not listed, returns without a transition.
            val imageView = list.findViewHolderForAdapterPosition(realPosition)?.let {
                when (it) {
                    is ScheduleNormalImageItemViewHolder -> {
                        (it.binding as CommonContentItemViewHolderBinding).contentContainerLayout.backgroundImageView
                    }
                    is ScheduleWideImageItemViewHolder -> {
                        (it.binding as CommonContentWideItemViewHolderBinding).contentContainerLayout.backgroundImageView
                    }
                    is ScheduleBigImageItemViewHolder -> {
                        (it.binding as MainScheduleBigImageItemViewHolderBinding).contentContainerLayout.backgroundImageView
                    }
                    else -> return
                }
            } ?: return

            // The transition needs the activity's preview container, and without it nothing
            // starts.
            val previewContainer: ViewGroup = activity.findViewById(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
            val mainHeaderGroup = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

            HomeWebtoonTransitionManager.enterTransition(
                fragment = this,
                contentId = data.transitionInfoContentId,
                previewParent = previewContainer,
                previewImageUrl = data.transitionInfoBackgroundImageUrl,
                previewBgColor = data.transitionInfoBackgroundColor,
                targetView = imageView,
                mainHeaderGroup = mainHeaderGroup,
                enterTransitionListener = object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                    // HomeActivity starts only once the enter animation ends. If the fragment has
                    // lost its context by then, the transition is force-finished so the preview
                    // does not stay on screen.
                    override fun onEnterTransitionEnd(
                        contentId: String,
                        previewImageUrl: String?,
                        previewBgColor: Int
                    ) {
                        context?.let {
                            HomeActivity.startActivity(homeActivityLauncher, it, data)
                        } ?: run {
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

    // ============================================================================================
    // ↑↑↑↑↑↑ moveToHome ↑↑↑↑↑↑
    // ============================================================================================

    // ============================================================================================
    // ↓↓↓↓↓↓ 정렬방식 변경 다이얼로그 ↓↓↓↓↓↓
    // ============================================================================================

    private fun showSortDialog(sortingOption: List<MainScheduleTopViewData.SortingOption>?) {
        (parentFragment as? MainAppBarSubTabFragment)?.hideTooltipPermanently()
        // Returns when a fragment with that tag is already shown in childFragmentManager.
        if (childFragmentManager.findFragmentByTag("CommonRadioWithTipBottomSheetDialogFragment") != null) return

        if (sortingOption == null) return
        UserEventLog.viewImp(
            section, page,
            meta = UserEventMeta(
                popup_id = "timetable_sorting_option",
                impression_type = "popup",
            )
        )

        val key = vm.sortOption
        // Title of the option whose key matches vm.sortOption, or null when none matches.
        val selectedSorting = sortingOption.firstOrNull { it.key == key }?.title
        ScheduleFilterBottomSheetDialogFragment.showDialogFragment(
            childFragmentManager,
            sortingOptions = sortingOption.map{ it.title } as ArrayList<String>,
            selectedSorting = selectedSorting,
            isScheduleGridBigMode = vm.gridBigMode,
            clickReceiver = object : ScheduleFilterResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(sorting: String, genre: String, isScheduleGridBigMode: Boolean) {
                    // Once the fragment's state is saved, the result is dropped and nothing
                    // changes.
                    if (isStateSaved) {
                        return
                    }
                    // The chosen title is compared with the title that was selected when the
                    // dialog opened.
                    val isChangedSortOption = (selectedSorting != sorting)
                    // The previous view type is read before gridBigMode is updated and the current
                    // one after, so the log can show a switch such as 2 columns to the resource
                    // count.
                    val prevViewType = UserEventLog.getListType(currentSpanCount)
                    val isChangedGridType: Boolean = (vm.gridBigMode != isScheduleGridBigMode)
                    vm.gridBigMode = isScheduleGridBigMode
                    val currentViewType = UserEventLog.getListType(currentSpanCount)
                    val prevSortOptionBi = DefaultSortingOption.getBiText(vm.sortOption)
                    // The new key is looked up by title; if no title matches, vm.sortOption keeps
                    // its old key.
                    sortingOption.firstOrNull{ it.title == sorting }?.also { option ->
                        vm.sortOption = option.key
                    }
                    val currentSortOptionBi = DefaultSortingOption.getBiText(vm.sortOption)

                    UserEventLog.event(
                        section, page, "popup_ok",
                        UserEventMeta(
                            popup_id = "timetable_sorting_option",
                            impression_type = "popup",
                            sort_option = currentSortOptionBi,
                            prev_sort_option = prevSortOptionBi,
                            prev_view_type = prevViewType,
                            view_type = currentViewType
                        )
                    )

                    // A reload happens only when the sort or the grid changed. The grid flag lets
                    // loadData save and restore the scroll position.
                    if (isChangedSortOption || isChangedGridType) {
                        EventBus.post(KWEvent.MainContentMenuExpandMenu())
                        EventBus.post(KWEvent.ScheduleDataRefresh(forceLoad = false, gridTypeChanged = isChangedGridType))
                    }
                }

                // Closing the dialog without confirming is only logged; no state changes.
                override fun onCanceled(isClickedCancelButton: Boolean) {
                    UserEventLog.event(
                        section, page, "popup_close",
                        UserEventMeta(
                            impression_type = "popup",
                        )
                    )
                }
            }
        )
    }
    // ============================================================================================
    // ↑↑↑↑↑↑ 정렬방식 변경 다이얼로그 ↑↑↑↑↑↑
    // ============================================================================================

    companion object {
        const val DEBUG = false

        const val TAG = "MainScheduleFrag"
        /**
         * Argument key written by newInstance and read in onCreate.
         */
        private const val SAVED_STATE_WEEK_POSITION = "save.state.week.position"

        /**
         * Stores the week position (0 to 6) in the arguments, where onCreate expects it.
         */
        fun newInstance(weekPosition: Int): MainScheduleFragment {
            return MainScheduleFragment().apply {
                arguments = Bundle().also {
                    it.putInt(SAVED_STATE_WEEK_POSITION, weekPosition)
                }
            }
        }

        /**
         * Week positions 0 to 6 map to Monday to Sunday and form the page and actionName suffixes.
         */
        private val dayStrList = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")
    }
}
