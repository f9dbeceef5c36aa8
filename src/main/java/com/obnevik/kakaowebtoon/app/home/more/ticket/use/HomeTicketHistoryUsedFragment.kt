/*
 * Shows the episodes on which a title's tickets were used, as a paged list loaded through the
 * use-history view model. onViewStateRestored sends the first LoadData and the list's more-loading
 * listener sends the following pages. render submits each result, shows the empty text when there
 * are no rows and sets isLast from the final row. The adapter is held by the fragment so a rebuilt
 * view keeps its rows, and isDataLoaded is saved so a recreated fragment does not force a reload.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.use

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.HomeTicketHistoryUsedFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketUseHistoryIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketUseHistoryViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketUseHistoryViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Second page of the ticket history: the episodes this title's tickets were used on, paged.
 */
class HomeTicketHistoryUsedFragment :
    BaseFlowViewItemFragment<HomeTicketUseHistoryViewModel, HomeTicketHistoryUsedFragmentBinding>() {

    companion object {
        const val TAG = "HomeTicketHistoryUsedFragment"

        /**
         * The id is read back in onCreate under the same key; without it, contentId stays the
         * placeholder.
         */
        fun newInstance(webtoonId: String): HomeTicketHistoryUsedFragment {
            return HomeTicketHistoryUsedFragment().apply {
                arguments = Bundle().apply { putString("key.webtoon.id", webtoonId) }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "content_ticketuse_history"

    private var contentId = "invalid id"
    /**
     * Lives as long as the fragment, so the rows survive a view rebuild; initRecyclerView creates
     * it once.
     */
    private var usedAdapter: HomeTicketHistoryUsedAdapter? = null
    private var isDataLoaded = false
    private var isLast = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeTicketHistoryUsedFragmentBinding {
        return HomeTicketHistoryUsedFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): HomeTicketUseHistoryViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getString("key.webtoon.id") ?: contentId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is saved only after initRecyclerView has made the adapter.
        if (usedAdapter == null) return
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            // This returns from onViewStateRestored itself, so no LoadData is sent in this case.
            if (usedAdapter == null) return
            isDataLoaded = it.getBoolean("save.state.data.loaded")
        }
        val forceLoad = savedInstanceState == null && !isDataLoaded
        // A third argument of false asks for the first page, and the more-loading listener sends
        // true. For example, reopening from the back stack gives no bundle but isDataLoaded is
        // true, so forceLoad is false.
        vm.sendIntent(HomeTicketUseHistoryIntent.LoadData(forceLoad, contentId, false))
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        binding.ticketHistoryUsedRecyclerView.apply {
            if (usedAdapter == null) {
                usedAdapter = HomeTicketHistoryUsedAdapter().apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            layoutManager = LinearLayoutManager(activity)
            setMaxWidthPadding(16.dpToPx)
            adapter = usedAdapter
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    // Once the final page is known, no more requests are sent, however far the
                    // list is scrolled.
                    if (isLast) return
                    vm.sendIntent(HomeTicketUseHistoryIntent.LoadData(false, contentId, true))
                }
            })
        }
    }

    private fun render(viewState: HomeTicketUseHistoryViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            HomeTicketUseHistoryViewState.UiState.UI_DATA_CHANGED -> {
                // Without a view nothing is drawn, and isLast and isDataLoaded are left unchanged.
                val binding = binding ?: return
                usedAdapter?.let {
                    if (binding.ticketHistoryUsedRecyclerView.adapter == null) {
                        binding.ticketHistoryUsedRecyclerView.adapter = it
                    }
                    it.submitList(viewState.data)
                }
                // The empty text stands in for the list while nothing has been used.
                binding.emptyTextView.isVisible = viewState.data.isNullOrEmpty()
                val last = viewState.data?.lastOrNull()
                // Example: a null or empty list has no last row, so isLast becomes true. A last
                // content row whose isLast is false keeps paging on.
                isLast = if (last is HomeTicketUseHistoryContentViewData) last.isLast else true
                isDataLoaded = true
                // Every successful render, each more-loaded page included, tracks a page view.
                pageTrackEvent()
            }
            // Failures are only logged; the shown rows and flags stay as they were.
            HomeTicketUseHistoryViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : HomeTicketHistoryUsedFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            else -> {
            }
        }
    }
}
