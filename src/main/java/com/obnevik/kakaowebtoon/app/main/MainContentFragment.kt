package com.obnevik.kakaowebtoon.app.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.coroutines.KDispatcher
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainContentFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MainMenuTipLayoutBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.ExitActivity
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.cash.CashFriendsActivity
import com.obnevik.kakaowebtoon.app.home.webtoon.ScrollToTopListener
import com.obnevik.kakaowebtoon.app.menu.MenuActivity
import com.obnevik.kakaowebtoon.app.popup.MainContentPopupNoticeDialogFragment
import com.obnevik.kakaowebtoon.app.popup.MainPopupEventDialogFragment
import com.obnevik.kakaowebtoon.app.popup.MainPopupNoticeDialogFragment
import com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity
import com.obnevik.kakaowebtoon.app.search.SearchActivity
import com.obnevik.kakaowebtoon.app.splash.SplashAniamtorChildController
import com.obnevik.kakaowebtoon.app.splash.SplashController
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.framework.bi.UserEventPageData
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.MainContentType
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.ActivityUtils
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The main shell under the splash: the header (side menu, search, cash friends), the main tabs of
 * the configured structure in [MainContentFragmentBinding.mainViewPager] with the bottom
 * navigation, the start-up popups and the deep link stored before the app had started.
 *
 * Start order: config, then (ConfigReady) the structure, popups and notification settings. The
 * main page shows once both the structure is in and the splash animation has ended (at once when
 * started without the intro); then ShowMainPage is posted, which shows the menu tip and replays
 * the stored deep link. The popups queue after the first tab's ShowPopup.
 */
class MainContentFragment : BaseFlowViewItemFragment<MainContentViewModel, MainContentFragmentBinding>(),
    SplashAniamtorChildController {

    companion object {
        const val TAG = "MainContentFragment"

        private const val ARGS_IS_SHOW_NO_ANIM = "args.main.content.is.show.no.anim"
        private const val ARGS_MAIN_TAB = "args.main.content.main.tab"
        private const val ARGS_SUB_TAB_TYPE = "args.main.content.sub.tab.type"
        private const val SAVED_STATE_MAIN_PAGE_SHOWN = "saved.state.main.page.shown"

        /**
         * The application id the config and popup calls are made for.
         */
        private const val APPLICATION_ID = "net.daum.android.webtoon"

        /**
         * Request key the notice and event popups answer on.
         */
        private const val POPUP_CLICK_REQUEST_KEY = "main.content.popup.click"
        private const val ARGS_DIALOG_CLICK_EVENT = "args.dialog.click.event"
        private const val ARGS_DIALOG_BYPASS_DATA = "args.dialog.bypass.data"

        /**
         * Click code the popups send for their action button (landing or confirm).
         */
        private const val POPUP_CLICK_ACTION = -1

        /**
         * Whether the schedule sorting tooltip was seen; kept for the process only.
         */
        var isSortingTooltipViewedInSession = false

        fun newInstance(isShowNoAnim: Boolean = false, mainTab: String? = null, subTabType: MainSubTabType? = null): MainContentFragment {
            return MainContentFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARGS_IS_SHOW_NO_ANIM, isShowNoAnim)
                    putString(ARGS_MAIN_TAB, mainTab)
                    putSerializable(ARGS_SUB_TAB_TYPE, subTabType)
                }
            }
        }
    }

    private val pref: CommonPref get() = CommonPref.get()

    private var isShowNoAnim = false

    /**
     * The tab and sub tab asked for by the starting intent or a link, applied when the structure
     * is in.
     */
    private var pendingMainTab: String? = null
    private var pendingSubTabType: MainSubTabType? = null

    private var pagerAdapter: MainContentPagerAdapter? = null
    private var viewDataList: List<ConfigViewData.MainContentViewData>? = null

    private var startState = MainStartState()

    // The popup queue's state, in the names the event handlers use.
    internal val isPopupShown: Boolean
        get() = startState.isPopupShown
    internal val isPopupDataLoaded: Boolean
        get() = startState.isPopupDataLoaded
    internal var isSplashFinish: Boolean
        get() = startState.isSplashFinish
        set(value) {
            startState.isSplashFinish = value
        }
    internal val curPopUpData: List<ConfigViewData>
        get() = startState.popups

    override fun initViewModel(): MainContentViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainContentFragmentBinding {
        return MainContentFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isShowNoAnim = it.getBoolean(ARGS_IS_SHOW_NO_ANIM, false)
            pendingMainTab = it.getString(ARGS_MAIN_TAB)
            pendingSubTabType = BundleCompat.getSerializable(it, ARGS_SUB_TAB_TYPE, MainSubTabType::class.java)
        }
        // Without the intro, and after a restore, there is no splash animation to wait for.
        startState = MainStartState(
            isSplashAnimationEnd = isShowNoAnim || savedInstanceState != null,
            isMainPageShown = savedInstanceState?.getBoolean(SAVED_STATE_MAIN_PAGE_SHOWN, false) ?: false,
        )
        if (savedInstanceState != null) {
            // The links of the starting intent were applied before the recreation.
            pendingMainTab = null
            pendingSubTabType = null
        }
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        pagerAdapter = MainContentPagerAdapter(childFragmentManager).also {
            binding.mainViewPager.adapter = it
        }
        binding.mainViewPager.addOnPageChangeListener(object : com.obnevik.kakaowebtoon.customview.widget.MainNavigationLayout.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val navigationView = this@MainContentFragment.binding?.mainBottomNavigationView ?: return
                if (navigationView.selectedItemId != position && navigationView.menu.findItem(position) != null) {
                    navigationView.selectedItemId = position
                }
                menuExpand()
            }
        })
        binding.mainBottomNavigationView.setOnItemSelectedListener { item ->
            this.binding?.mainViewPager?.setCurrentItem(item.itemId)
            true
        }
        binding.mainBottomNavigationView.setOnItemReselectedListener {
            menuExpand()
            (getCurrentFragment() as? ScrollToTopListener)?.onScrollToTop()
        }
        binding.sideMenuButton.setOnClickListener { MenuActivity.startActivity(activity) }
        binding.searchButton.setOnClickListener { SearchActivity.startActivity(activity) }
        binding.cashFriendsButton.setOnClickListener { CashFriendsActivity.startActivity(activity) }

        // The popups answer the queue here; the fragment result outlives a recreated view.
        childFragmentManager.setFragmentResultListener(POPUP_CLICK_REQUEST_KEY, viewLifecycleOwner) { _, result ->
            onPopupResult(
                result.getInt(ARGS_DIALOG_CLICK_EVENT, 0),
                BundleCompat.getParcelable(result, ARGS_DIALOG_BYPASS_DATA, android.os.Parcelable::class.java)
            )
        }

        if (startState.isMainPageShown) {
            enterAnimationEnd()
        } else if (!isShowNoAnim) {
            // Hidden under the splash until its transition brings it in; touches wait for it.
            binding.root.alpha = 0f
            binding.touchDefence.visibility = View.VISIBLE
        }

        vm.viewState.observe(viewLifecycleOwner, ::render)
        vm.sendIntent(MainContentIntent.LoadConfig(savedInstanceState == null, APPLICATION_ID))
    }

    override fun onResume() {
        super.onResume()
        if (startState.isMainStructureLoaded) {
            EventBus.post(KWEvent.MainRedDotUpdate())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_STATE_MAIN_PAGE_SHOWN, startState.isMainPageShown)
    }

    override fun onDestroyView() {
        pagerAdapter = null
        super.onDestroyView()
    }

    /**
     * Events live with the fragment, not its view, so a popup close that arrives while the view
     * is recreated still reaches it.
     */
    private fun bindEvent() {
        val mainDispatcher = KDispatcher.ui
        ConfigReadyFlow(EventBus.events)
            .onEach { dispatchConfigReady(mainDispatcher, it) }
            .launchIn(lifecycleScope)
        RedDotUpdateFlow(EventBus.events)
            .onEach { dispatchRedDotUpdate(mainDispatcher, it) }
            .launchIn(lifecycleScope)
        MainContentMenuExpandMenuFlow(EventBus.events)
            .onEach { handleMenuExpandMenu(it as KWEvent.MainContentMenuExpandMenu, mainDispatcher) }
            .launchIn(lifecycleScope)
        EventBus.events
            .filterNetworkErrorPopupClose()
            .onEach { handleNetworkErrorPopupClose(it as KWEvent.NetworkErrorPopupClose, mainDispatcher) }
            .launchIn(lifecycleScope)
        EventBus.events
            .filterServerErrorPopupClose()
            .onEach { handleServerErrorPopupClose(it as KWEvent.ServerErrorPopupClose, mainDispatcher) }
            .launchIn(lifecycleScope)
        ShowPopupFlow(EventBus.events)
            .onEach { handleShowPopup(it) }
            .launchIn(lifecycleScope)
        val showMainPageHandler = ShowMainPageHandler(mainDispatcher, this)
        MainPageEventFlow(EventBus.events)
            .onEach { it?.let { event -> showMainPageHandler.invoke(event) } }
            .launchIn(lifecycleScope)
        val showMainRecommendNoAnimHandler = ShowMainRecommendNoAnimHandler(mainDispatcher, this)
        ShowMainRecommendNoAnimFlow(EventBus.events)
            .onEach { showMainRecommendNoAnimHandler.invoke(it) }
            .launchIn(lifecycleScope)
        EventBus.events.filterIsInstance<KWEvent.SetMainTap>()
            .onEach { event ->
                // A link while the app runs: the tab now, the sub tab through the tab fragment.
                withMainDispatcher(mainDispatcher) { selectMainTab(event.tab, event.subTabType) }
            }
            .launchIn(lifecycleScope)
    }

    private suspend fun withMainDispatcher(dispatcher: kotlinx.coroutines.CoroutineDispatcher, block: () -> Unit) {
        kotlinx.coroutines.withContext(dispatcher) { block() }
    }

    private fun render(viewState: MainContentViewState?) {
        val state = viewState ?: return
        Logger.d("render : ${state.uiState}", tag = TAG)
        when (state.uiState) {
            MainContentViewState.UiState.UI_DATA_LOADED_CONFIG -> {
                EventBus.post(KWEvent.ConfigReady())
            }
            MainContentViewState.UiState.UI_DATA_REFRESH_CONFIG -> {
                vm.sendIntent(MainContentIntent.LoadMainStructure(true, APPLICATION_ID))
            }
            MainContentViewState.UiState.UI_DATA_LOAD_CONFIG_FAILURE -> {
                // Nothing can be shown without the config: the user retries or leaves.
                PopupHelper.networkError(childFragmentManager, { removeSplash() }) {
                    vm.sendIntent(MainContentIntent.LoadConfig(true, APPLICATION_ID))
                }
            }
            MainContentViewState.UiState.UI_DATA_LOAD_MAIN_STRUCTURE -> {
                state.data?.let { showMainStructure(it) }
            }
            MainContentViewState.UiState.UI_MENU_RED_DOT_DATA_CHANGED -> {
                state.menuRedDotData?.let {
                    binding?.sideMenuButton?.noticePointShow = it.isNewMyNews || it.isNewGidamoo || it.isNewNotice
                    binding?.sideMenuButton?.invalidate()
                }
            }
            MainContentViewState.UiState.UI_GIFT_RED_DOT_DATA_CHANGED -> {
                state.giftRedDotData?.let { showGiftRedDot(it.isEventRedDot || it.isGiftRedDot) }
            }
            MainContentViewState.UiState.UI_NOTIFICATION_DATA_CHANGED -> {
                state.notificationData?.let { pref.marketingNotification = it.marketingNotificationEnabled }
            }
            MainContentViewState.UiState.UI_NEED_FORCE_APP_UPDATE -> {
                startState.isPopupBlocked = true
                showAppUpdatePopup(isForce = true)
            }
            MainContentViewState.UiState.UI_NEED_RECOMMEND_APP_UPDATE,
            MainContentViewState.UiState.UI_SHOW_MINIMUM_SUPPORT_OS_VERSION_POPUP,
            MainContentViewState.UiState.UI_NOTICE_POPUP_DATA_CHANGED,
            MainContentViewState.UiState.UI_SPLASH_POPUP_DATA_CHANGED -> {
                state.popupData?.let { startState.popups.addAll(it) }
            }
            MainContentViewState.UiState.UI_SHOW_END_OF_SUPPORT_OS_OLD_VERSION_POPUP -> {
                startState.isPopupBlocked = true
                PopupHelper.showEndOfSupportOSOldVersionPopup(this, action = {
                    showMarket()
                }, closeAction = {
                    ExitActivity.finishAndRemoveTask(activity)
                })
            }
            MainContentViewState.UiState.UI_SHOW_OTHER_POPUP,
            MainContentViewState.UiState.UI_POPUP_DATA_LOAD_FAILURE -> {
                // The first of these ends the loading; after the recommended update it only means
                // the queue goes on, which the update popup's answer already does.
                if (startState.onPopupDataLoaded()) {
                    showPopUp(0, curPopUpData)
                }
            }
            MainContentViewState.UiState.UI_SHOW_MARKET -> showMarket()
            MainContentViewState.UiState.UI_APP_EXIT -> ExitActivity.finishAndRemoveTask(activity)
            MainContentViewState.UiState.UI_RESTART -> ActivityUtils.restart(activity)
            else -> Unit
        }
    }

    /**
     * Puts the tabs of the structure in: the pager's pages and the bottom navigation's items,
     * then the tab the starting intent asked for (or the restored one).
     */
    private fun showMainStructure(list: List<ConfigViewData.MainContentViewData>) {
        val binding = binding ?: return
        val adapter = pagerAdapter ?: return
        viewDataList = list
        val navigationView = binding.mainBottomNavigationView
        navigationView.menu.clear()
        list.take(navigationView.maxItemCount).forEachIndexed { index, data ->
            navigationView.menu.add(Menu.NONE, index, index, data.title).setIcon(
                when (data.contentType) {
                    MainContentType.Rank -> R.drawable.bottom_navigation_rank_selector
                    MainContentType.Gift -> R.drawable.bottom_navigation_gift_selector
                    MainContentType.MyPage -> R.drawable.bottom_navigation_my_page_selector
                    else -> R.drawable.bottom_navigation_schedule_selector
                }
            )
        }
        adapter.viewDataList = list
        adapter.notifyDataSetChanged()

        val mainTab = pendingMainTab
        pendingMainTab = null
        if (mainTab != null || pendingSubTabType != null) {
            selectMainTab(mainTab, pendingSubTabType)
        } else if (navigationView.menu.findItem(binding.mainViewPager.currentPosition) != null) {
            navigationView.selectedItemId = binding.mainViewPager.currentPosition
        }
        if (startState.onMainStructureLoaded()) showMainPage()
        EventBus.post(KWEvent.MainRedDotUpdate())
    }

    /**
     * Selects the main tab of a link. The sub tab goes to a tab fragment already there, or waits
     * in [getSubTabType] for the one about to be created.
     */
    private fun selectMainTab(mainTab: String?, subTabType: MainSubTabType?) {
        val binding = binding ?: return
        val position = findMainTabPosition(viewDataList, mainTab, subTabType)
        if (position < 0) {
            pendingSubTabType = null
            return
        }
        pendingSubTabType = subTabType
        if (binding.mainViewPager.currentPosition == position && getCurrentFragment() != null) {
            pendingSubTabType = null
            subTabType?.let { (getCurrentFragment() as? MainSubTabInterface)?.changeFragment(it) }
        } else {
            binding.mainViewPager.setCurrentItem(position)
        }
        if (binding.mainBottomNavigationView.menu.findItem(position) != null) {
            binding.mainBottomNavigationView.selectedItemId = position
        }
    }

    private fun showGiftRedDot(isShow: Boolean) {
        val binding = binding ?: return
        val position = viewDataList?.indexOfFirst { it.contentType == MainContentType.Gift } ?: -1
        if (position < 0 || binding.mainBottomNavigationView.menu.findItem(position) == null) return
        if (isShow) {
            binding.mainBottomNavigationView.getOrCreateBadge(position).isVisible = true
        } else {
            binding.mainBottomNavigationView.removeBadge(position)
        }
    }

    /**
     * The sub tab a link asked for, handed once to the tab fragment that reads it.
     */
    fun getSubTabType(): MainSubTabType? {
        return pendingSubTabType.also { pendingSubTabType = null }
    }

    /**
     * The event names of the page on show: the current tab's current sub tab.
     */
    fun getCurrentUserEventPage(): UserEventPageData? {
        return getCurrentFragment().getUserEventPage()
    }

    private fun getCurrentFragment(): Fragment? {
        return binding?.mainViewPager?.currentObject as? Fragment
    }

    //region splash and start order
    override fun invalidateAnimationOffset(type: Int, offset: Float) {
        // The transition brings the main page in under the leaving splash.
        if (type == SplashController.TYPE_TRANSITION && !startState.isMainPageShown) {
            binding?.root?.alpha = offset
        }
    }

    override fun onAnimationEnd(type: Int) {
        if (type == SplashController.TYPE_TRANSITION && startState.onSplashAnimationEnd()) {
            showMainPage()
        }
    }

    /**
     * Shows the main page (once the structure is in and the splash has played) and posts
     * ShowMainPage.
     */
    private fun showMainPage() {
        enterAnimationEnd()
        removeSplash()
        EventBus.post(KWEvent.ShowMainPage())
    }

    fun enterAnimationEnd() {
        val binding = binding ?: return
        binding.root.alpha = 1f
        binding.touchDefence.visibility = View.GONE
    }

    fun removeSplash() {
        (activity as? MainActivity)?.removeSplashFragment()
    }

    fun menuExpand() {
        val container = binding?.mainContainerLayout ?: return
        ((container.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? MainContentBehavior)?.menuExpand(container)
    }

    /**
     * The side menu tip, once, where the guide has not been seen.
     */
    fun showMainTopTipView() {
        val binding = binding ?: return
        if (pref.isViewedMainMenuGuide) return
        pref.isViewedMainMenuGuide = true
        val tipView = binding.stupTipLayout.inflate()
        val tipBinding = MainMenuTipLayoutBinding.bind(tipView)
        tipBinding.root.setOnClickListener { it.visibility = View.GONE }
    }

    /**
     * The app counts as started from here on, so later links go straight to their screens; a link
     * stored while it was not is opened now, once.
     */
    fun onAppStartMoveDeepLinkUrl() {
        val pref = pref
        pref.isStartWebtoon = true
        val deepLinkUrl = pref.deepLinkUrl
        if (deepLinkUrl.isEmpty()) return
        val helixId = pref.helixId
        pref.deepLinkUrl = ""
        pref.helixId = ""
        ProcessUrlSchemeActivity.startActivityWithLink(activity, deepLinkUrl, helixId)
    }
    //endregion

    //region popup queue
    /**
     * Shows the popup at [index] of [popupList]; each one's answer shows the next. Past the end
     * the queue is done and the ticker may show.
     */
    internal fun showPopUp(index: Int, popupList: List<ConfigViewData>) {
        if (!isAdded || isStateSaved) return
        // popupList is the queue (curPopUpData); the state keeps its place.
        val data = startState.popupAt(index) ?: return EventBus.post(KWEvent.ShowTicker())
        when (data) {
            is ConfigViewData.MainPopupNoticeViewData -> {
                MainContentPopupNoticeDialogFragment.newInstance(
                    title = data.title,
                    subTitle = data.subTitle,
                    description = data.contents,
                    actionButtonText = data.buttonTitle,
                    clickReceiver = POPUP_CLICK_REQUEST_KEY,
                    bypassData = data,
                ).show(childFragmentManager, MainContentPopupNoticeDialogFragment.TAG)
            }
            is ConfigViewData.MainPopupEventViewData -> {
                MainPopupEventDialogFragment.newInstance(
                    title = data.title,
                    eventPopUpId = data.id,
                    descriptions = data.subTitle,
                    backgroundImageUrl = data.backgroundImage,
                    thumbnailImageUrl = data.thumbnailImage,
                    actionButtonText = data.buttonTitle,
                    clickReceiver = POPUP_CLICK_REQUEST_KEY,
                    bypassData = data,
                ).show(childFragmentManager, MainPopupEventDialogFragment.TAG)
            }
            is ConfigViewData.MainRecommendAppUpdatePopup -> showAppUpdatePopup(isForce = false)
            is ConfigViewData.MainMinimumSupportOSVersionPopup -> {
                PopupHelper.showMinimumSupportOSVersionPopup(childFragmentManager, KWAppVersion.minSDKVersion) {
                    showPopUp(startState.popupIndex + 1, curPopUpData)
                }
            }
            else -> showPopUp(index + 1, curPopUpData)
        }
    }

    /**
     * A popup's answer: the action of an event popup opens its landing, that of a notice that
     * ends the app ends it; anything else goes on to the next popup.
     */
    private fun onPopupResult(clickEvent: Int, data: android.os.Parcelable?) {
        if (clickEvent == POPUP_CLICK_ACTION) {
            when (data) {
                is ConfigViewData.MainPopupNoticeViewData -> if (data.forceExit) {
                    ExitActivity.finishAndRemoveTask(activity)
                    return
                }
                is ConfigViewData.MainPopupEventViewData -> data.landingUrl?.takeIf { it.isNotEmpty() }?.let {
                    ProcessUrlSchemeActivity.startActivityWithLink(activity, it)
                }
            }
        }
        showPopUp(startState.popupIndex + 1, curPopUpData)
    }

    /**
     * The update notice: forced, it leaves the app when declined; recommended, it goes on to the
     * next popup either way.
     */
    private fun showAppUpdatePopup(isForce: Boolean) {
        if (!isAdded || isStateSaved) return
        val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                val isOk = resultCode == Activity.RESULT_OK
                if (isForce) {
                    vm.sendIntent(MainContentIntent.ForceAppUpdateConfirm(isOk))
                    if (!isOk) ExitActivity.finishAndRemoveTask(activity)
                } else {
                    vm.sendIntent(MainContentIntent.RecommendAppUpdateConfirm(isOk))
                    showPopUp(startState.popupIndex + 1, curPopUpData)
                }
            }
        }
        MainPopupNoticeDialogFragment.newInstance(
            title = getString(com.obnevik.kakaowebtoon.env.R.string.common_update),
            actionButtonText = getString(com.obnevik.kakaowebtoon.env.R.string.common_update_now),
            closeButtonText = getString(
                if (isForce) com.obnevik.kakaowebtoon.env.R.string.mainhome_popup_version_exit_button
                else com.obnevik.kakaowebtoon.env.R.string.common_close
            ),
            clickReceiver = receiver,
            isUpdate = isForce,
        ).show(childFragmentManager, MainPopupNoticeDialogFragment.TAG)
    }

    private fun showMarket() {
        val context = context ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        ActivityUtils.startActivity(context, intent)
    }
    //endregion
}
