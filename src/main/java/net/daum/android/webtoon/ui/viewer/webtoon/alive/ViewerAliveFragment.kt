/*
 * Shows an episode as a vertical list in which the first visible item sets a separate full-screen
 * image and the background music. The scroll listener reacts only when the first visible position
 * changes. It then decodes that item's image into the display view and asks the viewer listener to
 * play the item's BGM, but only when the path differs from the current one. Scroll-state changes
 * and taps show or hide the viewer controls, and each idle state moves the custom scroll bar to
 * match the list. Dragging that bar jumps the list and stops the music until the drag ends.
 * isAutoScrolling is shared by startAutoScroll and stopAutoScroll, and touch-down, onPause and
 * reaching either end of the list all stop auto scroll.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.alive

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ScrollerCustomRecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.AutoScrollLinearLayoutManager
import net.daum.android.webtoon.customview.widget.FitWidthImageView
import net.daum.android.webtoon.customview.widget.ViewerScrollBarView
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewState
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.ViewerBaseFragment
import net.daum.android.webtoon.ui.viewer.webtoon.alive.adapter.ViewerAliveAdapter

/**
 * Views and listeners are set up in onViewCreated and bindClick. The helpers null-check the view
 * fields, so calling them before the layout exists does nothing.
 */
class ViewerAliveFragment : net.daum.android.webtoon.ui.viewer.ViewerBaseFragment() {

    /**
     * Shows the image of the current first visible item. It is replaced only when that position
     * changes, not on every scrolled pixel.
     */
    private var aliveImageView: android.widget.ImageView? = null
    private var aliveAdapter: net.daum.android.webtoon.ui.viewer.webtoon.alive.adapter.ViewerAliveAdapter? = null
    private var aliveLayoutManager: AutoScrollLinearLayoutManager? = null
    private var aliveScrollRecyclerView: androidx.recyclerview.widget.RecyclerView? = null

    /**
     * Guards both startAutoScroll and stopAutoScroll, so repeated calls do nothing and each
     * keepScreenOn call is matched by a single keepScreenOff.
     */
    private var isAutoScrolling = false

    private var viewerScrollBarView: ViewerScrollBarView? = null
    /**
     * True in any non-idle scroll state and false once idle. ACTION_UP reads it, so releasing a
     * finger at the end of a drag or fling does not toggle the controls.
     */
    private var isScrolling = false
    /**
     * The last BGM path taken from the list. It is compared against new items to avoid restarting
     * the same track, and onScrollStop replays it after a scroll-bar drag.
     */
    private var bgmFilePath: String? = null // 현재 BGM

    private val logoInterpolator = AccelerateInterpolator()

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.viewer_alive_fragment, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewerScrollBarView = requireView().findViewById(R.id.viewer_scroll_bar_view)
        // The bar's top margin grows by the status bar inset so it sits below the status bar. The
        // view is freshly inflated each time, so the inset is added once per view.
        val params = viewerScrollBarView!!.layoutParams as android.view.ViewGroup.MarginLayoutParams
        params.topMargin += StatusBarManager.getInstance().insetTop

        aliveImageView = requireView().findViewById<FitWidthImageView>(R.id.id_display_alive)

        aliveAdapter = ViewerAliveAdapter()
        aliveScrollRecyclerView = requireView().findViewById<ScrollerCustomRecyclerView>(R.id.id_list_alive_scroll)
        if (aliveScrollRecyclerView != null) {
            aliveScrollRecyclerView!!.setHasFixedSize(true)
            val layoutManager = AutoScrollLinearLayoutManager(
                aliveScrollRecyclerView!!.context
            )
            aliveLayoutManager = layoutManager
            aliveScrollRecyclerView!!.layoutManager = layoutManager
            val viewPool = aliveScrollRecyclerView!!.recycledViewPool
            // At most one spare view of each of these two types is kept for reuse.
            viewPool.setMaxRecycledViews(
                ViewerAliveAdapter.TYPE_INFO,
                1
            )
            viewPool.setMaxRecycledViews(
                ViewerAliveAdapter.TYPE_FOOTER,
                1
            )
            aliveScrollRecyclerView!!.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    System.currentTimeMillis()
                    val pos =
                        (recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
                    // prevPosition starts at -1, so the first callback at position 0 loads item 0.
                    // On an empty list, findFirstVisibleItemPosition returns -1, matches
                    // prevPosition, and nothing happens.
                    if (pos != prevPosition) { // 생성된 position과 visible position이 동일한지 체크
                        prevPosition = pos

                        val adapter = recyclerView.adapter
                        // When the adapter returns null for this position, the image and the BGM
                        // are left as they are.
                        val aliveData =
                            (adapter as net.daum.android.webtoon.ui.viewer.webtoon.alive.adapter.ViewerAliveAdapter).getAliveData(
                                pos
                            )
                        if (aliveData != null) {
                            aliveImageView?.let { destView ->
                                try {

                                    // On O and later, the file is decoded with the shared options,
                                    // which prefer a hardware bitmap. Older versions let the
                                    // ImageView load the file path parsed as a URI.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        destView.setImageBitmap(
                                            BitmapFactory.decodeFile(
                                                aliveData.imageFilePath,
                                                bitmapOptions
                                            )
                                        )
                                    } else {
                                        destView.setImageURI(android.net.Uri.parse(aliveData.imageFilePath))
                                    }

                                } catch (e: java.io.IOException) {
                                    Log.w(
                                        TAG, "Unable to open content: " + aliveData.imageFilePath, e
                                    )
                                }
                            }

                            if (bgmFilePath != aliveData.bgmFilePath) {
                                bgmFilePath = aliveData.bgmFilePath

                                // While the scroll bar is being dragged, the path is stored but
                                // not played, and this return leaves onScrolled. onScrollStop
                                // later plays the stored bgmFilePath, so the music matches where
                                // the drag ended.
                                if (viewerScrollBarView?.isDragging == true) return
                                viewerManagerListener?.bgmPlay(aliveData.bgmFilePath)
                            }
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                        syncViewerScrollBarPosition()

                        // At either end of the list, the controls come back and auto scroll stops.
                        if (!recyclerView.canScrollVertically(-1) || !recyclerView.canScrollVertically(
                                1
                            )
                        ) {
                            showViewerControls()
                            stopAutoScroll()
                        }

                        isScrolling = false

                        // Reaching the bottom by scrolling the list reports false, while the
                        // scroll bar's onScrollBottom reports true for the same event.
                        if (!recyclerView.canScrollVertically(1)) {
                            viewerManagerListener?.arriveEpisodeEnd(false)
                        }
                    } else {
                        // Any drag or settling scroll hides the controls.
                        hideViewerControls()
                        isScrolling = true
                    }
                }

                private var fpsCount = 0
                private var fpsTime: Long = 0

                // 현재 화면에 보여지고 있는 포지션
                private var prevPosition = -1

                // One options object is reused for every decode in this listener. The HARDWARE
                // config is set only on O and later, which matches the only branch that uses these
                // options.
                private val bitmapOptions: BitmapFactory.Options = BitmapFactory.Options().apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) inPreferredConfig =
                        Bitmap.Config.HARDWARE
                    inScreenDensity = 160
                }
            })
            aliveScrollRecyclerView!!.adapter = aliveAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Skipped when the fragment is restored from saved state, so a recreated fragment does not
        // request the episode again here.
        if (savedInstanceState == null) {
            loadAliveEpisode(episodeId, webtoonId)
        }

        if (viewerScrollBarView != null) {
            // The scroll bar appears 300 ms later. The safe call inside covers the case where the
            // view field has already been cleared.
            viewerScrollBarView!!.postDelayed(object : Runnable {
                override fun run() {
                    viewerScrollBarView?.show()
                }
            }, 300)
        }
    }


    override fun onPause() {
        super.onPause()

        stopAutoScroll()
    }

    /**
     * No reading position is saved for this viewer.
     */
    override fun getViewerHistoryPosition(): ViewerBaseFragment.SavePositionInfo? {
        return null
    }

    override fun render(state: ViewerCommonViewState) {
        super.render(state)

        // Only the alive-data update is handled here; every other notification is left to the base
        // render.
        state.uiNotification?.let {
            when (it) {
                ViewerCommonViewState.UiNotification.UI_DATA_UPDATED_ALIVE_DATA -> {
                    showAlive(state.aliveDataList)
                    }
                else -> {
                }
            }
        }
    }

    /**
     * A null list is ignored, which keeps the adapter's current items.
     */
    private fun showAlive(aliveDataList: List<ViewerWebtoonViewData>?) {
        if (aliveDataList != null) {
            aliveAdapter?.submitList(aliveDataList)
        }
    }

    override fun showError(errorInfo: ViewerCommonViewState.ErrorInfo?) {
        when {
            // A toast appears only for a non-empty message. A null errorInfo or a blank message
            // shows nothing.
            !errorInfo?.errorMessage.isNullOrEmpty() -> {
                CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
            }
            else -> {
                }
        }
    }

    override fun isShowAgeGrade() = false

    override fun bindEvent() {
    }

    @android.annotation.SuppressLint("ClickableViewAccessibility")
    override fun bindClick() {
        if (aliveScrollRecyclerView != null) {
            aliveScrollRecyclerView!!.setOnTouchListener(object : View.OnTouchListener {
                // Returning false lets the RecyclerView still handle the event. Touch-down stops
                // auto scroll, and touch-up toggles the controls only when no scroll is in
                // progress.
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    val actionMasked = event.actionMasked
                    if (actionMasked == MotionEvent.ACTION_DOWN) {
                        stopAutoScroll()
                    } else if (actionMasked == MotionEvent.ACTION_UP) {
                        if (!isScrolling) toggleControls()
                    }
                    return false
                }
            })
        }

        if (viewerScrollBarView != null) {
            viewerScrollBarView!!.setViewerScrollBarViewListener(object :
                ViewerScrollBarView.ViewerScrollBarViewListener {
                override fun onScroll() {
                    // Dragging the scroll bar hides the menu with a start delay of 1.
                    viewerManagerListener?.hideViewerMenu(1)
                }

                override fun onScrollStop(prevScrollY: Float) {
                    // scroll 멈춤, 이전 bgm 플레이
                    viewerManagerListener?.bgmPlay(bgmFilePath)
                }

                override fun onScrollTop() {
                    showViewerControls()
                }

                override fun onScrollBottom() {
                    showViewerControls()
                    viewerManagerListener?.arriveEpisodeEnd(true)
                }

                // Jumps the list and stops the music. Together with the isDragging check in
                // onScrolled, this keeps BGM silent until onScrollStop.
                override fun onScrollByScrollBar(relativeY: Float) {
                    scrollByScrollBar(relativeY)

                    // scroll bar 드래그 하는 동안 bgm play 호출 하지 않음
                    viewerManagerListener?.bgmStop()
                }
            })
        }
    }

    /**
     * False when there is no listener, so toggleControls then shows the controls.
     */
    private val isMenuShown: Boolean
        get() {
            return viewerManagerListener?.isViewerMenuVisible() ?: false
        }

    private fun toggleControls() {
        if (isMenuShown) hideViewerControls()
        else showViewerControls()
    }

    /**
     * Hiding the controls turns on the RecyclerView's own vertical scrollbar, and
     * showViewerControls turns it off, so the two scroll bars alternate.
     */
    private fun hideViewerControls() {
        if (aliveScrollRecyclerView != null) aliveScrollRecyclerView!!.setVerticalScrollBarEnabled(
            true
        )
        if (viewerScrollBarView != null) viewerScrollBarView!!.hide()
        viewerManagerListener?.hideViewerMenu(0)
    }

    private fun showViewerControls() {
        if (aliveScrollRecyclerView != null) aliveScrollRecyclerView!!.setVerticalScrollBarEnabled(
            false
        )
        if (viewerScrollBarView != null) viewerScrollBarView!!.show()
        viewerManagerListener?.showViewerMenu(0)
    }

    /**
     * Posted so that the positions are read after the pending layout. The bar is given the last
     * index as its maximum, and an empty adapter skips the update.
     */
    private fun syncViewerScrollBarPosition() {
        val adapter = aliveAdapter ?: return
        if (adapter.itemCount > 0) {
            if (aliveScrollRecyclerView != null) {
                aliveScrollRecyclerView!!.post(object : Runnable {
                    override fun run() {
                        if (viewerScrollBarView != null) viewerScrollBarView!!.setScrollBarYWithPosition(
                            syncPosition,
                            adapter.itemCount - 1
                        )
                    }
                })
            }
        }
    }

    private val syncPosition: Int
        get() {
            var position = 0
            if (aliveAdapter != null && aliveScrollRecyclerView != null) {
                val layoutManager =
                    aliveScrollRecyclerView!!.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager
                if (layoutManager != null) {
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // With 20 items: visible 0..2 gives 0, visible 17..19 gives 19, and visible
                    // 5..8 gives 5. When a short list shows both item 0 and the last item, the top
                    // wins.
                    position = if (firstVisiblePosition == 0) {
                        // 가장 첫 번째 이미지 동기화
                        0
                    } else if (lastVisiblePosition == aliveAdapter!!.itemCount - 1) {
                        // 가장 마지막 이미지 동기화
                        aliveAdapter!!.itemCount - 1
                    } else {
                        firstVisiblePosition
                    }
                }
            }
            return position
        }

    private fun scrollByScrollBar(relativeY: Float) {
        val adapter = aliveAdapter ?: return

        if (aliveScrollRecyclerView != null) {
            val recyclerView = aliveScrollRecyclerView as androidx.recyclerview.widget.RecyclerView?

            recyclerView!!.post(object : Runnable {
                override fun run() {
                    recyclerView.stopScroll()
                    // With 40 items, relativeY 0.5 gives 20, and 1.0 gives 40, which is clamped to
                    // 39. With 0 items, the index becomes -1 and is then raised to 0.
                    var goToIndex = (adapter.itemCount * relativeY).toInt()
                    if (goToIndex >= adapter.itemCount) goToIndex = adapter.itemCount - 1
                    if (goToIndex <= 0) goToIndex = 0
                    val tempLayoutManager =
                        recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager?
                    tempLayoutManager!!.scrollToPositionWithOffset(goToIndex, 0)
                }
            })
        }
    }

    fun startAutoScroll() {
        if (isAutoScrolling) return

        isAutoScrolling = true

        // Sets the layout manager's speed value before the smooth scroll toward the end of the
        // list starts.
        aliveLayoutManager?.millisecondsPerInch = LAYOUT_MANAGER_MILLISECONDS_PER_INCH

        val adapter = aliveAdapter ?: return

        aliveScrollRecyclerView?.smoothScrollToPosition(adapter.itemCount)

        // Paired with keepScreenOff in stopAutoScroll.
        UiUtils.keepScreenOn(activity)
    }

    /**
     * Called from onPause, from touch-down, and when the list reaches either end.
     */
    private fun stopAutoScroll() {
        if (!isAutoScrolling) return

        isAutoScrolling = false

        aliveScrollRecyclerView?.stopScroll()

        UiUtils.keepScreenOff(activity)
    }

    override fun postUpdateEpisode(
        episodeInfo: ViewerWebtoonViewData.EpisodeInfo?,
        viewerDatas: List<ViewerWebtoonViewData>?
    ) {
    }

    companion object {
        const val TAG = "ViewerAliveFragment"

        private const val LAYOUT_MANAGER_MILLISECONDS_PER_INCH = 1000f

        /**
         * The two ids are bundled under these argument keys.
         */
        private fun newInstance(episodeId: Long, webtoonId: Long): ViewerAliveFragment {
            val fragment = ViewerAliveFragment()
            val args = android.os.Bundle()
            args.putLong("args.episode.id", episodeId)
            args.putLong("args.webtoon.id", webtoonId)
            fragment.arguments = args
            return fragment
        }

        /**
         * If a fragment with TAG already exists, it reloads the episode in place. Otherwise a new
         * one replaces content_container and loads in onActivityCreated, because it has no saved
         * state.
         */
        fun showViewerData(fragmentManager: FragmentManager, episodeId: Long, webtoonId: Long): ViewerAliveFragment {
            var fragment = fragmentManager.findFragmentByTag(
                TAG) as? ViewerAliveFragment
            if (fragment == null) {
                fragment = newInstance(episodeId, webtoonId)
                fragmentManager.beginTransaction()
                    .replace(R.id.content_container, fragment, TAG).commit()
            } else {
                fragment.loadAliveEpisode(episodeId, webtoonId)
            }
            return fragment
        }
    }
}
