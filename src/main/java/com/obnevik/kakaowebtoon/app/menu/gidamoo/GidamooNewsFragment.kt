/*
 * Shows a paged list of GidamooNewsViewData rows and drives it only by intents sent to
 * GidamooNewsViewModel, whose view states come back through render. A row tap logs the click and
 * sends a precheck intent to HomePreCheckViewModel. homePreCheckCallback is handed to
 * observePrecheckViewState, and its homeStart is what opens HomeActivity. The edit button starts
 * the edit screen through editLauncher, and that screen's result triggers a forced reload.
 * isDataLoaded is set by render, saved with the instance state and read in onViewStateRestored to
 * choose between a forced load and a cached one, while login and refresh events from EventBus are
 * handled only while the view exists.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.GidamooNewsFragmentBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo.GidamooNewsViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 기다무 신청 소식 목록. Tapping a row opens the content home; the edit button opens the delete
 * screen, whose result reloads the list.
 */
class GidamooNewsFragment : BaseFlowViewItemFragment<GidamooNewsViewModel, GidamooNewsFragmentBinding>() {

    companion object {
        const val TAG = "GidamooNewsFragment"

        fun newInstance() = GidamooNewsFragment()
    }

    /**
     * section and page are the first two arguments of every UserEventLog.event call in this
     * fragment, so each logged action is filed under this screen.
     */
    override val section: String = "sidemenu"
    override val page: String = "sidemenu_gidamu"
    override val actionName: String = "gidamu"

    /**
     * Read by TotalDataRefreshHandler, which reloads as many rows as the list holds.
     */
    var gidamooNewsAdapter: GidamooNewsAdapter? = null
        private set

    /**
     * Turns true on the first data or empty state and is never reset here; it survives a rebuilt
     * view as a field and process death through the saved bundle.
     */
    private var isDataLoaded = false

    /**
     * Kept apart from vm: it only runs the precheck for a tapped row, and its state is observed
     * together with homePreCheckCallback.
     */
    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    override fun initViewModel(): GidamooNewsViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        GidamooNewsFragmentBinding.inflate(inflater, container, false)

    /**
     * Reads homePreCheckCallback, declared below, only when a row is tapped, by which time that
     * property has been initialized.
     */
    private val gidamooClickHolder = object : GidamooClickHolder {
        override fun onClick(data: GidamooNewsViewData) {
            UserEventLog.event(section, page, "content")
            homePreCheckCallback.tryPrecheck(data)
        }
    }

    private val homePreCheckCallback = object : HomePrecheckRenderer.HomePrecheckCallback {
        override fun tryPrecheck(clickedData: Item) {
            preCheckViewModel.sendIntent(HomePreCheckIntent.PreCheck(HomePreCheckAction.GiadmooNews, clickedData))
        }

        override fun homeStart(clickData: Item) {
            // Any Item that is not GidamooNewsViewData is ignored and opens nothing; the id is
            // passed as a string together with the row's background colour.
            val data = clickData as? GidamooNewsViewData ?: return
            HomeActivity.startActivity(activity, data.id.toString(), bgColor = data.backgroundColor)
        }
    }

    // The edit screen answers 7000 when it deleted something.
    private val editLauncher: ActivityResultLauncher<Intent> =
        FragmentUtils.registerActivityResult(this) { result ->
            if (result.resultCode == GidamooNewsEditActivity.RES_CODE_NEED_UPDATE) {
                // Any other result code, a cancel included, leaves the list as it is; this is the
                // same request a pull-to-refresh sends.
                vm.sendIntent(GidamooNewsIntent.LoadData(true))
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRecyclerView()
        bindEvent()
        // Observing starts here, before onViewStateRestored sends the first LoadData, and it is
        // tied to the view's lifecycle.
        vm.viewState.observe(viewLifecycleOwner, GidamooNewsFragmentOnViewCreated1(this))
        preCheckViewModel.viewState.observePrecheckViewState(viewLifecycleOwner, this, homePreCheckCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Traced: a first entry has a null bundle and isDataLoaded false, so forceLoad = true; a
        // rebuilt view with no bundle but isDataLoaded already true gives false; any bundle gives
        // false whatever flag was saved.
        if (savedInstanceState != null) {
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
        }
        // A first entry forces a load; a restore or a rebuilt view reads what is cached.
        vm.sendIntent(GidamooNewsIntent.LoadData(forceLoad = savedInstanceState == null && !isDataLoaded))
    }

    private fun initView() {
        // Each setup step returns early when the binding is gone, so a call without a view does
        // nothing.
        val binding = binding ?: return
        binding.backButton.setOnClickListener {
            UserEventLog.event(section, page, "close")
            activity?.finishAfterTransition()
        }
        binding.editBtn.setOnClickListener {
            UserEventLog.event(section, page, "edit")
            // Starting through the launcher, not directly, is what lets the edit screen's result
            // reload this list.
            GidamooNewsEditActivity.startActivity(activity, editLauncher)
        }
        binding.loginButton.setOnClickListener {
            vm.sendIntent(GidamooNewsIntent.CheckNetworkForLogin)
        }
        // The spinner this pull starts is stopped only in render, by the data, empty, login,
        // no-change and failure states.
        binding.refreshLayout.setOnRefreshListener {
            vm.sendIntent(GidamooNewsIntent.LoadData(true))
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setMaxWidthPadding(11.dpToPx)
            // Asks only for the next page, through isMoreLoad; whether one exists is decided by
            // the view model.
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    vm.sendIntent(GidamooNewsIntent.LoadData(isMoreLoad = true))
                }
            })
            // Inside with(recyclerView), this and context are the RecyclerView's, so the adapter
            // is given the list view, not the fragment.
            if (gidamooNewsAdapter == null) {
                gidamooNewsAdapter = GidamooNewsAdapter(this, gidamooClickHolder).apply {
                    // PREVENT_WHEN_EMPTY holds back the restored scroll position until the adapter
                    // has rows, so a restore that runs before the data arrives is not lost.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            adapter = gidamooNewsAdapter
        }
    }

    private fun bindEvent() {
        // Both collections run in the view's lifecycle scope, so they stop when the view is
        // destroyed and start again for the next one; each event gets a new handler.
        LoginResultEventFlow(EventBus.events)
            .onEach { LoginResultEventHandler(null, this).handle(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        RefreshEventFlow(EventBus.events)
            .onEach { TotalDataRefreshHandler(null, this).handle(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * A null state or a missing binding is ignored, and states not listed fall into else and
     * change nothing.
     */
    fun render(viewState: GidamooNewsViewState?) {
        viewState ?: return
        val binding = binding ?: return
        when (viewState.uiState) {
            // Only the loading cover is shown; the list, the containers and any refresh spinner
            // stay as they were.
            GidamooNewsViewState.UiState.UI_DATA_LOADING -> {
                binding.backgroundLoadingView.visibility = View.VISIBLE
            }
            GidamooNewsViewState.UiState.UI_DATA_CHANGED -> {
                isDataLoaded = true
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                binding.emptyContainer.visibility = View.GONE
                binding.loginContainer.visibility = View.GONE
                binding.editBtn.visibility = View.VISIBLE
                gidamooNewsAdapter?.submitList(viewState.data)
                // Called on every data or empty state, not only the first, so it runs once per
                // such render.
                pageTrackEvent()
            }
            GidamooNewsViewState.UiState.UI_DATA_EMPTY -> {
                isDataLoaded = true
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                binding.loginContainer.visibility = View.GONE
                binding.emptyContainer.visibility = View.VISIBLE
                binding.editBtn.visibility = View.GONE
                gidamooNewsAdapter?.submitList(emptyList())
                pageTrackEvent()
            }
            // Does not set isDataLoaded, so the next entry with no bundle still forces a load.
            GidamooNewsViewState.UiState.UI_NEED_LOGIN -> {
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                binding.emptyContainer.visibility = View.GONE
                binding.loginContainer.visibility = View.VISIBLE
                binding.editBtn.visibility = View.GONE
                gidamooNewsAdapter?.submitList(emptyList())
            }
            // Only the spinners stop; the list on screen is kept.
            GidamooNewsViewState.UiState.UI_DATA_NO_CHANGED -> {
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
            }
            // The list and the containers stay as they were and the user sees nothing; a state
            // without errorInfo is not even logged.
            GidamooNewsViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : GidamooNewsFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message = message), message)
                }
            }
            GidamooNewsViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            // The retry sends the same check again, which lands back in one of these two branches
            // until the network is connected.
            GidamooNewsViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN -> {
                PopupHelper.networkError(childFragmentManager) {
                    vm.sendIntent(GidamooNewsIntent.CheckNetworkForLogin)
                }
            }
            else -> {}
        }
    }

    /**
     * Clearing the field makes initRecyclerView build a new adapter for the next view; until then,
     * outside readers of gidamooNewsAdapter see null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter holds the old RecyclerView weakly; a new view builds its own.
        gidamooNewsAdapter = null
    }
}
