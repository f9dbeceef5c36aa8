/*
 * Shows a scrolling list of items the view model supplies, loads more as the user scrolls, and
 * opens a clicked item in HomeActivity, first asking for adult verification when the state calls
 * for it. onViewCreated builds the list, sends every view-model state to render and subscribes to
 * login events. onViewStateRestored then sends the first LoadData intent. Clicks and scroll-to-end
 * send intents back to the view model, and render turns each resulting UiState into list updates,
 * dialogs, toasts or navigation. The isDataLoaded and isLast flags are shared between render and
 * the save/restore callbacks, and survive recreation through the instance-state bundle.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.TicketHistoryAddFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryAddClickHolder
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddNoticeViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryAddIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryAddViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryAddViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The view model is reached as vm and the view binding as binding. section and page are passed to
 * UserEventLog and to the adult verification dialog.
 */
class TicketHistoryAddFragment : BaseFlowViewItemFragment<TicketHistoryAddViewModel, TicketHistoryAddFragmentBinding>() {

    companion object {
        const val TAG = "TicketHistoryAddFragment"
        /**
         * Bundle key for isLast. The loaded flag is stored under an inline key string instead.
         */
        const val SAVED_STATE_DATA_LAST = "save.state.data.last"
        fun newInstance(): TicketHistoryAddFragment {
            return TicketHistoryAddFragment()
        }
    }

    /**
     * Created once per fragment instance and kept when the view is rebuilt, so the new
     * RecyclerView gets the same adapter. Save and restore treat null as "list never set up" and
     * then skip the flags.
     */
    private var ticketHistoryAddAdapter: TicketHistoryAddAdapter? = null

    override val section: String = "sidemenu"
    override val page: String = "sidemenu_ticketpurchase_history"
    override val actionName: String = "ticketpurchase_history"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = TicketHistoryAddFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): TicketHistoryAddViewModel = getViewModel()

    /**
     * initRecyclerView runs before observing so the adapter exists when the first render calls
     * submitList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        vm.viewState.observe(viewLifecycleOwner, ::render)
        bindEvent()
    }

    /**
     * If the list was never built, neither flag is written, and a later restore reads nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (ticketHistoryAddAdapter == null) {
            return
        }
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
        outState.putBoolean(SAVED_STATE_DATA_LAST, isLast)
    }

    /**
     * Chooses the first load. A fresh start (null bundle, isDataLoaded false) sends
     * LoadData(true). A rotation restores both flags and sends LoadData(false). A view rebuilt
     * from the back stack (null bundle, isDataLoaded already true) also sends LoadData(false).
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (ticketHistoryAddAdapter == null) {
                return
            }
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
            isLast = savedInstanceState.getBoolean(SAVED_STATE_DATA_LAST)
        }
        if (savedInstanceState == null && !isDataLoaded) {
            vm.sendIntent(TicketHistoryAddIntent.LoadData(true))
        }else {
            vm.sendIntent(TicketHistoryAddIntent.LoadData(false))
        }
    }

    private fun initRecyclerView() {
        val ticketHistoryAddRecyclerView = binding?.ticketHistoryAddRecyclerView?: return
        if (ticketHistoryAddAdapter == null) {
            ticketHistoryAddAdapter = TicketHistoryAddAdapter(clickHolder).apply {
                // With PREVENT_WHEN_EMPTY, RecyclerView holds back scroll-position restoration
                // until the adapter has items, so a restored position applies to real rows.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }
        }
        ticketHistoryAddRecyclerView.layoutManager = LinearLayoutManager(activity)
        ticketHistoryAddRecyclerView.setMaxWidthPadding(11.dpToPx)
        ticketHistoryAddRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        ticketHistoryAddRecyclerView.adapter = ticketHistoryAddAdapter
        // Threshold 1 goes to the shared more-loading helper. Each trigger sends the two-argument
        // LoadData(false, true), which differs from the initial one-argument loads.
        ticketHistoryAddRecyclerView.setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
            override fun onMoreLoad() {
                vm.sendIntent(TicketHistoryAddIntent.LoadData(false, true))
            }
        })
    }

    /**
     * Only content rows react. Other row types are ignored, so they log nothing and navigate
     * nowhere.
     */
    private val clickHolder = object : TicketHistoryAddClickHolder {
        override fun onContentClick(data: TicketHistoryAddViewData) {
            if (data is TicketHistoryAddContentViewData) {
                // The click is logged with the content id before the view model decides whether
                // navigation is allowed.
                UserEventLog.event(section, page, "content", UserEventMeta(contentId = data.contentId))
                vm.sendIntent(TicketHistoryAddIntent.HomeStart(data))
            }
        }
    }

    /**
     * Set true on the first data or empty result, and sent to the view model's choice of load in
     * onViewStateRestored.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Updated from the notice row in render, forced true on an empty result, and saved across
     * recreation.
     */
    private var isLast = false

    /**
     * Takes view-model states. A null state does nothing. States without a branch here fall into
     * the empty else.
     */
    fun render(viewState: TicketHistoryAddViewState?) {
        viewState?: return
        Logger.d("render : $viewState")
        when(viewState.uiState) {
            TicketHistoryAddViewState.UiState.UI_DATA_CHANGED -> {
                val ticketHistoryAddRecyclerView = binding?.ticketHistoryAddRecyclerView?: return
                binding?.emptyTextView?.visibility = View.GONE
                ticketHistoryAddAdapter?.run {
                    // Reattaches the adapter if the RecyclerView has none before submitting the
                    // new list.
                    if (ticketHistoryAddRecyclerView.adapter == null) {
                        ticketHistoryAddRecyclerView.adapter = ticketHistoryAddAdapter
                    }
                    submitList(viewState.data)
                }
                // isLast is taken only from a leading notice row. If the first item is a content
                // row, the previous isLast value stays.
                val firstItem = viewState.data?.get(0)
                if (firstItem is TicketHistoryAddNoticeViewData) {
                    isLast = firstItem.isLast
                }
                isDataLoaded = true
                // Page tracking fires after each successful data or empty result, not once per
                // screen.
                pageTrackEvent()
            }
            // The empty text is shown and the data is still submitted, so any rows the state
            // carries replace the old list.
            TicketHistoryAddViewState.UiState.UI_DATA_EMPTY_CONTENT -> {
                val emptyTextView = binding?.emptyTextView?: return
                emptyTextView.visibility = View.VISIBLE
                isLast = true
                ticketHistoryAddAdapter?.run {
                    submitList(viewState.data)
                }
                isDataLoaded = true
                pageTrackEvent()
            }
            // A load failure is only logged with its error code and message; the screen keeps its
            // current contents.
            TicketHistoryAddViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                viewState.errorInfo?.let {
                    val errorMessage =
                        "UiDataLoadFailureException : TicketHistoryAddFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(errorMessage), errorMessage)
                }
            }
            TicketHistoryAddViewState.UiState.UI_NEED_LOGIN -> {
                // The login popup is shown in the child fragment manager. A resulting
                // LoginResultEvent reloads the list through bindEvent.
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            TicketHistoryAddViewState.UiState.UI_DATA_HOME_START -> {
                goHome(viewState.clickedData)
            }
            // The view model refused navigation for adult content, so only a toast is shown.
            TicketHistoryAddViewState.UiState.UI_DATA_HOME_START_NO_ADULT -> {
                ToastHelper.adultOnly(context)
            }
            TicketHistoryAddViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT -> {
                // Without clickedData nothing happens. The dialog takes the content id converted
                // to Long.
                viewState.clickedData?.let {
                    VerificationDialogFragment.showVerifyAdultContent(
                        childFragmentManager,
                        it.contentId.toLong(),
                        section,
                        page
                    ) { result ->
                        if (result == LoginManager.IdentityResultType.ADULT) {
                            // Verified as adult, the same item is sent again as HomeStart, so the
                            // view model re-checks it and can then emit UI_DATA_HOME_START.
                            vm.sendIntent(TicketHistoryAddIntent.HomeStart(it))
                        } else {
                            ToastHelper.adultOnly(context)
                        }
                    }
                }
            }
            else -> { }
        }
    }

    /**
     * This reloads on every LoginResultEvent, with no check of the result. It is collected in the
     * view lifecycle's scope, so it ends when the view is destroyed.
     */
    private fun bindEvent() {
        EventBus.events
            .filter { it is KWEvent.LoginResultEvent }
            .onEach {
                // Reload the list after a login result
                vm.sendIntent(TicketHistoryAddIntent.LoadData(true))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Returns quietly if there is no clicked data or the fragment has no activity. Otherwise it
     * passes the content id and its background color to HomeActivity.
     */
    private fun goHome(viewData: TicketHistoryAddContentViewData?) {
        viewData?: return
        activity?.let {
            HomeActivity.startActivity(
                it,
                viewData.contentId,
                bgColor = viewData.bgColor
            )
        }
    }
}
