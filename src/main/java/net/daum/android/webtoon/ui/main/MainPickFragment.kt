/*
 * Shows one page of a swipeable main screen: a "pick" list in a RecyclerView, plus a left menu
 * that switches between a league list and a collection list. It follows an MVI loop. Menu clicks,
 * pull-to-refresh, paging and lifecycle events push intents into loadDataSubject, and intents()
 * merges them with initSubject for the view model. render() then turns each state notification
 * into adapter and refresh-layout updates. MainRecyclerViewManager supplies the RecyclerView for
 * this page's mPosition and holds the scroll and header state the pages share. A custom
 * LinearLayoutManager and onSyncListener keep the header height, offsetTop, activeIndex and the
 * left menu's translation in step across pages. onViewCreated builds the views, onActivityCreated
 * wires the menu children, and onDestroyView detaches the list and unregisters from the manager.
 */
package net.daum.android.webtoon.ui.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.widget.WebtoonRefreshLayout

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import net.daum.android.webtoon.BuildConfig
import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.OnHeaderControlListener
import net.daum.android.webtoon.common.listener.OnPageScrollListener
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.main.pick.MainPickIntent
import net.daum.android.webtoon.framework.viewmodel.main.pick.MainPickViewModel
import net.daum.android.webtoon.framework.viewmodel.main.pick.MainPickViewState
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.main.adapter.MainPickAdapter
import net.daum.android.webtoon.ui.webtooncollection.WebtoonCollectionActivity

class MainPickFragment : AbstractBaseFragment(), MviView<MainPickIntent, MainPickViewState>, OnPageScrollListener {
    /**
     * Gates the verbose Log calls in changePositionOffset and the global-layout listener.
     */
    private var DEBUG = false

    internal var mLeftMenu: ViewGroup? = null
    /**
     * Index of the selected left-menu child. It equals the view tag set in onActivityCreated and
     * is the only value written to the saved-state bundle.
     */
    internal var mLeftMenuSelectedIndex: Int = 0
    internal var mRefreshView: WebtoonRefreshLayout? = null
    /**
     * True only while resetScrollY runs. During that time an upward scroll leaves pull-to-refresh
     * disabled.
     */
    internal var mIsResetScroll: Boolean = false
    /**
     * Set when a menu click starts a load, so further menu clicks are ignored. It is cleared by
     * onViewCreated, a load failure, showPickData and addPickData.
     */
    internal var mIsClickLock: Boolean = false
    internal var mListView: RecyclerView? = null
    internal var mAdapter: MainPickAdapter? = null
    /**
     * Page index taken from the "position" argument. It keys this page's RecyclerView and scroll
     * state in MainRecyclerViewManager and is compared with activeIndex to decide whether this
     * page drives the shared header.
     */
    internal var mPosition: Int = 0
    /**
     * When true, showLoadingDialog leaves the current list in place, and the downward-scroll sync
     * asks the manager to scroll to this page's position. addPickData clears it.
     */
    private var mIsRestore: Boolean = false
    /**
     * Set by showPickData when data arrives before the menu views exist. A restored
     * onActivityCreated then reissues the load and clears it.
     */
    internal var mPendingList: Boolean = false
    /**
     * Menu children in child order, so a child's tag i is also its index in this list.
     */
    private var mLeftMenuViewList: ArrayList<View>? = null
    private var headerControlListener: OnHeaderControlListener? = null

    /**
     * Bundle key for mLeftMenuSelectedIndex. It is written in onSaveInstanceState and read in both
     * onActivityCreated and onViewStateRestored.
     */
    private val SAVE_STATE_LEFT_MENU_SELECTED_INDEX = "save.state.left.menu.selected.index"
    private val SAVE_STATE_PICK_TYPE = "save.state.pick.type"
    private val SAVE_STATE_ADAPTER_DATA = "save.state.adapter.data"
    private val SAVE_STATE_PAGE = "save.state.page"
    private val SAVE_STATE_PAGE_EXCEED = "save.state.page.exceed"
    private val SAVE_EXCEED_PAGE = 3

    /**
     * Child positions in the left menu: 1 selects the league list and 0 the collection list.
     */
    internal val LEFT_MENU_INDEX_LEAGUE = 1
    private var LEFT_MENU_INDEX_COLLECTION = 0

    /**
     * Carries every data request from this fragment. As a PublishSubject it does not replay, so
     * only events pushed after processIntents subscribes reach the view model.
     */
    internal val loadDataSubject = PublishSubject.create<MainPickIntent>()
    private val initSubject = PublishSubject.create<MainPickIntent.UiInit>()

    /**
     * View model scoped to this fragment and created lazily on first access, which happens in
     * bindViewModel.
     */
    private val viewModelDelegate: Lazy<MainPickViewModel> = viewModels()
    private val viewModel: MainPickViewModel
        get() = viewModelDelegate.value

    /**
     * Ignores clicks while a load is locked or on the already-selected entry. Otherwise it moves
     * the selected state, locks clicks and pull-to-refresh, and requests the chosen list as a
     * pull-to-refresh load.
     */
    private val leftMenuOnClickListener = object: View.OnClickListener {
        override fun onClick(view: View?) {
            if (mIsClickLock) {
                return
            }

            // The tag is the Int index assigned in onActivityCreated.
            val clickIndex = view?.tag as Int
            if (clickIndex == mLeftMenuSelectedIndex) {
                return
            }

            // Stays locked until render reports UI_DATA_CHANGED or UI_DATA_LOAD_FAILURE.
            mIsClickLock = true
            mRefreshView?.isEnabled = false

            val currentView = mLeftMenuViewList?.get(mLeftMenuSelectedIndex)
            val nextView = mLeftMenuViewList?.get(clickIndex)
            currentView?.isSelected = false
            nextView?.isSelected = true

            mLeftMenuSelectedIndex = clickIndex

            if (clickIndex == LEFT_MENU_INDEX_LEAGUE) {
                loadDataSubject.onNext(MainPickIntent.DataLoad(isPullToRefresh = true))
            } else if (clickIndex == LEFT_MENU_INDEX_COLLECTION) {
                loadDataSubject.onNext(MainPickIntent.DataLoadCollection(isPullToRefresh = true))
            }
        }
    }

    /**
     * Receives calibration calls from MainRecyclerViewManager. It is registered in onViewCreated
     * and removed in onDestroyView so a destroyed view is not touched.
     */
    private val onSyncListener = object: OnSyncListener {
        override fun onCalibrateOffsetTop(offsetTop: Int) {
            mAdapter?.setHeaderHeight(offsetTop)
            // Puts the menu just below the header, less the last scroll. With offsetTop 300 and a
            // last scroll of 120, translationY becomes 180.
            mLeftMenu?.translationY = (offsetTop - MainRecyclerViewManager.getInstance().getLastScrollY(mPosition)).toFloat()
        }

        override fun onCalibrateScrollY(scrollY: Int) {
            // Only the page currently driving the shared scroll moves its menu.
            if (MainRecyclerViewManager.getInstance().activeIndex != mPosition) {
                return
            }

            // With offsetTop 300 and scrollY 100, the menu moves to 200. Past 300 it is clamped
            // to 0.
            if (MainRecyclerViewManager.getInstance().offsetTop - scrollY > 0) {
                mLeftMenu?.translationY = MainRecyclerViewManager.getInstance().offsetTop - scrollY.toFloat()
            } else {
                mLeftMenu?.translationY = 0f
            }
        }

        // When this page becomes current with an empty adapter, it shows the refresh spinner and
        // requests the league list.
        override fun onRecyclerViewChanged(index: Int) {
            if (mPosition == index) {
                mAdapter?.let {
                    if (it.itemCount == 0) {
                        mRefreshView?.isRefreshing = true
                        loadDataSubject.onNext(MainPickIntent.DataLoad())
                    }
                }
            }
        }

        // Only the active page forwards the loading state to the header. When loading ends it also
        // stops the adapter's loading indicator.
        override fun onCalibrateLoadingProgress(show: Boolean, finish: Boolean) {
            if (mPosition == MainRecyclerViewManager.getInstance().activeIndex) {
                if (show) {
                    headerControlListener?.onLoadingStart()
                } else {
                    headerControlListener?.onLoadingEnd()
                    mAdapter?.showStopLoadingState()
                }
            }
        }

        override fun onCalibrateLoadingStart() {}

        // Snaps the menu back to the top once loading ends, if it is still offset.
        override fun onCalibrateLoadingEnd() {
            if (mListView != null && mLeftMenu != null && mLeftMenu?.translationY?.toInt() != 0) { // 초기화 UI
                mLeftMenu?.translationY = 0f
            }
        }
    }

    /**
     * Animates the left menu as the pager swipes. It slides the menu with the page, shrinks it
     * once the swipe covers less than the menu's width, and fades it over the first half of that
     * width.
     */
    override fun changePositionOffset(positionOffset: Float, positionOffsetPixels: Int, isLeftPage: Boolean) {
        if (DEBUG) Log.d(TAG, "changePositionOffset - positionOffset : $positionOffset, positionOffsetPixels : $positionOffsetPixels, isLeftPage : $isLeftPage")

        if (mLeftMenu != null) {
            val menuWidth = mLeftMenu!!.measuredWidth
            var translationX: Float
            var scale = 1.toFloat()
            var alpha = 0f

            // Left page, menuWidth 200, 50 px and offset 0.1: translationX 50, scale 0.9, alpha 1
            // - 50/100 = 0.5. From 100 px onward alpha stays 0.
            if (isLeftPage) {
                // LEFT
                translationX = positionOffsetPixels.toFloat()
                if (positionOffsetPixels < menuWidth) {
                    scale = 1 - positionOffset
                }
                val halfWidth = menuWidth.toFloat() / 2f
                if (translationX < halfWidth) {
                    alpha = 1f - translationX / halfWidth
                }
            } else {
                // RIGHT
                val pageView = view ?: return
                // Right page, width 1000 and offset 0.95: distance 50, translationX -50, scale
                // 0.95, and with menuWidth 200 alpha is 0.5.
                val distance = pageView.measuredWidth * (1 - positionOffset)
                translationX = -distance
                if (distance < menuWidth) {
                    scale = positionOffset
                }
                val halfWidth = menuWidth.toFloat() / 2f
                if (distance < halfWidth) {
                    alpha = 1f - distance / halfWidth
                }
            }

            mLeftMenu!!.let {
                it.translationX = translationX
                it.scaleX = scale
                it.scaleY = scale
                it.alpha = alpha
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val leftMenu = this.view!!.findViewById<LinearLayout>(R.id.id_left_menu)

        // On tablets or in landscape, this waits for the first layout with a nonzero menu height
        // and then offsets the menu by offsetTop minus the header's full height. The listener
        // removes itself after one pass, or at once if the height is 0 or the fragment is
        // destroyed.
        if (DeviceInfo.isTablet(leftMenu.context) || DeviceInfo.isLandscape(leftMenu.context)) {
            leftMenu.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (leftMenu.height == 0 || lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        leftMenu.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        return
                    }

                    if (DEBUG) Log.i(TAG, "onGlobalLayout() -> Layout.height: " + leftMenu.height)

                    // Header height plus the scaled refresh distance. For example, header 200,
                    // distance 100 and ratio 0.5 give 250, so an offsetTop of 300 places the menu
                    // at 50.
                    val topOffset = (MainHolder.HEADER_HEIGHT + (MainRecyclerViewManager.getInstance().refreshDistance * MainHolder.REFRESH_DISTANCE_RATIO)).toInt()
                    leftMenu.translationY = (MainRecyclerViewManager.getInstance().offsetTop - topOffset).toFloat()

                    leftMenu.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        mLeftMenu = leftMenu

        mRefreshView = this.view!!.findViewById<WebtoonRefreshLayout>(R.id.id_refresh)

        // The manager may return a RecyclerView that already carries a MainPickAdapter. In that
        // case the setup block is skipped and only the owner and references are refreshed.
        val listView: RecyclerView = MainRecyclerViewManager.getInstance().createRecyclerViewIfNeed(context, mPosition)
        mIsClickLock = false
        var pickAdapter = listView.adapter as? MainPickAdapter
        if (pickAdapter == null) {
            pickAdapter = MainPickAdapter()
            pickAdapter.ownerFragment = this
            pickAdapter.setHasStableIds(true)
            listView.recycledViewPool.setMaxRecycledViews(-4000, 1)
            listView.layoutManager = object : LinearLayoutManager(context) {
                // After each layout, forces the first item to the header height plus the scaled
                // refresh distance, so the list starts below the shared header. Layout failures
                // are logged and swallowed.
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    try {
                        super.onLayoutChildren(recycler, state)
                        findViewByPosition(FIRST_INDEX)?.let {
                            it.layoutParams.height = (MainHolder.HEADER_HEIGHT + (MainRecyclerViewManager.getInstance().refreshDistance * MainHolder.REFRESH_DISTANCE_RATIO)).toInt()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "RecyclerView does not support scrolling to an element that is not laid out.")
                    }
                }

                // Claims the shared header for this page when it is scrolled while another page is
                // active. It adopts the header height, pushes offsetTop to all pages and sets
                // activeIndex. While active it toggles pull-to-refresh, triggers paging and moves
                // the menu before delegating the scroll.
                override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
                    if (MainRecyclerViewManager.getInstance().activeIndex != mPosition) {
                        // Stays -1 if no header item is laid out. A header of height 1 or less
                        // resets this page's scroll instead.
                        var offsetTop = -1
                        findViewByPosition(FIRST_INDEX)?.let {
                            if (it.height - 1 <= 0) {
                                MainRecyclerViewManager.getInstance().resetScrollY(mPosition)
                                if (BuildConfig.DEBUG) {
                                    Log.i(TAG, "resetScrollY(): " + mPosition)
                                }
                            } else {
                                offsetTop = it.height
                            }
                        }

                        if (dy > 0) {
                            // up
                            if (listView.childCount > 1) {
                                // Scrolling up takes over only once the second item has reached
                                // the top and the header still has a positive layout height.
                                if (listView.getChildAt(1).top <= 0) {
                                    if (run { if (listView.getChildAt(0) != null) listView.getChildAt(0)!!.layoutParams.height > 0 else false }) {
                                        mAdapter?.setHeaderHeight(listView.getChildAt(0)?.height ?: 0)
                                        MainRecyclerViewManager.getInstance().setHeaderAll(offsetTop)
                                        MainRecyclerViewManager.getInstance().offsetTop = offsetTop
                                        MainRecyclerViewManager.getInstance().activeIndex = mPosition
                                    }
                                }
                            }
                        } else {
                            // down
                            if (MainRecyclerViewManager.getInstance().offsetTop != offsetTop
                                    || (listView.getChildAt(0) != null && listView.getChildAt(0)?.layoutParams != null && (listView.getChildAt(0)?.layoutParams?.height ?: 0) <= 0)) {
                                if (listView.getChildAt(0) != null) {
                                    mAdapter?.setHeaderHeight(listView.getChildAt(0)?.height ?: 0)
                                    MainRecyclerViewManager.getInstance().setHeaderAll(offsetTop)
                                    MainRecyclerViewManager.getInstance().offsetTop = offsetTop
                                    MainRecyclerViewManager.getInstance().activeIndex = mPosition

                                    if (mIsRestore) {
                                        MainRecyclerViewManager.getInstance().scrollToPosition(mPosition)
                                    }
                                }
                            }
                        }
                    }

                    if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                        // Pull-to-refresh is off while scrolling down and on while scrolling up,
                        // unless a scroll reset is in progress.
                        if (dy < 0) {
                            // down
                            mRefreshView?.isEnabled = false
                        } else {
                            // up
                            if (mIsResetScroll) {
                                mRefreshView?.isEnabled = false
                            } else {
                                mRefreshView?.isEnabled = true
                            }
                            if (mAdapter?.isAvailableLastLoading() == true) {
                                // Requests the next page once the last item is fully visible.
                                if (findLastCompletelyVisibleItemPosition() + 1 == mAdapter?.itemCount) {
                                    mAdapter?.findCollectionInfo()?.let {
                                        // Paging stops when lastPage equals currentPage - 1. With
                                        // currentPage 4 it requests page 4 if lastPage is 5, but
                                        // not if lastPage is 3.
                                        if(it.page.lastPage != it.page.currentPage - 1) {
                                            loadDataSubject.onNext(MainPickIntent.DataLoadMore(false, it.page.currentPage))
                                            mAdapter?.startLoadingView()
                                        }
                                    }
                                }
                            }
                        }
                        // Same clamp as onCalibrateScrollY, using the live scroll value. An
                        // offsetTop of 300 with a scroll of 350 gives 0.
                        if (MainRecyclerViewManager.getInstance().offsetTop - MainRecyclerViewManager.getInstance().getScrollY(mPosition) > 0) {
                            mLeftMenu?.translationY = MainRecyclerViewManager.getInstance().offsetTop - MainRecyclerViewManager.getInstance().getScrollY(mPosition).toFloat()
                        } else {
                            mLeftMenu?.translationY = 0f
                        }
                    }

                    // If the base scroll throws, 0 is returned, so no scroll distance is consumed.
                    return try {
                        super.scrollVerticallyBy(dy, recycler, state)
                    } catch (e: Exception) {
                        if (BuildConfig.DEBUG) {
                            Log.e(TAG, "e:" + e.message)
                        }
                        0
                    }
                }
            }
            listView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
            listView.setHasFixedSize(true)
            listView.adapter = pickAdapter
        }

        // Runs for both new and reused adapters, so a reused adapter points at this fragment
        // instance.
        pickAdapter.setOwnerFragment(this)
        mAdapter = pickAdapter
        mListView = listView

        // Paired with removeOnSyncListener in onDestroyView.
        MainRecyclerViewManager.getInstance().addOnSyncListener(onSyncListener)

        val refreshLayout = this.view!!.findViewById<WebtoonRefreshLayout>(R.id.id_refresh)

        // The list view is added here on every view creation and removed in onDestroyView. A view
        // that already has a parent cannot be added again.
        refreshLayout.addView(mListView)
        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = true
        // The trigger distance and spinner position come from the manager so they line up with the
        // shared header.
        refreshLayout.setDistanceToTriggerSync(MainRecyclerViewManager.getInstance().refreshDistance)
        refreshLayout.setProgressViewOffset(MainRecyclerViewManager.getInstance().offsetTop, MainRecyclerViewManager.getInstance().offsetTop)
        refreshLayout.setOnRefreshListener(object : WebtoonRefreshLayout.OnRefreshListener {
            // Reloads whichever list the menu has selected. Only the active page tells the header
            // that loading has started.
            override fun onRefresh() {
                if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                    headerControlListener?.onLoadingStart()
                }

                if (mLeftMenuSelectedIndex == LEFT_MENU_INDEX_COLLECTION) {
                    loadDataSubject.onNext(MainPickIntent.DataLoadCollection(true))
                } else {
                    loadDataSubject.onNext(MainPickIntent.DataLoad(isPullToRefresh = true))
                }
            }

            // Forwards pull distance to the header only from the active page.
            override fun onRefreshScroll(scrollY: Int, offset: Float) {
                if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                    headerControlListener?.onPullDown(mPosition, scrollY, offset)
                }
            }
        })
        mRefreshView = refreshLayout
    }

    /**
     * The header listener arrives with page selection and is cleared in onDestroyView.
     */
    override fun onPageSelected(position: Int, onHeaderControllListener: OnHeaderControlListener) {
        headerControlListener = onHeaderControllListener
    }

    override fun visibleToUser() {
        sendTiaraData()
    }

    /**
     * Logs a page view tagged with the league category by default, or the collection category when
     * index 0 is selected.
     */
    private fun sendTiaraData() {
        var category = "리그"
        if (mLeftMenuSelectedIndex != LEFT_MENU_INDEX_LEAGUE) {
            if (mLeftMenuSelectedIndex == LEFT_MENU_INDEX_COLLECTION) {
                category = "컬렉션"
            }
        }
        UserEventLog.sendContentView("Main", "PICK")
        UserEventLog.sendPageView("메인_pick", PageMeta(etc = category))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a "position" argument, mPosition stays 0.
        arguments?.let {
            mPosition = it.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_pick_fragment, container, false)
    }

    /**
     * Restores the menu index, tags each menu child with its index and attaches the click
     * listener. It then starts the first load: the collection list on a fresh start with an empty
     * adapter, or a non-refresh reload of the selected list when a restored view had data held
     * back.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            mLeftMenuSelectedIndex = savedInstanceState.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
        }

        if (mLeftMenu != null) {
            mLeftMenuViewList = ArrayList()
            val count = mLeftMenu!!.childCount

            for (i in 0 until count) {
                val view = mLeftMenu!!.getChildAt(i)
                view.tag = i
                view.setOnClickListener(leftMenuOnClickListener)
                mLeftMenuViewList?.add(view)

                if (i == mLeftMenuSelectedIndex) {
                    view.isSelected = true
                }
            }
        }

        // A reused adapter that already has items triggers no request on a fresh start.
        if (savedInstanceState == null) {
            if (mAdapter != null && mAdapter!!.itemCount == 0) {
                loadDataSubject.onNext(MainPickIntent.DataLoadCollection(true))
            }
        } else if (mPendingList) {
            mPendingList = false
            if (mLeftMenuSelectedIndex == LEFT_MENU_INDEX_LEAGUE) {
                loadDataSubject.onNext(MainPickIntent.DataLoad(isPullToRefresh = false))
            } else {
                loadDataSubject.onNext(MainPickIntent.DataLoadCollection(false))
            }
        }
    }

    /**
     * Drops references to views and the header listener, and detaches the list from the refresh
     * layout so it can be added to a new layout later.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        mLeftMenu = null
        mLeftMenuViewList = null
        headerControlListener = null

        if (mRefreshView != null) {
            mRefreshView?.removeView(mListView)
        }
        mRefreshView = null

        MainRecyclerViewManager.getInstance().removeOnSyncListener(onSyncListener)
    }

    /**
     * After a restore, reloads the saved list without pull-to-refresh. If the manager already has
     * a header offset, it resizes the adapter header and repositions the menu from the last
     * scroll.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            mLeftMenuSelectedIndex = savedInstanceState.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
            if (mLeftMenuSelectedIndex == LEFT_MENU_INDEX_LEAGUE) {
                loadDataSubject.onNext(MainPickIntent.DataLoad(isPullToRefresh = false))
            } else {
                loadDataSubject.onNext(MainPickIntent.DataLoadCollection(false))
            }
        }

        if (MainRecyclerViewManager.getInstance().offsetTop > 0) {
            mAdapter?.setHeaderHeight(MainRecyclerViewManager.getInstance().offsetTop)
            mLeftMenu?.translationY = (MainRecyclerViewManager.getInstance().offsetTop - MainRecyclerViewManager.getInstance().getLastScrollY(mPosition)).toFloat()
        }
    }

    /**
     * Only the menu index is saved. List data is fetched again on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX, mLeftMenuSelectedIndex)
    }

    /**
     * Subscribes render before passing intents, and adds the subscription to mDisposable.
     */
    override fun bindViewModel() {
        val disposable = viewModel.states().subscribe(this::render)
        disposable.addTo(mDisposable)

        // Pass intents to the model
        viewModel.processIntents(intents())
    }

    /**
     * Both subjects feed one stream, so init and load intents reach the view model in the order
     * they are pushed.
     */
    override fun intents(): Observable<MainPickIntent> {
        return Observable.merge(initSubject, loadDataSubject)
    }

    /**
     * Maps each notification to a UI update. Notifications not listed are ignored.
     */
    override fun render(state: MainPickViewState) {
        when (state.uiNotification) {
            MainPickViewState.UiNotification.UI_DATA_LOADING -> {
                showLoadingDialog(state.data)
            }

            // A failed load unlocks menu clicks, stops both spinners and re-enables
            // pull-to-refresh.
            MainPickViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                dismissLoadingDialog()
                mRefreshView?.isRefreshing = false
                mRefreshView?.isEnabled = true
                mIsClickLock = false
                mAdapter?.showStopLoadingState()
            }

            MainPickViewState.UiNotification.UI_DATA_CHANGED -> {
                dismissLoadingDialog()
                showPickData(state.data)
            }

            MainPickViewState.UiNotification.UI_DATA_MORE_LOADING -> {
                showMoreLoadingView(state.data)
            }

            MainPickViewState.UiNotification.UI_DATA_MORE_LOAD_FAILURE -> {
                dismissMoreLoadingView()
            }

            MainPickViewState.UiNotification.UI_DATA_ADDED -> {
                dismissMoreLoadingView()
                addPickData(state.data)
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Routes the adapter's click streams: header clicks go to the header listener, league items
     * open the league home and collection items open the collection screen. Nothing is bound if no
     * adapter exists yet.
     */
    override fun bindEvent() {
        if (mAdapter != null) {
            val headerClickDisposable = mAdapter!!.itemClickHeaderObservable.subscribe {
                headerControlListener?.onHeaderClick(it)
            }
            headerClickDisposable.addTo(mDisposable)

            val leagueClickDisposable = mAdapter!!.leagueItemClickObservable.subscribe {
                LeaguetoonHomeActivity.startActivity(activity, it.contentId)
            }
            leagueClickDisposable.addTo(mDisposable)

            val collectionClickDisposable = mAdapter!!.collectionItemClickObservable.subscribe {
                WebtoonCollectionActivity.startActivity(activity, it)
            }
            collectionClickDisposable.addTo(mDisposable)
        }
    }

    override fun bindClick() {}

    /**
     * Disables pull-to-refresh, clears the adapter and submits the loading list. It scrolls to
     * this page's saved position only after the list diff is committed. While restoring, only the
     * refresh is disabled.
     */
    private fun showLoadingDialog(pickList: List<MainPickViewData>) {
        mRefreshView?.isEnabled = false

        if (mIsRestore) {
            return
        }

        mAdapter?.let {
            it.resetData()
            it.submitList(pickList) {
                MainRecyclerViewManager.getInstance().scrollToPosition(mPosition)
            }
        }
    }

    private fun dismissLoadingDialog() {
        mAdapter?.stopLoadingView()
    }

    /**
     * Submits the list that carries the more-loading state.
     */
    private fun showMoreLoadingView(pickList: List<MainPickViewData>) {
        mAdapter?.submitList(pickList)
    }

    private fun dismissMoreLoadingView() {}

    private fun showPickData(pickList: List<MainPickViewData>) {
        if (mAdapter == null) return

        // Before onActivityCreated the list is held back as above. Afterwards the adapter takes
        // the manager's offset and shows the list.
        if (MainRecyclerViewManager.getInstance().offsetTop != mAdapter!!.headerHeight && mLeftMenuViewList == null) {
            mPendingList = true
            return
        }
        // Adopts the manager's offset when it is positive. A headerHeight of 0 and an offsetTop of
        // 300 give 300, while an offsetTop of 0 leaves the header unchanged.
        if (MainRecyclerViewManager.getInstance().offsetTop != mAdapter!!.headerHeight && MainRecyclerViewManager.getInstance().offsetTop > 0) {
            mAdapter!!.headerHeight = MainRecyclerViewManager.getInstance().offsetTop
        }

        // The scroll reset waits for the submitted list to be committed.
        mAdapter?.submitList(pickList) {
            resetScrollY()
        }

        if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
            headerControlListener?.onLoadingEnd()
        }

        // A successful load ends the spinner and unlocks refresh and menu clicks.
        mRefreshView?.isRefreshing = false
        mRefreshView?.isEnabled = true

        mIsClickLock = false
    }

    /**
     * Wraps the manager's reset in mIsResetScroll, so any scrollVerticallyBy that runs during it
     * keeps pull-to-refresh disabled.
     */
    private fun resetScrollY() {
        mIsResetScroll = true

        MainRecyclerViewManager.getInstance().resetScrollY(mPosition)

        mIsResetScroll = false
    }

    /**
     * Shows the list after a page load completes. It also clears the restore flag and the click
     * lock.
     */
    private fun addPickData(pickList: List<MainPickViewData>) {
        mAdapter?.submitList(pickList)
        mIsRestore = false
        mIsClickLock = false
    }

    companion object {
        private val TAG = "MainPickFragment"

        /**
         * Stores the page index that onCreate reads back into mPosition.
         */
        fun newInstance(position: Int): Fragment {
            val fragment = MainPickFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
