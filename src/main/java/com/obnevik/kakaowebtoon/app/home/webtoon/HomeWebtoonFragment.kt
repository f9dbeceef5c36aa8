/*
 * Runs a title's home screen. The arguments give the content id, whether to finish a shared enter
 * transition, and an optional recommendation gift id. onCreate reads them and subscribes to the
 * EventBus flows for the fragment's lifetime. onViewCreated observes two states (the home's and
 * the pass check's), wires the buttons and sends the loads for info, like status, gifts and
 * history. render turns each UiState into binding, a dialog, an activity or leaving. The bottom
 * pager is built only when a history state arrives, because the first-preview tab depends on it.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.jalvania.kakaowebtoon.databinding.HomeWebtoonFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeFragment
import com.obnevik.kakaowebtoon.app.home.HomeViewControlListener
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.home.more.HomeMoreFragment
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.pass.PassRenderer
import com.obnevik.kakaowebtoon.app.pass.observePassViewState
import com.obnevik.kakaowebtoon.app.popup.HomeHelixBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.customview.widget.subtab.WebtoonTabLayout
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A title's home inside HomeFragment: the header (title, credits, counts, like and more buttons,
 * the character), the ticket bar, the button into the viewer and the bottom tabs that
 * HomeBottomPagerAdapter builds. It reloads on logins, purchases, cancels and gifts, and tells
 * its tabs the title's name and color.
 */
class HomeWebtoonFragment : BaseFlowViewItemFragment<HomeWebtoonViewModel, HomeWebtoonFragmentBinding>(),
    HomeWebtoonViewControlListener {

    companion object {
        const val TAG = "HomeWebtoonFragment"

        /**
         * Argument keys; the content id uses the same "key.webtoon.id" key as the ticket tab.
         */
        private const val ARGS_USE_ENTER_TRANSITION = "args.use.enter.transition"
        private const val ARGS_HELIX_ID = "args.helix.id"

        /**
         * helixId may be null. The gift is only requested when it is non-empty and the fragment is
         * on its first start.
         */
        fun newInstance(contentId: String, useEnterTransition: Boolean, helixId: String?): HomeWebtoonFragment {
            return HomeWebtoonFragment().apply {
                arguments = Bundle().apply {
                    putString("key.webtoon.id", contentId)
                    putBoolean(ARGS_USE_ENTER_TRANSITION, useEnterTransition)
                    putString(ARGS_HELIX_ID, helixId)
                }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "content_home"

    /**
     * Replaced in onCreate when the argument is present. A value that does not parse as Long makes
     * goViewer do nothing and sends 0 to adult verification.
     */
    var contentId = "invalid id"
        private set

    /**
     * Set while an adult title waits for a login; cancelling that login leaves the home.
     */
    var needAdultLogin = false
        private set

    private var useEnterTransition = false
    private var helixId: String? = null
    /**
     * The last info that was bound. contentTitle, backgroundColor and the more menu read it, so
     * they give null, 0 or nothing until the first info state.
     */
    private var webtoonInfo: HomeWebtoonViewData.WebtoonInfo? = null
    /**
     * Read by goViewer. It stays null until a history state arrives, and until then the viewer
     * button does nothing.
     */
    private var historyData: HomeWebtoonViewData.PreviewViewData? = null
    /**
     * Built by setupBottomPager on the first history state. Before that, tab selections are
     * dropped, but a dot flag is still stored and applied once the pager exists.
     */
    private var bottomPagerAdapter: HomeBottomPagerAdapter? = null
    /**
     * True when the fragment is created without saved state. It is passed to the first info load
     * and to the pager's initialize, and it gates the helix gift. setupBottomPager then sets it to
     * false.
     */
    private var isFirstStart = true
    /**
     * Updated by the app bar's offset listener and sent with the scroll-to-top event.
     */
    private var isAppBarLayoutCollapsed = false
    /**
     * The last requested dot state. It is kept even while there is no pager so that
     * setupBottomPager can draw it later.
     */
    private var showGiftTicketTabDot = false

    /**
     * A second view model, lazily obtained, that runs the check before the viewer opens. Its state
     * goes to passCallback.
     */
    private val passViewModel: PassViewModel by viewModel()

    override val contentTitle: String?
        get() = webtoonInfo?.webtoonTitle

    /**
     * 0 until info arrives. setupBottomPager hands this value to the pager when it creates it, so
     * a pager built before the first info state gets 0.
     */
    override val backgroundColor: Int
        get() = webtoonInfo?.backgroundColor ?: 0

    private val homeViewControlListener: HomeViewControlListener?
        get() = parentFragment as? HomeViewControlListener

    /**
     * After a ticket is used, the pass data is loaded again. After adult verification, the same
     * viewer check that the viewer button sends is sent again for that episode.
     */
    private val passCallback = object : PassRenderer.SimplePassCallBack(this) {
        override fun loadDataForPass(passRequestData: PassModel.PassRequestData) {
            passViewModel.sendIntent(PassIntent.DataLoadAfterUseTicket(passRequestData))
        }

        override fun adultVerificationDone(contentId: Long, episodeId: Long) {
            passViewModel.sendIntent(PassIntent.CheckForViewer(PassAction.HomeEpisodeClick(), contentId, episodeId))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeWebtoonFragmentBinding =
        HomeWebtoonFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): HomeWebtoonViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getString("key.webtoon.id") ?: contentId
            useEnterTransition = it.getBoolean(ARGS_USE_ENTER_TRANSITION)
            helixId = it.getString(ARGS_HELIX_ID)
        }
        // A restore from saved state is not a first start. The helix gift and the first-start
        // flags are therefore not repeated.
        isFirstStart = savedInstanceState == null
        // Subscribing here ties the collectors to the fragment's lifecycleScope, so they are set
        // up once per instance and survive view recreation.
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are set up before the intents below are sent, so their answers have a
        // renderer in place.
        vm.viewState.observe(viewLifecycleOwner, HomeWebtoonRenderFunction(this))
        passViewModel.viewState.observePassViewState(viewLifecycleOwner, passCallback)
        initView()

        // All four loads run on every view creation, so each return from the back stack refreshes
        // the header, like, gift dot and history.
        vm.sendIntent(HomeWebtoonIntent.LoadWebtoonInfoData(isFirstStart, contentId))
        vm.sendIntent(HomeWebtoonIntent.CheckLikeStatus(contentId))
        vm.sendIntent(HomeWebtoonIntent.CheckAvailableGift(contentId))
        vm.sendIntent(HomeWebtoonIntent.LoadHistoryData(contentId))
        // A gift of the recommendation service is received once, on the first start.
        if (isFirstStart && !helixId.isNullOrEmpty()) {
            vm.sendIntent(HomeWebtoonIntent.ReceiveHelixGift(contentId, helixId))
        }
    }

    private fun initView() {
        val binding = binding ?: return
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.likeButton.setOnClickListener {
            // Sends the opposite of the button's current selected state. The button's selection
            // only changes when the like state comes back in render.
            vm.sendIntent(HomeWebtoonIntent.ChangeLikeStatus(contentId, !binding.likeButton.isSelected))
        }
        binding.moreButton.setOnClickListener { showMore() }
        binding.goViewerButtonLayout.setOnClickListener { goViewer() }
        binding.ticketDescTextView.setOnClickListener {
            // Tapping the ticket text jumps to the ticket tab, and does nothing before the pager
            // exists.
            bottomPagerAdapter?.let { selectTab(it.convertToPosition(HomeBottomPagerAdapter.HomeBottomTab.TICKET)) }
        }
        // Collapsed means scrolled through the whole range. With a range of 300, an offset of -300
        // gives true and -299 gives false. A range of 0 never counts as collapsed.
        binding.toolbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            isAppBarLayoutCollapsed = appBarLayout.totalScrollRange > 0 && -verticalOffset >= appBarLayout.totalScrollRange
        })
        // A tap on the tab already shown brings its list back to the top.
        binding.bottomTabLayout.onTabClickListener = object : WebtoonTabLayout.OnTabClickListener {
            override fun onTabClick(position: Int) {
                if (binding.bottomViewPager.currentItem == position) {
                    EventBus.post(KWEvent.HomeContentScrollToTop(isAppBarLayoutCollapsed))
                }
            }
        }
    }

    /**
     * The more menu dims the header buttons while it is open; its answer brings them back, and
     * its "episodes" entry shows the episode list.
     */
    private fun showMore() {
        val binding = binding ?: return
        // Nothing opens before the first info has been bound.
        val info = webtoonInfo ?: return
        binding.backButton.alpha = 0f
        binding.likeButton.alpha = 0f
        binding.moreButton.alpha = 0f
        // isStopSelling is the inverse of isSelling, and a null title or seo id becomes an empty
        // string. The receiver gets the binding, this fragment and a main-looper Handler.
        FragmentUtils.showDialogFragment(
            HomeMoreFragment.newInstance(
                webtoonId = contentId,
                webtoonTitle = info.webtoonTitle ?: "",
                webtoonSeoId = info.seoId ?: "",
                isStopSelling = !info.isSelling,
                clickedPageName = page,
                clickReceiver = EpisodeListResultReceiver(binding, this, Handler(Looper.getMainLooper()))
            ),
            this,
            HomeMoreFragment.TAG
        )
    }

    /**
     * The button opens the episode it names (the last read or the first) through the pass check.
     */
    private fun goViewer() {
        // Both ids must parse as Long. A missing history or a non-numeric id such as "invalid id"
        // makes the tap do nothing.
        val episodeId = historyData?.episodeId?.toLongOrNull() ?: return
        val contentId = contentId.toLongOrNull() ?: return
        passViewModel.sendIntent(PassIntent.CheckForViewer(PassAction.HomeEpisodeClick(), contentId, episodeId))
    }

    private fun selectTab(position: Int) {
        val binding = binding ?: return
        // Positions outside 0 until count are ignored. With no adapter the count is 0, so every
        // position is refused.
        if (position < 0 || position >= (bottomPagerAdapter?.count ?: 0)) return
        // false switches the page at once, without the scroll animation.
        binding.bottomViewPager.setCurrentItem(position, false)
    }

    /**
     * Shows the episode tab, as the more menu asks.
     */
    fun showEpisodeListView() {
        val adapter = bottomPagerAdapter ?: return
        selectTab(adapter.convertToPosition(HomeBottomPagerAdapter.HomeBottomTab.EPISODE))
    }

    /**
     * The dot on the ticket tab tells that a gift ticket waits there.
     */
    fun updateGiftTicketTabDotFlag(showGiftTicketTabDot: Boolean, isInitOrOrientationChanged: Boolean) {
        // Unless the call is forced, repeating the current flag returns early. For example,
        // hasGift true arriving twice draws the dot only once.
        if (!isInitOrOrientationChanged && this.showGiftTicketTabDot == showGiftTicketTabDot) return
        // The flag is stored before the adapter and view checks, so a call that finds no tabs
        // still takes effect when the pager is built.
        this.showGiftTicketTabDot = showGiftTicketTabDot
        val adapter = bottomPagerAdapter ?: return
        // WebtoonTabLayout keeps its tab strip in the first child of its container.
        val tabView = (binding?.bottomTabLayout?.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? IndicatorTabView ?: return
        // The tab's position comes from the adapter, so it follows the shift when a first-preview
        // tab is placed first.
        tabView.setDotFlags(adapter.convertToPosition(HomeBottomPagerAdapter.HomeBottomTab.TICKET), showGiftTicketTabDot, isForce = true)
    }

    override fun onBackPressed() {
        val homeFragment = parentFragment as? HomeFragment
        // When the parent is a HomeFragment, it decides what back does; otherwise the base class
        // handles it.
        if (homeFragment != null) homeFragment.onBackPressed() else super.onBackPressed()
    }

    /**
     * Builds the tabs once the first-preview state is known; later changes only add or drop the
     * first-preview tab.
     */
    private fun setupBottomPager(isFirstPreview: Boolean) {
        val binding = binding ?: return
        val adapter = bottomPagerAdapter
        // The cached adapter is reused only while it is still the one on this ViewPager. After the
        // view is recreated, the new ViewPager has no adapter, so a fresh one is built.
        if (adapter != null && binding.bottomViewPager.adapter === adapter) {
            // Only the first-preview tab is added or removed, and the titles are reset to match.
            adapter.updateFirstPreviewData(isFirstPreview, binding.bottomViewPager)
            binding.bottomTabLayout.setTabList(tabTitles(isFirstPreview))
            return
        }
        // Built on childFragmentManager, so the tab fragments belong to this fragment. It also
        // takes the current backgroundColor.
        val newAdapter = HomeBottomPagerAdapter(childFragmentManager, contentId, isFirstPreview, backgroundColor)
        bottomPagerAdapter = newAdapter
        binding.bottomViewPager.adapter = newAdapter
        binding.bottomTabLayout.setTabList(tabTitles(isFirstPreview))
        binding.bottomTabLayout.setViewPager(binding.bottomViewPager)
        // isFirstStart is read here just before it is cleared below.
        newAdapter.initialize(binding.bottomViewPager, isFirstStart, 0)
        binding.bottomViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Opening the ticket tab clears its dot. The call is not forced, so it does
                // nothing when no dot is shown.
                if (position == newAdapter.convertToPosition(HomeBottomPagerAdapter.HomeBottomTab.TICKET)) {
                    updateGiftTicketTabDotFlag(showGiftTicketTabDot = false, isInitOrOrientationChanged = false)
                }
            }
        })
        // Any later pager rebuild, such as after view recreation, is not treated as a first start.
        isFirstStart = false
        // Forced, so the stored flag is drawn on the new tabs even though it equals the stored
        // value.
        updateGiftTicketTabDotFlag(showGiftTicketTabDot, true)
    }

    private fun tabTitles(isFirstPreview: Boolean): List<String> {
        // The base order is episode, info, ticket, comment.
        val titles = arrayListOf(
            getString(R.string.contenthome_episode_tab_button),
            getString(R.string.contenthome_info_tab_button),
            getString(R.string.contenthome_ticket_tab_button),
            getString(R.string.contenthome_comment_tab_button)
        )
        // The first-preview title is put in front, giving five titles instead of four.
        if (isFirstPreview) titles.add(0, getString(R.string.contenthome_first_episode_tab_button))
        return titles
    }

    private fun bindWebtoonInfo(info: HomeWebtoonViewData.WebtoonInfo) {
        // The info is cached before the binding check, so title and color are kept even when there
        // is no view.
        webtoonInfo = info
        val binding = binding ?: return
        binding.titleTextView.text = info.webtoonTitle
        binding.artistTextView.text = info.artistName
        binding.genreTextView.text = info.genre
        binding.viewCountTextView.text = info.viewCount
        binding.likeCountTextView.text = info.likeCount
        // An image URL supplied by the parent takes priority over the one in the info.
        val characterImageUrl = homeViewControlListener?.getCharacterImageUrl(contentId) ?: info.characterImageUrl
        ImageManager.loadImageIntoImageView(characterImageUrl, binding.characterView.imageView, ImageManager.Type.WEBP)
        homeViewControlListener?.backgroundSetting(info.backgroundImageUrl, info.backgroundColor)
        // The enter transition is finished only once, on the first info bound after creation with
        // the flag set.
        if (useEnterTransition) {
            useEnterTransition = false
            HomeWebtoonTransitionManager.enterTransitionFinish(contentId)
        }
    }

    private fun bindTicketInfo(ticketInfo: HomeWebtoonViewData.TicketInfo) {
        val binding = binding ?: return
        // The description text wins when present; otherwise the ticket text is shown.
        binding.ticketDescTextView.text = ticketInfo.ticketDescDisplayText ?: ticketInfo.ticketDisplayText
        binding.badgeTextListView.apply {
            setBadgeTypeList(BadgeUtils.convertViewDataToBadgeType(context, ticketInfo.badgeTypeList))
        }
        // The bar fills as the next wait-for-free ticket comes closer.
        binding.ticketDescProgress.isVisible = ticketInfo.isGidamooStated && !ticketInfo.isGidamooCharged
        // The progress is set even while the bar is hidden.
        binding.ticketDescProgress.progress = ticketInfo.gidamooProgressOffset
    }

    private fun bindHistory(history: HomeWebtoonViewData.PreviewViewData?) {
        historyData = history
        val binding = binding ?: return
        // A null or empty episode id hides the viewer button.
        val hasEpisode = !history?.episodeId.isNullOrEmpty()
        binding.goViewerButtonLayout.isVisible = hasEpisode
        // A read date means the reader stopped somewhere; otherwise the button opens the first
        // episode.
        binding.goViewerTitleTextView.setText(
            if (history?.readDataTime.isNullOrEmpty()) R.string.contenthome_ep_tab_first_episode_button
            else R.string.contenthome_ep_tab_continue_episode_button
        )
        binding.goViewerSubTitleTextView.text = history?.episodeTitle
    }

    fun render(viewState: HomeWebtoonViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            // Both the first load and a refresh bind the header and, when present, the ticket bar.
            HomeWebtoonViewState.UiState.UI_DATA_CHANGED_WEBTOON_INFO,
            HomeWebtoonViewState.UiState.UI_DATA_REFRESH_WEBTOON_INFO -> {
                viewState.webtoonInfo?.let { bindWebtoonInfo(it) }
                viewState.ticketInfo?.let { bindTicketInfo(it) }
            }
            HomeWebtoonViewState.UiState.UI_DATA_CHANGED_TICKET_INFO -> {
                viewState.ticketInfo?.let { bindTicketInfo(it) }
            }
            HomeWebtoonViewState.UiState.UI_PLAY_CHARACTER_VIDEO -> {
                // Reaching the video state clears the wait for an adult login.
                needAdultLogin = false
                // Falls back to the cached info's URL when the state has none. With no URL, no
                // video plays.
                val videoUrl = viewState.webtoonInfo?.characterVideoUrl ?: webtoonInfo?.characterVideoUrl
                if (!videoUrl.isNullOrEmpty()) binding?.characterView?.playVideo(videoUrl)
                pageTrackEvent()
            }
            HomeWebtoonViewState.UiState.UI_EXIST_HISTORY_DATA,
            HomeWebtoonViewState.UiState.UI_NO_HISTORY_DATA -> {
                bindHistory(viewState.historyData)
                // The first-preview tab is shown only when the state says so and history data
                // exists. For example, isFirstPreview true with null history gives four tabs.
                setupBottomPager(viewState.isFirstPreview && viewState.historyData != null)
            }
            HomeWebtoonViewState.UiState.UI_AVAILABLE_GIFT -> {
                updateGiftTicketTabDotFlag(viewState.hasGift, isInitOrOrientationChanged = false)
            }
            HomeWebtoonViewState.UiState.UI_CHECK_LIKE_STATUS,
            HomeWebtoonViewState.UiState.UI_DATA_CHANGED_LIKE_STATUS -> {
                // The like button shows the subscription flag, and a state without subscription
                // data leaves it unchanged.
                viewState.subscriptionData?.let { binding?.likeButton?.isSelected = it.subscription }
            }
            HomeWebtoonViewState.UiState.UI_DATA_CHANGED_LIKE_FAILURE,
            HomeWebtoonViewState.UiState.UI_CHECK_LIKE_STATUS_FAILURE -> {
                // Falls back to the generic server-error string when the error has no message.
                CustomToastView.showAtMiddle(context, viewState.errorInfo?.errorMessage ?: getString(R.string.error_server_popup_request))
            }
            HomeWebtoonViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            HomeWebtoonViewState.UiState.UI_NEED_LOGIN_ADULT -> {
                // The flag is set before the popup shows, so it is already in place when the login
                // result comes back.
                needAdultLogin = true
                LoginPopupDialogFragment.show(childFragmentManager, LoginAction.AdultEpisode)
            }
            HomeWebtoonViewState.UiState.UI_NO_ADULT -> {
                ToastHelper.adultOnly(context)
                onBackPressed()
            }
            HomeWebtoonViewState.UiState.UI_NEED_VERIFICATION_ADULT -> {
                // An id that does not parse is sent as 0. Cancelling leaves the home. An ADULT
                // result reloads the info as a first start, and any other result shows the
                // adult-only toast and leaves.
                VerificationDialogFragment.showVerifyAdultContent(
                    childFragmentManager,
                    contentId.toLongOrNull() ?: 0L,
                    section,
                    page,
                    cancelCallBack = { onBackPressed() }
                ) { result ->
                    if (result == LoginManager.IdentityResultType.ADULT) {
                        vm.sendIntent(HomeWebtoonIntent.LoadWebtoonInfoData(true, contentId))
                    } else {
                        ToastHelper.adultOnly(context)
                        onBackPressed()
                    }
                }
            }
            HomeWebtoonViewState.UiState.UI_GO_TICKET_PURCHASE -> {
                TicketPurchaseActivity.startActivity(activity, contentId, enterType = EnterType.HOME)
            }
            HomeWebtoonViewState.UiState.UI_GO_TICKET_HISTORY -> {
                HomeTicketHistoryActivity.startActivity(activity, contentId, contentTitle)
            }
            HomeWebtoonViewState.UiState.UI_DATA_HELIX_GIFT_RECEIVED -> {
                // Without gift data this returns from render entirely, and nothing is shown.
                val gift = viewState.helixGiftData ?: return
                // Only the first free ticket's id goes to the dialog, or null when the list is
                // empty or missing. The ticket info is loaded again afterwards.
                FragmentUtils.showDialogFragment(
                    HomeHelixBottomSheetDialogFragment.newInstance(
                        contentId = contentId,
                        helixId = helixId,
                        ticketId = gift.freeTicketList?.firstOrNull()?.ticketId,
                        title = contentTitle
                    ),
                    this,
                    HomeHelixBottomSheetDialogFragment.TAG
                )
                vm.sendIntent(HomeWebtoonIntent.LoadTicketInfo(contentId))
            }
            HomeWebtoonViewState.UiState.UI_DATA_LOAD_WEBTOON_INFO_FAILURE,
            HomeWebtoonViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // Every failure with errorInfo is logged. Only CODE_ERR_NO_DATA also shows its
                // message and leaves the home.
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : HomeWebtoonFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                    // Without the title's data there is no home to show.
                    if (it.errorCode == HomeWebtoonViewState.ErrorInfo.CODE_ERR_NO_DATA) {
                        CustomToastView.showAtMiddle(context, it.errorMessage)
                        onBackPressed()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun bindEvent() {
        LoginResultFlow(EventBus.events)
            .onEach { handleLoginResult(it, null, this) }
            .launchIn(lifecycleScope)

        // The receiver is built once and reused, and null events from HomeDataLoadFlow are
        // skipped.
        val homeDataLoadReceiver = HomeDataLoadReceiver(null, this)
        HomeDataLoadFlow(EventBus.events)
            .onEach { if (it != null) homeDataLoadReceiver(it) }
            .launchIn(lifecycleScope)

        HomeEpisodeListRefreshFlow(EventBus.events)
            .onEach { handleEpisodeListRefresh(it, null, this) }
            .launchIn(lifecycleScope)

        // The gift receive event that the ticket tab posts also reaches this receiver.
        val refreshGiftTicketReceiver = RefreshGiftTicketReceiver(null, this)
        GiftTicketReceiveFlow(EventBus.events)
            .onEach { refreshGiftTicketReceiver(it) }
            .launchIn(lifecycleScope)

        val refreshTicketCountReceiver = RefreshTicketCountReceiver(null, this)
        RefreshTicketCountFlow(EventBus.events)
            .onEach { refreshTicketCountReceiver(it) }
            .launchIn(lifecycleScope)

        val ticketCancelSuccessReceiver = TicketCancelSuccessReceiver(null, this)
        // Cancels on the ticket cancel screen reach the home through this flow as well as the
        // ticket tab.
        TicketCancelSuccessFlow(EventBus.events)
            .onEach { ticketCancelSuccessReceiver(it) }
            .launchIn(lifecycleScope)
    }
}
