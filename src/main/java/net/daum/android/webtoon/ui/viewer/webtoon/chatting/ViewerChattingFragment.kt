/*
 * Shows a webtoon episode as a chat-style list in a RecyclerView, keeping a custom scroll bar and
 * the viewer menu in step with scrolling and taps. showViewerData either reuses a fragment already
 * registered under TAG or creates and installs a new one. onViewCreated wires the adapter, layout
 * manager, decoration and listeners, and onActivityCreated starts the first load when there is no
 * saved state. Loaded data arrives through the overridden updateEpisodeInfo, updateEpisodeData and
 * postUpdateEpisode, which fill the adapter and then restore the saved reading position. Scroll
 * state, the isScrolling flag and the first and last visible positions decide when the menu and
 * scroll bar are shown or hidden and when the end of the episode is reported.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.chatting

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.ViewerScrollBarView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewState
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.ViewerBaseFragment
import net.daum.android.webtoon.ui.viewer.webtoon.chatting.adapter.ViewerChattingAdapter

class ViewerChattingFragment : ViewerBaseFragment() {

    companion object {
        const val TAG = "ViewerChattingFragment"
        /**
         * Packs both ids into the arguments bundle under fixed keys, so they are kept when the
         * framework recreates the fragment.
         */
        private fun newInstance(episodeId: Long, webtoonId: Long): ViewerChattingFragment {
            return ViewerChattingFragment().apply {
                arguments = Bundle().apply {
                    putLong("args.episode.id", episodeId)
                    putLong("args.webtoon.id", webtoonId)
                }
            }
        }

        /**
         * A fragment already found under TAG is reused and asked to load the new ids, with no
         * transaction. Otherwise a new one replaces whatever sits in viewer_fragment_container.
         * commit() is asynchronous, so a newly created fragment may have no view yet when it is
         * returned.
         */
        fun showViewerData(fragmentManager: FragmentManager, episodeId: Long, webtoonId: Long): ViewerChattingFragment {
            val fragment = (fragmentManager.findFragmentByTag(TAG) as? ViewerChattingFragment)
                ?.also { it.loadEpisode(episodeId, webtoonId) }
                ?: newInstance(episodeId, webtoonId).also {
                    fragmentManager
                        .beginTransaction()
                        .replace(R.id.viewer_fragment_container, it, TAG)
                        .commit()
                }
            return fragment
        }
    }

    private var viewerScrollBarView: ViewerScrollBarView? = null
    /**
     * Assigned only at the end of onViewCreated and null before that, so anything that reads it
     * must run afterwards.
     */
    var chattingRecyclerView: RecyclerView? = null
    private var viewerChattingLayoutManager: LinearLayoutManager? = null
    private var viewerChattingAdapter: ViewerChattingAdapter? = null
    /**
     * True from the moment the scroll state leaves idle until it returns to idle. The touch
     * listener reads it so that the ACTION_UP ending a drag does not also toggle the controls.
     */
    private var isScrolling: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewer_chatting_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RelativeLayout>(R.id.viewer_layout).setOnClickListener {
            viewerManagerListener?.toggleViewerMenu()
        }

        viewerScrollBarView = requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The margin is read from the freshly inflated layout params, so the status bar
                // inset is added once for each inflated view.
                topMargin += StatusBarManager.getInstance().insetTop
            }
        }

        viewerChattingAdapter = ViewerChattingAdapter(lifecycle)

        // 아이템 디코레이션 추가
        val context = AppContextHolder.getContext()
        val decoration = ViewerChattingItemDecoration(
            context,
            ContextCompat.getColor(AppContextHolder.getContext(), R.color.alpha_0),
            12f
        )

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.chatting_recycler_view)

        // 뷰 타입별 재활용 ViewHolder 최대 개수 설정
        recyclerView.recycledViewPool.apply {
            // Caps the shared pool at one or two spare ViewHolders for these view types; any other
            // type keeps the pool's default limit.
            setMaxRecycledViews(ViewerChattingAdapter.TYPE_PARTICIPICATION, 1)
            setMaxRecycledViews(ViewerChattingAdapter.TYPE_BEST_COMMENT, 2)
            setMaxRecycledViews(ViewerChattingAdapter.TYPE_ADVERTISEMENT, 1)
            setMaxRecycledViews(ViewerChattingAdapter.TYPE_GO_TO_TOP, 1)
            setMaxRecycledViews(ViewerChattingAdapter.TYPE_EMPTY, 1)
        }

        recyclerView.apply {
            adapter = viewerChattingAdapter
            layoutManager = LinearLayoutManager(recyclerView.context).apply {
                // Kept in a field so getSyncPosition and getViewerHistoryPosition can query
                // visible positions without casting.
                viewerChattingLayoutManager = this
            }
            addItemDecoration(decoration)
            chattingRecyclerView = this
        }

        // These run after chattingRecyclerView is assigned, because setScrollListener returns
        // early and setTouchListener does nothing while it is null.
        setScrollListener()
        setTouchListener()
        setViewerScrollBarViewListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loads only on a fresh start; when the fragment is recreated from saved state, no load is
        // started here.
        if (savedInstanceState == null) {
            loadEpisode(episodeId, webtoonId)
        }

        viewerScrollBarView?.postDelayed({
            viewerScrollBarView?.show()
        }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * In most handlers below, a tap made while the viewer sub-menu is visible only hides the menu
     * and is consumed, so the item's own action needs a second tap.
     */
    override fun bindClick() {
        viewerChattingAdapter?.run {
            itemClickGoToTopObservable.subscribe {
                viewerManagerListener?.let {
                    if (it.isViewerSubMenuVisible()) {
                        it.hideViewerMenu(0)
                        return@subscribe
                    }
                }
                // Jumps to the top, then lets syncViewerScrollBarPosition post the bar update so
                // it reads positions after the jump.
                chattingRecyclerView?.scrollToPosition(0)
                syncViewerScrollBarPosition()
            }
            itemClickAdvertisementObservable.subscribe {
                viewerManagerListener?.hideViewerMenu(0)
            }
            itemClickRecommendObservable.subscribe {
                viewerManagerListener?.let {
                    if (it.isViewerSubMenuVisible()) {
                        it.hideViewerMenu(0)
                        return@subscribe
                    }
                }
                if (UiUtils.checkDoubleClick()) {
                    return@subscribe
                }
                // Here it is the item emitted by itemClickRecommendObservable, because the let
                // block that shadowed it has already closed.
                processParticipationSubject.onNext(ViewerCommonIntent.RecommendSend(episodeId, it))
            }
            itemClickScoreObservable.subscribe {
                viewerManagerListener?.let {
                    if (it.isViewerSubMenuVisible()) {
                        it.hideViewerMenu(0)
                        return@subscribe
                    }
                }
                processParticipationSubject.onNext(ViewerCommonIntent.ScoreShow(episodeId))
            }
            itemClickCommentObservable.subscribe {
                viewerManagerListener?.let {
                    if (it.isViewerSubMenuVisible()) {
                        it.hideViewerMenu(0)
                        return@subscribe
                    }
                }
                processParticipationSubject.onNext(ViewerCommonIntent.CommentShow(episodeId))
            }
        }
    }

    override fun bindEvent() {
        // Saves the current position before asking for the same ids again, so the reload can bring
        // the reader back; the subscription lives in mDisposable.
        RxBus.getInstance().receive(RxEvent.ViewerDataChanged::class.java) {
            saveViewerHistoryPosition()
            loadDataSubject.onNext(ViewerCommonIntent.DataLoad(episodeId, webtoonId))
        }.addTo(mDisposable)
    }

    override fun updateEpisodeInfo(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?) {
        super.updateEpisodeInfo(episodeInfo)
        episodeInfo?.let {
            // Ad data is re-initialised only when non-null episode info arrives.
            viewerChattingAdapter?.initAdData()
        }
    }

    override fun updateEpisodeData(viewerDatas: List<ViewerWebtoonViewData>?) {
        super.updateEpisodeData(viewerDatas)
        viewerChattingAdapter?.submitList(viewerDatas)
    }

    override fun postUpdateEpisode(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?, viewerDatas: List<ViewerWebtoonViewData>?) {
        if (episodeInfo == null) {
            return
        }

        // A negative historyPosition is treated as nothing to restore, and the list stays where it
        // is.
        if (episodeInfo.historyPosition < 0) {
            return
        }

        // The 100 ms delay lets the list submitted in updateEpisodeData be applied and laid out
        // before the scroll. Offset 0 puts the saved item's top at the top edge of the list.
        Handler().postDelayed({
            if (DEBUG) {
                Log.e("test", "episodeInfo.historyPosition : " + episodeInfo.historyPosition)
            }
            (chattingRecyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(episodeInfo.historyPosition, 0)
            syncViewerScrollBarPosition()
        }, 100)
    }

    override fun showError(errorInfo: ViewerCommonViewState.ErrorInfo?) {
        // Shows nothing when the message is null or empty.
        if (errorInfo?.errorMessage.isNullOrEmpty()) {
            return
        }
        CustomToastView
            .showAtMiddle(
                context,
                errorInfo?.errorMessage
            )
    }

    private fun setScrollListener() {
        val scrollRecyclerView = chattingRecyclerView ?: return
        scrollRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any non-idle state, whether dragging or settling, hides the controls.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideViewerControls()
                    isScrolling = true
                } else {
                    syncViewerScrollBarPosition()
                    // When scrolling stops at the very top or the very bottom, the controls
                    // reappear; when it stops in the middle, they stay hidden.
                    if (!scrollRecyclerView.canScrollVertically(-1) || !scrollRecyclerView.canScrollVertically(1)) {
                        showViewerControls()
                    }
                    isScrolling = false

                    // 스크롤바를 사용하지 않고 끝까지 내려갔을때 에피소드 끝 도달을 알림.
                    if (!scrollRecyclerView.canScrollVertically(1)) {
                        // This runs every time scrolling settles at the bottom, so the end can be
                        // reported more than once.
                        viewerManagerListener?.arriveEpisodeEnd(false)
                    }
                }
            }
        })
    }

    private fun setTouchListener() {
        chattingRecyclerView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, me: MotionEvent): Boolean {
                // Only ACTION_UP counts. Returning false leaves the event to the RecyclerView, so
                // scrolling and item clicks still work.
                if (me.actionMasked == MotionEvent.ACTION_UP) {
                    if (!isScrolling) {
                        toggleControls()
                    }
                }
                return false
            }
        })
    }

    private fun setViewerScrollBarViewListener() {
        viewerScrollBarView?.setViewerScrollBarViewListener(object : ViewerScrollBarView.ViewerScrollBarViewListener {
            override fun onScroll() {
                viewerManagerListener?.hideViewerMenu(1)
            }

            override fun onScrollTop() {
                showViewerControls()
            }

            override fun onScrollBottom() {
                showViewerControls()
                // 스크롤바를 사용하여 끝까지 내려갔을때 에피소드 끝 도달을 알림.
                viewerManagerListener?.arriveEpisodeEnd(true)
            }

            override fun onScrollByScrollBar(relativeY: Float) {
                scrollByScrollBar(relativeY)
            }

            // Stopping a scroll-bar drag triggers nothing.
            override fun onScrollStop(scrollPosition: Float) {
            }
        })
    }

    /**
     * The jump is not done inline but posted to the RecyclerView's queue as a
     * ScrollByScrollBarTask carrying the adapter and relativeY.
     */
    private fun scrollByScrollBar(relativeY: Float) {
        viewerChattingAdapter?.let {
            chattingRecyclerView?.post(
                ScrollByScrollBarTask(
                    chattingRecyclerView!!,
                    it,
                    relativeY
                )
            )
        }
    }

    private fun syncViewerScrollBarPosition() {
        viewerChattingAdapter?.run {
            // An empty list has no last index (itemCount - 1 would be -1), so nothing is synced.
            if (itemCount <= 0) {
                return
            }
            // Posted so the visible positions are read after any pending layout.
            chattingRecyclerView?.post {
                viewerScrollBarView?.setScrollBarYWithPosition(getSyncPosition(), itemCount - 1)
            }
        }
    }

    /**
     * With 50 items, a first visible index of 0 gives 0, a last visible index of 49 gives 49, and
     * a view showing 12 to 20 gives 12. The top check comes first, so a short list showing both
     * ends maps to 0. The result is 0 when the adapter or layout manager is missing.
     */
    private fun getSyncPosition(): Int {
        var syncPosition = 0

        viewerChattingAdapter?.let {
            viewerChattingLayoutManager?.run {
                if (findFirstVisibleItemPosition() == 0) {
                    syncPosition = 0
                } else if (findLastVisibleItemPosition() == it.itemCount - 1) {
                    syncPosition = it.itemCount - 1
                } else {
                    syncPosition = findFirstVisibleItemPosition()
                }
            }
        }
        return syncPosition
    }

    /**
     * False when there is no viewer listener.
     */
    private fun isMenuShown(): Boolean = viewerManagerListener?.isViewerMenuVisible() ?: false

    private fun toggleControls() {
        if (isMenuShown()) {
            hideViewerControls()
        } else {
            showViewerControls()
        }
    }

    /**
     * While the controls are shown, the RecyclerView's own scroll bar is disabled and the custom
     * bar is shown; hideViewerControls swaps the two back.
     */
    private fun showViewerControls() {
        chattingRecyclerView?.run {
            setVerticalScrollBarEnabled(false)
            viewerScrollBarView?.show()
            viewerManagerListener?.showViewerMenu(0)
        }
    }

    private fun hideViewerControls() {
        chattingRecyclerView?.setVerticalScrollBarEnabled(true)
        viewerScrollBarView?.hide()
        viewerManagerListener?.hideViewerMenu(0)
    }

    /**
     * Null until the layout manager exists. Otherwise it returns the first and last visible
     * indices, for example (12, 20).
     */
    override fun getViewerHistoryPosition(): SavePositionInfo? {
        val findFirstVisibleItemPosition = viewerChattingLayoutManager?.findFirstVisibleItemPosition() ?: return null
        val findLastVisibleItemPosition = viewerChattingLayoutManager?.findLastVisibleItemPosition() ?: return null
        return SavePositionInfo(findFirstVisibleItemPosition, findLastVisibleItemPosition)
    }

    /**
     * True only when the list cannot scroll up, that is, at the top; false before the view exists.
     */
    override fun isShowAgeGrade(): Boolean = chattingRecyclerView?.canScrollVertically(-1)?.not() ?: false

}
