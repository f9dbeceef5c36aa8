/*
 * Shows the user's paged news in a RecyclerView, sending MyNewsIntent requests to MyNewsViewModel
 * and drawing each returned view state in render. A row tap logs the click and asks the view model
 * to mark that news read. The read result brings back the updated list along with the landing link
 * to open. isDataLoaded is set by render and saved with the instance state, so onViewStateRestored
 * can choose between a forced and a cached load. Login results from EventBus are handled only
 * while the view exists.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MyNewsFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.ext.NewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.ext.setNewMoreLoadingListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews.MyNewsViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 나의 소식 목록 (view version of the screen MyNewsActivity draws with Compose). A tap marks the
 * news read and then opens its landing link.
 */
class MyNewsFragment : BaseFlowViewItemFragment<MyNewsViewModel, MyNewsFragmentBinding>() {

    companion object {
        const val TAG = "MyNewsFragment"

        fun newInstance() = MyNewsFragment()
    }

    override val section: String = "sidemenu"
    override val page: String = "sidemenu_news"
    override val actionName: String = "news"

    private var myNewsAdapter: MyNewsAdapter? = null
    /**
     * Turns true on the first data, load-complete or empty state, and is kept across rebuilt views
     * as a field and in the saved bundle.
     */
    private var isDataLoaded = false

    override fun initViewModel(): MyNewsViewModel = getViewModel()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MyNewsFragmentBinding.inflate(inflater, container, false)

    private val myNewsClickHolder = object : MyNewsClickHolder {
        override fun onClick(data: MyNewsViewData) {
            UserEventLog.event(section, page, "news_item")
            // Nothing opens here; the landing link is opened only once render gets the read-post
            // result.
            vm.sendIntent(MyNewsIntent.PostMyNewsReadData(data))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRecyclerView()
        bindEvent()
        // Observing starts before onViewStateRestored sends the first LoadData, and it stops with
        // the view.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("save.state.data.loaded", isDataLoaded)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With a bundle the load is never forced, even when the saved flag is false, as happens
        // when the screen was saved before any data came.
        if (savedInstanceState != null) {
            isDataLoaded = savedInstanceState.getBoolean("save.state.data.loaded")
        }
        // A first entry forces a load; a restore or a rebuilt view reads what is cached.
        vm.sendIntent(MyNewsIntent.LoadData(forceLoad = savedInstanceState == null && !isDataLoaded))
    }

    private fun initView() {
        val binding = binding ?: return
        binding.backButton.setOnClickListener {
            UserEventLog.event(section, page, "close")
            activity?.finishAfterTransition()
        }
        binding.loginButton.setOnClickListener {
            vm.sendIntent(MyNewsIntent.CheckNetworkForLogin)
        }
        binding.refreshLayout.setOnRefreshListener {
            vm.sendIntent(MyNewsIntent.LoadData(true))
        }
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        with(binding.newsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            setMaxWidthPadding(11.dpToPx)
            // Only the next page is requested here; the refresh listener asks for a full reload
            // with LoadData(true).
            setNewMoreLoadingListener(1, object : NewMoreLoadingListener() {
                override fun onMoreLoad() {
                    vm.sendIntent(MyNewsIntent.LoadData(isMoreLoad = true))
                }
            })
            if (myNewsAdapter == null) {
                // The adapter takes only the click holder; PREVENT_WHEN_EMPTY holds back the
                // restored scroll position until rows arrive.
                myNewsAdapter = MyNewsAdapter(myNewsClickHolder).apply {
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            adapter = myNewsAdapter
        }
    }

    private fun bindEvent() {
        // The only EventBus subscription here; it stops with the view's lifecycle scope, and each
        // login event gets a new handler.
        LoginResultFlow(EventBus.events)
            .onEach { MyNewsLoginResultHandler(null, this).handle(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    fun render(viewState: MyNewsViewState?) {
        viewState ?: return
        val binding = binding ?: return
        when (viewState.uiState) {
            MyNewsViewState.UiState.UI_DATA_LOADING -> {
                binding.backgroundLoadingView.visibility = View.VISIBLE
            }
            // Both states draw the same way: hide the covers and the prompts, submit the data and
            // call pageTrackEvent once per such state.
            MyNewsViewState.UiState.UI_DATA_CHANGED,
            MyNewsViewState.UiState.UI_DATA_LOAD_COMPLETE -> {
                isDataLoaded = true
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                binding.emptyContainer.visibility = View.GONE
                binding.loginContainer.visibility = View.GONE
                myNewsAdapter?.submitList(viewState.data)
                pageTrackEvent()
            }
            MyNewsViewState.UiState.UI_DATA_EMPTY -> {
                isDataLoaded = true
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                binding.loginContainer.visibility = View.GONE
                binding.emptyContainer.visibility = View.VISIBLE
                myNewsAdapter?.submitList(emptyList())
                pageTrackEvent()
            }
            // isDataLoaded is left as it was, so a later entry with no bundle still forces a load.
            MyNewsViewState.UiState.UI_NEED_LOGIN -> {
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                binding.emptyContainer.visibility = View.GONE
                binding.loginContainer.visibility = View.VISIBLE
                myNewsAdapter?.submitList(emptyList())
            }
            // Swaps in the list returned with the read result but leaves the spinners and the
            // containers alone.
            MyNewsViewState.UiState.UI_MY_NEWS_READ_POST_COMPLETE -> {
                myNewsAdapter?.submitList(viewState.data)
                // The landing link of the tapped news comes back with the read result.
                viewState.landingUrl?.takeIf { it.isNotEmpty() }?.let {
                    // A null or empty link opens nothing, and the link is taken from this state,
                    // not from the tapped row.
                    ProcessUrlSchemeActivity.startActivity(context, it)
                }
            }
            MyNewsViewState.UiState.UI_DATA_NO_CHANGED -> {
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
            }
            // Nothing changes on screen; only a state that carries errorInfo is logged.
            MyNewsViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                binding.refreshLayout.isRefreshing = false
                binding.backgroundLoadingView.visibility = View.GONE
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : MyNewsFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message = message), message)
                }
            }
            MyNewsViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            // The popup's retry repeats the network check, which lands back in one of these two
            // branches.
            MyNewsViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN -> {
                PopupHelper.networkError(childFragmentManager) {
                    vm.sendIntent(MyNewsIntent.CheckNetworkForLogin)
                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view, so initRecyclerView gives the next view a new adapter.
        myNewsAdapter = null
    }
}
