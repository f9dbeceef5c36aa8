/*
 * Shows an episode's images one per page in a ViewPager and reports position and edge events to
 * the surrounding viewer through viewerManagerListener. Data arrives through base-class callbacks
 * such as updateEpisodeExtraData and updateRunModeMediaData. These submit lists to
 * ViewerPageAdapter and then place the pager from history, a preview position or the list edges.
 * In PAGE_REVERSE the pager index runs against reading order, so most reported page numbers are
 * mirrored through the adapter count. The companion functions reuse the fragment tagged
 * "ViewerBaseFragment" when it is a ViewerPageFragment, and otherwise create and commit a new one.
 */
package com.obnevik.kakaowebtoon.app.viewer.page

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.jalvania.kakaowebtoon.databinding.ViewerPageFragmentBinding
import com.obnevik.kakaowebtoon.app.viewer.ViewerBaseFragment
import com.obnevik.kakaowebtoon.app.viewer.manager.ViewerManagerListener
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState

/**
 * 웹툰뷰(페이지) 프래그먼트
 */

private const val KEY_CONTENT_ID = "KEY_CONTENT_ID"
/**
 * Argument keys that newInstance writes into the fragment's Bundle.
 */
private const val KEY_EPISODE_ID = "KEY_EPISODE_ID"
private const val KEY_IS_FIRST_REQUEST_IN_VIEWER = "KEY_IS_FIRST_REQUEST_IN_VIEWER"
private const val KEY_IS_TICKET_USED = "KEY_IS_TICKET_USED"
private const val KEY_FIRST_PREVIEW_IMAGE_POSITION = "KEY_FIRST_PREVIEW_IMAGE_POSITION"

class ViewerPageFragment : ViewerBaseFragment<ViewerPageFragmentBinding>() {
    //adapter
    private var viewerAdapter: ViewerPageAdapter? = null

    //snackbar
    private var guideToast: Toast? = null

    // Pref
    private val pref: ViewerPref by KoinHelper.inject(ViewerPref::class.java)

    /**
     * Private flag that is cleared when history lands on page 1 or when a run-mode update leaves
     * the pager at or before the start.
     */
    private var isAbleReverseRun: Boolean = false

    /**
     * Exposes the base class's listener to callers outside this fragment.
     */
    val parentViewerManagerListener: ViewerManagerListener? get() = viewerManagerListener

    /**
     * 메뉴 visible 여부 반환
     */
    fun isMenuShown(): Boolean = viewerManagerListener?.isViewerMenuVisible() ?: false

    /**
     * ViewBinding 초기화
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewerPageFragmentBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return ViewerPageFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and page listener need the binding, so they are built only once the view
        // exists.
        setBinding()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only a fresh view with no saved state starts a load, with refresh false; a recreated
        // view skips it.
        if (savedInstanceState == null) {
            loadEpisode(episodeId, contentId, false)
        }
    }

    //region ===================== Base 구현체 =============================

    /**
     * 좋아요 갱신 이벤트 전달
     */
    override fun updateThumbUp(viewerDatas: List<ViewerWebtoonViewData>?) {
        // The passed list is ignored; only an event with no payload is posted.
        EventBus.post(KWEvent.ViewerPageUpdateThumbUp())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the guide toast so it does not stay on screen after the view is gone.
        guideToast?.cancel()
        guideToast = null
    }

    //endregion

    //region ==================== Bind UI =======================
    /**
     * UI 구성
     */
    private fun setBinding() {
        initPager()
    }

    /**
     * Viewpager 설정
     */
    private fun initPager() {
        binding?.run {
            // The adapter gets childFragmentManager, so page fragments are children of this one,
            // and isFirstRequestInViewer is fixed at creation time.
            viewerAdapter = ViewerPageAdapter(childFragmentManager, isFirstRequestInViewer)
            viewPager.adapter = viewerAdapter
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // draggingPos holds the index where the current drag began, and currentPos holds
                // the last selected index.
                var draggingPos = 0
                var currentPos = 0

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

                override fun onPageSelected(pos: Int) {
                    currentPos = pos
                    // The 1-based page is taken straight from the pager index and passed to
                    // setSeek.
                    val page = pos + 1
                    val size = viewerAdapter?.count ?: 0

                    // Seek
                    viewerManagerListener?.setSeek(page, size)

                    // 런모드에서는 제목도 바꿈
                    if(vm.isRunMode) {
                        // Passes -1 when there is no binding to read a position from.
                        viewerManagerListener?.changeTitleForRunMode(getViewerHistoryPosition()?.firstVisiblePosition ?: -1)
                    }
                }

                /**
                 * 첫/마지막 페이지에서 스크롤이 멈추면 런모드는 이전/다음 데이터 로드, 아니면 메뉴 노출
                 */
                override fun onPageScrollStateChanged(state: Int) {
                    // Settling resets draggingPos to -1. The run-mode edge load therefore fires
                    // only when IDLE follows a drag with no settling phase and the page is
                    // unchanged.
                    when (state) {
                        ViewPager.SCROLL_STATE_DRAGGING -> {
                            // Any drag hides the menu and dismisses the guide toast at once.
                            draggingPos = currentPos
                            viewerManagerListener?.hideViewerMenu()
                            guideToast?.cancel()
                            guideToast = null
                        }
                        ViewPager.SCROLL_STATE_SETTLING -> {
                            draggingPos = -1
                        }
                        ViewPager.SCROLL_STATE_IDLE -> {

                            val selected = currentPos
                            // 런모드에서는 제목도 바꿈
                            if(vm.isRunMode) {
                                viewerManagerListener?.changeTitleForRunMode(getViewerHistoryPosition()?.firstVisiblePosition ?: -1)
                            }

                            val size = viewerAdapter?.count ?: 0
                            // Maps the index to a reading-order page; with size 10 in reverse,
                            // index 9 is page 1 and index 0 is page 10, otherwise index 9 is page
                            // 10.
                            val page = if (ViewerType.PAGE_REVERSE == viewerType) {
                                size - selected
                            } else {
                                selected + 1
                            }

                            // 첫 페이지 또는 마지막 페이지
                            if (page == size || page == 1) {
                                // A one-page list satisfies both edge tests, and the page == 1
                                // branch then loads previous data.
                                if(vm.isRunMode) {
                                    // This return leaves only the listener callback; nothing else
                                    // is pending.
                                    if (draggingPos != selected) {
                                        // 같은 페이지에서 끝까지 드래그한 경우가 아니면 무시
                                        return
                                    } else {
                                        if(page == 1) {
                                            // 이전 재생목록 값 처리
                                            viewerManagerListener?.loadPrevViewerData(episodeId)
                                        } else {
                                            // 다음 재생목록 값 처리
                                            viewerManagerListener?.loadNextViewerData(episodeId)
                                        }
                                    }
                                } else {
                                    // Outside run mode, stopping on either edge shows the menu
                                    // with false.
                                    viewerManagerListener?.showViewerMenu(false)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 런모드용 에피소드 정보를 로드
     */
    private fun loadRunModeEpisode(seriesId: Long, targetId: Long, refreshData: Boolean) {
        // The position is saved before the ids change, so the stored history belongs to the
        // outgoing episode.
        saveViewerHistoryPosition()
        // A targetId of zero or less keeps the current episodeId, but contentId is always replaced
        // and the raw targetId is still sent in the intent.
        if(targetId > 0) {
            episodeId = targetId
        }
        contentId = seriesId
        vm.sendIntent(ViewerWebtoonIntent.DataLoadRunMode(seriesId, targetId, refreshData))
    }

    override fun updateEpisodeInfo(episodeInfo: ViewerWebtoonViewData.Episode?) {
        super.updateEpisodeInfo(episodeInfo)
    }

    /**
     * UI 및 데이터 갱신
     *
     * @param episodeInfo : 에피소드 객체
     */
    override fun updateEpisodeExtraData(episodeInfo: ViewerWebtoonViewData.Episode?,
                                        viewerDatas: List<ViewerWebtoonViewData>?,
                                        episodeHistory: ViewerWebtoonViewData.EpisodeHistory?,
                                        isRunModeOff: Boolean) {
        // The list is submitted first so that the adapter count read in applyEpisodeHistory
        // matches the new data.
        viewerAdapter?.submitList(viewerDatas, false)
        applyEpisodeHistory(episodeInfo, episodeHistory, viewerDatas, isRunModeOff)
    }

    private fun applyEpisodeHistory(episodeInfo: ViewerWebtoonViewData.Episode?,
                                    episodeHistory: ViewerWebtoonViewData.EpisodeHistory?,
                                    viewerDatas: List<ViewerWebtoonViewData>?,
                                    isRunModeOff: Boolean) {
        // If any input is null, positioning is skipped and the pager stays wherever submitList
        // left it.
        if(episodeInfo == null) return
        if(episodeHistory == null) return
        if(viewerDatas == null) return

        binding?.run {
            // 처음 진입한 경우 페이지 넘김 가이드 노출
            if (isResumed && isFirstRequestInViewer && !isRunModeOff) {
                // Runs only when resumed, on the first request, and not in the run-mode-off case.
                // PAGE uses the swipe text with the right-hand image, and every other type uses
                // the swipe-right text with the left-hand image.
                fun showSnackbar() {
                    viewerManagerListener?.cancelToast()
                    if (ViewerType.PAGE == episodeInfo.currentViewerType) {
                        guideToast = showPageGuide(context, R.string.viewer_page_swipe_snackbar, false)?.apply {
                            show()
                        }
                    } else {
                        guideToast = showPageGuide(context, R.string.viewer_page_swipe_right_snackbar, true)?.apply {
                            show()
                        }
                    }
                }

                // When isTicketUsed is set, the guide waits 1500 ms on the main looper; otherwise
                // it is posted to run next.
                if (isTicketUsed) {
                    Handler(Looper.getMainLooper()).postDelayed({ showSnackbar() }, 1500L)
                } else {
                    Handler(Looper.getMainLooper()).post { showSnackbar() }
                }
            }
            // Reset whether or not the guide was shown, so the delay applies only to the first
            // application after the flag is set.
            isTicketUsed = false

            // selectedPageIndex
            val pageSize = viewerAdapter?.count ?: 0
            // The preview position wins only on the first request and when non-zero; 0 falls back
            // to the history position.
            val selectedPageIndex = when {
                isFirstRequestInViewer && firstPreviewImagePosition != 0 -> {
                    firstPreviewImagePosition
                }
                else -> {
                    episodeHistory.historyPosition
                }
            }

            // Starts at reading page 1 when saved positions are off (unless run mode is off) or
            // the index is negative. Reverse uses the last index, for example 9 of 10.
            val page = if ((!pref.isSeenPositionEnabled && !isRunModeOff) || selectedPageIndex < 0) {
                viewerManagerListener?.setSeek(1, pageSize)

                val index = if (ViewerType.PAGE_REVERSE == episodeInfo.currentViewerType) {
                    pageSize - 1
                } else {
                    0
                }
                viewPager.setCurrentItem(index, false)
                1
            } else {
                val pagePosition: Int
                val realIndex: Int

                // PAGE uses the index directly. Other types mirror it: with pageSize 10 and index
                // 2, pagePosition is 7, the seek is 8 and the result is 8.
                if (ViewerType.PAGE == episodeInfo.currentViewerType) {
                    pagePosition = selectedPageIndex
                    realIndex = selectedPageIndex + 1
                    viewerManagerListener?.setSeek(selectedPageIndex + 1, pageSize)
                } else {
                    pagePosition = pageSize - 1 - selectedPageIndex
                    realIndex = pagePosition + 1
                    viewerManagerListener?.setSeek(pagePosition + 1, pageSize)
                }
                viewPager.setCurrentItem(pagePosition, false)
                realIndex
            }

            // Only a result of exactly 1 clears the flag; other pages leave it unchanged.
            if(page == 1) isAbleReverseRun = false
        }
    }

    override fun updateRunModeMediaData(viewerDatas: List<ViewerWebtoonViewData>?) {
        super.updateRunModeMediaData(viewerDatas)
        // The old count is captured before the new list is submitted and is compared with it
        // below.
        val pos = viewerAdapter?.count ?: 0

        binding?.let { binding ->
            binding.run {
                if (viewerDatas == null) return
                val dataSize = viewerDatas.size
                var targetPos = viewPager.currentItem
                // diff is positive only when the new list is shorter, for example 5 to 3 gives 2.
                val diff = if(pos > dataSize) pos - dataSize else 0

                viewerAdapter?.submitList(viewerDatas, true)
                // 첫 페이지에 있던 경우
                if (targetPos == 0) {
                    // From index 0 with an old count of 5 and a new size of 8, the target becomes
                    // 8 - 5 - 1 = 2.
                    targetPos = dataSize - pos - 1
                }
                // 마지막 페이지에 있던 경우
                else if (targetPos == pos - 1) {
                    // From the old last index 4 of 5, the target becomes 5, the first index past
                    // the old end.
                    targetPos += 1
                }

                if (ViewerType.PAGE_REVERSE == viewerType) {
                    // In reverse the target shifts back by the shrink amount, and a negative
                    // result is clamped to 0 next.
                    targetPos -= diff
                }

                if (targetPos < 0) targetPos = 0
                // Scrolls with animation only when the list grew.
                viewPager.setCurrentItem(targetPos, pos < dataSize)

                // Measures the position in reading order, using dataSize - currentItem in reverse,
                // and clears the flag at or before the start.
                if((if (ViewerType.PAGE_REVERSE == viewerType) dataSize - viewPager.currentItem else viewPager.currentItem) <= 0) {
                    isAbleReverseRun = false
                }

                // The seek uses targetPos + 1 as is, with the new size.
                viewerManagerListener?.setSeek(targetPos + 1, dataSize)
            }
        }
    }

    /**
     * Media-only updates are ignored here; positioning happens in updateEpisodeExtraData.
     */
    override fun updateEpisodeMediaData(
        viewerDatas: List<ViewerWebtoonViewData>?,
        episodeInfo: ViewerWebtoonViewData.Episode?,
        episodeHistory: ViewerWebtoonViewData.EpisodeHistory?,
        isRunModeOff: Boolean
    ) {
    }

    override fun showError(errorInfo: ViewerWebtoonViewState.ErrorInfo?, data: List<ViewerWebtoonViewData>?) {
        // Shows only a non-empty message, and the data list is ignored.
        if(!errorInfo?.errorMessage.isNullOrEmpty()){
            CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
        }
    }

    /**
     * 지정된 페이지 Pos로 이동
     */
    override fun changePage(progress: Int) {
        // progress is a 0-based reading-order index, and values outside 0 until size are dropped.
        // In reverse with size 10, progress 0 maps to index 9.
        if (binding == null) return

        val size = viewerAdapter?.count ?: 0
        if (progress in 0 until size) {
            val calcProgress = if (ViewerType.PAGE_REVERSE == viewerType) size - progress - 1 else progress
            binding?.viewPager?.setCurrentItem(calcProgress, false)
        }
    }

    /**
     * 뷰어 Pos 정보를 반환 ( - 기존 보고 있던 Pos 를 저장하기 위함 )
     */
    override fun getViewerHistoryPosition(): SavePositionInfo? {
        // Returns null without a binding and (-1, -1) for an empty adapter. Otherwise both fields
        // hold the reading-order index, with reverse mirrored as size - curPos - 1.
        binding?.run {
            val size = viewerAdapter?.count ?: 0
            if (size == 0) return SavePositionInfo(-1, -1)

            val curPos = this.viewPager.currentItem
            val targetPos = if (ViewerType.PAGE_REVERSE == viewerType) {
                size - curPos - 1
            } else {
                curPos
            }
            return SavePositionInfo(targetPos, targetPos)
        }
        return null
    }

    val currentViewerType get() = viewerType

    /**
     * Returns null when no listener is attached.
     */
    fun toggleViewerMenu() = viewerManagerListener?.toggleViewerMenu()

    override fun hideViewerMenu() = viewerManagerListener?.hideViewerMenu()

    /**
     * 어댑터 데이터 Clear 처리
     */
    override fun clearData() = viewerAdapter?.submitList(null, false)

    /**
     * 좌 또는 우로 이동
     */
    fun goLeftPage() { binding?.run { viewPager.setCurrentItem(viewPager.currentItem - 1)} }
    /**
     * There is no bounds check here; canGoLeftPage and canGoRightPage give the limits, and the
     * default smooth scroll is used.
     */
    fun goRightPage() { binding?.run { viewPager.setCurrentItem(viewPager.currentItem + 1)} }

    /**
     * 좌 또는 우 리미트 체크
     */
    fun canGoLeftPage() = binding?.run { viewPager.currentItem > 0 } ?: false
    /**
     * Is false without a binding and for an empty adapter, where the limit becomes -1.
     */
    fun canGoRightPage() = binding?.run {  viewPager.currentItem < (viewerAdapter?.count?: 0) - 1 } ?: false

    /**
     * 페이지 넘김 가이드 토스트 생성
     * @param context : 해당 소속 엑티비티
     * @return 가이드 토스트, context 가 없으면 null
     */
    @Synchronized
    fun showPageGuide(context: Context?, resId: Int, leftToRight: Boolean): Toast? {
        // Builds the toast but does not show it, so callers call show(). With no context it
        // returns null and nothing is inflated.
        return if (context == null) {
            null
        } else {
            val toast = Toast(context)
            val guideView = View.inflate(
                context,
                com.jalvania.kakaowebtoon.R.layout.viewer_page_guide_view,
                null
            ) as ConstraintLayout
            guideView.setOutlineRadius(8f)
            val descView = guideView.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.pageGuideDescTextView)
            descView.setText(resId)
            val imageView = guideView.findViewById<AppCompatImageView>(com.jalvania.kakaowebtoon.R.id.pageGuideImageView)
            val imageResource = if (leftToRight) com.jalvania.kakaowebtoon.R.raw.pageview_img_left else com.jalvania.kakaowebtoon.R.raw.pageview_img_right
            // Loads the animated image with a count of 1, and the completion lambda cancels the
            // toast.
            ImageManager.loadAPngIntoImageView(imageResource, imageView, 1) {
                toast.cancel()
            }

            toast.apply {
                view = guideView
                // Centres the custom guide view on screen with no offset.
                setGravity(Gravity.CENTER, 0, 0)
            }
        }
    }
    //endregion

    companion object {
        const val TAG = "ViewerPageFragment"

        /**
         * 에피소드 정보를 전달할 New Instance 생성 하는 함수
         */
        fun newInstance(
            contentId: Long,
            episodeId: Long,
            isFirstRequestInViewer: Boolean = false,
            isTicketUsed: Boolean = false,
            firstPreviewImagePosition: Int = 0
        ): ViewerPageFragment {
            // Values go into arguments so they survive fragment recreation.
            return ViewerPageFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_CONTENT_ID, contentId)
                    putLong(KEY_EPISODE_ID, episodeId)
                    putBoolean(KEY_IS_FIRST_REQUEST_IN_VIEWER, isFirstRequestInViewer)
                    putBoolean(KEY_IS_TICKET_USED, isTicketUsed)
                    putInt(KEY_FIRST_PREVIEW_IMAGE_POSITION, firstPreviewImagePosition)
                }
            }
        }

        fun showViewerData(fragmentManager: FragmentManager, contentId: Long, episodeId: Long, isFirstRequestInViewer: Boolean = false, isTicketUsed: Boolean = false, isRunModeOff: Boolean = false, firstPreviewImagePosition: Int = 0): ViewerPageFragment {
            // When the tagged fragment exists, only its flags are updated and the episode is
            // reloaded with refresh true. firstPreviewImagePosition reaches only a newly created
            // instance.
            return (fragmentManager.findFragmentByTag("ViewerBaseFragment") as? ViewerPageFragment)?.apply {
                this.isFirstRequestInViewer = isFirstRequestInViewer
                this.isTicketUsed = isTicketUsed
                loadEpisode(episodeId, contentId, true, isRunModeOff)
            } ?: newInstance(contentId, episodeId, isFirstRequestInViewer, isTicketUsed, firstPreviewImagePosition).also {
                // commitNow runs the replace synchronously, so the returned fragment is already
                // attached when this function returns.
                fragmentManager.beginTransaction()
                    .replace(com.jalvania.kakaowebtoon.R.id.viewerManagerContainerLayout, it, "ViewerBaseFragment")
                    .commitNow()
            }
        }

        fun showRunModeViewerData(fragmentManager: FragmentManager, contentId: Long, episodeId: Long, refreshData: Boolean) {
            // Does nothing unless the fragment under the shared tag is a ViewerPageFragment.
            if (fragmentManager.findFragmentByTag("ViewerBaseFragment") is ViewerPageFragment) {
                // 런모드 시작 타이밍은 무조건 false가 되야함
                val viewerFragment = (fragmentManager.findFragmentByTag("ViewerBaseFragment") as? ViewerPageFragment)

                viewerFragment?.apply {
                    // Forcing the flag false keeps the page guide and preview position from
                    // applying once run mode starts.
                    this.isFirstRequestInViewer = false
                    this.loadRunModeEpisode(contentId, episodeId, refreshData)
                }
            }
        }
    }
}
