/*
 * The fragment shows the user's purchased content as a pull-to-refresh grid and drives it through
 * an intent and view-state view model. onViewCreated builds one RecyclerView from a header
 * adapter, the content adapter and a footer adapter joined in a ConcatAdapter. Paging, refresh,
 * sorting, edit and login events each end as an intent sent to the view model, and render maps
 * each returned UiState onto the list, the placeholder, the empty and login stubs, the company
 * info block and the sub-tab menu. Image clicks pass through the home pre-check view model before
 * goHome runs a shared transition into the home activity. Results from activities started here
 * either run the exit transition or force a reload without animation.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ExGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyPurchasedFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MypageEmptyLayoutBinding
import com.jalvania.kakaowebtoon.databinding.MypageItemContentPurchasedViewBinding
import com.jalvania.kakaowebtoon.databinding.MypageLoginLayoutBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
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
import com.obnevik.kakaowebtoon.app.mypage.purchased.viewholder.MyPurchasedContentViewHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.app.util.ItemDecorationHelper
import com.obnevik.kakaowebtoon.app.util.SizeUtils
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.constants.toggle
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.getSafeContentId
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewState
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
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * Implementing SubTabMenuChildListener lets the parent's sub-tab menu route its left button (sort)
 * and right button (edit) here. section and page go into each UserEventLog call below, while
 * actionName is used only by the page view and track events.
 */
class MyPurchasedFragment : BaseFlowViewItemFragment<MyPurchasedViewModel, MyPurchasedFragmentBinding>(), SubTabMenuChildListener {
    override val section: String
        get() = "library"
    override val page: String
        get() = "library_purchased"
    override val actionName: String
        get() = "purchased"

    /**
     * Bindings for the empty and login view stubs. Each is inflated on first use and set to null
     * in onDestroyView, so the next call inflates the stub again from the new view's binding.
     */
    private var viewStubEmptyLayoutBinding: MypageEmptyLayoutBinding? = null
    private var viewStubLoginLayoutBinding: MypageLoginLayoutBinding? = null

    /**
     * Starts at 3 and is replaced in onViewCreated from resources. The layout manager, item
     * decoration, paging listener and placeholder all share this value.
     */
    private var mSpanCount = 3
    /**
     * Set to the last mode applied by showCompanyInfo, and stays null until a non-null type is
     * applied.
     */
    internal var typeShowCompanyInfo : TypeShowCompanyInfo? = null
    /**
     * Becomes true after the first list is submitted and is saved in instance state, so a restored
     * fragment asks for a non-forced load instead of a forced one.
     */
    private var isDataLoaded = false


    /**
     * Kept so that login, update and delete events can call reset on the paging listener before
     * the list is loaded again.
     */
    private var moreLoadingListener: NewMoreLoadingListener? = null
    /**
     * Content adapter, which is nulled in onDestroyView and rebuilt for each new RecyclerView. The
     * footer adapter below is never nulled here, so it is reused across views.
     */
    private var mAdapter: MyPurchasedAdapter? = null
    internal var mFooterAdapter: FooterAdapter? = null
    internal var needRefresh = false
    /**
     * render clears this flag just before it applies UI_DATA_SHOW_COMPANY_INFO, so that state
     * takes the deferred branch of showCompanyInfo.
     */
    internal var isDirectSetCompanyInfo = false
    /**
     * Parent fragment cast in onCreate. It is null if the parent does not implement
     * SubTabMenuInterface, and it is cleared in onDestroy.
     */
    internal var subTabMenuInterface: SubTabMenuInterface? = null
    /**
     * Index passed to the parent when the sub-tab menu is disabled; it is -1 when the arguments
     * lack a position.
     */
    internal var tabPosition = -1

    /**
     * Separate view model for the pre-check that runs before content is opened from an image
     * click. Its states are delivered to homePreCheckCallback.
     */
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MyPurchasedFragmentBinding {
        return MyPurchasedFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): MyPurchasedViewModel {
        return getViewModel<MyPurchasedViewModel>()
    }

    /**
     * The event bus subscriptions are started here rather than per view. Because they are bound to
     * the fragment's lifecycleScope, each instance subscribes once and stops when the fragment is
     * destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxBusReceive()
        tabPosition = arguments?.getInt(ARGS_POSITION) ?: -1
        subTabMenuInterface = parentFragment as? SubTabMenuInterface
    }

    override fun onDestroy() {
        subTabMenuInterface = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rest of the setup needs the view binding, so it is skipped when there is none.
        val binding = binding ?: return

        mSpanCount = resources.getInteger(EnvR.integer.main_big_grid_list_column_count)
        val maxDisplayWidth = SizeUtils.getContentMaxWidth(context, EnvR.dimen.main_content_max_width)
        val marginHorizontal = SizeUtils.getPaddingHorizontal(context, EnvR.dimen.main_banner_horizontal_margin)
        val dividerWidth = SizeUtils.getDividerHalfWidth(context, EnvR.dimen.main_content_divider_half_width)

        val headerHeight = resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height)
        val statusBarHeight = StatusBarManager.getStatusBarHeight()
        // The header adapter, placeholder and refresh spinner share this top padding. For example,
        // a 100px header-plus-subtab height and a 60px status bar give 160px.
        val topPadding = headerHeight + statusBarHeight

        binding.myPageRecyclerView.also { recyclerView ->
            recyclerView.setHasFixedSize(true)

            val gridLayoutManager = ExGridLayoutManager(recyclerView.context, mSpanCount).apply {
                maxWidth = maxDisplayWidth
                contentMaxWidthPadding = marginHorizontal
                // The header, the last concat item and every cell while the content list is empty
                // fill the whole row; content cells take one column each.
                spanSizeLookup = object : ExGridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (position == 0) return spanCount
                        // With no content, only the header and footer remain, so both span the
                        // full row.
                        if (mAdapter?.itemCount == 0) return spanCount
                        // Worked example with 3 columns and 7 content items: the concat count is
                        // 9, positions 0 and 8 span 3 columns, and positions 1 to 7 span 1 column
                        // each.
                        return if (position + 1 == recyclerView.adapter?.itemCount) spanCount else 1
                    }
                }
            }

            recyclerView.layoutManager = gridLayoutManager

            // Adapters are created only when absent. The footer adapter survives view recreation,
            // while mAdapter takes this RecyclerView in its constructor and is rebuilt after
            // onDestroyView.
            if (mAdapter == null) {
                mAdapter = MyPurchasedAdapter(recyclerView)
                    .also { it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY }
            }
            if (mFooterAdapter == null) {
                mFooterAdapter = FooterAdapter()
            }

            val headerAdapter = MyPageHeaderAdapter(topPadding)
            // A new header adapter is built for each view with the current top padding. The order
            // header, content, footer sets the concat positions that the span lookup, the
            // decoration and goHome's +1 offset depend on.
            recyclerView.adapter = ConcatAdapter(headerAdapter, mAdapter!!, mFooterAdapter!!)

            ItemAnimatorHelper.createItemAnimator().apply {
                setRecyclerView(recyclerView)
                recyclerView.itemAnimator = this
            }
            // The predicate returns true only for concat position 0, the header.
            recyclerView.addItemDecoration(ItemDecorationHelper.getExGridLayoutManagerItemDecoration(maxDisplayWidth, marginHorizontal, mSpanCount, dividerWidth) {
                return@getExGridLayoutManagerItemDecoration it == 0
            })
            // onMoreLoad posts to the main looper before sending LoadMoreData(true), so the intent
            // goes out on a later main-thread message rather than inside the listener's own
            // callback.
            moreLoadingListener = recyclerView.setNewMoreLoadingListener(mSpanCount, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    Handler(Looper.getMainLooper()).post {
                        vm.sendIntent(MyPurchasedIntent.LoadMoreData(true))
                    }
                }
            })
        }

        // The placeholder grid is given the same column count and top padding as the real list, so
        // the two line up.
        binding.placeHolder.init(mSpanCount, topPadding.toFloat())

        binding.refreshLayout.apply {
            isRefreshing = false
            isEnabled = true
            // A pull of 98dp triggers a refresh. This distance and the 35dp slingshot are passed
            // to the progress offset together with the header-plus-status-bar start height.
            val offsetToTriggerSync = 98.dpToPx
            val defaultSlingshotDistance = 35.0f.dpToPx
            setDistanceToTriggerSync(offsetToTriggerSync)
            setProgressViewOffset(true, resources.getDimensionPixelSize(EnvR.dimen.main_header_height_and_subtab_menu_height) + StatusBarManager.getStatusBarHeight(), 0, offsetToTriggerSync, defaultSlingshotDistance)
            // Pull-to-refresh reloads with showLoadingView false because the spinner is already
            // showing. enablePtr in render clears isRefreshing when data, a failure or the login
            // state arrives.
            setOnRefreshListener {
                isRefreshing = true
                refresh(false)
            }
        }

        // The state is observed with the view lifecycle owner, so rendering stops when the view is
        // destroyed and resumes against the next view.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)

        // bindClick sets the click holder on mAdapter, so it must run after the adapter is created
        // above.
        bindClick()
    }

    /**
     * Runs after onViewCreated for every view. Without saved state, isDataLoaded keeps its
     * in-memory value: on first show it is false, which forces the load, and on return from the
     * back stack it is true, which asks for a non-forced load.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            // A null adapter means onViewCreated returned early for lack of a binding, so nothing
            // is loaded.
            if (mAdapter == null) return
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
        }

        loadData(forceLoad = !isDataLoaded)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onStart() {
        super.onStart()
        // Update, delete and refresh events only set this flag. The reload runs once, on the next
        // start, and the flag is cleared first so it does not repeat.
        if (needRefresh) {
            needRefresh = false
            refresh()
        }
    }

    /**
     * Only view-bound references are dropped here. mFooterAdapter, the paging listener and the
     * event subscriptions belong to the fragment and stay.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
        viewStubEmptyLayoutBinding = null
        viewStubLoginLayoutBinding = null
    }

    /**
     * The flows run in the fragment's lifecycleScope, so events can arrive while no view exists.
     * The handlers below change only flags, the paging listener and the view model, and any render
     * from the view model waits for a view lifecycle.
     */
    private fun rxBusReceive() {
        // 로그인시
        EventBus.events
                .filterIsInstance<KWEvent.LoginResultEvent>()
                .onEach { event ->
                    when (event.loginResult) {
                        // Login or logout changes which purchases exist, so paging is reset and a
                        // forced load is sent at once. The placeholder shows only if the page is
                        // visible, and the track event is marked ready again.
                        LoginResultEventType.LOGIN_SUCCESS, LoginResultEventType.LOGOUT_SUCCESS -> {
                            moreLoadingListener?.reset()
                            loadData(true, showLoadingView = isVisibleToUser())
                            setTrackEventReady(true)
                        }
                        // Cancelled or failed logins, and any other result, leave the list
                        // unchanged.
                        LoginResultEventType.LOGIN_CANCEL, LoginResultEventType.LOGIN_FAILURE -> Unit
                        else -> Unit
                    }
                }
                .launchIn(lifecycleScope)

        // 업데이트됐을 때
        EventBus.events
                .filterIsInstance<KWEvent.MyPageContentUpdate>()
                .onEach {
                    moreLoadingListener?.reset()
                    needRefresh = true
                }
                .launchIn(lifecycleScope)

        // 삭제됐을 때
        EventBus.events
                .filterIsInstance<KWEvent.MyPageContentDelete>()
                .onEach {
                    moreLoadingListener?.reset()
                    needRefresh = true
                }
                .launchIn(lifecycleScope)

        // Refresh events are passed to RxBusRefreshEventHandler, with this fragment as its target.
        RxBusRefreshEventFlow(EventBus.events)
                .onEach { RxBusRefreshEventHandler(null, this).onEvent(it) }
                .launchIn(lifecycleScope)

        // List-add animation end events are passed to handleListAddAnimationEnd, with null as the
        // second argument.
        RxBusReceiveFlow(EventBus.events)
                .onEach { handleListAddAnimationEnd(it, null) }
                .launchIn(lifecycleScope)
    }

    /**
     * Every load path ends in one LoadData intent. With the defaults, a plain call animates the
     * list and shows the placeholder.
     */
    private fun loadData(forceLoad: Boolean, useAnimation: Boolean = true, showLoadingView: Boolean = true) {
        vm.sendIntent(MyPurchasedIntent.LoadData(forceLoad, useAnimation, showLoadingView))
    }

    /**
     * Disables the sub-tab menu if this tab is visible and hides the footer company info before
     * forcing an animated reload. showLoadingView defaults to true, and pull-to-refresh passes
     * false.
     */
    internal fun refresh(showLoadingView: Boolean = true) {
        disableSubTabMenu()
        mFooterAdapter?.setCompanyInfoVisible(false)
        loadData(true, true, showLoadingView)
    }

    private fun bindClick() {
        // A title click opens the episode list through the DetailListOpen intent. An image click
        // goes through the pre-check before any transition.
        mAdapter?.clickHolder = object : MyPurchasedClickHolder {
            override fun onContentTitleClick(data: MyPurchasedContentViewData) {
                val safeAdapter = mAdapter ?: return
                // component_position is 1-based, so the first item logs 1. An item missing from
                // the current list gives an indexOf of -1, which is logged as 0.
                val safeParentPos = safeAdapter.currentList.indexOf(data).plus(1)
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "episode",
                    meta = UserEventMeta(content_id = data.getSafeContentId().toString(), component_position = safeParentPos.toString())
                )
                vm.sendIntent(MyPurchasedIntent.DetailListOpen(data.getSafeContentId()))
            }

            override fun onContentImageClick(data: MyPurchasedContentViewData) {
                val safeAdapter = mAdapter ?: return
                val safeParentPos = safeAdapter.currentList.indexOf(data).plus(1)
                UserEventLog.event(
                    section = section,
                    page = page,
                    actionName = "content",
                    meta = UserEventMeta(content_id = data.getSafeContentId().toString(), component_position = safeParentPos.toString())
                )
                // The pre-check view model decides the outcome. A later homeStart on the same
                // callback leads to goHome.
                homePreCheckCallback.tryPrecheck(data)
            }
        }
    }

    /**
     * Logs the page view with the app theme and the current sort enum's name in lowercase, then
     * calls checkTrackEventReady.
     */
    override fun pageViewEvent() {
        val safeAppTheme = UiUtils.getAppThemeString(context)
        val safeSortingOption = vm.currentSortType.name.lowercase()
        UserEventLog.pageView(
            section = section,
            page = page,
            actionName = actionName,
            meta = UserEventMeta(
                application_theme = safeAppTheme,
                sorting_option = safeSortingOption
            )
        )
        checkTrackEventReady()
    }

    /**
     * The extra track event is sent only while the page is visible; otherwise only the ready flag
     * is set. adapterSubmitList calls this after each submit, and the sort update path calls it
     * too.
     */
    override fun pageTrackEvent() {
        if (isVisibleToUser) {
            val safeAppTheme = UiUtils.getAppThemeString(context)
            val safeSortingOption = vm.currentSortType.name.lowercase()
            UserEventLog.trackExtra(
                section = section,
                page = page,
                actionName = actionName,
                meta = UserEventMeta(
                    application_theme = safeAppTheme,
                    sorting_option = safeSortingOption
                )
            )
        } else {
            setTrackEventReady(true)
        }
    }

    /**
     * States that arrive without a binding are dropped, and any UiState not listed below has no
     * effect.
     */
    internal fun render(viewState: MyPurchasedViewState?) {
        viewState ?: return
        binding ?: return
        when (viewState.uiState) {
            MyPurchasedViewState.UiState.UI_DATA_CHANGED -> {
                adapterSubmitList(viewState)
                // The empty stub is inflated in either case; its message is visible only when the
                // new data is null or empty.
                inflateEmptyLayout(viewState.data.isNullOrEmpty())
                hideLoadingView()
                enablePtr()
            }
            MyPurchasedViewState.UiState.UI_DATA_SHOW_COMPANY_INFO -> {
                isDirectSetCompanyInfo = false
                showCompanyInfo(viewState.showCompanyInfoType)
            }
            // Shows or hides the sub-tab buttons and labels the sort button with the current
            // sort's display name.
            MyPurchasedViewState.UiState.UI_DATA_BUTTON_LAYER -> updateSubTabMenu(viewState.isVisibleButtonLayer, viewState.currentSortType?.displayName)
            MyPurchasedViewState.UiState.UI_DATA_LOADING -> {
                // When the state's showLoadingView is false, as pull-to-refresh requests, the
                // placeholder stays hidden under the spinner.
                if (viewState.showLoadingView) {
                    showLoadingView()
                }
                // Every load hides the login layout, which also makes the list visible again.
                showLoginLayout(false)
            }
            MyPurchasedViewState.UiState.UI_DATA_MORE_LOADING -> mFooterAdapter?.getMoreLoadingView()?.showLoading()
            MyPurchasedViewState.UiState.UI_DATA_MORE_CHANGED -> {
                adapterSubmitList(viewState)
                mFooterAdapter?.getMoreLoadingView()?.hideLoading()
            }
            // A failed page load only hides the footer spinner; the rows already shown stay.
            MyPurchasedViewState.UiState.UI_DATA_MORE_LOAD_FAILURE -> mFooterAdapter?.getMoreLoadingView()?.hideLoading()
            MyPurchasedViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                enablePtr()
                viewState.errorInfo?.also { errorInfo ->
                    val errorMessage = "UiDataLoadFailureException : MyPurchasedFragment : errorCode=${errorInfo.errorCode} / errorMessage=${errorInfo.errorMessage}"
                    Logger.e(UiDataLoadFailureException(errorMessage), errorMessage)
                }
            }
            // In the signed-out state the list is replaced by the login stub, and the empty text
            // and placeholder are hidden. Company info follows the global visibility setting,
            // pull-to-refresh is disabled, and the sub-tab buttons are hidden with the default
            // sort title.
            MyPurchasedViewState.UiState.UI_NEED_LOGIN -> {
                hideLoadingView()
                inflateEmptyLayout(false)
                showCompanyInfo(if (UiUtils.isVisibleCompanyInfo()) TypeShowCompanyInfo.TYPE_SHOW else TypeShowCompanyInfo.TYPE_HIDE)
                showLoginLayout(true)
                enablePtr(false)
                updateSubTabMenu(false, getString(EnvR.string.library_tab_possessed_sort_possessed))
            }
            MyPurchasedViewState.UiState.UI_DATA_OTHER_LANGUAGE -> {
                // language is null when there is no clicked data, and it is passed to the toast
                // helper as it is.
                viewState.clickedData?.language.also { language ->
                    ToastHelper.otherLanguage(context, language)
                }
            }
            // The detail screen is opened through activityResultLauncher, so its result code can
            // trigger the reload in the launcher callback.
            MyPurchasedViewState.UiState.UI_DATA_DETAIL_LIST_OPEN -> viewState.clickedData?.also { clickedData ->
                MyPageDetailActivity.startActivityForPurchase(context, clickedData.contentId, clickedData.contentTitle, activityResultLauncher)
            }
            // A sort change submits the list with submitList and logs the page view and track
            // events again so they carry the new sort. It then toasts the sort's message.
            MyPurchasedViewState.UiState.UI_DATA_CHANGED_SORT_UPDATE -> {
                hideLoadingView()
                mAdapter?.submitList(viewState.data)
                pageViewEvent()
                pageTrackEvent()
                CustomToastView.showAtMiddle(context, viewState.currentSortType?.message)
            }
            MyPurchasedViewState.UiState.UI_DATA_CLEAR_LOADING -> {
                if (viewState.showLoadingView) {
                    showLoadingView()
                }
                showLoginLayout(false)
                // Clears the list with submitListControl and the same true flag that
                // adapterSubmitList uses when animation is off.
                mAdapter?.submitListControl(null, true)
            }
            else -> {}
        }
    }

    /**
     * useAnimation chooses between submitList and submitListControl(data, true). For example, the
     * reload after RES_CODE_NEED_UPDATE asks for useAnimation false. isDataLoaded flips to true
     * only once, and every submit sends a track event.
     */
    private fun adapterSubmitList(viewState: MyPurchasedViewState) {
        mAdapter?.also { adapter ->
            if (viewState.useAnimation) {
                adapter.submitList(viewState.data)
            } else {
                adapter.submitListControl(viewState.data, true)
            }
            if (!isDataLoaded) {
                isDataLoaded = true
            }
            pageTrackEvent()
        }
    }

    /**
     * If the binding or the type is null, nothing changes, typeShowCompanyInfo included. The info
     * appears either in the footer adapter after the last item or in the fixed companyInfo view.
     * Every branch except the deferred one leaves at most one of the two visible.
     */
    internal fun showCompanyInfo(type: TypeShowCompanyInfo?) {
        val binding = binding ?: return
        val safeType = type ?: return
        this@MyPurchasedFragment.typeShowCompanyInfo = safeType
        val companyInfo = binding.companyInfo
        when(safeType) {
            TypeShowCompanyInfo.TYPE_SHOW_INNER_LIST_BOTTOM -> {
                // Direct path, armed by result code 7000, a refresh or the list-add animation's
                // end: measure scrollability now. Otherwise hide it and check later.
                if(isDirectSetCompanyInfo) {
                    isDirectSetCompanyInfo = false
                    // Being able to scroll either way means the content overflows, so the info
                    // goes in the footer. A list that fits on screen keeps the fixed view; for
                    // example, three cells on a tall screen cannot scroll, so the footer is hidden
                    // and the fixed view shown.
                    val canScrollVertical = binding.myPageRecyclerView.let { it.canScrollVertically(1) || it.canScrollVertically(-1) }
                    mFooterAdapter?.setCompanyInfoVisible(canScrollVertical)
                    companyInfo.root.visibility = if(canScrollVertical) View.GONE else View.VISIBLE
                } else {
                    companyInfo.root.visibility = View.GONE
                    // The end of the list-add animation places the info; once resumed, the
                    // delayed check places it if nothing has a second later.
                    lifecycleScope.launchWhenResumed {
                        checkCompanyInfoDelayed(companyInfo)
                    }
                }
            }
            // TYPE_SHOW uses only the fixed view and hides the footer copy.
            TypeShowCompanyInfo.TYPE_SHOW -> {
                mFooterAdapter?.setCompanyInfoVisible(false)
                companyInfo.root.visibility = View.VISIBLE
            }
            else -> {
                mFooterAdapter?.setCompanyInfoVisible(false)
                companyInfo.root.visibility = View.GONE
            }
        }
    }
    
    /**
     * The stub is inflated even when the message is being hidden, because its binding is needed to
     * toggle it. The message text is set again on every call.
     */
    private fun inflateEmptyLayout(emptyTextShow: Boolean) {
        val binding = binding ?: return
        if (viewStubEmptyLayoutBinding == null) {
            viewStubEmptyLayoutBinding = MypageEmptyLayoutBinding.bind(binding.stubEmptyLayout.viewStub.inflate())
        }

        viewStubEmptyLayoutBinding?.apply {
            root.visibility = if (emptyTextShow) View.VISIBLE else View.GONE
            emptyDescriptionTextView.setText(EnvR.string.library_tab_possessed_unavailable_series)
        }
    }

    /**
     * The list and the login layout are shown one at a time. The login button's listener is set
     * again on each call and opens the login popup in the child fragment manager.
     */
    private fun showLoginLayout(isShow: Boolean) {
        val binding = binding ?: return
        binding.myPageRecyclerView.visibility = if (isShow) View.GONE else View.VISIBLE
        
        if (viewStubLoginLayoutBinding == null) {
            viewStubLoginLayoutBinding = MypageLoginLayoutBinding.bind(binding.stubLoginLayout.viewStub.inflate())
        }

        viewStubLoginLayoutBinding?.apply {
            root.visibility = if (isShow) View.VISIBLE else View.GONE
            loginInfoTextView.setText(EnvR.string.library_tab_possessed_before_login)
            loginBtnTextView.setOnClickListener { 
                LoginPopupDialogFragment.show(childFragmentManager, LoginAction.LoginButton)
            }
        }
    }

    /**
     * Only the visible tab disables the parent's shared menu, so a refresh on a hidden tab does
     * not lock the menu for the tab on screen.
     */
    private fun disableSubTabMenu() {
        if (isVisibleToUser()) {
            subTabMenuInterface?.disableSubTabMenu(tabPosition)
        }
    }

    /**
     * The update runs in a coroutine on the fragment lifecycle. The empty
     * CoroutineExceptionHandler discards any exception thrown there instead of letting it crash
     * the app.
     */
    private fun updateSubTabMenu(isShow: Boolean, sortButtonTitle: String? = null) {
        val lifecycle = lifecycle
        // resumed 상태가 되었을 때 서브탭 메뉴 갱신
        lifecycle.coroutineScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            updateSubTabMenuResumed(lifecycle, this@MyPurchasedFragment, sortButtonTitle, isShow)
        }
    }

    override fun isUseSubTabMenu(): Boolean = true

    /**
     * The left sub-tab button toggles the sort and posts MainContentMenuExpandMenu on the event
     * bus.
     */
    override fun clickLeftButton() {
        onSorting()
        EventBus.post(KWEvent.MainContentMenuExpandMenu())
    }

    override fun clickRightButton() {
        onEditMode()
    }

    private fun onSorting() {
        // toggle() is applied to the current type before logging, so the event records the sort
        // being switched to. The view model changes the type itself when it receives
        // ChangeSortType.
        val safeSortingOption = vm.currentSortType.toggle().name.lowercase()
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "sorting_option",
            meta = UserEventMeta(sorting_option = safeSortingOption, sort_order = "upper")
        )
        vm.sendIntent(MyPurchasedIntent.ChangeSortType)
    }

    private fun onEditMode() {
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "content_edit",
            meta = UserEventMeta(sort_order = "upper")
        )
        // The edit screen is started through the same launcher, so a RES_CODE_NEED_UPDATE result
        // from it reloads the list.
        MyPageEditActivity.startActivityForPurchase(activity, activityResultLauncher)
    }

    /**
     * Always stops the spinner. Pull-to-refresh is re-enabled by default, and the signed-out state
     * passes false.
     */
    private fun enablePtr(isEnabled: Boolean = true) {
        val binding = binding ?: return
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.isEnabled = isEnabled
    }

    /**
     * Hides the footer company info while the placeholder is showing.
     */
    private fun showLoadingView() {
        val binding = binding ?: return
        binding.placeHolder.also {
            it.visibility = View.VISIBLE
            mFooterAdapter?.setCompanyInfoVisible(false)
        }
    }

    private fun hideLoadingView() {
        val binding = binding ?: return
        binding.placeHolder.visibility = View.GONE
    }

    /**
     * Starts the shared transition from the tapped cell's background image. It returns without
     * effect unless the data is a HomeTransitionInfo, the activity, binding and adapter exist, and
     * the cell is currently laid out as a MyPurchasedContentViewHolder.
     */
    private fun goHome(viewData: MyPurchasedViewData?) {
        val safeViewData = viewData as? HomeTransitionInfo ?: return
        val safeActivity = activity ?: return
        val safeBinding = binding ?: return
        val safeAdapter = mAdapter ?: return
        val selectedPosition = safeAdapter.currentList.indexOf(viewData)
        // The +1 skips the header in the ConcatAdapter, so content item 0 sits at concat position
        // 1. A cell that is not laid out gives null, and the method returns on the next line.
        val selectedViewHolder = safeBinding.myPageRecyclerView.findViewHolderForAdapterPosition(selectedPosition + 1)
        if (selectedViewHolder !is MyPurchasedContentViewHolder) return

        val bgImage = (selectedViewHolder.binding as MypageItemContentPurchasedViewBinding).contentContainerLayout.backgroundImageView

        // The preview container and header group come from the host activity; without a preview
        // container there is no transition.
        val finalView = safeActivity.findViewById<ViewGroup>(R.id.previewContainer) ?: return
        val contentAnimationView = safeActivity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)

        HomeWebtoonTransitionManager.enterTransition(
            fragment = this,
            contentId = safeViewData.transitionInfoContentId,
            previewParent = finalView,
            previewImageUrl = safeViewData.transitionInfoBackgroundImageUrl,
            previewBgColor = safeViewData.transitionInfoBackgroundColor,
            targetView = bgImage,
            mainHeaderGroup = contentAnimationView,
            enterTransitionListener = object : HomeWebtoonTransitionManager.SimpleTransitionListener() {
                // After the enter animation, the home activity is started through the launcher so
                // that its result can run the exit transition. If the fragment has lost its
                // context by then, the transition is force-finished instead.
                override fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int) {
                    val context = context ?: run {
                        HomeWebtoonTransitionManager.enterTransitionForceFinish(safeViewData.transitionInfoContentId, finalView, contentAnimationView)
                        return
                    }
                    HomeActivity.startActivity(activityResultLauncher, context, safeViewData)
                }
            }
        )
    }

    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MyPagePurchased, clickedData))
        }

        override fun homeStart(clickData: Item) {
            // Items that are not MyPurchasedContentViewData cast to null, and goHome then returns
            // at once.
            goHome(clickData as? MyPurchasedContentViewData)
        }
    }

    /**
     * This is registered in a property initializer, during construction, because the Activity
     * Result API requires registration before the fragment is created.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val safeActivity = activity ?: return@registerForActivityResult
        val safeIntent = it.data
        // A HomeActivity RESULT_CODE with data reverses the enter transition using the content ids
        // returned in the intent. RES_CODE_NEED_UPDATE sets the direct company-info flag first and
        // then reloads without animation.
        if (it.resultCode == HomeActivity.RESULT_CODE && safeIntent != null) {
            val finalView = safeActivity.findViewById<ViewGroup>(R.id.previewContainer) ?: return@registerForActivityResult
            val contentId = safeIntent.getStringExtra("key.webtoon.id")
            val currentContentId = safeIntent.getStringExtra("key.webtoon.current.id")
            val contentAnimationView = safeActivity.findViewById<GroupAnimation>(R.id.mainHeaderGroup)
            HomeWebtoonTransitionManager.exitTransition(contentId, currentContentId, finalView, contentAnimationView)
        } else if(it.resultCode == MyPageFragment.RES_CODE_NEED_UPDATE) {
            isDirectSetCompanyInfo = true
            loadData(true, useAnimation = false)
        }

    }

    companion object {
        const val TAG = "MyPurchasedFragment"
        const val ARGS_POSITION = "args.position"

        /**
         * The position is stored in arguments so it survives recreation and is read back in
         * onCreate.
         */
        fun newInstance(subPos: Int) = MyPurchasedFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_POSITION, subPos)
            }
        }

    }
}
