/*
 * Shows one sub tab of the gift box, fed by two view models. Loads go through loadData as a
 * LoadData intent carrying the sub tab. The first load comes from onViewStateRestored, and later
 * loads come from pull to refresh and from GiftRefresh events. render turns each MainGiftViewState
 * into adapter updates, placeholder changes, toasts, bus events or the login popup. A tap that
 * leads to a title goes through preCheckViewModel, and homeStart then opens the title's home
 * through homeActivityLauncher.
 */
package com.obnevik.kakaowebtoon.app.main.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvania.kakaowebtoon.databinding.MainGiftFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.cash.CashFriendsActivity
import com.obnevik.kakaowebtoon.app.event.EventActivity
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.main.MainTapLoadingInterface
import com.obnevik.kakaowebtoon.app.util.FragmentUtils.registerActivityResultForHome
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.main.gift.GiftSubTabType
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftCashFriendViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftContentViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTicketContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gift.MainGiftIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gift.MainGiftViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.gift.MainGiftViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One page of the gift box: the events (position 0) or the gift tickets (position 1). An event
 * card opens its event (or the title's home), a ticket card receives the ticket, the cash friends
 * row opens cash friends. Pull to refresh reloads.
 */
class MainGiftFragment : BaseFlowViewItemFragment<MainGiftViewModel, MainGiftFragmentBinding>() {

    companion object {
        const val TAG = "MainGiftFragment"
        /**
         * An argument of 1 selects the gift tickets. Any other value, or no argument at all,
         * selects the events.
         */
        private const val ARGS_SUB_POSITION = "args.main.gift.sub.position"

        fun newInstance(subPos: Int): MainGiftFragment {
            return MainGiftFragment().apply {
                arguments = Bundle().apply { putInt(ARGS_SUB_POSITION, subPos) }
            }
        }
    }

    /**
     * This is a property initializer, so it exists before onCreate; homeStart opens the title's
     * home through it.
     */
    private val homeActivityLauncher = registerActivityResultForHome()

    /**
     * Stays EVENT until onCreate reads the argument. page and actionName are derived from it on
     * every read.
     */
    private var giftSubTabType = GiftSubTabType.EVENT
    private var giftAdapter: MainGiftAdapter? = null
    private var mainTapLoadingInterface: MainTapLoadingInterface? = null

    override val section: String = "giftbox"
    override val page: String
        get() = if (giftSubTabType == GiftSubTabType.EVENT) "giftbox_event" else "giftbox_ticket"
    override val actionName: String
        get() = if (giftSubTabType == GiftSubTabType.EVENT) "event" else "ticket"

    private val preCheckViewModel by viewModel<HomePreCheckViewModel>()
    /**
     * tryPrecheck tags the request with the current sub tab. homeStart does nothing if the item is
     * not a HomeTransitionInfo or the fragment has no context.
     */
    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.MainGift(giftSubTabType), clickedData))
        }

        override fun homeStart(clickData: Item) {
            val info = clickData as? HomeTransitionInfo ?: return
            val context = context ?: return
            HomeActivity.startActivity(homeActivityLauncher, context, info)
        }
    }

    override fun initViewModel(): MainGiftViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainGiftFragmentBinding {
        return MainGiftFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the comparison is null == 1, which is false. For example,
        // newInstance(1) gives GIFT, while newInstance(0) or newInstance(5) give EVENT.
        giftSubTabType = if (arguments?.getInt(ARGS_SUB_POSITION, 0) == 1) GiftSubTabType.GIFT else GiftSubTabType.EVENT
        // Null when the parent does not implement the interface; showContent then leaves the
        // parent's placeholder alone.
        mainTapLoadingInterface = parentFragment as? MainTapLoadingInterface
    }

    override fun onDestroy() {
        mainTapLoadingInterface = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, nothing is observed or set up.
        val binding = binding ?: return

        vm.viewState.observe(viewLifecycleOwner, ::render)
        preCheckViewModel.viewState.observePrecheckViewState(
            viewLifecycleOwner = viewLifecycleOwner,
            fragment = this,
            homePreCheckCallback = homePreCheckCallback
        )

        val adapter = MainGiftAdapter(object : GiftContentClickHolder {
            override fun onEventClick(data: MainGiftContentViewData, position: Int) {
                // ordNum counts from 1, so the card at position 0 is logged as "1".
                UserEventLog.event(section, page, "content", UserEventMeta(contentId = data.contentId.toString(), ordNum = (position + 1).toString()))
                // A null or non-numeric eventId, such as "abc", gives null; the card then goes
                // through the title's pre-check instead of the event screen.
                val eventId = data.eventId?.toLongOrNull()
                if (eventId != null) {
                    activity?.let { EventActivity.startActivity(it, eventId, data.bgColor) }
                } else {
                    homePreCheckCallback.tryPrecheck(data)
                }
            }

            override fun onTicketClick(data: MainGiftTicketContentViewData, position: Int) {
                UserEventLog.event(section, page, "ticket", UserEventMeta(contentId = data.contentId.toString(), ordNum = (position + 1).toString()))
                // A completed ticket leads to the title's home through the pre-check. Any other
                // ticket is sent to the view model along with the sub tab.
                if (data.isCompleted) {
                    homePreCheckCallback.tryPrecheck(data)
                } else {
                    vm.sendIntent(MainGiftIntent.LoadDataByDimFlag(data, giftSubTabType))
                }
            }

            override fun onCashFriendClick(data: MainGiftCashFriendViewData) {
                UserEventLog.event(section, page, "cashfriends")
                CashFriendsActivity.startActivity(activity)
            }
        })
        giftAdapter = adapter
        binding.mainGiftRecyclerView.layoutManager = LinearLayoutManager(binding.mainGiftRecyclerView.context)
        binding.mainGiftRecyclerView.adapter = adapter
        // A pull forces a reload without animation. While the spinner runs, the loading state
        // keeps the full placeholder hidden.
        binding.refreshLayout.setOnRefreshListener { loadData(forceLoad = true, noAnimation = true) }

        // Collected in the view lifecycle's scope, so the subscription ends when the view is
        // destroyed and a new view subscribes again.
        EventBus.events.filterIsInstance<KWEvent.GiftRefresh>()
            .onEach { loadData(forceLoad = true, noAnimation = true) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * This runs after onViewCreated on every view creation. On a fresh start (null bundle) it
     * loads with forceLoad true and animation on; after a restore it loads with forceLoad false
     * and no animation.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        loadData(forceLoad = savedInstanceState == null, noAnimation = savedInstanceState != null)
    }

    override fun onDestroyView() {
        // After this, render's calls through giftAdapter do nothing.
        giftAdapter = null
        super.onDestroyView()
    }

    private fun loadData(forceLoad: Boolean, noAnimation: Boolean) {
        vm.sendIntent(MainGiftIntent.LoadData(forceLoad, noAnimation, giftSubTabType))
    }

    private fun render(viewState: MainGiftViewState?) {
        // A null state is ignored.
        val state = viewState ?: return
        Logger.d("render : ${state.uiState}, ${state.data?.size}", tag = TAG)
        when (state.uiState) {
            MainGiftViewState.UiState.UI_DATA_LOADING -> {
                // While a pull to refresh is running, the spinner stands alone and the placeholder
                // is not shown over it.
                if (binding?.refreshLayout?.isRefreshing != true) binding?.placeHolder?.visibility = View.VISIBLE
            }
            MainGiftViewState.UiState.UI_DATA_CHANGED,
            MainGiftViewState.UiState.UI_DATA_CHANGED_FOR_EVENT,
            MainGiftViewState.UiState.UI_DATA_CASH_FRIEND_CHANGED,
            MainGiftViewState.UiState.UI_DATA_EMPTY -> {
                // The empty state also goes through the adapter with state.data. The loading views
                // are hidden in submitList's callback, not before the list is handed over.
                giftAdapter?.submitList(state.data) { showContent() }
            }
            MainGiftViewState.UiState.UI_TICKET_RECEIVE_SUCCESS -> {
                // A successful receive does not call showContent. It announces the received
                // title's content id, then asks for a red-dot update.
                CustomToastView.showAtMiddle(context, getString(R.string.giftbox_tab_received_valid_within_popup))
                state.clickedData?.let { EventBus.post(KWEvent.GiftTicketReceiveEvent(it.contentId.toString())) }
                EventBus.post(KWEvent.MainRedDotUpdate())
            }
            MainGiftViewState.UiState.UI_TICKET_RECEIVE_FAIL,
            MainGiftViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // The loading views are hidden before the toast. The message falls back to the
                // generic network error when the state carries none.
                showContent()
                CustomToastView.showAtMiddle(context, state.errorInfo?.errorMessage ?: getString(R.string.error_network_popup_content))
            }
            MainGiftViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager, LoginAction.LoginButton)
            }
            else -> Unit
        }
    }

    /**
     * Hides this page's placeholder, stops the refresh spinner and hides the parent's placeholder;
     * each step is skipped if its target is null.
     */
    private fun showContent() {
        binding?.placeHolder?.visibility = View.GONE
        binding?.refreshLayout?.isRefreshing = false
        mainTapLoadingInterface?.hidePlaceHolder()
    }
}
