/*
 * Shows the completed series in a 12-span grid whose card width follows the grid mode, and drives
 * this page's entry in the schedule's sub-tab menu. Every load is a LoadData intent to the view
 * model carrying the current span count. The answers come back through render, which feeds the
 * adapter and the parent's placeholder, refresh and menu controls. A card tap logs an event and
 * sends a pre-check intent, whose view state is observed with the same callback that opens the
 * title's home. The sort dialog writes sort, genre and grid mode back to the view model, then
 * reloads if any of them changed.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import com.jalvania.kakaowebtoon.databinding.MainScheduleCompleteFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.info.KeyWordResultActivity
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.main.MainAppBarSubTabFragment
import com.obnevik.kakaowebtoon.app.main.SubTabScheduleMenuChildListener
import com.obnevik.kakaowebtoon.app.main.SubTabScheduleMenuInterface
import com.obnevik.kakaowebtoon.app.popup.ScheduleFilterBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.popup.ScheduleFilterResultReceiver
import com.obnevik.kakaowebtoon.app.util.FragmentUtils.registerActivityResultForHome
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.KeywordReferPageType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.DefaultSortingOption
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleCompleteIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleCompleteViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleCompleteViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The schedule's completed-series tab: the completed series in a grid (wide cards over the full
 * row), with the sort and genre dialog and the keyword links. A card opens the title's home after
 * the pre-check.
 */
class MainScheduleCompleteFragment : BaseFlowViewItemFragment<MainScheduleCompleteViewModel, MainScheduleCompleteFragmentBinding>(),
    SubTabScheduleMenuChildListener {

    /**
     * Made at construction as a field; homeStart launches the title's home through it.
     */
    private val homeActivityLauncher = registerActivityResultForHome()

    /**
     * Section and page go into every UserEventLog event this fragment sends.
     */
    override val section: String = "timetable"
    override val page: String = "timetable_completed"
    override val actionName: String = "completed"

    /**
     * Total spans of the grid; a card takes defaultSpanCount / currentSpanCount of them, so with 3
     * columns a card spans 4 and three fill a row, while a count that does not divide 12, such as
     * 5, gives 2-span cards and leaves 2 spans of each row empty.
     */
    private val defaultSpanCount = 12
    /**
     * Read from resources in onViewCreated and 0 until then, so currentSpanCount only means
     * something once the view exists.
     */
    private var maxHorizontalCount = 0
    private var completeAdapter: MainScheduleCompleteAdapter? = null
    private var subTabMenuInterface: SubTabScheduleMenuInterface? = null
    private var sortingButtonTitle: String = ""

    /**
     * Cards per row: 2 in big grid mode, otherwise the resource column count. Both the span lookup
     * and each LoadData intent read it, so the view model gets the same count the grid uses.
     */
    private val currentSpanCount: Int
        get() = if (vm.gridBigMode) 2 else maxHorizontalCount

    private val preCheckViewModel by viewModel<HomePreCheckViewModel>()
    /**
     * tryPrecheck only asks the pre-check view model. homeStart does the launch, and quietly
     * returns when the item is not a HomeTransitionInfo or the fragment has no context.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MainScheduleComplete, clickedData))
        }

        override fun homeStart(clickData: Item) {
            val info = clickData as? HomeTransitionInfo ?: return
            val context = context ?: return
            HomeActivity.startActivity(homeActivityLauncher, context, info)
        }
    }

    override fun initViewModel(): MainScheduleCompleteViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainScheduleCompleteFragmentBinding {
        return MainScheduleCompleteFragmentBinding.inflate(inflater, container, false)
    }

    override fun isUseSubTabMenu(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken once here and null when the parent does not implement the menu interface; in that
        // case the safe calls skip every menu call below.
        subTabMenuInterface = parentFragment as? SubTabScheduleMenuInterface
    }

    override fun onDestroy() {
        // Dropped here so the fragment holds no reference to its parent past onDestroy.
        subTabMenuInterface = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding nothing is observed or set up.
        val binding = binding ?: return

        // Bound to the view's lifecycle, so observation ends with the view and starts again with a
        // new one.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(
            viewLifecycleOwner = viewLifecycleOwner,
            fragment = this,
            homePreCheckCallback = homePreCheckCallback
        )
        // Set before the grid is built and before onViewStateRestored calls loadData, since both
        // read currentSpanCount.
        maxHorizontalCount = resources.getInteger(R.integer.main_grid_list_column_count)
        setRecyclerView(binding.scheduleCompleteRecyclerView)

        // Refresh requests from elsewhere arrive on the event bus. Collecting in the view's
        // lifecycle scope stops the collection when the view is destroyed.
        EventBus.events
            .filterIsInstance<KWEvent.ScheduleDataRefresh>()
            .onEach { loadData(forceLoad = it.forceLoad) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // No saved state means a fresh page, so the load is forced. After a restore, forceLoad is
        // false.
        loadData(forceLoad = savedInstanceState == null)
    }

    override fun onDestroyView() {
        // With the adapter null, the span lookup falls back to 1 and render's adapter calls do
        // nothing until a new view builds a new adapter.
        completeAdapter = null
        super.onDestroyView()
    }

    private fun setRecyclerView(recyclerView: ScrollHelperRecyclerView) {
        recyclerView.setHasFixedSize(true)
        val contentMaxWidth = SizeUtils.getContentMaxWidth(context, R.dimen.main_content_max_width)
        val paddingHorizontal = SizeUtils.getPaddingHorizontal(context, R.dimen.main_banner_horizontal_margin)
        // The manager keeps 12 spans throughout; columns come only from span sizes, so a grid mode
        // change needs no new manager, just a reload.
        ExGridLayoutManager(recyclerView.context, defaultSpanCount).also { manager ->
            manager.maxWidth = contentMaxWidth
            manager.contentMaxWidthPadding = paddingHorizontal
            manager.spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Before an adapter exists, every position takes one span.
                    val adapter = completeAdapter ?: return 1
                    return when (adapter.getViewType(position)) {
                        // Cards and their empty fillers share a row: big mode gives 12 / 2 = 6
                        // spans each, so two per row. Every other view type takes all 12 spans and
                        // a row of its own.
                        MainScheduleCompleteViewHolderType.Normal,
                        MainScheduleCompleteViewHolderType.Big,
                        MainScheduleCompleteViewHolderType.Empty,
                        MainScheduleCompleteViewHolderType.BigEmpty -> defaultSpanCount / currentSpanCount
                        else -> defaultSpanCount
                    }
                }
            }
            recyclerView.layoutManager = manager
        }
        // Given the same 12 spans and widths as the manager, so its gaps line up with the cells.
        recyclerView.addItemDecoration(
            ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
                contentMaxWidth = contentMaxWidth,
                paddingHorizontal = paddingHorizontal,
                spanCount = defaultSpanCount,
                dividerHalfWidth = SizeUtils.getDividerHalfWidth(context, R.dimen.main_content_divider_half_width)
            )
        )

        val adapter = MainScheduleCompleteAdapter(recyclerView, lifecycle)
        // Scroll state is restored only once the list has items, so it is not used up on the empty
        // list shown before data arrives.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter.setClickHolder(object : MainScheduleCompleteClickHolder {
            override fun onClick(data: MainScheduleCompleteViewData.ScheduleCompleteData, position: Int) {
                // Data that is not an Item is ignored. position + 1 makes the logged order
                // 1-based, so the first card logs 1.
                val item = data as? Item ?: return
                UserEventLog.event(section, page, "content", UserEventMeta(ordNum = (position + 1).toString()))
                homePreCheckCallback.tryPrecheck(item)
            }

            override fun onKeywordClick(keyWordText: String, contentId: String, position: Int) {
                UserEventLog.event(section, page, "keyword", UserEventMeta(contentId = contentId, ordNum = (position + 1).toString()))
                // The keyword is trimmed before the search opens, and the page type marks the
                // schedule as its source.
                KeyWordResultActivity.startActivity(activity, keyWordText.trim(), KeywordReferPageType.SCHEDULE)
            }
        })
        completeAdapter = adapter
        recyclerView.adapter = adapter
    }

    private fun loadData(forceLoad: Boolean) {
        // A grid mode change reaches the view model only through a load like this one, which
        // carries the span count.
        vm.sendIntent(MainScheduleCompleteIntent.LoadData(forceLoad, currentSpanCount))
    }

    override fun loadDataFromRefreshLayout() {
        // Pull to refresh always forces the load.
        loadData(forceLoad = true)
    }

    private fun render(viewState: MainScheduleCompleteViewState?) {
        val state = viewState ?: return
        Logger.d("render : ${state.uiState}, ${state.data?.size}", tag = TAG)
        when (state.uiState) {
            MainScheduleCompleteViewState.UiState.UI_DATA_LOADING -> {
                // The placeholder shows only when pull to refresh is not already active.
                if (subTabMenuInterface?.isRefreshing() != true) subTabMenuInterface?.showPlaceHolder()
            }
            MainScheduleCompleteViewState.UiState.UI_DATA_CHANGED -> {
                subTabMenuInterface?.playShowAnimation()
                // The placeholder is hidden and refresh re-enabled in submitList's callback, after
                // the new list is committed, so the placeholder stays up until then.
                completeAdapter?.submitList(state.data) {
                    subTabMenuInterface?.hidePlaceHolder()
                    subTabMenuInterface?.enableRefreshLayout()
                }
            }
            MainScheduleCompleteViewState.UiState.UI_DATA_SORTING_OPTIONS -> {
                // This state carries no options (the use case only announces them): the built-in title of the
                // chosen sort, as the weekday pages show when their options are not loaded
                sortingButtonTitle = state.sortingOption?.firstOrNull { it.key == vm.sortOption }?.title
                    ?: getString(DefaultSortingOption.get(vm.sortOption).titleRes)
                // No filter button here: only the sort title shows.
                subTabMenuInterface?.setScheduleMenuButtonInfo(SUB_TAB_POSITION, -1, sortingButtonTitle)
                // Shown once this page is the one on screen (resumed), as the weekday pages do
                lifecycleScope.launch { withResumed { subTabMenuInterface?.invalidateSubTabMenu(SUB_TAB_POSITION) } }
            }
            // This is the reply to clickSortingButton, carrying the sort and genre options.
            MainScheduleCompleteViewState.UiState.UI_SHOW_SORTING_DIALOG -> showSortDialog(state.sortingOption, state.sortingGenre)
            MainScheduleCompleteViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager, if (state.isAdult) LoginAction.AdultEpisode else LoginAction.Default)
            }
            // This state draws nothing.
            MainScheduleCompleteViewState.UiState.UI_CLEAR_PREV_STATE -> Unit
            else -> {
                // Any other state ends the loading look, so the page does not stay on the
                // placeholder.
                subTabMenuInterface?.hidePlaceHolder()
                subTabMenuInterface?.enableRefreshLayout()
            }
        }
    }

    // The completed tab sorts and picks a genre in its dialog; the filters belong to the weekday tabs.
    override fun clickAllButton() {}
    override fun clickFreeButton() {}
    override fun clickGidamuButton() {}

    override fun clickSortingButton() {
        (parentFragment as? MainAppBarSubTabFragment)?.hideTooltipPermanently()
        // Nothing opens here: the view model answers with UI_SHOW_SORTING_DIALOG and the options.
        vm.sendIntent(MainScheduleCompleteIntent.ShowSortingDialog)
    }

    private fun showSortDialog(
        sortingOption: List<MainScheduleTopViewData.SortingOption>?,
        sortingGenre: List<MainScheduleTopViewData.GenreOption>?,
    ) {
        // Without sort options, no dialog opens.
        sortingOption ?: return
        // The current key and genre are turned into titles, since the dialog works with titles
        // only. Each is null when its value is not in the list.
        val selectedSorting = sortingOption.firstOrNull { it.key == vm.sortOption }?.title
        val selectedGenre = sortingGenre?.firstOrNull { it.genre == vm.sortGenre }?.title
        ScheduleFilterBottomSheetDialogFragment.showDialogFragment(
            childFragmentManager,
            sortingOptions = ArrayList(sortingOption.map { it.title }),
            sortingGenres = sortingGenre?.let { genres -> ArrayList(genres.map { it.title }) },
            selectedSorting = selectedSorting,
            selectedGenre = selectedGenre,
            isScheduleGridBigMode = vm.gridBigMode,
            clickReceiver = object : ScheduleFilterResultReceiver(Handler(Looper.getMainLooper())) {
                override fun onReceiveResult(sorting: String, genre: String, isScheduleGridBigMode: Boolean) {
                    // A result that arrives after the state is saved is dropped and changes
                    // nothing.
                    if (isStateSaved) return
                    // Computed before the writes below, which would otherwise overwrite the old
                    // grid mode. For example, the same sort and genre with big mode newly on still
                    // gives true.
                    val isChanged = selectedSorting != sorting || selectedGenre != genre || vm.gridBigMode != isScheduleGridBigMode
                    vm.gridBigMode = isScheduleGridBigMode
                    // Titles are mapped back to keys; a title not in the list leaves the view
                    // model's value unchanged.
                    sortingOption.firstOrNull { it.title == sorting }?.let { vm.sortOption = it.key }
                    sortingGenre?.firstOrNull { it.title == genre }?.let { vm.sortGenre = it.genre }
                    if (isChanged) {
                        EventBus.post(KWEvent.MainContentMenuExpandMenu())
                        // Only a change reloads, and that load reads the new grid mode for its
                        // span count.
                        loadData(forceLoad = false)
                    }
                }

                // Cancelling keeps the current sort, genre and grid mode.
                override fun onCanceled(isClickedCancelButton: Boolean) {
                }
            }
        )
    }

    companion object {
        const val TAG = "MainScheduleCompleteFrag"

        /**
         * The key of this tab's menu: the parent looks a page's menu up by its sort tag.
         */
        private val SUB_TAB_POSITION = ScheduleSortingOptionTag.TIMETABLE_COMPLETE.ordinal
    }
}
