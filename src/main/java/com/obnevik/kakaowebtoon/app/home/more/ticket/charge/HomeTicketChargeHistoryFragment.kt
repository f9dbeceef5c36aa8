/*
 * Shows a title's ticket purchase history as a paged list and reloads it when tickets are bought
 * or cancelled. The view model receives LoadData intents, first from onViewStateRestored and then
 * from the list's more-loading listener. Its states come back through render, which submits the
 * rows, notes whether the last page was reached and records a page view. Header and row clicks
 * open the purchase and cancel screens with the id and name read from the arguments in onCreate.
 * The adapter is held by the fragment and isDataLoaded is saved, so a rebuilt view or a recreated
 * fragment does not force a reload.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.HomeTicketChargeHistoryFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketCancelActivity
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketCancelClickHolder
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryHeaderClickHolder
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryHeaderViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketChargeHistoryIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketChargeHistoryViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketChargeHistoryViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * First page of the ticket history: the title's ticket summary header and the purchases, each
 * purchase cancellable while it is unused. A purchase or a cancel elsewhere reloads the list.
 */
class HomeTicketChargeHistoryFragment :
    BaseFlowViewItemFragment<HomeTicketChargeHistoryViewModel, HomeTicketChargeHistoryFragmentBinding>() {

    companion object {
        const val TAG = "HomeTicketChargeHistoryFragment"

        /**
         * Both keys are read back in onCreate under the same names; a missing argument leaves
         * contentId and contentTitle at their placeholder values.
         */
        fun newInstance(webtoonId: String, webtoonTitle: String): HomeTicketChargeHistoryFragment {
            return HomeTicketChargeHistoryFragment().apply {
                arguments = Bundle().apply {
                    putString("key.webtoon.id", webtoonId)
                    putString("key.webtoon.title", webtoonTitle)
                }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "content_ticketpurchase_history"

    /**
     * Every LoadData intent and both opened screens get this id; it can be read from outside but
     * set only here.
     */
    var contentId = "invalid id"
        private set
    private var contentTitle = "invalid title"

    /**
     * Set by the purchase and cancel handlers before they reload, so the reload they cause is not
     * tracked as a page view.
     */
    var isRxEventLoad = false

    /**
     * Held by the fragment rather than the view, so the submitted rows outlive a view rebuild;
     * initRecyclerView creates it only once.
     */
    private var chargeHistoryAdapter: HomeTicketChargeHistoryAdapter? = null
    /**
     * isDataLoaded turns true on the first rendered list and, together with the saved state,
     * decides whether a load is forced; isLast stops the more-loading listener from asking for
     * further pages.
     */
    private var isDataLoaded = false
    private var isLast = false

    private val headerClickHolder = object : HomeTicketHistoryHeaderClickHolder {
        override fun onWaitClick(data: HomeTicketChargeHistoryHeaderViewData) {
        }

        override fun onPurchaseClick() {
            TicketPurchaseActivity.startActivity(activity, contentId)
        }
    }

    private val ticketCancelClickHolder = object : HomeTicketCancelClickHolder {
        override fun onCancelClick(purchaseId: Int) {
            HomeTicketCancelActivity.startActivity(activity, purchaseId, contentTitle, contentId)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeTicketChargeHistoryFragmentBinding {
        return HomeTicketChargeHistoryFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): HomeTicketChargeHistoryViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getString("key.webtoon.id") ?: contentId
            contentTitle = it.getString("key.webtoon.title") ?: contentTitle
        }
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is stored only once initRecyclerView has created the adapter.
        if (chargeHistoryAdapter == null) return
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // This return leaves the whole method, so a restored fragment that has no adapter
            // sends no LoadData.
            if (chargeHistoryAdapter == null) return
            isDataLoaded = it.getBoolean("save.state.data.loaded")
        }
        // A first entry loads from the server; a restore or a rebuilt view reads what is kept.
        val forceLoad = savedInstanceState == null && !isDataLoaded
        // Worked cases: on first open there is no bundle and nothing is loaded, so forceLoad is
        // true. Coming back from the back stack there is no bundle but isDataLoaded is true, so it
        // is false. After recreation a bundle exists, so it is false.
        vm.sendIntent(HomeTicketChargeHistoryIntent.LoadData(forceLoad, contentId = contentId))
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        binding.ticketHistoryAddRecyclerView.apply {
            if (chargeHistoryAdapter == null) {
                chargeHistoryAdapter = HomeTicketChargeHistoryAdapter(headerClickHolder, ticketCancelClickHolder).apply {
                    // PREVENT_WHEN_EMPTY holds back the saved scroll position until the adapter
                    // has rows to restore it onto.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            layoutManager = LinearLayoutManager(activity)
            setMaxWidthPadding(16.dpToPx)
            adapter = chargeHistoryAdapter
            // The request is sent unforced with the second flag set, and it is skipped once the
            // last page has been rendered.
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    if (isLast) return
                    vm.sendIntent(HomeTicketChargeHistoryIntent.LoadData(false, true, contentId))
                }
            })
        }
    }

    private fun render(viewState: HomeTicketChargeHistoryViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            HomeTicketChargeHistoryViewState.UiState.UI_DATA_CHANGED,
            HomeTicketChargeHistoryViewState.UiState.UI_DATA_EMPTY -> {
                val recyclerView = binding?.ticketHistoryAddRecyclerView ?: return
                // An adapter that has come off the view is attached again before the list is
                // submitted.
                chargeHistoryAdapter?.let {
                    if (recyclerView.adapter == null) recyclerView.adapter = it
                    it.submitList(viewState.data)
                }
                // Only a purchase row at the end tells whether more pages follow.
                (viewState.data?.lastOrNull() as? HomeTicketChargeHistoryContentViewData)?.let {
                    // If the last row is not a purchase row, isLast keeps its previous value.
                    isLast = it.isLast
                }
                // An empty result always ends paging, whatever the last row was.
                if (viewState.uiState == HomeTicketChargeHistoryViewState.UiState.UI_DATA_EMPTY) {
                    isLast = true
                }
                isDataLoaded = true
                // The first render after an event-driven reload clears the flag and skips the
                // page-view event; every other successful render, more-loaded pages included,
                // calls pageTrackEvent.
                if (isRxEventLoad) {
                    isRxEventLoad = false
                } else {
                    pageTrackEvent()
                }
            }
            // A failure is only logged; the shown list, isLast and isDataLoaded keep their values.
            HomeTicketChargeHistoryViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : HomeTicketChargeHistoryFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Both events reload the list; they are collected for the fragment's whole life, since a
     * purchase or a cancel happens on another screen while this view may be gone.
     */
    private fun bindEvent() {
        // The cast throws ClassCastException for any event that is not a purchase result, so this
        // flow must emit only those; the cancel flow below relies on the same rule.
        val purchaseResultHandler = TicketPurchaseResultHandler(null, this)
        TicketPurchaseResultFlow(EventBus.events)
            .onEach { purchaseResultHandler.handle(it as KWEvent.TicketPurchaseResultEvent) }
            .launchIn(lifecycleScope)

        val cancelSuccessHandler = TicketCancelSuccessHandler(null, this)
        TicketCancelSuccessFlow(EventBus.events)
            .onEach { cancelSuccessHandler.handle(it as KWEvent.TicketCancelSuccessEvent) }
            .launchIn(lifecycleScope)
    }
}
