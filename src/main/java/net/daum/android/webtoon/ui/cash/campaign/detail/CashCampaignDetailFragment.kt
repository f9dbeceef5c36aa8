/*
 * Shows one cash campaign's detail screen as an MVI view. Three PublishSubjects are merged into
 * the intent stream for CampaignDetailViewModel, and render switches on each state's
 * uiNotification to update the list, the loading view, the error dialog or the toast. The
 * lightweight preload list can appear before the detail controls are visible. Full data is applied
 * only once mIsShowDetailControls is set; until then it is parked in campaignDetailPendingData for
 * showPendingContents. Scrolling drives a parallax fade of the top image, and the join button
 * slides in. isDirect decides whether closing finishes the activity or goes through
 * CashActivity.closeDetail.
 */
package net.daum.android.webtoon.ui.cash.campaign.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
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

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailViewData
import net.daum.android.webtoon.framework.util.DividerHelper
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailIntent
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.UiNotification.*
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.cash.CashActivity
import net.daum.android.webtoon.ui.cash.CashItemAnimatorHelper
import net.daum.android.webtoon.ui.cash.campaign.detail.adapter.CashCampaignDetailAdapter
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.ViewerActivity

/**
 * Acts as the MviView: intents() supplies what the view model consumes, and render() receives each
 * state it emits.
 */
class CashCampaignDetailFragment : AbstractBaseFragment(), MviView<CampaignDetailIntent, CampaignDetailViewState> {
    companion object {
        const val TAG = "CashCampaignDetailFragment"

        const val ARGS_CAMPAIGN_ID = "args.campaign.id"
        const val ARGS_CAMPAIGN_IS_DIRECT = "args.campaign.is.direct"

        /**
         * The bundle carries the id and the isDirect flag, which onCreate reads back. isDirect
         * skips the preload, shows controls at once, and makes close finish the activity.
         */
        fun newInstance(campaignId: Long, isDirect: Boolean): CashCampaignDetailFragment {
            val fragment = CashCampaignDetailFragment()
            val args = Bundle()
            args.putLong(ARGS_CAMPAIGN_ID, campaignId)
            args.putBoolean(ARGS_CAMPAIGN_IS_DIRECT, isDirect)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each intent kind has its own subject, and intents() merges them. A PublishSubject does not
     * replay, so an onNext sent before processIntents subscribes reaches no one.
     */
    private val preLoadDataSubject = PublishSubject.create<CampaignDetailIntent.PreDataLoad>()
    private val loadDataSubject = PublishSubject.create<CampaignDetailIntent.DataLoad>()
    private val applyDataSubject = PublishSubject.create<CampaignDetailIntent.ApplyCampaign>()

    /**
     * Holds the last join-button slide so showJoinButton can skip starting a second one while it
     * still runs.
     */
    private var animator: ValueAnimator? = null

    private var isDirect: Boolean = false
    /**
     * Stays 0 without arguments, and onClickBtnJoin sends no apply intent for 0.
     */
    private var mCampaignId: Long = 0
    private var mIsEnableDivider = false
    private var mIsJoinBtnClick = false
    /**
     * Running sum of every dy seen by the scroll listener. It feeds topImageAnimate and is reset
     * only in closeFragment.
     */
    private var totalScrollDistance = 0
    /**
     * While false, the touch listener consumes every touch, so the user cannot scroll the list.
     */
    private var mIsScrollPossible = false
    /**
     * Keeps at most one error dialog open. It is cleared by either button of that dialog.
     */
    private var mIsErrorPopupShow = false
    private var mIsRetry = false
    /**
     * Chooses whether full data is submitted at once or parked as pending.
     */
    private var mIsShowDetailControls = false
    private var mCampaignName: String? = null

    private var campaignDetailPendingData: List<CampaignDetailViewData>? = null

    private lateinit var loadingView: WebtoonLoadingView
    private lateinit var mBtnClose: ImageButton
    private lateinit var mBtnJoin: Button

    private lateinit var mCampaignDetailRecyclerView: RecyclerView
    private lateinit var mCampaignDetailAdapter: CashCampaignDetailAdapter

    private val viewModel: CampaignDetailViewModel by viewModels { ViewModelFactory.getInstance() }

    /**
     * The parameter named arguments is the saved state, so this.arguments is needed to read the
     * fragment arguments.
     */
    override fun onCreate(arguments: Bundle?) {
        super.onCreate(arguments)
        mIsScrollPossible = false
        this.arguments?.let {
            mCampaignId = it.getLong(ARGS_CAMPAIGN_ID)
            isDirect = it.getBoolean(ARGS_CAMPAIGN_IS_DIRECT)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.cash_campaign_detail_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCampaignDetailRecyclerView = requireView().findViewById(R.id.campaign_detail_recycler_view)
        mCampaignDetailAdapter = CashCampaignDetailAdapter()
        loadingView = requireView().findViewById(R.id.id_loading_progress)

        mBtnJoin = requireView().findViewById<AppCompatButton>(R.id.id_btn_join)
        mBtnClose = requireView().findViewById<AppCompatImageButton>(R.id.id_btn_detail_close)

        mCampaignDetailRecyclerView.setHasFixedSize(true)
        mCampaignDetailRecyclerView.layoutManager = LinearLayoutManager(mCampaignDetailRecyclerView.context)
        // Centers items when the list is wider than the max width. For example, a 1200px parent
        // with an 800px max gives a diff of 200, inset on each side. A narrower parent gives diff
        // <= 0 and leaves no inset.
        mCampaignDetailRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val realWidth = parent.measuredWidth
                val maxWidth = view.resources.getDimensionPixelSize(R.dimen.main_tab_item_max_width)
                val diff = (realWidth - maxWidth) / 2
                if (diff > 0) {
                    outRect.left = diff
                    outRect.right = diff
                }
            }

            // Draws a bottom divider only under main and section rows, and only after
            // enableDivider(true).
            override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount
                if (mIsEnableDivider) {
                    for (i in 0 until childCount) {
                        val child = parent.getChildAt(i)
                        val adapterPosition = parent.getChildAdapterPosition(child)
                        val type = mCampaignDetailAdapter.getItemViewType(adapterPosition)
                        if (type == CashCampaignDetailAdapter.VIEW_TYPE_MAIN || type == CashCampaignDetailAdapter.VIEW_TYPE_SECTION) {
                            val params = parent.layoutParams as ViewGroup.MarginLayoutParams
                            val divider = ContextCompat.getDrawable(parent.context, R.drawable.divider_common_list)
                            DividerHelper.drawBottom(canvas, divider, child, params)
                        }
                    }
                }
            }
        })

        // Change animations are off, so resubmitting updated rows does not cross-fade them.
        val animator = CashItemAnimatorHelper.createItemAnimator()
        animator.setSupportsChangeAnimations(false)
        animator.setRecyclerView(mCampaignDetailRecyclerView)
        mCampaignDetailRecyclerView.itemAnimator = animator
        mCampaignDetailRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalScrollDistance += dy
                topImageAnimate(totalScrollDistance)
            }
        })
        // Returning true consumes the event, blocking scrolling until showDetailControls sets
        // mIsScrollPossible.
        mCampaignDetailRecyclerView.setOnTouchListener { _, _ -> !mIsScrollPossible }
        mCampaignDetailRecyclerView.adapter = mCampaignDetailAdapter
        // Adds the status bar height and the side insets to the layout margins, so the close
        // button clears the system bars.
        val btnCloseParams = mBtnClose.layoutParams as ViewGroup.MarginLayoutParams
        btnCloseParams.topMargin += StatusBarManager.getInstance().getStatusBarHeight()
        btnCloseParams.leftMargin += StatusBarManager.getInstance().insetLeft
        btnCloseParams.rightMargin += StatusBarManager.getInstance().insetRight
        // showJoinButton sets this offset again from the measured height before it animates.
        mBtnJoin.translationY = mBtnJoin.height.toFloat()
    }

    /**
     * On first creation, direct mode shows the controls at once and skips the preview, while other
     * modes request the preview. On restore, the list gets a white background and the controls are
     * shown. Every path then requests the full data.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null) {
            if (isDirect) {
                showDetailControls()
            } else {
                preLoadDataSubject.onNext(CampaignDetailIntent.PreDataLoad(mCampaignId))
            }
        } else {
            mCampaignDetailRecyclerView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
            showDetailControls()
        }
        loadDataSubject.onNext(CampaignDetailIntent.DataLoad(mCampaignId))
    }

    override fun bindClick() {
        mBtnJoin.setOnClickListener { onClickBtnJoin() }
        mBtnClose.setOnClickListener { onClickBtnClose() }
    }

    override fun bindEvent() {
        // A completed campaign reloads with the extra true flag, and a login reloads normally.
        // Both subscriptions live in mDisposable.
        RxBus.getInstance().receive(RxEvent.CashCampaignComplete::class.java) { loadDataSubject.onNext(CampaignDetailIntent.DataLoad(mCampaignId, true)) }.addTo(mDisposable)
        RxBus.getInstance().receive(RxEvent.LoginEvent::class.java) { loadDataSubject.onNext(CampaignDetailIntent.DataLoad(mCampaignId)) }.addTo(mDisposable)
    }

    override fun bindViewModel() {
        // Subscribes to states before handing over the intents, so states caused by the first
        // intents are not missed.
        mDisposable.add(viewModel.states().subscribe(this::render))
        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<CampaignDetailIntent> {
        return Observable.mergeArray(preLoadDataSubject, loadDataSubject, applyDataSubject)
    }

    /**
     * Every outcome except the preview hides the loading view first. Notifications not listed are
     * ignored.
     */
    override fun render(state: CampaignDetailViewState) {
        when (state.uiNotification) {
            UI_CAMPAIGN_DETAIL_PRE_DATA_CHANGED -> showCampaignPreContents(state.datas)
            UI_CAMPAIGN_DETAIL_DATA_LOADING -> showLoadingDialog()
            UI_CAMPAIGN_DETAIL_DATA_CHANGED -> {
                dismissLoadingDialog()
                showCampaignContents(state.datas)
            }
            UI_CAMPAIGN_DETAIL_DATA_LOAD_FAILURE -> {
                dismissLoadingDialog()
                showErrorContents(state.errorInfo?.errorMessage)
            }
            UI_CAMPAIGN_DETAIL_APPLIED -> {
                dismissLoadingDialog()
                openCampaignTarget(state.appliedData)
            }
            UI_CAMPAIGN_DETAIL_APPLY_DATA_FAILURE -> {
                dismissLoadingDialog()
                showErrorToast(state.errorInfo?.errorMessage)
            }
            else -> Unit
        }

    }

    /**
     * The preview is applied only into an empty adapter, so it never overwrites full content
     * already shown.
     */
    private fun showCampaignPreContents(preData: List<CampaignDetailViewData>?) {
        if (preData != null && mCampaignDetailAdapter.itemCount == 0) {
            mCampaignDetailAdapter.setTopImageVisible(isDirect)
            mCampaignDetailAdapter.submitList(preData)
        }
    }

    /**
     * Requires index 1 to hold a DetailMainData; a shorter list or another type throws. With
     * controls hidden, each new list replaces the pending one instead of being shown.
     */
    private fun showCampaignContents(datas: List<CampaignDetailViewData>?) {
        if (datas != null) {
            if (mIsShowDetailControls) {
                (datas[1] as CampaignDetailViewData.DetailMainData).let {
                    setJoinButtonUI(it.rewardJoin)
                    mCampaignDetailAdapter.setTopImageVisible(true)
                    mCampaignDetailAdapter.submitList(datas)
                    if (mBtnJoin.visibility != View.VISIBLE && mIsRetry) {
                        showJoinButton()
                        mIsRetry = false
                    }
                    mCampaignName = it.title
                }

                sendTiaraData()
            } else {
                campaignDetailPendingData = datas
            }
        }
    }

    /**
     * Clears the pending list before applying it, so repeated calls do nothing. It applies the
     * list with the same steps as showCampaignContents.
     */
    fun showPendingContents() {
        campaignDetailPendingData?.let { detailPendingData ->
            campaignDetailPendingData = null
            (detailPendingData[1] as CampaignDetailViewData.DetailMainData).let {
                setJoinButtonUI(it.rewardJoin)
                mCampaignDetailAdapter.setTopImageVisible(true)
                mCampaignDetailAdapter.submitList(detailPendingData)
                if (mBtnJoin.visibility != View.VISIBLE && mIsRetry) {
                    showJoinButton()
                    mIsRetry = false
                }
                mCampaignName = it.title
            }

            sendTiaraData()
        }
    }

    private fun openCampaignTarget(appliedData: CampaignDetailViewData.RewardApplyData?) {
        mIsJoinBtnClick = true
        ViewerActivity.startActivity(activity, appliedData)
    }

    private fun showLoadingDialog() {
        loadingView.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        loadingView.visibility = View.GONE
    }

    /**
     * An already joined campaign disables the button and shows the already-applied label.
     */
    private fun setJoinButtonUI(rewardJoin: Boolean) {
        if (rewardJoin) {
            mBtnJoin.isEnabled = false
            mBtnJoin.text = getString(R.string.cash_already_apply_text)
        } else {
            mBtnJoin.isEnabled = true
            mBtnJoin.text = getString(R.string.cash_apply_text)
        }
    }

    /**
     * An error that arrives while the fragment is not resumed, or while a dialog is already open,
     * is dropped without a dialog. A null or empty message falls back to the general error text.
     */
    private fun showErrorContents(errorMessage: String? = null) {
        if (mIsErrorPopupShow || !isResumed) return
        activity ?: return
        mIsErrorPopupShow = true
        val message = if (errorMessage.isNullOrEmpty()) getString(R.string.cash_general_error_message) else errorMessage
        val dialog = FlexibleDialogFragment.newInstance(message,
                positiveButtonDrawableRes = R.drawable.btn_common_dialog_refresh,
                resultReceiver = object : ResultReceiver(Handler()) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        // RESULT_OK means retry. mIsRetry makes the next successful load
                        // slide the join button in if it is hidden.
                        if (resultCode == Activity.RESULT_OK) {
                            mIsErrorPopupShow = false
                            mIsRetry = true
                            loadDataSubject.onNext(CampaignDetailIntent.DataLoad(mCampaignId))
                        } else {
                            mIsErrorPopupShow = false
                            if (isDirect) {
                                activity?.finish()
                            } else {
                                // In non-direct mode the host must be a CashActivity, or this cast
                                // throws.
                                val activity = activity as CashActivity
                                activity.closeDetail()
                            }
                        }
                    }
                })
        dialog.show(childFragmentManager, null as String?)
    }

    private fun showErrorToast(errorMessage: String?) {
        val message = if (errorMessage.isNullOrEmpty()) getString(R.string.cash_general_error_message) else errorMessage
        CustomToastView.showAtMiddle(context, message)
    }

    /**
     * The apply intent is sent only past the double-click guard, when isLoggedInOrShow returns
     * true, and when the id is non-zero.
     */
    private fun onClickBtnJoin() {
        if (UiUtils.checkDoubleClick()) return

        if (WebtoonUserManager.instance.isLoggedInOrShow(activity)) {
            if (mCampaignId != 0L) {
                applyDataSubject.onNext(CampaignDetailIntent.ApplyCampaign(mCampaignId))
            }
        }
    }

    private fun onClickBtnClose() {
        if (UiUtils.checkDoubleClick()) return
        activity ?: return
        if (isDirect) {
            activity?.finish()
        } else {
            (activity as CashActivity).closeDetail()
        }
    }

    /**
     * Slides the button up from one height below to its place. The animated value runs 1 to 0 over
     * 150 ms with acceleration, so with a 120px button the value 0.5 gives translationY 60. It
     * becomes visible on start and is pinned to 0 at the end.
     */
    private fun showJoinButton() {
        if (animator != null && animator!!.isRunning) return
        val buttonHeight = mBtnJoin.height
        mBtnJoin.translationY = buttonHeight.toFloat()
        val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            mBtnJoin.translationY = (buttonHeight * value)
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                mBtnJoin.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                mBtnJoin.translationY = 0F
            }
        })
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.duration = 150
        valueAnimator.start()
        animator = valueAnimator
    }

    /**
     * Moves the image at half the scroll, so a 200px scroll gives translationY 100. The alpha is
     * (h - d) / h while d <= h; with h = 400, d = 100 sets 0.75. At d = 250 the result 0.375 is at
     * most 0.5, so it returns early and keeps the last alpha, which stays above 0.5.
     */
    private fun topImageAnimate(totalScrollDistance: Int) {
        getTopImageHolder()?.let {
            it.imgAd.translationY = totalScrollDistance.toFloat().div(2)
            val headerHeight = it.imgAd.height.toFloat()
            if (headerHeight != 0F && totalScrollDistance <= headerHeight) {
                val alpha = headerHeight.minus(totalScrollDistance.toFloat()).div(headerHeight)
                if (alpha <= 0.5F) return
                it.imgAd.alpha = alpha
            }
        }
    }

    private fun showCloseButton() {
        mBtnClose.visibility = View.VISIBLE
    }

    private fun hideCloseButton() {
        mBtnClose.visibility = View.GONE
    }

    /**
     * Returns null when position 0 is not bound or holds another holder type, so the image helpers
     * become no-ops.
     */
    private fun getTopImageHolder(): CashCampaignDetailAdapter.CashDetailImageItemHolder? =
            mCampaignDetailRecyclerView.findViewHolderForAdapterPosition(0) as? CashCampaignDetailAdapter.CashDetailImageItemHolder

    private fun showTopImage() {
        getTopImageHolder()?.imgAd?.visibility = View.VISIBLE
    }

    private fun hideTopImage() {
        getTopImageHolder()?.imgAd?.visibility = View.INVISIBLE
    }

    /**
     * Invalidating reruns the offsets and redraws the decorations, so the divider toggle shows at
     * once.
     */
    private fun enableDivider(enable: Boolean) {
        mIsEnableDivider = enable
        mCampaignDetailRecyclerView.invalidateItemDecorations()
    }

    /**
     * Sets the flag that lets later full data be submitted directly. It does not flush data that
     * is already pending; showPendingContents does that.
     */
    fun showDetailControls() {
        showTopImage()
        showCloseButton()
        showJoinButton()
        enableDivider(true)
        mIsScrollPossible = true
        mIsShowDetailControls = true
    }

    private fun hideDetailControls() {
        mIsScrollPossible = false
        hideTopImage()
        hideCloseButton()
        mIsShowDetailControls = false
    }

    /**
     * Resets this fragment for another campaign by clearing the list, the scroll sum and the
     * pending data while hiding the controls.
     */
    fun closeFragment() {
        hideDetailControls()
        totalScrollDistance = 0
        mCampaignDetailAdapter.submitList(null)
        campaignDetailPendingData = null
        mIsShowDetailControls = false
    }

    /**
     * Logs a page view with the campaign id and the title saved from the main item.
     */
    private fun sendTiaraData() {
        UserEventLog.sendPageView("캐시 상세페이지", PageMeta(mCampaignId.toString(), "campaign", mCampaignName))
    }
}
