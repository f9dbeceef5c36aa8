/*
 * Shows a horizontally paged, looping top banner with a "current / total" indicator, a custom
 * cross-fade page transition and a timed auto-advance. initData feeds items to a lazily created
 * adapter and parks a multi-item list at a centre position. A ViewPager2 page callback keeps the
 * indicator text, the dragging flag and the per-item lifecycle attachment in step. Auto-swipe is
 * one delayed runnable posted on the binding root. Attach, window focus, lifecycle resume, touch
 * release, scroll idle and expand each clear it and post it again, while every stop path removes
 * it. The expanded flag, window visibility and a resumed lifecycle owner all gate it.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonContentLongWideItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainScheduleTopBannerLayoutBinding
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import kotlin.math.abs

/**
 * JvmOverloads generates the three View constructors, so the layout can be inflated from XML.
 */
class MainScheduleTopBannerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    companion object {
        private const val DEBUG = false
    }

    // 배너 간 터치 이벤트 처리
    var eventHolder: MainScheduleTopBannerEventHolder? = null

    /**
     * Offsets that transformPage multiplies by the page position: at position -0.5 the outgoing
     * character view moves by half of characterTranslationX, and the text by half of
     * contentTranslationX.
     */
    private val characterTranslationX: Float = 50F.dpToPx
    private val contentTranslationX: Int = 100.dpToPx
    /**
     * True only while the user drags. onPageScrolled updates the indicator only then, and both
     * startAutoSwipe and autoSwipeTick refuse to run while it is set.
     */
    private var isDragging = false
    private var topAdapter: MainScheduleTopBannerAdapter? = null
    /**
     * Delay before each automatic advance, counted from every post of the runnable.
     */
    private val autoSwipeIntervalMs: Long = 7_000L
    /**
     * 자동 스와이프
     */
    private val autoSwipeRunnable = Runnable {
        autoSwipeTick()
    }
    /**
     * Watches touches on the pager's inner RecyclerView without consuming them. Touching down
     * cancels the pending advance, and lifting the finger restarts the countdown with a full
     * interval.
     */
    private val autoSwipeTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // 터치를 시작했으므로 자동 스와이프 중단
                    stopAutoSwipe()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 터치 이벤트 종료 후 필요 시 재개(조건 확인)
                    startAutoSwipe()
                }

                else -> {}
            }
            // 이벤트를 소비하지 않고 통과
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            // 자동 스와이프 로직과는 직접적 관련 없으므로 비워둬도 무방
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // RecyclerView에서 걸어주는 콜백
        }
    }

    /**
     * Added on attach and removed on detach, so resume and pause only drive auto-swipe while the
     * view is in a window.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            startAutoSwipe()
        }

        override fun onPause(owner: LifecycleOwner) {
            stopAutoSwipe()
        }
    }
    /**
     * Holds the number of real banners, not the adapter's looped item count. With -1,
     * startAutoSwipe refuses and updateCurrentPosition does nothing until initData runs.
     */
    private var totalSize: Int = -1 // 처음에는 바인딩 되지 않은 상황을 의미한다.
    /**
     * Adapter position whose holder currently has its lifecycle attached, or -1 when none. It is
     * used to detach the previous holder before the next one is attached.
     */
    private var lastPosition: Int = -1
    /**
     * onExpanded and onCollapsed flip this only when a holder exists at currentItem; auto-swipe
     * runs only while it is true.
     */
    private var isExpanded: Boolean = true
    /**
     * Property initializers run in source order, so the binding is inflated into this FrameLayout
     * before the init block configures the pager.
     */
    private val binding = MainScheduleTopBannerLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Stays false until initData has created the adapter and that adapter reports an orgCount
     * above zero.
     */
    val hasData: Boolean
        get() = (topAdapter?.orgCount ?: 0) > 0


    /**
     * Shows or hides the binding root rather than this FrameLayout itself; initData and the
     * auto-swipe checks both go through it.
     */
    var isVisible: Boolean
        get() = binding.root.isVisible
        set(value) {
            binding.root.isVisible = value
        }

    /**
     * ViewPager2 hosts its pages in an internal RecyclerView, which is its first child. This is
     * null if that child is not a RecyclerView.
     */
    private val recyclerView: RecyclerView?
        get() = binding.viewPager.getChildAt(0) as? RecyclerView

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Reads the pager's currentItem instead of the argument, and the indicator then shows
            // (currentItem % totalSize) + 1.
            updateCurrentPosition(position = binding.viewPager.currentItem)
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    // 사용자의 드래그가 끝났거나임시 상태에서 아무 변화가 없는 경우 사용자가 스크롤 했지만 아직 적용 전 상태가 아닐 때
                    isDragging = false
                    // Only the idle state moves the item lifecycle in this callback, so a holder
                    // is attached only after the page has settled.
                    attachLifecycleToCurrentItem() // 현재 아이템으로 라이프 사이클 옮기기
                    startAutoSwipe() // 자동 스와이프 재개
                }

                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    // 사용자가 드래그하기 시작한 상태
                    isDragging = true
                    // 사용자가 스크롤을 시작했으므로 자동 스와이프 중지
                    stopAutoSwipe()
                }

                ViewPager2.SCROLL_STATE_SETTLING -> {
                    // 스크랩을 사용자가 놓고, 자동으로 정렬하는 효과를 나타낸는 상태
                    isDragging = false
                }
            }
        }

        // During a drag the indicator switches as soon as the neighbouring page covers more than
        // half. Position 3 with offset 0.7 gives 4, and with totalSize 3 the text shows (4 % 3) +
        // 1 = 2.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (isDragging.not()) {
                return
            }

            val adjustedPosition = position + positionOffset.let {
                if (it > 0.5) {
                    1
                } else {
                    0
                }
            }
            updateCurrentPosition(adjustedPosition)
        }
    }

    private val bannerItemDecoration = object : RecyclerView.ItemDecoration() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a view-tree lifecycle owner no observer is added, and only attach, focus, touch
        // and scroll events start auto-swipe.
        this.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
        binding.viewPager.apply {
            // 콜백 중복 등록 방지
            unregisterOnPageChangeCallback(pageChangeCallback)
            registerOnPageChangeCallback(pageChangeCallback)
        }
        // Added here and removed in onDetachedFromWindow, so each attach and detach pair stays
        // balanced.
        recyclerView?.addOnItemTouchListener(autoSwipeTouchListener)
        startAutoSwipe()
    }

    override fun onDetachedFromWindow() {
        // The pending advance is cleared first so it cannot fire against a pager that is leaving
        // the window.
        stopAutoSwipe()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        recyclerView?.removeOnItemTouchListener(autoSwipeTouchListener)
        this.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(lifecycleObserver)
        super.onDetachedFromWindow()
    }

    /**
     * 윈도우 포커스가 바뀌면 자동 스와이프 설정/해제
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            startAutoSwipe()
        } else {
            stopAutoSwipe()
        }
    }

    init {
        binding.viewPager.run {
            // 이전/다음 페이지 미리 선로딩
            offscreenPageLimit = 1
            // Runs during construction, when the pager's inner RecyclerView already exists as its
            // child.
            recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            addItemDecoration(bannerItemDecoration)
            // On each scroll frame, every laid-out page is passed with its offset from the current
            // page, measured in page widths.
            setPageTransformer { page: View, position: Float ->
                transformPage(page, position)
            }
        }
    }

    /**
     * When isGone is set, the method hides the banner and stops auto-swipe without touching the
     * adapter. Otherwise the adapter is created on the first call with the lifecycle found then
     * and is reused afterwards. afterSubmit runs in every path: at once when hidden or when no
     * lifecycle owner exists, and otherwise inside submitList's completion callback.
     */
    fun initData(
        items: List<MainScheduleTopViewData.BannerViewData>?,
        isGone: Boolean = false,
        afterSubmit: (() -> Unit)? = null
    ) {
        // 배너 데이터가 없을 때 수행 해야 하는 이슈 분리
        if (isGone) {
            isVisible = false
            stopAutoSwipe()
            afterSubmit?.invoke()
            return
        }
        isVisible = true

        // With no lifecycle owner, afterSubmit is still called before returning; run { } only
        // turns the result into Unit so the elvis expression can return it.
        val lifecycle = this.findViewTreeLifecycleOwner()?.lifecycle ?: return afterSubmit?.invoke().run { }
        val size = items?.size ?: 0

        // indicator 배너 1개일 때처리
        binding.indicatorContainer.isVisible = size > 1

        // indicator
        totalSize = size
        // Set from items.size, so a null list shows 0 and hides the indicator.
        binding.totalSizeTextView.text = "$totalSize"

        if (topAdapter == null) {
            topAdapter = MainScheduleTopBannerAdapter(
                lifecycle = lifecycle,
                eventHolder = object : MainScheduleTopBannerEventHolder {
                    // Ignores the clicked data and position. It reports the holder under
                    // currentItem, with its index mapped back through getOrgPosition, and drops
                    // the click if that holder is not laid out.
                    override fun onClick(data: MainScheduleTopViewData.BannerViewData, position: Int) {
                        topAdapter?.let {
                            val pos = binding.viewPager.currentItem
                            val orgPos = it.getOrgPosition(pos)
                            val itemViewData = getViewHolder(pos)?.run {
                                bannerViewData
                            } ?: return@let

                            eventHolder?.onClick(itemViewData, orgPos)
                        }
                    }

                    // Maps the adapter position to the real index before passing it on.
                    override fun onImpression(data: MainScheduleTopViewData.BannerViewData, position: Int) {
                        topAdapter?.let {
                            eventHolder?.onImpression(data, it.getOrgPosition(position))
                        }
                    }
                }
            )

            binding.viewPager.adapter = topAdapter
        }

        topAdapter?.let {
            it.setLoopType(size > 1)
            it.submitList(items) {
                // With 3 banners the list jumps to 3 * 1000 / 2 = 1500. That value is always a
                // multiple of totalSize, so the indicator reads (1500 % 3) + 1 = 1 and there is
                // room to swipe either way.
                if (size > 1) {
                    // Make a large assumption and set it to the center. The ViewPager2 does not need to go through again until swipe
                    // 마치 viewPager2.setCurrentItem(totalSize * 1000 / 2, false) 가 무한하게 큰 값을 set 한 것과 같은 효과
                    (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(totalSize * 1000 / 2, 0)
                }
                afterSubmit?.invoke()
                // The 300 ms delay gives the pager time to lay out the holder at currentItem; if
                // it is still missing, nothing is reported.
                recyclerView?.postDelayed(300L) {
                    sendCurrentItemViewImp()
                }
            }
        }
    }

    /**
     * 자동 스와이프 시작
     */
    internal fun startAutoSwipe() {
        // Clearing first keeps at most one runnable pending, however many triggers fire together.
        // Each check below returns with nothing posted; a single banner, for example, gives
        // totalSize 1 and never schedules.
        stopAutoSwipe()

        if (this.isAttachedToWindow.not()) return
        if (windowVisibility != VISIBLE) return
        if (isExpanded.not()) return
        if (isVisible.not()) return
        if (isDragging) return
        if (totalSize <= 1) return
        // Both the real count and the adapter's item count must exceed one.
        if ((topAdapter?.itemCount ?: 0) <= 1) return

        val lifecycle = this.findViewTreeLifecycleOwner()?.lifecycle ?: return
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) return

        binding.root.postDelayed(autoSwipeRunnable, autoSwipeIntervalMs)
    }

    /**
     * 자동 스와이프 중단
     */
    private fun stopAutoSwipe() {
        binding.root.removeCallbacks(autoSwipeRunnable)
    }

    /**
     * [autoSwipeRunnable] 에서 실질적으로 수행되는 동작
     */
    private fun autoSwipeTick() {
        // The gates are checked again because conditions can change during the 7 s wait. If any
        // check fails, the chain ends until some later startAutoSwipe call.
        if (this.isAttachedToWindow.not()) return
        if (windowVisibility != VISIBLE) return
        if (isExpanded.not()) return
        if (isVisible.not()) return
        if (isDragging) return
        val lifecycle = this.findViewTreeLifecycleOwner()?.lifecycle ?: return
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) return
        val adapter = binding.viewPager.adapter ?: return
        if (adapter.itemCount <= 1) return

        val current = binding.viewPager.currentItem
        // With 5 adapter items, current 4 wraps to 0 and current 2 moves to 3.
        val next = if (current >= adapter.itemCount - 1) 0 else current + 1
        binding.viewPager.setCurrentItem(next, true)

        // 스와이프 후 다시 타이머 재설정
        stopAutoSwipe()
        binding.root.postDelayed(autoSwipeRunnable, autoSwipeIntervalMs)
    }

    /**
     * 새로 고침 수행
     */
    fun onRefresh() {
        // Detaches the holder that had the lifecycle, fades this whole layout to alpha 0 and
        // clears lastPosition. The next attachLifecycleToCurrentItem then attaches even if the
        // page has not changed.
        if (lastPosition != -1) {
            getViewHolder(lastPosition)?.onDetachLifecycle()
        }
        alpha = 0.0F
        lastPosition = -1
    }

    /**
     * Reports nothing if the current holder is not laid out, holds no data, or the adapter does
     * not exist yet; the index comes from getOrgPosition.
     */
    fun sendCurrentItemViewImp() {
        val pos = binding.viewPager.currentItem
        val bannerViewHolder = getViewHolder(pos) ?: return
        val data = bannerViewHolder.bannerViewData ?: return
        val orgPos = (topAdapter ?: return).getOrgPosition(pos)
        eventHolder?.onImpression(data, orgPos)
    }

    private fun updateCurrentPosition(position: Int) {
        // Guards the unbound -1 and an empty list. Position 5 with totalSize 3 shows 3.
        if (totalSize <= 0) {
            return
        }

        val cur = (position % totalSize) + 1
        binding.currentPositionTextView.text = cur.toString()
    }

    /**
     * Pages at -1 or beyond, or at 1 or beyond, become transparent. The outgoing page (position <=
     * 0) is shifted by -position × width to cancel the scroll; its background fades as 1 -
     * |position| and its text as 1 - 2|position|. At -0.25 on a 1000 px page that gives
     * translationX 250, background 0.75 and text 0.5. The incoming page is pulled back by position
     * × (width - characterTranslationX), leaving a net offset of position × characterTranslationX.
     */
    private fun transformPage(page: View, position: Float) {
        val binding = CommonContentLongWideItemViewHolderBinding.bind(page)

        // 배경 영역의 애니메이션 값
        val backgroundTranslationX = position * characterTranslationX
        // 배너 컨텐츠 영역의 애니메이션 값
        val contentTranslationX = position * contentTranslationX

        if (position <= -1f || position >= 1f) {
            page.alpha = 0.0f
        } else if (position <= 0f) {
            val pageWidth = page.width
            val translationXValue = -position * pageWidth
            val firstPageAlpha = (1 - abs(position)).coerceAtLeast(0.0f)
            val contentAlpha = (1 - abs(position * 2)).coerceAtLeast(0.0f)

            page.translationX = translationXValue
            page.alpha = 1.0F

            animateBackground(binding, 0f, firstPageAlpha)
            animateBannerContent(binding, contentTranslationX, contentAlpha)
            animateCharacter(binding, backgroundTranslationX)
        } else {
            val pageWidth = page.width
            val firstPageAlpha = (1 - abs(position)).coerceAtLeast(0.0f)
            val contentAlpha = (1 - abs(2 * position)).coerceAtLeast(0.0f)
            val translationXValue = position * -(pageWidth - characterTranslationX)

            page.translationX = translationXValue
            page.alpha = 1.0F

            animateBackground(binding, position * -characterTranslationX, firstPageAlpha)
            animateBannerContent(binding, contentTranslationX, contentAlpha)
            // The incoming page's character moves at twice the rate of the outgoing page's.
            animateCharacter(binding, backgroundTranslationX * 2)
        }
    }

    private fun animateBackground(
        binding: CommonContentLongWideItemViewHolderBinding,
        translationX: Float,
        alpha: Float
    ) {
        binding.backgroundContainerLayout.apply {
            this.translationX = translationX
            this.alpha = alpha
        }
        binding.characterAndGradientContainerLayout.translationX = translationX
        binding.leftGradientView.apply {
            this.translationX = translationX
            // The left gradient stays opaque while the translation is zero (outgoing page), and
            // the right one only while it is non-zero (incoming page). Each page therefore keeps
            // one edge fully drawn while the other fades.
            this.alpha = if (translationX == 0F) 1F else alpha
        }

        binding.rightGradientView.apply {
            this.translationX = translationX
            this.alpha = if (translationX != 0F) 1F else alpha
        }
    }

    private fun animateBannerContent(
        binding: CommonContentLongWideItemViewHolderBinding,
        translationX: Float,
        alpha: Float
    ) {
        // This container takes its translation from animateBackground and its alpha from here.
        binding.characterAndGradientContainerLayout.alpha = alpha
        binding.titleContainer.apply {
            this.translationX = translationX
            this.alpha = alpha
        }
        binding.descriptionTextView.apply {
            this.translationX = translationX
            this.alpha = alpha
        }
        binding.bottomBadgeTextListView.apply {
            this.translationX = translationX
            this.alpha = alpha
        }
    }

    private fun animateCharacter(
        binding: CommonContentLongWideItemViewHolderBinding,
        translationX: Float
    ) {
        binding.characterView.translationX = translationX
    }

    /**
     * Returns the holder under currentItem only if its bannerViewData == data, so a banner that is
     * not on the current page yields null.
     */
    fun getViewHolder(data: MainScheduleTopViewData.BannerViewData): BannerLongWideViewHolder? {
        return getViewHolder(binding.viewPager.currentItem)?.takeIf {
            it.bannerViewData == data
        }
    }

    private fun getViewHolder(position: Int): BannerLongWideViewHolder? {
        // Null when the position is not laid out or the holder is of another type.
        return recyclerView?.findViewHolderForAdapterPosition(position) as? BannerLongWideViewHolder
    }

    fun attachLifecycleToCurrentItem() {
        // 윈도우에 붙지 않았으면
        if (this.isAttachedToWindow.not()) {
            return
        }

        val currentPosition = binding.viewPager.currentItem

        // Repeated idle callbacks on the same page leave the attached holder alone.
        if (lastPosition == currentPosition) {
            return
        }

        run {
            if (lastPosition != -1) {
                getViewHolder(lastPosition)?.onDetachLifecycle()
            }
        }

        // If no holder is laid out at the current position, lastPosition keeps its previous value.
        getViewHolder(currentPosition)?.run {
            onAttachLifecycle()
            lastPosition = currentPosition
        }
    }

    /**
     * Acts only while collapsed and only if a holder exists at currentItem; otherwise isExpanded
     * stays false and a later call can try again.
     */
    fun onExpanded() {
        if (isExpanded) return
        val selectedPosition = binding.viewPager.currentItem

        getViewHolder(selectedPosition)?.run {
            onAttachLifecycle()
            lastPosition = selectedPosition
            isExpanded = true

            // 펼쳐졌을 때 자동 스와이프 시작
            startAutoSwipe()
        }
    }

    /**
     * Mirrors onExpanded: with no holder at currentItem, the layout stays expanded and auto-swipe
     * keeps running.
     */
    fun onCollapsed() {
        if (isExpanded) {
            getViewHolder(binding.viewPager.currentItem)?.run {
                onDetachLifecycle()
                lastPosition = -1
                isExpanded = false

                // 접혀지면 자동 스와이프 중지
                stopAutoSwipe()
            }
        }
    }
}
