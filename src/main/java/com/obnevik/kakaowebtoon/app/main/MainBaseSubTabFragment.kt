/*
 * Base for a main-screen tab that hosts sub tabs in a pager. Sub-tab infos arrive through the
 * arguments bundle, subclasses build the pager and its adapter, and the chosen index is kept in
 * selectedPosition. On view creation the start position comes from saved state, then a one-shot
 * sub tab type read from the host content fragment, then the default, and onResume applies it
 * again. Pager callbacks feed pageSelected and pageScrollStateChanged, which track swipes so that
 * a swipe selection sends a user event log. The placeholder shows only on the first load, a flag
 * kept across saved state.
 */
package com.obnevik.kakaowebtoon.app.main

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerViewHelper
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.util.findFirstRecyclerViewOrNull

abstract class MainBaseSubTabFragment<BINDING : ViewBinding>: BaseViewFragment<BINDING>(),
    MainSubTabInterface, MainTapLoadingInterface {

    protected val TAG: String = this::class.java.simpleName

    companion object {
        const val DEBUG = false

        private const val ARGS_SUB_TAB_INFO = "args.sub.tab.info"
        private const val SAVED_STATE_SUB_POSITION = "saved.state.sub.position"
        private const val SAVED_STATE_FIRST_LOAD = "saved.state.fragment.first.load"
    }

    /**
     * Set when the pager starts dragging and cleared when it returns to idle, so pageSelected can
     * tell a swipe from a programmatic change.
     */
    private var isSwipe = false

    open val placeHolder: View? = null
    /**
     * Read once in onCreate from the host fragment, then used up by oneShotSubTabType.
     */
    private var defaultSubTabType: MainSubTabType? = null


    protected fun isSwipe() = isSwipe

    protected fun setSwipe(swipe: Boolean) {
        isSwipe = swipe
    }

    private var pagerScrollState = ViewPager2.SCROLL_STATE_IDLE
    protected var subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>? = null

    /**
     * -1 means nothing is selected yet, so getCurrentPosition falls back to defaultSubPosition.
     */
    protected var selectedPosition  = -1
    private var subTabViewPagerAdapter: MainSubContentPagerAdapter? = null
    private var isFirstLoad = true
    protected val defaultSubTabIndex = 0
    open val defaultSubPosition: Int
        get() = defaultSubTabIndex

    /**
     * Returns the pending sub tab type and clears it, so any later read gives null. Only the first
     * view creation without saved state can use it.
     */
    private val oneShotSubTabType: MainSubTabType?
        get() {
            return if (defaultSubTabType != null) {
                defaultSubTabType.also {
                    defaultSubTabType = null
                }
            } else {
                null
            }
        }

    abstract fun initViewPager()

    /**
     * Keeps the adapter so getCurrentFragment and getSubTabMenuChild can look up existing pages.
     * It is dropped again in onDestroyView.
     */
    protected fun createSubTabViewPagerAdapter(): MainSubContentPagerAdapter {
        return MainSubContentPagerAdapter(childFragmentManager, subTabInfos, ::getSubTabFragment).also {
            subTabViewPagerAdapter = it
        }
    }

    abstract fun getSubTabFragment(subPos:Int):Fragment?
    abstract fun initView()

    /**
     * onCreate reads the list back from the arguments under the same key. A null list leaves the
     * key absent, so subTabInfos stays null.
     */
    protected open fun createArgs(
        subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?
    ): Bundle {
        return Bundle().apply {
            subTabInfos?.let {
                putParcelableArrayList(ARGS_SUB_TAB_INFO, ArrayList(it))
            }
        }
    }

    override fun enableRefreshLayout() {
        super.enableRefreshLayout()
    }
    override fun isRefreshing(): Boolean {
        return super.isRefreshing()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args->
            subTabInfos = BundleCompat.getParcelableArrayList(args, ARGS_SUB_TAB_INFO, ConfigViewData.MainContentViewData.MainContentSubTabInfo::class.java)
        }
        // Only a MainContentFragment registered under that tag in the activity's manager supplies
        // a sub tab type; otherwise it stays null.
        defaultSubTabType = (
                activity?.supportFragmentManager?.findFragmentByTag(
                    "MainContentFragment")
                        as? MainContentFragment
                )?.getSubTabType()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isFirstLoad = savedInstanceState?.getBoolean(SAVED_STATE_FIRST_LOAD, true) ?: true
        // Order of choice: the saved position, then the one-shot sub tab type mapped to an index,
        // then getCurrentPosition. An unmatched type maps to 0, so it opens the first tab.
        val savedState = savedInstanceState?.getInt(SAVED_STATE_SUB_POSITION, getCurrentPosition())
            ?: oneShotSubTabType?.let { getSubTabIndex(it) }
            ?: getCurrentPosition()
        initViewPager()
        initView()
        // The pager is built before changeFragment moves it. changeFragment runs before
        // selectedPosition is assigned because it skips a position equal to selectedPosition.
        if (savedState > -1) {
            changeFragment(savedState)
            selectedPosition = savedState
        }
    }

    override fun onResume() {
        super.onResume()
        // If the position already equals selectedPosition, changeFragment returns without touching
        // the pager.
        val currentPosition = getCurrentPosition()
        changeFragment(currentPosition)
        selectedPosition = currentPosition
    }

    override fun onDestroyView() {
        // Subclass cleanup runs while the adapter reference is still set.
        destroyView()
        subTabViewPagerAdapter = null

        super.onDestroyView()
    }

    abstract fun destroyView()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_STATE_SUB_POSITION, getCurrentPosition())
        outState.putBoolean(SAVED_STATE_FIRST_LOAD, isFirstLoad)
    }

    /**
     * 하위탭 영역의 영향을 받는 해당 하위탭(해당 position)에 대해 영향을 받아야하는지 확인합니다.
     */
    fun isUseSubTabMenu(subPos: Int): Boolean {
        // False when no page exists yet at that position or when the page is not a
        // SubTabMenuChildListener.
        return getSubTabMenuChild(subPos)?.isUseSubTabMenu() ?: false
    }

    override fun getCurrentPosition(): Int {
        return if (selectedPosition < 0) {
            // not selected yet.
            defaultSubPosition
        } else {
            selectedPosition
        }
    }

    override fun changeFragment(position: Int) {
        // selectedPosition is not changed here; callers and pageSelected set it.
        if(selectedPosition == position) return
        setViewPagerCurrentItem(position)
    }

    override fun getCurrentFragment(): Fragment? {
        // Returns only a page that has already been created. It is null before the adapter exists
        // and after onDestroyView.
        return subTabViewPagerAdapter?.getFragmentIfExist(getCurrentPosition())
    }

    abstract fun setViewPagerCurrentItem(position: Int)

    override fun changeFragment(subTabType: MainSubTabType?) {
        changeFragment(getSubTabIndex(subTabType))
    }



    /**
     * pageScrollStateChanged 이벤트를 관찰하여 상태 업데이트
     */
    protected fun pageSelected(position: Int) {
        // Repeated callbacks for the same page are ignored, so logging and onSelectedSubTab run
        // once per change.
        if (selectedPosition == position) {
            return
        }
        if (isSwipe) {
            // Runs before selectedPosition is updated, so the log still sees the page the swipe
            // started from.
            sendSubTabSwipeUserEventLog(position)
        }
        this@MainBaseSubTabFragment.selectedPosition = position
        onSelectedSubTab(position)
    }

    protected fun pageScrollStateChanged(state: Int) {
        pagerScrollState = state
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                if (isSwipe) {
                    isSwipe = false
                }
            }
            ViewPager2.SCROLL_STATE_SETTLING -> {
            }
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                // 스와이프임
                isSwipe = true
                // A drag start marks the change as a swipe and posts an event asking the content
                // menu to expand.
                EventBus.post(KWEvent.MainContentMenuExpandMenu())
            }
        }
    }

    fun getSubTabInfo(position: Int): ConfigViewData.MainContentViewData.MainContentSubTabInfo? {
        val list =subTabInfos
        // Example: with 3 infos, a position of 3 or -1 gives null.
        return if (!list.isNullOrEmpty() && (position >= 0) && (list.size > position)) {
            list[position]
        } else {
            null
        }
    }

    open fun onSelectedSubTab(position:Int) {
    }

    private fun getSubTabIndex(subTabType: MainSubTabType?): Int {
        // A null type, a null list and no match all give 0, the first tab.
        if (null == subTabType) {
            return 0
        }
        val list = subTabInfos ?: return 0
        list.forEachIndexed { index, mainContentSubTabInfo ->
            if (mainContentSubTabInfo.subTabType == subTabType) {
                return index
            }
        }
        return 0
    }

    /**
     * 현재 하위탭의 첫 RecyclerView를 맨 위로 스크롤합니다.
     */
    override fun onScrollToTop() {
        // Acts only when the current page exists and its view holds a RecyclerView.
        getCurrentFragment()?.let { subFragment ->
            val rv = subFragment.view.findFirstRecyclerViewOrNull()
            if (rv != null) {
                with(RecyclerViewHelper) { rv.jumpThenSmoothScroll() }
            }
        }
    }


    /**
     * 하위 탭 영역의 서브탭 보여주기여부 처리를 담당할 대상 반환.
     */
    protected fun getSubTabMenuChild(position: Int): SubTabMenuChildListener? {
        return subTabViewPagerAdapter?.getFragmentIfExist(position) as? SubTabMenuChildListener
    }

    private fun getSubTabFragmentForUserEvent(position: Int) : Fragment? {
        return subTabViewPagerAdapter?.getFragmentIfExist(position)
    }

    protected open fun getSubTabPlacement(position: Int): String? {
        val list = this.subTabInfos
        // Out of range this returns null, which makes both log senders skip.
        return if (list != null && position > -1 && position < list.size) {
            list[position].placement
        } else {
            null
        }
    }

    protected fun sendSubTabClickUserEventLog(subPos: Int) {
        // This fragment implements MainSubTabInterface, so getUserEventPage resolves the page info
        // through its current child fragment.
        val pageInfo =  this.getUserEventPage()
        if(pageInfo != null) {
            val placement =getSubTabPlacement(subPos)
            if( placement != null) {
                UserEventLog.event(pageInfo.section,pageInfo.page,
                    "sub_tab"
                    ,UserEventMeta(
                        placement = placement
                        ,name = "sub_tab")
                )
            }
        }
    }

    private fun sendSubTabSwipeUserEventLog(subPos: Int) {
        // Page info comes from the page selected before the swipe, and the placement comes from
        // the new position.
        val pageInfo = this.getSubTabFragmentForUserEvent(selectedPosition).getUserEventPage()
        if(pageInfo != null) {
            val placement =getSubTabPlacement(subPos)
            if( placement != null) {
                UserEventLog.event(pageInfo.section,pageInfo.page,
                    "sub_tab"
                    ,UserEventMeta(placement = placement
                        ,name = "sub_tab")
                    ,customUserAction = "swipe"
                )
            }
        }
    }

    override fun showPlaceHolder() {
        // The placeholder is made visible only once. Later calls do nothing unless the flag is
        // restored as true from saved state.
        if (isFirstLoad) {
            placeHolder?.visibility = View.VISIBLE
            isFirstLoad = false
        }
    }

    override fun hidePlaceHolder() {
        placeHolder?.visibility = View.GONE
    }
}
