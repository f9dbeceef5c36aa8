/*
 * Shows one page of the serialized-series list, where a side menu picks a weekday, "new" or "all"
 * feed and pushes load intents to the view model. Menu clicks, pull-to-refresh, the filter dialog
 * and lifecycle restores all emit MainSeriesIntent.DataLoad into loadDataSubject. These intents
 * are merged with initSubject and fed to MainSeriesViewModel, whose states come back through
 * render. render hands the resulting lists to a MainSeriesListAdapter on a RecyclerView shared
 * through MainRecyclerViewManager. The fragment keeps the selected menu index and sort type, saves
 * them across recreation and moves the side menu as the pager scrolls.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.widget.WebtoonRefreshLayout

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.OnHeaderControlListener
import net.daum.android.webtoon.common.listener.OnPageScrollListener
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.main.ApiType
import net.daum.android.webtoon.framework.viewmodel.main.SortType
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesIntent
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesViewModel
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesViewState
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesViewState.UiNotification
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.main.adapter.MainSeriesListAdapter

class MainSeriesFragment : AbstractBaseFragment(), MviView<MainSeriesIntent, MainSeriesViewState>, OnPageScrollListener {
    /**
     * Set while a pending list is being reloaded after the view comes up, so showLoadingDialog
     * leaves the current adapter contents in place. It is cleared once data is shown or added.
     */
    private var mIsRestore: Boolean = false
    /**
     * The page index read from the "position" argument in onCreate. The shared manager uses it to
     * pick this page's RecyclerView and to check whether this page is the active one.
     */
    var mPosition: Int = 0
    /**
     * Set by showSeriesData when data arrives before onActivityCreated has built the menu list;
     * onActivityCreated then reloads and clears it.
     */
    var mPendingList: Boolean = false
    var mLeftMenu: ViewGroup? = null
    private var mLine: View? = null
    private var mBtnFilter: View? = null
    var mRefreshView: WebtoonRefreshLayout? = null
    lateinit var mListView: RecyclerView
    var mAdapter: MainSeriesListAdapter? = null
    /**
     * Blocks side-menu clicks while a load is in flight. It is cleared on shown data, added data
     * or a failed load.
     */
    var mIsClickLock: Boolean = false
    var mIsResetScroll: Boolean = false
    private var mLeftMenuViewList: ArrayList<View>? = null
    private var headerControlListener: OnHeaderControlListener? = null

    /**
     * Only gates the debug log in changePositionOffset.
     */
    var DEBUG: Boolean = false

    private val SAVE_STATE_LEFT_MENU_SELECTED_INDEX = "save.state.left.menu.selected.index"
    private val SAVE_STATE_SORT_TYPE = "save.state.sort.type"
    /**
     * Menu child indices 0 to 6 are weekdays; 7, 8 and 10 are the new, all and filter entries.
     * These values must match the child order of the left-menu layout.
     */
    private val SELECTED_INDEX_NEW = 7
    val SELECTED_INDEX_ALL = 8
    private val SELECTED_INDEX_FILTER = 10
    /**
     * -1 means no entry chosen yet; onActivityCreated then replaces it with today's weekday entry.
     */
    var mLeftMenuSelectedIndex = -1
    var mSortType: SortType = SortType.Latest

    val loadDataSubject: PublishSubject<MainSeriesIntent> =  PublishSubject.create()
    private val initSubject: PublishSubject<MainSeriesIntent.UiInit> = PublishSubject.create()
    private val viewModel: MainSeriesViewModel by webtoonVM()

    /**
     * Receives the sort type picked in the filter dialog. Handler() binds delivery to the looper
     * of the thread building the fragment. A missing key falls back to SortType.Default, while a
     * name that is not a SortType constant makes valueOf throw IllegalArgumentException. Each
     * result reloads the all feed, which is the only feed with a visible filter button.
     */
    private val filterResultReceiver: ResultReceiver = object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultData != null) {
                val mainSeriesSortType = resultData.getString("key.sort.type")
                mSortType = if (mainSeriesSortType != null) SortType.valueOf(mainSeriesSortType)
                            else SortType.Default
                loadDataSubject.onNext(
                        MainSeriesIntent.DataLoad(ApiType.All, mSortType, isLoad = true, isRefresh = false))
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On tablets or in landscape, the menu is pushed down by its own measured height and made
        // transparent after its first layout. The listener removes itself so this runs once, and
        // the view check skips the change if the fragment's view is already gone.
        mLeftMenu = requireView().findViewById<LinearLayout>(R.id.id_left_menu)?.also { leftMenu ->
            if (DeviceInfo.isTablet(leftMenu.context) || DeviceInfo.isLandscape(leftMenu.context)){
                leftMenu.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        if (this@MainSeriesFragment.view != null){
                            leftMenu.apply {
                                translationY = leftMenu.measuredHeight.toFloat()
                                alpha = 0f
                            }
                        }
                        leftMenu.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
        mLine = requireView().findViewById(R.id.id_line)
        mBtnFilter = requireView().findViewById<AppCompatTextView>(R.id.id_btn_filter)
        // The RecyclerView comes from the shared manager per page position, so it may already
        // carry an adapter from an earlier view of this page. In that case the existing adapter is
        // reused and setup is skipped.
        mListView = MainRecyclerViewManager.getInstance().createRecyclerViewIfNeed(context, mPosition)
        mAdapter = (mListView.adapter as? MainSeriesListAdapter) ?: MainSeriesListAdapter().also { mainSeriesAdapter ->
            mainSeriesAdapter.setOwnerFragment(this@MainSeriesFragment)
            mainSeriesAdapter.setHasStableIds(true)

            mListView.recycledViewPool.setMaxRecycledViews(-4000, 1)
            mListView.layoutManager = recyclerLayoutManager(context, this)

            mListView.addItemDecoration(headerItemDecoration())
            mListView.setHasFixedSize(true)
            mListView.adapter = mainSeriesAdapter //실제 데이터 set 부분
        }
        // Runs for reused adapters too, so the adapter points at this fragment instance rather
        // than an older one.
        mAdapter?.setOwnerFragment(this)

        MainRecyclerViewManager.getInstance().addOnSyncListener(onSyncListener)
        val refreshLayout = requireView().findViewById<WebtoonRefreshLayout>(R.id.id_refresh)
        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = true
        // The shared list is placed inside this page's refresh layout. onDestroyView detaches it
        // again so it can be given a new parent later, since an Android view can have only one
        // parent.
        refreshLayout.addView(mListView)
        MainRecyclerViewManager.getInstance().apply {
            val headerHeight = offsetTop
            refreshLayout.setDistanceToTriggerSync(this.refreshDistance)
            // Starts and ends the refresh spinner at the header height, so it appears below the
            // header instead of behind it.
            refreshLayout.setProgressViewOffset(headerHeight, headerHeight)
            refreshLayout.setOnRefreshListener(object : WebtoonRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Header callbacks go out only when this page is the manager's active page, so
                    // off-screen pages do not drive the shared header.
                    if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                        headerControlListener?.onLoadingStart()
                    }
                    loadDataSubject.onNext(
                            MainSeriesIntent.DataLoad(getApiType(mLeftMenuSelectedIndex), mSortType, isLoad = true, isRefresh = false))

                }

                override fun onRefreshScroll(scrollY: Int, offset: Float) {
                    if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                        headerControlListener?.onPullDown(mPosition, scrollY, offset)
                    }
                }
            });
            mRefreshView = refreshLayout
        }
    }

    override fun visibleToUser() {
        sendTiaraData()
    }



    /**
     * Index 0 maps to 2, which is Mon, and index 5 maps to 7, which is Sat. Index 6 gives 8, which
     * is above 7 and becomes 8 % 7 = 1, which is Sun. So menu indices 0 to 6 run Monday to Sunday,
     * in the same order used by sendTiaraData.
     */
    fun getApiType(selectIndex: Int): ApiType {
        // The "new" and "all" entries follow the weekdays and are not day offsets
        if (selectIndex == SELECTED_INDEX_NEW) return ApiType.New
        if (selectIndex == SELECTED_INDEX_ALL) return ApiType.All
        return when((selectIndex + 2).let { if (it > 7) it % 7 else it }) {
            0 -> ApiType.All
            1 -> ApiType.Sun
            2 -> ApiType.Mon
            3 -> ApiType.Tue
            4 -> ApiType.Wed
            5 -> ApiType.Thu
            6 -> ApiType.Fri
            7 -> ApiType.Sat
            8 -> ApiType.New
            else -> ApiType.All
        }
    }

    companion object {
        const val TAG = "MainSeriesFragment"
        /**
         * Creates the fragment with its page position in arguments, so the position survives
         * recreation and is read back in onCreate.
         */
        fun newInstance(position: Int): MainSeriesFragment {
            val f = MainSeriesFragment()

            val args = Bundle()
            args.putInt("position", position)
            f.arguments = args

            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mPosition = it.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.main_series_fragment, container, false)
    }

    /**
     * A saved index wins; otherwise an unset index takes (day + 5) % 7, which for a non-negative
     * day value always lands in 0 to 6, a weekday entry. Each menu child is tagged with its index,
     * which the click listener reads back. The filter line and button are shown when the all entry
     * is selected.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            mLeftMenuSelectedIndex = savedInstanceState.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
        } else if (mLeftMenuSelectedIndex < 0) {
            mLeftMenuSelectedIndex = (DateUtils.getDayOfWeekAtNow() + 5) % 7
        }
        mLeftMenu?.let{ leftMenu ->
            mLeftMenuViewList = ArrayList()
            for (i in 0 until leftMenu.childCount) {
                leftMenu.getChildAt(i).apply {
                    tag = i
                    setOnClickListener(leftMenuOnClickListener)
                    mLeftMenuViewList?.add(this)
                    if (i == mLeftMenuSelectedIndex) {
                        isSelected = true
                    }

                    if (mLeftMenuSelectedIndex == SELECTED_INDEX_ALL) {
                        mLine?.visibility = View.VISIBLE
                        mBtnFilter?.visibility = View.VISIBLE
                    }
                }
            }
        }

        // A list held back by showSeriesData is requested again with isLoad false. mIsRestore is
        // set so showLoadingDialog does not clear the adapter first. Otherwise a first load
        // happens only on a fresh start with an empty adapter.
        if (mPendingList) {
            mPendingList = false
            mIsRestore = true
            loadDataSubject.onNext(
                    MainSeriesIntent.DataLoad(getApiType(mLeftMenuSelectedIndex), mSortType, isLoad = false, isRefresh = false))
        } else {
            if (savedInstanceState == null && mAdapter?.itemCount == 0) {
                loadDataSubject.onNext(
                        MainSeriesIntent.DataLoad(getApiType(mLeftMenuSelectedIndex), mSortType, isLoad = true, isRefresh = false))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sends UiInit to the view model as the view goes away.
        initSubject.onNext(MainSeriesIntent.UiInit)
        mLeftMenu = null
        mLine = null
        mBtnFilter = null
        mLeftMenuViewList = null
        // The header listener is dropped with the view and comes back only through onPageSelected.
        headerControlListener = null
        mRefreshView?.removeView(mListView)
        mRefreshView = null
        MainRecyclerViewManager.getInstance().removeOnSyncListener(onSyncListener)
    }

    /**
     * Android calls this after onActivityCreated. With a header height of 300 and a last scroll of
     * 120 for this page, the menu sits at translationY 180, following the header as it scrolls
     * off.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        MainRecyclerViewManager.getInstance().offsetTop.let {
            if(it > 0) {
                mAdapter?.setHeaderHeight(it)
                mLeftMenu?.translationY =
                    (it - MainRecyclerViewManager.getInstance().getLastScrollY(mPosition)).toFloat()
            }
        }

        if (savedInstanceState != null) {
            mLeftMenuSelectedIndex = savedInstanceState.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
            // A missing saved sort falls back to Latest; the restored state is then reloaded with
            // isLoad false.
            mSortType = savedInstanceState.getString(SAVE_STATE_SORT_TYPE)
                ?.let{ SortType.valueOf(it) } ?: SortType.Latest

            loadDataSubject.onNext(
                MainSeriesIntent.DataLoad(getApiType(mLeftMenuSelectedIndex), mSortType, isLoad = false, isRefresh = false))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX, mLeftMenuSelectedIndex)
        outState.putString(SAVE_STATE_SORT_TYPE, mSortType.name)
    }

    override fun bindViewModel() {
        // Rendering is tied to mDisposable, so it ends when that container is disposed.
        viewModel.states().subscribe(this::render).addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    /**
     * Both sources are PublishSubjects, so intents emitted before the view model subscribes
     * through processIntents are not replayed.
     */
    override fun intents(): Observable<MainSeriesIntent> = Observable.merge(
        initSubject, loadDataSubject
    )

    override fun render(state: MainSeriesViewState) {
        when(state.uiNotification) {
            UiNotification.UI_DATA_LOADING -> { showLoadingDialog(state.data) }
            UiNotification.UI_DATA_CHANGED -> { dismissLoadingDialog(); showSeriesData(state.data)}
            // A failed load must undo what the load start did: it re-enables pull-to-refresh,
            // clears the spinner and releases the menu click lock.
            UiNotification.UI_DATA_LOAD_FAILURE -> { dismissLoadingDialog(); mRefreshView?.apply {
                isRefreshing = false
                isEnabled = true
            }; mIsClickLock = false; mAdapter?.showStopLoadingState() ?: return }
            UiNotification.UI_DATA_MORE_LOADING -> { showMoreLoadingView(state.data) }
            UiNotification.UI_DATA_ADDED -> { dismissMoreLoadingView(); addSeriesData(state.data) }
            UiNotification.UI_DATA_MORE_LOAD_FAILURE -> { dismissMoreLoadingView() }
            else -> return
        }
    }

    override fun bindEvent() {
        mAdapter?.let {
            it.itemClickHeaderObservable.subscribe { headerType ->
                headerControlListener?.onHeaderClick(headerType)
            }.addTo(mDisposable)

            // Positions index the adapter's current list. Only MainContentViewData entries open
            // the series home; other rows ignore the click.
            it.itemClickObservable.subscribe{ (position, viewId) ->
                it.currentList?.get(position)?.apply{
                    if (this is MainContentViewData) {
                        UserEventLog.sendClickEvent("커버", "메인_연재리스트")
                        WebtoonNavigator.moveToSeriesHome(context, this.toSeriesViewData())
                    }
                }
            }.addTo(mDisposable)
        }
    }

    private fun showSeriesData(viewData: List<MainSeriesViewData>) {
        mAdapter?.let { adapter: MainSeriesListAdapter ->
            val offsetTop = MainRecyclerViewManager.getInstance().offsetTop
            // Before onActivityCreated, a header height that has not caught up with the manager
            // holds the list back to be reloaded from onActivityCreated. Afterwards the adapter
            // takes the manager's offset and shows the list.
            if (offsetTop != adapter.headerHeight && mLeftMenuViewList == null) {
                mPendingList = true
                return
            }
            // Only a positive manager offset is copied into the adapter, so a zero offset never
            // wipes a known header height.
            if (offsetTop != adapter.headerHeight && offsetTop > 0) {
                adapter.headerHeight = offsetTop
            }
            // The scroll reset runs in the submit callback, after the adapter has applied the new
            // list.
            mAdapter?.submitList(viewData, Runnable {
                resetScrollY()
            })
            if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                headerControlListener?.onLoadingEnd()
            }
            mRefreshView?.let {refreshLayout ->
                refreshLayout.isRefreshing = false
                refreshLayout.isEnabled = true;
            }
            mIsRestore = false
            mIsClickLock = false
        }
    }

    /**
     * Appends loaded pages; scrolling is left alone, unlike showSeriesData.
     */
    private fun addSeriesData(viewData: List<MainSeriesViewData>) {
        mAdapter?.submitList(viewData)
        mIsRestore = false
        mIsClickLock = false
    }

    private fun showMoreLoadingView(viewData: List<MainSeriesViewData>) {
        mAdapter?.submitList(viewData)
    }

    private fun dismissMoreLoadingView() {
    }

    /**
     * Pull-to-refresh stays disabled until data or a failure arrives. On a normal load, the
     * adapter is reset and given the loading list, then the manager scrolls this page back once
     * that list is applied.
     */
    private fun showLoadingDialog(viewData: List<MainSeriesViewData>) {
        mRefreshView?.isEnabled = false
        if (mIsRestore) {
            return
        }
        mAdapter?.apply{
            resetData()
            submitList(viewData, Runnable {
                MainRecyclerViewManager.getInstance().scrollToPosition(mPosition)
            })
        }
    }

    private fun dismissLoadingDialog() {
        mAdapter?.stopLoadingView()
    }



    /**
     * mIsResetScroll is true only while the manager's synchronous reset call runs.
     */
    private fun resetScrollY() {
        mIsResetScroll = true
        MainRecyclerViewManager.getInstance().resetScrollY(mPosition)
        mIsResetScroll = false
    }

    /**
     * Left page: the menu follows the swipe by positionOffsetPixels and fades out over half its
     * width. For example, with a width of 200 and 50 px, alpha is 1 - 50/100 = 0.5. Right page:
     * the distance is (1 - offset) times the view width; with a width of 1000 and an offset of
     * 0.95 that is 50 px, giving translationX -50 and alpha 0.5. Without a laid-out view the
     * method returns before touching the menu.
     */
    override fun changePositionOffset(positionOffset: Float, positionOffsetPixels: Int, isLeftPage: Boolean) {
        if (DEBUG) Log.d(TAG, "changePositionOffset - positionOffset : $positionOffset, positionOffsetPixels : $positionOffsetPixels, isLeftPage : $isLeftPage")
        mLeftMenu?.let { leftMenu ->
            val menuWidth = leftMenu.measuredWidth
            var translationX: Float = 0f
            var scale: Float = positionOffset
            var alpha: Float = 0f
            if (isLeftPage) {
                translationX = positionOffsetPixels.toFloat()
                // Once the page has moved a full menu width the menu is drawn at full scale;
                // before that it scales with the offset.
                if ( positionOffsetPixels.toFloat() >= menuWidth) {
                    scale = 1f
                } else {
                    scale = 1f - positionOffset
                }
                if (positionOffsetPixels.toFloat() < menuWidth / 2f) {
                    alpha = 1f - (positionOffsetPixels.toFloat() / (menuWidth / 2f))
                }
            } else {
                var pos: Float = (1f - positionOffset) * (view?.measuredWidth?.toFloat() ?: return)
                translationX = -pos
                if ( pos >= menuWidth){
                    scale = 1f
                }
                if (pos < menuWidth / 2f) {
                    alpha = 1f - (pos / (menuWidth / 2f))
                }
            }
            leftMenu.apply {
                this.translationX = translationX
                scaleX = scale
                scaleY = scale
                this.alpha = alpha
            }
        }
    }

    /**
     * The pager hands over the header listener when this page is selected; until then the header
     * callbacks are silent.
     */
    override fun onPageSelected(position: Int, onHeaderControllListener: OnHeaderControlListener) {
        headerControlListener = onHeaderControllListener
    }

    override fun bindClick() {
    }

    private fun showFilterBtn(){
        if (mLine != null) {
            mLine?.let{
                it.visibility = View.VISIBLE
                it.alpha = 0f
                it.animate()
                        .alpha(1f)
                        .start()
            }
        }
        if (mBtnFilter != null) {
            mBtnFilter?.let{
                it.visibility = View.VISIBLE
                it.alpha = 0f
                // The button starts half its height above its place, for example -20 for a height
                // of 40, then slides down and fades in after a 100 ms delay. The line fades in at
                // once.
                it.translationY = (-it.height shr 1).toFloat()
                it.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(100)
                        .start()
            }
        }
    }

    /**
     * The button becomes INVISIBLE rather than GONE, so it keeps its layout space while the line
     * collapses.
     */
    private fun hideFilterBtn(){
        mLine?.visibility = View.GONE
        mBtnFilter?.visibility = View.INVISIBLE
    }

    /**
     * The dialog opens only while the filter button is visible, which happens when the all entry
     * is selected.
     */
    private fun showFilterView(){
        mBtnFilter?.let{
            if (it.visibility == View.VISIBLE) {
                FragmentUtils.showDialogFragment(
                        MainSeriesFilterFragment.newInstance(mSortType.name, filterResultReceiver), this, null)
            }
        }
    }

    /**
     * Clicks are ignored during a load and on the already selected entry. An unset index is
     * treated as 0 so the previous-view lookup never reads index -1. The filter entry only opens
     * the dialog and keeps the current selection.
     */
    private val leftMenuOnClickListener = object: View.OnClickListener {
        override fun onClick(v: View) {
            if (mIsClickLock) {
                return
            }
            val index : Int = v.tag as Int
            if (index == mLeftMenuSelectedIndex) {
                return
            }
            if (mLeftMenuSelectedIndex < 0) {
                mLeftMenuSelectedIndex = 0
            }
            val prev = mLeftMenuViewList?.get(mLeftMenuSelectedIndex);
            val current = mLeftMenuViewList?.get(index)
            if (index == SELECTED_INDEX_FILTER){
                showFilterView()
                UserEventLog.sendCustomEvent("연재탭", "Menu-Click", "필터")
            } else {
                // Each branch locks clicks, disables pull-to-refresh and resets the sort to Latest
                // before loading. The all branch passes that sort, while the new and weekday
                // branches send no sort at all.
                if (SELECTED_INDEX_ALL == index){
                    mIsClickLock = true
                    mRefreshView?.apply{
                        isEnabled = false
                    }
                    clearSearchValue()
                    showFilterBtn()
                    prev?.isSelected = false
                    current?.isSelected = true
                    mLeftMenuSelectedIndex = index
                    loadDataSubject.onNext(MainSeriesIntent.DataLoad(ApiType.All, mSortType, true, false))
                    UserEventLog.sendCustomEvent("연재탭", "Menu-Click", "전체")
                } else if (SELECTED_INDEX_NEW == index) {
                    mIsClickLock = true
                    mRefreshView?.apply{
                        isEnabled = false
                    }
                    clearSearchValue()
                    hideFilterBtn()
                    prev?.isSelected = false
                    current?.isSelected = true
                    mLeftMenuSelectedIndex = index
                    loadDataSubject.onNext(MainSeriesIntent.DataLoad(ApiType.New, null, true, false))
                    UserEventLog.sendCustomEvent("연재탭", "Menu-Click", "신작")
                } else {
                    mIsClickLock = true
                    mRefreshView?.apply{
                        isEnabled = false
                    }
                    clearSearchValue()
                    hideFilterBtn()
                    prev?.isSelected = false
                    current?.isSelected = true
                    mLeftMenuSelectedIndex = index
                    loadDataSubject.onNext(MainSeriesIntent.DataLoad(getApiType(mLeftMenuSelectedIndex), null, true, false))
                    UserEventLog.sendCustomEvent("연재탭", "Menu-Click", "요일")
                }
            }
        }
    }

    /**
     * Indices 0 to 6 take weekday labels, 7 takes the new label, and every other value, including
     * 8 and -1, is reported as all.
     */
    private fun sendTiaraData() {
        var pageType: String = when (mLeftMenuSelectedIndex) {
            0 -> "월"
            1 -> "화"
            2 -> "수"
            3 -> "목"
            4 -> "금"
            5 -> "토"
            6 -> "일"
            7 -> "신작"
            else -> "전체"
        }
        UserEventLog.sendContentView("Main", "연재")
        UserEventLog.sendPageView("메인_연재", PageMeta(pageType = pageType))
    }

    private fun clearSearchValue(){
        mSortType = SortType.Latest
    }

    /**
     * The same listener instance is registered in onViewCreated and removed in onDestroyView, so
     * it must stay a single stored value.
     */
    private val onSyncListener: OnSyncListener = createSyncListener(this)
}
