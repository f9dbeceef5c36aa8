/*
 * Shows a webtoon episode as swipeable pages in a ViewPager and converts between the pager's item
 * index and the reader's page number, which run in opposite directions when the viewer type is
 * right. Episode data enters through updateEpisodeInfo and updateEpisodeData, which fill the
 * adapter; postUpdateEpisode then jumps to the saved history position, reports the seek and may
 * show a direction guide toast. Page changes go out to viewerManagerListener as seek updates,
 * end-of-episode notices and menu show or hide calls. guideToast is shared by postUpdateEpisode,
 * the drag handler, onResume and onPause, and is cancelled and cleared on a drag or a pause.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.XScrollViewPager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewState
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.ViewerBaseFragment
import net.daum.android.webtoon.ui.viewer.webtoon.manager.ViewerManagerListener
import net.daum.android.webtoon.ui.viewer.webtoon.page.adapter.ViewerPageAdapter

/**
 * Viewer page fragment.
 */
class ViewerPageFragment : ViewerBaseFragment() {

    //
    // 레이아웃 구성 레퍼런스
    //
    private var viewerAdapter: ViewerPageAdapter? = null
    /**
     * Null until onViewCreated finds it, so every navigation method reaches it through ?. and does
     * nothing before then.
     */
    private var viewPager: XScrollViewPager? = null

    // 페이지 안내 Toast 를 위한 Reference 변수.
    private var guideToast: Toast? = null

    //
    // Lifecycle.
    //
    override fun bindEvent() {
    }

    override fun bindClick() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewer_page_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view is non-null here because onCreateView has just returned the inflated layout.
        viewPager = this.view!!.findViewById(R.id.id_page_viewer_viewpager)

        // 어댑터 생성을 위한 fragment manager 객체 설정 필요함.
        // getSupportFragmentManager 를 사용하지 않고 getChildFragmentManager 를 사용해서
        // 현재 뷰페이지가 속해있는 fragment 의 자식 fragment manager 있도록 설정함.
        viewerAdapter = ViewerPageAdapter(childFragmentManager)
        viewPager?.let {
            it.adapter = viewerAdapter
            it.addOnPageChangeListener(object : XScrollViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // In right mode pager item 0 is the last reader page, so the episode end is
                // reached at pos 0 rather than at the last item. Example with size 10, right mode
                // and pos 9: currPos is 10 and realPos is 10 - 10 + 1 = 1, the first page.
                override fun onPageSelected(pos: Int) {
                    val currPos = pos + 1
                    val size = viewerAdapter?.count ?: 0
                    if (ViewerType.right == viewerType) {
                        if (pos == 0) {
                            viewerManagerListener?.arriveEpisodeEnd(false)
                        }
                    } else {
                        if (currPos == size) {
                            viewerManagerListener?.arriveEpisodeEnd(false)
                        }
                    }
                    var realPos = currPos
                    if (ViewerType.right == viewerType) {
                        realPos = size - currPos + 1
                    }
                    viewerManagerListener?.setSeek(realPos, size)

                    // Compares pager items, not reader pages, so the menu appears on the first and
                    // last items in either direction.
                    if (currPos == size || currPos == 1) {
                        viewerManagerListener?.showViewerMenu(0)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Dragging hides the menu and drops the guide toast, so the toast is cancelled
                    // and will not be shown again by onResume.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        viewerManagerListener?.hideViewerMenu(0)
                        guideToast?.cancel()
                        guideToast = null
                    }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Loads only on a fresh creation, not when the fragment is restored from saved state.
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

        // Clearing the reference means the cancelled toast is not shown again after the fragment
        // resumes.
        guideToast?.cancel()
        guideToast = null
    }

    //
    // 데이터 관련 함수들.
    //
    override fun updateEpisodeInfo(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?) {
        super.updateEpisodeInfo(episodeInfo)

        episodeInfo?.let {
            viewerAdapter?.setEpisodeInfo(it)
        }
    }

    override fun updateEpisodeData(viewerDatas: List<ViewerWebtoonViewData>?) {
        viewerAdapter?.submitList(viewerDatas)
    }

    override fun postUpdateEpisode(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?, viewerDatas: List<ViewerWebtoonViewData>?) {
        if (episodeInfo != null && viewerAdapter != null) {

            val isViewedEpisode = episodeInfo.isViewedEpisode
            // The guide appears only while the fragment is resumed and the episode is not already
            // viewed. Left mode gets the left guide text, and any other type gets the right guide
            // text.
            if (isResumed && !isViewedEpisode) {
                if (ViewerType.left == episodeInfo.viewerType) {
                    guideToast = CustomToastView.showPageGuide(context, R.string.viewer_page_guide_left, false)
                } else {
                    guideToast = CustomToastView.showPageGuide(context, R.string.viewer_page_guide_right, true)
                }
                guideToast?.show()
            }

            val size = viewerAdapter?.count ?: 0
            val position = episodeInfo.historyPosition
            var newPosition = 0
            var realPos = 0
            // historyPosition is a 0-based reader index. Example with size 10 and position 2 in
            // right mode: the pager item is 10 - 1 - 2 = 7, and realPos is 3.
            if (ViewerType.left == episodeInfo.viewerType) {
                newPosition = position
                realPos = newPosition + 1
            } else {
                newPosition = size - 1 - position
                realPos = position + 1
            }

            viewerManagerListener?.setSeek(realPos, size)
            // Refreshes the adapter before moving, so the pager knows the new item count when it
            // jumps without animation.
            viewerAdapter?.notifyDataSetChanged()
            viewPager?.setCurrentItem(newPosition, false)
        }
    }

    override fun showError(errorInfo: ViewerCommonViewState.ErrorInfo?) {
        // Null or empty messages show nothing.
        if (!errorInfo?.errorMessage.isNullOrEmpty()) {
            CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
        }
    }

    //
    // 기능 관련 함수들
    //
    override fun changePage(progress: Int) {
        val size = viewerAdapter?.count ?: 0
        // progress is a 0-based reader page, and values outside 0 until size are ignored. In right
        // mode with size 10, progress 0 becomes item 9.
        if (progress in 0 until size) {
            var pos = progress
            if (ViewerType.right == viewerType) {
                pos = size - progress - 1
            }
            viewPager?.setCurrentItem(pos, false)
        }
    }

    override fun getViewerHistoryPosition(): SavePositionInfo? {
        viewPager?.let {
            viewerAdapter?.let { adapt ->
                val count = adapt.count
                // An empty adapter gives (-1, -1), and a missing pager or adapter gives null.
                if (count == 0) {
                    return SavePositionInfo(-1, -1)
                }

                // Converts the item back to a reader index in right mode, for example count 10 and
                // item 9 give 0. The same value fills both fields.
                var pos = it.currentItem
                if (ViewerType.right == viewerType) {
                    pos = count - pos - 1
                }
                return SavePositionInfo(pos, pos)
            }
        }

        return null
    }

    /**
     * True only on the first reader page, which is item 0 in left mode and the last item in right
     * mode, and false when the pager or adapter is missing.
     */
    override fun isShowAgeGrade(): Boolean {
            var shouldShow = false
            viewPager?.let { it ->
                viewerAdapter?.let { adapt ->
                    if (ViewerType.right == viewerType) {
                        if (it.currentItem == adapt.count - 1) {
                            shouldShow = true
                        }
                    } else {
                        if (it.currentItem == 0) {
                            shouldShow = true
                        }
                    }
                }

            }

            return shouldShow
        }

    /**
     * 메뉴 토글
     */
    fun toggleViewerMenu() {
        viewerManagerListener?.toggleViewerMenu()
    }

    /**
     * 메뉴 강제로 숨김.
     */
    fun hideViewerMenu() {
        viewerManagerListener?.hideViewerMenu(0)
    }

    /**
     * 서브 메뉴가 보이고 있는지 여부를 체크한다.
     */
    fun isViewerSubMenuVisible(): Boolean {
        // Reports false when no listener is attached.
        viewerManagerListener?.let {
            return it.isViewerSubMenuVisible()
        }
        return false
    }

    /**
     * 뷰어 메뉴가 보이고 있는지 여부를 체크한다.
     */
    fun isViewerMenuVisible(): Boolean {
        viewerManagerListener?.let {
            return it.isViewerMenuVisible()
        }
        return false
    }

    fun goRightPage() {
        viewPager?.let {
            // Moves one pager item up, which is the next reader page in left mode and the previous
            // one in right mode.
            it.currentItem = it.currentItem + 1
        }
    }

    fun goLeftPage() {
        viewPager?.let {
            it.currentItem = it.currentItem - 1
        }
    }

    /**
     * False without a pager or adapter, otherwise true while a higher item exists.
     */
    fun canGoRightPage(): Boolean {
        viewPager?.let {
            viewerAdapter?.let { adapter ->
                return it.currentItem < adapter.count - 1
            }
        }
        return false
    }

    /**
     * False without a pager, otherwise true while a lower item exists.
     */
    fun canGoLeftPage(): Boolean {
        viewPager?.let {
            return it.currentItem > 0
        }
        return false
    }

    companion object {

        const val TAG = "ViewerPageFragment"

        /**
         * Instantiate fragment as instance.
         *
         * @param episodeId  Episode id for viewer data.
         * @param webtoonId     Webtoon id for viewer data.
         */
        private fun newInstance(episodeId: Long, webtoonId: Long): ViewerPageFragment {
            // Stores both ids in the arguments under fixed keys.
            return ViewerPageFragment().also {
                it.arguments = Bundle().apply {
                    putLong("args.episode.id", episodeId)
                    putLong("args.webtoon.id", webtoonId)
                }
            }
        }

        fun showViewerData(fragmentManager: FragmentManager, episodeId: Long, webtoonId: Long): ViewerPageFragment {

            // An existing fragment with TAG is reused and only loads the new episode, which keeps
            // its pager and adapter. Otherwise a new one replaces fragment_content, and because
            // commit runs asynchronously, the returned fragment may not be attached yet.
            var fragment: ViewerPageFragment? = fragmentManager.findFragmentByTag(ViewerPageFragment.TAG) as? ViewerPageFragment
            if (fragment == null) {
                fragment = ViewerPageFragment.newInstance(episodeId, webtoonId)
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_content, fragment, ViewerPageFragment.TAG)
                        .commit()
            } else {
                fragment.loadEpisode(episodeId, webtoonId)
            }

            return fragment
        }

    }
}
