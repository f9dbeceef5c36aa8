/*
 * Shows a webtoon episode as horizontally swiped pages in a pager whose adapter gets its episode
 * info and page list from the base viewer's update callbacks. Page changes go out through
 * viewerManagerListener: seek position, menu visibility and reaching the episode end. While a
 * swipe is in progress, each page's visible children are shifted and the veil is faded. A one-shot
 * guide toast is shown for episodes not yet viewed; it is cancelled when the user starts dragging
 * or the fragment pauses. The companion reuses a fragment already attached under TAG, or else adds
 * a new one.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.multi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.XScrollViewPager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewState
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.ViewerBaseFragment
import net.daum.android.webtoon.ui.viewer.webtoon.manager.ViewerManagerListener
import net.daum.android.webtoon.ui.viewer.webtoon.multi.adapter.ViewerMultiAdapter

class ViewerMultiFragment : ViewerBaseFragment() {

    /**
     * Null until onViewCreated runs, so every access below goes through a null check.
     */
    private var viewPager: XScrollViewPager? = null
    private var viewerAdapter: ViewerMultiAdapter? = null
    var isMediaPlayerToasted: Boolean = false
    /**
     * Set only in postUpdateEpisode. Setting it to null on drag or pause stops onResume from
     * showing the toast again.
     */
    private var guideToast: Toast? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.viewer_page_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses childFragmentManager, so the page fragments belong to this fragment's lifecycle.
        viewerAdapter = ViewerMultiAdapter(childFragmentManager)

        viewPager = requireView().findViewById<XScrollViewPager>(R.id.id_page_viewer_viewpager)?.also { pager ->
            pager.adapter = viewerAdapter
            pager.addOnPageChangeListener(object : XScrollViewPager.OnPageChangeListener {
                override fun onPageSelected(page: Int) {
                    val adapter = viewerAdapter ?: return
                    val listener = viewerManagerListener ?: return

                    // Turns the 0-based pager index into a 1-based page number. With 10 pages,
                    // index 9 becomes page 10, which equals the count and reports the episode end.
                    var currentPage = indexToPage(page)
                    val size = adapter.count
                    if (currentPage == size) {
                        listener.arriveEpisodeEnd(false)
                    }
                    // Guards the seek from ever getting page 0.
                    if (currentPage == 0) {
                        currentPage = 1
                    }
                    listener.setSeek(currentPage, size)
                    // The menu is shown again only at the first or last page.
                    if (currentPage == 1 || currentPage == size) {
                        //페이지 seek 변경시 메뉴 등장
                        listener.showViewerMenu(0)
                    }
                }

                // The pager's child order can differ from page order, so each child's page comes
                // from its LayoutParams position. The child whose position equals the scroll
                // position is the page being left. The child one position ahead is the page coming
                // in.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    val viewPager = viewPager ?: return
                    val size = viewPager.childCount
                    var v: View
                    var linkedPosition: Int
                    for (i in 0 until size) {
                        v = viewPager.getChildAt(i)
                        linkedPosition = (v.layoutParams as XScrollViewPager.LayoutParams).position
                        when (position) {
                            linkedPosition ->
                                onChildViewTransform(v as ViewGroup, positionOffset, positionOffsetPixels, true)
                            linkedPosition - 1 ->
                                onChildViewTransform(v as ViewGroup, positionOffset, positionOffsetPixels, false)
                        }
                    }
                }

                // With a width of 1000, offset 0.3 and 300 pixels: the leaving page's children get
                // translationX 300 and its veil alpha 0. The entering page's children get 300 -
                // 1000 = -700 and its veil alpha 0.7. Hidden children are left as they are.
                private fun onChildViewTransform(v: ViewGroup, positionOffset: Float, positionOffsetPixels: Int, left: Boolean) {
                    val count = v.childCount
                    var childView: View
                    var childVisibility: Boolean
                    for (j in 0 until count) {
                        childView = v.getChildAt(j)
                        childVisibility = childView.visibility == View.VISIBLE
                        if (childVisibility) {
                            if (left) {
                                if (childView.id == R.id.id_viewer_veil) {
                                    childView.alpha = 0.0f
                                }
                                // Moves the children by the scrolled pixel amount, the opposite
                                // way to the scroll.
                                childView.translationX = positionOffsetPixels.toFloat()
                            } else {
                                if (childView.id == R.id.id_viewer_veil) {
                                    childView.alpha = 1 - positionOffset
                                }
                                // Moves the entering page's content back by one full width, less
                                // the part already scrolled.
                                childView.translationX = (positionOffsetPixels - v.measuredWidth).toFloat()
                            }
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Only the start of a drag reacts here; settling and idle states are ignored.
                    if (state == XScrollViewPager.SCROLL_STATE_DRAGGING) {
                        viewerManagerListener?.hideViewerMenu(0)
                        guideToast?.cancel()
                        guideToast = null

                        // Tells video players on the current page to pause, keyed by pager index.
                        viewPager?.let { viewPager ->
                            RxBus.getInstance().post(RxEvent.KakaoTvPauseEvent(viewPager.currentItem))
                        }
                    }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On restore the episode is not loaded again, so state comes from the restored instance.
        if (savedInstanceState == null) {
            loadEpisode(episodeId, webtoonId)
        }
    }

    override fun onResume() {
        super.onResume()
        guideToast?.show()
    }

    override fun onPause() {
        super.onPause()
        guideToast?.cancel()
        guideToast = null
    }

    override fun bindEvent() {

    }

    override fun bindClick() {

    }

    override fun updateEpisodeInfo(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?) {
        super.updateEpisodeInfo(episodeInfo)
        episodeInfo?.let { info ->
            viewerAdapter?.setEpisodeInfo(info)
        }
    }

    override fun updateEpisodeData(viewerDatas: List<ViewerWebtoonViewData>?) {
        viewerAdapter?.submitList(viewerDatas)
    }

    override fun postUpdateEpisode(
        episodeInfo: ViewerWebtoonViewData.EpisodeInfo?,
        viewerDatas: List<ViewerWebtoonViewData>?
    ) {
        episodeInfo?.let { episodeInfo ->
            val viewPager = this.viewPager ?: return
            val viewerAdapter = this.viewerAdapter ?: return
            val isViewedEpisode = episodeInfo.isViewedEpisode
            // The guide appears only while resumed and only for an episode marked as not viewed.
            if (isResumed && !isViewedEpisode) {
                guideToast = CustomToastView.showPageGuide(
                    context,
                    R.string.viewer_page_guide_left, false
                )
                guideToast?.show()
            }
            val size = viewerAdapter.count
            // historyPosition is a 0-based pager index; the seek gets it as a 1-based page,
            // matching onPageSelected.
            val page = episodeInfo.historyPosition
            val currentPage = page + 1
            val listener = viewerManagerListener
            listener?.setSeek(currentPage, size)
            // Jumps without animation so the restored page shows at once.
            viewPager.setCurrentItem(page, false)
        }
    }

    override fun showError(errorInfo: ViewerCommonViewState.ErrorInfo?) {
        // Missing error info and an empty message are both skipped.
        if (errorInfo?.errorMessage.isNullOrEmpty()) {
            return
        }

        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    /**
     * progress is a 0-based pager index. Values outside 0 until count are dropped, and with no
     * adapter every value is dropped.
     */
    override fun changePage(progress: Int) {
        viewPager?.let { viewPager ->

            val listSize = viewerAdapter?.count ?: 0
            if (progress < 0 || listSize <= progress) {
                return
            }

            viewPager.setCurrentItem(progress, false)
        }
    }

    /**
     * Both fields of the saved position hold the same 0-based current index.
     */
    override fun getViewerHistoryPosition(): ViewerBaseFragment.SavePositionInfo? {
        viewPager?.let { viewPager ->
            val current = viewPager.currentItem
            val progress = current
            return ViewerBaseFragment.SavePositionInfo(progress, progress)
        }
        return null
    }

    override fun isShowAgeGrade(): Boolean {
        // Returns false when the pager is null, because null never equals 0.
        return viewPager?.currentItem == 0
    }

    fun toggleViewerMenu() {
        viewerManagerListener?.toggleViewerMenu()
    }

    fun isViewerSubMenuVisible(): Boolean {
        return viewerManagerListener?.isViewerSubMenuVisible() ?: false
    }

    fun hideViewerMenu() {
        viewerManagerListener?.hideViewerMenu(0)
    }

    fun isViewerMenuVisible(): Boolean {
        return viewerManagerListener?.isViewerMenuVisible() ?: false
    }

    /**
     * Has no bounds check of its own; callers use canGoRightPage to know whether a next page
     * exists.
     */
    fun goRightPage() {
        viewPager?.run { setCurrentItem(this.currentItem + 1) }
    }

    fun goLeftPage() {
        viewPager?.run { setCurrentItem(this.currentItem - 1) }
    }

    fun canGoRightPage(): Boolean {
        // True while a page follows the current one. With 5 pages, index 3 gives 5 > 4, true;
        // index 4 gives 5 > 5, false.
        viewPager?.run { return viewerAdapter?.count ?: 0 > this.currentItem + 1 }
        return false
    }

    fun canGoLeftPage(): Boolean {
        // True unless the pager is on its first index or is null.
        viewPager?.run { return this.currentItem > 0 }
        return false
    }

    private fun indexToPage(index: Int): Int {
        return index + 1
    }

    companion object {

        const val TAG = "ViewerMultiFragment"
        
        private fun newInstance(
            episodeId: Long,
            webtoonId: Long
        ): ViewerMultiFragment {
            return ViewerMultiFragment().apply {
                val args = Bundle()
                args.putLong("args.episode.id", episodeId)
                args.putLong("args.webtoon.id", webtoonId)
                arguments = args
            }
        }

        /**
         * Looks up a fragment already attached under TAG. If one exists, it is only told to load
         * the new ids. Otherwise a new fragment replaces the contents of the viewer container. In
         * both cases the returned instance may not be attached yet when this returns.
         */
        fun showViewerData(fragmentManager: FragmentManager, episodeId: Long, webtoonId: Long): ViewerMultiFragment {
            var viewerWebtoonFragment = fragmentManager.findFragmentByTag(TAG) as? ViewerMultiFragment
            if (viewerWebtoonFragment == null) {
                viewerWebtoonFragment = ViewerMultiFragment.newInstance(episodeId, webtoonId)
                val nextFragmentTransaction = fragmentManager.beginTransaction().apply {
                    replace(R.id.id_viewer_std_container, viewerWebtoonFragment, TAG)
                }
                nextFragmentTransaction.commit()
            } else {
                viewerWebtoonFragment.loadEpisode(episodeId, webtoonId)
            }
            return viewerWebtoonFragment
        }

    }
}
