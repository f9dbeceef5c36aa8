/*
 * Shows the detail page for one item and drives it through an MVI view model. Lifecycle steps,
 * clicks and login events push intents into four PublishSubjects, which intents() merges for the
 * view model; the resulting states come back through render, which switches on uiNotification.
 * When the fragment is not opened direct, a quick preload from list data fills an empty list
 * first, and the full DataLoad follows. Full data is shown at once only after showDetailControls
 * has run; before that it is parked in treviDetailPendingData until showPendingContents is called.
 * The join button sends an apply intent whose result opens a URL in another activity, and onResume
 * reloads when the user comes back.
 */
package net.daum.android.webtoon.ui.cash.trevi.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.cash.trevi.detail.TreviDetailViewData
import net.daum.android.webtoon.framework.util.DividerHelper
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail.TreviDetailIntent
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail.TreviDetailViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail.TreviDetailViewState
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.cash.CashActivity
import net.daum.android.webtoon.ui.cash.CashItemAnimatorHelper
import net.daum.android.webtoon.ui.cash.trevi.detail.adapter.CashTreviDetailAdapter
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

/**
 * 트레비 상세 페이지
 */
class CashTreviDetailFragment : AbstractBaseFragment(), MviView<TreviDetailIntent, TreviDetailViewState> {

    /**
     * Built by the shared factory; its states are subscribed in bindViewModel and fed by
     * intents().
     */
    private val viewModel: TreviDetailViewModel by viewModels { ViewModelFactory.getInstance() }

    // PreLoad
    private val preLoadDataSubject = PublishSubject.create<TreviDetailIntent.PreDataLoad>()

    // Load
    private val loadDataSubject = PublishSubject.create<TreviDetailIntent.DataLoad>()

    // Apply
    private val applyDataSubject = PublishSubject.create<TreviDetailIntent.ApplyTrevi>()

    // TrackView
    private val trackViewSubject = PublishSubject.create<TreviDetailIntent.TrackView>()

    /**
     * Created in onViewCreated; any use before that throws because the field is lateinit.
     */
    private lateinit var mCashTreviDetailAdapter: CashTreviDetailAdapter
    private lateinit var mCashDetailRecyclerView: RecyclerView
    private lateinit var loadingView: WebtoonLoadingView
    private lateinit var mBtnJoin: Button
    private lateinit var mBtnClose: ImageButton
    /**
     * Running sum of every dy from onScrolled, so it tracks the list's offset from the top. For
     * example, scrolls of 30 and then -10 leave 20. Only closeFragment resets it.
     */
    private var totalScrollDistance: Int = 0
    /**
     * Holds the join button slide-in so that a running one can be cancelled before a new one
     * starts.
     */
    private var animator: ValueAnimator? = null
    private var mTreviName: String? = null
    private var mIsErrorPopupShow: Boolean = false
    private var mIsCpi: Boolean = false //CPI 광고 구분 플래그
    /**
     * The touch listener returns the inverse of this flag, so touches are consumed and the list
     * cannot be dragged while it is false.
     */
    private var mIsScrollPossible: Boolean = false
    /**
     * Read by onDrawOver on each draw; enableDivider changes it and forces a redraw.
     */
    private var mIsEnableDivider: Boolean = false
    /**
     * Decides whether full data from the view model is shown now or kept in
     * treviDetailPendingData.
     */
    private var mIsShowDetailControls: Boolean = false
    private var mClickTrackKey: String? = null //CPI 광고 클릭 트랙킹 키
    private var mViewTrackKey: String? = null //뷰 트래킹 키
    /**
     * Starts from the arguments and is then replaced by the loaded main data. A value of 0 makes
     * the join click do nothing.
     */
    private var mDspContentId: Long = 0
    private var mContentSeq: Long = 0
    private var mPackageName: String? = null
    private var mRewardJoin: Boolean = false // 무료충전소 이미 응모했는지 여부 플래그
    private var mIsJoinBtnClick: Boolean = false // 응모하기 버튼 클릭 후 복귀 시 데이터 재요청용 플래그
    /**
     * Set when the user taps retry on the error popup. The next showDetailContents then slides the
     * join button in if it is not visible, and clears the flag.
     */
    private var mIsRetry: Boolean = false
    /**
     * When true there is no preload, the controls are shown at once, and closing finishes the
     * activity instead of calling closeDetail.
     */
    private var isDirect: Boolean = false
    /**
     * Latest full data that arrived before the controls were shown; a newer result replaces it.
     */
    private var treviDetailPendingData: List<TreviDetailViewData>? = null

    companion object {

        const val TAG = "CashTreviDetailFragment"

        const val ARGS_TREVI_DSP_CONTENT_ID = "args.trevi.dsp.content.id"
        const val ARGS_TREVI_CONTENT_SEQ = "args.trevi.content.seq"
        const val ARGS_TREVI_IS_DIRECT = "args.trevi.is.direct"

        /**
         * Packs the three values into arguments, and onCreate reads them back. A missing key reads
         * as 0 or false.
         */
        fun newInstance(dspContentId: Long, contentSeq: Long, isDirect: Boolean): CashTreviDetailFragment {
            return CashTreviDetailFragment().apply {
                arguments = bundleOf(
                        ARGS_TREVI_DSP_CONTENT_ID to dspContentId,
                        ARGS_TREVI_CONTENT_SEQ to contentSeq,
                        ARGS_TREVI_IS_DIRECT to isDirect
                )
            }
        }
    }

    /**
     * Joins the two buttons to their handlers; both handlers start with a double-click guard.
     */
    override fun bindClick() {
        mBtnJoin.setOnClickListener {
            onClickBtnJoin()
        }
        mBtnClose.setOnClickListener {
            onClickBtnClose()
        }
    }

    /**
     * 무료충전소 응모하기
     */
    private fun openAdTargetUrl(finalUrl: String?) {
        // mIsJoinBtnClick is set only after startActivity returns without throwing, so onResume
        // reloads only after a launch attempt. If context is null, startActivity is skipped but
        // the flag is still set.
        try {
            val outUrl = finalUrl?.toUri()
            val intent = Intent(Intent.ACTION_VIEW, outUrl)
            // NEW_TASK starts the viewer as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
            mIsJoinBtnClick = true
        } catch (e: ActivityNotFoundException) {
            CustomToastView.showAtMiddle(context, R.string.cash_not_found_browser_message)
            Logger.error("ActivityNotFoundException : %s", e.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps touches blocked until showDetailControls turns scrolling on.
        mIsScrollPossible = false
        arguments?.let {
            mDspContentId = it.getLong(ARGS_TREVI_DSP_CONTENT_ID)
            mContentSeq = it.getLong(ARGS_TREVI_CONTENT_SEQ)
            isDirect = it.getBoolean(ARGS_TREVI_IS_DIRECT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cash_trevi_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mCashTreviDetailAdapter = CashTreviDetailAdapter()

        mCashDetailRecyclerView = requireView().findViewById(R.id.trevi_detail_recycler_view)
        loadingView = requireView().findViewById(R.id.id_loading_progress)
        mBtnJoin = requireView().findViewById(R.id.id_btn_join)
        mBtnClose = requireView().findViewById(R.id.id_btn_detail_close)

        mCashDetailRecyclerView.setHasFixedSize(true)
        mCashDetailRecyclerView.layoutManager = LinearLayoutManager(mCashDetailRecyclerView.context)
        // Centers each row at a maximum width by padding both sides with half the spare width. For
        // example, a parent of 1440 and an item width of 1000 give 220 per side; a narrower parent
        // gets no padding.
        mCashDetailRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                val width = parent.measuredWidth
                val itemWidth = view.resources.getDimensionPixelSize(R.dimen.main_tab_item_max_width)
                val padding = (width - itemWidth) / 2
                if (padding > 0) {
                    outRect.left = padding
                    outRect.right = padding
                }
            }

            // Draws a bottom divider over the main and section rows only, and only while dividers
            // are enabled.
            override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount

                // 동적으로 해당 divider 영역만 처리하기.
                if (mIsEnableDivider) {
                    for (index in 0 until childCount) {
                        val view = parent.getChildAt(index)
                        val position = parent.getChildAdapterPosition(view)
                        val viewType: Int = mCashTreviDetailAdapter.getItemViewType(position)

                        // divider를 그리는 뷰 타입
                        if (viewType == CashTreviDetailAdapter.VIEW_TYPE_MAIN || viewType == CashTreviDetailAdapter.VIEW_TYPE_SECTION) {
                            // The margins passed to the divider come from the RecyclerView's own
                            // layout params, not the child's.
                            val params = parent.layoutParams as ViewGroup.MarginLayoutParams
                            DividerHelper.drawBottom(canvas, ContextCompat.getDrawable(parent.context, R.drawable.divider_common_list), view, params)
                        }
                    }
                }
            }
        })

        val itemAnimator = CashItemAnimatorHelper.createItemAnimator()
        // With change animations off, resubmitting an item that changed updates it in place
        // without a crossfade.
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.setRecyclerView(mCashDetailRecyclerView)

        mCashDetailRecyclerView.itemAnimator = itemAnimator
        mCashDetailRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The total is updated before the top image is moved, so the parallax always sees
                // the current offset.
                totalScrollDistance += dy

                topImageAnimate(totalScrollDistance)
            }
        })
        // Returning true consumes the event, which is how scrolling stays locked while
        // mIsScrollPossible is false.
        mCashDetailRecyclerView.setOnTouchListener { _, _ ->
            !mIsScrollPossible
        }
        mCashDetailRecyclerView.adapter = mCashTreviDetailAdapter

        // add Inset Top
        val params = mBtnClose.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the close button below the status bar by adding the inset to its inflated top
        // margin.
        params.topMargin += StatusBarManager.getInstance().insetTop
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On a first creation, a direct open shows the controls at once and any other open
        // preloads from list data. A restored instance skips the preload.
        if (savedInstanceState == null) {
            if (isDirect) {
                showDetailControls()
            } else {
                //리스트의 정보로 먼저 리스트 채운다음
                preLoadDataSubject.onNext(TreviDetailIntent.PreDataLoad(mDspContentId))
            }
        } else {
            // Restored instances get a white background and immediate controls, since no opening
            // transition runs.
            mCashDetailRecyclerView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
            showDetailControls()
        }
        //실제 데이터를 불러와 채운다
        loadDataSubject.onNext(TreviDetailIntent.DataLoad(mContentSeq))

    }

    override fun onResume() {
        super.onResume()

        // 응모하기 버튼 클릭 후 리워드 자격 획득여부 플래그 체크해서 다시 load 데이터 호출하기
        if (mIsJoinBtnClick) {
            mIsJoinBtnClick = false
            loadDataSubject.onNext(TreviDetailIntent.DataLoad(mContentSeq, mDspContentId, true))
        }
    }

    override fun bindViewModel() {
        // The subscription is disposed together with mDisposable.
        viewModel.states().subscribe { render(it) }.addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    override fun bindEvent() {
        // Any login event reloads the full data so that reward state fits the new user.
        RxBus.getInstance().receive(RxEvent.LoginEvent::class.java, Consumer {
            loadDataSubject.onNext(TreviDetailIntent.DataLoad(mContentSeq))
        }).addTo(mDisposable)
    }

    override fun intents(): Observable<TreviDetailIntent> {
        // Merges the four subjects, so the view model receives intents in the order they are
        // emitted.
        return Observable.mergeArray(
                preLoadDataSubject,
                loadDataSubject,
                applyDataSubject,
                trackViewSubject
        )
    }

    override fun render(state: TreviDetailViewState) {
        val uiNotification = state.uiNotification

        // A state without a notification changes nothing on screen.
        if (uiNotification == null) {
            return
        }

        when (uiNotification) {
            TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_PRE_DATA_CHANGED -> {
                showTreviPreContents(state.datas)
            }

            TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_CHANGED -> {
                dismissLoadingDialog()
                // Null data is ignored. Otherwise the data is shown now or parked until the
                // controls appear.
                state.datas?.let {
                    if (mIsShowDetailControls) {
                        showDetailContents(it)
                    } else {
                        treviDetailPendingData = it
                    }
                }
            }

            TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_LOAD_FAILURE -> {
                dismissLoadingDialog()
                showErrorPopup(state.errorInfo?.errorMessage)
            }

            TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_APPLIED -> {
                dismissLoadingDialog()
                openAdTargetUrl(state.appliedData?.finalUrl)
            }

            TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_APPLY_FAILURE -> {
                dismissLoadingDialog()
                // An empty or missing message falls back to the generic error text.
                state.errorInfo?.errorMessage
                        .let {
                            CustomToastView.showAtMiddle(context, if (it.isNullOrEmpty()) getString(R.string.cash_general_error_message) else it.toString())
                        }
            }

            TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_LOADING -> showLoadingDialog()

            else -> {
            }
        }
    }

    private fun showTreviPreContents(treviDetailViewDatas: List<TreviDetailViewData>?) {
        treviDetailViewDatas?.let {
            // The preload only fills an empty adapter, so it never replaces full data that is
            // already shown.
            if (mCashTreviDetailAdapter.itemCount == 0) {
                mCashTreviDetailAdapter.setTopImageVisible(isDirect)
                mCashTreviDetailAdapter.submitList(it)
            }
        }
    }

    private fun showDetailContents(treviDetailViewData: List<TreviDetailViewData>) {
        // Requires at least three items with the main data at index 2. Any other list throws when
        // indexed or cast.
        val data = treviDetailViewData[2] as TreviDetailViewData.DetailMainData
        setJoinButtonUI(data.rewardJoin)

        mCashTreviDetailAdapter.setTopImageVisible(true)
        mCashTreviDetailAdapter.submitList(treviDetailViewData)

        mDspContentId = data.dspContentId
        mPackageName = data.packageName
        mIsCpi = data.isCpi
        mTreviName = data.title

        // Null keys become empty strings, so the let below always runs and a TrackView intent is
        // sent even with an empty key.
        mViewTrackKey = data.viewTrackKey ?: ""
        mClickTrackKey = data.clickTrackKey ?: ""

        mViewTrackKey?.let {
            trackViewSubject.onNext(TreviDetailIntent.TrackView(it))
        }

        // After a retry, the join button slides in if an earlier failure left it hidden.
        if (mBtnJoin.visibility != View.VISIBLE && mIsRetry) {
            showJoinButton()
            mIsRetry = false
        }

        // A page view is logged each time full content is shown, reloads included.
        sendTiaraData()
    }

    fun showPendingContents() {
        // The field is cleared before showing, so the same pending data is shown only once.
        treviDetailPendingData?.let {
            treviDetailPendingData = null
            showDetailContents(it)
        }
    }

    private fun showErrorPopup(errorMessage: String?) {
        // At most one popup at a time, and only while resumed. Errors that arrive otherwise are
        // dropped without a popup.
        if (!mIsErrorPopupShow && isResumed) {
            if (activity == null) return

            mIsErrorPopupShow = true

            FlexibleDialogFragment.newInstance(errorMessage.takeIf { it.isNullOrEmpty().not() }
                    ?: getString(R.string.cash_general_error_message),
                    positiveButtonDrawableRes = R.drawable.btn_common_dialog_refresh,
                    resultReceiver = object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            // Positive means retry: the popup guard is reset, mIsRetry is set and
                            // the full load runs again.
                            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                                mIsErrorPopupShow = false
                                mIsRetry = true
                                loadDataSubject.onNext(TreviDetailIntent.DataLoad(mContentSeq))
                            } else {
                                // Any other result closes the detail, the same way the close
                                // button does.
                                mIsErrorPopupShow = false
                                if (isDirect) {
                                    activity?.finish()
                                } else {
                                    (activity as CashActivity).closeDetail()
                                }
                            }
                        }
                    }).show(childFragmentManager, null)
        }
    }

    private fun showLoadingDialog() {
        loadingView.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        loadingView.visibility = View.GONE
    }

    private fun setJoinButtonUI(rewardJoin: Boolean) {
        mRewardJoin = rewardJoin

        // A reward that was already joined disables the button and changes its label; otherwise
        // the button is enabled.
        if (rewardJoin) {
            mBtnJoin.isEnabled = false
            mBtnJoin.text = getString(R.string.cash_already_apply_text)
        } else {
            mBtnJoin.isEnabled = true
            mBtnJoin.text = getString(R.string.cash_apply_text)
        }
    }

    /**
     * 응모하기/즉시 설치 버튼
     */
    private fun onClickBtnJoin() {
        // Repeated taps caught by the guard are ignored.
        if (UiUtils.checkDoubleClick()) return

        // 이미 응모했는지 여부 확인
        if (mRewardJoin) {
            CustomToastView.showAtMiddle(context, R.string.cash_already_apply_message)
            return
        }

        // Continues only when the user manager reports a logged-in user for this activity.
        if (WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
            val clickTrackKey = mClickTrackKey
            val snuId = WebtoonUserManager.instance.getUserId()

            // Both the user id and the click tracking key must be non-empty; otherwise a generic
            // error toast is shown.
            if (!snuId.isNullOrEmpty() && !clickTrackKey.isNullOrEmpty()) {
                if (!AdManagerHelper.isExistUserId()) {
                    AdManagerHelper.resetUserId()
                }
                // Without a display content id, the click sends nothing and shows no message.
                if (mDspContentId != 0L) {
                    applyDataSubject.onNext(TreviDetailIntent.ApplyTrevi(mDspContentId, clickTrackKey, mPackageName, mIsCpi))
                }
            } else {
                CustomToastView.showAtMiddle(context, getString(R.string.cash_general_error_message))
            }
        }
    }

    /**
     * 닫기 버튼
     */
    private fun onClickBtnClose() {
        if (UiUtils.checkDoubleClick()) return
        if (activity == null) return

        // Same close rule as the error popup: finish when opened direct, otherwise ask the
        // CashActivity to close the detail.
        if (isDirect) {
            activity?.finish()
        } else {
            (activity as CashActivity).closeDetail()
        }
    }

    private fun showJoinButton() {
        // Only a running animator is cancelled; a finished one is simply replaced below.
        animator?.let {
            if (it.isRunning) {
                it.cancel()
                animator = null
            }
        }

        // The button starts its own height below its place and rises as rate goes from 0 to 1. For
        // example, a height of 150 at rate 0.5 gives a translation of 75.
        val height = mBtnJoin.height
        mBtnJoin.translationY = height.toFloat()

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { value ->
            val rate = value.animatedValue as Float
            mBtnJoin.translationY = height * (1f - rate)
        }
        animator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                // The button becomes visible only when the animation starts, so it is never seen
                // at its resting place first.
                mBtnJoin.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                mBtnJoin.translationY = 0f
            }
        })

        animator.interpolator = AccelerateInterpolator()
        // A 150 ms slide with acceleration.
        animator.duration = 150
        animator.start()
        this.animator = animator
    }

    /**
     * 상단 이미지 애니메이션
     */
    private fun topImageAnimate(totalScrollDistance: Int) {
        // Parallax: the image moves at half the scroll speed, so an offset of 200 shifts it by
        // 100. This shift is applied even beyond the fade range.
        val holder = topImageHolder
        holder?.imgAd?.translationY = totalScrollDistance.toFloat() / 2

        val height: Float = holder?.imgAd?.height?.toFloat() ?: 0f
        // No fade when the image is not measured or has been scrolled past its full height.
        if (height == 0f || totalScrollDistance > height) {
            return
        }

        // For example, a height of 400 at an offset of 100 gives alpha 0.75. At 240 the alpha
        // would be 0.4, which is skipped, so the image keeps its last value above 0.5.
        val alpha = 1f - totalScrollDistance / height
        if (alpha > 0.5f) {
            holder?.imgAd?.alpha = alpha
        }
    }

    private fun showCloseButton() {
        mBtnClose.visibility = View.VISIBLE
    }

    private fun hideCloseButton() {
        mBtnClose.visibility = View.GONE
    }

    private val topImageHolder: CashTreviDetailAdapter.CashDetailImageItemHolder?
        get() {
            // The top image is expected at adapter position 1. The result is null when that holder
            // is not bound or is of another type.
            val position = 1
            return mCashDetailRecyclerView.findViewHolderForAdapterPosition(position) as? CashTreviDetailAdapter.CashDetailImageItemHolder
        }

    private fun showTopImage() {
        topImageHolder?.imgAd?.visibility = View.VISIBLE
    }

    private fun hideTopImage() {
        // position 1에 연결된 이미지를 가져온다.
        topImageHolder?.imgAd?.visibility = View.INVISIBLE
    }

    private fun enableDivider(enable: Boolean) {
        mIsEnableDivider = enable
        // Invalidating the decorations makes onDrawOver run again with the new flag.
        mCashDetailRecyclerView.invalidateItemDecorations()
    }

    /**
     * Reveals the image, close button, join button and dividers, then unlocks scrolling and lets
     * full data render directly. Parked data still needs showPendingContents.
     */
    fun showDetailControls() {
        showTopImage()
        showCloseButton()
        showJoinButton()
        enableDivider(true)

        mIsScrollPossible = true
        mIsShowDetailControls = true
    }

    /**
     * Reverses showDetailControls but leaves the join button as it is.
     */
    private fun hideDetailControls() {
        mIsScrollPossible = false
        hideTopImage()
        hideCloseButton()
        enableDivider(false)

        mIsShowDetailControls = false
    }

    /**
     * Resets the fragment for reuse. Emptying the adapter lets the next preload pass its itemCount
     * == 0 check, and dropping pending data stops stale content from appearing later.
     */
    fun closeFragment() {

        hideDetailControls()
        totalScrollDistance = 0
        mCashTreviDetailAdapter.submitList(null)

        treviDetailPendingData = null
        mIsShowDetailControls = false
    }

    /**
     * 트레비 상세 페이지뷰 기록
     */
    private fun sendTiaraData() {
        // Logs a page view with the content seq as the id and the loaded name as the title.
        UserEventLog.sendPageView("캐시 상세페이지", PageMeta(mContentSeq.toString(), "trevi", mTreviName))
    }

}
