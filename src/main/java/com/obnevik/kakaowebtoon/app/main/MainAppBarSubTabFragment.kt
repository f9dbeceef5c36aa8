/*
 * Hosts swipeable sub-tab pages under a collapsing app bar, with a schedule menu row of three
 * filter buttons and a sorting button that act on the current page. App bar offset changes update
 * a collapsed flag and resize the main content behavior. Tab clicks and pager drags post
 * scroll-to-top events. Menu state is cached per key and restored on page changes. A one-time
 * tooltip overlay highlighting the sorting button is attached to the activity's content view, and
 * destroyView detaches it.
 */
package com.obnevik.kakaowebtoon.app.main

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.InfiniteViewPager
import com.google.android.material.appbar.AppBarLayout
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainAppBarSubTabFragmentBinding
import com.jalvania.kakaowebtoon.databinding.MainTooltipViewBinding
import com.obnevik.kakaowebtoon.customview.widget.smarttab.MainTabLayout
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import com.obnevik.kakaowebtoon.util.findFirstRecyclerViewOrNull
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import kotlin.math.abs

abstract class MainAppBarSubTabFragment : MainBaseSubTabFragment<MainAppBarSubTabFragmentBinding>(),
    SubTabScheduleMenuInterface {

    /**
     * True only when the absolute offset equals the full scroll range; it is sent with each
     * scroll-to-top event.
     */
    protected var isAppBarLayoutCollapsed = false
    /**
     * Keyed by whatever int callers pass to setScheduleMenuButtonInfo, while onPageSelected reads
     * it by sort option ordinal, so writers must use that same ordinal for restores to find an
     * entry.
     */
    private val scheduleSubTabMenuData =
        SparseArray<ScheduleSubTabMenuInfo>()
    /**
     * Stays -1 until the first offset callback; after that it is 0 when fully expanded and goes
     * down to -totalScrollRange when collapsed.
     */
    protected var appBarVerticalOffset: Int = -1

    override val placeHolder: View? get() = binding?.placeHolder
    /**
     * Backed by a static field on MainContentFragment, so a dismissal seen by one instance applies
     * to every instance reading that field.
     */
    private var isSortingTooltipViewed: Boolean
        get() = MainContentFragment.isSortingTooltipViewedInSession
        set(value) { MainContentFragment.isSortingTooltipViewedInSession = value }
    /**
     * Persistent preference, set to true only by hideTooltipPermanently; once true, the tooltip is
     * never shown again.
     */
    private val isSortingTooltipUsed: Boolean get() = CommonPref.get().isScheduleSortingTooltipUsed

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): MainAppBarSubTabFragmentBinding {
        return MainAppBarSubTabFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding?.apply {
            // Searched from the root view because the container lives outside this fragment's
            // layout; null when absent or of another behavior type, and then height updates are
            // skipped.
            val behavior = (appbarLayout.rootView.findViewById<View?>(R.id.mainContainerLayout)?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? MainContentBehavior
            appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                appBarVerticalOffset = verticalOffset
                if (verticalOffset == 0) {
                    EventBus.post(KWEvent.MainContentMenuExpandMenu())
                }
                // Passes the visible part of the app bar, e.g. totalScrollRange 200 and offset -50
                // give 150.
                behavior?.updateAppBarCollapseHeight(layout.totalScrollRange + verticalOffset)
                isAppBarLayoutCollapsed = abs(verticalOffset) == layout.totalScrollRange
            })

            mainSubTabLayout.setViewPager(subTabViewPager)
            mainSubTabLayout.setOnTabClickListener(object : MainTabLayout.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    EventBus.post(KWEvent.MainContentMenuExpandMenu())
                    // Only non-swipe tab clicks are logged and scroll the page to the top; the
                    // expand event is posted for both.
                    if (!isSwipe()) {
                        sendSubTabClickUserEventLog(position)
                        EventBus.post(KWEvent.MainContentScrollToTop(isAppBarLayoutCollapsed))
                    }
                }
            })
            // The three filter buttons behave the same way: mark themselves selected, then forward
            // the click to the current page if it implements the child listener.
            subTabAllButton.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    updateSelectedButton(v)
                    getSubTabScheduleMenuChild()?.clickAllButton()
                }
            })
            subTabFreeButton.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    updateSelectedButton(v)
                    getSubTabScheduleMenuChild()?.clickFreeButton()
                }
            })
            subTabGidamuButton.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    updateSelectedButton(v)
                    getSubTabScheduleMenuChild()?.clickGidamuButton()
                }
            })
            // Sorting does not change which filter button is selected.
            subTabSortButton.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    getSubTabScheduleMenuChild()?.clickSortingButton()
                }
            })
        }
    }

    /**
     * Selects only the button identical to view; passing null or an unrelated view clears all
     * three.
     */
    private fun updateSelectedButton(view: View?) {
        binding?.apply {
            subTabAllButton?.let {
                it.isSelected = subTabAllButton == view
            }
            subTabFreeButton?.let {
                it.isSelected = subTabFreeButton == view
            }
            subTabGidamuButton?.let {
                it.isSelected = subTabGidamuButton == view
            }
        }
    }

    /**
     * Null when the current page does not implement the listener, so button clicks then only
     * change selection.
     */
    private fun getSubTabScheduleMenuChild() = getCurrentFragment() as? SubTabScheduleMenuChildListener

    override fun setViewPagerCurrentItem(position: Int) {
        binding?.subTabViewPager?.setCurrentItem(position, false)
    }

    override fun destroyView() {
        // The overlay is attached to the activity's content view rather than this binding, so it
        // is removed here explicitly, along with its listener.
        activity?.findViewById<ViewGroup?>(android.R.id.content)?.let { parent ->
            parent.findViewWithTag<View?>(VIEW_TAG_TOOLTIP_OVERLAY)?.let { overlay ->
                overlay.setOnClickListener(null)
                parent.removeView(overlay)
            }
        }
        binding?.let {
            // Detaching the adapter and tab layout from the pager releases page fragments and
            // listeners along with the view.
            it.subTabViewPager.adapter = null
            it.mainSubTabLayout.setViewPager(null)
        }
    }

    override fun initViewPager() {
        binding?.subTabViewPager?.apply {
            offscreenPageLimit = 1
            adapter = createSubTabViewPagerAdapter()
            addOnPageChangeListener(object : InfiniteViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // selectedPosition is compared before pageSelected runs, so the menu is
                    // restored only on a real page change. For example, a ScheduleCompleted page
                    // loads the entry stored under TIMETABLE_COMPLETE's ordinal, and other types
                    // fall back to TIMETABLE_WEEKDAYS.
                    if (selectedPosition != position) {
                        getSubTabInfo(position)?.let {
                            val sortOptionTag = when (it.subTabType) {
                                MainSubTabType.ScheduleNew -> ScheduleSortingOptionTag.TIMETABLE_NEW
                                MainSubTabType.ScheduleCompleted -> ScheduleSortingOptionTag.TIMETABLE_COMPLETE
                                else -> ScheduleSortingOptionTag.TIMETABLE_WEEKDAYS
                            }
                            changeSubTabMenu(sortOptionTag.ordinal)
                        }
                    }
                    pageSelected(position)
                    binding?.let { binding ->
                        val appBarBehavior = (binding.appbarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
                        val recyclerView = getCurrentFragment()?.view.findFirstRecyclerViewOrNull()

                        // Ends a nested scroll on the app bar behavior against the new page's
                        // first RecyclerView so the bar settles for that page; skipped when no
                        // RecyclerView is found. subTabContainer must be a CoordinatorLayout or
                        // the cast throws.
                        recyclerView?.let {
                            appBarBehavior?.onStopNestedScroll(
                                binding.subTabContainer as CoordinatorLayout,
                                binding.appbarLayout,
                                recyclerView,
                                -1
                            )
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    pageScrollStateChanged(state)

                    // The user started dragging the pager.
                    if (state == InfiniteViewPager.SCROLL_STATE_DRAGGING) {
                        // Dragging to a neighbour page also scrolls content to the top, with the
                        // current collapsed state.
                        EventBus.post(KWEvent.MainContentScrollToTop(isAppBarLayoutCollapsed))
                    }
                }
            })
        }
    }

    /**
     * Does nothing when no entry exists for the key; a selectedIndex outside 0..2 leaves no filter
     * button selected.
     */
    private fun changeSubTabMenu(position: Int) {
        binding?.let { binding ->
            scheduleSubTabMenuData[position]?.let { menuInfo ->
                val button = when (menuInfo.selectedIndex) {
                    0 -> binding.subTabAllButton
                    1 -> binding.subTabFreeButton
                    2 -> binding.subTabGidamuButton
                    else -> null
                }
                updateSelectedButton(button)

                binding.subTabSortButton.apply {
                    // Sets the icon as the start drawable; zeros remove any top, end or bottom
                    // drawables.
                    setCompoundDrawablesWithIntrinsicBounds(
                        menuInfo.sortingButtonIconResId, 0, 0, 0
                    )
                    text = menuInfo.sortingButtonTitle
                }
            }
        }
    }

    override fun setScheduleMenuButtonInfo(
        position: Int,
        selectedIndex: Int,
        sortingButtonTitle: String?,
        sortingButtonIconResId: Int
    ) {
        // Replaces any earlier entry for the same key; the buttons are not refreshed until
        // invalidateSubTabMenu or a page change reads it.
        scheduleSubTabMenuData.put(
            position,
            ScheduleSubTabMenuInfo(
                selectedIndex,
                sortingButtonTitle,
                sortingButtonIconResId
            )
        )
    }

    override fun invalidateSubTabMenu(position: Int) {
        changeSubTabMenu(position)
    }

    companion object {
        private const val VIEW_TAG_TOOLTIP_OVERLAY = "tooltip_overlay"
    }

    override fun disableSubTabMenu(position: Int) {
    }

    /**
     * Shows nothing when the fragment has no context, is detached, is offline, has no network, was
     * used permanently, or was dismissed this session.
     */
    fun showSortingButtonTooltip() {
        val context = this.context ?: return

        if (!isAdded) return

        if (CommonPref.get().isOffline || !NetworkManager.isConnected() || isSortingTooltipUsed) {
            return
        }
        if (isSortingTooltipViewed) {
            return
        }
        val currentBinding = binding ?: return
        val currentActivity = this.activity ?: return
        val rootView = currentActivity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Clears a leftover overlay so at most one is on screen.
        rootView.findViewWithTag<View?>(VIEW_TAG_TOOLTIP_OVERLAY)?.let {
            rootView.removeView(it)
        }

        // The button must be laid out before the tooltip can be positioned next to it
        if (currentBinding.subTabSortButton.width > 0 && currentBinding.subTabSortButton.height > 0) {
            executeTooltipCreation(this, context, currentBinding, rootView)
        } else {
            // One-shot listener, removed on its first callback, that waits until the button has a
            // size to measure.
            currentBinding.subTabSortButton.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    currentBinding.subTabSortButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    executeTooltipCreation(this@MainAppBarSubTabFragment, context, currentBinding, rootView)
                }
            })
        }
    }

    private fun executeTooltipCreation(
        fragment: MainAppBarSubTabFragment, context: Context, binding: MainAppBarSubTabFragmentBinding, rootView: ViewGroup
    ) {
        // Checked again because the layout callback can arrive after the fragment has been
        // detached.
        if (!fragment.isAdded) {
            return
        }
        fragment.createAndShowTooltip(context, binding, rootView)
    }

    private fun createAndShowTooltip(
        context: Context, binding: MainAppBarSubTabFragmentBinding, rootView: ViewGroup
    ) {
        // Touching anywhere on the overlay dismisses the tooltip for this session
        val overlay = object : FrameLayout(context) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Any press on empty overlay area hides the tooltip for the session only; the
                    // persistent flag is left unset, so the tooltip may show again in a later
                    // session.
                    isSortingTooltipViewed = true
                    rootView.removeView(this)
                }
                return super.onTouchEvent(event)
            }
        }

        overlay.tag = VIEW_TAG_TOOLTIP_OVERLAY
        overlay.apply {
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }

        val button = binding.subTabSortButton
        // The highlight extends this padding past each side of the button.
        val highlightPadding = 3.dpToPx
        val location = IntArray(2)
        val rootLocation = IntArray(2)

        button.getLocationOnScreen(location)
        rootView.getLocationOnScreen(rootLocation)

        // Button position relative to the root view
        val x = location[0] - rootLocation[0]
        val y = location[1] - rootLocation[1]

        // The highlight frames the button with padding on all sides; e.g. a 100x40 button with 9px
        // padding gives a 118x58 view whose top-left sits 9px above and left of the button.
        val highlightView = View(context).apply {
            background = ContextCompat.getDrawable(context, R.drawable.main_tooltip_button_highlight)

            val params = FrameLayout.LayoutParams(
                button.width + highlightPadding * 2, button.height + highlightPadding * 2
            ).apply {
                leftMargin = x - highlightPadding
                topMargin = y - highlightPadding
            }
            layoutParams = params
            visibility = View.VISIBLE
        }

        val tooltipBinding = MainTooltipViewBinding.inflate(LayoutInflater.from(context), null, false)
        val tooltipView = tooltipBinding.root

        // Measured with unspecified specs to get natural widths before the view is laid out in the
        // overlay.
        tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val tooltipBubbleWidth = tooltipBinding.tooltipBubble.measuredWidth
        val arrowWidth = tooltipBinding.tooltipArrow.measuredWidth

        // Place the bubble below the button with its arrow pointing at the button's center
        var tooltipX = x + (button.width / 2) + (arrowWidth / 2) + 19.dpToPx - tooltipBubbleWidth
        // Puts the tooltip 1dp below the bottom of the highlight.
        val tooltipY = y + button.height + highlightPadding + 1.dpToPx

        val tooltipParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = tooltipX
            topMargin = tooltipY
        }
        tooltipView.layoutParams = tooltipParams
        tooltipView.visibility = View.VISIBLE

        // These clickable children take the touches landing on them, so the overlay's own
        // dismissal does not run for them.
        val clickableViews = listOf(highlightView, tooltipBinding.tooltipArrow, tooltipBinding.tooltipBubble)

        clickableViews.forEach { view ->
            view.setOnClickListener {
                hideTooltipPermanently()
                rootView.removeView(overlay)
                clickableViews.forEach { otherView -> otherView.setOnClickListener(null) }
                overlay.setOnClickListener(null)
                getSubTabScheduleMenuChild()?.clickSortingButton()
            }
        }

        overlay.addView(highlightView)
        overlay.addView(tooltipView)

        // Removes any overlay added after the earlier check, e.g. by a second deferred layout
        // callback, before adding this one.
        rootView.findViewWithTag<View?>(VIEW_TAG_TOOLTIP_OVERLAY)?.let {
            rootView.removeView(it)
        }

        // Full-size overlay stacked above the activity content, so it catches touches anywhere on
        // screen.
        rootView.addView(
            overlay, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Checked through isSortingTooltipUsed, so after this call showSortingButtonTooltip returns
     * early.
     */
    fun hideTooltipPermanently() {
        CommonPref.get().isScheduleSortingTooltipUsed = true
    }
}
