/*
 * Shows the finished-title list in a RecyclerView shared through MainRecyclerViewManager, with a
 * left menu that switches between a must-read view (index 0) and an all view (index 1) that has a
 * filter. Menu clicks, pull-to-refresh, sync callbacks, filter dialog results and state
 * restoration all push DataLoad intents into loadDataSubject. intents() merges that subject with
 * initSubject, and bindViewModel hands the merged stream to the view model and routes the returned
 * states to render. mSortType, mGenres and mContentSize hold the current filter, and mIsClickLock
 * blocks menu clicks until a load ends. onCreate reads the position, onViewCreated wires the list
 * and the refresh layout, and onActivityCreated builds the menu and sends the first load.
 */
package net.daum.android.webtoon.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.widget.WebtoonRefreshLayout

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.OnHeaderControlListener
import net.daum.android.webtoon.common.listener.OnPageScrollListener
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.main.complete.MainCompleteViewData
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.main.SortType
import net.daum.android.webtoon.framework.viewmodel.main.complete.MainCompleteIntent
import net.daum.android.webtoon.framework.viewmodel.main.complete.MainCompleteViewModel
import net.daum.android.webtoon.framework.viewmodel.main.complete.MainCompleteViewState
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.main.adapter.MainCompleteListAdapter

/**
 * Implements the MVI view contract, and OnPageScrollListener so that a pager can animate the left
 * menu and hand over a header listener when this page is selected.
 */
class MainCompleteFragment: AbstractBaseFragment(),
    MviView<MainCompleteIntent, MainCompleteViewState>,
    OnPageScrollListener {

    companion object {
        private const val TAG = "MainCompleteFragment"

        /**
         * The position stored here is read back in onCreate into mPosition. That value picks this
         * page's RecyclerView from the manager and is compared with the manager's active index
         * before header callbacks fire.
         */
        fun newInstance(position: Int) =
            MainCompleteFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                }
            }
    }

    private var DEBUG = false
    private var mPosition = 0
    private lateinit var mListView: RecyclerView
    private var mLeftMenu: ViewGroup? = null
    private var mLine: View? = null
    private var mBtnFilter: View? = null
    var mIsResetScroll = false
    private var mRefreshView : WebtoonRefreshLayout? = null
    private var mLeftMenuViewList : ArrayList<View>? = null
    /**
     * 0 selects must-read and SELECTED_INDEX_ALL (1) selects all. The filter entry (index 3) opens
     * the dialog without changing this value. Refresh and sync reloads branch on it, and it is
     * saved and restored across recreation.
     */
    var mLeftMenuSelectedIndex = 0
    /**
     * Set when a menu switch starts a load. It is cleared on load success, on load failure, in
     * endSync and in addCompleteData. While it is set, leftMenuOnClickListener ignores every
     * click.
     */
    private var mIsClickLock = false
    private var mAdapter : MainCompleteListAdapter? = null
    /**
     * Set by showCompleteData when data arrives before the menu list exists. onActivityCreated
     * consumes it and requests the data again with the current filter.
     */
    private var mPendingList = false
    private var headerControlListener: OnHeaderControlListener? = null
    private var mIsRestore = false
    /**
     * Bundle keys written in onSaveInstanceState and read back in onActivityCreated and
     * onViewStateRestored.
     */
    private val SAVE_STATE_LEFT_MENU_SELECTED_INDEX = "save.state.left.menu.selected.index"
    private val SAVE_STATE_SORT_TYPE = "save.state.sort.type"
    private val SAVE_STATE_GENRES = "save.state.genres"
    private val SAVE_STATE_CONTENT_SIZE = "save.state.content.size"
    private val SAVE_STATE_PAGE = "save.state.page"
    private val SAVE_STATE_ADAPTER_DATA = "save.state.adapter.data"
    private val SAVE_STATE_PAGE_EXCEED= "save.state.page.exceed"

    private val SAVE_EXCEED_PAGE = 3
    val SELECTED_INDEX_ALL = 1

    /**
     * The current filter. The all view sends it with its loads, it is passed to the filter dialog,
     * and filterResultReceiver replaces it with the dialog's result.
     */
    private var mSortType: SortType = SortType.Musts
    private var mGenres: ArrayList<Int?> = ArrayList()
    private var mContentSize = 0

    /**
     * Receives every DataLoad. It is a PublishSubject, so any onNext sent before the view model
     * subscribes through processIntents is dropped.
     */
    val loadDataSubject: PublishSubject<MainCompleteIntent> = PublishSubject.create()
    private val initSubject: PublishSubject<MainCompleteIntent.UiInit> = PublishSubject.create()
    private val viewModel by webtoonVM<MainCompleteViewModel>()

    /**
     * Passed to MainCompleteFilterFragment. Handler() ties delivery to the looper of the thread
     * that constructs this fragment. A null bundle is ignored.
     */
    private val filterResultReceiver = object: ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, data: Bundle?) {
            data?.let { d ->
                mSortType = d.getString("key.sort.type")?.let { SortType.valueOf(it) } ?: SortType.Finish
                mGenres = d.getIntegerArrayList("key.genres") ?: mGenres
                mContentSize = d.getInt("key.content.size")

                loadDataSubject.onNext(MainCompleteIntent.DataLoad(mSortType, mGenres, mContentSize, true))
            }
        }
    }

    /**
     * The RecyclerView comes from the manager keyed by mPosition and can outlive this fragment's
     * view. If it already holds a MainCompleteListAdapter, that adapter and its items are reused.
     * Otherwise the layout manager, item decoration and adapter are set up once here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mLeftMenu = requireView().findViewById<LinearLayout>(R.id.id_left_menu).apply {
            if (DeviceInfo.isTablet(context) || DeviceInfo.isLandscape(context)) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }

        mLine = requireView().findViewById(R.id.id_line)
        mBtnFilter = requireView().findViewById<AppCompatTextView>(R.id.id_btn_filter)

        mListView = MainRecyclerViewManager.getInstance().createRecyclerViewIfNeed(context, mPosition)
        mIsClickLock = false

        // The safe cast also covers a list with no adapter or an adapter of another type. Both
        // cases build a new adapter.
        mAdapter = mListView.adapter as? MainCompleteListAdapter ?: MainCompleteListAdapter().apply {
            setOwnerFragment(this@MainCompleteFragment)
            setHasStableIds(true)
            mListView.recycledViewPool.setMaxRecycledViews(-4000, 1)
            mListView.layoutManager = object : LinearLayoutManager(context) {}
            mListView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
            mListView.setHasFixedSize(true)
            mListView.adapter = this
        }
        // Needed for a reused adapter, so that it points at this fragment instance and not at the
        // one that created it.
        mAdapter?.setOwnerFragment(this)

        MainRecyclerViewManager.getInstance().addOnSyncListener(onSyncListener)
        mRefreshView = requireView().findViewById<WebtoonRefreshLayout>(R.id.id_refresh).apply {
            // The shared list is attached here and detached in onDestroyView. Android throws
            // IllegalStateException when a view that still has a parent is added again.
            addView(mListView)
            setRefreshing(false)
            setEnabled(true)
            val offset = MainRecyclerViewManager.getInstance().offsetTop
            setDistanceToTriggerSync(MainRecyclerViewManager.getInstance().refreshDistance)
            // The same manager offset is used as both the start and the end of the progress
            // indicator.
            setProgressViewOffset(offset, offset)
            setOnRefreshListener(object: WebtoonRefreshLayout.OnRefreshListener{
                override fun onRefresh() {

                    // Only the page the manager reports as active drives the header, so off-screen
                    // pages refresh without touching it.
                    if (MainRecyclerViewManager.getInstance().getActiveIndex() == mPosition) {
                        headerControlListener?.onLoadingStart()
                    }
                    if (mLeftMenuSelectedIndex == 0) { // 필독 - 초기화 해서 갱신을 시켜줌
                        // User-started loads (refresh, menu, filter, sync) pass true as the last
                        // DataLoad argument, and restore paths pass false.
                        loadDataSubject.onNext(MainCompleteIntent.DataLoad(SortType.Musts, null, 0, true))

                    } else { // refresh 이전 필터링 데이터 유지
                        loadDataSubject.onNext(MainCompleteIntent.DataLoad(mSortType, mGenres, mContentSize, true))
                    }
                }

                override fun onRefreshScroll(scrollY: Int, max: Float) {
                    if (MainRecyclerViewManager.getInstance().getActiveIndex() == mPosition) {
                        headerControlListener?.onPullDown(mPosition, scrollY, max)
                    }
                }
            })
        }
    }

    /**
     * Index 0 reports the first category label and any other index reports the second. Index 3
     * never becomes the selected index, so in practice only must-read and all are reported.
     */
    private fun sendTiaraData() {
        val categoryName = if(mLeftMenuSelectedIndex == 0) "필독" else "전체"
        UserEventLog.sendContentView("Main", "완결")
        UserEventLog.sendPageView("메인_완결", PageMeta(category = categoryName))
    }

    override fun visibleToUser() {
        sendTiaraData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments mPosition stays 0.
        arguments?.let {
            mPosition = it.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.main_complete_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restored before the loop below so that the right child is marked selected on recreation.
        savedInstanceState?.let {
            mLeftMenuSelectedIndex = it.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
        }

        mLeftMenu?.let { leftMenu ->
            mLeftMenuViewList = ArrayList<View>()
            val childCount = leftMenu.childCount
            for (i in 0 until childCount) {
                val view = leftMenu.getChildAt(i)
                // Each child's index is stored as its tag, and leftMenuOnClickListener reads it
                // back with an Int cast.
                view.setTag(i)
                view.setOnClickListener(leftMenuOnClickListener)
                mLeftMenuViewList?.add(view)
                if (i == mLeftMenuSelectedIndex) {
                    view.isSelected = true
                }
                if (mLeftMenuSelectedIndex == SELECTED_INDEX_ALL) {
                    mLine?.visibility = View.VISIBLE
                    mBtnFilter?.visibility = View.VISIBLE
                }
            }
        }

        // A pending list takes priority. Otherwise must-read is loaded only on a fresh creation
        // with an empty adapter. On recreation onViewStateRestored, which runs after this method,
        // sends the load. A reused adapter that already holds items gets no load.
        if (mPendingList) {
            mPendingList = false
            loadDataSubject.onNext(MainCompleteIntent.DataLoad(mSortType, mGenres, mContentSize, false))
        } else {
            if (savedInstanceState == null && mAdapter?.itemCount == 0) {
                loadDataSubject.onNext(MainCompleteIntent.DataLoad(SortType.Musts, null, 0, true))
                UserEventLog.sendCustomEvent("완결탭", "Menu-Click", "필독")
            }
        }
    }

    override fun bindViewModel() {
        viewModel.apply {
            // The subscription is added to mDisposable, so it ends together with the fragment's
            // other subscriptions.
            states().subscribe { state ->
                render(state)
            }.addTo(mDisposable)
            processIntents(intents())
        }
    }

    override fun intents(): Observable<MainCompleteIntent> = Observable.merge(initSubject, loadDataSubject)

    /**
     * A state with a null uiNotification renders nothing. Each notification either shows a loading
     * phase or hides it and applies the list carried in state.data.
     */
    override fun render(state: MainCompleteViewState) {
        state.uiNotification?.let { notification ->
            when (notification) {
                MainCompleteViewState.UiNotification.UI_DATA_LOADING -> showLoadingDialog(state.data)
                MainCompleteViewState.UiNotification.UI_DATA_CHANGED -> {
                    dismissLoadingDialog()
                    showCompleteData(state.data)
                }
                MainCompleteViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    // Stops the refresh spinner, re-enables pull-to-refresh and releases the click
                    // lock, so the user can retry after a failure.
                    dismissLoadingDialog()
                    mRefreshView?.setRefreshing(false)
                    mRefreshView?.setEnabled(true)
                    mAdapter?.showStopLoadingState()
                    mIsClickLock = false
                }
                MainCompleteViewState.UiNotification.UI_DATA_MORE_LOADING -> showMoreLoadingView(state.data)
                MainCompleteViewState.UiNotification.UI_DATA_ADDED -> {
                    dismissMoreLoadingView()
                    addCompleteData(state.data)
                }
                MainCompleteViewState.UiNotification.UI_DATA_MORE_LOAD_FAILURE -> {
                    dismissMoreLoadingView()
                }
            }
        }
    }

    override fun bindEvent() {
        mAdapter?.let {
            // Header taps in the list are forwarded to whatever header listener the last
            // onPageSelected supplied.
            it.itemClickHeaderObservable.subscribe { pos ->
                headerControlListener?.onHeaderClick(pos)
            }.addTo(mDisposable)
            it.itemClickObservable.subscribe { }.addTo(mDisposable)
        }

    }

    override fun bindClick() {  }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the view model that the UI is being reset. View references are nulled because the
        // fragment instance outlives its view.
        initSubject.onNext(MainCompleteIntent.UiInit)
        mLeftMenu = null
        mLine = null
        mBtnFilter = null
        mLeftMenuViewList = null
        headerControlListener = null
        mRefreshView?.let {
            // Detaches the shared RecyclerView so that the next onViewCreated can add it to a new
            // refresh layout.
            it.removeView(mListView)
        }
        mRefreshView = null
        // Pairs with addOnSyncListener in onViewCreated, so a destroyed view gets no sync
        // callbacks.
        MainRecyclerViewManager.getInstance().removeOnSyncListener(onSyncListener)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On recreation the data is requested again with false as the last argument. The all view
        // reuses the saved filter, and must-read always sends Musts, null genres and size 0.
        savedInstanceState?.let {
            mLeftMenuSelectedIndex = it.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
            mSortType = it.getString(SAVE_STATE_SORT_TYPE)?.let { SortType.valueOf(it) } ?: SortType.Finish
            mGenres = it.getIntegerArrayList(SAVE_STATE_GENRES) ?: ArrayList()
            mContentSize = it.getInt(SAVE_STATE_CONTENT_SIZE)

            val contentSize = mContentSize
            if (mLeftMenuSelectedIndex == SELECTED_INDEX_ALL) {
                loadDataSubject.onNext(MainCompleteIntent.DataLoad(mSortType, mGenres, contentSize, false))
            } else {
                loadDataSubject.onNext(MainCompleteIntent.DataLoad(SortType.Musts, null, 0, false))
            }
        }

        // Aligns the header and the left menu with the shared list's header offset. Example:
        // offsetTop 300 and a last scroll of 120 for this page give a menu translationY of 180.
        val offsetTop = MainRecyclerViewManager.getInstance().offsetTop
        if(offsetTop > 0) {
            mAdapter?.setHeaderHeight(offsetTop)
            mLeftMenu?.translationY = (offsetTop - MainRecyclerViewManager.getInstance().getLastScrollY(mPosition)).toFloat()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX, mLeftMenuSelectedIndex)
        outState.putString(SAVE_STATE_SORT_TYPE, mSortType.name)
        // mGenres is the ArrayList<Int?> that the dialog and the restore path read back through
        // getIntegerArrayList.
        outState.putIntegerArrayList(SAVE_STATE_GENRES, mGenres)
        outState.putInt(SAVE_STATE_CONTENT_SIZE, mContentSize)
    }

    /**
     * Disables pull-to-refresh during the load, clears the adapter and submits the loading list.
     * In the callback given to submitList, it asks the manager to scroll this page's list.
     */
    private fun showLoadingDialog(data: List<MainCompleteViewData>) {

        mRefreshView?.setEnabled(false)
        if (mIsRestore) {
            return
        }
        mAdapter?.run {
            resetData()
            submitList(data) {
                MainRecyclerViewManager.getInstance().scrollToPosition(mPosition)
            }
        }
    }

    private fun dismissLoadingDialog() {
        // Loading ends on both success and failure, so render calls this before either branch.
        mAdapter?.stopLoadingView()
    }

    private fun showMoreLoadingView(data: List<MainCompleteViewData>) {
        mAdapter?.submitList(data)
    }

    private fun dismissMoreLoadingView() {

    }


    /**
     * Reached on UI_DATA_CHANGED. After the pending check it takes the manager's offset as the
     * header height only when that offset is positive. It then submits the list, resets the scroll
     * in the submit callback, ends header loading on the active page and releases refresh and the
     * click lock.
     */
    private fun showCompleteData(data: List<MainCompleteViewData>) {
        mAdapter?.let { adapter ->
            // Before onActivityCreated the list waits for onActivityCreated to reload it.
            // Afterwards the adapter takes the manager's offset and shows the list.
            if (MainRecyclerViewManager.getInstance().getOffsetTop() != adapter.headerHeight && mLeftMenuViewList == null) {
                mPendingList = true
                return
            }
            if (MainRecyclerViewManager.getInstance().getOffsetTop() != adapter.headerHeight && MainRecyclerViewManager.getInstance().getOffsetTop() > 0) {
                adapter.headerHeight = MainRecyclerViewManager.getInstance().getOffsetTop()
            }
            mAdapter?.submitList(data) {
                resetScrollY()
            }
            if(MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                headerControlListener?.onLoadingEnd()
            }
            mRefreshView?.setRefreshing(false)
            mRefreshView?.setEnabled(true)
            mIsClickLock = false
        }
    }

    /**
     * Applies a further page of data and clears the click lock and the restore flag.
     */
    private fun addCompleteData(data: List<MainCompleteViewData>) {
        mAdapter?.submitList(data)
        mIsRestore = false
        mIsClickLock = false
    }

    private fun resetScrollY() {
        // True only while the manager's resetScrollY runs for this page.
        mIsResetScroll = true
        MainRecyclerViewManager.getInstance().resetScrollY(mPosition)
        mIsResetScroll = false
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView. Its callbacks come from the
     * manager shared by all pages.
     */
    private val onSyncListener = object: MainRecyclerViewManager.OnSyncListener {
        override fun onGlobalLayoutChanged(hideHeight: Int, totalHeight: Int) {
        }

        // Reloads with the same choice as pull-to-refresh: must-read at index 0, otherwise the
        // saved filter.
        override fun syncLoadingComplete() {
            if (mLeftMenuSelectedIndex == 0) {
                loadDataSubject.onNext(MainCompleteIntent.DataLoad(SortType.Musts, null, 0, true))
            } else {
                loadDataSubject.onNext(MainCompleteIntent.DataLoad(mSortType, mGenres, mContentSize, true))
            }
        }

        override fun startSync(activeIndex: Int) {
            headerControlListener?.onLoadingStart()
        }

        override fun recyclerViewScroll(pos: Int, view: View?, percent: Float, isReachMin: Boolean) {
        }

        override fun endSync(pos: Int, view: View?, percent: Float, isReachMin: Boolean, headerHeight: Int, footerHeight: Int) {
            // Only the page whose position matches ends the header loading. Spinner, refresh and
            // click lock are reset on every page that receives the callback.
            if (mPosition == pos) {
                headerControlListener?.onLoadingEnd()
            }

            mRefreshView?.setRefreshing(false)
            mRefreshView?.setEnabled(true)
            mIsClickLock = false
        }

        override fun controlHeader(pos: Int, scrollY: Int, min: Int, max: Int, frictionRatio: Float, animationFriction: Float, isAnimate: Boolean) {
        }
    }

    /**
     * Fades, scales and slides the left menu while pages are swiped. Example, left page: a menu
     * width of 200, offsetPixels 50 and offset 0.25 give translationX 50, scale 0.75 and alpha
     * 0.5. Example, right page: a view width of 1000 and offset 0.9 give right 100, translationX
     * -100, scale 0.9 and alpha 0, because 100 is not below half the menu width (100).
     */
    override fun changePositionOffset(positionOffset: Float, positionOffsetPixels: Int, isLeftPage: Boolean) {
        if (DEBUG) {
            Log.d(TAG, "changePositionOffset - positionOffset : $positionOffset, " +
                    "positionOffsetPixels : $positionOffsetPixels, isLeftPage : $isLeftPage")
        }
        mLeftMenu?.let {
            var alpha = 0f
            val scale: Float
            val translationX: Float
            val menuWidth = it.measuredWidth
            if (isLeftPage) {
                translationX = positionOffsetPixels.toFloat()
                scale = if (translationX < menuWidth) 1 - positionOffset else 1f
                val half = menuWidth / 2f
                if (translationX < half) {
                    alpha = 1 - translationX / half
                }
            } else {
                // Returns without changing the menu when the fragment has no view.
                val right = (view ?: return).measuredWidth * (1 - positionOffset)
                translationX = -right
                scale = if (right < menuWidth) positionOffset else 1f
                val half = menuWidth / 2f
                if (right < half) {
                    alpha = 1 - right / half
                }
            }
            it.translationX = translationX
            it.scaleX = scale
            it.scaleY = scale
            it.alpha = alpha
        }
    }


    override fun onPageSelected(position: Int, onHeaderControllListener: OnHeaderControlListener) {
        // Cleared in onDestroyView, so header callbacks are skipped until the page is selected
        // again.
        headerControlListener = onHeaderControllListener
    }

    private val leftMenuOnClickListener = object: View.OnClickListener{
        override fun onClick(v: View) {
            if (mIsClickLock) return

            val index = v.tag as Int

            // Re-tapping the selected entry does nothing. Indexes other than 0, 1 and 3 fall
            // through the when without effect.
            if (index == mLeftMenuSelectedIndex) return
            val oldView = if( mLeftMenuViewList == null) null else mLeftMenuViewList?.get(mLeftMenuSelectedIndex)
            val currentView = if( mLeftMenuViewList == null) null else mLeftMenuViewList?.get(index)
            when (index) {
                3 -> { // 필터 버튼
                    showFilterView()
                    UserEventLog.sendCustomEvent("완결탭", "Menu-Click", "필터")
                }
                0 -> { //필독
                    mIsClickLock = true
                    mRefreshView?.setEnabled(false)
                    oldView?.isSelected = false
                    currentView?.isSelected = true
                    mLeftMenuSelectedIndex = index
                    mSortType = SortType.Musts
                    loadDataSubject.onNext(MainCompleteIntent.DataLoad(mSortType, null, 0, true))

                    hideFilterBtn()
                    UserEventLog.sendCustomEvent("완결탭", "Menu-Click", "필독")
                }
                SELECTED_INDEX_ALL -> { //전체
                    mIsClickLock = true
                    mRefreshView?.setEnabled(false)
                    oldView?.isSelected = false
                    currentView?.isSelected = true
                    mLeftMenuSelectedIndex = index
                    // Switching to all discards any earlier filter. Sort becomes Finish, genres
                    // are emptied and size becomes 0, and the request sends null genres.
                    mSortType = SortType.Finish
                    mGenres = ArrayList()
                    mContentSize = 0
                    loadDataSubject.onNext(MainCompleteIntent.DataLoad(mSortType, null, 0, true))

                    showFilterBtn()
                    UserEventLog.sendCustomEvent("완결탭", "Menu-Click", "전체")
                }
            }
        }
    }

    private fun showFilterBtn() {
        mLine?.let{
            it.visibility = View.VISIBLE
            it.alpha = 0f
            it.animate()
                    .alpha(1f)
                    .start()
        }
        mBtnFilter?.let {
            it.visibility = View.VISIBLE
            it.alpha = 0f
            // Unary minus binds before shr, so a height of 80 gives -40. The button slides down
            // from half its height above its place while fading in, 100 ms after the line starts.
            it.translationY = (-it.height shr 1).toFloat()
            it.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setStartDelay(100L)
                    .start()
        }
    }

    private fun hideFilterBtn() {
        mLine?.visibility = View.GONE
        // The line collapses with GONE, while the button turns INVISIBLE and keeps its layout
        // space.
        mBtnFilter?.visibility = View.INVISIBLE
    }

    private fun showFilterView() {
        // The filter button is visible only in the all view, so the dialog opens only there. It
        // receives the current filter and the receiver that applies its result.
        if (mBtnFilter?.visibility == View.VISIBLE) {
            FragmentUtils.showDialogFragment(
                MainCompleteFilterFragment.newInstance(
                    mSortType.name,
                    mGenres,
                    mContentSize,
                    filterResultReceiver
                ),
                this,
                null
            )
        }
    }
}
