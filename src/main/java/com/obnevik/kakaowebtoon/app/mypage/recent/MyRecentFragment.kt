/*
 * Shows the recently viewed list of the my-page library as a grid: a header spacer, the recent
 * items and a footer are joined in one ConcatAdapter, with pull-to-refresh, a placeholder while
 * loading, an empty layout and a company-info block. Data flows one way: the fragment sends
 * MyRecentIntent values to MyRecentViewModel, and render reacts to each MyRecentViewState
 * according to its uiState. Taps pass through a gate before anything opens: a title tap asks
 * PassViewModel to check the viewer, and an image tap asks HomePreCheckViewModel, whose homeStart
 * callback runs a preview transition into HomeActivity. Event-bus flows started in onCreate react
 * to delete, refresh and column-count events while the fragment is visible. isDataLoaded, saved in
 * the instance state, decides whether the next load is forced.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyRecentFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MypageEmptyLayoutBinding
import com.jalvania.kakaowebtoon.databinding.MypageItemContentRecentViewBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.main.MainActivity
import com.obnevik.kakaowebtoon.app.main.SubTabMenuChildListener
import com.obnevik.kakaowebtoon.app.main.SubTabMenuInterface
import com.obnevik.kakaowebtoon.app.mypage.FooterAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageEditActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.recent.viewholder.MyRecentContentViewHolder
import com.obnevik.kakaowebtoon.app.pass.observePassViewState
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.app.util.UserUtils
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.constants.toggle
import com.obnevik.kakaowebtoon.framework.event.ErrorUtils
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.episode.EpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent.MyRecentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * Implements SubTabMenuChildListener so the parent's sub-tab menu buttons reach clickLeftButton
 * (sort) and clickRightButton (edit); the parent is reached back through subTabMenuInterface.
 */
class MyRecentFragment : BaseFlowViewItemFragment<MyRecentViewModel, MyRecentFragmentBinding>(), SubTabMenuChildListener {

    companion object {
        /**
         * The sub-tab index is stored in the arguments Bundle so it survives re-creation; onCreate
         * reads it back into tabPosition.
         */
        fun newInstance(subPos: Int): MyRecentFragment {
            val fragment = MyRecentFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARGS_POSITION, subPos)
            }
            return fragment
        }

        const val TAG = "MyRecentFragment"

        const val ARGS_POSITION = "args.position"
    }

    //------------------------------------------------ START SUB TAB
    @Suppress("MemberVisibilityCanBePrivate")
    var tabPosition = -1

    //------------------------------------------------ END SUB TAB

    private var mAdapter: MyRecentAdapter? = null
    /**
     * The default of 3 is replaced from the main_grid_list_column_count resource in onViewCreated,
     * and again whenever a DeviceUI event reports a column change.
     */
    private var mSpanCount = 3
    /**
     * Kept so replaceGridItemDecoration can remove the old decoration before adding one built for
     * the new span count; without the removal, both decorations would apply their offsets.
     */
    private var gridItemDecoration: RecyclerView.ItemDecoration? = null

    //------------------------------------------------ START BILOG
    override val section = "library"
    /**
     * section, page and actionName are the keys passed to every UserEventLog call in this
     * fragment.
     */
    override val page = "library_recent"

    @Suppress("PublicApiImplicitType")
    override val actionName = "recent"
    //------------------------------------------------ END BILOG

    //------------------------------------------------ START RECYCLER VIEW HEADER & FOOTER
    @Suppress("MemberVisibilityCanBePrivate")
    var mFooterAdapter: FooterAdapter? = null

    //------------------------------------------------ END RECYCLER VIEW HEADER & FOOTER
    //------------------------------------------------ START COMPANY INFO
    @Suppress("MemberVisibilityCanBePrivate")
    var typeShowCompanyInfo: TypeShowCompanyInfo? = null

    /**
     * Set to true in the activity-result callback when the edit screen returns
     * RES_CODE_NEED_UPDATE. showCompanyInfo reads it and clears it in the
     * TYPE_SHOW_INNER_LIST_BOTTOM branch.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var isDirectSetCompanyInfo: Boolean = false

    //------------------------------------------------ END COMPANY INFO


    //------------------------------------------------ START SUB TAB MENU INTERFACE
    internal var subTabMenuInterface: SubTabMenuInterface? = null
    //------------------------------------------------ END SUB TAB MENU INTERFACE

    private var viewStubEmptyLayoutBinding: MypageEmptyLayoutBinding? = null


    /**
     * attachToParent is false because fragment views are attached by the FragmentManager, not by
     * the inflater.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MyRecentFragmentBinding =
        MyRecentFragmentBinding.inflate(inflater, container, false)

    override fun isUseSubTabMenu(): Boolean = true

    /**
     * Resolved through Koin's getViewModel and scoped to this fragment.
     */
    override fun initViewModel(): MyRecentViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bus collectors start here, in the fragment's lifecycleScope rather than the view's, so
        // they run once per fragment instance and keep running across view re-creation.
        rxBusReceive()
        // Falls back to -1 only when there are no arguments; a Bundle without the key yields
        // getInt's default of 0.
        tabPosition = arguments?.getInt(ARGS_POSITION) ?: -1
        // Stays null when the parent fragment does not implement SubTabMenuInterface, and every
        // use goes through ?. so that case is a no-op.
        subTabMenuInterface = parentFragment as? SubTabMenuInterface
    }

    override fun onDestroy() {
        // Dropped here so the fragment holds no reference to its parent after destruction.
        subTabMenuInterface = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cached stub binding belongs to the previous view; a new view has a fresh ViewStub
        // that inflateEmptyLayout must inflate again.
        viewStubEmptyLayoutBinding = null
        if (binding == null) {
            return
        }

        // Column count, maximum content width, side padding and half divider width all come from
        // env resources, so the grid matches the other main screens.
        mSpanCount = resources.getInteger(EnvR.integer.main_grid_list_column_count)
        val maxWidth: Int = SizeUtils.getContentMaxWidth(context, EnvR.dimen.main_content_max_width)
        val horizontalPadding: Int = SizeUtils.getPaddingHorizontal(context, EnvR.dimen.main_banner_horizontal_margin)
        val horizontalDivider: Int = SizeUtils.getDividerHalfWidth(context, EnvR.dimen.main_content_divider_half_width)

        binding?.myPageRecyclerView?.apply {
            setHasFixedSize(true)
            val layoutManager = ExGridLayoutManager(context, mSpanCount)
            layoutManager.maxWidth = maxWidth
            layoutManager.contentMaxWidthPadding = horizontalPadding
            // Position 0 (the header) and the last ConcatAdapter position (the footer) take the
            // full row, and so does every position while the recent adapter is empty. Example with
            // 3 columns and 4 recent items: the concat count is 6, so positions 0 and 5 take 3
            // spans and positions 1 to 4 take 1 each.
            layoutManager.spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (position == 0 || mAdapter?.itemCount == 0 || (adapter != null && position + 1 == adapter?.itemCount)) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
            }
            setLayoutManager(layoutManager)

            // Created only once and reused across view re-creation. PREVENT_WHEN_EMPTY keeps the
            // RecyclerView from restoring its scroll position until the adapter has items.
            if (mAdapter == null) {
                mAdapter = MyRecentAdapter(this).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }


            if (mFooterAdapter == null) {
                mFooterAdapter = FooterAdapter()
            }

            // Header plus sub-tab height plus status bar height is passed to MyPageHeaderAdapter
            // and to the placeholder. The refresh spinner offset below uses the same sum, so all
            // three start below the bars.
            val headerSize: Int = context.resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height)
            val statusBarHeight: Int = StatusBarManager.getStatusBarHeight()
            val header = MyPageHeaderAdapter(headerSize + statusBarHeight)

            // The header must come first: the span lookup, the item decoration and goHome's
            // headerOffset of 1 all assume that recent items start at concat position 1.
            val adapters: Array<RecyclerView.Adapter<*>> = arrayOf(header, mAdapter!!, mFooterAdapter!!)
            adapter = ConcatAdapter(*adapters)
            val itemAnimator = ItemAnimatorHelper.createItemAnimator()
            itemAnimator.setRecyclerView(this)
            this.itemAnimator = itemAnimator
            // The predicate returns true only for position 0, the header.
            // replaceGridItemDecoration uses the same test when it rebuilds this decoration.
            addItemDecoration(ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
                maxWidth,
                horizontalPadding,
                mSpanCount,
                horizontalDivider,
            ) position@{ position ->
                when (position) {
                    0 -> return@position true
                    else -> return@position false
                }
            }.also { gridItemDecoration = it })

            // The placeholder gets the same column count and top offset as the list, so the
            // loading skeleton lines up with the items.
            binding?.placeHolder?.init(mSpanCount, (headerSize + statusBarHeight).toFloat())
        }

        binding?.refreshLayout?.run {
            isRefreshing = false
            isEnabled = true

            // 98dp is used both as the pull distance that triggers a refresh and in the progress
            // view offset; the 35dp value goes to setProgressViewOffset together with the header
            // height.
            val offset: Int = 98.dpToPx
            val refreshingOffset: Float = 35.0f.dpToPx
            setDistanceToTriggerSync(offset)
            setProgressViewOffset(
                true,
                resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height) + StatusBarManager.getStatusBarHeight(),
                0,
                offset,
                refreshingOffset
            )
            // The layout's own spinner is already showing, so refresh is told not to show the
            // placeholder as well.
            setOnRefreshListener {
                isRefreshing = true
                refresh(showLoadingView = false)
            }
        }

        // All three observers are bound to viewLifecycleOwner, so they stop with the view while
        // the bus collectors keep running.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)
        passViewModel.viewState.observePassViewState(viewLifecycleOwner, passCallback)

        // Must run after the adapter is created above; otherwise clickHolder would be set on null
        // and taps would do nothing.
        bindClick()
    }

    private fun bindClick() {
        mAdapter?.clickHolder = object : MyRecentClickHolder {
            // position + 1 is logged, so the item at position 0 is logged as "1".
            override fun onContentTitleClick(data: MyRecentContentViewData, position: Int) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "episode",
                    meta = UserEventMeta(
                        contentId = data.contentId.toString(),
                        episodeId = data.episodeId.toString(),
                        category = "section",
                        actionIndex_content = (position + 1).toString()
                    )
                )

                // The viewer is not opened directly: CheckForViewer goes to PassViewModel, and the
                // outcome comes back through passCallback.
                passViewModel.sendIntent(
                    PassIntent.CheckForViewer(
                        PassAction.MyPageRecent(),
                        data.contentId,
                        data.episodeId
                    )
                )
            }

            // Logs the same 1-based index as the title tap, but without an episode id, because
            // this path opens the content home rather than an episode.
            override fun onContentImageClick(data: MyRecentContentViewData, position: Int) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "content",
                    meta = UserEventMeta(
                        contentId = data.contentId.toString(),
                        category = "section",
                        actionIndex_content = (position + 1).toString()
                    )
                )

                // The precheck result comes back through observePrecheckViewState; homeStart then
                // calls goHome.
                homePreCheckCallback.tryPrecheck(data)
            }
        }
    }

    /**
     * Called from onCreate, so events can arrive while there is no view. Every handler that
     * touches the view reaches it through binding?. and does nothing when the view is gone.
     */
    private fun rxBusReceive() {
        //------------------------------------------------ START BUS EVENT HANDLER
        MyRecentFragmentLoginResultFlow(EventBus.events)
            .onEach { MyRecentFragmentLoginResultHandler(null, this).invoke(it) }
            .launchIn(lifecycleScope)

        MyRecentFragmentRefreshFlow(EventBus.events)
            .onEach { MyRecentFragmentRefreshHandler(null, this).invoke(it) }
            .launchIn(lifecycleScope)

        RxBusEventFlow(EventBus.events)
            .onEach { RxBusEventWithContext(null, this).handle(it) }
            .launchIn(lifecycleScope)

        // Only the visible sub-tab reacts, so a hidden sibling does not switch to delete mode.
        EventBus.events.filterIsInstance<KWEvent.MainContentDeleteMyRecent>()
            .filter { isVisibleToUser }
            .onEach { vm.sendIntent(MyRecentIntent.ChangeContentDelete) }
            .launchIn(lifecycleScope)

        // Reloads only when this tab is visible and the event is FORCE_REFRESH or nothing has
        // loaded yet. willUpdateUI() true sends LoadData(false) and false sends LoadData(true);
        // for example, a non-forced event on a loaded tab is dropped by the filter.
        EventBus.events.filterIsInstance<KWEvent.MainContentRefresh>()
            .filter { isVisibleToUser }
            .filter { event -> event.refreshCondition == KWEvent.MainContentRefresh.RefreshCondition.FORCE_REFRESH || isDataLoaded.not() }
            .onEach { event ->
                if (event.willUpdateUI()) {
                    loadData(false)
                } else {
                    loadData(true)
                }
            }.launchIn(lifecycleScope)

        // When the column count changes, the layout manager's span count, the decoration and the
        // placeholder are all updated before a non-forced reload rebinds the items. The
        // placeholder keeps its existing top offset.
        EventBus.events.filterIsInstance<KWEvent.DeviceUI>()
            .filter { it.isGridColumnCountChanged }
            .filter { isVisibleToUser }
            .onEach {
                val column = resources.getInteger(EnvR.integer.main_grid_list_column_count)
                mSpanCount = column
                binding?.myPageRecyclerView?.let { recyclerView ->
                    (recyclerView.layoutManager as? ExGridLayoutManager)?.spanCount = column
                    replaceGridItemDecoration(recyclerView)
                }
                binding?.placeHolder?.init(mSpanCount, binding?.placeHolder?.offset ?: 0f)
                loadData(false)
            }.launchIn(lifecycleScope)
        //------------------------------------------------ END BUS EVENT HANDLER
    }

    /**
     * Removes the previous decoration first, then builds one from freshly read dimensions and the
     * current mSpanCount and stores it for the next swap.
     */
    private fun replaceGridItemDecoration(recyclerView: RecyclerView) {
        gridItemDecoration?.let { recyclerView.removeItemDecoration(it) }
        gridItemDecoration = ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
            SizeUtils.getContentMaxWidth(context, EnvR.dimen.main_content_max_width),
            SizeUtils.getPaddingHorizontal(context, EnvR.dimen.main_banner_horizontal_margin),
            mSpanCount,
            SizeUtils.getDividerHalfWidth(context, EnvR.dimen.main_content_divider_half_width),
        ) { position -> position == 0 }.also { recyclerView.addItemDecoration(it) }
    }

    /**
     * Runs after onViewCreated for every new view. The load is forced only when nothing has been
     * loaded yet: a first open sends LoadData(true), while a view recreated over loaded data sends
     * LoadData(false).
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A restore with no adapter stops here without loading.
        if (savedInstanceState != null && mAdapter == null) {
            return
        }

        if (savedInstanceState != null) {
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
        }

        loadData(isDataLoaded.not())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onViewStateRestored.
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    internal fun loadData(forceLoad: Boolean) {
        vm.sendIntent(MyRecentIntent.LoadData(forceLoad))
    }

    /**
     * Disables the sub-tab menu while loading, and hides the footer company info until a new
     * company-info state places it again.
     */
    internal fun refresh(showLoadingView: Boolean = true) {
        disableSubTabMenu()
        mFooterAdapter?.setCompanyInfoVisible(false)
        vm.sendIntent(MyRecentIntent.LoadData(true, showLoadingView))
    }

    /**
     * The sort type is logged in lowercase; checkTrackEventReady runs after the page view is
     * logged.
     */
    override fun pageViewEvent() {
        UserEventLog.pageView(
            section = section,
            page = page,
            actionName = actionName,
            meta = UserEventMeta(
                theme = UiUtils.getAppThemeString(context),
                sort = vm.getCurrentSortType().name.lowercase()
            )
        )

        checkTrackEventReady()
    }

    override fun pageTrackEvent() {
        // A hidden tab logs nothing here; it only sets the track-event-ready flag.
        if (isVisibleToUser) {
            UserEventLog.trackExtra(
                section = section,
                page = page,
                actionName = actionName,
                meta = UserEventMeta(
                    theme = UiUtils.getAppThemeString(context),
                    sort = vm.getCurrentSortType().name.lowercase()
                )
            )
        } else {
            setTrackEventReady(true)
        }
    }

    internal fun render(viewState: MyRecentViewState?) {
        viewState ?: return
        binding ?: return

        // Each uiState updates a different part of the screen; any state not listed below is
        // ignored.
        when (viewState.uiState) {
            MyRecentViewState.UiState.UI_DATA_CHANGED -> {
                mAdapter?.apply {
                    submitList(viewState.data)
                    // The first data marks the tab as loaded. That makes onViewStateRestored use
                    // non-forced loads and filters out non-forced MainContentRefresh events.
                    if (isDataLoaded.not()) {
                        isDataLoaded = true
                    }
                }

                // A null list and an empty list both show the empty layout.
                if (viewState.data.isNullOrEmpty()) {
                    inflateEmptyLayout(true)
                } else {
                    inflateEmptyLayout(false)
                }

                pageTrackEvent()

                hideLoadingView()
                enablePtr()
            }

            MyRecentViewState.UiState.UI_DATA_SHOW_COMPANY_INFO -> {
                // The flag is cleared before showCompanyInfo, so the TYPE_SHOW_INNER_LIST_BOTTOM
                // branch takes the delayed path for this state.
                isDirectSetCompanyInfo = false
                showCompanyInfo(viewState.showCompanyInfoType)
            }

            MyRecentViewState.UiState.UI_DATA_LOADING -> {
                if (viewState.showLoadingView) {
                    showLoadingView()
                }
                mAdapter?.submitListControl(null, true)
            }

            MyRecentViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // The refresh spinner stops even when hidden. Popups and error logging happen only
                // for the visible tab, and the two popup cases return before anything is logged.
                pageTrackEvent()
                enablePtr()
                if (isVisibleToUser) {
                    when (ErrorUtils.filterType(viewState.errorInfo?.errorCode, viewState.errorInfo?.errorType)) {
                        "NOT_AVAILABLE_CONTENT" -> {
                            PopupHelper.stopSellEpisodePopup(childFragmentManager)
                            return
                        }

                        "PROHIBITED_EPISODE" -> {
                            PopupHelper.prohibitedEpisodePopup(childFragmentManager)
                            return
                        }

                        else -> {}
                    }

                    viewState.errorInfo?.let { errorInfo ->
                        val message =
                            "UiDataLoadFailureException : MyRecentFragment : errorCode=${errorInfo.errorCode} / errorMessage=${errorInfo.errorMessage}"
                        Logger.e(UiDataLoadFailureException(message), message)
                    }
                }
            }

            MyRecentViewState.UiState.UI_DATA_BUTTON_LAYER -> {
                val sortState: MyPageSortType? = viewState.currentSortType
                val isVisible: Boolean = viewState.isVisibleButtonLayer
                // Without a current sort type, the title falls back to the default recent-sort
                // string.
                val title: String = sortState?.displayName
                    ?: getString(EnvR.string.library_tab_recent_sort_recent)

                updateSubTabMenu(isVisible, title)
            }

            MyRecentViewState.UiState.UI_DATA_CHANGED_SORT_UPDATE -> {
                // Clearing with null first makes the adapter receive the re-sorted data as a fresh
                // list instead of diffing it against the old order. Page view and track events are
                // then logged with the new sort type.
                mAdapter?.submitList(null)
                mAdapter?.submitList(viewState.data)
                pageViewEvent()
                pageTrackEvent()

                CustomToastView.showAtMiddle(context, viewState.currentSortType?.message)
            }

            else -> {
            }
        }
    }

    private fun disableSubTabMenu() {
        // Only the visible tab may disable the shared sub-tab menu, so a background reload in a
        // sibling tab leaves it alone.
        if (isVisibleToUser) {
            subTabMenuInterface?.disableSubTabMenu(tabPosition)
        }
    }

    private fun updateSubTabMenu(isShow: Boolean, sortButtonTitle: String? = null) {
        // The update waits until the fragment is RESUMED and re-checks visibility at that point;
        // the empty CoroutineExceptionHandler swallows any failure.
        lifecycle?.run {
            // Failures while updating the menu are ignored
            lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                withResumed {
                    if (isVisibleToUser) {
                        updateSubTabMenuLaunchBlock(this@MyRecentFragment, sortButtonTitle ?: getString(EnvR.string.library_tab_recent_sort_recent), isShow)
                    }
                }
            }
        }
    }

    //------------------------------------------------ START SUB TAB MENU
    override fun clickLeftButton() {
        // The sort intent is sent before the expand-menu event is posted.
        onSorting()
        EventBus.post(KWEvent.MainContentMenuExpandMenu())
    }

    override fun clickRightButton() {
        onEditMode()
    }

    private fun onSorting() {
        // Logs toggle() of the current sort, which is the type this tap switches to, not the one
        // shown before the tap.
        UserEventLog.event(section, page, actionName = "sorting_option", meta = UserEventMeta(sort = vm.getCurrentSortType().toggle().name.lowercase(), category = "upper"))
        vm.sendIntent(MyRecentIntent.ChangeSortType)
    }

    private fun onEditMode() {
        UserEventLog.event(section, page, actionName = "content_edit", meta = UserEventMeta(category = "upper"))
        // The result returns through activityResultLauncher, where RES_CODE_NEED_UPDATE triggers a
        // reload.
        MyPageEditActivity.startActivityForRecent(activity, true, activityResultLauncher)
    }

    //------------------------------------------------ END SUB TAB MENU

    private fun enablePtr() {
        // Stops the spinner and re-enables pull-to-refresh; it is called after both data and
        // failure states.
        binding?.refreshLayout?.isRefreshing = false
        binding?.refreshLayout?.isEnabled = true
    }

    private fun showLoadingView() {
        binding?.placeHolder?.visibility = View.VISIBLE
        // The footer company info is hidden while the placeholder covers the list.
        mFooterAdapter?.setCompanyInfoVisible(false)
    }

    private fun hideLoadingView() {
        binding?.placeHolder?.visibility = View.GONE
    }

    //------------------------------------------------ START COMPANY INFO
    @Suppress("MemberVisibilityCanBePrivate")
    fun showCompanyInfo(type: TypeShowCompanyInfo?) {
        // A missing view or a null type leaves the current company-info placement as it is;
        // otherwise the type is stored in typeShowCompanyInfo.
        binding ?: return
        type ?: return

        typeShowCompanyInfo = type
        when (type) {
            // The fixed company-info block is shown and the footer copy is hidden, so the info
            // appears only once.
            TypeShowCompanyInfo.TYPE_SHOW -> {
                mFooterAdapter?.setCompanyInfoVisible(false)
                binding?.companyInfo?.root?.visibility = View.VISIBLE
            }

            TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM -> {
                if (isDirectSetCompanyInfo) {
                    isDirectSetCompanyInfo = false
                    // If the list can scroll, the info goes in the footer at the end of the list;
                    // otherwise the fixed block shows. For example, a short list that fits on
                    // screen cannot scroll either way, so the fixed block shows and the footer
                    // copy hides.
                    val canScrollAtLeastOneDirection: Boolean = binding?.myPageRecyclerView?.run {
                        canScrollVertically(1) || canScrollVertically(-1)
                    } ?: false
                    mFooterAdapter?.setCompanyInfoVisible(canScrollAtLeastOneDirection)
                    binding?.companyInfo?.root?.visibility = if (canScrollAtLeastOneDirection) View.GONE else View.VISIBLE
                } else {
                    val companyInfo = binding?.companyInfo ?: return
                    companyInfo.root.visibility = View.GONE
                    // The end of the list-add animation places the info; once resumed, the
                    // delayed check places it if nothing has a second later.
                    lifecycleScope.launchWhenResumed {
                        CompanyInfoDelayedCheck(companyInfo, this@MyRecentFragment).run()
                    }
                }
            }

            else -> {
                // Any other type hides both copies.
                mFooterAdapter?.setCompanyInfoVisible(false)
                binding?.companyInfo?.root?.visibility = View.GONE
            }
        }
    }
    //------------------------------------------------ END COMPANY INFO

    private fun inflateEmptyLayout(emptyTextShow: Boolean) {
        binding ?: return

        // A ViewStub can inflate only once, so its binding is cached per view; onViewCreated
        // resets the cache for a new view.
        if (viewStubEmptyLayoutBinding == null) {
            viewStubEmptyLayoutBinding = MypageEmptyLayoutBinding.bind(binding?.stubEmptyLayout?.viewStub?.inflate()!!)
        }

        viewStubEmptyLayoutBinding?.run {
            root.visibility = if (emptyTextShow) View.VISIBLE else View.GONE
            // The text is set on every call, whether the layout is being shown or hidden.
            emptyDescriptionTextView.setText(EnvR.string.library_tab_recent_empty)
        }
    }

    //------------------------------------------------ START PASS
    internal val passViewModel: PassViewModel by viewModel()

    /**
     * Receives PassViewModel's outcomes through observePassViewState, which onViewCreated binds to
     * the view lifecycle.
     */
    private val passCallback = MyRecentFragmentPassCallback(this)
    //------------------------------------------------ END PASS


    //------------------------------------------------ START ACTIVITY RESULT CALLBACK
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        activity ?: return@registerForActivityResult

        // The result is ignored once the fragment has no activity.
        val intent: Intent? = result.data
        // A return from HomeActivity plays the exit transition in the activity's preview
        // container, using the content ids from the extras.
        if (result.resultCode == HomeActivity.RESULT_CODE && intent != null) {
            val container: ViewGroup = activity?.findViewById<ViewGroup>(R.id.previewContainer) ?: return@registerForActivityResult
            val transitionInfoContentId: String? = intent.getStringExtra("key.webtoon.id")
            val currentSelectTabContentId: String? = intent.getStringExtra("key.webtoon.current.id")
            val mainHeaderGroup: GroupAnimation? = activity?.findViewById<GroupAnimation>(R.id.mainHeaderGroup)
            HomeWebtoonTransitionManager.exitTransition(
                contentId = transitionInfoContentId,
                currentContentId = currentSelectTabContentId,
                previewParent = container,
                mainHeaderGroup = mainHeaderGroup
            )
        } else if (result.resultCode == MyPageFragment.RES_CODE_NEED_UPDATE) {
            // The edit screen changed the list: the company info is placed directly on the next
            // company-info state, and the reload is non-forced.
            isDirectSetCompanyInfo = true
            loadData(false)
        }
    }
    //------------------------------------------------ END ACTIVITY RESULT CALLBACK

    internal val activityResultLauncherForTicketPurchase = FragmentUtils.registerActivityResult(this) { result ->
        val intent: Intent? = result.data
        // Result code 3000 with data reruns the pass flow for the episode in the extras with
        // readAgain = true; a missing or non-numeric episode id becomes 0L.
        if (result.resultCode == 3000 && intent != null) {
            passViewModel.sendIntent(
                PassIntent.DataLoadAfterUseTicket(
                    PassModel.PassRequestData(
                        fromAction = PassAction.MyPageRecent(),
                        episodeId = intent.getStringExtra("key.episode.id")?.toLongOrNull() ?: 0L,
                        readAgain = true,
                        useTicketType = TicketType.toViewerTicketType(intent.getStringExtra("key.ticket.type"))
                    )
                )
            )
        }
    }

    //------------------------------------------------ START HOME PRECHECK
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    /**
     * Home precheck callback. (tryPrecheck / homeStart)
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        // The precheck is tagged MyPageRecent, so its outcome is routed back to this screen's
        // renderer.
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MyPageRecent, clickedData))
        }

        override fun homeStart(clickData: Item) {
            // Only MyRecentViewData can start the transition; any other Item becomes null, and
            // goHome then returns without doing anything.
            goHome(if (clickData is MyRecentViewData) clickData else null)
        }

    }
    //------------------------------------------------ END HOME PRECHECK

    private var isDataLoaded = false

    private fun goHome(viewData: MyRecentViewData?) {
        // Data that does not implement HomeTransitionInfo returns here, before any view lookup.
        val transitionInfo: HomeTransitionInfo? = (viewData as? HomeTransitionInfo)
        if (transitionInfo == null) {
            return
        }

        activity ?: return
        binding ?: return
        val adapter: MyRecentAdapter? = mAdapter
        if (adapter == null) {
            return
        }

        // Adds 1 for the header adapter. For example, the third item (index 2) is at adapter
        // position 3. An item that is not in the list gives index -1, which points at the header,
        // so no transition runs.
        val indexOfCurrentSelectItem: Int = adapter.currentList.indexOf(viewData)
        val headerOffset: Int = 0 + 1
        // Returns null for an item that is off-screen; in that case the type check below fails and
        // nothing opens.
        val targetViewHolder: RecyclerView.ViewHolder? = binding?.myPageRecyclerView?.findViewHolderForAdapterPosition(headerOffset + indexOfCurrentSelectItem)
        if (targetViewHolder is MyRecentContentViewHolder) {
            val myPageItemContentRecentViewBinding: MypageItemContentRecentViewBinding = (targetViewHolder.binding as MypageItemContentRecentViewBinding)
            val backgroundImageView: ScrollableImageView = myPageItemContentRecentViewBinding.contentContainerLayout.backgroundImageView
            val previewContainer: ViewGroup = activity?.findViewById<ViewGroup>(R.id.previewContainer) ?: return
            val mainHeaderGroup: GroupAnimation? = activity?.findViewById<GroupAnimation>(R.id.mainHeaderGroup)
            HomeWebtoonTransitionManager.enterTransition(
                fragment = this,
                contentId = transitionInfo.transitionInfoContentId,
                previewParent = previewContainer,
                previewImageUrl = transitionInfo.transitionInfoBackgroundImageUrl,
                previewBgColor = transitionInfo.transitionInfoBackgroundColor,
                targetView = backgroundImageView,
                mainHeaderGroup = mainHeaderGroup,
                enterTransitionListener = object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                    // HomeActivity is started only after the preview animation ends, and through
                    // activityResultLauncher so that the return plays the exit transition. Without
                    // a context, the preview is force-finished instead.
                    override fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int) {
                        context?.run {
                            HomeActivity.startActivity(activityResultLauncher, this, transitionInfo)
                        } ?: HomeWebtoonTransitionManager.enterTransitionForceFinish(transitionInfo.transitionInfoContentId, previewContainer, mainHeaderGroup)
                    }
                }
            )
        }
    }

}
