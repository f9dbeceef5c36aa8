/*
 * Shows the user's used-cash history as a paged RecyclerView list driven by
 * CashHistoryUsedViewModel. Each new view runs initRecyclerView, subscribes render to the view
 * state and binds events, and onViewStateRestored then sends the first LoadData intent. render
 * submits each list to an adapter the fragment keeps across view recreation, and records the
 * isLast and isDataLoaded flags that are saved and restored with the instance state. Scrolling
 * near the end sends more-load intents, a cash purchase event forces a reload, and the click
 * holders either start activities or ask the view model to toggle the description.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CashHistoryUsedFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.MoreLoadingImpl
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashAddActivity
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.DetailTextClickHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.receipt.CashReceiptActivity
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedHeldCashViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryUsedIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryUsedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryUsedViewState
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CashHistoryUsedFragment : BaseFlowViewItemFragment<CashHistoryUsedViewModel, CashHistoryUsedFragmentBinding>() {

    companion object {
        const val TAG = "CashHistoryUsedFragment"
        fun newInstance(): CashHistoryUsedFragment {
            return CashHistoryUsedFragment().apply {
                arguments = Bundle()
            }
        }

        /**
         * Bundle key for isLast; the loaded flag is stored under a literal key in
         * onSaveInstanceState.
         */
        const val SAVED_STATE_DATA_LAST = "save.state.data.last"
    }


    /**
     * These identifiers are required by the base class; this fragment never reads them itself.
     */
    override val section = "cashpurchase"
    override val page = "cashpurchase_history_used"
    override val actionName = "cashpurchase_history_used"

    /**
     * This is a field of the fragment, not the view, so it outlives view recreation;
     * initRecyclerView only builds a new adapter when this is null.
     */
    private var cashHistoryUsedAdapter: CashHistoryUsedAdapter? = null

    private var isLast: Boolean = false // 마지막까지 로딩했다면 더이상의 무한스크롤은 막아야 함.

    // 데이터를 한 번 이상 로드했는지 여부. 상태 복원 시 다시 로드할지 판단하는 데 사용
    private var isDataLoaded = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CashHistoryUsedFragmentBinding {
        return CashHistoryUsedFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): CashHistoryUsedViewModel {
        return getViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        vm.viewState.observe(viewLifecycleOwner, ::render)
        bindEvent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 어댑터가 생성되지 않은 상태에서는 저장하지 않음
        if (cashHistoryUsedAdapter == null) return
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
        outState.putBoolean(SAVED_STATE_DATA_LAST, isLast)
    }

    /**
     * This runs after onViewCreated, so the adapter normally exists here. Only a fresh creation
     * with nothing loaded yet forces a load; every other case sends a non-forced load.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {   // 재생성시 저장된 상태 복원
            // 어댑터가 생성되지 않은 상태에서는 복원하지 않음
            if (cashHistoryUsedAdapter == null) return
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
            isLast = savedInstanceState.getBoolean(SAVED_STATE_DATA_LAST)
        }
        // 새로 생성되었고 기존에 가지고 있던 데이터가 없으면 새로 로드
        if (savedInstanceState == null && !isDataLoaded) {
            vm.sendIntent(CashHistoryUsedIntent.LoadData(forceLoad = true))
        } else {
            vm.sendIntent(CashHistoryUsedIntent.LoadData(forceLoad = false))
        }
    }

    private fun initRecyclerView() {
        // The adapter is created once per fragment instance, but the layout manager, padding,
        // decoration and listener are attached to each new RecyclerView.
        val binding = binding ?: return
        with(binding.historyUsedRecyclerView) {
            if (cashHistoryUsedAdapter == null) {
                cashHistoryUsedAdapter = CashHistoryUsedAdapter(historyHeldCashClickHolder, detailTextClickHolder)
                // With PREVENT_WHEN_EMPTY, the RecyclerView holds back the restored scroll
                // position until the adapter has items, so the position applies once the list
                // arrives.
                cashHistoryUsedAdapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            }

            layoutManager = LinearLayoutManager(activity)
            // Converts 11 dp to pixels for the width-limiting padding.
            setMaxWidthPadding(11.dpToPx)
            adapter = cashHistoryUsedAdapter
            addItemDecoration(CashHistoryUsedItemDecoration())
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                // Near the end of the list this asks for the next page without forcing.
                override fun onMoreLoad() {
                    vm.sendIntent(CashHistoryUsedIntent.LoadData(forceLoad = false, isMoreLoad = true))
                }
            })
        }
    }


    /**
     * These handle the held-cash header item. The add and receipt actions do nothing when the
     * fragment has no context (it is detached).
     */
    private val historyHeldCashClickHolder = object : CashHistoryHeldCashClickHolder {
        override fun onAddClick(view: View) {
            context ?: return
            CashAddActivity.startActivity(activity)
        }

        override fun onCashReceiptClick(view: View) {
            context ?: return
            CashReceiptActivity.startActivity(activity, null, false)
        }

        override fun onDescriptionButtonClick() {
            vm.sendIntent(CashHistoryUsedIntent.ToggleDescriptionState)
        }

        override fun onDaumWebtoonCashClick() {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(KWUrl.getUrlDaumWebtoonCashHistory())))
        }
    }

    private val detailTextClickHolder = object : DetailTextClickHolder {
        override fun onClick() {
            CashAddActivity.startActivity(activity, true)
        }
    }

    private val moreLoadingImpl = object : MoreLoadingImpl {
        override fun moreLoading() {
            if (!isLast) {
                vm.sendIntent(CashHistoryUsedIntent.LoadData(forceLoad = false, isMoreLoad = true))
            }
        }
    }

    /**
     * Dispatches on uiState. A null state and any unlisted state are ignored.
     */
    fun render(viewState: CashHistoryUsedViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            CashHistoryUsedViewState.UiState.UI_DATA_CHANGED -> {
                val binding = binding ?: return
                binding.historyUsedRecyclerView.apply {
                    // Reattaches the retained adapter if the RecyclerView has none, before the new
                    // list is submitted.
                    if (cashHistoryUsedAdapter != null && adapter == null) {
                        adapter = cashHistoryUsedAdapter // 어댑터 리로딩 명시적
                    }
                    cashHistoryUsedAdapter?.submitList(viewState.data)
                }
                // isLast is read only from the first item, and only when that item is the
                // held-cash header. For example, [header(isLast=true), …] sets it to true, while
                // an empty list or a different first item leaves it unchanged.
                if (viewState.data.isNullOrEmpty().not()) {
                    val used = viewState.data?.get(0)
                    if (used is CashHistoryUsedHeldCashViewData) {
                        isLast = used.isLast
                    }
                }
                // This matters when the view is recreated with no saved bundle, such as on return
                // from the back stack: onViewStateRestored then sends a non-forced load instead of
                // a forced one.
                isDataLoaded = true
                pageTrackEvent()
            }
            CashHistoryUsedViewState.UiState.UI_DATA_TOGGLE_DESCRIPTION -> {
                // Only the list is resubmitted here; isLast, isDataLoaded and page tracking stay
                // untouched.
                cashHistoryUsedAdapter?.submitList(viewState.data)
            }
            CashHistoryUsedViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // A failure is only logged with its errorCode and errorMessage. If errorInfo is
                // null, nothing happens at all.
                viewState.errorInfo?.run {
                    val message = "UiDataLoadFailureException : $TAG : errorCode=$errorCode / errorMessage=$errorMessage"
                    Logger.e(UiDataLoadFailureException(message), message)
                }
            }
            // Uses the child fragment manager, so the popup belongs to this fragment.
            CashHistoryUsedViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            else -> Unit
        }
    }


    /**
     * Both collections run in the view lifecycle scope, so they stop when the view is destroyed
     * and are started again from onViewCreated.
     */
    private fun bindEvent() {
        EventBus.events
            .cashPurchaseEvent()
            .onEach {
                lifecycleScope.launch {
                    vm.sendIntent(CashHistoryUsedIntent.LoadData(forceLoad = true))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        EventBus.events.eventReceiver()
            .onEach(EventReceiveHandler(null, null, this))
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
