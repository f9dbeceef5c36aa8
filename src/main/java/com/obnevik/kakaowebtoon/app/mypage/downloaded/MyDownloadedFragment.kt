/*
 * Shows the user's downloaded webtoons in a pull-to-refresh list. It turns each view state into
 * list updates, login and empty screens, loading indicators, sub-tab button changes and a
 * company-info block, placed either in the list footer or in a fixed view. Clicks, sorting,
 * refreshes, event-bus events and activity results are sent as MyDownloadedIntent values to vm,
 * and vm.viewState is fed back into render. A cover click made while online first goes through
 * HomePreCheckViewModel, whose callback runs a preview transition into HomeActivity; that
 * activity's result reverses the transition. The content adapter and view-stub bindings belong to
 * one view and are dropped in onDestroyView, while the event-bus subscriptions last for the whole
 * fragment.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyDownloadedFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MypageEmptyLayoutBinding
import com.jalvania.kakaowebtoon.databinding.MypageLoginLayoutBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.main.SubTabMenuChildListener
import com.obnevik.kakaowebtoon.app.main.SubTabMenuInterface
import com.obnevik.kakaowebtoon.app.mypage.FooterAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageDetailActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageEditActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageFragment
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.downloaded.viewholder.MyDownloadedContentViewHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType
import com.obnevik.kakaowebtoon.framework.constants.toggle
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * The sub-tab menu's left and right buttons reach this class through the SubTabMenuChildListener
 * overrides, which map them to sorting and to edit mode.
 */
class MyDownloadedFragment : BaseFlowViewItemFragment<MyDownloadedViewModel, MyDownloadedFragmentBinding>(),
    SubTabMenuChildListener {
    companion object {
        const val TAG = "MyDownloadedFragment"
        /**
         * Key for the sub-tab index that newInstance stores and onCreate reads back into
         * tabPosition.
         */
        const val ARGS_POSITION = "args.position"

        fun newInstance(subPos: Int) = MyDownloadedFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_POSITION, subPos)
            }
        }
    }

    private var mAdapter: MyDownloadedAdapter? = null
    /**
     * This adapter survives onDestroyView, unlike mAdapter, so the same FooterAdapter instance is
     * reattached to each new ConcatAdapter.
     */
    internal var mFooterAdapter: FooterAdapter? = null
    /**
     * Set to true before result-driven reloads and reset to false by render and showCompanyInfo.
     * It decides whether TYPE_SHOW_INNER_LIST_BOTTOM measures the list at once or uses the delayed
     * placement.
     */
    internal var isDirectSetCompanyInfo: Boolean = false
    internal var tabPosition: Int = -1
    /**
     * Holds the last non-null type given to showCompanyInfo; a null argument leaves it unchanged.
     */
    internal var typeShowCompanyInfo: TypeShowCompanyInfo? = null
    internal var subTabMenuInterface: SubTabMenuInterface? = null

    /**
     * These three strings are the section, page and default action name on every UserEventLog call
     * made from this fragment.
     */
    override val section: String = "library"
    override val page: String = "library_download"
    override val actionName: String = "download"

    /**
     * Both stub bindings are cached because a ViewStub can be inflated only once. They are cleared
     * in onDestroyView so that the next view's stubs are inflated afresh.
     */
    private var viewStubLoginLayoutBinding: MypageLoginLayoutBinding? = null
    private var viewStubEmptyLayoutBinding: MypageEmptyLayoutBinding? = null

    /**
     * One launcher serves the detail, edit and home screens, and the result code picks the
     * reaction; any other code is ignored, as is any result arriving while the fragment is
     * detached.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val activity = activity ?: return@registerForActivityResult
        val data = result.data
        // HomeActivity returned, so the entry transition is reversed using the latest and current
        // webtoon ids from the extras. Nothing happens when the activity has no previewContainer.
        if (result.resultCode == HomeActivity.RESULT_CODE && data != null) {
            val previewContainer = activity.findViewById<ViewGroup>(R.id.previewContainer) ?:return@registerForActivityResult
            val latestWebtoon  = data.getStringExtra("key.webtoon.id")
            val currentWebtoon = data.getStringExtra("key.webtoon.current.id")
            val mainHeaderGroup = activity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)
            HomeWebtoonTransitionManager.exitTransition(latestWebtoon, currentWebtoon, previewContainer, mainHeaderGroup)
        } else if (result.resultCode == MyPageFragment.RES_CODE_NEED_UPDATE) {
            isDirectSetCompanyInfo = true
            loadData(false)
        } else if (result.resultCode == MyDownloadedDetailFragment.RESULT_CODE_DOWNLOAD_CHANGED) {
            isDirectSetCompanyInfo = true
            loadData(true)
        }
    }

    /**
     * Kept apart from vm: its view state is observed in onViewCreated and answered through
     * homePreCheckCallback.
     */
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        // Called for an online cover click. The item is sent with the MyPageDownloaded action, and
        // its outcome is handled by observePrecheckViewState, which was given this callback.
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MyPageDownloaded, clickedData))
        }

        // Only MyDownloadedContentViewData gets through; any other Item becomes null, and goHome
        // returns at once.
        override fun homeStart(clickData: Item) {
            goHome(clickData as? MyDownloadedContentViewData)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MyDownloadedFragmentBinding {
        return MyDownloadedFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): MyDownloadedViewModel {
        return getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed in onCreate on the fragment's lifecycleScope, so events keep arriving across
        // view recreation until onDestroy. render and the layout helpers null-check binding for
        // the gaps when there is no view.
        rxBusReceive()
        // getInt returns 0, not -1, when arguments exist but lack the key; -1 remains only when
        // arguments is null.
        tabPosition = arguments?.getInt(ARGS_POSITION) ?: -1
        // Only a parent that implements SubTabMenuInterface is kept; otherwise disableSubTabMenu
        // does nothing.
        subTabMenuInterface = if (parentFragment is SubTabMenuInterface) {
            parentFragment as SubTabMenuInterface
        } else {
            null
        }
    }

    override fun onDestroy() {
        subTabMenuInterface = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.myPageRecyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                setMaxWidthPadding()
                if (mAdapter == null) {
                    mAdapter = MyDownloadedAdapter().apply {
                        // PREVENT_WHEN_EMPTY makes RecyclerView hold back the saved scroll
                        // position until the list has items. mAdapter is null after every
                        // onDestroyView, so each view gets a fresh adapter.
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    }
                }
                if (mFooterAdapter == null) {
                    mFooterAdapter = FooterAdapter()
                }
                // Order matters here. The header takes adapter position 0, so content index i sits
                // at position i + 1, which goHome relies on; for example, the third item (index 2)
                // is found at position 3.
                adapter = ConcatAdapter(
                    MyPageHeaderAdapter(resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height) + StatusBarManager.statusBarHeight),
                    mAdapter!!,
                    mFooterAdapter!!
                )
                itemAnimator = ItemAnimatorHelper.createItemAnimator().apply {
                    setRecyclerView(it.myPageRecyclerView)
                }
            }
            it.refreshLayout.apply {
                isRefreshing = false
                isEnabled = true
                // The 98 dp pull distance is also the indicator's end offset. The indicator starts
                // at the header-plus-subtab height plus the status bar, the same height the header
                // adapter is given.
                val refreshHeight = 98.dpToPx
                val refreshViewOffset = 35f.dpToPx
                distanceToTriggerSync = refreshHeight
                setProgressViewOffset(
                    true,
                    resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height) + StatusBarManager.statusBarHeight,
                    0,
                    refreshHeight,
                    refreshViewOffset
                )
                // false is passed because the refresh spinner already shows progress, so the
                // background loading view stays hidden.
                setOnRefreshListener {
                    isRefreshing = true
                    refresh(false)
                }
            }
        }

        // render receives each view state, with viewLifecycleOwner as the owner.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)

        // This must run after mAdapter is created above; with a null adapter the click holder
        // would simply not be set.
        bindClick()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A forced load is requested on first creation, and also after restoration, since
        // onViewCreated has already set mAdapter by this point.
        if (savedInstanceState == null || mAdapter != null) {
            loadData(true)
        }
    }

    private fun rxBusReceive() {
        // Login, display-mode and reload-download events each send a LoadData intent with its
        // default arguments.
        EventBus.events.filterIsInstance<KWEvent.LoginEvent>()
            .onEach { vm.sendIntent(MyDownloadedIntent.LoadData()) }
            .launchIn(lifecycleScope)

        EventBus.events.filterIsInstance<KWEvent.DisplayModeEvent>()
            .onEach { vm.sendIntent(MyDownloadedIntent.LoadData()) }
            .launchIn(lifecycleScope)

        EventBus.events.filterIsInstance<KWEvent.ReloadMyDownloadEvent>()
            .onEach { vm.sendIntent(MyDownloadedIntent.LoadData()) }
            .launchIn(lifecycleScope)

        // Login results and download-refresh events are cast to their event types and passed to
        // handler objects built with this fragment; RxBusEventHandler gets every event from its
        // flow.
        LoginResultEventFlow(EventBus.events)
            .onEach { LoginResultEventHandler(null, this)(it as KWEvent.LoginResultEvent) }
            .launchIn(lifecycleScope)

        MyDownloadedRefreshFlow(EventBus.events)
            .onEach { MyDownloadedRefreshHandler(null, this)(it as KWEvent.MyDownloadedRefresh) }
            .launchIn(lifecycleScope)

        RxBusEventFlow(EventBus.events)
            .onEach { RxBusEventHandler(null, this).handle(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * showLoadingView defaults to true, so callers that omit it get the background loading view
     * when render sees UI_DATA_LOADING.
     */
    private fun loadData(forceLoad: Boolean, showLoadingView: Boolean = true) {
        vm.sendIntent(MyDownloadedIntent.LoadData(forceLoad, showLoadingView))
    }

    /**
     * Reached from pull-to-refresh and, being internal, from other classes in the module. The
     * footer company info is hidden before the forced reload starts.
     */
    internal fun refresh(showLoadingView: Boolean = true) {
        disableSubTabMenu()
        mFooterAdapter?.setCompanyInfoVisible(false)
        loadData(true, showLoadingView)
    }

    private fun bindClick() {
        mAdapter?.clickHolder = object : MyDownloadedClickHolder {
            // A title click logs and then asks for the episode list directly. The ordinal is
            // 1-based, so position 0 logs "1".
            override fun onContentTitleClick(data: MyDownloadedContentViewData, position: Int) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "episode",
                    meta = UserEventMeta(
                        contentId = data.contentId.toString(),
                        ordinal = (position + 1).toString()
                    )
                )
                vm.sendIntent(MyDownloadedIntent.DetailListOpen(data.contentId))
            }

            override fun onContentImageClick(data: MyDownloadedContentViewData, position: Int) {
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "content",
                    meta = UserEventMeta(
                        contentId = data.contentId.toString(),
                        ordinal = (position + 1).toString()
                    )
                )
                // Without a connection the precheck is skipped and the downloaded detail list
                // opens instead, as a title click does.
                if(NetworkManager.isConnected()) {
                    homePreCheckCallback.tryPrecheck(data)
                } else {
                    vm.sendIntent(MyDownloadedIntent.DetailListOpen(data.contentId))
                }
            }
        }
    }

    /**
     * Records the theme string and the current sort type's name in lower case.
     */
    override fun pageViewEvent() {
        UserEventLog.pageView(
            section = section,
            page = page,
            actionName = actionName,
            meta = UserEventMeta(
                themeType = UiUtils.getAppThemeString(context),
                sortType = vm.currentSortType.name.lowercase()
            )
        )
    }

    override fun pageTrackEvent() {
        // Only a visible fragment sends the track event; otherwise setTrackEventReady(true) is
        // recorded and nothing is logged now.
        if (isVisibleToUser) {
            UserEventLog.trackExtra(
                section = section,
                page = page,
                actionName = actionName,
                meta = UserEventMeta(
                    themeType = UiUtils.getAppThemeString(context),
                    sortType = vm.currentSortType.name.lowercase()
                )
            )
        } else {
            setTrackEventReady(true)
        }
    }

    /**
     * Single entry point for all view states. A null state is ignored, and UiState values not
     * listed fall to the empty else branch.
     */
    internal fun render(viewState: MyDownloadedViewState?) {
        viewState ?: return

        when (viewState.uiState) {
            MyDownloadedViewState.UiState.UI_DATA_CHANGED -> {
                // Null or empty data shows the empty-text layout. The list is then tracked, the
                // loader hidden and pull-to-refresh turned back on.
                mAdapter?.submitList(viewState.data)
                inflateEmptyLayout(viewState.data.isNullOrEmpty())
                pageTrackEvent()
                hideLoadingView()
                enablePtr()
            }
            MyDownloadedViewState.UiState.UI_DATA_SHOW_COMPANY_INFO -> {
                // The flag is cleared first, so for TYPE_SHOW_INNER_LIST_BOTTOM showCompanyInfo
                // always takes its delayed path from here rather than measuring the list at once.
                isDirectSetCompanyInfo = false
                showCompanyInfo(viewState.showCompanyInfoType)
            }
            MyDownloadedViewState.UiState.UI_DATA_BUTTON_LAYER -> {
                updateSubTabMenu(isShow = viewState.isVisibleButtonLayer, myDownloadSortType = viewState.currentSortType)
            }
            MyDownloadedViewState.UiState.UI_DATA_LOADING -> {
                // Pull-to-refresh loads pass false here, so only the spinner shows. The login
                // layout is hidden in any case, and a null list is submitted with
                // fromUiPerformance true.
                if(viewState.showLoadingView) {
                    showLoadingView()
                }
                showLoginLayout(false)
                mAdapter?.submitListControl(null, fromUiPerformance = true)
            }
            MyDownloadedViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // On failure only the refresh control is reset; the loading view and the list are
                // left as they were.
                enablePtr()
            }
            MyDownloadedViewState.UiState.UI_NEED_LOGIN -> {
                hideLoadingView()
                inflateEmptyLayout(false)
                // Logged-out users see the company info either in the fixed view or not at all,
                // never in the footer, since TYPE_SHOW_INNER_LIST_BOTTOM is not chosen here.
                showCompanyInfo(if (UiUtils.isVisibleCompanyInfo()) TypeShowCompanyInfo.TYPE_SHOW else TypeShowCompanyInfo.TYPE_HIDE)
                showLoginLayout(true)
                // While login is required, pull-to-refresh is turned off and the sub-tab buttons
                // are hidden, using the current sort type.
                enablePtr(isEnabled = false)
                updateSubTabMenu(isShow = false, myDownloadSortType = vm.currentSortType)
            }
            MyDownloadedViewState.UiState.UI_DATA_OTHER_LANGUAGE -> {
                val language = viewState.clickedData?.language
                ToastHelper.otherLanguage(context, language)
            }
            MyDownloadedViewState.UiState.UI_DATA_DETAIL_LIST_OPEN -> {
                viewState.clickedData?.let {
                    // Opened through the shared launcher, so a RESULT_CODE_DOWNLOAD_CHANGED result
                    // reaches the handler above and forces a reload. A null clickedData opens
                    // nothing.
                    MyPageDetailActivity.startActivityForDownload(
                        activity,
                        it.contentId,
                        it.contentTitle,
                        activityResultLauncher
                    )
                }
            }
            MyDownloadedViewState.UiState.UI_DATA_CHANGED_SORT_UPDATE -> {
                // Unlike UI_DATA_CHANGED, this leaves the empty layout and pull-to-refresh
                // untouched. A page view is logged again so the new sort type is recorded, and the
                // toast is the download one for DOWNLOAD and the storage one for any other type.
                hideLoadingView()
                mAdapter?.submitList(viewState.data)
                pageViewEvent()
                pageTrackEvent()
                CustomToastView.showAtMiddle(context, if (viewState.currentSortType == MyDownloadSortType.DOWNLOAD) EnvR.string.library_tab_recent_sort_download_toast else EnvR.string.library_tab_recent_sort_storage_toast)
            }
            else -> {}
        }

    }

    /**
     * The login layout and the list never show together: whichever one is VISIBLE, the other is
     * GONE.
     */
    private fun showLoginLayout(isShow: Boolean) {
        binding?.let {
            it.myPageRecyclerView.visibility = if (isShow) View.GONE else View.VISIBLE

            // try viewStub for Login layout
            if (viewStubLoginLayoutBinding == null) {
                // The stub is inflated on the first call even when isShow is false, because its
                // binding is needed to hide it.
                viewStubLoginLayoutBinding =
                    MypageLoginLayoutBinding.bind(it.stubLoginLayout.viewStub.inflate())
            }

            // Login comments, Login button
            viewStubLoginLayoutBinding?.let { bindingLogin ->
                bindingLogin.root.visibility = if (isShow) View.VISIBLE else View.GONE
                bindingLogin.loginInfoTextView.setText(EnvR.string.library_tab_download_before_login)
                // The listener is set again on every call, and the popup is shown on the child
                // fragment manager.
                bindingLogin.loginBtnTextView.setOnClickListener {
                    LoginPopupDialogFragment.show(
                        childFragmentManager,
                        LoginAction.LoginButton
                    )
                }
            }
        }
    }

    private fun disableSubTabMenu() {
        // Acts only while the fragment is visible, so a reload in a hidden tab leaves the parent's
        // menu as it is.
        if (isVisibleToUser()) {
            subTabMenuInterface?.disableSubTabMenu(tabPosition)
        }
    }

    private fun updateSubTabMenu(isShow: Boolean, myDownloadSortType: MyDownloadSortType? = null) {
        // Runs in the lifecycle's coroutine scope with an empty exception handler, so any
        // exception thrown while running SubTabMenuResume is dropped without a trace.
        lifecycle.coroutineScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            with(SubTabMenuResume(lifecycle, myDownloadSortType, this@MyDownloadedFragment, isShow)) { invoke() }
        }
    }

    override fun clickLeftButton() {
        // The sort change is requested first, and then a MainContentMenuExpandMenu event is posted
        // on the bus.
        onSorting()
        EventBus.post(KWEvent.MainContentMenuExpandMenu())
    }

    override fun clickRightButton() {
        onEditMode()
    }

    /**
     * A null type changes nothing. Every other type puts the info in the list footer, in the fixed
     * companyInfo view or nowhere, and no branch leaves both visible.
     */
    internal fun showCompanyInfo(type: TypeShowCompanyInfo?) {
        binding?.let {
            if (type == null) {
                return
            }

            typeShowCompanyInfo = type
            when (type) {
                TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM -> {
                    if (isDirectSetCompanyInfo) {
                        isDirectSetCompanyInfo = false
                        // If the list can scroll in either direction, its rows overflow the
                        // RecyclerView, so the info goes in the footer after the last row;
                        // otherwise the fixed view shows it. For example, three short rows that
                        // fit give false for both directions, so the fixed view is used.
                        val showCompanyInfo = it.myPageRecyclerView.canScrollVertically(1) || it.myPageRecyclerView.canScrollVertically(-1)
                        mFooterAdapter?.setCompanyInfoVisible(showCompanyInfo)
                        it.companyInfo.root.visibility = if (showCompanyInfo) View.GONE else View.VISIBLE
                    } else {
                        it.companyInfo.apply {
                            // make default for updating
                            root.visibility = View.GONE
                            // The end of the list-add animation places the info; once resumed,
                            // the delayed check places it if nothing has a second later.
                            lifecycleScope.launchWhenResumed {
                                CompanyInfoDelayCheck(this@apply, this@MyDownloadedFragment).execute()
                            }
                        }
                    }
                }
                // TYPE_SHOW always uses the fixed view and turns the footer copy off.
                TypeShowCompanyInfo.TYPE_SHOW -> {
                    mFooterAdapter?.setCompanyInfoVisible(false)
                    it.companyInfo.root.visibility = View.VISIBLE
                }
                else -> {
                    // Any other type hides both the footer copy and the fixed view.
                    mFooterAdapter?.setCompanyInfoVisible(false)
                    it.companyInfo.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The stub is inflated on the first call even when emptyTextShow is false, so later calls only
     * toggle visibility and reset the text.
     */
    private fun inflateEmptyLayout(emptyTextShow: Boolean) {
        binding?.let {
            // try viewStub for Empty layout
            if (viewStubEmptyLayoutBinding == null) {
                viewStubEmptyLayoutBinding =
                    MypageEmptyLayoutBinding.bind(it.stubEmptyLayout.viewStub.inflate())
            }

            // Empty comments
            viewStubEmptyLayoutBinding?.let { bindingEmpty ->
                bindingEmpty.root.visibility = if (emptyTextShow) View.VISIBLE else View.GONE
                bindingEmpty.emptyDescriptionTextView.setText(EnvR.string.library_tab_download_empty)
            }
        }
    }

    /**
     * The logged sort type is currentSortType.toggle(), computed before ChangeSortType is sent.
     */
    private fun onSorting() {
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "sorting_option",
            meta = UserEventMeta(
                sortType = vm.currentSortType.toggle().name.lowercase(),
                location = "upper"
            )
        )

        vm.sendIntent(MyDownloadedIntent.ChangeSortType)
    }

    private fun onEditMode() {
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "content_edit",
            meta = UserEventMeta(
                location = "upper"
            )
        )

        // The edit screen uses the same launcher, so its result codes go through the same handler
        // block as the detail and home screens.
        MyPageEditActivity.startActivityForDownload(
            activity,
            activityResultLauncher
        )
    }

    /**
     * The spinner is always stopped; isEnabled is false only in the UI_NEED_LOGIN branch.
     */
    private fun enablePtr(isEnabled: Boolean = true) {
        binding?.let {
            it.refreshLayout.isRefreshing = false
            it.refreshLayout.isEnabled = isEnabled
        }
    }

    private fun showLoadingView() {
        binding?.let {
            it.backgroundLoadingView.visibility = View.VISIBLE
            // Showing the loader also hides the footer company info, so showCompanyInfo has to
            // place it again after the load.
            mFooterAdapter?.setCompanyInfoVisible(false)
        }
    }

    private fun hideLoadingView() {
        binding?.let {
            it.backgroundLoadingView.visibility = View.GONE
        }
    }

    /**
     * mAdapter and the stub bindings belong to the destroyed view and are cleared. mFooterAdapter
     * and the bus subscriptions stay until the fragment itself is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
        viewStubLoginLayoutBinding = null
        viewStubEmptyLayoutBinding = null
    }

    /**
     * Each guard returns silently: for data without transition info, a detached fragment, no view
     * or no adapter.
     */
    private fun goHome(viewData: MyDownloadedContentViewData?) {
        val transitionInfo = viewData as? HomeTransitionInfo ?: return
        val activity = activity ?: return
        val binding = binding ?: return
        val adapter: MyDownloadedAdapter = mAdapter ?: return
        val indexAt = adapter.currentList.indexOf(viewData)
        // The +1 skips the header. An item missing from the list gives indexOf -1, which maps to
        // position 0, and a row scrolled out of view gives a null holder, so no transition starts.
        val holder = binding.myPageRecyclerView.findViewHolderForAdapterPosition(indexAt + 1)
        if (holder is MyDownloadedContentViewHolder) {
            val imageContentView = holder.binding.backgroundImageView
            val previewContainer = activity.findViewById<ViewGroup>(R.id.previewContainer) ?: return
            val mainHeaderGroup = activity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)
            // The row's background image is where the transition starts, and HomeActivity is
            // started only once the enter transition ends.
            HomeWebtoonTransitionManager.enterTransition(this,
                transitionInfo.transitionInfoContentId,
                previewContainer,
                transitionInfo.transitionInfoBackgroundImageUrl,
                transitionInfo.transitionInfoBackgroundColor,
                imageContentView,
                mainHeaderGroup,
                object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                    override fun onEnterTransitionEnd(
                        contentId: String,
                        previewImageUrl: String?,
                        previewBgColor: Int
                    ) {
                        // If the fragment lost its context during the animation, the transition is
                        // forced to finish instead of starting HomeActivity.
                        context?.let {
                            HomeActivity.startActivity(activityResultLauncher, it, transitionInfo)
                        } ?: run {
                            HomeWebtoonTransitionManager.enterTransitionForceFinish(
                                transitionInfo.transitionInfoContentId,
                                previewContainer,
                                mainHeaderGroup)
                        }
                    }
                }
            )
        }
    }

    override fun isUseSubTabMenu(): Boolean {
        return true
    }
}
