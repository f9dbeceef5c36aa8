/*
 * Builds the main screen, where an InfiniteViewPager holds the tab pages, a SmartTabLayout is
 * bound to it, and a header layout follows both. Header data uses an MVI loop: loadData pushes a
 * DataLoad intent into loadHeaderDataSubject, the view model processes intents() and render draws
 * the header when the state reports changed data. Scroll offsets for each page live in the
 * MainRecyclerViewManager singleton and are copied to and from the saved bundle together with the
 * active index. A tab notice, flagged in InitManager, is placed above one tab and hidden once that
 * tab is selected, and on first creation the pager and header fade in just before the vector icon
 * draws.
 */
package net.daum.android.webtoon.ui.main

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.InfiniteViewPager
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.OnPageScrollListener
import net.daum.android.webtoon.common.module.DeferredHandler
import net.daum.android.webtoon.customview.widget.AnchorTextView
import net.daum.android.webtoon.customview.widget.RatioImageView
import net.daum.android.webtoon.customview.widget.smarttab.SmartTabLayout
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.main.header.MainHeaderViewData
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderIntent
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderViewModel
import net.daum.android.webtoon.framework.viewmodel.main.header.MainHeaderViewState
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.main.adapter.MainViewPagerAdapter

// 메인 컨텐츠 - 탭, 뷰페이저, 헤더
class MainContentFragment : AbstractBaseFragment(), MviView<MainHeaderIntent, MainHeaderViewState> {
    companion object {
        const val TAG = "MainContentFragment"

        /**
         * Bundle key for the pager's adapter position, written in onSaveInstanceState and read
         * back in onActivityCreated.
         */
        private const val SAVED_STATE_ACTIVE_INDEX = "saved.state.active.index"
        /**
         * Bundle key for the list of scroll offsets for each page, written in onSaveInstanceState
         * and read in onViewStateRestored.
         */
        private const val SAVED_STATE_LIST_SCROLL_Y = "saved.state.list.scroll.y"
    }

    // Intent 관리
    private val loadHeaderDataSubject = PublishSubject.create<MainHeaderIntent>()

    // ViewModel
    private val viewModel: MainHeaderViewModel by viewModels { ViewModelFactory.getInstance() }

    // 바인딩 여부
    private var mIsBinded = false

    /**
     * A fresh start requests header data, while a recreation only copies the saved active index
     * into the singleton and emits no load intent here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            val runtimeInfo = MainRecyclerViewManager.getInstance()
            runtimeInfo.activeIndex = savedInstanceState.getInt(SAVED_STATE_ACTIVE_INDEX)
        } else {
            loadData()
        }

        // Runs in both branches; showTabNotice returns early once InitManager has flagged the
        // notice as shown, so it is displayed at most once per flag.
        showTabNotice()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_content_fragment, container, false)
    }

    /**
     * Saves one value per adapter page, using -1 for pages missing from lastScrollYMap; for
     * example, adapter.count 3 with a map of {0:120, 2:40} is saved as [120, -1, 40].
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val runtimeInfo = MainRecyclerViewManager.getInstance()
        val lastFirstVisibleYMap = runtimeInfo.lastScrollYMap
        val viewPager = requireView().findViewById<InfiniteViewPager>(R.id.id_home_view_pager)
        // Without an adapter neither key is written, so onActivityCreated then reads the
        // Bundle.getInt default of 0 as the active index.
        val adapter = viewPager.adapter ?: return

        val scrollYList = ArrayList<Int>()

        for (i in 0 until adapter.count) {
            scrollYList.add(lastFirstVisibleYMap.get(i, -1))
        }

        outState.putIntegerArrayList(SAVED_STATE_LIST_SCROLL_Y, scrollYList)
        outState.putInt(SAVED_STATE_ACTIVE_INDEX, viewPager.currentAdapterPosition)
    }

    /**
     * Copies every saved entry, including -1 placeholders, back into lastScrollYMap under its list
     * index.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState == null) return

        val runtimeInfo = MainRecyclerViewManager.getInstance()
        val lastFirstVisibleYMap = runtimeInfo.lastScrollYMap

        val scrollYList = savedInstanceState.getIntegerArrayList(SAVED_STATE_LIST_SCROLL_Y)

        if (scrollYList != null) {
            for (i in scrollYList.indices) {
                lastFirstVisibleYMap.put(i, scrollYList[i])
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val homeHeaderLayout = requireView().findViewById<HeaderFrameLayout>(R.id.id_home_header)
        // The adapter receives the header layout, and the header in turn receives the pager, the
        // tab strip and the lifecycle further down.
        val adapter = MainViewPagerAdapter(childFragmentManager, homeHeaderLayout)
        val viewPager = requireView().findViewById<InfiniteViewPager>(R.id.id_home_view_pager)
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : InfiniteViewPager.SimpleOnPageChangeListener() {
            // During a drag the current page gets the offset with true and the following page
            // (position + 1) gets it with false, each mapped through getAdapterPosition; the
            // is-check skips null fragments and fragments that do not implement the listener.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                var fragment: Fragment? = adapter.getFragment(viewPager.getAdapterPosition(position))

                if (fragment is OnPageScrollListener) {
                    fragment.changePositionOffset(positionOffset, positionOffsetPixels, true)
                }

                fragment = adapter.getFragment(viewPager.getAdapterPosition(position + 1))
                if (fragment is OnPageScrollListener) {
                    fragment.changePositionOffset(positionOffset, positionOffsetPixels, false)
                }
            }

            override fun onPageSelected(position: Int) {
                // Selecting the noticed tab while the notice is flagged saves its notice order to
                // preferences (0 when tabLabel is null) and hides the notice view.
                if (InitManager.getInstance().isShownTabNotice && position == InitManager.getInstance().tabNoticePosition) {
                    val tabLabel = InitManager.getInstance().tabLabel
                    val tabNoticeOrder = tabLabel?.tabNoticeOrder ?: 0

                    PreferHelper.setTabNoticeOrder(tabNoticeOrder)

                    val textView = requireView().findViewById<AnchorTextView>(R.id.id_text_tab_notice)
                    textView.visibility = View.GONE
                }
            }
        })
        viewPager.setCurrentItem(0, false)

        val viewPagerTab = requireView().findViewById<SmartTabLayout>(R.id.id_home_view_pager_tab)
        viewPagerTab.defaultPosition = 0
        if (DeviceInfo.isLandscape(viewPagerTab.context)) {
            viewPagerTab.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes of size zero are skipped and the listener stays registered;
                    // the first measured pass removes it, so this setup runs only once.
                    if (viewPagerTab.measuredWidth <= 0 || viewPagerTab.measuredHeight <= 0) {
                        return
                    }

                    viewPagerTab.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val minWidth = viewPagerTab.resources.getDipToPx(100f).toInt()

                    // minWidth is 100dp in pixels, for example 300px at 3x density, so a strip
                    // wider than 1500px switches to uneven tabs with a 300px text minimum;
                    // narrower strips stay evenly distributed.
                    if (viewPagerTab.measuredWidth > minWidth * 5) {
                        viewPagerTab.setDistributeEvenly(false)
                        viewPagerTab.setTabViewTextMinWidth(minWidth)
                    }

                    // In landscape the strip is bound to the pager only here, after the
                    // distribution mode has been chosen.
                    viewPagerTab.setViewPager(viewPager)
                }
            })
        } else if (DeviceInfo.isTablet(viewPagerTab.context)) {
            // Tablets that are not in landscape always use uneven tabs with a 100dp minimum and
            // bind at once, without waiting for layout.
            viewPagerTab.setDistributeEvenly(false)
            viewPagerTab.setTabViewTextMinWidth(viewPagerTab.resources.getDipToPx(100f).toInt())

            viewPagerTab.setViewPager(viewPager)
        } else {
            viewPagerTab.setViewPager(viewPager)
        }

        viewPagerTab.setOnTabClickListener {
            val runtimeInfo = MainRecyclerViewManager.getInstance()
            // Each tab click calls syncScrollY on the shared scroll-state singleton.
            runtimeInfo.syncScrollY()
        }

        homeHeaderLayout.setViewPager(viewPager)
        homeHeaderLayout.setPagerTab(viewPagerTab)
        homeHeaderLayout.setLifeCycle(lifecycle)

        // 벡터 아이콘이 그려지기 전에 컨텐츠 페이드 인 시작
        if (savedInstanceState == null) {
            // The fade-in runs only on first creation; after a recreation the views keep their
            // layout alpha.
            viewPager.alpha = 0f

            val leftTopDesignLayout = requireView().findViewById<ConstraintLayout>(R.id.id_home_left_top_container)
            leftTopDesignLayout.alpha = 0f
            val headerImageView = requireView().findViewById<ImageView>(R.id.id_home_header_image)
            headerImageView.alpha = 0f

            val vectorImageView = requireView().findViewById<RatioImageView>(R.id.id_vector_icon)
            vectorImageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener first means the animator starts only on the first
                    // pre-draw, and returning true lets that frame draw.
                    vectorImageView.viewTreeObserver.removeOnPreDrawListener(this)

                    // No duration is set, so the animator uses the ValueAnimator default.
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.addUpdateListener { valueAnimator ->
                        val alpha = valueAnimator.animatedValue as Float
                        viewPager.alpha = alpha

                        // The views found before the fade are used, so a frame after the view is
                        // destroyed does not look up the fragment's view.
                        leftTopDesignLayout.alpha = alpha
                        headerImageView.alpha = alpha
                    }

                    animator.start()

                    return true
                }
            })
        }
    }

    override fun bindClick() {
        // Tapping the notice moves the pager to the noticed tab, and the page listener above then
        // hides the notice and saves its order.
        requireView().findViewById<AnchorTextView>(R.id.id_text_tab_notice)?.setOnClickListener {
            val viewPager = requireView().findViewById<InfiniteViewPager>(R.id.id_home_view_pager)
            viewPager.setCurrentItem(InitManager.getInstance().tabNoticePosition)
        }
    }

    override fun bindViewModel() {
        // Both the state subscription and the bus subscription go into mDisposable, so they are
        // released with it.
        viewModel.states().subscribe(::render).addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    override fun bindEvent() {
        // Every MainHeaderEvent received from the bus reruns loadData, which may emit a new load
        // intent.
        RxBus.getInstance().receive(RxEvent.MainHeaderEvent::class.java, Consumer { loadData() }).addTo(mDisposable)
    }

    override fun intents(): Observable<MainHeaderIntent> {
        return loadHeaderDataSubject
    }

    /**
     * Only UI_DATA_CHANGED updates the screen; every other notification is ignored.
     */
    override fun render(state: MainHeaderViewState) {
        when (state.uiNotification) {
            MainHeaderViewState.UiNotification.UI_DATA_CHANGED -> showHeaderData(state.data)
            else -> {
            }
        }
    }

    /**
     * 헤더 데이터 설정
     *
     * @param headerViewDataList 헤더 데이터 리스트
     */
    private fun showHeaderData(headerViewDataList: List<MainHeaderViewData>?) {
        // A null list is ignored; mIsBinded becomes true with the first list and is never reset
        // here.
        if (headerViewDataList != null) {
            mIsBinded = true

            val homeHeaderLayout = requireView().findViewById<HeaderFrameLayout>(R.id.id_home_header)
            homeHeaderLayout?.setHeaderData(headerViewDataList)
        }
    }

    /**
     * 데이터 로드
     */
    private fun loadData() {
        (activity as? MainBackgroundFragment.Listener)?.apply {
            // Acts only when the activity implements MainBackgroundFragment.Listener: ready data
            // sends DataLoad(false), an error sends DataLoad(true), and any other state sends
            // nothing.
            when {
                this.isReadyHeaderData() -> {
                    loadHeaderDataSubject.onNext(MainHeaderIntent.DataLoad(false))
                }
                this.isErrorHeaderData() -> {
                    loadHeaderDataSubject.onNext(MainHeaderIntent.DataLoad(true))
                }
                else -> {
                }
            }
        }
    }

    /**
     * 탭 노티스 표시
     */
    private fun showTabNotice() {
        // Returns when the notice is already flagged or when the position is negative; otherwise
        // the flag is set before anything is shown, so later calls exit here.
        if (InitManager.getInstance().isShownTabNotice) {
            return
        }

        val noticePosition = InitManager.getInstance().tabNoticePosition

        if (noticePosition < 0) {
            return
        }

        InitManager.getInstance().isShownTabNotice = true

        val textView = requireView().findViewById<AnchorTextView>(R.id.id_text_tab_notice)
        textView.visibility = View.VISIBLE

        val tabLabel = InitManager.getInstance().tabLabel
        val noticeString = tabLabel?.tabNoticeString
        textView.text = noticeString

        // Positions 0 to 4 each get their own color, and any other position keeps the text color
        // from the layout.
        when (noticePosition) {
            0 -> {
                textView.setTextColor(textView.resources.getColorFromId(R.color.gold))
            }

            1 -> {
                textView.setTextColor(textView.resources.getColorFromId(R.color.red))
            }

            2 -> {
                textView.setTextColor(textView.resources.getColorFromId(R.color.gidamoo))
            }

            3 -> {
                textView.setTextColor(textView.resources.getColorFromId(R.color.blue))
            }

            4 -> {
                textView.setTextColor(textView.resources.getColorFromId(R.color.emerald))
            }
        }

        // The notice stays invisible until the tab strip reports a layout that gives the position
        // of its tab.
        textView.alpha = 0f
        val tabLayout = requireView().findViewById<SmartTabLayout>(R.id.id_home_view_pager_tab)
        // This listener is never removed, so the placement and animation run again on every layout
        // of the tab strip.
        tabLayout.setOnLayoutListener(object : SmartTabLayout.OnLayoutListener {
            override fun onLayout(group: ViewGroup) {
                val childView = group.getChildAt(noticePosition)
                if (childView != null) {
                    val windowLocation = IntArray(2)
                    childView.getLocationInWindow(windowLocation)
                    // centerX is the midpoint of the tab's window edges; a tab with left 200 and
                    // width 160 gives (200 + 360) / 2 = 280.
                    val centerX = (windowLocation[0] + (windowLocation[0] + childView.measuredWidth)) / 2f

                    requireView().findViewById<AnchorTextView>(R.id.id_text_tab_notice)?.apply {
                        this.getLocationInWindow(windowLocation)
                        // The notice is shifted so that its center sits on centerX; with the
                        // notice at window x 100 and width 80, translationX = 280 − 100 − 40 =
                        // 140.
                        this.translationX = (centerX - windowLocation[0]) - (this.measuredWidth / 2f)
                        // The notice starts one own height lower, then fades in and rises to 0
                        // with an overshoot over 300ms.
                        this.translationY = this.height.toFloat()

                        val runnable = Runnable { animate().alpha(1f).translationY(0f).setInterpolator(OvershootInterpolator()).setDuration(300).start() }
                        // The animation is handed to DeferredHandler.postIdle instead of starting
                        // inside the layout callback.
                        DeferredHandler().postIdle(runnable)
                    }
                }
            }
        })
    }
}
