/*
 * Shows one page of the main screen's Gidamoo list. A left menu picks a filter, each pick becomes
 * a DataLoad intent on loadDataSubject, and the view model's states come back through render to
 * fill a MainGidamooAdapter. The RecyclerView comes from the MainRecyclerViewManager singleton for
 * this page's position and may already carry an adapter, so the fragment attaches it to its
 * refresh layout in onViewCreated and detaches it in onDestroyView. The filter fields are saved,
 * restored and reused by pull-to-refresh. The host pager calls changePositionOffset and
 * onPageSelected to animate the left menu and hand over the header listener.
 */
package net.daum.android.webtoon.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.widget.WebtoonRefreshLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.OnHeaderControlListener
import net.daum.android.webtoon.common.listener.OnPageScrollListener
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.repository.main.gidamoo.MainGidamooViewData
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.framework.viewmodel.main.FinishType
import net.daum.android.webtoon.framework.viewmodel.main.SortType
import net.daum.android.webtoon.framework.viewmodel.main.gidamoo.MainGidamooIntent
import net.daum.android.webtoon.framework.viewmodel.main.gidamoo.MainGidamooViewModel
import net.daum.android.webtoon.framework.viewmodel.main.gidamoo.MainGidamooViewState
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.main.adapter.MainGidamooAdapter

class MainGidamooFragment : AbstractBaseFragment(), MviView<MainGidamooIntent, MainGidamooViewState>, OnPageScrollListener {

    private var DEBUG = false

    @JvmField
    @VisibleForTesting
    var mAdapter: MainGidamooAdapter? = null

    /**
     * Set by a left menu click and cleared by onViewCreated, a shown or appended list, or a load
     * failure, so a second menu click is ignored while a load is in flight.
     */
    @JvmField
    @VisibleForTesting
    var mIsClickLock = false

    /**
     * True only while resetScrollY is asking the manager to reset this page's scroll.
     */
    @JvmField
    @VisibleForTesting
    var mIsResetScroll = false

    private var mIsRestore = false

    @JvmField
    var mLeftMenu: LinearLayout? = null

    /**
     * Child index of the selected left menu item; each child's tag holds the same index, and the
     * click listener indexes mLeftMenuViewList with it.
     */
    private var mLeftMenuSelectedIndex = 0


    private var mLeftMenuViewList: ArrayList<View>? = null

    @JvmField
    @VisibleForTesting
    var mListView: RecyclerView? = null

    /**
     * Set by showGidamooData when a result arrives before onActivityCreated with a header height
     * mismatch; onActivityCreated consumes it by reloading with the current filters.
     */
    private var mPendingList = false

    /**
     * Page index from the "position" argument; it keys every MainRecyclerViewManager call and is
     * compared with its activeIndex.
     */
    @JvmField
    @VisibleForTesting
    var mPosition = 0

    @JvmField
    var mRefreshView: WebtoonRefreshLayout? = null

    private val SAVE_STATE_LEFT_MENU_SELECTED_INDEX = "save.state.left.menu.selected.index"
    private val SAVE_STATE_SORT_TYPE = "save.state.sort.type"
    private val SAVE_STATE_GENRES = "save.state.genres"
    private val SAVE_STATE_FINISH_TYPE = "save.state.finish.type"
    private val SAVE_STATE_IS_NEW_ENTRY = "save.state.is.new.entry"
    private val SAVE_STATE_PAGE = "save.state.page"
    private val SAVE_STATE_ADAPTER_DATA = "save.state.adapter.data"
    private val SAVE_STATE_PAGE_EXCEED = "save.state.page.exceed"
    private val SAVE_EXCEED_PAGE = 3

    /**
     * Menu index of the item that shows the filter line and button.
     */
    private val SELECTED_INDEX_ALL = 3

    /**
     * The four filter fields below make up the current query; clearSearchValue resets them before
     * each menu choice, and onSaveInstanceState stores all four.
     */
    @JvmField
    var mSortType = SortType.Registered

    @JvmField
    var mGenres: ArrayList<Int> = ArrayList()

    @JvmField
    var mFinishType = FinishType.All

    @JvmField
    var mIsNewEntry = true

    /**
     * Being a PublishSubject, it delivers only to current subscribers, so a load pushed here
     * reaches the view model only after bindViewModel has subscribed through intents().
     */
    @JvmField
    val loadDataSubject: PublishSubject<MainGidamooIntent> = PublishSubject.create()

    private var headerControlListener: OnHeaderControlListener? = null

    private var isVisibleToUser = false

    /**
     * Emits UiInit in onDestroyView, merged with the load intents.
     */
    private val initSubject = PublishSubject.create<MainGidamooIntent.UiInit>()

    private val viewModel: MainGidamooViewModel by webtoonVM()

    companion object {
        const val TAG = "MainGidamooFragment"

        // The position goes into the arguments so that onCreate can read it back after the system
        // recreates the fragment.
        fun newInstance(position: Int): MainGidamooFragment {
            val fragment = MainGidamooFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * The recycler view may already hold an adapter from an earlier view of this page. In that
     * case it is reused with its data, and only its owner is repointed to this instance. A new
     * adapter gets the visibility known so far, because visibleToUser may have run before any
     * adapter existed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerViewManager = MainRecyclerViewManager.getInstance()
        val recyclerView = recyclerViewManager.createRecyclerViewIfNeed(context, mPosition)
        mListView = recyclerView

        val leftMenu = requireView().findViewById<View>(R.id.id_left_menu) as LinearLayout
        // The layout listener is registered only on tablets or in landscape.
        if (DeviceInfo.isTablet(leftMenu.context) || DeviceInfo.isLandscape(leftMenu.context)) {
            leftMenu.viewTreeObserver.addOnGlobalLayoutListener(ViewCreatedLayoutListener(leftMenu, this))
        }
        mLeftMenu = leftMenu
        mIsClickLock = false

        var adapter: MainGidamooAdapter? = recyclerView.adapter as? MainGidamooAdapter
        if (adapter == null) {
            adapter = MainGidamooAdapter()
            adapter.setOwnerFragment(this)
            adapter.setHasStableIds(true)
            adapter.setUserVisible(isVisibleToUser)
            mListView!!.recycledViewPool.setMaxRecycledViews(-4000, 1)
            recyclerView.layoutManager = ViewCreatedLayoutManager(context, this, recyclerView)
            recyclerView.addItemDecoration(ViewCreatedItemDecoration())
            recyclerView.setHasFixedSize(true)
            mListView!!.adapter = adapter
        }
        adapter.setOwnerFragment(this)
        mAdapter = adapter

        // Removed again in onDestroyView so the singleton does not keep a listener bound to a
        // destroyed view.
        recyclerViewManager.addOnSyncListener(mOnSyncListener)

        val refreshView = requireView().findViewById<View>(R.id.id_refresh) as WebtoonRefreshLayout
        // The shared recycler view is attached here and removed in onDestroyView; Android allows a
        // view only one parent, so it must be detached before another view of this page can take
        // it.
        refreshView.addView(recyclerView)
        refreshView.isRefreshing = false
        refreshView.isEnabled = true

        // The spinner is placed at the header height so it appears below the header instead of
        // under it.
        val headerHeight = recyclerViewManager.offsetTop
        refreshView.setDistanceToTriggerSync(recyclerViewManager.refreshDistance)
        refreshView.setProgressViewOffset(headerHeight, headerHeight)
        // A pull reloads with the current filters; only the page the manager reports active drives
        // the shared header.
        refreshView.setOnRefreshListener(object : WebtoonRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (MainRecyclerViewManager.getInstance().activeIndex === mPosition) {
                    headerControlListener?.onLoadingStart()
                }
                loadDataSubject.onNext(MainGidamooIntent.DataLoad(mSortType, mFinishType, mIsNewEntry, mGenres, true))
            }

            override fun onRefreshScroll(scrollY: Int, offset: Float) {
                if (MainRecyclerViewManager.getInstance().activeIndex === mPosition) {
                    headerControlListener?.onPullDown(mPosition, scrollY, offset)
                }
            }
        })
        mRefreshView = refreshView
    }

    @CallSuper
    override fun visibleToUser() {
        super.visibleToUser()
        isVisibleToUser = true
        // Logs the page view before the adapter hears of the visibility; if the adapter does not
        // exist yet, onViewCreated passes the flag on instead.
        sendTiaraData()
        if (mAdapter != null) {
            mAdapter!!.setUserVisible(true)
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments mPosition keeps 0.
        val arguments = arguments
        if (arguments != null) {
            mPosition = arguments.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.main_gidamoo_fragment, container, false)
    }

    /**
     * Runs before onViewStateRestored, so on recreation it only rebuilds the menu; the restored
     * load is sent from onViewStateRestored. Each child's tag is set to its index here, which the
     * click listener relies on.
     */
    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            mLeftMenuSelectedIndex = savedInstanceState.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
        }
        mLeftMenuViewList = ArrayList()
        val leftMenu = mLeftMenu
        if (leftMenu != null) {
            val leftMenuCount = leftMenu.childCount
            for (i in 0 until leftMenuCount) {
                val leftMenuItem = leftMenu.getChildAt(i)
                leftMenuItem.tag = i
                leftMenuItem.setOnClickListener(mLeftMenuOnClickListener)
                if (mLeftMenuViewList != null) {
                    mLeftMenuViewList!!.add(leftMenuItem)
                }
                if (i === mLeftMenuSelectedIndex) {
                    leftMenuItem.isSelected = true
                }
                // When the "all" item is selected, the filter line and button are shown without
                // the fade that a click uses.
                if (mLeftMenuSelectedIndex === SELECTED_INDEX_ALL) {
                    val line = requireView().findViewById<View>(R.id.id_line)
                    line.visibility = View.VISIBLE
                    val btnFilter = requireView().findViewById<AppCompatTextView>(R.id.id_btn_filter)
                    btnFilter.visibility = View.VISIBLE
                }
            }
        }

        // A deferred result from showGidamooData takes priority. Otherwise a first creation with
        // an empty adapter starts on the new-entry list, with null sort, finish type and genres,
        // and logs it like a menu click. A reused adapter that still holds items is not reloaded.
        if (mPendingList) {
            mPendingList = false
            loadDataSubject.onNext(MainGidamooIntent.DataLoad(mSortType, mFinishType, mIsNewEntry, mGenres, false))
        } else if (savedInstanceState == null) {
            if (mAdapter != null && mAdapter!!.itemCount == 0) {
                loadDataSubject.onNext(MainGidamooIntent.DataLoad(null, null, mIsNewEntry, null, true))
                UserEventLog.sendCustomEvent("기다무탭", "Menu-Click", "신작")
            }
        }
    }


    /**
     * Emits UiInit, drops the view references and the header listener, and detaches the shared
     * list so a later onViewCreated can reattach it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        initSubject.onNext(MainGidamooIntent.UiInit)
        mLeftMenu = null
        mLeftMenuViewList = null
        headerControlListener = null
        if (mRefreshView != null) {
            mRefreshView!!.removeView(mListView)
        }
        mRefreshView = null
        MainRecyclerViewManager.getInstance().removeOnSyncListener(mOnSyncListener)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Missing keys fall back to Latest, All, false and an empty list. SortType.valueOf and
        // FinishType.valueOf throw on a name that matches no constant, but the names stored are
        // always the enums' own names.
        if (savedInstanceState != null) {
            mLeftMenuSelectedIndex = savedInstanceState.getInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX)
            mSortType = SortType.valueOf(savedInstanceState.getString(SAVE_STATE_SORT_TYPE) ?: SortType.Latest.name)

            mFinishType = FinishType.valueOf(savedInstanceState.getString(SAVE_STATE_FINISH_TYPE) ?: FinishType.All.name)
            mIsNewEntry = savedInstanceState.getBoolean(SAVE_STATE_IS_NEW_ENTRY)

            mGenres = savedInstanceState.getIntegerArrayList(SAVE_STATE_GENRES) ?: ArrayList()

            loadDataSubject.onNext(MainGidamooIntent.DataLoad(mSortType, mFinishType, mIsNewEntry, mGenres, false))
        }

        val recyclerViewManager = MainRecyclerViewManager.getInstance()
        val headerOffset = recyclerViewManager.offsetTop
        // Worked example: offsetTop 300 and a last scroll of 120 for this page give translationY
        // 180, so the menu sits level with the partly scrolled header. An offsetTop of 0 leaves
        // both untouched.
        if (headerOffset > 0) {
            mAdapter?.setHeaderHeight(headerOffset)
            if (mLeftMenu != null) {
                mLeftMenu!!.translationY = (headerOffset - MainRecyclerViewManager.getInstance().getLastScrollY(mPosition)).toFloat()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVE_STATE_LEFT_MENU_SELECTED_INDEX, mLeftMenuSelectedIndex)
        outState.putString(SAVE_STATE_SORT_TYPE, mSortType.name)
        outState.putIntegerArrayList(SAVE_STATE_GENRES, mGenres)
        outState.putString(SAVE_STATE_FINISH_TYPE, mFinishType.name)
        outState.putBoolean(SAVE_STATE_IS_NEW_ENTRY, mIsNewEntry)
    }

    /**
     * State subscriptions go into mDisposable, and the view model receives the merged intent
     * stream.
     */
    override fun bindViewModel() {
        viewModel.states().subscribe(::render).addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<MainGidamooIntent> {
        return Observable.merge(
            initSubject,
            loadDataSubject
        )
    }

    /**
     * A null uiNotification renders nothing. Loading states clear the list, and results either
     * replace or append. Failures undo what a request set up: the spinner, the disabled refresh
     * and the click lock.
     */
    override fun render(state: MainGidamooViewState) {
        state.uiNotification?.let {
            when (it) {
                MainGidamooViewState.UiNotification.UI_DATA_LOADING -> showLoadingDialog(state.data)
                MainGidamooViewState.UiNotification.UI_DATA_MORE_LOADING -> showMoreLoadingView(state.data)
                MainGidamooViewState.UiNotification.UI_DATA_CHANGED -> {
                    dismissLoadingDialog()
                    showGidamooData(state.data)
                }
                MainGidamooViewState.UiNotification.UI_DATA_ADDED -> {
                    dismissMoreLoadingView()
                    addGidamooData(state.data)
                }
                MainGidamooViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    dismissLoadingDialog()
                    mRefreshView?.isRefreshing = false
                    mRefreshView?.isEnabled = true
                    mIsClickLock = false
                    mAdapter?.showStopLoadingState() ?: return

                }
                MainGidamooViewState.UiNotification.UI_DATA_MORE_LOAD_FAILURE -> dismissMoreLoadingView()
                else -> {
                }
            }
        }
    }

    /**
     * Does nothing if the adapter is not created yet. Header taps go to the listener from the
     * active page, and item taps are handled by ItemClickConsumer.
     */
    override fun bindEvent() {
        mAdapter?.let { adapter ->
            adapter.getItemClickHeaderObservable().subscribe { position ->
                headerControlListener?.onHeaderClick(position)
            }.addTo(mDisposable)

            adapter.itemClickObservable.subscribe(ItemClickConsumer(adapter, this)).addTo(mDisposable)
        }
    }

    @VisibleForTesting
    private fun showLoadingDialog(data: List<MainGidamooViewData>) {
        if (mRefreshView != null) {
            mRefreshView!!.isEnabled = false
        }
        if (mIsRestore) return
        mAdapter?.let {
            it.resetData()
            it.submitList(data as List<ViewData>, Runnable {
                MainRecyclerViewManager.getInstance().scrollToPosition(mPosition)
            })
        }
    }

    @VisibleForTesting
    private fun dismissLoadingDialog() {
        mAdapter?.stopLoadingView()
    }

    @VisibleForTesting
    private fun showMoreLoadingView(data: List<MainGidamooViewData>) {
        mAdapter?.let {
            it.submitList(data)
        }
    }

    @VisibleForTesting
    private fun dismissMoreLoadingView() {

    }

    @VisibleForTesting
    private fun showGidamooData(data: List<MainGidamooViewData>) {
        mAdapter?.apply {
            // Before onActivityCreated, if the adapter's header height no longer matches the
            // manager's offsetTop, the list is not shown. mPendingList makes onActivityCreated
            // reload it with the current filters. The refresh spinner and click lock stay as they
            // are on this path. Afterwards the adapter takes the manager's offset and shows it.
            if (MainRecyclerViewManager.getInstance().offsetTop != headerHeight && mLeftMenuViewList == null) {
                mPendingList = true
            } else {
                // An offsetTop of 0 is not adopted, so the adapter keeps its own header height.
                if (MainRecyclerViewManager.getInstance().offsetTop != headerHeight && MainRecyclerViewManager.getInstance().offsetTop > 0) {
                    headerHeight = MainRecyclerViewManager.getInstance().offsetTop
                }
                mAdapter?.let {
                    // The scroll reset waits for the submit callback so it acts on the new rows.
                    it.submitList(data, Runnable {
                        resetScrollY()
                    })
                }
                // Only the active page ends the shared header's loading state, so background pages
                // loading at the same time don't stop its indicator.
                if (MainRecyclerViewManager.getInstance().activeIndex === mPosition) {
                    headerControlListener?.onLoadingEnd()
                }

                mRefreshView?.isRefreshing = false
                mRefreshView?.isEnabled = true
                mIsClickLock = false
            }
        }
    }

    @VisibleForTesting
    private fun addGidamooData(data: List<MainGidamooViewData>) {
        mAdapter?.let {
            it.submitList(data)
        }
        mIsRestore = false
        mIsClickLock = false
    }

    @VisibleForTesting
    private fun resetScrollY() {
        mIsResetScroll = true
        MainRecyclerViewManager.getInstance().resetScrollY(mPosition)
        mIsResetScroll = false
    }

    /**
     * Moves, scales and fades the left menu as the pager slides. Left page, with a menu width of
     * 200, 50 px and offset 0.1: translationX 50, scale 0.9, alpha 1 - 50/100 = 0.5. Right page,
     * with a view width of 1000 and offset 0.95: translationX -50, scale 0.95, alpha 1 - 50/100 =
     * 0.5. Beyond half the menu width, alpha stays 0.
     */
    override fun changePositionOffset(positionOffset: Float, positionOffsetPixels: Int, isLeftPage: Boolean) {
        if (DEBUG) Log.d(TAG, "changePositionOffset - positionOffset : $positionOffset, positionOffsetPixels : $positionOffsetPixels, isLeftPage : $isLeftPage")
        if (mLeftMenu == null) return
        val _w = mLeftMenu!!.measuredWidth
        var scaleX = positionOffset
        var translationX: Float
        var alpha = 0f
        if (isLeftPage) {
            translationX = positionOffsetPixels.toFloat()
            scaleX = 1f
            if (positionOffsetPixels < _w) {
                scaleX = 1f - positionOffset
            }
            val _wh = _w / 2.0f
            if (translationX < _wh) {
                alpha = 1f - translationX / _wh
            }
        } else {
            // The right-page branch needs the fragment's own width, so it stops when there is no
            // view.
            if (view == null) return
            translationX = -(view!!.measuredWidth * (1f - positionOffset))
            scaleX = 1f
            if (-translationX < _w) {
                scaleX = positionOffset
            }
            val _wh = _w / 2.0f
            if (-translationX < _wh) {
                alpha = 1f + translationX / _wh
            }
        }
        mLeftMenu!!.translationX = translationX
        mLeftMenu!!.scaleX = scaleX
        mLeftMenu!!.scaleY = scaleX
        mLeftMenu!!.alpha = alpha
    }

    override fun onPageSelected(position: Int, onHeaderControllListener: OnHeaderControlListener) {
        // Only the page that was last selected holds the header listener; onDestroyView clears it.
        headerControlListener = onHeaderControllListener
    }

    /**
     * The line fades in. The button starts transparent and half its height higher (shr 1 halves
     * the pixel height), then after 100 ms fades in as it slides down to rest.
     */
    private fun showFilterBtn() {
        val line = requireView().findViewById<View>(R.id.id_line)
        line.visibility = View.VISIBLE
        line.alpha = 0f
        line.animate().alpha(1f).start()

        val btnFilter = requireView().findViewById<AppCompatTextView>(R.id.id_btn_filter)
        btnFilter.visibility = View.VISIBLE
        btnFilter.alpha = 0f
        btnFilter.translationY = -((btnFilter.height shr 1).toFloat())
        btnFilter.animate().alpha(1f).translationY(0f).setStartDelay(100).start()

    }

    /**
     * The button becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private fun hideFilterBtn() {
        val line = requireView().findViewById<View>(R.id.id_line)
        line.visibility = View.GONE
        val btnFilter = requireView().findViewById<AppCompatTextView>(R.id.id_btn_filter)
        btnFilter.visibility = View.INVISIBLE
    }

    /**
     * The visibility check means the filter dialog opens only while the "all" menu shows the
     * button. The dialog receives the current sort name, the genres and the receiver that gets its
     * result.
     */
    private fun showFilterView() {
        val btnFilter = requireView().findViewById<AppCompatTextView>(R.id.id_btn_filter)
        if (btnFilter.visibility == View.VISIBLE) {
            val filterFragment = MainGidamooFilterFragment.newInstance(mSortType.name, mGenres, filterResultReceiver)
            FragmentUtils.showDialogFragment(filterFragment, this, null)
        }
    }

    /**
     * Gives every menu choice a known starting point; mIsNewEntry goes to false, and only the
     * new-entry item sets it back to true.
     */
    private fun clearSearchValue() {
        mIsNewEntry = false
        mSortType = SortType.Registered
        mFinishType = FinishType.All
        mGenres.clear()
    }

    /*
	 * [기다무] 필터 검색 후
	 */
    private val filterResultReceiver: ResultReceiver = object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            resultData?.let {
                mSortType = it.getString("key.sort.type")?.let { sort -> SortType.valueOf(sort) } ?: SortType.Default
                mGenres = it.getIntegerArrayList("key.genres") ?: ArrayList()
                loadDataSubject.onNext(MainGidamooIntent.DataLoad(mSortType,null, false, mGenres, true))
            }
        }
    }

    /*
	 * 왼쪽 메뉴 클릭 리스너
	 */
    @VisibleForTesting
    private val mLeftMenuOnClickListener: View.OnClickListener =
        object : View.OnClickListener {
            // Tapping the selected item does nothing. Items 0 to 3 each lock clicks and disable
            // refresh until a result, clear the filters, move the selection and load. Item 5 opens
            // the filter dialog, keeping the selection and lock. Other tags do nothing.
            override fun onClick(v: View) {
                if (mIsClickLock)
                  return
                val menuIndex = v.tag as Int

                if (menuIndex === mLeftMenuSelectedIndex) return
                // Both lookups rely on each tag equalling the child's position in
                // mLeftMenuViewList.
                val lastSelectedView = if (mLeftMenuViewList != null) mLeftMenuViewList!![mLeftMenuSelectedIndex] else null
                val selectedView = if (mLeftMenuViewList != null) mLeftMenuViewList!![menuIndex] else null

                if (menuIndex === 0) {
                    // 기다무 신작 선택
                    mIsClickLock = true
                    if (mRefreshView != null) {
                        mRefreshView!!.isEnabled = false
                    }
                    clearSearchValue()
                    lastSelectedView?.isSelected = false
                    selectedView?.isSelected = true
                    mLeftMenuSelectedIndex = menuIndex
                    mIsNewEntry = true
                    // The new-entry load passes null sort, finish type and genres, so the view
                    // model decides the defaults.
                    loadDataSubject.onNext(MainGidamooIntent.DataLoad(null, null,  mIsNewEntry, null, true))
                    hideFilterBtn()
                    UserEventLog.sendCustomEvent("기다무탭", "Menu-Click", "신작")
                } else if (menuIndex === 1) {
                    // 기다무 연재 선택
                    mIsClickLock = true
                    if (mRefreshView != null) {
                        mRefreshView!!.isEnabled = false
                    }
                    clearSearchValue()
                    lastSelectedView?.isSelected = false
                    selectedView?.isSelected = true
                    mLeftMenuSelectedIndex = menuIndex
                    mSortType = SortType.Latest
                    mFinishType = FinishType.Series
                    loadDataSubject.onNext(MainGidamooIntent.DataLoad(mSortType,mFinishType, false, null, true))
                    hideFilterBtn()
                    UserEventLog.sendCustomEvent("기다무탭", "Menu-Click", "연재")
                } else if (menuIndex === 2) {
                    //기다무 인기 선택
                    mIsClickLock = true
                    if (mRefreshView != null) {
                        mRefreshView!!.isEnabled = false
                    }
                    clearSearchValue()
                    lastSelectedView?.isSelected = false
                    selectedView?.isSelected = true
                    mLeftMenuSelectedIndex = menuIndex
                    mSortType = SortType.Favorite
                    loadDataSubject.onNext(MainGidamooIntent.DataLoad(mSortType,null, false, null, true))
                    hideFilterBtn()
                    UserEventLog.sendCustomEvent("기다무탭", "Menu-Click", "인기")
                } else if (menuIndex === SELECTED_INDEX_ALL) {
                    //기다무 전체 선택
                    mIsClickLock = true
                    if (mRefreshView != null) {
                        mRefreshView!!.isEnabled = false
                    }
                    clearSearchValue()
                    lastSelectedView?.isSelected = false
                    selectedView?.isSelected = true
                    mLeftMenuSelectedIndex = menuIndex
                    mSortType = SortType.Registered
                    // Loads with Registered and no genres; later filtering goes through the filter
                    // dialog.
                    loadDataSubject.onNext(MainGidamooIntent.DataLoad(SortType.Registered,null, false, null, true))
                    showFilterBtn()
                    UserEventLog.sendCustomEvent("기다무탭", "Menu-Click", "전체")
                } else if (menuIndex === 5) {
                    //기다무 필터 선택
                    showFilterView()
                    UserEventLog.sendCustomEvent("기다무탭", "Menu-Click", "필터")
                }
            }
        }

    @VisibleForTesting
    private fun sendTiaraData() {
        if (isVisibleToUser) {
            val menuName: String = when (mLeftMenuSelectedIndex) {
                0 -> "신작"
                1 -> "연재"
                2 -> "인기"
                else -> "전체"
            }
            UserEventLog.sendContentView("Main", "기다무")
            UserEventLog.sendPageView(
                "메인_" + "기다무",
                PageMeta(menuName = menuName)
            )
        }
    }

    /*
     * onSync 정보를 받기 위한 리스너
     */
    @VisibleForTesting
    private val mOnSyncListener = SyncListener(this)

    override fun bindClick() {

    }

}
