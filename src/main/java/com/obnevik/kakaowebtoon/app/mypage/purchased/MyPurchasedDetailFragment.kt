/*
 * Shows one content's purchased episodes in a grid and sends each episode tap through the pass
 * flow, which decides whether the viewer can open. onCreate reads the content id and title from
 * the arguments. onViewCreated then builds the grid, subscribes to the list view model and the
 * pass view model, and requests a forced load. render switches between the episode list and an
 * empty view that shows a ticket count. Pass results come back through passRenderCallback, which
 * can post a refresh event on the event bus. bindEvent listens for that event and re-sends the
 * track event once data has loaded.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MyPurchasedDetailFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageBottomAdapter
import com.obnevik.kakaowebtoon.app.mypage.MyPageHeaderAdapter
import com.obnevik.kakaowebtoon.app.mypage.setTicketCount
import com.obnevik.kakaowebtoon.app.pass.PassRenderCallback
import com.obnevik.kakaowebtoon.app.pass.observePassViewState
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassIntent
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedDetailIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedDetailViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedDetailViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPurchasedDetailFragment : BaseFlowViewItemFragment<MyPurchasedDetailViewModel, MyPurchasedDetailFragmentBinding>() {

    override val section: String = "library"
    override val page: String = "library_purchased_episode_list"
    override val actionName: String = "purchased_episode_list"

    /**
     * Stays 0 unless the arguments supply it, in which case onCreate throws. onNeedToReauth can
     * later replace it with a non-zero id.
     */
    private var contentId: Long = 0
    private var contentTitle: String = ""
    /**
     * When true, the next onResume clears it and forces one reload.
     */
    private var needRefresh: Boolean = false
    private var mAdapter: MyPurchasedDetailAdapter? = null
    /**
     * Replaced by the resource column count in onViewCreated before the grid and adapter are
     * built, so both use the same span count.
     */
    private var mSpanCount: Int = 3
    /**
     * Set only when real episode data is rendered. It gates the track event that refresh events
     * trigger.
     */
    private var isDataLoaded: Boolean = false
    private val passViewModel: PassViewModel by viewModel()

    companion object {
        private const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        private const val KEY_CONTENT_TITLE = "KEY_CONTENT_TITLE"
        const val TAG = "MyPurchasedDetailFragment"

        // The arguments bundle is the only shown way to set the content id; passing 0 here makes
        // onCreate throw.
        fun newInstance(contentId: Long, contentTitle: String) = MyPurchasedDetailFragment().apply {
            arguments = bundleOf(
                KEY_CONTENT_ID to contentId,
                KEY_CONTENT_TITLE to contentTitle
            )
        }
    }

    private val clickHolder = object : MyPurchasedEpisodeClickHolder {
        // Logs the tap, then asks the pass view model whether the viewer may open this episode.
        // The outcome arrives through passRenderCallback, not here.
        override fun onClick(data: MyPurchasedEpisodeViewData) {
            UserEventLog.event(
                section,
                page,
                "episode",
                UserEventMeta(
                    contentPageId = data.contentId.toString(),
                    episodePageId = data.episodeId.toString(),
                )
            )
            passViewModel.sendIntent(
                PassIntent.CheckForViewer(
                    PassAction.MyPagePurchased(),
                    contentId = data.contentId,
                    episodeId = data.episodeId
                )
            )
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, container: ViewGroup?) =
        MyPurchasedDetailFragmentBinding.inflate(layoutInflater, container, false)

    override fun initViewModel(): MyPurchasedDetailViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getLong(KEY_CONTENT_ID)
            // The current empty title is the fallback, so a missing title key leaves the title
            // text blank.
            contentTitle = it.getString(KEY_CONTENT_TITLE, contentTitle)
        }
        // Fails at creation rather than loading a list for a content id of 0.
        if (contentId == 0L) throw RuntimeException("contentId must be greater than 0")
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the request so a single flag set yields exactly one forced
        // reload.
        if (needRefresh) {
            needRefresh = false
            vm.sendIntent(MyPurchasedDetailIntent.LoadData(contentId, forceLoad = true))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initRecyclerView, because the span lookup and the adapter read
        // mSpanCount.
        mSpanCount = resources.getInteger(R.integer.home_grid_list_column_count)
        initView()
        initRecyclerView()
        bindEvent()
        // Both observers are attached before the load intent below, so the resulting state is
        // rendered.
        vm.viewState.observe(viewLifecycleOwner, ::render)
        passViewModel.viewState.observePassViewState(viewLifecycleOwner, passRenderCallback)
        vm.sendIntent(MyPurchasedDetailIntent.LoadData(contentId, forceLoad = true))
    }

    override fun pageViewEvent() {
        UserEventLog.pageView(
            section,
            page,
            actionName,
            UserEventMeta(
                contentPageId = contentId.toString(),
            ),
        )
    }

    override fun pageTrackEvent() {
        UserEventLog.trackExtra(
            section,
            page,
            actionName,
            UserEventMeta(
                contentPageId = contentId.toString()
            )
        )
    }

    /**
     * Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
     * restarts with the next view. Refresh events that arrive before any data has loaded do
     * nothing.
     */
    private fun bindEvent() {
        EventBus.events
            .filter { it is KWEvent.MyPagePurchasedDetailRefresh }
            .onEach {
                if (isDataLoaded) {
                    pageTrackEvent()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    fun render(viewState: MyPurchasedDetailViewState?) {
        // A null state, or a missing binding once the view is gone, is ignored.
        viewState ?: return
        val binding = this.binding ?: return
        when (viewState.uiState) {
            MyPurchasedDetailViewState.UiState.UI_DATA_CHANGED -> { // has data
                isDataLoaded = true
                binding.emptyViewGroup.visibility = View.GONE
                // The adapter is null after onDestroyView, and the list is then silently dropped.
                mAdapter?.submitList(viewState.data)
                pageTrackEvent()
            }
            // The empty view is shown with the ticket count, and the list adapter is left as it
            // was.
            MyPurchasedDetailViewState.UiState.UI_DATA_EMPTY_CONTENT_HAS_TICKET -> {
                binding.emptyViewGroup.visibility = View.VISIBLE
                binding.emptyTextView.setTicketCount(viewState.ticketCount)
                pageTrackEvent()
            }
            // Loading and failure states leave the screen unchanged.
            MyPurchasedDetailViewState.UiState.UI_DATA_LOADING -> {}
            MyPurchasedDetailViewState.UiState.UI_DATA_LOAD_FAILURE -> {}
        }
    }

    private fun initView() {
        val binding = this.binding ?: return
        with(binding) {
            titleTextView.apply {
                // consume title clicks
                setOnClickListener { }
                text = contentTitle
            }

            closeImageButton.setOnClickListener {
                onBackPressed()
            }

            gotoWebtoonHomeTextView.setOnClickListener {
                // Opens the home screen with the content id passed as a string.
                HomeActivity.startActivity(activity, contentId.toString())
            }
        }
    }

    private fun initRecyclerView() {
        val binding = this.binding ?: return
        with(binding.mainRecyclerView) {
            setHasFixedSize(true)
            setMaxWidthPadding(11.dpToPx)

            layoutManager = GridLayoutManager(this.context, mSpanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Positions count across the whole ConcatAdapter, so position 0 is the header
                    // and the last position is the bottom item; both span the full width. When
                    // mAdapter has no items, every row spans the full width. For example, with 5
                    // episodes and 3 columns the concat count is 7. Positions 0 and 6 take 3
                    // spans, and positions 1 to 5 take 1 each, which gives rows of 3 and 2.
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0
                            || (mAdapter != null && mAdapter!!.itemCount == 0)
                            || (adapter != null && position + 1 == adapter!!.itemCount)
                        ) {
                            mSpanCount
                        } else 1
                    }
                }
            }
            // PREVENT_WHEN_EMPTY holds back the restored scroll position until the list has items,
            // so it is not applied to an empty grid.
            if (mAdapter == null) {
                mAdapter = MyPurchasedDetailAdapter(clickHolder, mSpanCount).also {
                    it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            val topHeaderHeight = this.resources.getDimensionPixelSize(R.dimen.detail_top_header_height)
            // The order is header, episodes, bottom, and the span lookup depends on it by treating
            // the first and last positions as full width.
            val concatAdapter = ConcatAdapter(
                MyPageHeaderAdapter(topHeaderHeight),
                mAdapter!!,
                MyPageBottomAdapter(18)
            )
            adapter = concatAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is dropped along with the view, and the next onViewCreated builds a new one.
        mAdapter = null
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment reaches its started state. A result is acted on only when the result
     * code is 3000 and data is present; any other result is ignored.
     */
    internal val activityResultLauncherForTicketPurchase: ActivityResultLauncher<Intent> =
        FragmentUtils.registerActivityResult(this) { activityResult ->
            val data = activityResult.data
            if (activityResult.resultCode == 3000 && data != null) {
                val episodeIdStr = data.getStringExtra("key.episode.id")
                // A missing or non-numeric extra such as "abc" becomes episode id 0.
                val episodeId = episodeIdStr?.toLongOrNull() ?: 0L
                val ticketType = data.getStringExtra("key.ticket.type")

                // Asks the pass flow to reload the episode after the ticket use, with readAgain
                // set.
                passViewModel.sendIntent(
                    PassIntent.DataLoadAfterUseTicket(
                        PassModel.PassRequestData(
                            fromAction = PassAction.MyPageDownload(),
                            episodeId = episodeId,
                            readAgain = true,
                            TicketType.toViewerTicketType(ticketType)
                        )
                    )
                )
            }
        }

    private val passRenderCallback = object : PassRenderCallback(this) {

        // The posted event reaches bindEvent's collector, which re-sends the track event if data
        // has already loaded.
        override fun onViewerLaunchedForMyPageDownload(episodeId: Long, contentId: Long) {
            EventBus.post(KWEvent.MyPagePurchasedDetailRefresh(episodeId))
        }

        override fun onNeedToReauth(
            episodeId: Long,
            contentId: Long,
            allAge: Boolean,
            data: PassModel.PassRequestData?,
            genre: String?
        ) {
            super.onNeedToReauth(episodeId, contentId, allAge, data, genre)
            // An id of 0 from the callback leaves the current contentId in place. Otherwise later
            // loads and logs use the new id.
            if (contentId != 0L)
                this@MyPurchasedDetailFragment.contentId = contentId
        }
    }

}
