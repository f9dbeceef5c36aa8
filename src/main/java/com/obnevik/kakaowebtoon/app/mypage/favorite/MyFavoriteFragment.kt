/*
 * Shows the user's favorites as a grid and re-renders it from each MyFavoriteViewState that
 * MyFavoriteViewModel emits. User actions and event-bus events become MyFavoriteIntent messages,
 * and render switches on the returned uiState to update the adapter, placeholder, login and empty
 * layouts, pull-to-refresh and the sub-tab menu. The RecyclerView uses a ConcatAdapter of header
 * spacer, favorites and footer, and the company info appears either in that footer or in a fixed
 * view, never both. A cover tap passes through HomePreCheckViewModel, then a transition into
 * HomeActivity, whose result comes back through activityResultLauncher.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.whenResumed
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.CustomItemAnimator
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyFavoriteFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MypageEmptyLayoutBinding
import com.jalvania.kakaowebtoon.databinding.MypageItemContentFavoriteViewBinding
import com.jalvania.kakaowebtoon.databinding.MypageLoginLayoutBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.main.SubTabMenuChildListener
import com.obnevik.kakaowebtoon.app.main.SubTabMenuInterface
import com.obnevik.kakaowebtoon.app.mypage.FooterAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageEditActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.favorite.viewholder.MyFavoriteContentViewHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R as EnvR
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.constants.toggle
import com.obnevik.kakaowebtoon.framework.event.ErrorUtils
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite.MyFavoriteViewState
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toYN
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as a child of a parent that implements SubTabMenuInterface; the parent's sort and edit
 * buttons reach this class through clickLeftButton and clickRightButton.
 */
class MyFavoriteFragment : BaseFlowViewItemFragment<MyFavoriteViewModel, MyFavoriteFragmentBinding>(), SubTabMenuChildListener{

    companion object {
        const val TAG: String = "MyFavoriteFragment"
        const val ARGS_POSITION = "args.position"
        /**
         * The sub-tab index is stored under ARGS_POSITION. onCreate reads it into tabPosition, and
         * disableSubTabMenu later passes it back to the parent.
         */
        fun newInstance(subPos: Int): MyFavoriteFragment {
            val fragment = MyFavoriteFragment()
            val args = Bundle()
            args.putInt(ARGS_POSITION, subPos)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * section and page are the first two arguments of every UserEventLog call here; actionName is
     * used only for the page view and track events.
     */
    override val section: String = "library"
    override val page: String = "library_favorite"
    override val actionName: String = "favorite"

    override fun isUseSubTabMenu(): Boolean {
        return true
    }

    /**
     * Created in onViewCreated only when null and cleared in onDestroyView, so each new view gets
     * new adapters. Calls that arrive without a view go through ?. and do nothing.
     */
    private var mAdapter: MyFavoriteAdapter? = null
    internal var mFooterAdapter: FooterAdapter? = null
    /**
     * Stays -1 when the fragment has no arguments.
     */
    internal var tabPosition = -1
    /**
     * Holds 3 only until onViewCreated reads the column-count resource; the placeholder and the
     * item decoration use it.
     */
    private var mSpanCount = 3
    /**
     * Records the last non-null type given to showCompanyInfo.
     */
    internal var typeShowCompanyInfo: TypeShowCompanyInfo? = null
    /**
     * Set when the edit screen returns RES_CODE_NEED_UPDATE and cleared by showCompanyInfo.
     * render's UI_DATA_SHOW_COMPANY_INFO branch clears it before calling showCompanyInfo, so that
     * path takes the delayed branch.
     */
    internal var isDirectSetCompanyInfo = false
    /**
     * A ViewStub can be inflated only once, so these bindings are kept after the first inflate and
     * reused. They are nulled with the view because the next view has new stubs.
     */
    private var viewStubEmptyLayoutBinding: MypageEmptyLayoutBinding? = null
    private var viewStubLoginLayoutBinding: MypageLoginLayoutBinding? = null
    internal var subTabMenuInterface: SubTabMenuInterface? = null
    /**
     * Becomes true on the first UI_DATA_CHANGED that reaches an adapter. It is saved in instance
     * state and decides whether onViewStateRestored forces a load.
     */
    private var isDataLoaded = false
    /**
     * Resolved through KoinHelper when the fragment is constructed, not lazily.
     */
    private val commonPref: CommonPref = KoinHelper.getObj(CommonPref::class.java)

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, as registerForActivityResult requires. The edit screen and HomeActivity both
     * report back through this one launcher.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            val activity = activity ?: return@registerForActivityResult
            val data = activityResult.data
            // 1200: back from the home screen with the webtoon ids, 7000: favorites were edited
            if (activityResult.resultCode == HomeActivity.RESULT_CODE && data != null) {
                // The exit transition runs only when the host activity has a previewContainer;
                // without it the result is ignored.
                val previewContainer = activity.findViewById<ViewGroup>(R.id.previewContainer) ?: return@registerForActivityResult
                // Both ids are passed unchanged to exitTransition, together with the optional
                // mainHeaderGroup.
                val contentId = data.getStringExtra("key.webtoon.id")
                val currentContentId = data.getStringExtra("key.webtoon.current.id")
                val mainHeaderGroup = activity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)
                HomeWebtoonTransitionManager.exitTransition(contentId, currentContentId, previewContainer, mainHeaderGroup)
            } else if (activityResult.resultCode == MyPageFragment.RES_CODE_NEED_UPDATE) {
                isDirectSetCompanyInfo = true
                loadData(isForceLoad = true, isRefreshFavorite = true)
            }
        }

    /**
     * The event subscriptions start here on the fragment's lifecycleScope, not the view's. They
     * therefore survive view recreation and stop at onDestroy, so handlers must cope with a null
     * binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxBusReceive()
        tabPosition = arguments?.getInt(ARGS_POSITION) ?: -1
        // Stays null when the parent does not implement SubTabMenuInterface, and every sub-tab
        // call then does nothing.
        subTabMenuInterface = parentFragment as? SubTabMenuInterface
    }

    override fun onDestroy() {
        // Cleared so the destroyed fragment keeps no reference to its parent.
        subTabMenuInterface = null
        super.onDestroy()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MyFavoriteFragmentBinding {
        return MyFavoriteFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): MyFavoriteViewModel {
        return getViewModel()
    }

    /**
     * Layout metrics are read first, and setup stops if no binding exists. The adapters must exist
     * before bindClick runs, because bindClick sets their click holder.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSpanCount = resources.getInteger(EnvR.integer.main_grid_list_column_count)
        val contentMaxWidth = SizeUtils.getContentMaxWidth(context, EnvR.dimen.main_content_max_width)
        val paddingHorizontal = SizeUtils.getPaddingHorizontal(context, EnvR.dimen.main_banner_horizontal_margin)
        val marginHorizontal = SizeUtils.getDividerHalfWidth(context, EnvR.dimen.main_content_divider_half_width)
        // Space above the list is the header plus sub-tab height plus the status bar, e.g. 100 px
        // + 24 px = 124 px. The header adapter, the placeholder and the refresh spinner all start
        // at this offset.
        val topOffset = resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height) + StatusBarManager.getStatusBarHeight()

        binding ?: return

        binding?.myPageRecyclerView?.apply {
            setHasFixedSize(true)
            val spanCount = resources.getInteger(EnvR.integer.main_grid_list_column_count)
            layoutManager = ExGridLayoutManager(this.context, spanCount).apply {
                maxWidth = contentMaxWidth
                contentMaxWidthPadding = paddingHorizontal
                spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions count across the ConcatAdapter: 0 is the header and the last
                        // one is the footer, and both span the full row. With 3 columns and 5
                        // favorites, itemCount is 7, so positions 0 and 6 take 3 spans and
                        // positions 1 to 5 take 1 each. An empty favorites adapter makes every
                        // cell full width; a null mAdapter does not.
                        return if (position == 0 || mAdapter?.itemCount == 0 || position + 1 == adapter?.itemCount) spanCount else 1
                    }
                }
            }

            if (mAdapter == null) {
                MyFavoriteAdapter(this).apply {
                    // Saved scroll position is restored only once the favorites list has items, so
                    // an empty first frame does not consume it.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }.also {
                    mAdapter = it
                }
            }

            if (mFooterAdapter == null) {
                mFooterAdapter = FooterAdapter()
            }

            // The order header, favorites, footer is relied on by goHome, which assumes favorites
            // start at adapter position 1. A new header adapter is built on every view creation.
            adapter = ConcatAdapter(MyPageHeaderAdapter(topOffset), mAdapter, mFooterAdapter)

            val itemAnimator: CustomItemAnimator = ItemAnimatorHelper.createItemAnimator()
            itemAnimator.setRecyclerView(this)
            setItemAnimator(itemAnimator)

            // The predicate marks position 0, the header, for the decoration helper.
            addItemDecoration(
                ItemDecorationHelper.getExGridLayoutManagerItemDecoration(
                    contentMaxWidth, paddingHorizontal, mSpanCount, marginHorizontal
                ) { it == 0 }
            )
        }

        binding?.placeHolder?.init(mSpanCount, topOffset.toFloat())
        binding?.refreshLayout?.apply {
            isRefreshing = false
            isEnabled = true
            // The user must drag 98 dp to trigger a refresh, and the spinner comes to rest 35 dp
            // further down.
            val startOffset = 98.dpToPx
            val endOffset = 35.0f.dpToPx
            setDistanceToTriggerSync(startOffset)
            setProgressViewOffset(true, resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height) + StatusBarManager.getStatusBarHeight(), 0, startOffset, endOffset)
            setOnRefreshListener {
                // A pull refresh skips the placeholder because the spinner already shows progress.
                isRefreshing = true
                refresh(isShowLoadingView = false)
            }
        }

        // Every emitted state goes to render while the view lifecycle is active.
        vm.viewState.observe(viewLifecycleOwner, ::render)

        // The precheck observer receives homePreCheckCallback, and that callback's homeStart leads
        // to goHome.
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)

        bindClick()
    }

    /**
     * This runs after onViewCreated on every view creation. On a first start isDataLoaded is
     * false, so the load is forced. After a view recreation with loaded data, LoadData is sent
     * with isForceLoad false. With saved state but no adapter, the method returns and sends
     * nothing.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (mAdapter == null) return
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
        }

        loadData(!isDataLoaded)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    /**
     * A one-shot action set by openDeviceAlarmSetting that runs on the next resume, after the user
     * returns from system settings.
     */
    private var mOnResumeAction: (() -> Unit)? = null
    override fun onResume() {
        super.onResume()
        mOnResumeAction?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these makes late renders skip adapter work and lets the next view build fresh
        // adapters and stub bindings.
        mAdapter = null
        mFooterAdapter = null
        viewStubEmptyLayoutBinding = null
        viewStubLoginLayoutBinding = null
    }

    /**
     * Every collector lives on lifecycleScope. The first three wrap EventBus.events in flows from
     * this package and build a new handler for each event, passing this fragment to it.
     */
    private fun rxBusReceive() {
        LoginResultEventFlow(EventBus.events)
            .onEach { LoginResultHandler(null, this).invoke(it) }
            .launchIn(lifecycleScope)

        MyFavoriteRefreshFlow(EventBus.events)
            .onEach { MyFavoriteRefreshHandler(null, this).invoke(it) }
            .launchIn(lifecycleScope)

        MyFavoriteFragmentRxBusFlow(EventBus.events)
            .onEach { MyFavoriteFragmentRxBusDispatchHandler(null, this).handle(it) }
            .launchIn(lifecycleScope)

        EventBus.events
            .filterIsInstance<KWEvent.FavoriteEpisodeNiStateChangeEvent>()
            .onEach {
                it.favoriteEpisodeNoticeInfo?.let {  safeEvent->
                    if (!safeEvent.isOn) {
                        vm.sendIntent(MyFavoriteIntent.ChangeAlarmState(safeEvent.contentId, safeEvent.isNotNoticeOn))
                    }
                }
            }
            .launchIn(lifecycleScope)

        EventBus.events
            .filterIsInstance<KWEvent.FavoriteSortUpdate>()
            .onEach {
                // Events that arrive after the scope is cancelled are ignored.
                if (!lifecycleScope.isActive) return@onEach

                vm.sendIntent(MyFavoriteIntent.ResortData(it.mySortType))
            }
            .launchIn(lifecycleScope)

        //최신순으로 업데이트 되면 즐겨찾기 피드도 업데이트를 동기화 시켜준다.
        EventBus.events
            .filterIsInstance<KWEvent.FavoriteUpdateWhenSubscribe>()
            .onEach {
                if (!lifecycleScope.isActive) return@onEach
                // A forced reload happens only while the list is sorted by UPDATE.
                if(vm.currentSortType == MyFavoriteSortType.UPDATE) loadData(isForceLoad = true)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * isRefreshFavorite defaults to false; only the edit-screen result passes true.
     */
    private fun loadData(isForceLoad: Boolean, isRefreshFavorite: Boolean = false) {
        vm.sendIntent(MyFavoriteIntent.LoadData(isForceLoad, refreshFavorite = isRefreshFavorite))
    }

    /**
     * The sub-tab menu is disabled and the footer company info hidden before the forced load.
     * showLoadingView decides whether the placeholder appears during it.
     */
    internal fun refresh(isShowLoadingView: Boolean = true) {
        disableSubTabMenu()
        mFooterAdapter?.setCompanyInfoVisible(false)
        vm.sendIntent(MyFavoriteIntent.LoadData(true, showLoadingView = isShowLoadingView))
    }

    private fun bindClick() {
        // Nothing is attached if mAdapter is null, so this must follow adapter creation in
        // onViewCreated.
        mAdapter?.clickHolder = object : MyFavoriteClickHolder {
            override fun onContentTitleClick(data: MyFavoriteContentViewData) {
                UiUtils.checkDoubleClick()
                // The alarm value logged is the negation of the current alarmOn, so the event
                // carries the opposite of the state shown.
                UserEventLog.event(section, page, "content_alarm", UserEventMeta(contentId = data.contentId.toString(), alarm = (!data.alarmOn).toYN()) )
                vm.sendIntent(MyFavoriteIntent.ClickAlarm(data.contentId))
            }

            override fun onContentImageClick(data: MyFavoriteContentViewData, position: Int) {
                // The rank is 1-based, e.g. the item at position 0 logs "1".
                UserEventLog.event(section, page, "content", UserEventMeta(contentId = data.contentId.toString(), rank = (position + 1).toString()))
                // The tap does not open home directly; homeStart runs only if the precheck allows
                // it.
                homePreCheckCallback.tryPrecheck(data)
            }
        }
    }

    /**
     * tryPrecheck tags the request as MyPageFavorite. homeStart casts the item, so any item that
     * is not MyFavoriteContentViewData becomes null and goHome returns at once.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun homeStart(clickData: Item) {
            goHome(clickData as? MyFavoriteContentViewData)
        }

        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MyPageFavorite, clickedData))
        }
    }

    override fun pageViewEvent() {
        // tapOption is the current sort type's enum name in lowercase.
        UserEventLog.pageView(section, page, actionName, UserEventMeta(theme = UiUtils.getAppThemeString(context), tapOption = vm.currentSortType.name.lowercase()))
        checkTrackEventReady()
    }


    /**
     * When the fragment is not visible to the user, the track event is not sent; the ready flag is
     * set instead.
     */
    override fun pageTrackEvent() {
        if (isVisibleToUser) {
            UserEventLog.trackExtra(section, page, actionName, UserEventMeta(theme = UiUtils.getAppThemeString(context), tapOption = vm.currentSortType.name.lowercase()))
        } else {
            setTrackEventReady(true)
        }
    }

    /**
     * States that arrive without a view, or null states, are skipped, so emissions after
     * onDestroyView do nothing.
     */
    internal fun render(viewState: MyFavoriteViewState?) {
        // check render
        viewState ?: return
        // check vb
        binding ?: return
        when (viewState.uiState) {
            MyFavoriteViewState.UiState.UI_DATA_LOADING -> {
                // The placeholder appears only when the state asks for it, and a pull refresh
                // sends false.
                if (viewState.showLoadingView) showLoadingView()
                showLoginLayout(false)
            }
            MyFavoriteViewState.UiState.UI_DATA_CLEAR_LOADING -> {
                if (viewState.showLoadingView) showLoadingView()
                showLoginLayout(false)
                // This state also empties the adapter, through submitListControl with null.
                mAdapter?.submitListControl(null, true)
            }
            MyFavoriteViewState.UiState.UI_DATA_CHANGED -> {
                mAdapter?.let {
                    it.submitList(viewState.data)
                    // Marks the first successful load, which onSaveInstanceState then stores.
                    if (!isDataLoaded) isDataLoaded = true
                }
                // The empty layout shows for both a null list and an empty one.
                inflateEmptyLayout(viewState.data.isNullOrEmpty())
                pageTrackEvent()
                hideLoadingView()
                enablePtr()
            }
            MyFavoriteViewState.UiState.UI_DATA_CHANGED_SORT_UPDATE -> {
                hideLoadingView()
                mAdapter?.submitList(viewState.data)
                // The page view is logged again because the tap option changed with the sort type.
                pageViewEvent()
                pageTrackEvent()
                CustomToastView.showAtMiddle(context, EnvR.string.library_tab_favorites_sort_update_toast)
            }
            MyFavoriteViewState.UiState.UI_DATA_CHANGED_SORT_FAVORITE -> {
                hideLoadingView()
                mAdapter?.submitList(viewState.data)
                pageViewEvent()
                pageTrackEvent()
                CustomToastView.showAtMiddle(context, EnvR.string.library_tab_favorites_sort_added_toast)
            }
            MyFavoriteViewState.UiState.UI_DATA_ALARM_CHANGED -> {
                mAdapter?.submitList(viewState.data)
                hideLoadingView()
            }
            MyFavoriteViewState.UiState.UI_DATA_ALARM_STATE_APPLIED -> {
                // A toast is shown only when the alarm was turned on; either way the list is
                // updated.
                if (viewState.alarmOn) CustomToastView.showAtMiddle(context, resources.getString(EnvR.string.library_tab_favorites_episode_toast))

                mAdapter?.submitList(viewState.data)
            }
            MyFavoriteViewState.UiState.UI_DATA_ALARM_STATE_APPLY_FAILED -> {
                mAdapter?.submitList(viewState.data)
            }
            MyFavoriteViewState.UiState.UI_DATA_UNCHANGED -> {
                hideLoadingView()
                enablePtr()
            }
            // Hides the empty layout, shows the login layout and company info by UiUtils' rule,
            // disables pull-to-refresh and hides the sub-tab buttons.
            MyFavoriteViewState.UiState.UI_NEED_LOGIN -> {
                hideLoadingView()
                inflateEmptyLayout(false)
                showCompanyInfo(if (UiUtils.isVisibleCompanyInfo()) TypeShowCompanyInfo.TYPE_SHOW else TypeShowCompanyInfo.TYPE_HIDE)
                showLoginLayout(true)
                enablePtr(false)
                updateSubTabMenu(false, vm.currentSortType)
            }
            MyFavoriteViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                enablePtr()
                // A server-error popup appears only while the user can see the page and
                // ErrorUtils.filterType returns non-null. Its retry runs a full refresh with the
                // placeholder.
                if (isVisibleToUser()) {
                    ErrorUtils.filterType(viewState.errorInfo?.errorCode, viewState.errorInfo?.errorType)?.let {
                        PopupHelper.serverError(childFragmentManager) {
                            refresh()
                        }
                    }
                }
            }
            // Alarm failures are only logged, with the error code and message, and the user sees
            // nothing.
            MyFavoriteViewState.UiState.UI_DATA_ALARM_FAILURE -> {
                enablePtr()
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : MyFavoriteFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message), message)
                }
            }
            MyFavoriteViewState.UiState.UI_POPUP_APP_ALARM_SETTING -> {
                popupAppAlarmSetting(viewState.clickedContentId)
            }
            MyFavoriteViewState.UiState.UI_OPEN_DEVICE_ALARM_SETTING -> {
                openDeviceAlarmSetting(viewState.clickedContentId)
            }
            MyFavoriteViewState.UiState.UI_DATA_BUTTON_LAYER -> {
                // Applied only once the fragment is resumed; see updateSubTabMenu.
                updateSubTabMenu(viewState.isVisibleButtonLayer, viewState.currentSortType)
            }
            MyFavoriteViewState.UiState.UI_DATA_SHOW_COMPANY_INFO -> {
                isDirectSetCompanyInfo = false
                showCompanyInfo(viewState.showCompanyInfoType)
            }
            else -> {}
        }
    }

    /**
     * The list is hidden whenever the login layout is shown. The stub is inflated on the first
     * call even when isShow is false, as every loading state does.
     */
    private fun showLoginLayout(isShow: Boolean) {
        val binding = binding ?: return
        binding.myPageRecyclerView.setVisibility(if (isShow) View.GONE else View.VISIBLE)

        if (viewStubLoginLayoutBinding == null) {
            viewStubLoginLayoutBinding = MypageLoginLayoutBinding.bind(binding.stubLoginLayout.viewStub!!.inflate())
        }
        viewStubLoginLayoutBinding?.let {
            it.root.visibility = if (isShow) View.VISIBLE else View.GONE
            it.loginInfoTextView.setText(EnvR.string.library_tab_favorites_before_login)
            // The listener is set again on every call and opens the login popup with
            // LoginAction.LoginButton.
            it.loginBtnTextView.setOnClickListener{ view ->
                LoginPopupDialogFragment.show(childFragmentManager, LoginAction.LoginButton)
            }
        }
    }

    private fun disableSubTabMenu() {
        // Only the visible page disables the parent's menu, so a refresh on another tab leaves it
        // alone.
        if (isVisibleToUser()) subTabMenuInterface?.disableSubTabMenu(tabPosition)
    }

    /**
     * The update waits until the lifecycle is resumed. The empty CoroutineExceptionHandler
     * discards any exception thrown by the update, and a null sort type falls back to
     * vm.currentSortType.
     */
    private fun updateSubTabMenu(isShow: Boolean, mySortType: MyFavoriteSortType? = null) {
        lifecycle.coroutineScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            lifecycle.whenResumed {
                MyFavoriteFragmentSubTabMenuUpdate(mySortType ?: vm.currentSortType, this@MyFavoriteFragment, isShow).execute()
            }
        }
    }

    override fun clickLeftButton() {
        onSorting()
        // After sorting, an event asks the main content menu to expand.
        EventBus.post(KWEvent.MainContentMenuExpandMenu())
    }

    override fun clickRightButton() {
        onEditMode()
    }

    private fun onSorting() {
        // The log records toggle() of the current sort type, not the current type itself.
        UserEventLog.event(section, page, "sorting_option", UserEventMeta(tapOption = vm.currentSortType.toggle().name.lowercase(), uiLocation = "upper"))
        vm.sendIntent(MyFavoriteIntent.ChangeSortType)
    }

    private fun onEditMode() {
        UserEventLog.event(section, page, "content_edit", UserEventMeta(uiLocation = "upper"))
        // The edit screen reports back through activityResultLauncher; RES_CODE_NEED_UPDATE
        // triggers a reload.
        MyPageEditActivity.startActivityForFavorite(activity, activityResultLauncher)
    }

    /**
     * On confirmation, both notification preferences are turned on and SyncNotification is sent
     * before ClickAlarm, so the alarm tap is retried after the sync request.
     */
    private fun popupAppAlarmSetting(contentId: Long) {
        PopupHelper.checkAppAlarm(childFragmentManager) {
            commonPref.deviceNotification = true
            commonPref.episodeUpdateNotification = true
            vm.sendIntent(MyFavoriteIntent.SyncNotification)
            vm.sendIntent(MyFavoriteIntent.ClickAlarm(contentId))
        }
    }

    private fun openDeviceAlarmSetting(contentId: Long) {
        PopupHelper.checkDeviceAlarm(childFragmentManager) {
            // The action is stored before settings open so that it runs on return. It sends
            // ClickAlarm only if device notifications are now on, otherwise shows a toast, and
            // clears itself so it runs once.
            mOnResumeAction = {
                if (DeviceInfoUtil.isDeviceNotificationOn(context)) {
                    vm.sendIntent(MyFavoriteIntent.ClickAlarm(contentId))
                } else {
                    CustomToastView.showAtMiddle(context, resources.getString(EnvR.string.settings_notifications_device_off))
                }

                mOnResumeAction = null
            }
            // Without a context the settings screen is not opened, but the resume action stays
            // pending.
            context?.let {
                DeviceInfoUtil.openDeviceNotificationSettings(it)
            }
        }
    }

    /**
     * Always stops the spinner; the default re-enables pulling, and UI_NEED_LOGIN passes false.
     */
    private fun enablePtr(isEnabled: Boolean = true) {
        binding?.refreshLayout?.apply {
            isRefreshing = false
            this.isEnabled = isEnabled
        }
    }

    private fun showLoadingView() {
        val vb = binding ?: return
        vb.placeHolder.visibility = View.VISIBLE
        // The footer company info is hidden while the placeholder covers the list.
        mFooterAdapter?.setCompanyInfoVisible(false)
    }

    private fun hideLoadingView() {
        binding?.placeHolder?.visibility = View.GONE
    }

    /**
     * Finds the tapped cell's view holder and animates its background image into the home preview
     * before launching HomeActivity. Nothing happens if the item or its holder cannot be found.
     */
    private fun goHome(viewData: MyFavoriteContentViewData?) {
        val info = viewData as? HomeTransitionInfo ?: return
        val activity = activity ?: return
        val vb = binding ?: return
        val adapter = mAdapter ?: return
        // indexOf returns -1 for an item not in the list, which maps to position 0, the header;
        // that holder fails the type check below, so no transition runs.
        val index = adapter.currentList.indexOf(viewData)
        // the header adapter takes the first position
        val viewDataHolder = vb.myPageRecyclerView.findViewHolderForAdapterPosition(index + 1)

        // A cell scrolled off screen has no holder, so the tap then does nothing.
        if (viewDataHolder is MyFavoriteContentViewHolder) {
            val binding = viewDataHolder.binding as MypageItemContentFavoriteViewBinding
            val scrollableImageView = binding.contentContainerLayout.backgroundImageView

            // The transition needs the host activity's previewContainer; without it nothing
            // starts.
            activity.findViewById<ViewGroup>(R.id.previewContainer)?.let { previewContainer ->
                val mainHeaderGroup = activity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)
                HomeWebtoonTransitionManager.enterTransition(
                    this,
                    info.transitionInfoContentId,
                    previewContainer,
                    info.transitionInfoBackgroundImageUrl,
                    info.transitionInfoBackgroundColor,
                    scrollableImageView,
                    mainHeaderGroup,
                    object :
                        HomeWebtoonTransitionManager.SimpleTransitionListener() {
                        // HomeActivity starts only at the end of the enter transition. If the
                        // fragment has lost its context by then, the transition is force-finished
                        // so the preview does not stay on screen.
                        override fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int) {
                            val context = this@MyFavoriteFragment.context
                            if (context != null) {
                                HomeActivity.startActivity(activityResultLauncher, context, info)
                            } else {
                                HomeWebtoonTransitionManager.enterTransitionForceFinish(
                                    info.transitionInfoContentId,
                                    previewContainer,
                                    mainHeaderGroup)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Shows the company info in either the list footer or the fixed companyInfo view, never both.
     * A null type returns before typeShowCompanyInfo is overwritten.
     */
    internal fun showCompanyInfo(type: TypeShowCompanyInfo?) {
        when(val vb = binding ?: return) {
            is MyFavoriteFragmentBinding -> {
                vb.companyInfo.let {
                    if (type == null) return
                    typeShowCompanyInfo = type
                    when (type) {
                        TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM -> {
                            // For a direct placement, scrollability is measured now. A list taller
                            // than the screen can scroll, so the footer shows the info and the
                            // fixed view hides; a short list uses the fixed view.
                            if (isDirectSetCompanyInfo) {
                                isDirectSetCompanyInfo = false
                                // a scrollable list shows the company info in its footer, otherwise the fixed view shows it
                                val isScrollable = vb.myPageRecyclerView.let { recyclerView ->
                                    recyclerView.canScrollVertically(1)
                                            || recyclerView.canScrollVertically(-1)
                                }
                                mFooterAdapter?.setCompanyInfoVisible(isScrollable)
                                it.root.visibility = if (isScrollable) View.GONE else View.VISIBLE
                            } else {
                                // The fixed view stays hidden; the end of the list-add animation
                                // places the info, or the delayed check a second after resuming.
                                it.root.visibility = View.GONE
                                // The delayed check runs only while the fragment is resumed and
                                // receives the companyInfo binding.
                                lifecycleScope.launchWhenResumed {
                                    MyFavoriteFragmentShowCompanyInfoDelay(it, this@MyFavoriteFragment).execute()
                                }
                            }
                        }
                        // The fixed view shows the info and the footer hides it.
                        TypeShowCompanyInfo.TYPE_SHOW -> {
                            mFooterAdapter?.setCompanyInfoVisible(false)
                            it.root.visibility = View.VISIBLE
                        }
                        else -> {
                            mFooterAdapter?.setCompanyInfoVisible(false)
                            it.root.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * The stub is inflated on the first call even when the layout is to be hidden, as
     * UI_NEED_LOGIN does.
     */
    private fun inflateEmptyLayout(emptyTextShow: Boolean) {
        val binding = binding ?: return
        if (viewStubEmptyLayoutBinding == null) {
            viewStubEmptyLayoutBinding = MypageEmptyLayoutBinding.bind(binding.stubEmptyLayout.viewStub!!.inflate())
        }
        viewStubEmptyLayoutBinding?.let {
            it.root.visibility = if (emptyTextShow) View.VISIBLE else View.GONE
            it.emptyDescriptionTextView.setText(EnvR.string.library_tab_empty)
        }
    }

    /**
     * Created lazily by the Koin viewModel delegate, first when onViewCreated observes its state.
     */
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()
}
