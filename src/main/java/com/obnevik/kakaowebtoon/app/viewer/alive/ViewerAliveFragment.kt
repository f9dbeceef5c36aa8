/*
 * Shows an episode as a vertical list while a separate image view displays the picture of
 * whichever item is first visible, and switches background music when that item's bgm path
 * changes. The companion object reuses or attaches the fragment, and getExtra reads the ids in
 * onCreate. onViewStateRestored calls loadAliveEpisode, and showAlive hands the received list to
 * the adapter. A custom scroll bar both mirrors the RecyclerView position and drives it, and the
 * menu controls toggle on taps and scroll-state changes. isAutoScrolling is shared by the tap
 * handler, the idle-state handler and onPause, which start or stop the smooth scroll.
 */
package com.obnevik.kakaowebtoon.app.viewer.alive

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollerCustomRecyclerView
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerAliveFragmentBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.viewer.ViewerBaseFragment
import com.obnevik.kakaowebtoon.customview.layout.AutoScrollLinearLayoutManager
import com.obnevik.kakaowebtoon.customview.widget.ViewerScrollBarView
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState
import com.obnevik.kakaowebtoon.util.UiUtils
import java.io.IOException

class ViewerAliveFragment : ViewerBaseFragment<ViewerAliveFragmentBinding>() {

    companion object {
        const val TAG = "ViewerAliveFragment"
        private const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
        private const val KEY_EPISODE_ID = "KEY_EPISODE_ID"

        /**
         * Returns the fragment found under TAG, reloaded in place, or else a new one. commit() is
         * asynchronous, so a new fragment is not yet attached when it is returned.
         */
        fun showViewerData(fragmentManager: FragmentManager, episodeId: Long, contentId: Long)
                : ViewerAliveFragment {
            // Reuse an attached fragment and only reload the episode; otherwise attach a new one.
            val fragment = (fragmentManager.findFragmentByTag(TAG) as? ViewerAliveFragment)
                    ?.also { it.loadAliveEpisode(contentId, episodeId) } ?: run {
                val newFragment = newInstance(contentId, episodeId)
                fragmentManager.beginTransaction()
                        .replace(
                                R.id.viewerManagerContainerLayout,
                                newFragment,
                                TAG
                        )
                        .commit()
                newFragment
            }

            return fragment
        }

        /**
         * Ids go into arguments so they survive recreation; getExtra reads them back in onCreate.
         */
        private fun newInstance(contentId: Long, episodeId: Long): ViewerAliveFragment {
            return ViewerAliveFragment().apply {
                arguments = Bundle().apply {
                        putLong(KEY_CONTENT_ID, contentId)
                        putLong(KEY_EPISODE_ID, episodeId)
                }
            }
        }
    }

    /**
     * Created in onViewCreated and null before then, which is why every use is null-guarded.
     */
    private var aliveAdapter: ViewerAliveAdapter? = null
    /**
     * Kept so startAutoScroll can change the smooth-scroll speed.
     */
    private var aliveLayoutManager: AutoScrollLinearLayoutManager? = null
    /**
     * Set by startAutoScroll and cleared by stopAutoScroll; while true, each idle state reached
     * mid-list restarts the smooth scroll.
     */
    internal var isAutoScrolling = false
    /**
     * Last bgm path seen; onScrolled compares against it so music restarts only when an item
     * brings a different path.
     */
    internal var bgmFilePath: String? = null

    override fun getViewerHistoryPosition(): SavePositionInfo? {
        return null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewerAliveFragmentBinding {
        return ViewerAliveFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so episodeId and contentId are set by the time
        // onViewStateRestored loads the episode.
        getExtra()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before setBinding, which assigns it to the RecyclerView.
        aliveAdapter = ViewerAliveAdapter()

        binding?.let { binding ->
            binding.root.setOnApplyWindowInsetsListener { _, insets ->
                (binding.viewerScrollBarView.layoutParams as MarginLayoutParams).run {
                    // The scroll bar is moved left by the right-side display cutout, or by 0 when
                    // there is none, and the params are reassigned so the change is laid out.
                    marginEnd = insets.displayCutout?.safeInsetRight ?: 0
                    binding.viewerScrollBarView.layoutParams = this
                }
                insets
            }
            setBinding()
            (binding.viewerScrollBarView.layoutParams as MarginLayoutParams).run {
                // Adds the status-bar inset to the inflated top margin so the bar starts below the
                // status bar.
                topMargin += StatusBarManager.insetTop
            }
        }
    }

	private fun getExtra() {
		arguments?.let {
			// Bundle.getLong yields 0 for a missing key, so absent arguments leave both ids at 0.
			episodeId = it.getLong(KEY_EPISODE_ID)
			contentId = it.getLong(KEY_CONTENT_ID)
		}
	}

	private fun setBinding() {
        binding?.let { binding ->
            context?.run {
                binding.viewerAliveScrollRecyclerView.apply {
                    setHasFixedSize(true)
                    aliveLayoutManager = AutoScrollLinearLayoutManager(this@run)
                    layoutManager = aliveLayoutManager
                    recycledViewPool.apply {
                        // Caps the recycled pool at one holder for each of these two view types.
                        setMaxRecycledViews(ViewerViewHolderType.ALIVE_INFO.ordinal, 1)
                        setMaxRecycledViews(ViewerViewHolderType.ALIVE_DATA.ordinal, 1)
                    }
                    setScrollerCustomRecyclerViewListener(object : ScrollerCustomRecyclerView.ScrollerCustomRecyclerViewListener {
                        override fun onSingleTabUp(e: MotionEvent) {
                            // A tap while auto-scrolling both stops the scroll and toggles the
                            // menu.
                            if (isAutoScrolling) {
                                stopAutoScroll()
                            }
                            toggleControls()
                        }
                    })

                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        // Starts at -1 so the first real position always passes the change check.
                        var prevPosition = -1
                        var fpsTime = 0L
                        var fpsCount = 0

                        // Reused for every decode: hardware-backed bitmaps with a fixed screen
                        // density.
                        val bitmapOptions =  BitmapFactory.Options().apply {
                            inPreferredConfig = Bitmap.Config.HARDWARE

                            inScreenDensity = 160
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)

                            val curTime = System.currentTimeMillis()

                            // findFirstVisibleItemPosition returns -1 (NO_POSITION) on an empty
                            // list, which equals the initial prevPosition, so nothing happens.
                            val curPosition =
                                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                            // Only react when the first visible item changes
                            if (curPosition == prevPosition) {
                                return
                            }
                            prevPosition = curPosition

                            (recyclerView.adapter as ViewerAliveAdapter)
                                .getAliveData(curPosition)?.let { item ->
                                    binding.viewerAliveDisplayImageView.apply {
                                        try {
                                            // Decoded synchronously on the UI thread each time the
                                            // first visible item changes.
                                            setImageBitmap(BitmapFactory.decodeFile(item.imageFilePath, bitmapOptions))
                                        } catch (exception: IOException) {
                                            Log.w(TAG, "Unable to open content: ${item.imageFilePath}", exception)
                                        }
                                    }

                                    // Example: items 0, 1 and 2 with bgm x, x and y; moving 0→1
                                    // keeps x playing, and reaching 2 stores y and plays it.
                                    if (bgmFilePath != item.bgmFilePath) {
                                        bgmFilePath = item.bgmFilePath

                                        // During a scroll-bar drag the new path is stored but not
                                        // played; onScrollStop plays the latest stored path.
                                        if (binding.viewerScrollBarView.isDragging) {
                                            return
                                        }

                                        bgmPlay()
                                    }
                                }
                        }

                        override fun onScrollStateChanged(
						        recyclerView: RecyclerView,
                                newState: Int)
                        {
							super.onScrollStateChanged(recyclerView, newState)
                            when (newState) {
                                RecyclerView.SCROLL_STATE_IDLE -> {
                                    // Resyncs the custom bar to the list only once scrolling
                                    // stops, not on every frame.
                                    syncViewerScrollBarPosition()

                                    // Direction 1 is downward, so false here means the list is at
                                    // its bottom.
                                    val canScrollBottom = recyclerView.canScrollVertically(1)
                                    val canScrollTop = recyclerView.canScrollVertically(-1)

                                    // Mid-list, auto-scroll resumes if its flag is set. At either
                                    // end, controls are forced visible and auto-scroll stops,
                                    // which clears the flag.
                                    if (canScrollBottom && canScrollTop) {
                                        if (isAutoScrolling) {
                                            startAutoScroll()
                                        }
                                    } else {
                                        showViewerControls(true)
                                        stopAutoScroll()
                                    }

                                    if (!canScrollBottom) {
                                        // false marks an end reached by list scrolling; the
                                        // scroll-bar path reports true.
                                        viewerManagerListener?.arriveEpisodeEnd(false)
                                    }
                                }
                                else -> {
                                    // Dragging or settling hides the bar and the menu.
                                    hideViewerControls()
                                }
                            }
                        }
                    })
                    adapter = aliveAdapter
                }

                binding.viewerScrollBarView.run {
                    // Returning true consumes every event handed to this listener, so the view's
                    // own onTouchEvent is not called for them.
                    setOnTouchListener { _, _ ->
                        true
                    }
                    setViewerScrollBarViewListener(object : ViewerScrollBarView.ViewerScrollBarViewListener {
                        override fun onScroll() {
                            viewerManagerListener?.hideViewerMenu()
                        }

                        override fun onScrollStop(y: Float) {
                            // Resumes music after a drag, pairing with bgmStop in
                            // onScrollByScrollBar and the isDragging check in onScrolled.
                            bgmPlay()
                        }

                        override fun onScrollTop() {
                            showViewerControls(false)
                        }

                        override fun onScrollBottom() {
                            showViewerControls(false)
                            viewerManagerListener?.arriveEpisodeEnd(true)
                        }

                        override fun onScrollByScrollBar(relativeY: Float) {
                            // Dragging moves the list and silences music until onScrollStop.
                            scrollByScrollBar(relativeY)
                            viewerManagerListener?.bgmStop()
                        }
                    })
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Loads only on a fresh start; when saved state exists, no load is requested here.
        if (savedInstanceState == null) {
            loadAliveEpisode(contentId, episodeId)
        }
        binding?.viewerScrollBarView?.run {
            // Shows the scroll bar 300 ms after restoration.
            postDelayed({
                show()
            }, 300)
        }
    }

    override fun onPause() {
		super.onPause()
        // Clears the auto-scroll flag and releases keep-screen-on whenever the fragment leaves the
        // foreground.
        stopAutoScroll()
    }

    override fun showError(errorInfo: ViewerWebtoonViewState.ErrorInfo?, data: List<ViewerWebtoonViewData>?) {

    }

    /**
     * A null list is ignored; otherwise the adapter receives it through submitList.
     */
    override fun showAlive(aliveDataList: List<ViewerWebtoonViewData>?) {
        aliveDataList?.let { aliveDataList ->
            aliveAdapter?.submitList(aliveDataList)
        } ?: return
    }

    override fun updateEpisodeExtraData(episodeInfo: ViewerWebtoonViewData.Episode?
										, viewerDatas: List<ViewerWebtoonViewData>?
                                        , episodeHistory: ViewerWebtoonViewData.EpisodeHistory?
										, isRunModeOff: Boolean) {

    }

    override fun clearData() {
        clearAliveData()
    }

    fun clearAliveData() {
    }

    private fun isMenuShown(): Boolean {
        // Counts as hidden when no listener is attached.
        return viewerManagerListener?.isViewerMenuVisible() ?: false
    }

    private fun toggleControls() {
        if (isMenuShown()) {
            hideViewerControls()
        } else {
            showViewerControls(false)
        }
    }

    internal fun hideViewerControls() {
        // Hiding the controls turns on the RecyclerView's built-in scrollbar, and showing them
        // turns it off, so one position indicator replaces the other.
        binding?.let { binding ->
            binding.viewerAliveScrollRecyclerView.setVerticalScrollBarEnabled(true)
            binding.viewerScrollBarView.hide()
            viewerManagerListener?.hideViewerMenu()
        } ?: return
    }

    internal fun showViewerControls(forcedShow: Boolean) {
        binding?.let { binding ->
            binding.viewerAliveScrollRecyclerView.setVerticalScrollBarEnabled(false)
            binding.viewerScrollBarView.show()
            viewerManagerListener?.showViewerMenu(forcedShow)
        } ?: return
    }

    /**
     * Posted so the positions are read after pending layout. Does nothing on an empty adapter; the
     * bar's range is the last index.
     */
    internal fun syncViewerScrollBarPosition() {
        binding?.let { binding ->
            val aliveAdapter = this@ViewerAliveFragment.aliveAdapter ?: return
            if (aliveAdapter.itemCount > 0) {
                binding.viewerAliveScrollRecyclerView.post {
                    binding.viewerScrollBarView.setScrollBarYWithPosition(
                        getSyncPosition(),
                        aliveAdapter.itemCount - 1
                    )
                }
            }
        } ?: return
    }

    /**
     * Example: 10 items, first visible 7 and last visible 9, so this returns 9 and the bar reaches
     * the bottom. With first visible 0 it stays 0 even if the end is also visible. Returns 0
     * without a binding, an adapter or a LinearLayoutManager.
     */
    private fun getSyncPosition(): Int {
        binding?.let { binding ->
            aliveAdapter?.run {
                return when (val layoutManager = binding.viewerAliveScrollRecyclerView.layoutManager) {
                    is LinearLayoutManager -> {
                        var syncPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                        if (syncPosition != 0) {
                            if (lastVisibleItemPosition == itemCount - 1) {
                                syncPosition = itemCount - 1
                            }
                        }
                        syncPosition
                    } else -> 0
                }
            } ?: return 0
        } ?: return 0
    }

    /**
     * relativeY maps the bar position onto item indices. Example: 20 items at 0.5 gives 10; 1.0
     * gives 20, clamped to 19; a negative value gives 0. stopScroll runs first to cancel any
     * smooth or auto scroll.
     */
    private fun scrollByScrollBar(relativeY: Float) {
        binding?.let { binding ->
            aliveAdapter?.run {
                binding.viewerAliveScrollRecyclerView.run {
                    post {
                        stopScroll()
                        (itemCount * relativeY).toInt().coerceAtMost(itemCount - 1).let {
                            ((layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                if (it > 0) {
                                    it
                                } else {
                                    0
                                }, 0))
                        }
                    }
                }
            }
        } ?: return
    }

    /**
     * Delegates to the manager listener; returns null when none is attached.
     */
    override fun hideViewerMenu(): Unit? {
        return viewerManagerListener?.hideViewerMenu()
    }

    override fun changePage(progress: Int) {
    }

    fun startAutoScroll() {
        isAutoScrolling = true
        // Changes the per-inch timing of the smooth scroll, then aims at the list end and keeps
        // the screen on.
        aliveLayoutManager?.setMillisecondsPerInch(1066.67f)
        aliveAdapter?.run {
            binding?.let { binding ->
                binding.viewerAliveScrollRecyclerView.smoothScrollToPosition(itemCount)
                UiUtils.keepScreenOn(activity)
            }
        }
    }

    internal fun stopAutoScroll() {
        // Cleared before stopScroll so the resulting idle callback does not restart auto-scroll.
        isAutoScrolling = false
        binding?.let { binding ->
            binding.viewerAliveScrollRecyclerView.stopScroll()
            UiUtils.keepScreenOff(activity)
        }
    }

    fun bgmPlay() {
        // Does nothing until an item has set a bgm path.
        bgmFilePath?.let {
            viewerManagerListener?.bgmPlay(it, true)
        }
    }
}
