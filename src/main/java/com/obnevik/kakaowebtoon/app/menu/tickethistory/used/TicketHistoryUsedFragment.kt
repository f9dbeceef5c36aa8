/*
 * Shows a list fed by TicketHistoryUsedViewModel: the fragment sends intents, and render reacts to
 * each view state the model emits. Row clicks go to the view model, and its reply opens
 * HomeActivity, shows an adult-only toast, opens the adult verification dialog or opens the login
 * popup. Login result events from the EventBus trigger a forced reload, and scrolling near the end
 * requests the next page. The adapter and the isDataLoaded and isLast flags live on the fragment,
 * not the view, and the flags are saved in the instance state. Together they decide whether the
 * first LoadData after onViewCreated is forced.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.used

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.TicketHistoryUsedFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryUsedClickHolder
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryUsedIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryUsedViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryUsedViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TicketHistoryUsedFragment : BaseFlowViewItemFragment<TicketHistoryUsedViewModel, TicketHistoryUsedFragmentBinding>() {

    companion object {
        const val TAG = "TicketHistoryUsedFragment"

        /**
         * Bundle key for isLast; the loaded flag is stored under its own literal key, which must
         * match in onSaveInstanceState and onViewStateRestored.
         */
        const val SAVED_STATE_DATA_LAST = "save.state.data.last"

        fun newInstance() = TicketHistoryUsedFragment()
    }

    /**
     * Section and page go with the content-click log and the adult verification dialog.
     */
    override val section = "sidemenu"
    override val page = "sidemenu_ticketuse_history"
    override val actionName = "ticketuse_history"

    /**
     * Created once in initRecyclerView and kept on the fragment, so it outlives view recreation
     * together with its submitted list, and each new RecyclerView is pointed at it again.
     */
    private var ticketHistoryUsedAdapter: TicketHistoryUsedAdapter? = null

    /**
     * Set true by the first data-changed or empty render; with a null saved state it decides
     * whether the first load is forced.
     */
    private var isDataLoaded = false
    /**
     * Copied from the last content row's flag, or set true on an empty result; it is saved and
     * restored with the instance state.
     */
    private var isLast = false

    private val clickHolder = object : TicketHistoryUsedClickHolder {
        override fun onContentClick(data: TicketHistoryUsedViewData) {
            // Non-content rows are ignored; a content click is logged, then routed through the
            // view model, which answers with one of the HOME_START states handled in render.
            if (data is TicketHistoryUsedContentViewData) {
                UserEventLog.event(
                    section,
                    page,
                    "content",
                    UserEventMeta(contentId = data.contentId)
                )
                vm.sendIntent(TicketHistoryUsedIntent.HomeStart(data))
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TicketHistoryUsedFragmentBinding {
        return TicketHistoryUsedFragmentBinding.inflate(inflater, container, false)
    }

    override fun initViewModel(): TicketHistoryUsedViewModel {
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

        // Nothing is saved while no adapter exists, so a later restore reads false for both flags.
        if (ticketHistoryUsedAdapter == null) {
            return
        }

        outState.putBoolean("save.state.data.loaded", isDataLoaded)
        outState.putBoolean(SAVED_STATE_DATA_LAST, isLast)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            // This runs after onViewCreated, so the adapter normally exists; when it does not, the
            // early return also skips sending any LoadData.
            if (ticketHistoryUsedAdapter == null) {
                return
            }

            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
            isLast = savedInstanceState.getBoolean(SAVED_STATE_DATA_LAST)
        }

        // Example: a first launch (null bundle, isDataLoaded false) forces a load; a view rebuilt
        // from the back stack has a null bundle but keeps isDataLoaded true, so it sends forceLoad
        // false, as does every restore from a bundle.
        if (savedInstanceState == null && !isDataLoaded) {
            vm.sendIntent(TicketHistoryUsedIntent.LoadData(forceLoad = true))
        }
        else {
            vm.sendIntent(TicketHistoryUsedIntent.LoadData(forceLoad = false))
        }
    }

    /**
     * Dispatches on uiState; a null state is ignored, and states not listed here fall into the
     * empty else branch.
     */
    fun render(viewState: TicketHistoryUsedViewState?) {
        if (viewState == null) {
            return
        }

        Logger.d("render : $viewState")

        when (viewState.uiState) {
            TicketHistoryUsedViewState.UiState.UI_DATA_CHANGED -> {
                // Binding is null once the view is gone, and then the list and the flags stay
                // untouched.
                val binding = this.binding ?: return

                binding.emptyTextView.visibility = View.GONE

                binding.ticketHistoryUsedRecyclerView.apply {
                    val adapter = ticketHistoryUsedAdapter
                    if (adapter != null) {
                        // Reattaches the kept adapter if this RecyclerView has none, before
                        // submitting the list.
                        if (this.adapter == null) {
                            this.adapter = ticketHistoryUsedAdapter
                        }
                        adapter.submitList(viewState.data)
                    }
                }

                // Only a content row at the end updates isLast; a null or empty list, or a
                // non-content last row, leaves the previous value.
                viewState.data?.lastOrNull()?.let {
                    if (it is TicketHistoryUsedContentViewData) {
                        isLast = it.isLast
                    }
                }

                isDataLoaded = true

                pageTrackEvent()
            }
            TicketHistoryUsedViewState.UiState.UI_DATA_EMPTY_CONTENT -> {
                val binding = this.binding ?: return

                binding.emptyTextView.visibility = View.VISIBLE

                // An empty result leaves nothing further to page in.
                isLast = true

                ticketHistoryUsedAdapter?.submitList(viewState.data)

                isDataLoaded = true

                pageTrackEvent()
            }
            TicketHistoryUsedViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // Failures are only logged, so the list and flags keep their earlier values;
                // nothing is logged when errorInfo is null.
                val errorInfo = viewState.errorInfo
                if (errorInfo != null) {
                    val message = "UiDataLoadFailureException : TicketHistoryUsedFragment : errorCode=${errorInfo.errorCode} / errorMessage=${errorInfo.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message), message)
                }
            }
            TicketHistoryUsedViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            TicketHistoryUsedViewState.UiState.UI_DATA_HOME_START -> {
                goHome(viewState.clickedData)
            }
            TicketHistoryUsedViewState.UiState.UI_DATA_HOME_START_NO_ADULT -> {
                ToastHelper.adultOnly(context)
            }

            TicketHistoryUsedViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT -> {
                val clickedData = viewState.clickedData
                if (clickedData != null) {
                    VerificationDialogFragment.showVerifyAdultContent(
                        childFragmentManager,
                        clickedData.contentId.toLong(),
                        section,
                        page
                    ) { result ->
                        if (result == LoginManager.IdentityResultType.ADULT) {
                            vm.sendIntent(TicketHistoryUsedIntent.HomeStart(clickedData))
                        } else {
                            ToastHelper.adultOnly(context)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    private fun initRecyclerView() {
        val binding = this.binding ?: return

        binding.ticketHistoryUsedRecyclerView.apply {
            if (ticketHistoryUsedAdapter == null) {
                ticketHistoryUsedAdapter = TicketHistoryUsedAdapter(clickHolder).apply {
                    // PREVENT_WHEN_EMPTY makes RecyclerView hold back the restored scroll position
                    // until the adapter has items.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }

            // The layout manager, padding and decoration are set on every call because each call
            // gets a newly inflated RecyclerView.
            layoutManager = LinearLayoutManager(activity)
            setMaxWidthPadding(11.dpToPx)

            addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        // Only the row at adapter position 0 gets a 16 dp top gap; a view being
                        // removed reports NO_POSITION and gets no offset.
                        if (position != RecyclerView.NO_POSITION && position == 0) {
                            outRect.top = 16.dpToPx
                        }
                    }
                }
            )

            adapter = ticketHistoryUsedAdapter

            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    // Paging request: forceLoad false with true as the second argument, while the
                    // login refresh in bindEvent passes true and false.
                    vm.sendIntent(TicketHistoryUsedIntent.LoadData(forceLoad = false, true))
                }
            })
        }
    }

    /**
     * Collection is tied to the view lifecycle scope, so it stops when the view is destroyed and
     * starts again on the next onViewCreated.
     */
    private fun bindEvent() {
        // Only login result events reach the handler
        TicketHistoryUsedEventFlow(EventBus.events)
            .onEach { event ->
                vm.sendIntent(TicketHistoryUsedIntent.LoadData(forceLoad = true, false))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Does nothing for a null item or when the fragment has no activity; otherwise opens
     * HomeActivity with the item's content id and background color.
     */
    private fun goHome(viewData: TicketHistoryUsedContentViewData?) {
        if (viewData == null) {
            return
        }

        val activity = activity ?: return

        HomeActivity.startActivity(activity, viewData.contentId, bgColor = viewData.bgColor)
    }
}
