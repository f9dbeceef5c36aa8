/*
 * Shows a horizontally scrolling strip of sub tabs, drawn by one IndicatorTabView inside a
 * FrameLayout, and keeps its indicator in step with a ViewPager or an InfiniteViewPager. Styling
 * is read from XML attributes in the constructor. Tabs are built only when a pager with an adapter
 * is attached; titles, paddings, margins and red-dot flags then come from the SubTabAdapter, so
 * setSubTabAdapter must be called before setViewPager or setInfiniteViewPager. During paging, the
 * shared InternalViewPagerListener moves the indicator and, once the page settles, scrolls the
 * strip so the current tab is visible. changeTab animates the indicator without a pager, and
 * selectedPosition is the state all these paths share and the only value saved across recreation.
 */
package com.obnevik.kakaowebtoon.customview.widget.subtab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView

import androidx.core.graphics.ColorUtils
import androidx.customview.view.AbsSavedState
import androidx.viewpager.widget.InfiniteViewPager
import androidx.viewpager.widget.ViewPager

import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

/**
 * 서브 탭 LAYOUT View
 *
 * 변경된 점 !!! 사용하는 viewpager에 따라 SetViewPager, SetInfiniteViewPager를 구분해서 호출하세요 !!!
 */
class SubTabLayout : HorizontalScrollView {
    companion object {
        private const val TAG = "SubTabLayout"

        private const val DEBUG = false
    }

    /**
     * Only child of this scroll view; onLayout reads it as child 0 and switches its gravity
     * between start and center.
     */
    private val tabContainer: FrameLayout
    /**
     * Draws all tab texts, the indicator and the red dots; it gets half of paddingHorizontal as
     * padding on each side.
     */
    private val indicatorTabView: IndicatorTabView

    /**
     * In pixels; when the attribute is absent it falls back to 12sp converted with the display
     * metrics.
     */
    private val tabViewTextSize: Float
    /**
     * Used by populateTabStrip as the fallback whenever the adapter returns a negative padding or
     * margin for a tab.
     */
    private val defaultTabViewTextHorizontalPadding: Int
    private val defaultTabViewTextMargin: Int
    private var tabViewTextColors: ColorStateList

    /**
     * Overwritten in the constructor by stlc_indicatorColor, which defaults to white, and passed
     * to IndicatorTabView as its base color.
     */
    private var tabViewBaseColor = Color.parseColor("#FFFFFF")
    /**
     * Stays null when no font attribute is set or in the layout editor, and IndicatorTabView then
     * receives null.
     */
    private var textFont: Typeface? = null

    /**
     * 서브 탭 선택의 그림자영역의 폭
     * <p>values/attrs.xml의 스타일과 연관 있음</p>
     */
    private var horizontalGradientWidth: Int

    /**
     * 서브 탭 왼쪽과 오른쪽 side margin
     * <p>values/attrs.xml의 스타일과 연관 있음</p>
     */
    private var paddingHorizontal: Int

    /** 서브탭 좌우 X 스크롤시 그라데이션 이미지 */
    private var gradientDrawable: GradientDrawable? = null

    /** 초기 선언된 서브탭 어답터 */
    private var subTabAdapter: SubTabAdapter? = null

    private var infiniteViewPager: InfiniteViewPager? = null
    private var viewPager: ViewPager? = null
    /**
     * One instance serves both pager types, so switching pagers only moves this listener from one
     * pager to the other.
     */
    private val pageChangeListener = InternalViewPagerListener()

    /** 현재 선택된 서브 탭의 Sub Position 값 */
    private var selectedPosition = 0

    /**
     * Created lazily on the first changeTab and then reused; its listeners are replaced on every
     * call.
     */
    private var changeTabAnimator: ValueAnimator? = null

    private var onTabClickListener: OnTabClickListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        isHorizontalScrollBarEnabled = false

        // get styles
        val defaultTabViewTextFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        // Attributes are read with defStyle as the default style attribute, and each value read
        // below has a fallback, so a layout without these attributes still builds.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SubTabLayout, defStyle, 0)
        tabViewTextColors = a.getColorStateList(R.styleable.SubTabLayout_stlc_defaultTabTextColor) ?: ColorStateList.valueOf(Color.BLACK)
        tabViewBaseColor = a.getColor(R.styleable.SubTabLayout_stlc_indicatorColor, Color.WHITE)
        tabViewTextSize = a.getDimension(R.styleable.SubTabLayout_stlc_defaultTabTextSize, defaultTabViewTextFontSize)
        defaultTabViewTextHorizontalPadding = a.getDimensionPixelSize(R.styleable.SubTabLayout_stlc_defaultTabTextHorizontalPadding, 0)
        defaultTabViewTextMargin = a.getDimensionPixelSize(R.styleable.SubTabLayout_stlc_defaultTabMargin, 0)
        paddingHorizontal = a.getDimensionPixelSize(R.styleable.SubTabLayout_stlc_paddingHorizontal, 0)

        // tab view text font
        val fontResId = a.getResourceId(R.styleable.SubTabLayout_stlc_text_font, 0)
        // Only a positive resource id is loaded, and TypefaceUtil is never called in the layout
        // editor.
        if (fontResId > 0 && !isInEditMode()) {
            textFont = TypefaceUtil.getTypeface(context, fontResId)
        }

        // side shadow style
        val horizontalGradientColor = a.getColor(R.styleable.SubTabLayout_stlc_horizontalGradientColor, Color.TRANSPARENT)
        horizontalGradientWidth = a.getDimensionPixelSize(R.styleable.SubTabLayout_stlc_horizontalGradientWidth, 0)

        val indicatorCornerRadius = a.getDimension(R.styleable.SubTabLayout_stlc_indicatorCornerRadius, 0f)
        val indicatorThickness = a.getDimension(R.styleable.SubTabLayout_stlc_indicatorThickness, 0f)
        val indicatorBottomMargin = a.getDimension(R.styleable.SubTabLayout_stlc_indicatorBottomMargin, 0f)

        // Recycled only after every attribute has been read; no read may follow this call.
        a.recycle()

        tabContainer = FrameLayout(context)
        indicatorTabView = IndicatorTabView(context).apply {
            // 좌우에 paddingHorizontal의 절반씩 padding 적용
            setPadding(paddingHorizontal / 2, 0, paddingHorizontal / 2, 0)
            setTabAnimationStyle(2)
            setIndicatorCornerRadius(indicatorCornerRadius)
            setIndicatorThickness(indicatorThickness)
            setindicatorBottomMargin(indicatorBottomMargin)
        }

        // tab container 추가
        // tabView center 정렬(horizontal)
        tabContainer.addView(indicatorTabView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    // Centers the tab strip inside the container whenever the container is wider
                    // than the strip.
                    gravity = Gravity.CENTER_HORIZONTAL
                })

        // subtab을 화면에 추가한다
        addView(tabContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // 그라데이션을 그리기 위해서 WillNotDraw(false) 지정이 필요
        setWillNotDraw(false)

        // 그라데이션 setting
        gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
            ColorUtils.setAlphaComponent(horizontalGradientColor, 255),
            ColorUtils.setAlphaComponent(horizontalGradientColor, 230),
            ColorUtils.setAlphaComponent(horizontalGradientColor, 127),
            ColorUtils.setAlphaComponent(horizontalGradientColor, 0)
        ))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In the layout editor only, fills the strip with fixed sample titles so the preview shows
        // tabs; at runtime, tabs come from the adapter through populateTabStrip.
        if (isInEditMode()) {
            val tabTextList = arrayListOf("추천", "스페셜", "스페셜","스페셜","스페셜","스페셜","스페셜","추천","추천","추천","추천")
            indicatorTabView.apply {
                setTabTextList(tabTextList)
                setBaseColor(tabViewBaseColor)
                setTextSize(tabViewTextSize)
                setTextColor(tabViewTextColors)
                setTextFont(textFont)
                // The margin is halved here, as in populateTabStrip, so the preview matches
                // runtime spacing.
                for (tabI in 0 until tabTextList.size) {
                    setTextHorizontalPaddingAndMargin(
                        tabI, defaultTabViewTextHorizontalPadding,
                        defaultTabViewTextMargin / 2
                    )
                }
            }
        }
    }

    /**
     * Chooses the container's gravity before the normal layout runs, so that FrameLayout positions
     * the container with the new value.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount > 0) {
            // 0번째 child가 tab container이다
            getChildAt(0).apply {
                // 화면보다 넓으면 start, 아니면 center 정렬
                val measuredWidth = measuredWidth
                (layoutParams as FrameLayout.LayoutParams).apply {
                    val horizontalMargin = leftMargin + rightMargin
                    gravity = when {
                        // With a 360px view, 16px padding on each side and no margins, the limit
                        // is 328px: a 500px container gets START, so the first tab sits at the
                        // left and the rest scroll, while a 300px container is centered.
                        measuredWidth > this@SubTabLayout.measuredWidth - this@SubTabLayout.paddingStart - this@SubTabLayout.paddingEnd - horizontalMargin -> Gravity.START
                        else -> Gravity.CENTER_HORIZONTAL
                    }
                }
            }
        }

        // Must run after the gravity change, because the superclass layout is what applies it.
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * Draws the edge fades after the children, so they cover tabs that slide under either edge.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        // 선분도 여백 draw(start)
        canvas.save()

        gradientDrawable?.apply{
            // Adding scrollX moves the bounds with the scroll, so the fade stays on the visible
            // left edge; a horizontalGradientWidth of zero draws nothing.
            setBounds(scrollX, 0, scrollX + horizontalGradientWidth, getMeasuredHeight())
            draw(canvas)
        }

        canvas.restore()

        // 선분도 여백 draw(end)
        canvas.save()

        // 180도 회전
        canvas.rotate(180f, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f)

        // Rotating 180 degrees about the view's center maps x to width minus x and flips the
        // drawable, so the same left-to-right gradient becomes an opaque-to-clear fade on the
        // right edge.
        gradientDrawable?.apply{
            // right
            val tX = -scrollX
            // Example: with width 360, scrollX 100 and gradient width 24, the bounds -100..-76 map
            // to 436..460, which are the last 24px of the visible range 100..460.
            setBounds(tX,0, tX + horizontalGradientWidth, getMeasuredHeight())
            draw(canvas)
        }

        canvas.restore()
    }

    /**
     * <p>sub_tab_layout이 disabled 됐을 경우 scroll하지 않도록 함</p>
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While the view is disabled, every touch is intercepted, so the child tabs receive no
        // touch events.
        return if (!isEnabled) true else super.onInterceptTouchEvent(ev)
    }

    /**
     * TabView 생성 및 초기화
     */
    private fun populateTabStrip() {
        // Builds nothing without an adapter or a title list, which is why the adapter must be set
        // before a pager is attached.
        val adapter = subTabAdapter ?: return
        val tabTextList = adapter.getSubTabTitleList() ?: return

        indicatorTabView.apply {
            visibility = View.VISIBLE
            setTabTextList(tabTextList)
            setBaseColor(tabViewBaseColor)
            setTextSize(tabViewTextSize)
            setTextColor(tabViewTextColors)
            setTextFont(textFont)
        }


        // The loop follows getSubTabCount rather than the title list size, so the adapter is
        // expected to report the same count for both.
        val pageCount = adapter.getSubTabCount()
        for (tabI in 0 until pageCount) {
            // 페이지별 tab text padding
            var tabViewTextHorizontalPadding = adapter.getSubTabPadding(tabI)
            // Only a negative value selects the XML default; zero is kept as a real padding.
            if (tabViewTextHorizontalPadding < 0) {
                tabViewTextHorizontalPadding = defaultTabViewTextHorizontalPadding
            }

            // 페이지별 tab text margin
            var tabViewTextMargin = adapter.getSubTabMargin(tabI)
            if (tabViewTextMargin < 0) {
                tabViewTextMargin = defaultTabViewTextMargin
            }

            indicatorTabView.apply {
                // The margin is halved before it is passed, so 16px becomes 8px, matching the
                // editor preview.
                setTextHorizontalPaddingAndMargin(tabI, tabViewTextHorizontalPadding, tabViewTextMargin / 2)
                initPosition()

                // 탭별로 레드닷을 표시할 것인지에 대해서 설정하는 부분
                setDotFlags(tabI, adapter.getSubTabRedDotFlag(tabI))
            }
        }

        indicatorTabView.apply {
            // Clicks reach the outer listener only through subTabClickListener, which reads the
            // field at click time, so a listener set later still takes effect.
            this.onTabClickListener = subTabClickListener
        }
    }

    /**
     * Forwards IndicatorTabView clicks to onTabClickListener; nothing is forwarded while that
     * field is null.
     */
    private val subTabClickListener = object : IndicatorTabView.OnTabClickListener {
        override fun onTabClick(tabIndex: Int) {
            onTabClickListener?.onTabClick(tabIndex)
        }

    }

    /**
     * Animates the indicator toward nextPosition over 300ms without a pager; selectedPosition
     * changes only when the animation ends.
     */
    fun changeTab(nextPosition: Int) {
        if (selectedPosition == nextPosition) {
            return
        }

        // default change tab position
        var animator = changeTabAnimator
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f)
            changeTabAnimator = animator
            animator.interpolator = AccelerateDecelerateInterpolator()
        }

        // Cancelling before the listeners are removed lets the previous run's end listener commit
        // its target, since ValueAnimator.cancel also reports onAnimationEnd.
        if (animator.isRunning) {
            animator.cancel()
        }


        // Both listener sets are cleared so that each run carries only the callbacks added by its
        // own call.
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()

        // Captured after the cancel, so it reflects any target that the cancelled run committed.
        val currentSelectedPosition = selectedPosition
        animator.addUpdateListener {
            val progress = (it.animatedValue as Float)
            when {
                // During the first half of the run, the indicator moves away from the starting tab
                // by the animated fraction.
                progress < 0.5f -> indicatorTabView.scrollToTab(currentSelectedPosition, progress)
                else -> indicatorTabView.scrollToTab(nextPosition - 1, progress)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                selectedPosition = nextPosition

                // 기존 탭 위치 조정
                indicatorTabView.scrollToTab(selectedPosition, 0f)
                // Reaching a tab through changeTab clears its red dot; page swipes handled by the
                // listener below do not.
                indicatorTabView.setDotFlags(selectedPosition, false)
                ensureSubTabPosition()
            }
        })

        animator.duration = 300
        animator.start()
    }

    // 강제로 tab이 제대로 보이게 한다
    private fun ensureSubTabPosition() {
        // The tab's edges are compared with the visible window, shrunk by half of
        // paddingHorizontal on each side.
        val leftRightPair = indicatorTabView.findCurrentTabLeftRight()
        val currentTabViewTabLeft = leftRightPair.first
        val currentTabViewTabRight = leftRightPair.second

        val scrollPadding = paddingHorizontal / 2
        val subTabLeft = scrollX + scrollPadding
        val subTabRight = scrollX + measuredWidth - scrollPadding

        // Example: with paddingHorizontal 40, scrollX 0 and width 360, the window is 20..340; a
        // tab whose right edge is at 400 scrolls the strip right by 60.
        if (currentTabViewTabRight > subTabRight) {
            smoothScrollBy((currentTabViewTabRight - subTabRight).toInt(), 0)
        } else if (currentTabViewTabLeft < subTabLeft) {
            // A negative difference scrolls left by the amount that the tab's left edge lies
            // before the window.
            smoothScrollBy((currentTabViewTabLeft - subTabLeft).toInt(), 0)
        }
    }

    /**
     * tab 선택 리스너 지정
     */
    fun setOnTabClickListener(onTabClickListener: OnTabClickListener) {
        this.onTabClickListener = onTabClickListener
    }

    /**
     * Only stores the adapter; tabs are built on the next setViewPager or setInfiniteViewPager
     * call.
     */
    fun setSubTabAdapter(subTabAdapter: SubTabAdapter?) {
        this.subTabAdapter = subTabAdapter
    }

    /**
     * 탭에 대한 리스너 지정
     * 뷰페이저에 탭이 change 되게 되면 호출 되는 함수
     */
    fun setViewPager(viewPager: ViewPager?) {
        // The pager is stored even when it is null or has no adapter. In those cases no listener
        // is added and no tabs are built. The previous pager loses the listener first.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        if (viewPager == null) {
            return
        }

        if (viewPager.adapter == null) {
            return
        }

        viewPager.addOnPageChangeListener(pageChangeListener)

        // 현재 선택된 position 초기화
        selectedPosition = viewPager.currentItem

        populateTabStrip()

        // tab view 위치 초기화
        indicatorTabView.scrollToTab(selectedPosition, 0f)
    }

    /**
     * 탭에 대한 리스너 지정
     * 무한스크롤용 뷰페이저에 탭이 change 되게 되면 호출 되는 함수
     */
    fun setInfiniteViewPager(viewPager: InfiniteViewPager?) {
        // Only the infinite pager field is replaced; a pager set through setViewPager keeps its
        // listener.
        this.infiniteViewPager?.removeOnPageChangeListener(pageChangeListener)
        this.infiniteViewPager = viewPager
        // As in setViewPager, a null pager or a pager without an adapter is stored but gets no
        // listener and no tabs.
        if (viewPager == null) {
            return
        }

        if (viewPager.adapter == null) {
            return
        }

        viewPager.addOnPageChangeListener(pageChangeListener)

        // 현재 선택된 position 초기화
        selectedPosition = viewPager.currentItem

        populateTabStrip()

        // tab view 위치 초기화
        indicatorTabView.scrollToTab(selectedPosition, 0f)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Returns null, without saving the position, when the superclass has no state.
        val superState = super.onSaveInstanceState() ?: return null
        val ss = SubTabLayout.SavedState(superState)
        ss.selectedPosition = selectedPosition
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable) {

        // The cast assumes the state was produced by this class's onSaveInstanceState.
        val ss = state as SubTabLayout.SavedState
        super.onRestoreInstanceState(ss.superState)

        // Only the field is restored here; the indicator is not moved, and a later setViewPager
        // replaces the value with the pager's current item.
        selectedPosition = ss.selectedPosition;
    }

    /**
     * Implements both pager listener interfaces, so one instance can be registered on either pager
     * type.
     */
    private inner class InternalViewPagerListener : InfiniteViewPager.OnPageChangeListener, ViewPager.OnPageChangeListener {
        /**
         * positionOffset runs from 0 toward 1 as the page moves toward position + 1, so the
         * indicator follows the swipe between two tabs.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // tabtext를 이동한다
            indicatorTabView.scrollToTab(position, positionOffset)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // When scrolling settles, the strip scrolls to show the selected tab and the indicator
            // snaps to it with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                ensureSubTabPosition()
                indicatorTabView.scrollToTab(selectedPosition, 0f)
            }
        }

        override fun onPageSelected(position: Int) {
            // This can fire before the scroll settles; the idle handler then snaps the indicator
            // again using the same value.
            selectedPosition = position

            // 기존 탭 위치 조정
            indicatorTabView.scrollToTab(selectedPosition, 0f)
            ensureSubTabPosition()
        }
    }

    /**
     * sub tab 선정하기 위한 리스너
     */
    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    /** 저장 상태 객체 */
    class SavedState : AbsSavedState {

        /**
         * Stays 0 when the state is built from superclass state only.
         */
        var selectedPosition: Int = 0

        constructor(superState: Parcelable) : super(superState) {}

        /**
         * Reads the int after the superclass state, the same order in which writeToParcel writes
         * it.
         */
        constructor(source: Parcel) : super(source) {
            selectedPosition = source.readInt()
        }

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            selectedPosition = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(selectedPosition)
        }

        override fun toString(): String {
            return "SubTabLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " selectedPosition=" + selectedPosition + "}"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                    return SavedState(source, loader)
                }

                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * 서브탭에서 데이터를 출력하기 위한 구조체
     */
    interface SubTabAdapter {
        /**
         * 서브 탭 항목의 수를 반환한다
         * @return int 서브탭의 항목 수
         */
        fun getSubTabCount(): Int

        /**
         * 서브 탭의 제목을 가진 문자열 참조를 반환합니다.
         * 이 메서드는 null을 반환할 수 있습니다.
         * @return List<String> 탭에 출력할 문자열
         */
        fun getSubTabTitleList(): List<String>?

        /**
         * 해당 position 서브탭에 대한 padding 값
         * 음수를 반환하면 기본 padding 값을 사용한다
         */
        fun getSubTabPadding(subPos: Int): Int

        /**
         * 해당 position 서브탭에 대한 margin 값
         * 음수를 반환하면 기본 margin 값을 사용한다
         */
        fun getSubTabMargin(subPos: Int): Int

        /**
         * 서브 탭에 대한 레드닷 활성화 플래그
         * 탭에 대한 레드닷이 활성화 되었다면 true 아니면 false
         */
        fun getSubTabRedDotFlag(subPos: Int): Boolean
    }
}
