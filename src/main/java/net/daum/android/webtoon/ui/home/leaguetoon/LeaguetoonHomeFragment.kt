/*
 * Shows one league title's home screen: a header with artist info and tags, a grid of episodes,
 * and bottom buttons for resume, sort and scroll-to-top. User actions and lifecycle steps become
 * HomeLeaguetoonIntent values pushed into five PublishSubjects. intents() merges these for the
 * view model, and render() turns each returned state's uiNotification into one UI update. Home
 * info arriving starts a chained enter animation: list and header fade, then header image, blurred
 * background, header text and notice, and the chain ends by requesting an episode list sync. On
 * tablets or in landscape the span count and side padding are recomputed once from the measured
 * width, and a custom ItemDecoration reserves divider space around normal cells but draws dividers
 * only after an RxBus animation-end event.
 */
package net.daum.android.webtoon.ui.home.leaguetoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.RectTextListView
import net.daum.android.webtoon.customview.widget.DrawableCenterButton
import net.daum.android.webtoon.customview.widget.EllipsizeTextView
import net.daum.android.webtoon.customview.widget.RippleImageView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.DividerHelper
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.home.leaguetoon.HomeLeaguetoonIntent
import net.daum.android.webtoon.framework.viewmodel.home.leaguetoon.HomeLeaguetoonViewModel
import net.daum.android.webtoon.framework.viewmodel.home.leaguetoon.HomeLeaguetoonViewState
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.home.leaguetoon.adapter.LeaguetoonHomeAdapter
import net.daum.android.webtoon.ui.home.webtoon.TagSearchDialogFragment
import net.daum.android.webtoon.ui.my.MyActivity
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.ui.viewer.ViewerTransitionManager

/**
 * 리그툰 홈
 */
class LeaguetoonHomeFragment : AbstractBaseFragment(), MviView<HomeLeaguetoonIntent, HomeLeaguetoonViewState>, BackPressedManager.OnBackPressedFilter {

    /**
     * Both lateinit fields are assigned in onViewCreated; bindClick, the span lookup and the item
     * decoration read them, so any of those running earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: LeaguetoonHomeAdapter
    lateinit var mLayoutManager: GridLayoutManager
    /**
     * These nullable view references are filled in onViewCreated, and every use goes through a
     * null check, so a missing view id leaves that feature inert instead of crashing.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mHeaderLayout: LeaguetoonHeaderRelativeLayout? = null
    private var mNextEpisodeBtn: EllipsizeTextView? = null
    private var mAgencyBtn: ImageButton? = null
    private var mLikeBtn: ImageButton? = null
    private var mGoTopBtn: DrawableCenterButton? = null
    private var mSortBtn: AppCompatButton? = null
    private var mBackBtn: ImageButton? = null

    private var mIsEnterAnimationEnd = false // 시작 애니메이션이 끝났는지 확인하는 값

    /**
     * Kept so onDestroyView can strip their listeners and cancel them; startEnterAnimation and
     * headerBackgroundAnimate overwrite them on each call.
     */
    private var mEnterAnimator: ValueAnimator? = null
    private var mHeaderBackgroundAnimator: ValueAnimator? = null

    /**
     * Values from the arguments bundle, used to fill the header before any home info is loaded.
     */
    private var mLeaguetoonArtistImageUrl: String? = null
    private var mLeaguetoonArtistName: String? = null
    private var mLeaguetoonTitle: String? = null

    private var mNextLeaguetoonEpisodeId: Long = 0 // 이어보기 ID
    private var mFirstLeaguetoonEpisodeId: Long = 0 // 첫화보기 ID

    /**
     * Container of the bottom buttons; it slides down by its own height to hide and back to
     * translation 0 to show.
     */
    private var mBottomBtn: FrameLayout? = null

    /**
     * Wires every click listener and adapter stream; the adapter subscriptions go into
     * mDisposable, and mAdapter must already exist, so this needs onViewCreated to have run.
     */
    override fun bindClick() {
        mHeaderLayout?.let {
            it.setTagClickListener(object : RectTextListView.OnItemClickListener {
                override fun onItemClick(position: Int, view: TextView) {
                    // Tag taps are ignored unless the fragment is resumed, so no dialog is
                    // committed while paused.
                    if (!isResumed) return

                    (fragmentManager ?: return).run {
                        // The tapped tag's visible text becomes the search term passed to the
                        // dialog.
                        TagSearchDialogFragment.newInstance(view.text.toString()).show(this, null)
                    }
                }

                override fun onAppendClick() {
                }
            })
        }

        // Like and agency taps only emit intents; the view model's reply arrives as
        // UI_LIKE_EVENT_* or UI_AGENCY_CLICKED states, which render handles.
        mAgencyBtn?.setOnClickListener { agencySubject.onNext(HomeLeaguetoonIntent.AgencyClick(mLeaguetoonId)) }
        mLikeBtn?.setOnClickListener { likeSubject.onNext(HomeLeaguetoonIntent.LikeClick(mLeaguetoonId)) }
        mNextEpisodeBtn?.setOnClickListener {
            // A second tap inside the UiUtils double-click window is dropped, so the viewer is not
            // opened twice.
            if (UiUtils.checkDoubleClick()) {
                return@setOnClickListener
            }
            // Zero means no recently viewed episode was reported, so the first episode id from
            // home info is used; the assignment keeps that fallback for later taps as well.
            if (mNextLeaguetoonEpisodeId == 0L) {
                mNextLeaguetoonEpisodeId = mFirstLeaguetoonEpisodeId
            }

            ViewerActivity.startActivity(activity, ContentType.LEAGUETOON, mNextLeaguetoonEpisodeId)
            UserEventLog.sendContentView("작품홈", "이어보기")
        }

        mGoTopBtn?.let {
            it.setOnClickListener {
                mRecyclerView?.smoothScrollToPosition(0)
            }
        }

        mSortBtn?.let {
            // Sort results rendered as UI_DATA_UPDATED_HOME_INFO_BY_SORT only relabel this button
            // through setSortButtonState.
            it.setOnClickListener {
                // 스크롤 중에는 정렬 버튼을 무시
                val recyclerView = mRecyclerView

                if (recyclerView != null) {
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadDataSubject.onNext(HomeLeaguetoonIntent.DataSort(mLeaguetoonId))
                    }
                }
            }
        }

        mBackBtn?.let {
            it.setOnClickListener {
                activity?.let { ActivityUtils.finishActivity(it) }
            }
        }

        // Episode taps look the item up by the holder's current adapter position; a null lookup is
        // ignored, otherwise the holder's thumbnail view is handed to the viewer transition.
        mAdapter.itemClickEpisodeObservable.subscribe(Consumer {
            val adapterPosition = it.adapterPosition
            val episodeInfo = mAdapter.getLeaguetoonEpisode(adapterPosition)

            if(episodeInfo != null) {
                showViewer(episodeInfo, it.mImageThumbnail)
            }
        }).addTo(mDisposable)

        // DA클릭 이벤트 처리
        mAdapter.itemClickDAObservable
                .throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<HomeLeaguetoonViewData.HomeDaInfo> {
                    // throttleFirst keeps only the first DA tap in each 400 ms window, and a DA
                    // item without a default link does nothing.
                    val defaultDALink = it.defaultDALink
                    if (defaultDALink != null) {
                        // Uri.parse treats '#' as the start of a fragment, so every '#' is encoded
                        // as %23 to keep it inside the link; for example "a#b" becomes "a%23b".
                        val uriLink = defaultDALink.replace("#".toRegex(), "%23")
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriLink))
                        // The activity is started from the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK; the other flags are set on the same intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        ActivityUtils.startActivitySafe(AppContextHolder.getContext(), intent)
                    }
                }).addTo(mDisposable)
    }

    /**
     * Looks up every view, builds the grid layout manager and adapter, and configures the list;
     * header and list start fully transparent until startEnterAnimation fades them in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mNextEpisodeBtn = requireView().findViewById(R.id.id_btn_next_episode)
        mAgencyBtn = requireView().findViewById(R.id.id_btn_agency)
        mGoTopBtn = requireView().findViewById(R.id.id_btn_go_top)
        mSortBtn = requireView().findViewById(R.id.id_btn_sort)
        mBackBtn = requireView().findViewById(R.id.id_btn_back)
        mBottomBtn = requireView().findViewById(R.id.id_bottom_container)

        mLikeBtn = requireView().findViewById<ImageButton>(R.id.id_btn_like).apply {
            // The like button is shifted left by the size DeviceInfo reports for a foldable's
            // right edge.
            translationX = -DeviceInfo.getFolderbleRightEdgeSize(context).toFloat()
        }

        mHeaderLayout = requireView().findViewById<LeaguetoonHeaderRelativeLayout>(R.id.id_header_container).apply {
            alpha = 0f
            // 작품정보 닉네임과 이미지를 셋팅한다.
            artistInfoSetting(mLeaguetoonArtistImageUrl, mLeaguetoonTitle, mLeaguetoonArtistName)
        }

        // Each position's span width comes from the adapter; the lookup reads mAdapter only when
        // layout runs, so creating the adapter on the following line is in time.
        mLayoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return mAdapter.getItemColumnSpan(position)
                }
            }
        }
        // Created with the default spanCount of 3; the global-layout listener below may raise it.
        mAdapter = LeaguetoonHomeAdapter(spanCount)

        requireView().findViewById<RecyclerView>(R.id.id_list_leaguetoon).apply {
            alpha = 0f

            // On tablets or in landscape the column count is derived once from the measured width.
            // Example: width 1000 px and item width 300 px give 3 columns and (1000 - 900) / 2 =
            // 50 px padding per side; width 800 px gives 2, below 3, so the defaults stay.
            if (DeviceInfo.isTablet(context) || DeviceInfo.isLandscape(context)) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Layout passes before a real size is known are skipped; the listener
                        // removes itself at the first non-zero measure, so the computation runs
                        // only once.
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)

                            val availableWidth = measuredWidth
                            val itemWidth: Int = resources.getDimensionPixelSize(R.dimen.webtoon_home_list_item_width)
                            val itemCount = availableWidth / itemWidth

                            if (itemCount >= 3) {
                                // The field, the adapter and the layout manager must agree, since
                                // the span lookup and the decoration both read the span count.
                                spanCount = itemCount
                                mAdapter.spanSize = spanCount
                                mLayoutManager.spanCount = spanCount
                                mLeftRightPadding = (availableWidth - (itemWidth * spanCount)) / 2
                                setPadding(mLeftRightPadding, 0, mLeftRightPadding, 0)

                                (requireView().findViewById<FrameLayout>(R.id.id_notice_container))?.run {
                                    // The notice container gets the same side padding so it lines
                                    // up with the grid.
                                    setPadding(mLeftRightPadding, 0, mLeftRightPadding, 0)
                                }
                            }
                        }
                    }
                })
            }

            // Loading, header and DA views each get a recycled-view pool of one.
            recycledViewPool.apply {
                setMaxRecycledViews(LeaguetoonHomeAdapter.VIEW_TYPE_LOADING, 1)
                setMaxRecycledViews(LeaguetoonHomeAdapter.VIEW_TYPE_HEADER, 1)
                setMaxRecycledViews(LeaguetoonHomeAdapter.VIEW_TYPE_DA, 1)
            }

            layoutManager = mLayoutManager
            // Declares that adapter changes do not change the list's own size, so RecyclerView can
            // skip re-measuring itself.
            setHasFixedSize(true)
            addItemDecoration(itemDecoration)
            // changeDuration of 100 ms shortens the change animation of refreshed items.
            itemAnimator = ItemAnimatorHelper.createItemAnimator().apply {
                changeDuration = 100
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Go-top shows only when the adapter holds more than 28 items and the last one
                    // is completely visible; with 30 items it appears once item 29 is fully on
                    // screen.
                    if (27 < mAdapter.itemCount - 1 && mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.itemCount - 1) {
                        mGoTopBtn?.visibility = View.VISIBLE
                        showGoTopButton()
                    } else {
                        mGoTopBtn?.visibility = View.INVISIBLE

                        // 위로 스크롤하면 하단 버튼을 보이고, 아래로 스크롤하면 숨긴다.
                        var height = 0
                        // The container slides by its current height when dy > 0 and back to 0
                        // when dy < 0; dy == 0, which RecyclerView reports after layout changes,
                        // returns without touching it.
                        if (dy >= 0) {
                            if (dy == 0) {
                                return
                            }
                            mBottomBtn?.let {
                                height = it.height
                            }
                        }
                        bottomButtonTrans(height)
                    }
                }
            })
            // The adapter is attached last, after the layout manager, pool, decoration and scroll
            // listener are in place.
            adapter = mAdapter
        }
        mRecyclerView = requireView().findViewById(R.id.id_list_leaguetoon)


        // Registered here and removed in onDestroyView, so back handling lasts exactly as long as
        // the view.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the id stays 0 and the artist fields stay null.
        arguments?.let {
            mLeaguetoonId = it.getLong(KEY_LEAGUETOON_ID)
            mLeaguetoonArtistImageUrl = it.getString(KEY_LEAGUETOON_ARTIST_IMAGE)
            mLeaguetoonTitle = it.getString(KEY_LEAGUETOON_TITLE)
            mLeaguetoonArtistName = it.getString(KEY_LEAGUETOON_ARTIST_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.leaguetoon_home_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A fresh start loads with true and also sends the click log; a restore after recreation
        // loads with false and sends no log.
        if (savedInstanceState == null) {
            loadDataSubject.onNext(HomeLeaguetoonIntent.DataLoad(mLeaguetoonId, true))
            sendClickLogSubject.onNext(HomeLeaguetoonIntent.ClickLogSend(mLeaguetoonId))
        } else {
            loadDataSubject.onNext(HomeLeaguetoonIntent.DataLoad(mLeaguetoonId, false))
        }
    }

    /**
     * Listeners are removed before cancel() because cancel calls onAnimationEnd, which would
     * otherwise continue the header animation chain on a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
        listOf(mEnterAnimator, mHeaderBackgroundAnimator).forEach {
            it?.removeAllListeners()
            it?.removeAllUpdateListeners()
            it?.cancel()
        }
        mEnterAnimator = null
        mHeaderBackgroundAnimator = null
    }

    /**
     * render is subscribed before processIntents, so states produced by the first intents already
     * have a subscriber.
     */
    override fun bindViewModel() {
        viewModel.apply {
            states().subscribe(::render).addTo(mDisposable)
            processIntents(intents())
        }
    }

    /**
     * PublishSubject does not replay, so any intent emitted before processIntents subscribes is
     * lost.
     */
    override fun intents(): Observable<HomeLeaguetoonIntent> {
        return Observable.mergeArray(loadDataSubject, sendClickLogSubject, clearDataSubject, likeSubject, agencySubject)
    }

    /**
     * Only the notification kind chooses the work; a null uiNotification renders nothing, and each
     * branch reads just the state fields it needs.
     */
    override fun render(state: HomeLeaguetoonViewState) {
        state.uiNotification?.run {
            when (this) {
                HomeLeaguetoonViewState.UiNotification.UI_DATA_LOADING -> {
                    showLoadingDialog()
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO -> {
                    dismissLoadingDialog()
                    showLeaguetoonHomeInfo(state.homeInfo)
                    sendTiaraData(state.homeInfo)
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO_BY_SORT -> {
                    // A null homeInfo makes render return without touching the button.
                    setSortButtonState(state.homeInfo?.run { isASC } ?: return)
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST -> {
                    showEpisodeList(state.episodeList)
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION -> {
                    showEpisodeList(state.episodeList, true)
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_SHOW_BOTTOM_BUTTON -> {
                    showBottomButton(state.homeInfo)
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    showError(state.errorInfo)
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_RECENTLY_VIEWED_EPISODE -> {
                    state.recentlyViewedEpisode?.let {
                        mNextEpisodeBtn?.apply {
                            postFixText = "이어보기"
                            setText(it.title)
                        }
                        // This id is what the resume button opens, replacing the first-episode
                        // fallback.
                        mNextLeaguetoonEpisodeId = it.episodeId.toInt().toLong()
                        mNextEpisodeBtn?.apply { isSelected = true }
                    }
                }
                HomeLeaguetoonViewState.UiNotification.UI_DATA_UPDATED_NO_VIEWED_EPISODE -> {
                    // Only the label changes; mNextLeaguetoonEpisodeId keeps its value, so a tap
                    // still falls back to the first episode while it is 0.
                    mNextEpisodeBtn?.text = "첫 화 보기"
                }
                HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_NEED_LOGIN -> {
                    // Delegates to WebtoonUserManager.isLoggedInOrShow with this fragment; no like
                    // intent is re-sent here afterwards.
                    WebtoonUserManager.instance.isLoggedInOrShow(this@LeaguetoonHomeFragment, true)
                }
                HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_REMOVED -> {
                    setLikeButtonState(false)
                }
                HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_ADDED -> {
                    setLikeButtonState(true)
                }
                HomeLeaguetoonViewState.UiNotification.UI_LIKE_EVENT_FAILURE -> {
                    showError(state.errorInfo)
                }
                HomeLeaguetoonViewState.UiNotification.UI_AGENCY_CLICKED -> {
                    showAgency(state.agency)
                }
                else -> {
                }
            }
        }
    }

    /**
     * All three RxBus subscriptions are added to mDisposable and end with it.
     */
    override fun bindEvent() {
        RxBus.getInstance().receive(RxEvent.LeaguetoonContentHistoryEvent::class.java, object : Consumer<RxEvent.LeaguetoonContentHistoryEvent> {
            override fun accept(leaguetoonContentHistoryEvent: RxEvent.LeaguetoonContentHistoryEvent?) {
                leaguetoonContentHistoryEvent ?: return
                // When ViewerTransitionManager reports a transition listener for this episode, the
                // refresh is skipped here; the exit callback in showViewer calls
                // refreshContentHistory instead.
                if (!ViewerTransitionManager.getInstance().isAvailableTransitionListener(leaguetoonContentHistoryEvent.leaguetoonEpisodeId)) {
                    refreshContentHistory()
                }
            }
        }).addTo(mDisposable)

        RxBus.getInstance().receive(RxEvent.AddAnimationEndEvent::class.java, object : Consumer<RxEvent.AddAnimationEndEvent> {
            @Throws(Exception::class)
            override fun accept(event: RxEvent.AddAnimationEndEvent?) {
                // getItemOffsets reserves divider space from the start; this event only switches
                // on drawing in onDrawOver.
                enableDivider()
            }
        }).addTo(mDisposable)

        RxBus.getInstance().receive(RxEvent.CabinetRemoveEvent::class.java, object : Consumer<RxEvent.CabinetRemoveEvent> {
            @Throws(Exception::class)
            override fun accept(event: RxEvent.CabinetRemoveEvent?) {
                event ?: return
                // An id of 0 means no arguments were supplied, so removal events are ignored;
                // otherwise only a leaguetoon removal with this exact id unselects the like
                // button.
                if (mLeaguetoonId != 0L) {
                    if (RxEvent.CabinetRemoveEvent.WebtoonType.leaguetoon == event.webtoonType) {
                        if (mLeaguetoonId == event.id) {
                            setLikeButtonState(false)
                        }
                    }
                }
            }
        }).addTo(mDisposable)
    }

    override fun onBackPressed(): Boolean {
        // Returns true after finishing the host activity, and also when no activity is attached.
        activity?.let { ActivityUtils.finishActivity(it) }
        return true
    }

    /**
     * animation이 다 끝난 후 divider를 그린다.
     */
    private fun enableDivider() {
        // invalidateItemDecorations requests a new layout, so onDrawOver runs again with the flag
        // set.
        mIsEnableDivider = true

        mRecyclerView?.run {
            invalidateItemDecorations()
        }
    }

    fun showLoadingDialog() {
        // requireView() throws when no view exists, so these helpers are only valid between
        // onViewCreated and onDestroyView.
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply { visibility = View.VISIBLE }
    }

    fun dismissLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.apply { visibility = View.GONE }
    }

    private fun showAgency(agency: HomeLeaguetoonViewData.HomeAgency?) {
        // Showing a DialogFragment after onSaveInstanceState throws IllegalStateException, so the
        // agency dialog is skipped then.
        if (isStateSaved) return

        fragmentManager?.run {
            LeaguetoonAgencyDialogFragment.newInstance(agency).show(this, null)
        }
    }

    private fun setLikeButtonState(isLike: Boolean) {
        // Dialog and toast appear only while resumed, but the button's selected state is set in
        // every case, including removal events from RxBus.
        if (isResumed) {
            if (isLike) {
                (fragmentManager ?: return).run {
                    // After a like is added, a dialog offers the cabinet; RESULT_OK from it opens
                    // MyActivity with MyActivity.CABINET and logs that path.
                    FlexibleDialogFragment.newInstance(
                            getString(R.string.webtoon_home_cabinet_regist_message),
                            getString(R.string.webtoon_home_cabinet_regist_detail_message), null, false, false, false, R.drawable.btn_common_dialog_detail, object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            if (resultCode == Activity.RESULT_OK) {
                                MyActivity.startActivity(activity, MyActivity.CABINET)

                                UserEventLog.sendContentView("작품홈", "찜하기 > MY")
                            }
                        }
                    }).show(this, null)
                }
            } else {
                CustomToastView.showAtMiddle(context, R.string.webtoon_home_cabinet_delete_message)
            }
        }
        mLikeBtn?.apply { isSelected = isLike }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Viewer results go to ViewerTransitionManager together with the list and adapter.
        ViewerTransitionManager.getInstance().onActivityResult(requestCode, resultCode, data, requireView().findViewById<RecyclerView>(R.id.id_list_leaguetoon), mAdapter)
    }

    private var mLeftRightPadding = 0
    /**
     * The viewer activity starts only after the enter transition ends; while the transition runs,
     * setContentAlpha applies one alpha to every top-level control.
     */
    private fun showViewer(episodeInfo: HomeLeaguetoonViewData.HomeEpisodeInfo?, targetView: ImageView) {
        episodeInfo?.run {
            ViewerTransitionManager.getInstance().enterTransition(lifecycle, episodeId, thumbnailImage, targetView, view as ViewGroup?, object : ViewerTransitionManager.EnterTransitionListener {
                override fun onActivityTransitionStart(enter: Boolean) {}
                override fun onActivityTransitionEnd(enter: Boolean) {
                    // On the exit transition the history is refreshed, so the resume button and
                    // episode list reflect what was viewed.
                    if (enter) {
                        ViewerActivity.startActivityForResult(this@LeaguetoonHomeFragment, episodeInfo)
                    } else {
                        refreshContentHistory()
                    }
                }

                override fun setContentAlpha(alpha: Float) {
                    mRecyclerView?.setAlpha(alpha)
                    mHeaderLayout?.setAlpha(alpha)
                    mBackBtn?.setAlpha(alpha)
                    mLikeBtn?.setAlpha(alpha)
                    mBottomBtn?.setAlpha(alpha)
                    mGoTopBtn?.setAlpha(alpha)
                    mAgencyBtn?.setAlpha(alpha)
                }

                override fun onAnimate(preView: View?, offset: Float) {}
            })
        }
    }

    /**
     * Shared by bottomButtonTrans and showGoTopButton: while either slide runs, both refuse new
     * requests, and the refused request is dropped rather than queued.
     */
    private var bottomButtonTransStart = false
    private fun bottomButtonTrans(transY: Int) {
        if (bottomButtonTransStart) return

        mBottomBtn?.apply {
            bottomButtonTransStart = true
            // A 200 ms slide to transY; the flag is cleared in onAnimationEnd, letting the next
            // request through.
            animate().translationY(transY.toFloat()).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bottomButtonTransStart = false
                }
            }).start()
        }
    }

    private fun showGoTopButton() {
        if (bottomButtonTransStart) return

        mGoTopBtn?.apply {
            bottomButtonTransStart = true
            // Starts one button height below its place and slides up to 0 over 200 ms.
            translationY = height.toFloat()
            animate().translationY(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bottomButtonTransStart = false
                }
            }).start()
        }
    }

    private fun refreshContentHistory() {
        // Nothing is requested until the adapter holds items, so a refresh before the first list
        // arrives does nothing.
        if (mAdapter.itemCount > 0) {
            // Syncs the episode list, then reloads the recently viewed episode for the resume
            // button.
            loadDataSubject.onNext(HomeLeaguetoonIntent.DataSyncEpisodeList(mLeaguetoonId))
            loadDataSubject.onNext(HomeLeaguetoonIntent.DataLoadRecentlyViewedEpisode(mLeaguetoonId))
        }
    }

    private fun showError(errorInfo: HomeLeaguetoonViewState.ErrorInfo?) {
        // A null errorInfo passes a null message to the toast.
        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    private fun showLeaguetoonHomeInfo(homeInfo: HomeLeaguetoonViewData.HomeInfo?) {
        // Stops when there is no data or the fragment is detached.
        if (homeInfo == null || activity == null) return

        // Kept as the resume button's fallback target.
        mFirstLeaguetoonEpisodeId = homeInfo.firstEpisodeId
        mHeaderLayout?.headerDataSetting(homeInfo)
        startEnterAnimation()
        mBottomBtn?.apply {
            visibility = View.VISIBLE
            // The container is placed one full height below its spot and bottomButtonTrans(0)
            // slides it in; if a slide is already running, it stays at that offset.
            translationY = mBottomBtn?.run { height.toFloat() } ?: 0f
        }
        bottomButtonTrans(0)
        // The agency button appears only when home info carries an agency.
        mAgencyBtn?.apply { visibility = if (homeInfo.agency == null) View.GONE else View.VISIBLE }
        mLikeBtn?.apply { isSelected = homeInfo.isLike }

        // Requests the recently viewed episode now that home info is shown; the reply updates the
        // resume button.
        loadDataSubject.onNext(HomeLeaguetoonIntent.DataLoadRecentlyViewedEpisode(mLeaguetoonId))
    }

    private fun showEpisodeList(episodeViewDatas: List<HomeLeaguetoonViewData>?,
                                noAnimation: Boolean = false) {
        // The adapter's header cell is sized from the header layout: header height minus the
        // list's top margin minus the status bar height. Example: 900 - 100 - 60 gives 740 px.
        activity ?: return
        val recyclerView = mRecyclerView ?: return
        val headerLayout = mHeaderLayout ?: return
        val topMargin = (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val top = headerLayout.getMeasuredHeight() - topMargin - StatusBarManager.getInstance().getStatusBarHeight()
        mAdapter.setHeaderHeight(top)
        // noAnimation is true only for the _NO_ANIMATION notification; submitListControl decides
        // how to apply it.
        mAdapter.submitListControl(episodeViewDatas, noAnimation)
    }

    private fun showBottomButton(homeInfo: HomeLeaguetoonViewData.HomeInfo?) {
        homeInfo ?: return

        // Restores the sort label from current home info before sliding the container in.
        setSortButtonState(homeInfo.isASC)


        mBottomBtn?.apply {
            visibility = View.VISIBLE
            translationY = mBottomBtn?.run { height.toFloat() } ?: 0f
        }
        bottomButtonTrans(0)
    }

    private fun setSortButtonState(isASC: Boolean) {
        mSortBtn?.run {
            // Ascending shows the registered-order label with the down-up icon; otherwise the
            // newest label with the up-down icon.
            text = if (isASC) getString(R.string.sort_registered) else getString(R.string.sort_newest)
            setCompoundDrawablesWithIntrinsicBounds(if (isASC) R.drawable.view_btn_range_downup else R.drawable.view_btn_range_updown, 0, 0, 0)
        }
    }

    /**
     * First stage of the enter chain: 300 ms from 0 to 1 with deceleration, then each value passes
     * through the accelerate interpolator before becoming the header and list alpha. Example: a
     * decelerated value of 0.5 gives alpha 0.25, since factor 1.0 squares its input.
     */
    private fun startEnterAnimation() {
        mEnterAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Float
                mHeaderLayout?.setAlpha(ACCELERATE_INTERPOLATOR.getInterpolation(value))
                mRecyclerView?.setAlpha(ACCELERATE_INTERPOLATOR.getInterpolation(value))
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Stages run strictly in order: header image, then blurred background and
                    // header text together, then notice, and the episode list sync is requested
                    // only after the text animation ends.
                    headerAnimate(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            headerBackgroundAnimate(null)
                            mHeaderLayout?.run {
                                headerTextAnimate(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        mHeaderLayout?.noticeAnimate(object : AnimatorListenerAdapter() {

                                        })
                                        loadDataSubject.onNext(HomeLeaguetoonIntent.DataSyncEpisodeList(mLeaguetoonId))
                                    }
                                })
                            }
                        }
                    })
                }
            })
            interpolator = DECELERATE_INTERPOLATOR
            duration = 300
            start()
        }
    }

    /**
     * Shared by startEnterAnimation: the animator decelerates the values, and the update listener
     * accelerates them again for alpha.
     */
    private var ACCELERATE_INTERPOLATOR: AccelerateInterpolator = AccelerateInterpolator(1.0f)
    private var DECELERATE_INTERPOLATOR: DecelerateInterpolator = DecelerateInterpolator(0.8f)
    /**
     * Sets mIsEnterAnimationEnd and runs the header image animation; the caller's listener
     * receives only onAnimationEnd, while onAnimationStart makes the background pager fully
     * opaque.
     */
    internal fun headerAnimate(headerAnimateListener: AnimatorListenerAdapter) {
        mIsEnterAnimationEnd = true
        mHeaderLayout?.imageAnimate(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                headerAnimateListener.onAnimationEnd(animation)
            }

            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<ViewPager>(R.id.id_bg_view_pager)?.apply { alpha = 1f }
            }
        })
    }

    /**
     * Fades the blurred thumbnail background from 0 to 1 linearly over 500 ms; both background
     * views become visible when it starts, and the listener may be null, as in the enter chain.
     */
    internal fun headerBackgroundAnimate(headerBackgroundAnimateListener: AnimatorListenerAdapter?) {
        mHeaderBackgroundAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                view?.findViewById<ImageView>(R.id.id_img_thumbnail_blur_bg)?.run {
                    alpha = value
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view?.findViewById<RippleImageView>(R.id.id_img_thumbnail_ripple_bg)?.run {
                        visibility = View.VISIBLE
                    }
                    view?.findViewById<ImageView>(R.id.id_img_thumbnail_blur_bg)?.run {
                        visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    headerBackgroundAnimateListener?.onAnimationEnd(animation)
                }
            })
            interpolator = LinearInterpolator()
            duration = 500
            start()
        }
    }

    /**
     * Reserves divider space around VIEW_TYPE_NORMAL cells only, and draws dividers over them once
     * mIsEnableDivider is set.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {

        // Loaded lazily from the parent's context on the first offset request.
        var mDividerDrawable: Drawable? = null
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val spanCount = mLayoutManager.spanCount
            val adapterPosition = parent.getChildAdapterPosition(view)

            if (mDividerDrawable == null) {
                mDividerDrawable = ContextCompat.getDrawable(parent.context, R.drawable.divider_webtoon_home)
            }

            // Other view types get no offsets.
            when (mAdapter.getItemViewType(adapterPosition)) {
                LeaguetoonHomeAdapter.VIEW_TYPE_NORMAL -> {
                    mDividerDrawable?.let {
                        if (isFirstColumn(adapterPosition, spanCount)) {
                            mDividerDrawable?.let {
                                outRect.left = it.intrinsicWidth
                            }
                        }
                        // The top divider is added to any existing top offset, while the left,
                        // right and bottom values overwrite theirs.
                        if (isFirstRow(adapterPosition, spanCount)) {
                            mDividerDrawable?.let {
                                outRect.top += it.intrinsicHeight
                            }
                        }
                        if (isLastColumn(adapterPosition, spanCount)) {
                            mDividerDrawable?.let {
                                outRect.right = it.intrinsicWidth
                            }
                        }
                        mDividerDrawable?.let {
                            outRect.bottom = it.intrinsicHeight
                        }
                        // The last grid row replaces its bottom divider with 54.5 dp of space.
                        if (isLastRow(adapterPosition, spanCount)) {
                            val res = resources
                            outRect.bottom = res.getDipToPx(54.5f).toInt()
                        }
                    }
                }
            }

        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Left and top dividers go only on first-column and first-row cells, while every
            // normal cell draws its own bottom and right ones, so shared edges are drawn once.
            val childCount = parent.childCount
            val spanCount = mLayoutManager.spanCount
            if (mIsEnableDivider) {
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    val adapterPosition = parent.getChildAdapterPosition(child)
                    // A child without an adapter position ends the whole drawing pass for this
                    // frame.
                    if (adapterPosition < 0) {
                        return
                    }
                    when (mAdapter.getItemViewType(adapterPosition)) {
                        LeaguetoonHomeAdapter.VIEW_TYPE_NORMAL -> {
                            if (isFirstColumn(adapterPosition, spanCount)) {
                                DividerHelper.drawLeft(c, mDividerDrawable, child, params)
                            }
                            if (isFirstRow(adapterPosition, spanCount)) {
                                DividerHelper.drawTop(c, mDividerDrawable, child, params)
                            }
                            DividerHelper.drawBottom(c, mDividerDrawable, child, params)
                            DividerHelper.drawRight(c, mDividerDrawable, child, params)
                        }
                    }
                }
            }
        }

        // Uses the span lookup's index, which counts the adapter's column spans of earlier items.
        private fun isFirstColumn(position: Int, spanCount: Int): Boolean {
            return mLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount) == 0
        }

        // Position 0 stays 0 and later positions are shifted down by one, plus one more when the
        // adapter has DA info. Example with 3 spans and DA info: position 4 gives 4 - 1 - 1 = 2,
        // first row; position 5 gives 3, not. Without DA info, position 3 gives 2 and position 4
        // gives 3.
        private fun isFirstRow(position: Int, spanCount: Int): Boolean {
            var hasHeader = 0
            if (mAdapter.daInfo != null) {
                hasHeader = 1
            }
            val adapterPosition = if (position == 0) 0 else position - 1
            val firstRowBeginPos = adapterPosition - hasHeader
            return firstRowBeginPos < spanCount
        }

        // A position is in the last row when its span group equals that of the adapter's last
        // item. Example with 3 single-width spans and 7 items: item 6 is alone in group 2, so only
        // it matches.
        private fun isLastRow(position: Int, spanCount: Int): Boolean {
            val spanGroupIndex: Int = mLayoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
            val spanGroupRow = mLayoutManager.spanSizeLookup.getSpanGroupIndex(mAdapter.itemCount - 1, spanCount)
            return spanGroupRow == spanGroupIndex
        }

        // True when the cell's span index is the last one, spanCount - 1.
        private fun isLastColumn(position: Int, spanCount: Int): Boolean {
            return mLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount) == spanCount - 1
        }
    }

    /**
     * Becomes true in enableDivider; until then onDrawOver draws nothing.
     */
    private var mIsEnableDivider = false
    /**
     * Column count: 3 by default, raised by the layout listener on wide screens.
     */
    private var spanCount = 3

    /**
     * loadDataSubject carries several intent kinds (load, sort, sync, recently viewed), while each
     * of the other subjects carries one kind.
     */
    private val loadDataSubject: PublishSubject<HomeLeaguetoonIntent> = PublishSubject.create<HomeLeaguetoonIntent>()
    private val sendClickLogSubject: PublishSubject<HomeLeaguetoonIntent.ClickLogSend> = PublishSubject.create<HomeLeaguetoonIntent.ClickLogSend>()
    private val clearDataSubject: PublishSubject<HomeLeaguetoonIntent.DataClear> = PublishSubject.create<HomeLeaguetoonIntent.DataClear>()
    private val likeSubject: PublishSubject<HomeLeaguetoonIntent.LikeClick> = PublishSubject.create<HomeLeaguetoonIntent.LikeClick>()
    private val agencySubject: PublishSubject<HomeLeaguetoonIntent.AgencyClick> = PublishSubject.create<HomeLeaguetoonIntent.AgencyClick>()

    /**
     * Scoped to this fragment through viewModels and built by the shared ViewModelFactory.
     */
    private val viewModel: HomeLeaguetoonViewModel by viewModels {
        ViewModelFactory.getInstance()
    }


    /**
     * Set from arguments in onCreate; stays 0 when none were given.
     */
    var mLeaguetoonId: Long = 0

    companion object {
        const val TAG = "LeaguetoonHomeFragment"

        private const val KEY_LEAGUETOON_ID = "key.leaguetoon.id"
        private const val KEY_LEAGUETOON_ARTIST_IMAGE = "key.leaguetoon.artist.image"
        private const val KEY_LEAGUETOON_TITLE = "key.leaguetoon.title"
        private const val KEY_LEAGUETOON_ARTIST_NAME = "key.leaguetoon.artist"

        /**
         * Builds the bundle onCreate reads; only the id is required, and the three strings default
         * to null.
         */
        fun createArgs(leaguetoonId: Long, artistImageUrl: String? = null, title: String? = null, artistName: String? = null): Bundle {
            return Bundle().apply {
                putLong(KEY_LEAGUETOON_ID, leaguetoonId)
                putString(KEY_LEAGUETOON_ARTIST_IMAGE, artistImageUrl)
                putString(KEY_LEAGUETOON_TITLE, title)
                putString(KEY_LEAGUETOON_ARTIST_NAME, artistName)
            }
        }

        /**
         * onCreate reads the id from arguments, so the bundle passed here should come from
         * createArgs.
         */
        fun newInstance(args: Bundle): LeaguetoonHomeFragment {
            return LeaguetoonHomeFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Sends a content-view log and a page-view log carrying the id as content and series id, the
     * title as name and series, and the genre names as tags; a null homeInfo sends nothing.
     */
    fun sendTiaraData(homeInfo: HomeLeaguetoonViewData.HomeInfo?) {
        homeInfo?.run {
            val contentViewId = leaguetoonId.toString()

            UserEventLog.sendContentView("리그홈", "show")

            UserEventLog.sendPageView("리그홈", PageMeta(
                    contentViewId,
                    "leaguetoon",
                    homeInfo.title,
                    seriesId = leaguetoonId.toString(),
                    series = homeInfo.title,
                    tags = homeInfo.genreNames
            ))
        }
    }
}
