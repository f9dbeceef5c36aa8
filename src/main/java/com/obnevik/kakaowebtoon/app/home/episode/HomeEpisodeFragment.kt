/*
 * Shows a title's episodes and turns taps on them into work for two view models: one for episodes
 * and one for the pass check. Taps in the adapter call the click holder, which sends intents to
 * HomeEpisodeViewModel or PassViewModel or starts an activity. The answers come back as view
 * states to render, which feeds the adapter, shows popups and toasts, or sends the next intent. A
 * download passes through several such round trips: device checks, network checks and a space
 * check, each ending in DownloadStart or DownloadReset. The flag isDataLoaded is shared by render,
 * the saved state and the load request in onViewStateRestored. That request runs after
 * onViewCreated has built the adapter and started observing.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RestoreControllGridLayoutManager
import com.jalvania.kakaowebtoon.databinding.HomeEpisodeFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeEpisodeClickHolder
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeWebtoonViewControlListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.setting.SettingActivity
import com.obnevik.kakaowebtoon.app.pass.observePassViewState
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Episode tab of a title's home: the notice, the alive episode, the sort and show-type filter and
 * the episodes, as a grid of thumbnails or as a list with download buttons. An episode opens in
 * the viewer through the pass check; a download goes through the device registration first.
 */
class HomeEpisodeFragment : BaseFlowViewItemFragment<HomeEpisodeViewModel, HomeEpisodeFragmentBinding>() {

    companion object {
        const val TAG = "HomeEpisodeFragment"

        /**
         * Columns of the thumbnail grid; list rows and the other rows take the whole width.
         */
        const val GRID_SPAN_SIZE = 3

        /**
         * The id goes into the arguments under the same key that onCreate reads, so it survives
         * re-creation. A fragment built without this helper keeps "invalid id", which makes every
         * numeric use of contentId in this class return early.
         */
        fun newInstance(contentId: String): HomeEpisodeFragment {
            return HomeEpisodeFragment().apply {
                arguments = Bundle().apply { putString("key.webtoon.id", contentId) }
            }
        }

        /**
         * A list shows as a list when its filter row says so; without one it stays a grid.
         */
        fun isListType(episodeList: List<HomeEpisodeViewData>?): Boolean =
            episodeList?.filterIsInstance<HomeEpisodeViewData.FilterInfo>()?.firstOrNull()?.showType == HomeEpisodeShowType.Linear
    }

    /**
     * These two values are passed, together with contentId, to every PopupHelper popup that render
     * shows.
     */
    override val section: String = "content_home"
    override val page: String = "content_episode"

    /**
     * The default never parses as a number, so checkForViewer does nothing until onCreate has
     * found a real id in the arguments.
     */
    var contentId = "invalid id"
        private set

    /**
     * The pass check's answers are observed in onViewCreated and handed to passCallback.
     */
    val passViewModel: PassViewModel by viewModel()
    /**
     * In this class the preference is only written, when the user accepts downloading over mobile
     * data.
     */
    val pref: CommonPref = CommonPref.get()

    /**
     * A ticket bought for an episode reloads the list.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any result other than RESULT_OK is ignored. The reload uses the same intent as the
            // sort button but without isClickSortButton, so it takes the plain reload path rather
            // than the click-sort one. Registering in a property initializer meets the Activity
            // Result API rule that registration must happen before the fragment is created.
            if (it.resultCode == Activity.RESULT_OK) {
                vm.sendIntent(HomeEpisodeIntent.LoadEpisodeListDataForSort(true, contentId))
            }
        }

    // PassRenderer's collector holds its callback only weakly: the fragment keeps it.
    private val passCallback = PassCallbackImpl(this)

    /**
     * Created once, by the first initRecyclerView call. It is then reused by every later view of
     * this fragment, so its items outlive the view.
     */
    private var episodeAdapter: HomeEpisodeAdapter? = null
    /**
     * False until the first list has been rendered. It is saved in onSaveInstanceState and read
     * back in onViewStateRestored. While it is false, the load request asks for a forced load and
     * the next list render sends pageTrackEvent.
     */
    private var isDataLoaded = false

    /**
     * The value is null when the parent fragment does not implement the interface. In that case
     * the adapter keeps its own background, and every DownloadStart in render gets an empty title.
     */
    private val homeWebtoonViewControlListener: HomeWebtoonViewControlListener?
        get() = parentFragment as? HomeWebtoonViewControlListener

    /**
     * None of these callbacks change the UI directly. They send an intent or start an activity,
     * and any visible change arrives later through render.
     */
    private val episodeClickHolder = object : HomeEpisodeClickHolder {
        override fun onEpisodeClick(item: HomeEpisodeViewData.EpisodeInfo) {
            // An episode id that is not numeric is dropped, so the tap does nothing.
            checkForViewer(PassAction.HomeEpisodeClick(), item.episodeId.toLongOrNull() ?: return)
        }

        // Nothing is downloaded yet at this point. The view model first answers with a state, such
        // as an unregistered device, mobile data, no space or awaiting download, and render
        // handles that state.
        override fun onEpisodeDownloadClick(data: HomeEpisodeViewData.EpisodeInfo) {
            vm.sendIntent(HomeEpisodeIntent.DownloadClick(data))
        }

        override fun onEpisodeNoticeClick(contentId: Long) {
            WebBrowserActivity.startActivity(activity, KWUrl.urlContentNotice(contentId), getString(R.string.contenthome_sidemenu_notice))
        }

        override fun onEpisodeGoTopClick() {
            binding?.episodeList?.scrollToPosition(0)
        }

        // The answer comes back as UI_EPISODE_SHOW_TYPE_GRID or UI_EPISODE_SHOW_TYPE_LIST, and
        // isShowToast decides whether a toast is shown.
        override fun onFilterTypeClick(showType: HomeEpisodeShowType) {
            vm.sendIntent(HomeEpisodeIntent.ChangeEpisodeShowType(contentId, showType))
        }

        /**
         * The button turns the order; the stored order of the title follows the click.
         */
        override fun onFilterSortClick(type: HomeEpisodeViewModel.SortType) {
            // The order is flipped before the reload is sent. The isClickSortButton flag separates
            // this reload from the one after a ticket purchase; only this one can come back as the
            // click-sort state, which scrolls to the top and shows the order toast.
            vm.sortTypeToggle()
            vm.sendIntent(HomeEpisodeIntent.LoadEpisodeListDataForSort(true, contentId, isClickSortButton = true))
        }

        override fun onAliveClick(item: HomeEpisodeViewData.AliveInfo) {
            // The view model answers with UI_ALIVE_SHOW, and render then opens the viewer for that
            // item.
            vm.sendIntent(HomeEpisodeIntent.AliveShow(item))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeEpisodeFragmentBinding =
        HomeEpisodeFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): HomeEpisodeViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is missing, contentId keeps its current value instead of becoming
        // null.
        contentId = arguments?.getString("key.webtoon.id") ?: contentId
        // These collectors start in onCreate on the fragment's lifecycleScope, not the view's.
        // They are therefore launched once per fragment instance and keep running while the view
        // is destroyed and rebuilt, when binding can be null.
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before observation starts, because submitEpisodeList drops any
        // list that arrives while episodeAdapter is null.
        initRecyclerView()
        // The viewLifecycleOwner ends observation when the view is destroyed. A new view starts a
        // fresh observation here.
        vm.viewState.observe(viewLifecycleOwner, RenderStateFunction(this))
        passViewModel.viewState.observePassViewState(viewLifecycleOwner, passCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the loaded flag is saved. The list itself is fetched again through the view model.
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a first start the saved state is null, so the field keeps its value. After
        // re-creation the saved flag wins; for example, a restored true means no forced load and
        // no second page-track event.
        isDataLoaded = savedInstanceState?.getBoolean("save.state.data.loaded") ?: isDataLoaded
        // This runs every time a view is created, including a return from the back stack. The
        // first argument is true only while no list has been rendered.
        vm.sendIntent(HomeEpisodeIntent.LoadEpisodeListData(!isDataLoaded, contentId))
    }

    private fun initRecyclerView() {
        // Without a binding there is no RecyclerView to set up, and the later renders then drop
        // their lists.
        val binding = binding ?: return
        binding.episodeList.apply {
            // PREVENT_WHEN_EMPTY holds back the saved scroll position until the adapter has items.
            // This matters because the list arrives asynchronously after the view is restored.
            if (episodeAdapter == null) {
                episodeAdapter = HomeEpisodeAdapter(GRID_SPAN_SIZE, episodeClickHolder, lifecycle).apply {
                    homeWebtoonViewControlListener?.let { setBackgroundColor(it.backgroundColor) }
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            // The non-null adapter is captured here so the span lookup below can read it without
            // null checks.
            val adapter = episodeAdapter ?: return
            // Each view gets a new layout manager of GRID_SPAN_SIZE (3) columns. In list mode
            // every row spans all 3 columns. In grid mode the adapter decides per position: a span
            // of 1 puts three cells side by side, and a span of 3 fills the row.
            layoutManager = RestoreControllGridLayoutManager(context, GRID_SPAN_SIZE).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if (adapter.isListType) GRID_SPAN_SIZE else adapter.getItemColumnSpan(position)
                }
            }
            // The adapter is attached after the layout manager, so the span lookup is already in
            // place when the first items are laid out.
            this.adapter = adapter
        }
    }

    private fun checkForViewer(passAction: PassAction, episodeId: Long) {
        // A content id that is not numeric, such as the default, means no pass check is sent at
        // all.
        val contentId = contentId.toLongOrNull() ?: return
        // The outcome arrives through passViewModel's state, which onViewCreated sends to
        // passCallback, and not through render.
        passViewModel.sendIntent(PassIntent.CheckForViewer(passAction, contentId, episodeId))
    }

    private fun submitEpisodeList(episodeList: List<HomeEpisodeViewData>?) {
        // A list that arrives before the adapter exists, or a null list, is dropped. It is not
        // kept for later.
        val adapter = episodeAdapter ?: return
        val list = episodeList ?: return
        // The layout mode is worked out again for every list from its FilterInfo row, so each
        // update can switch between grid and list.
        adapter.applyTypeChange(list, isListType(list))
    }

    fun render(viewState: HomeEpisodeViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        // Each state either refreshes the list, shows UI, or sends the next intent of the download
        // flow. The LOAD_FAILURE state only logs, and states without a branch do nothing.
        when (viewState.uiState) {
            HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_LIST,
            HomeEpisodeViewState.UiState.UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION -> {
                submitEpisodeList(viewState.episodeList)
                // Only the first rendered list counts as a page view. Later reloads, show-type
                // changes and download updates do not send pageTrackEvent again.
                if (!isDataLoaded) {
                    isDataLoaded = true
                    pageTrackEvent()
                }
            }
            HomeEpisodeViewState.UiState.UI_DATA_UPDATED_EPISODE_LIST_CLICK_SORT -> {
                submitEpisodeList(viewState.episodeList)
                // After a reorder the list jumps to the top, so the first row is the first episode
                // of the new order.
                binding?.episodeList?.scrollToPosition(0)
                // REGISTER maps to the chronological message. Every other sort type maps to the
                // latest-first message.
                val sortText = if (viewState.resultSortType == HomeEpisodeViewModel.SortType.REGISTER) {
                    R.string.contenthome_ep_tab_order_chronological_snackbar
                } else {
                    R.string.contenthome_ep_tab_order_latest_snackbar
                }
                CustomToastView.showAtMiddle(context, sortText)
            }
            HomeEpisodeViewState.UiState.UI_EPISODE_SHOW_TYPE_GRID,
            HomeEpisodeViewState.UiState.UI_EPISODE_SHOW_TYPE_LIST -> {
                submitEpisodeList(viewState.episodeList)
                // When isShowToast is false, the layout changes without a message.
                if (viewState.isShowToast) {
                    val typeText = if (viewState.uiState == HomeEpisodeViewState.UiState.UI_EPISODE_SHOW_TYPE_LIST) {
                        R.string.contenthome_ep_tab_type_list_toast
                    } else {
                        R.string.contenthome_ep_tab_type_thumbnail_toast
                    }
                    CustomToastView.showAtMiddle(context, typeText)
                }
            }
            HomeEpisodeViewState.UiState.UI_ALIVE_SHOW -> {
                // The viewer opens only if both the alive item and the title info are present. If
                // either is missing, the state is ignored.
                val aliveInfo = viewState.aliveInfo ?: return
                val webtoonInfo = viewState.webtoonInfo ?: return
                ViewerActivity.startActivity(this, aliveInfo, webtoonInfo)
            }
            HomeEpisodeViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            HomeEpisodeViewState.UiState.UI_DATA_CHECK_FOR_VIEWER -> {
                // When the view model gives no pass action, the download action is used for this
                // check.
                checkForViewer(viewState.passAction ?: PassAction.HomeEpisodeDownload(), viewState.episodeId)
            }
            HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_AWAITING_DOWNLOAD -> {
                // The list is updated first to show the waiting row, and then the download is
                // asked to start at once. The title is empty when there is no parent listener.
                submitEpisodeList(viewState.episodeList)
                val episodeInfo = viewState.episodeInfo ?: return
                vm.sendIntent(HomeEpisodeIntent.DownloadStart(contentId, episodeInfo, homeWebtoonViewControlListener?.contentTitle ?: ""))
            }
            HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_DOWNLOAD_PROGRESS -> {
                // Progress updates go straight to the adapter and skip the full list submit used
                // by the other download states.
                episodeAdapter?.updateEpisodeDownloadProgress(viewState.episodeInfo, viewState.progress)
            }
            HomeEpisodeViewState.UiState.UI_DATA_DOWNLOAD_START,
            HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_STOP_DOWNLOAD,
            HomeEpisodeViewState.UiState.UI_DATA_CHANGED_DOWNLOAD_STATE -> {
                submitEpisodeList(viewState.episodeList)
            }
            HomeEpisodeViewState.UiState.UI_DATA_CHANGED_DOWNLOAD_STATE_FAILURE,
            HomeEpisodeViewState.UiState.UI_DATA_DOWNLOAD_FAILURE -> {
                submitEpisodeList(viewState.episodeList)
                CustomToastView.showAtMiddle(context, R.string.contenthome_sidemenu_download_fail)
            }
            HomeEpisodeViewState.UiState.UI_SHOW_GUIDE_DEVICE_NOT_REGISTERED -> {
                // Accepting sends a registration with the app id, device model and OS name, which
                // can lead to UI_REGISTER_SUCCESS and then DownloadStart. Cancelling resets the
                // episode's download.
                val episodeInfo = viewState.episodeInfo ?: return
                PopupHelper.showRegisterDevicePopup(
                    childFragmentManager, contentId, section, page,
                    okAction = {
                        vm.sendIntent(
                            HomeEpisodeIntent.RegisterDevice(
                                KWAppVersion.appId,
                                DeviceInfoUtil.getDeviceModelName(),
                                DeviceInfoUtil.getOsName(),
                                episodeInfo
                            )
                        )
                    },
                    cancelAction = { vm.sendIntent(HomeEpisodeIntent.DownloadReset(contentId, episodeInfo)) }
                )
            }
            HomeEpisodeViewState.UiState.UI_SHOW_GUIDE_DEVICE_CHANGE -> {
                val episodeInfo = viewState.episodeInfo ?: return
                // Accepting resets the pending download first and then opens the settings screen,
                // tagged with this fragment's name in "key.tag". The download is not resumed from
                // here.
                PopupHelper.showChangeDevicePopup(
                    childFragmentManager, contentId, section, page,
                    okAction = {
                        vm.sendIntent(HomeEpisodeIntent.DownloadReset(contentId, episodeInfo))
                        SettingActivity.startActivity(activity, Intent(requireContext(), SettingActivity::class.java).putExtra("key.tag", "HomeEpisodeFragment"))
                    },
                    cancelAction = { vm.sendIntent(HomeEpisodeIntent.DownloadReset(contentId, episodeInfo)) }
                )
            }
            HomeEpisodeViewState.UiState.UI_SHOW_REGISTER_DEVICE_FAILURE,
            HomeEpisodeViewState.UiState.UI_REGISTER_FAIL,
            HomeEpisodeViewState.UiState.UI_DATA_UNKNOWN_DEVICE -> {
                // The download is reset only when the state carries the episode, but the failure
                // toast is shown in every case.
                viewState.episodeInfo?.let { vm.sendIntent(HomeEpisodeIntent.DownloadReset(contentId, it)) }
                CustomToastView.showAtMiddle(context, R.string.settings_device_register_fail_toast)
            }
            HomeEpisodeViewState.UiState.UI_REGISTER_SUCCESS -> {
                val episodeInfo = viewState.episodeInfo ?: return
                // A successful registration resumes the download that the registration popup put
                // on hold, with the same episode.
                vm.sendIntent(HomeEpisodeIntent.DownloadStart(contentId, episodeInfo, homeWebtoonViewControlListener?.contentTitle ?: ""))
            }
            HomeEpisodeViewState.UiState.UI_DATA_NO_SPACE -> {
                // The reset is sent at once, while the popup is still showing. The popup's button
                // only dismisses it.
                PopupHelper.noSpacePopup(childFragmentManager, contentId, section, page) { it.dismissAllowingStateLoss() }
                viewState.episodeInfo?.let { vm.sendIntent(HomeEpisodeIntent.DownloadReset(contentId, it)) }
            }
            HomeEpisodeViewState.UiState.UI_DATA_MOBILE_DATA -> {
                // Accepting turns off the Wi-Fi-only setting before the download starts, so a
                // later download is not stopped again by the same check.
                val episodeInfo = viewState.episodeInfo ?: return
                PopupHelper.confirmMobileData(
                    childFragmentManager, contentId, section, page,
                    okAction = {
                        pref.wifiDownload = false
                        it.dismissAllowingStateLoss()
                        vm.sendIntent(HomeEpisodeIntent.DownloadStart(contentId, episodeInfo, homeWebtoonViewControlListener?.contentTitle ?: ""))
                    },
                    cancelAction = { vm.sendIntent(HomeEpisodeIntent.DownloadReset(contentId, episodeInfo)) }
                )
            }
            HomeEpisodeViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // A load failure is only logged, and the UI stays as it was. With no errorInfo,
                // nothing happens at all.
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : HomeEpisodeFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Events from downloads, purchases, cancels, gifts, logins and the home header, collected for
     * the fragment's whole life.
     */
    private fun bindEvent() {
        // Each handler is given null and this fragment. Each flow wraps the shared EventBus.events
        // stream, and each is collected separately on lifecycleScope.
        val downloadEventHandler = DownloadEventHandler(null, this)
        DownloadEventFlow(EventBus.events)
            .onEach { downloadEventHandler.invoke(it) }
            .launchIn(lifecycleScope)

        val showListTypeHandler = ShowListTypeHandler(null, this)
        ShowListTypeFlow(EventBus.events)
            .onEach { showListTypeHandler.invoke(it) }
            .launchIn(lifecycleScope)

        val loginResultHandler = HomeEpisodeFragmentBindEventLoginResult(null, this)
        // Null login results are filtered out before they reach the handler.
        LoginResultEventFlow(EventBus.events)
            .onEach { if (it != null) loginResultHandler(it) }
            .launchIn(lifecycleScope)

        val giftTicketReceiveEventHandler = GiftTicketReceiveEventHandler(null, this)
        GiftTicketReceiveEventFlow(EventBus.events)
            .onEach { giftTicketReceiveEventHandler(it) }
            .launchIn(lifecycleScope)

        // The "ticket cancel" flow carries the ticket count refresh events.
        val refreshTicketCountEventHandler = RefreshTicketCountEventHandler(null, this)
        TicketCancelEventFlow(EventBus.events)
            .onEach { refreshTicketCountEventHandler(it) }
            .launchIn(lifecycleScope)

        // A new receiver is built for every non-null cancel-success event, rather than one handler
        // being reused.
        HomeEpisodeTicketCancelSuccessFlow(EventBus.events)
            .onEach { if (it != null) TicketCancelEventReceiver(this, it, null).receive() }
            .launchIn(lifecycleScope)

        val ticketPurchaseResultReceiver = TicketPurchaseResultReceiver(null, this)
        HomeEpisodeTicketPurchaseResultFlow(EventBus.events)
            .onEach { if (it != null) ticketPurchaseResultReceiver(it) }
            .launchIn(lifecycleScope)

        val listRefreshReceiver = HomeEpisodeListRefreshReceiver(null, this)
        HomeEpisodeFragmentBindEventRefresh(EventBus.events)
            .onEach { listRefreshReceiver(it) }
            .launchIn(lifecycleScope)

        val scrollToTopHandler = HomeEpisodeFragmentBindEventScrollToTop18(null, this)
        // This collector handles scroll-to-top events that arrive on the bus; the in-list "go to
        // top" button scrolls directly.
        HomeEpisodeFragmentBindEventFlow17(EventBus.events)
            .onEach { scrollToTopHandler(it) }
            .launchIn(lifecycleScope)
    }
}
