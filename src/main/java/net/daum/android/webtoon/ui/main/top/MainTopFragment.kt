/*
 * Shows one tab of the main screen as a two-column grid whose RecyclerView and adapter are held by
 * the shared MainRecyclerViewManager and reused when the view is recreated. Lifecycle and user
 * events become MainTopIntent values pushed through two PublishSubjects that the view model
 * consumes. Each MainTopViewState it emits is routed by render to the adapter and the
 * pull-to-refresh layout. A finished list is shown only once the adapter's header height matches
 * the manager's top offset; until then it waits in mPendingList and the manager's offset sync
 * replays it. Adapter click streams open the matching screens, and header callbacks go to the
 * listener handed over in onPageSelected.
 */
package net.daum.android.webtoon.ui.main.top

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.widget.WebtoonRefreshLayout

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.listener.OnHeaderControlListener
import net.daum.android.webtoon.common.listener.OnPageScrollListener
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.common.util.Dip
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopIntent
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopViewModel
import net.daum.android.webtoon.framework.viewmodel.main.top.MainTopViewState
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.framework.webview.webkit.helper.UriSchemeProcessor
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.main.MainBackgroundFragment
import net.daum.android.webtoon.ui.main.MainRecyclerViewManager
import net.daum.android.webtoon.ui.main.adapter.RacerDecoratorHelper
import net.daum.android.webtoon.ui.scheme.ProcessUrlSchemeActivity
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.ui.web.WebBrowserActivity
import net.daum.android.webtoon.ui.webtooncollection.WebtoonCollectionActivity

/**
 * 메인 페이지 인기, 신작 등 탭
 */
class MainTopFragment : AbstractBaseFragment(), MviView<MainTopIntent, MainTopViewState>, OnPageScrollListener {

    /**
     * The list view comes from MainRecyclerViewManager, not from the layout, so it outlives this
     * fragment's view; it is added to the refresh layout in onViewCreated and removed in
     * onDestroyView.
     */
    private lateinit var mListView: RecyclerView
    /**
     * Either the adapter already on the reused list view or one built in onViewCreated; while
     * null, bindClick subscribes nothing.
     */
    private var mAdapter: MainTopAdapter? = null
    /**
     * Set by onPageSelected and cleared in onDestroyView; every call on it is null-safe, so header
     * updates are skipped while it is unset.
     */
    private var headerControlListener: OnHeaderControlListener? = null
    private var mRefreshView: WebtoonRefreshLayout? = null

    /**
     * Both subjects are merged in intents(); PublishSubjects do not replay, so an intent pushed
     * before the view model subscribes is dropped.
     */
    private val loadDataSubject = PublishSubject.create<MainTopIntent.DataLoad>()
    private val initSubject = PublishSubject.create<MainTopIntent.UiInit>()
    /**
     * True from a state restore until the next completed list; meanwhile showLoadingDialog leaves
     * the adapter's items as they are.
     */
    private var mIsRestore = false
    /**
     * A completed list held back by showMainTop while header height and top offset disagree;
     * onOffsetSync takes it and retries.
     */
    private var mPendingList: List<MainTopViewData>? = null

    /**
     * Page index from the arguments; keys the shared list view in the manager and is compared with
     * its activeIndex to decide whether header callbacks apply.
     */
    private var mPosition: Int = 0
    private var mIsResetScroll = false

    /**
     * Reloads the adapter's ads and sends the page-view logs each time the page becomes visible.
     */
    override fun visibleToUser() {
        mAdapter?.reloadAD()
        sendLogPageView()
    }

    companion object {
        const val DEBUG = false

        const val TAG = "MainTopFragment"

        /**
         * The position is stored under "position" and read back in onViewCreated, defaulting to 0
         * when absent.
         */
        fun newInstance(position: Int): MainTopFragment {
            val result = MainTopFragment()
            val data = Bundle()
            data.putInt("position", position)
            result.arguments = data
            return result
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_top_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPosition = arguments?.getInt("position", 0) ?: 0
        // The manager creates a list view for this position only if it has none; when the returned
        // view already carries a MainTopAdapter, that adapter and its setup are reused and the
        // branch below is skipped.
        mListView = MainRecyclerViewManager.getInstance().createRecyclerViewIfNeed(context, mPosition).apply {
            (adapter as? MainTopAdapter)?.also {
                mAdapter = it
            } ?: run {
                MainTopAdapter(this).also {
                    mAdapter = it
                    it.setHasStableIds(true)
                    // Per-view-type caps on spare holders: each listed type keeps at most one,
                    // except type 2, which keeps two.
                    recycledViewPool.apply {
                        setMaxRecycledViews(-4000, 1)
                        setMaxRecycledViews(1, 1)
                        setMaxRecycledViews(100, 1)
                        setMaxRecycledViews(101, 1)
                        setMaxRecycledViews(2, 2)
                        setMaxRecycledViews(200, 1)
                        setMaxRecycledViews(4, 1)
                        setMaxRecycledViews(5, 1)
                        setMaxRecycledViews(7, 1)
                        setMaxRecycledViews(9, 1)
                        setMaxRecycledViews(10, 1)
                    }
                    // Only adapter position 1 spans both columns, so position 0 sits alone on the
                    // first row, position 1 fills the second, and later items pair up two per row.
                    this.layoutManager = GridLayoutManager(this@MainTopFragment.context, 2).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return if (position == 1) 2 else 1
                            }
                        }
                    }
                    this.addItemDecoration(object : RecyclerView.ItemDecoration() {

                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                            // The offset helper is rebuilt on every call, converting the dip
                            // values with this item's context and passing the top banner type's
                            // ordinal to adjustItem, then fills outRect from the item's adapter
                            // position.
                            val racerItemDecorator = RacerDecoratorHelper.Builder()
                                    .topOffset(Dip.dipToPixels(view.context, 15F))
                                    .headerOffset(0)
                                    .leaderOffset(0)
                                    .normalOffset(Dip.dipToPixels(view.context, 10F),
                                            Dip.dipToPixels(view.context, 10F),
                                            Dip.dipToPixels(view.context, 16F),
                                            Dip.dipToPixels(view.context, 0F))
                                    .footerOffset(0)
                                    .adjustItem(listOf(MainTopAdapter.Companion.ItemType.TYPE_TOP_BANNER.ordinal))
                                    .build()

                            val position = parent.getChildAdapterPosition(view)
                            racerItemDecorator.onGetItemOffsets(position, outRect)
                        }

                    })
                    this.setHasFixedSize(true)

                    this.adapter = mAdapter
                }
            }
        }
        // Registered here and removed in onDestroyView, so the manager's offset and scroll syncs
        // reach this fragment only while it has a view.
        MainRecyclerViewManager.getInstance().addOnSyncListener(mOnSyncListener)
        mRefreshView = requireView().findViewById<WebtoonRefreshLayout>(R.id.id_refresh).also {
            it.setRefreshing(false)
            it.isEnabled = true
            // This addView works only because onDestroyView detached the list view from the
            // previous refresh layout; a view cannot have two parents.
            it.addView(mListView)

            val height = MainRecyclerViewManager.getInstance().offsetTop
            it.setDistanceToTriggerSync(MainRecyclerViewManager.getInstance().refreshDistance)
            // Spinner start and end both use the manager's top offset so it appears below the top
            // area; onOffsetSync updates them when the offset changes.
            it.setProgressViewOffset(height, height)
            it.setOnRefreshListener(object : WebtoonRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Header loading starts only on the active page; the ads are reset and a load
                    // is requested with true.
                    if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                        headerControlListener?.onLoadingStart()
                    }
                    mAdapter?.initAD()
                    loadDataSubject.onNext(MainTopIntent.DataLoad(true))
                }

                override fun onRefreshScroll(y: Int, percent: Float) {
                    if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                        headerControlListener?.onPullDown(mPosition, y, percent)
                    }
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On a fresh start a load is requested only when the adapter is empty, so a reused adapter
        // that already holds a list is not reloaded.
        if (savedInstanceState == null) {
            mIsRestore = false
            if (mAdapter != null && mAdapter!!.itemCount == 0) {
                loadData()
            }
        } else {
            // After a restore a load with false is requested, and showLoadingDialog skips
            // submitting its list until showMainTop clears the flag.
            mIsRestore = true
            loadDataSubject.onNext(MainTopIntent.DataLoad(false))
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val height = MainRecyclerViewManager.getInstance().offsetTop
        // A zero offset means no top height is known yet; onOffsetSync sets the header once a
        // positive value arrives.
        if (height > 0) {
            mAdapter?.setHeaderHeight(height)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // UiInit goes to the view model first; the list view is then detached so the next
        // onViewCreated can attach it again.
        initSubject.onNext(MainTopIntent.UiInit)
        headerControlListener = null
        mRefreshView?.removeView(mListView)
        mRefreshView = null
        MainRecyclerViewManager.getInstance().removeOnSyncListener(mOnSyncListener)
    }

    /**
     * Requests the first tab's data once the activity reports it ready (false) or failed (true);
     * if neither holds, or the activity is not a MainBackgroundFragment.Listener, nothing is sent,
     * and loadData runs again when a MainFirstTabEvent arrives.
     */
    private fun loadData() {
        (activity as? MainBackgroundFragment.Listener)?.also { listener ->
            when {
                listener.isReadyFirstTabData() -> loadDataSubject.onNext(MainTopIntent.DataLoad(false))
                listener.isErrorFirstTabData() -> loadDataSubject.onNext(MainTopIntent.DataLoad(true))
            }
        }
    }

    override fun bindEvent() {
        // 최초 올라오는 데이터 받았다는 시점
        RxBus.getInstance().receive(RxEvent.MainFirstTabEvent::class.java, Consumer<RxEvent.MainFirstTabEvent> {
            loadData()

        }).also { it.addTo(mDisposable) }

        RxBus.getInstance()
                .receive(RxEvent.LoginEvent::class.java, Consumer<RxEvent.LoginEvent> {
                    // Only a successful login that is not an automatic login reloads the list.
                    if (it.loginResult == LoginResult.LoginSuccess && !WebtoonUserManager.instance.isAutoLogin) {
                        loadDataSubject.onNext(MainTopIntent.DataLoad(true))
                    }

                }).also { it.addTo(mDisposable) }

        RxBus.getInstance()
                .receive(RxEvent.WebtoonUserChangeEvent::class.java, Consumer<RxEvent.WebtoonUserChangeEvent> {
                    loadDataSubject.onNext(MainTopIntent.DataLoad(true, false))

                }).also { it.addTo(mDisposable) }
    }

    override fun bindClick() {
        // Every subscription below is added to mDisposable.
        val adapter = mAdapter ?: return
        adapter.itemClickHeaderObservable.subscribe { pos ->
            headerControlListener?.onHeaderClick(pos)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickPromotionObservable.subscribe { (image, data) ->
            WebtoonHomeActivity.startActivity(activity, image, data)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickPromotionEventObservable.subscribe {
            val url = it.promotionLink
            // A null link does nothing; app links go to the in-app scheme handler and fall back to
            // the in-app browser when it does not handle them, while other links open through an
            // ACTION_VIEW intent in a new task.
            if (url != null) {
                if (it.isAppLink) {
                    if (!UriSchemeProcessor.processWebtoonScheme(activity, url)) {
                        WebBrowserActivity.startActivity(activity, url, it.promotionContentTitle)
                    }
                } else {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context?.startActivity(i)
                }
            }
        }.also { it.addTo(mDisposable) }

        adapter.itemClickTargetPromotionObservable.subscribe { data ->
            val url = data.promotionLink
            if (url != null) {
                if (!UriSchemeProcessor.processWebtoonScheme(activity, url)) {
                    WebBrowserActivity.startActivity(activity, url, data.promotionContentTitle)
                }
            }
        }.also { it.addTo(mDisposable) }

        adapter.itemClickTargetPromotionCashObservable.subscribe { (view, data) ->
            WebtoonHomeActivity.startActivity(activity, view, data)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickWebtoonObservable.subscribe { (image, data) ->
            WebtoonHomeActivity.startActivity(activity, image, data)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickLeaguetoonObservable.subscribe { leaguetoonHome ->
            LeaguetoonHomeActivity.startActivity(activity, leaguetoonHome)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickCustomObservable.subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickRecommendObservable.subscribe {
            WebtoonCollectionActivity.startActivity(context, it, null, null, null)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickMoreBtnObservable.subscribe {
            ProcessUrlSchemeActivity.startActivity(context, it)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickGoTopBtnObservable.subscribe {
            // A non-touch nested scroll is started first so nested-scrolling parents are told
            // about the programmatic scroll back to position 0.
            mListView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
            mListView.smoothScrollToPosition(0)
        }.also { it.addTo(mDisposable) }

        adapter.itemClickNewWebtoonObservable.subscribe {
            // The home screen opens only when the age check with its popup returns true.
            if (DialogUtils.checkAdultWithPopup(activity, fragmentManager, it.ageGrade)) {
                WebtoonHomeActivity.startActivity(activity, it.contentId)
            }
        }.also { it.addTo(mDisposable) }

        adapter.itemClickEpisodeObservable.subscribe {
            ViewerActivity.startActivity(activity, ContentType.WEBTOON, it)
        }.also { it.addTo(mDisposable) }
    }

    override fun bindViewModel() {
        viewModel.states().subscribe { render(it) }.also { it.addTo(mDisposable) }
        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<MainTopIntent> {
        return Observable.merge(initSubject, loadDataSubject)
    }

    override fun render(state: MainTopViewState) {
        // A state without uiNotification renders nothing; data is read only for the loading,
        // changed and some-items cases.
        state.uiNotification?.also {
            when (it) {
                MainTopViewState.UiNotification.UI_DATA_LOADING -> {
                    state.data?.apply {
                        showLoadingDialog(this)
                    }
                }
                MainTopViewState.UiNotification.UI_DATA_CHANGED -> {
                    dismissLoadingDialog()
                    state.data?.apply {
                        showMainTop(this)
                    }
                }
                MainTopViewState.UiNotification.UI_DATA_CHANGED_SOME_ITEMS -> {
                    state.data?.apply {
                        // A partial change goes straight to submitListControl, bypassing the
                        // header-height check and the pending list used by showMainTop.
                        mAdapter?.submitListControl(this, true)
                    }
                }
                MainTopViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    // A failure ends the loading view and re-enables pull-to-refresh without
                    // touching the current items.
                    dismissLoadingDialog()
                    mRefreshView?.setRefreshing(false)
                    mRefreshView?.setEnabled(true)
                    mAdapter?.showStopLoadingState()
                }
                else -> {
                }
            }
        }
    }

    private fun showLoadingDialog(list: List<MainTopViewData>) {
        // Pull-to-refresh stays disabled until showMainTop or a failure re-enables it.
        mRefreshView?.setEnabled(false)

        if (mIsRestore) {
            return
        }
        mAdapter?.submitList(list)
    }

    private fun dismissLoadingDialog() {
        mAdapter?.stopLoadingView()
    }

    /**
     * Submits the list, resets the page scroll, ends header loading if this page is active and
     * re-enables refresh; clearing mIsRestore lets later loading states submit their lists again.
     */
    private fun showMainTop(list: List<MainTopViewData>) {
        mAdapter?.also { adapter ->

            // 현재 offset이 아닐 땐 저장만해두고 나중에 다시 호출해줌
            val offsetTop = MainRecyclerViewManager.getInstance().offsetTop

            // Example: offsetTop is 300 while the header is still 0, so the list is parked; once
            // onOffsetSync(300) sets the header to 300, the replayed call passes this check.
            if (offsetTop != adapter.getHeaderHeight()) {
                mPendingList = list
                return
            }

            mAdapter?.submitList(list)
            resetScrollY()

            if (MainRecyclerViewManager.getInstance().activeIndex == mPosition) {
                headerControlListener?.onLoadingEnd()
            }

            mRefreshView?.setRefreshing(false)
            mRefreshView?.setEnabled(true)

            mIsRestore = false
        }
    }

    private fun resetScrollY() {
        // mIsResetScroll is true only while the manager resets this page's scroll.
        mIsResetScroll = true
        MainRecyclerViewManager.getInstance().resetScrollY(mPosition)
        mIsResetScroll = false
    }

    override fun onPageSelected(position: Int, onHeaderControllListener: OnHeaderControlListener?) {
        this.headerControlListener = onHeaderControllListener
    }

    override fun changePositionOffset(positionOffset: Float, positionOffsetPixels: Int, isLeftPage: Boolean) {
    }

    /**
     * Offset callbacks from the manager; its own offset field remembers the top offset used to
     * place the loading view.
     */
    private val mOnSyncListener: MainRecyclerViewManager.OnSyncListener = object : MainRecyclerViewManager.OnSyncListener {
        var offset = 0
        override fun onOffsetSync(offset: Int) {

            // Offsets of 0 or less leave the header and refresh layout untouched, but the pending
            // list is still replayed; if the header still disagrees with offsetTop, showMainTop
            // parks it again.
            if (offset > 0) {
                // 상단 영역 Height 갱신
                mAdapter?.setHeaderHeight(offset)

                // TopToBottom 설정
                val refreshDistance = MainRecyclerViewManager.getInstance().refreshDistance
                mRefreshView?.setDistanceToTriggerSync(refreshDistance)
                mRefreshView?.setProgressViewOffset(offset, offset)
            }

            if (this.offset != offset) {
                this.offset = offset
            }

            // 미리 mPendingList에 모아놨다가 offset이 맞춰지면 showMainTop에서 다시 호출
            mPendingList?.also {
                // Cleared before the call so a showMainTop that parks the list again stores it
                // afresh instead of having it wiped.
                mPendingList = null
                showMainTop(it)
            }
        }

        override fun onScrollSync(scrollY: Int) {
            val offset = MainRecyclerViewManager.getInstance().offsetTop
            // The remembered offset only grows here, taking the manager's offsetTop when it is
            // larger.
            if (this.offset < offset) {
                this.offset = offset
            }

            // Example: offset 300 and scrollY 100 give y 200, so the loading view is placed at
            // 100; nothing moves while the offset is 0.
            val y = (this.offset - scrollY).toFloat()
            if (this.offset != 0) {
                mAdapter?.setLoadingViewY(y / 2)
            }
        }
    }

    /**
     * Sends both a content-view and a page-view event for this tab; called from visibleToUser.
     */
    fun sendLogPageView() {
        UserEventLog.sendContentView("Main", "TOP")
        UserEventLog.sendPageView("메인_top")
    }

    private val viewModel: MainTopViewModel by webtoonVM()
}
