/*
 * Runs the side menu as one RecyclerView whose ConcatAdapter joins five adapters: header, gidamoo
 * news, my news, notices and footer settings. render routes each MenuViewState to the adapter of
 * its section or to an action. Row taps go through three click holders that log an event and
 * either open a screen or send a MenuIntent. Actions that need a signed-in user go through
 * CheckNetworkForLogin, wait in loginActionType while the login popup shows, and run from render
 * once the header arrives with the user signed in. EventBus flows started in bindEvent feed login,
 * purchase, coupon and refresh events into their handlers. In store mode the store purchase
 * interface is bound to the activity and pending purchases are checked after each full load;
 * otherwise BillingManager restores purchases.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.billing.BillingManager
import com.jalvania.kakaowebtoon.databinding.MenuFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.jalvania.region.KContextWrapper
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashAddActivity
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryActivity
import com.obnevik.kakaowebtoon.app.menu.coupon.CouponActivity
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooNewsActivity
import com.obnevik.kakaowebtoon.app.menu.mynews.MyNewsActivity
import com.obnevik.kakaowebtoon.app.menu.notice.NoticeActivity
import com.obnevik.kakaowebtoon.app.menu.setting.SettingActivity
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryActivity
import com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.env.common.HostVariantType
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.billing.BillingCallBackResult
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseCallback
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.constants.MenuLoginActionType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuContentNotificationViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuGidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuMyNewsViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNoticeHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuNotificationRequestViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The side menu ("more"): header with cash and history shortcuts, gidamoo news, my news, notices
 * and the settings rows, stacked in one list. Pending store purchases are settled here as well.
 */
class MenuFragment : BaseFlowViewItemFragment<MenuViewModel, MenuFragmentBinding>() {

    companion object {
        const val TAG = "MenuFragment"

        fun newInstance() = MenuFragment().apply { arguments = Bundle() }
    }

    /**
     * These are the section and page of every UserEventLog.event call in this fragment.
     */
    override val section: String = "sidemenu"
    override val page: String = "sidemenu"
    override val actionName: String = "sidemenu"

    //카카오 결제 모드 여부
    private val isKboxIapMode = CommonPref.get().isKboxIapMode
    //스토어 결제 처리
    private val inAppPurchase: InAppPurchaseInterface by inject()
    //카카오 결제 - in-app 결제 처리
    private val billingManager: BillingManager by inject()

    /**
     * The home pre-check for gidamoo news items runs here. observePrecheckViewState hands its
     * state to homePreCheckCallback.
     */
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    /**
     * The adapters survive view recreation because onDestroyView does not clear them.
     * initRecyclerView creates all five together, so headerAdapter being null stands for all of
     * them.
     */
    private var headerAdapter: MenuHeaderAdapter? = null
    private var gidamooNewsAdapter: MenuGidamooNewsAdapter? = null
    private var myNewsAdapter: MenuMyNewsAdapter? = null
    private var noticeAdapter: MenuNoticeAdapter? = null
    private var footerAdapter: MenuFooterAdapter? = null

    // The footer rows of the last state, read when a notification toggle is tapped
    private var footerDataList: List<MenuViewData>? = null

    // 로그인 후 수행할 동작. 한 번 수행하면 DEFAULT 로 되돌린다.
    private var loginActionType: MenuLoginActionType = MenuLoginActionType.DEFAULT

    override fun initViewModel(): MenuViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MenuFragmentBinding =
        MenuFragmentBinding.inflate(inflater, container, false)

    private val inAppPurchaseCallback = object : InAppPurchaseCallback {
        override fun inAppPurchaseResult(result: BillingCallBackResult, requestData: RequestData?, resultMsg: String?) {
            // Results other than the three handled here are ignored.
            when (result) {
                BillingCallBackResult.CONSUME_SUCCESS,
                BillingCallBackResult.COMPLETE_RETRY -> {
                    // COMPLETE_RETRY is sent with true as its second argument, and CONSUME_SUCCESS
                    // with false.
                    vm.sendIntent(MenuIntent.PurchaseComplete(requestData, result == BillingCallBackResult.COMPLETE_RETRY))
                }
                BillingCallBackResult.NEED_NEW_REQUEST -> {
                    // A NEED_NEW_REQUEST result without a product id is dropped.
                    requestData?.productId?.let { productId ->
                        vm.sendIntent(MenuIntent.PendingRequest(productId))
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Every header tap except login names the action to run after login. The login tap sends no
     * action type.
     */
    private val headerClickHolder = object : MenuHeaderClickHolder {
        override fun onLoginClick() {
            UserEventLog.event(section, page, "login")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin())
        }

        override fun onCouponRegisterClick() {
            UserEventLog.event(section, page, "coupon")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin(MenuLoginActionType.GO_COUPON))
        }

        // Both the cash tap and the cash history tap lead to GO_CASH_HISTORY; only their logged
        // event names differ.
        override fun onCashClick() {
            UserEventLog.event(section, page, "cash")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin(MenuLoginActionType.GO_CASH_HISTORY))
        }

        override fun onCashAddClick() {
            UserEventLog.event(section, page, "cash_purchase")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin(MenuLoginActionType.GO_CASH_ADD))
        }

        override fun onCashHistoryClick() {
            UserEventLog.event(section, page, "cash_history")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin(MenuLoginActionType.GO_CASH_HISTORY))
        }

        override fun onTicketHistoryClick() {
            UserEventLog.event(section, page, "ticket_history")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin(MenuLoginActionType.GO_TICKET_HISTORY))
        }
    }

    private val newsClickHolder = object : MenuNewsClickHolder {
        override fun onMyNewsHeaderClick(data: MenuMyNewsHeaderViewData) {
            UserEventLog.event(section, page, "news")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin(MenuLoginActionType.MY_NEWS))
        }

        override fun onMyNewsClick(data: MenuMyNewsViewData) {
            UserEventLog.event(section, page, "news_item")
            // The read time is posted first, so the red dot is gone when the menu comes back.
            vm.sendIntent(MenuIntent.PostMyNewsReadData(data))
            // A null or empty landing url opens the my news list. Any other url goes through
            // ProcessUrlSchemeActivity.
            val landingUrl = data.landingUrl
            if (landingUrl.isNullOrEmpty()) {
                MyNewsActivity.startActivity(activity)
            } else {
                ProcessUrlSchemeActivity.startActivity(context, landingUrl)
            }
        }

        override fun onGidamooNewsHeaderClick(data: MenuGidamooNewsHeaderViewData) {
            UserEventLog.event(section, page, "gidamu_news")
            vm.sendIntent(MenuIntent.CheckNetworkForLogin(MenuLoginActionType.GIDAMOO_NEWS))
        }

        override fun onGidamooNewsClick(data: MenuGidamooNewsViewData) {
            UserEventLog.event(section, page, "gidamu_news_item")
            // Only the pre-check starts here, with MenuGiadmooNews as the action. The item itself
            // is opened by homeStart.
            homePreCheckCallback.tryPrecheck(data)
        }

        override fun onNoticeHeaderClick(data: MenuNoticeHeaderViewData) {
            UserEventLog.event(section, page, "notice")
            NoticeActivity.startActivity(activity)
        }

        // The notice header and a notice item both open the same NoticeActivity.
        override fun onNoticeNewsClick() {
            UserEventLog.event(section, page, "notice_item")
            NoticeActivity.startActivity(activity)
        }
    }

    private val settingClickHolder = object : MenuSettingClickHolder {
        override fun onDarkModeClick() {
            changeDisplayMode(isSystemMode = false, isDarkMode = true)
        }

        override fun onLightModeClick() {
            changeDisplayMode(isSystemMode = false, isDarkMode = false)
        }

        override fun onSystemSettingClick() {
            // System mode stores the device's dark setting as read at tap time.
            changeDisplayMode(isSystemMode = true, isDarkMode = UiUtils.isDeviceDarkMode(context))
        }

        override fun onAutoPlayClick() {
            val pref = CommonPref.get()
            // Each toggle flips the stored preference, then RefreshFooter lets the footer rows
            // show the new value.
            pref.isUseAutoPlay = !pref.isUseAutoPlay
            vm.sendIntent(MenuIntent.RefreshFooter)
        }

        override fun onWifiDataClick() {
            val pref = CommonPref.get()
            pref.wifiView = !pref.wifiView
            vm.sendIntent(MenuIntent.RefreshFooter)
        }

        override fun onContentNotificationNeedLoginClick() {
            vm.sendIntent(MenuIntent.CheckNetworkForLogin())
        }

        override fun onContentNotificationClick() {
            // Reads the flags from the last footer state and does nothing if that state has no
            // notification row. Only the episode flag flips; the gidamoo flag is sent unchanged,
            // so the request always carries both.
            val current = currentNotification() ?: return
            vm.sendIntent(
                MenuIntent.PutNotification(
                    MenuNotificationRequestViewData(
                        episodeUpdateNotificationEnabled = !current.episodeNotificationEnabled,
                        gidamooNotificationEnabled = current.gidamooNotificationEnabled
                    ),
                    isContentNoti = true
                )
            )
        }

        override fun onGidamooNotificationClick() {
            // This mirrors the content toggle: only the gidamoo flag flips, and isContentNoti is
            // false.
            val current = currentNotification() ?: return
            vm.sendIntent(
                MenuIntent.PutNotification(
                    MenuNotificationRequestViewData(
                        episodeUpdateNotificationEnabled = current.episodeNotificationEnabled,
                        gidamooNotificationEnabled = !current.gidamooNotificationEnabled
                    ),
                    isContentNoti = false
                )
            )
        }
    }

    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MenuGiadmooNews, clickedData))
        }

        override fun homeStart(clickData: Item) {
            // Only a gidamoo news row opens a content home from this screen.
            val data = clickData as? MenuGidamooNewsViewData ?: return
            // The id is passed as a string, together with the item's background colour.
            HomeActivity.startActivity(activity, data.id.toString(), bgColor = data.backgroundColor)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters exist before observation starts below, so states delivered at once have
        // somewhere to go.
        initView()
        initRecyclerView()
        bindEvent()

        // vm.viewState is observed through MenuFragmentOnViewCreated1, bound to this fragment.
        vm.viewState.observe(viewLifecycleOwner, MenuFragmentOnViewCreated1(this))
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)

        // 스토어 결제
        if (isKboxIapMode.not()) {
            // checkPending binds the activity and callback again before each pending check.
            inAppPurchase.setActivity(requireActivity())
            inAppPurchase.setInAppPurchaseCallback(inAppPurchaseCallback)
        }
        //카카오 결제
        else {
            // Kakao payment mode restores purchases instead, scoped to the view's lifecycle owner.
            billingManager.restorePurchases(viewLifecycleOwner)
        }

        // A recreated view has its lists in the view model already, so the cache may answer.
        vm.sendIntent(MenuIntent.LoadData(savedInstanceState == null))
    }

    private fun initView() {
        val binding = binding ?: return
        binding.backButton.setOnClickListener {
            UserEventLog.event(section, page, "close")
            activity?.finishAfterTransition()
        }
        binding.settingButton.setOnClickListener {
            UserEventLog.event(section, page, "setting")
            SettingActivity.startActivity(activity)
        }
        // The font check is a test screen, so its button shows only off the release host.
        binding.TestButton.visibility = if (KWHostInfo.hostType == HostVariantType.RELEASE) View.GONE else View.VISIBLE
        binding.TestButton.setOnClickListener {
            FontTestDialogFragment.show(childFragmentManager)
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        with(binding.newsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The adapters are fragment fields, so a recreated view shows the last lists at once.
            if (headerAdapter == null) {
                headerAdapter = MenuHeaderAdapter(headerClickHolder)
                // Inside with, this is the RecyclerView. MenuGidamooNewsAdapter receives the
                // RecyclerView of the view it was created with.
                gidamooNewsAdapter = MenuGidamooNewsAdapter(this, newsClickHolder)
                myNewsAdapter = MenuMyNewsAdapter(newsClickHolder)
                noticeAdapter = MenuNoticeAdapter(newsClickHolder)
                footerAdapter = MenuFooterAdapter(settingClickHolder)
            }
            // Each view gets a new ConcatAdapter, and the sections appear in the order of these
            // arguments. listOfNotNull drops only adapters still null.
            adapter = ConcatAdapter(
                listOfNotNull<RecyclerView.Adapter<out RecyclerView.ViewHolder>>(
                    headerAdapter,
                    gidamooNewsAdapter,
                    myNewsAdapter,
                    noticeAdapter,
                    footerAdapter
                )
            )
            // With no item animator, submitList changes appear without animation.
            itemAnimator = null
        }
    }

    private fun bindEvent() {
        // Each event type has its own filter flow and handler; all stop with the fragment.
        MenuFragmentBindEventFlow1(EventBus.events)
            .onEach { bindEventLoginHandler(null, it!!) }
            .launchIn(lifecycleScope)

        // Ticket purchase events go to their handler without a non-null assertion. The login,
        // coupon, gidamoo and sync flows assert each event with !!.
        BindEventTicketPurchaseFlow(EventBus.events)
            .onEach { bindEventTicketPurchaseHandler(null, it) }
            .launchIn(lifecycleScope)

        MenuFragmentCouponSuccessFlow(EventBus.events)
            .onEach { bindEventCouponSuccessHandler(null, it!!) }
            .launchIn(lifecycleScope)

        // A new handler object, bound to this fragment, is built for every event.
        MenuFragmentCashPurchaseFlow(EventBus.events)
            .onEach { MenuFragmentCashPurchaseHandler(null, this).handle(it) }
            .launchIn(lifecycleScope)

        MenuFragmentBindEventEventReceiveDefault9(EventBus.events)
            .onEach { MenuFragmentRefreshMyNewsHandler(null, this).handle(it) }
            .launchIn(lifecycleScope)

        // The onEach action here is the MenuFragmentBindEventEventReceiveDefault8 instance itself,
        // built once.
        RefreshFooterFlow(EventBus.events)
            .onEach(MenuFragmentBindEventEventReceiveDefault8(null, this))
            .launchIn(lifecycleScope)

        RefreshGidamooFlow(EventBus.events)
            .onEach { RefreshGidamooHandler(null, this).invoke(it!!) }
            .launchIn(lifecycleScope)

        SuccessSyncFlow(EventBus.events)
            .onEach { SuccessSyncHandler(null, this).invoke(it!!) }
            .launchIn(lifecycleScope)
    }

    /**
     * Each uiState updates one section or runs one action. The header state also finishes an
     * action that was waiting for login.
     */
    fun render(viewState: MenuViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            MenuViewState.UiState.UI_HEADER_DATA_CHANGED -> {
                headerAdapter?.submitList(viewState.menuHeaderDataList)
                // A login made for a pending action is finished once the header shows the user.
                if (LoginManager.isLogin && loginActionType != MenuLoginActionType.DEFAULT) {
                    val action = loginActionType
                    // The action is reset before it runs, so a later header update does not open
                    // the same screen again.
                    loginActionType = MenuLoginActionType.DEFAULT
                    handleAction(action)
                }
            }
            MenuViewState.UiState.UI_GIDAMOO_NEWS_DATA_CHANGED -> {
                gidamooNewsAdapter?.submitList(viewState.menuGidamooNewsDataList)
            }
            // After a read post completes, the list is submitted again so the read item is
            // redrawn.
            MenuViewState.UiState.UI_MY_NEWS_DATA_CHANGED,
            MenuViewState.UiState.UI_MY_NEWS_READ_POST_COMPLETE -> {
                myNewsAdapter?.submitList(viewState.menuMyNewsDataList)
            }
            MenuViewState.UiState.UI_NOTICE_DATA_CHANGED -> {
                noticeAdapter?.submitList(viewState.menuNoticeDataList)
            }
            // Both footer states keep footerDataList, so notification toggles read the flags now
            // on screen.
            MenuViewState.UiState.UI_FOOTER_DATA_CHANGED,
            MenuViewState.UiState.UI_PUT_NOTIFICATION_SUCCESS -> {
                footerDataList = viewState.menuFooterDataList
                footerAdapter?.submitList(viewState.menuFooterDataList)
            }
            // Once loading ends, pending purchases are checked before the page is tracked.
            MenuViewState.UiState.UI_DATA_CHANGE_END -> {
                checkPending()
                pageTrackEvent()
            }
            MenuViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                viewState.errorInfo?.let {
                    // Load failures are logged only; the user sees no message.
                    val msg = "UiDataLoadFailureException : MenuFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            MenuViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            // A null cashRequestData starts no store request.
            MenuViewState.UiState.UI_CHECK_PENDING -> {
                // A new store request for a purchase the store still holds.
                viewState.cashRequestData?.let { cash ->
                    inAppPurchase.billingStart(
                        RequestData(
                            id = cash.id,
                            productId = cash.productId,
                            price = cash.price,
                            quantity = cash.quantity,
                            siteCode = cash.siteCode,
                            userId = cash.userId,
                            paymentId = cash.paymentId,
                            amount = cash.amount
                        )
                    )
                }
            }
            MenuViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN -> {
                // The action waits in loginActionType until the header branch of render finds the
                // user signed in.
                loginActionType = viewState.actionType
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            MenuViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN -> {
                // Retrying resends the same action type, so the waiting action survives a network
                // error.
                PopupHelper.networkError(childFragmentManager) {
                    vm.sendIntent(MenuIntent.CheckNetworkForLogin(viewState.actionType))
                }
            }
            MenuViewState.UiState.UI_HANDLE_ACTION -> {
                // Runs the action at once and leaves loginActionType untouched.
                handleAction(viewState.actionType)
            }
            MenuViewState.UiState.UI_OPEN_DEVICE_ALARM_SETTING -> {
                PopupHelper.checkDeviceAlarm(childFragmentManager) {
                    context?.let { DeviceInfoUtil.openDeviceNotificationSettings(it) }
                }
            }
            else -> {}
        }
    }

    /**
     * DEFAULT does nothing, so the reset value never opens a screen.
     */
    private fun handleAction(actionType: MenuLoginActionType) {
        when (actionType) {
            MenuLoginActionType.GO_CASH_ADD -> CashAddActivity.startActivity(activity)
            MenuLoginActionType.GO_CASH_HISTORY -> CashHistoryActivity.startActivity(activity)
            MenuLoginActionType.GO_TICKET_HISTORY -> TicketHistoryActivity.startActivity(activity)
            MenuLoginActionType.GO_COUPON -> CouponActivity.startActivity(activity)
            MenuLoginActionType.MY_NEWS -> MyNewsActivity.startActivity(activity)
            MenuLoginActionType.GIDAMOO_NEWS -> GidamooNewsActivity.startActivity(activity)
            MenuLoginActionType.DEFAULT -> {}
        }
    }

    /**
     * Returns the first notification row of the last footer state. It is null before any footer
     * state arrives and after onDestroyView.
     */
    private fun currentNotification(): MenuContentNotificationViewData? =
        footerDataList?.filterIsInstance<MenuContentNotificationViewData>()?.firstOrNull()

    /**
     * Stores the display mode, rewraps the app context with it and redraws the screen.
     */
    private fun changeDisplayMode(isSystemMode: Boolean, isDarkMode: Boolean) {
        val pref = CommonPref.get()
        // If the requested mode is already stored, the method returns early, so tapping the
        // current option neither redraws nor recreates.
        if (pref.isSystemDisplayMode == isSystemMode && pref.isDarkMode == isDarkMode) return
        pref.isSystemDisplayMode = isSystemMode
        pref.isDarkMode = isDarkMode
        // System mode also sets an explicit YES or NO, taken from the device setting read at tap
        // time.
        AppCompatDelegate.setDefaultNightMode(
            if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )
        // The locale comes from KWRegion.getLocale(), and the dark flag is the new one.
        KoinHelper.updateKoinContext(
            KContextWrapper.wrap(KoinHelper.resContext.applicationContext, KWRegion.getLocale(), isDarkMode)
        )
        vm.sendIntent(MenuIntent.RefreshFooter)
        // Recreation comes last, after the preferences, night mode and context are updated.
        activity?.recreate()
    }

    private fun checkPending() {
        // Pending store purchases are checked only for a signed-in user in store mode.
        if (isKboxIapMode.not() && LoginManager.isLogin) {
            // UI_CHECK_PENDING, which follows CheckPending, calls billingStart, so the store needs
            // the current activity and callback first.
            inAppPurchase.setActivity(requireActivity())
            inAppPurchase.setInAppPurchaseCallback(inAppPurchaseCallback)
            vm.sendIntent(MenuIntent.CheckPending())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the footer rows are dropped here. Notification taps before the next footer state do
        // nothing, while the adapters are kept.
        footerDataList = null
    }

    override fun onDestroy() {
        // Only store mode releases the store interface, passing it the activity.
        if (isKboxIapMode.not()) {
            activity?.let { inAppPurchase.onDestroy(it) }
        }
        super.onDestroy()
    }
}
