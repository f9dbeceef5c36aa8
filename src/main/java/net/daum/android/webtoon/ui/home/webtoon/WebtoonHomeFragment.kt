/*
 * Drives one webtoon's home screen: a header, a grid of episode and special rows, a bottom bar
 * that swaps places with a payment button, and the pop-ups for tickets, payment, promotions and
 * alive downloads. Clicks, dialog results and RxBus events become HomeWebtoonIntent values pushed
 * into four PublishSubjects, which intents() merges for HomeWebtoonViewModel. Every state the
 * model emits comes back through render, which switches on its uiNotification. The anonymous item
 * decoration shares mAdapter, mLayoutManager, mLeftRightPadding and mIsEnableDivider with the
 * fragment to space the grid, draw dividers and paint a pinned section header. mAdapter and
 * mLayoutManager are lateinit and first assigned in onViewCreated, so bindClick and the decoration
 * can only run after that.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.customview.layout.RectTextListView
import net.daum.android.webtoon.customview.widget.DrawableCenterButton
import net.daum.android.webtoon.customview.widget.EllipsizeTextView
import net.daum.android.webtoon.customview.widget.FitWidthImageView
import net.daum.android.webtoon.framework.download.AliveDownloadService
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.repository.payment.PaymentExtra
import net.daum.android.webtoon.framework.repository.payment.ReferencePage
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.DividerHelper
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.getColorStateListFromId
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonIntent
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.HomeWebtoonViewState
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.home.webtoon.adapter.WebtoonHomeAdapter
import net.daum.android.webtoon.ui.home.webtoon.popup.AliveCommonDialogFragment
import net.daum.android.webtoon.ui.home.webtoon.popup.AliveDownloadDialogFragment
import net.daum.android.webtoon.ui.my.MyActivity
import net.daum.android.webtoon.ui.payment.PayAgreementDialogFragment
import net.daum.android.webtoon.ui.payment.PaymentDialogFragment
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.ui.viewer.ViewerTransitionManager

/**
 * Returns true from onBackPressed in every case, so each back press it receives from
 * BackPressedManager, where it is registered from onViewCreated until onDestroyView, is handled
 * here.
 */
class WebtoonHomeFragment : AbstractBaseFragment(),
    MviView<HomeWebtoonIntent, HomeWebtoonViewState>,
    BackPressedManager.OnBackPressedFilter {

    /**
     * Episode the next-episode button opens; 0 means none, and onClickBtnNextEpisode ignores
     * clicks while it is 0. render sets it from the recently viewed or first episode, and
     * showWebtoonHomeInfo fills in firstEpisodeId only while it is still 0.
     */
    private var nextWebtoonEpisodeId: Long = 0
    /**
     * Starts as the artist from the arguments and is replaced by homeInfo.artistNames;
     * onClickArtistName uses it as the tag search query and does nothing while it is null.
     */
    private var mWebtoonArtist: String? = null
    /**
     * While true, episode clicks send PaymentModeEpisodeSelect instead of opening the viewer,
     * artist and tag clicks are ignored, back clears the selection, and the scroll listener keeps
     * the go-top button hidden. Set from home info and by the payment-mode enter and exit
     * notifications.
     */
    private var isPaymentMode: Boolean = false
    lateinit var mAdapter: WebtoonHomeAdapter
    lateinit var mLayoutManager: GridLayoutManager
    private var mWebtoonImageUrl: String? = null
    private var mWebtoonTitle: String? = null
    /**
     * Stays false until the first AddAnimationEndEvent; onDrawOver draws no dividers before that,
     * while item offsets apply from the start.
     */
    private var mIsEnableDivider: Boolean = false
    /**
     * Id of the coupon promotion last passed to showCouponPromotionInfo;
     * couponPromotionResultReceiver stores a result as seen only when its id matches this value.
     */
    private var mCouponPromotionId: Long = 0
    /**
     * Payment-button swap animation started by showPaymentButton or hidePaymentButton; a new swap
     * cancels it if it is still running, so two swaps never drive the same views at once.
     */
    private var animator: ValueAnimator? = null
    /**
     * Read only by startExitAnimation, where true combined with a referrer host of "my" disables
     * the exit animation.
     */
    private var isChangeLikeState: Boolean = false
    /**
     * Background image URL from the arguments; a null or empty value makes showBackgroundImage
     * hide the background view.
     */
    var mWebtoonBgImage: String? = null
    /**
     * Background color from the arguments; any value other than Color.WHITE switches the status
     * bar, header and top buttons to their dark-theme look.
     */
    private var mWebtoonBgColor: Int = 0

    /**
     * True when the screen was opened with an enter transition; it decides whether
     * onActivityCreated loads at once and, when false, disables the exit animation.
     */
    private var mUseEnterTransition: Boolean = false

    /**
     * When true, startExitAnimation disables the exit animation for this webtoon whatever the
     * other conditions are.
     */
    private var noExitTransition: Boolean = false
    /**
     * Login state saved before the fragment was recreated; the first LoginSuccess seen while it is
     * true only clears it instead of reloading.
     */
    private var restoredValueIsLogin: Boolean = false

    /**
     * Guard shared by bottomButtonTrans and showGoTopButton: while one of their animations runs,
     * later calls to either return early; each animation's end listener resets it.
     */
    private var bottomButtonTransStart: Boolean = false

    /**
     * Horizontal inset in pixels used for item offsets, the pinned header's width and its
     * translation. Phones use 9dp; tablets and landscape use a 23rd of the list's inner width once
     * it is laid out, so 1150 px gives 50.
     */
    var mLeftRightPadding: Int = 0

    /**
     * Handler() binds to the looper of the thread constructing the fragment, and onReceiveResult
     * runs there. Result code 200 from the ticket promotion dialog re-syncs the gidamoo info for
     * this webtoon; other codes are ignored.
     */
    private val ticketPromotionResultReceiver = object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode == 200) {
                loadDataSubject.onNext(HomeWebtoonIntent.DataSyncGidamooInfo(mWebtoonId))
            }
        }
    }

    private val couponPromotionResultReceiver = object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode == 200 && resultData != null) {
                // A missing key reads as 0, which the next check rejects.
                val promotionId = resultData.getLong("key.promotion.receiver.promotion.id")
                // Only a result for the promotion currently shown is stored as last seen;
                // showCouponPromotionInfo checks that value to skip showing it again.
                if (promotionId != 0L && promotionId == mCouponPromotionId) {
                    PreferHelper.setLastSeenCrmPromotionId(mCouponPromotionId)
                }
            }
        }
    }

    private val paymentResultReceiver = object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // The selection is cleared for every result, success or not, before the list is
            // reloaded.
            onClickBtnSelectClear()
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                val isGoViewer =
                    resultData.getBoolean("EXTRA_PAYMENT_PROCESS_RECEIVER_IS_GO_VIEWER")
                val webtoonEpisodeId =
                    resultData.getLong("EXTRA_PAYMENT_PROCESS_RECEIVER_WEBTOONEPISODE_ID")
                loadDataSubject.onNext(HomeWebtoonIntent.DataLoadForReload(mWebtoonId))
                if (isGoViewer) {
                    // getAdapterItemPosition yields 0 when the purchased episode is not found, so
                    // the lookup then uses the first row; showViewer returns at once for a null
                    // episode.
                    val pos = getAdapterItemPosition(webtoonEpisodeId)
                    val episode = mAdapter.getWebtoonEpisode(pos)

                    // findViewHolderForAdapterPosition finds a holder only for rows currently laid
                    // out; for an off-screen episode the viewer starts directly without the
                    // thumbnail transition.
                    val listWebtoon: RecyclerView? = view?.findViewById(R.id.id_list_webtoon)
                    val holder = listWebtoon?.findViewHolderForAdapterPosition(pos)
                    val webtoonHolder = holder as? WebtoonHomeAdapter.WebtoonHomeHolder
                    if (webtoonHolder != null) {
                        showViewer(episode, webtoonHolder.mImageThumbnail)
                    } else {
                        ViewerActivity.startActivity(activity, episode)
                    }
                }
            } else {
                loadDataSubject.onNext(HomeWebtoonIntent.DataLoadForReload(mWebtoonId))
            }
        }
    }

    /**
     * Spaces the grid items, draws dividers around normal and alive cells, and paints a copy of
     * the current section header over the top of the list. Item view types below zero are treated
     * as section headers throughout.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        // Adapter position of the first visible item, refreshed by createPinnedHeader on each
        // onDraw.
        var mFirstVisiblePosition: Int = 0
        // Adapter position of the section header bound into the pinned view, or NO_POSITION.
        // render resets it after a sort so the next draw rebinds even when the position number is
        // unchanged.
        var mPinnedHeaderPosition: Int = RecyclerView.NO_POSITION
        private var mPinnedHeaderView: View? = null
        // Vertical shift used when drawing the pinned header: negative while the next section
        // header pushes it up, 0 otherwise.
        private var mPinnedHeaderOffset: Int = 0
        // Holder of type VIEW_TYPE_PINNED_HEADER created once and rebound for every section; it is
        // not added to the RecyclerView here, only measured, laid out and drawn by hand.
        var mHolder: RecyclerView.ViewHolder? = null
        // Divider drawable loaded lazily by getItemOffsets and reused by onDrawOver.
        var mDividerDrawable: Drawable? = null

        // Offsets depend on the view type: section headers get vertical gaps, normal cells get
        // column-dependent side insets and a larger gap under the last row, and DA, alive and
        // season rows get equal side insets.
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            val margins = (parent.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            val headerVM = requireView().findViewById<RelativeLayout>(R.id.id_header_container)
            val headerHeight = headerVM.measuredHeight
            val statusBarHeight = StatusBarManager.getInstance().getStatusBarHeight()

            val spanCount = mLayoutManager.spanCount

            val pos = parent.getChildLayoutPosition(view)

            // A view being removed can report no layout position (-1); it gets no offsets.
            if (pos < 0) return

            if (mAdapter.itemCount == 0) return

            val type = mAdapter.getItemViewType(pos)
            // Section headers get 5dp below. The first season header, directly after the header,
            // alive and DA rows, gets 7dp above only when daInfo exists; later section headers get
            // 25dp above.
            if (type < 0) {
                outRect.bottom = resources.getDipToPx(5f).toInt()
                if (isFirstSeason(pos)) {
                    val gidamooInfo = mAdapter.daInfo
                    if (gidamooInfo != null) {
                        outRect.top = resources.getDipToPx(7f).toInt()
                    }
                } else {
                    outRect.top = resources.getDipToPx(25f).toInt()
                }
            }
            // .also binds to the getDrawable result, not to the whole elvis expression, so the
            // cache field is written only when the drawable is fetched, which is on the first
            // call.
            val dividerDrawable = mDividerDrawable ?: ContextCompat.getDrawable(
                parent.context,
                R.drawable.divider_webtoon_home
            )
                .also {
                    mDividerDrawable = it
                }
            val dWidth = dividerDrawable?.intrinsicWidth ?: 0
            val aliveSpace = resources.getDipToPx(9f).toInt()
            // Share of the two outer insets per column; with an inset of 40 and 3 columns it is 80
            // / 3 = 26 in integer math.
            val spaceLR = mLeftRightPadding * 2 / spanCount
            if (dividerDrawable != null && type == WebtoonHomeAdapter.VIEW_TYPE_NORMAL) {

                // The first column gets the inset plus the divider width on its left. On tablets
                // and landscape other columns shift their left offset by spaceLR per span index,
                // giving 40 - 26 = 14 for index 1 and 40 - 52 = -12 for index 2; on phones only
                // the last column gets a right inset and middle columns get none.
                if (isFirstColumn(pos, spanCount)) {
                    outRect.left = mLeftRightPadding + dWidth
                } else if (DeviceInfo.isTablet(context) || DeviceInfo.isLandscape(context)) {
                    outRect.left = mLeftRightPadding - spaceLR * getSpanIndex(pos, spanCount)
                } else if (isLastColumn(pos, spanCount)) {
                    outRect.right = mLeftRightPadding + dWidth
                }
                // Every cell in the final row, found by span group index, gets 54.5dp below it.
                if (isLastRow(pos, spanCount)) {
                    outRect.bottom = resources.getDipToPx(54.5f).toInt()
                }
            } else if (type == WebtoonHomeAdapter.VIEW_TYPE_DA) {
                // DA and season rows are inset on both sides by the inset plus the divider width
                // less one pixel, while the alive row reaches 9dp further out than the inset on
                // each side.
                outRect.left = mLeftRightPadding + dWidth - 1
                outRect.right = mLeftRightPadding + dWidth - 1
            } else if (type == WebtoonHomeAdapter.VIEW_TYPE_ALVIE) {
                outRect.left = mLeftRightPadding - aliveSpace
                outRect.right = mLeftRightPadding - aliveSpace
            } else if (type == WebtoonHomeAdapter.VIEW_TYPE_SEASON) {
                outRect.left = mLeftRightPadding + dWidth - 1
                outRect.right = mLeftRightPadding + dWidth - 1
            }
        }

        // Runs before the children draw. It refreshes the pinned binding and, once the list is
        // scrolled to or past that header, checks the item just under the pinned view's bottom
        // edge at the horizontal middle. If that item is another section header the offset is its
        // top minus the pinned height, so 80 - 120 = -40 pushes the old header up; otherwise the
        // offset is 0.
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            createPinnedHeader(parent)

            val pinnedHeaderView: View = mPinnedHeaderView ?: return
            if (mFirstVisiblePosition >= mPinnedHeaderPosition) {
                val pinnedBottom = pinnedHeaderView.top + pinnedHeaderView.height
                val view = parent.findChildViewUnder((c.width / 2).toFloat(), (pinnedBottom + 1).toFloat())
                mPinnedHeaderOffset = if (view != null && isPinnedHeader(parent, view)) {
                    view.top - pinnedHeaderView.height
                } else 0
            }
        }

        // Draws after the children, so the dividers and the pinned header lie on top of item
        // content.
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            val spanCount = mLayoutManager.spanCount

            if (mIsEnableDivider) {
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    val lp = child.layoutParams as RecyclerView.LayoutParams
                    val pos = parent.getChildAdapterPosition(child)
                    // Stops at the first child without an adapter position, so children after it
                    // get no dividers in this frame.
                    if (pos < 0) break

                    val type = mAdapter.getItemViewType(pos)
                    // Alive cells get all four edges drawn with their own insets, built from the
                    // same 9dp alive spacing used in getItemOffsets.
                    if (type == WebtoonHomeAdapter.VIEW_TYPE_ALVIE) {
                        val aliveSpace = resources.getDipToPx(9f).toInt()
                        DividerHelper.drawAliveLeft(
                            c,
                            mDividerDrawable,
                            child,
                            lp,
                            resources.getDipToPx(17f).toInt(),
                            aliveSpace
                        )
                        DividerHelper.drawAlvieTop(
                            c,
                            mDividerDrawable,
                            child,
                            lp,
                            resources.getDipToPx(79.5f).toInt(),
                            aliveSpace,
                            resources.getDipToPx(8.5f).toInt()
                        )
                        DividerHelper.drawALiveRight(
                            c,
                            mDividerDrawable,
                            child,
                            lp,
                            resources.getDipToPx(8.5f).toInt(),
                            aliveSpace
                        )
                        DividerHelper.drawALiveBottom(
                            c,
                            mDividerDrawable,
                            child,
                            lp,
                            aliveSpace,
                            aliveSpace
                        )
                    }

                    // Normal cells draw a left edge only in the first column and a top edge only
                    // in the first row of their section, but bottom and right edges every time, so
                    // neighbouring cells share one line instead of doubling it.
                    if (type == WebtoonHomeAdapter.VIEW_TYPE_NORMAL) {
                        if (isFirstColumn(pos, spanCount)) {
                            DividerHelper.drawLeft(c, mDividerDrawable, child, lp)
                        }
                        if (isFirstRow(pos, spanCount)) {
                            DividerHelper.drawTop(c, mDividerDrawable, child, lp)
                        }
                        DividerHelper.drawBottom(c, mDividerDrawable, child, lp)
                        DividerHelper.drawRight(c, mDividerDrawable, child, lp)
                    }

                }
            }


            val pinnedHeaderView: View = mPinnedHeaderView ?: return
            val position = mFirstVisiblePosition
            // Nothing is pinned when no header was found or the first visible item is still above
            // the header.
            if (mPinnedHeaderPosition < 0 || position < mPinnedHeaderPosition) {
                return
            }
            val vh = mLayoutManager.findViewByPosition(mPinnedHeaderPosition)
            // While the real header row is still on screen below the top edge, the list draws it
            // itself and no copy is painted.
            if (vh != null && vh.top > 0) {
                return
            }

            if (vh != null && vh.top > pinnedHeaderView.measuredHeight) {
                return
            }
            c.save()
            val clipRect = c.clipBounds
            // Clips drawing to a band from the list's top down to the header height, then shifts
            // right by the inset to line up with the measured width and up by the push offset.
            c.clipRect(clipRect.left, 0, clipRect.right, pinnedHeaderView.measuredHeight)
            c.translate(mLeftRightPadding.toFloat(), mPinnedHeaderOffset.toFloat())
            pinnedHeaderView.draw(c)
            c.restore()

        }

        // Returns early when the computed header position equals the one already bound, so binding
        // happens only when the first visible item moves into another section. The pinned view is
        // measured and laid out only when first created; later sections are rebound into the same
        // view and keep that first size.
        private fun createPinnedHeader(parent: RecyclerView) {
            // 1. 첫 라인(보이는 영역)에 있는 View 를 가져온다.
            mFirstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition()

            var pinnedHeaderPosition = findPinnedHeaderPosition(mFirstVisiblePosition)
            if (pinnedHeaderPosition > 0) {
                // 2. 첫 라인에서 Pinned 타입과의 View 에 사이에 떠야 할 고정된 View 가 있기 때문에
                // top 값이 0 보다 큰 값을 갖게 된다. 즉 고정해야 할 헤더를 가리게 된다.
                // 그렇기 때문에 한칸 위로 조정하여 고정 View 를 찾도록 한다.
                val view = mLayoutManager.findViewByPosition(pinnedHeaderPosition)
                if (view != null && view.top > 0) {
                    pinnedHeaderPosition = findPinnedHeaderPosition(mFirstVisiblePosition - 1)
                }
            }
            // A negative result means no section header at or above the first visible item, and
            // the previous pinned header stays bound.
            if (pinnedHeaderPosition < 0 || mPinnedHeaderPosition == pinnedHeaderPosition) return

            mPinnedHeaderPosition = pinnedHeaderPosition

            // 3. mHolder 는 Pinned Header 가 될 View 를 가진 RecyclerView.ViewHolder 이다.
            // bindViewHolder 를 실행하여 바인딩 한다.
            val pinnedHolder = mHolder ?: mAdapter.createViewHolder(parent, WebtoonHomeAdapter.VIEW_TYPE_PINNED_HEADER).also {
                mHolder = it
            }
            // Binds the data of the section header at its real adapter position into the reused
            // pinned holder.
            mAdapter.bindViewHolder(pinnedHolder, mPinnedHeaderPosition)

            // 4. 헤더 뷰에 Layout 파라미터를 지정한다.
            if (mPinnedHeaderView != null) return
            val headerView = pinnedHolder.itemView
            val param = headerView.layoutParams
                ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                    headerView.layoutParams = it
                }
            // For a fixed pixel height such as 120 the mode bits are zero, so getMode yields
            // UNSPECIFIED, which the next line turns into EXACTLY 120.
            var heightMode = View.MeasureSpec.getMode(param.height)
            val heightSize = View.MeasureSpec.getSize(param.height)
            if (heightMode == View.MeasureSpec.UNSPECIFIED) heightMode = View.MeasureSpec.EXACTLY

            // 5. 헤더 뷰를 좌우 여백을 제외한 너비로 측정한다.
            val childWidth = parent.width - parent.paddingLeft - parent.paddingRight - (mLeftRightPadding * 2)
            headerView.measure(
                View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightSize, heightMode)
            )

            // 6. 자식 Pinned View 을 배치한다.
            headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
            mPinnedHeaderView = headerView
        }

        // Scans backwards one item at a time; a negative start, such as NO_POSITION from an empty
        // list, skips the loop and yields -1.
        private fun findPinnedHeaderPosition(formPosition: Int): Int {
            // 1. 시작 위치로부터 역순으로 아이템을 확인하여 Pinned Header 에 해당하는 타입을 찾는다.
            var position = formPosition
            while (position >= 0) {
                // 2. 고정될 필요가 있는 View 타입(음수 타입)의 위치를 반환한다.
                if (mAdapter.getItemViewType(position) < 0) return position
                position--
            }
            return -1
        }

        // Counts the rows before the first season header: one header row, plus one each for alive
        // and DA info, so with both present the first season header is at position 3.
        private fun isFirstSeason(pos: Int): Boolean {
            var result = false
            val aliveInfo = mAdapter.aliveInfo
            val gidamooInfo = mAdapter.daInfo
            var itemCount = 1// header
            itemCount += if (aliveInfo == null) 0 else 1
            itemCount += if (gidamooInfo == null) 0 else 1
            if (itemCount == pos) {
                result = true
            }
            return result
        }

        private fun isPinnedHeader(parent: RecyclerView, view: View): Boolean {
            // 1. itemView 를 RecyclerView.ViewHolder 로 만들어 position(adapter position) 조회한다.
            val position = parent.getChildAdapterPosition(view)

            // 2. adapter position 이 유효한지 체크한다.
            if (position == -1) return false

            // 3. 해당 아이템 타입이 Pinned Header 에 해당하는 아이템 타입의 View 인지 반환한다.
            return mAdapter.getItemViewType(position) < 0
        }

        // Span positions come from the grid's span size lookup, which takes each item's column
        // span from the adapter.
        private fun isFirstColumn(pos: Int, spanCount: Int): Boolean {
            return mLayoutManager.spanSizeLookup.getSpanIndex(pos, spanCount) == 0
        }

        private fun getSpanIndex(pos: Int, spanCount: Int): Int {
            return mLayoutManager.spanSizeLookup.getSpanIndex(pos, spanCount)
        }

        private fun isLastColumn(pos: Int, spanCount: Int): Boolean {
            return mLayoutManager.spanSizeLookup.getSpanIndex(pos, spanCount) == spanCount - 1
        }

        // Finds the item's index within its section: after a section header at a position above 0
        // it is pos - header - 1, otherwise the header row and any DA and alive rows are
        // subtracted. With 3 columns and a header at 10, position 12 gives 1 and counts as first
        // row, while 14 gives 3 and does not.
        private fun isFirstRow(pos: Int, spanCount: Int): Boolean {
            val aliveInfo = mAdapter.aliveInfo
            val gidamooInfo = mAdapter.daInfo
            val alivePos = if (aliveInfo == null) 0 else 1
            val gidamooPos = if (gidamooInfo == null) 0 else 1
            var headerPos = if (findPinnedHeaderPosition(pos) > 0) findPinnedHeaderPosition(pos) else 0
            headerPos = if (headerPos > 0) (pos - headerPos - 1) else (pos - 1 - gidamooPos - alivePos)

            return headerPos < spanCount
        }

        private fun isLastRow(pos: Int, spanCount: Int): Boolean {

            // An item is in the last row when its span group index equals that of the final
            // adapter item; with spanCount 3 and 10 single-span items the groups are 0-2, 3-5, 6-8
            // and 9, so only position 9 gets the extra bottom gap.
            val pivot = mLayoutManager.spanSizeLookup.getSpanGroupIndex(pos, spanCount)
            val leastPivot = mLayoutManager.spanSizeLookup.getSpanGroupIndex(mAdapter.itemCount - 1, spanCount)
            return leastPivot == pivot
        }

    }

    /**
     * Needs the view and mAdapter; the adapter subscriptions go into mDisposable so they end with
     * it.
     */
    override fun bindClick() {
        requireView().findViewById<ImageButton>(R.id.id_btn_like).setOnClickListener { onClickBtnLike() }
        requireView().findViewById<View>(R.id.id_btn_select_all).setOnClickListener { onClickBtnSelectAll(it) }
        requireView().findViewById<View>(R.id.id_btn_select_clear).setOnClickListener { onClickBtnSelectClear() }
        requireView().findViewById<View>(R.id.id_btn_next_episode).setOnClickListener { onClickBtnNextEpisode() }
        requireView().findViewById<View>(R.id.id_btn_go_top).setOnClickListener { onClickBtnGoTop() }
        requireView().findViewById<TextView>(R.id.id_btn_payment).setOnClickListener { onClickBtnPayment() }

        requireView().findViewById<ImageButton>(R.id.id_btn_back).setOnClickListener {
            onBackPressed()
        }

        requireView().findViewById<View>(R.id.id_btn_sort).setOnClickListener {
            val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
            // Sort requests are dropped while the list is dragging or settling.
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                loadDataSubject.onNext(HomeWebtoonIntent.DataSort(mWebtoonId))
            }
        }

        requireView().findViewById<View>(R.id.id_text_artist).setOnClickListener {
            // Both clicks are ignored in payment mode and after the state is saved, since showing
            // a DialogFragment after onSaveInstanceState throws IllegalStateException.
            if (isStateSaved || isPaymentMode) return@setOnClickListener
            onClickArtistName()
        }

        requireView().findViewById<HeaderRelativeLayout>(R.id.id_header_container).setTagClickListener(object : RectTextListView.OnItemClickListener {
            override fun onItemClick(pos: Int, view: TextView) {
                if (isStateSaved || isPaymentMode) return
                // The tapped tag's text becomes the search query.
                val fm = fragmentManager ?: return
                val tagName = view.text.toString()
                TagSearchDialogFragment.newInstance(tagName).show(fm, null)
            }

            override fun onAppendClick() {
            }

        })

        // Episode clicks resolve the episode at the holder's current adapter position; a null
        // episode is ignored.
        mAdapter.itemClickEpisodeObservable.subscribe { holder ->
            val thumbnailView = holder.mImageThumbnail
            mAdapter.getWebtoonEpisode(holder.adapterPosition)?.also { episode ->
                if (isPaymentMode) {
                    loadDataSubject.onNext(
                        HomeWebtoonIntent.PaymentModeEpisodeSelect(mWebtoonId, episode.episodeId)
                    )
                } else {
                    showViewer(episode, thumbnailView)
                }
            }
        }.addTo(mDisposable)

        // Only the first alive click in each 400 ms window reaches AliveClickConsumer, which gets
        // the adapter and this fragment.
        mAdapter.itemClickAliveObservable.throttleFirst(400, TimeUnit.MILLISECONDS)
            .subscribe(AliveClickConsumer(mAdapter, this)).addTo(mDisposable)

        mAdapter.itemClickDAObservable.throttleFirst(400, TimeUnit.MILLISECONDS)
            .subscribe {
            }.addTo(mDisposable)

    }

    /**
     * Builds the screen in order: background and header first, then the grid layout manager, the
     * adapter sized to spanCount, insets, view pools, decoration, item animator and scroll
     * listener, and the adapter is attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topBtnLike = requireView().findViewById<ImageButton>(R.id.id_btn_like)
        // The like button is shifted left by the foldable right-edge size DeviceInfo reports.
        val foldableWidth = DeviceInfo.getFolderbleRightEdgeSize(topBtnLike.context)
        requireView().findViewById<ImageButton>(R.id.id_btn_like).translationX = (foldableWidth * -1f).toFloat()

        showBackgroundImage(view, mWebtoonBgImage, mWebtoonBgColor)
        requireView().findViewById<HeaderRelativeLayout>(R.id.id_header_container).loadCenterImage(mWebtoonImageUrl)
        requireView().findViewById<HeaderRelativeLayout>(R.id.id_header_container).animateTitleAndArtist(mWebtoonTitle, mWebtoonArtist, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Looked up through the fragment's view again, since the view may be gone by the
                // time the animation ends.
                this@WebtoonHomeFragment.view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.showHeaderDataForStart(null)
            }
        })

        mLayoutManager = GridLayoutManager(context, spanCount)
        with(mLayoutManager) {
            // The lookup reads mAdapter only when the grid asks for a span size, which it does
            // while laying out items, after the adapter is attached below.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return mAdapter.getItemColumnSpan(position)
                }
            }
        }
        mAdapter = WebtoonHomeAdapter(spanCount)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
        if (DeviceInfo.isTablet(recyclerView.context) || DeviceInfo.isLandscape(recyclerView.context)) {
            // The inset depends on the measured width, so it is computed in a global layout
            // listener that removes itself after the first call; until then the field keeps its
            // previous value.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val viewWidth = recyclerView.width - recyclerView.paddingStart - recyclerView.paddingEnd
                    mLeftRightPadding = viewWidth / 23
                }
            })
        } else {
            mLeftRightPadding = resources.getDipToPx(9f).toInt()
        }


        with(recyclerView.recycledViewPool) {
            // These view types keep at most one recycled view each.
            setMaxRecycledViews(WebtoonHomeAdapter.VIEW_TYPE_LOADING, 1)
            setMaxRecycledViews(WebtoonHomeAdapter.VIEW_TYPE_HEADER, 1)
            setMaxRecycledViews(WebtoonHomeAdapter.VIEW_TYPE_ALVIE, 1)
            setMaxRecycledViews(WebtoonHomeAdapter.VIEW_TYPE_DA, 1)
        }

        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(itemDecoration)
        val itemAnimator = ItemAnimatorHelper.createItemAnimator()
        // If the created animator is a SimpleItemAnimator, change animations are turned off below,
        // so updated rows are rebound in place without a crossfade.
        itemAnimator.changeDuration = 100
        recyclerView.itemAnimator = itemAnimator
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The go-top button appears only outside payment mode, with at least 29 items (27
                // < itemCount - 1) and the last item fully visible. Otherwise it is hidden and the
                // bottom bar slides back in when scrolling up (dy < 0) or out by its own height
                // when scrolling down; a dy of 0 changes nothing.
                if (!isPaymentMode && 27 < mAdapter.itemCount - 1
                    && mLayoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.itemCount - 1
                ) {
                    requireView().findViewById<DrawableCenterButton>(R.id.id_btn_go_top).visibility = View.VISIBLE
                    showGoTopButton()
                } else {
                    requireView().findViewById<DrawableCenterButton>(R.id.id_btn_go_top).visibility = View.INVISIBLE
                    val transY = if (dy < 0) {
                        0
                    } else if (dy > 0) {
                        requireView().findViewById<FrameLayout>(R.id.id_bottom_container).height
                    } else {
                        return
                    }
                    bottomButtonTrans(transY)
                }
            }
        })

        recyclerView.adapter = mAdapter
        // Removed again in onDestroyView.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    /**
     * Opens the viewer through a transition from targetView. On enter start it saves the
     * background alpha, on enter end it starts ViewerActivity for a result, and when the return
     * transition ends it restores that alpha and refreshes the viewing history.
     */
    fun showViewer(episodeInfo: HomeWebtoonViewData.HomeEpisodeInfo?, targetView: ImageView) {
        if (episodeInfo == null) return

        // A remaster link episode transitions under its linked episode id.
        val contentId = if (episodeInfo.isRemasterLinkEpisode) {
            episodeInfo.remasterLinkEpisodeId
        } else {
            episodeInfo.episodeId
        }
        ViewerTransitionManager.getInstance().enterTransition(lifecycle,
            contentId,
            episodeInfo.thumbnailImage,
            targetView,
            requireView() as ViewGroup,
            object : ViewerTransitionManager.EnterTransitionListener {
                var backgroundImageAlpha: Float = 1f

                override fun onActivityTransitionStart(enter: Boolean) {
                    if (enter) {
                        val backgroundView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
                        backgroundImageAlpha = backgroundView?.alpha ?: 1f
                    }
                }

                override fun onActivityTransitionEnd(enter: Boolean) {
                    if (enter) {
                        ViewerActivity.startActivityForResult(this@WebtoonHomeFragment, episodeInfo)
                    } else {
                        val backgroundView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
                        backgroundView?.alpha = backgroundImageAlpha
                        refreshContentHistory()
                    }
                }

                override fun setContentAlpha(alpha: Float) {
                    // The background only fades below its saved alpha and is not raised above it:
                    // with a saved 0.6, alpha 0.8 leaves it alone while 0.3 sets it to 0.3. The
                    // other views take the alpha directly.
                    if (alpha < backgroundImageAlpha) {
                        val backgroundView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
                        backgroundView?.alpha = alpha
                    }
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
                    recyclerView?.alpha = alpha
                    val headerView = requireView().findViewById<RelativeLayout>(R.id.id_header_container)
                    headerView?.alpha = alpha
                    val backBtnView = requireView().findViewById<ImageButton>(R.id.id_btn_back)
                    backBtnView?.alpha = alpha
                    val likeBtnView = requireView().findViewById<ImageButton>(R.id.id_btn_like)
                    likeBtnView?.alpha = alpha
                    val btnBottomView = requireView().findViewById<FrameLayout>(R.id.id_bottom_container)
                    btnBottomView?.alpha = alpha
                    val goTopView = requireView().findViewById<DrawableCenterButton>(R.id.id_btn_go_top)
                    goTopView?.alpha = alpha
                }

                override fun onAnimate(preView: View?, offset: Float) {

                }
            })
    }

    /**
     * Same transition for the alive cell, except that the viewer starts without a result and the
     * logo image is moved into the transition view's overlay while it runs.
     */
    fun showAliveViewer(alive: HomeWebtoonViewData.AliveInfo?, targetView: ImageView, logoView: ImageView, itemView: ViewGroup) {
        if (alive == null) return

        val contentId = alive.aliveId
        ViewerTransitionManager.getInstance().enterTransition(lifecycle,
            contentId,
            alive.gifImageUrl,
            targetView,
            requireView() as ViewGroup,
            object : ViewerTransitionManager.EnterTransitionListener {
                var backgroundImageAlpha: Float = 1f
                var isEnter: Boolean = true
                var preBounds: Rect = Rect()

                override fun onActivityTransitionStart(enter: Boolean) {
                    isEnter = enter
                    if (enter) {
                        // Saves the logo drawable's bounds before the transition so they can be
                        // scaled for the overlay and restored afterwards.
                        val drawableRect = logoView.drawable.copyBounds()
                        preBounds.set(drawableRect)
                        val backgroundView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
                        backgroundImageAlpha = backgroundView?.alpha ?: 1f
                    }
                }

                override fun onActivityTransitionEnd(enter: Boolean) {
                    if (enter) {
                        ViewerActivity.startActivity(activity, alive)
                    } else {
                        val backgroundView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
                        backgroundView?.alpha = backgroundImageAlpha
                    }
                }

                override fun setContentAlpha(alpha: Float) {
                    if (alpha < backgroundImageAlpha) {
                        val backgroundView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
                        backgroundView?.alpha = alpha
                    }
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
                    recyclerView?.alpha = alpha
                    val headerView = requireView().findViewById<RelativeLayout>(R.id.id_header_container)
                    headerView?.alpha = alpha
                    val backBtnView = requireView().findViewById<ImageButton>(R.id.id_btn_back)
                    backBtnView?.alpha = alpha
                    val likeBtnView = requireView().findViewById<ImageButton>(R.id.id_btn_like)
                    likeBtnView?.alpha = alpha
                    val btnBottomView = requireView().findViewById<FrameLayout>(R.id.id_bottom_container)
                    btnBottomView?.alpha = alpha
                    val goTopView = requireView().findViewById<DrawableCenterButton>(R.id.id_btn_go_top)
                    goTopView?.alpha = alpha
                }

                override fun onAnimate(preView: View?, offset: Float) {
                    if (preView == null) return
                    // At offset 0 on enter, the logo drawable is added to preView's overlay with
                    // its right and bottom divided by preView's scale and rounded, so right 201 at
                    // scaleX 2 becomes 101; the logo view is hidden so it isn't drawn twice.
                    if (isEnter && offset == 0f) {
                        val overlay = preView.overlay
                        if (overlay != null) {
                            overlay.clear()

                            val drawable = logoView.drawable
                            val right = (preBounds.right / preView.scaleX + 0.5f).toInt()
                            val bottom = (preBounds.bottom / preView.scaleY + 0.5f).toInt()
                            drawable.setBounds(preBounds.left, preBounds.top, right, bottom)
                            overlay.add(drawable)
                        }
                        logoView.visibility = View.INVISIBLE
                    } else if (!isEnter && offset == 0f) {
                        val overlay = preView.overlay
                        if (overlay != null) {
                            overlay.clear()
                        }
                        val drawable = logoView.drawable
                        drawable.setBounds(preBounds)
                        logoView.visibility = View.VISIBLE
                    }
                }
            })
    }


    /**
     * Any color other than white switches the status bar to its dark theme and the header and top
     * buttons to white artwork; the root takes the color in every case. With a non-empty URL the
     * background view is shown, tinted with the same color, loaded through GlideManager and handed
     * to the header; otherwise it is hidden.
     */
    fun showBackgroundImage(view: View, imgUrl: String?, bgColor: Int) {

        if (bgColor != Color.WHITE) {
            activity?.window?.decorView?.also {
                StatusBarManager.getInstance().updateStatusBarDarkTheme(it)
            }
            view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.changeDarkTheme()
            view?.findViewById<ImageButton>(R.id.id_btn_back)?.setImageResource(R.drawable.btn_back_white)
            view?.findViewById<ImageButton>(R.id.id_btn_like)?.setImageResource(R.drawable.btn_fav_white)
        }

        view.setBackgroundColor(bgColor)

        if (!TextUtils.isEmpty(imgUrl)) {
            val backgroundImageView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
            if (backgroundImageView != null) {
                backgroundImageView.setBackgroundColor(bgColor)
                backgroundImageView.visibility = View.VISIBLE
                GlideManager.getInstance().loadImageIntoImageView(
                    imgUrl,
                    backgroundImageView
                )
                view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.setImageBackground(backgroundImageView)
            }
        } else {
            val backgroundImageView = requireView().findViewById<FitWidthImageView>(R.id.id_img_background)
            backgroundImageView.visibility = View.GONE
        }
    }

    /**
     * Without arguments every field keeps its default, so mWebtoonId stays 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            mWebtoonId = args.getLong(KEY_WEBTOON_ID)
            mWebtoonImageUrl = args.getString(KEY_WEBTOON_IMAGE)
            mWebtoonTitle = args.getString(KEY_WEBTOON_TITLE)
            mWebtoonArtist = args.getString(KEY_WEBTOON_ARTIST)
            mUseEnterTransition = args.getBoolean(KEY_USE_ENTER_TRANSITION)
            mWebtoonBgColor = args.getInt(KEY_WEBTOON_BG_COLOR)
            mWebtoonBgImage = args.getString(KEY_WEBTOON_BG_IMAGE)
            noExitTransition = args.getBoolean(KEY_NO_EXIT_TRANSITION)
        }
    }

    /**
     * invalidateItemDecorations makes the list recompute offsets and redraw, so the dividers
     * appear without new data.
     */
    private fun enableDivider() {
        mIsEnableDivider = true
        view?.findViewById<RecyclerView>(R.id.id_list_webtoon)?.invalidateItemDecorations()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webtoon_home_fragment, container, false)
    }

    /**
     * On first creation data loads at once when there is no enter transition; with one it loads
     * only if WebtoonHomeTransitionManager already holds home data. The click log goes out only on
     * first creation, a recreated fragment sends DataLoad with false, and the coupon promotion is
     * requested in every case.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState == null) {
            if (!mUseEnterTransition) {
                loadDataSubject.onNext(HomeWebtoonIntent.DataLoad(mWebtoonId, true))
            } else if (WebtoonHomeTransitionManager.instance.isLoadedHomeData) {
                loadDataSubject.onNext(HomeWebtoonIntent.DataLoad(mWebtoonId, false))
            }
            sendClickLogSubject.onNext(HomeWebtoonIntent.ClickLogSend(mWebtoonId))
        } else {
            loadDataSubject.onNext(HomeWebtoonIntent.DataLoad(mWebtoonId, false))
        }

        loadDataSubject.onNext(HomeWebtoonIntent.PromotionCouponDataLoad(mWebtoonId))
    }

    /**
     * Unregisters the back-press filter, asks the model to clear its data and clears the alive
     * holder if it is currently laid out.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
        clearDataSubject.onNext(HomeWebtoonIntent.DataClear(mWebtoonId))
        if (mAdapter.itemCount > 0) {
            val recyclerView: RecyclerView? = view?.findViewById(R.id.id_list_webtoon)
            val holder = recyclerView?.findViewHolderForAdapterPosition(
                mAdapter.aliveHolderPosition
            )
            val aliveHolder = holder as? WebtoonHomeAdapter.WebtoonHomeAliveHolder ?: return
            aliveHolder.clear()
        }
    }

    /**
     * Saved so bindEvent can skip the first LoginSuccess after a restore when the user was already
     * logged in.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_STATE_IS_LOGIN, WebtoonUserManager.instance.isLogin)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            restoredValueIsLogin = savedInstanceState.getBoolean(SAVED_STATE_IS_LOGIN)
        }
    }

    override fun bindViewModel() {
        // render is subscribed to the states before the model is handed the intent stream.
        viewModel.states().subscribe(this::render)
            .addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    /**
     * Merges the four subjects into the single stream the model processes; as PublishSubjects they
     * replay nothing, so intents pushed before processIntents subscribes are lost.
     */
    override fun intents(): Observable<HomeWebtoonIntent> {
        return Observable.merge(
            loadDataSubject,
            sendClickLogSubject,
            clearDataSubject,
            likeSubject
        )
    }

    /**
     * Acts only on uiNotification; a state without one changes nothing here, and unlisted
     * notifications fall to the empty else branch.
     */
    override fun render(state: HomeWebtoonViewState) {

        state.uiNotification?.let {

            when (it) {
                HomeWebtoonViewState.UiNotification.UI_DATA_LOADING -> {
                    showLoadingDialog()
                }

                // Fills the header, hides the loading view, then sends the page and content view
                // logs.
                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO -> {
                    showWebtoonHomeInfo(state.homeInfo)
                    dismissLoadingDialog()

                    sendTiaraData(state.homeInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO_BY_RELOAD -> {
                    dismissLoadingDialog()
                    view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.reloadHeaderData(state.homeInfo)

                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_HOME_INFO_BY_SORT -> {
                    // After a sort the pinned header position is reset so the decoration rebinds
                    // the header for the reordered list.
                    val homeInfo = state.homeInfo ?: return
                    setSortButtonState(homeInfo.isASC)
                    itemDecoration.mPinnedHeaderPosition = RecyclerView.NO_POSITION
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROGRESS_REMASTER -> {
                    view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.setRemasterProgressInfo(state.homeInfo?.weekdaysKorean)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROGRESS_GIDAMOO -> {
                    view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.setGidamooProgressInfo(state.gidamooInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROGRESS_NORMAL -> {
                    view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.setNormalProgressInfo(state.ticketInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROMOTION_TICKET -> {
                    showTicketPromotionInfo(state.ticketPromotionInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_PROMOTION_COUPON -> {
                    showCouponPromotionInfo(state.couponPromotionInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_NOTICE -> {
                    showNotice(state.notice)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST -> {
                    showEpisodeList(state.episodeList)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION -> {
                    showEpisodeList(state.episodeList, true)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_SHOW_BOTTOM_BUTTON -> {
                    showBottomButton(state.homeInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    showError(state.errorInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_ADULT_CONTENT_NEED_LOGIN -> {
                    DialogUtils.showLoginPopupForAdultContent(
                        fragmentManager,
                        {
                            if (WebtoonUserManager.instance.isLoggedInOrShow(this)) {
                                loadDataSubject.onNext(
                                    HomeWebtoonIntent.DataLoad(
                                        mWebtoonId,
                                        true
                                    )
                                )
                            }
                        },
                        { activity?.onBackPressed() }
                    )
                }

                HomeWebtoonViewState.UiNotification.UI_ADULT_CONTENT_NEED_REAL_NAME -> {
                    DialogUtils.showRealNamePopupForAdult(
                        context,
                        fragmentManager
                    )
                }

                HomeWebtoonViewState.UiNotification.UI_ADULT_CONTENT_NOT_ADULT -> {
                    DialogUtils.showNoAdultPopup(fragmentManager) { activity?.onBackPressed() }
                }

                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_RECENTLY_VIEWED_EPISODE -> {

                    // The button shows the recently viewed episode's title with a suffix label and
                    // is marked selected, and that episode becomes the next-episode target.
                    val episodeInfo = state.recentlyViewedEpisode ?: return
                    requireView().findViewById<EllipsizeTextView>(R.id.id_btn_next_episode)?.also {
                        it.postFixText = "이어보기"
                        it.text = episodeInfo.title
                    }
                    val episodeId = episodeInfo.episodeId.toInt()
                    nextWebtoonEpisodeId = episodeId.toLong()
                    requireView().findViewById<EllipsizeTextView>(R.id.id_btn_next_episode)?.isSelected = true
                }

                // Without a viewed episode the target falls back to the first episode, or to 0
                // when home info is missing, which leaves the button inert.
                HomeWebtoonViewState.UiNotification.UI_DATA_UPDATED_NO_VIEWED_EPISODE -> {
                    requireView().findViewById<EllipsizeTextView>(R.id.id_btn_next_episode)?.text = "첫 화 보기"
                    val homeInfo = state.homeInfo
                    nextWebtoonEpisodeId = homeInfo?.firstEpisodeId ?: 0
                }

                // isLoggedInOrShow presents the login prompt when the user is not logged in.
                HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_NEED_LOGIN -> {
                    WebtoonUserManager.instance.isLoggedInOrShow(this, true)
                }

                HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_REMOVED -> {
                    setLikeButtonState(false)
                }

                HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_ADDED -> {
                    setLikeButtonState(true)
                }

                HomeWebtoonViewState.UiNotification.UI_LIKE_EVENT_FAILURE -> {
                    showError(state.errorInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NEED_LOGIN -> {
                    WebtoonUserManager.instance.isLoggedInOrShow(this, true)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NEED_REAL_NAME -> {
                    DialogUtils.showRealNamePopupForTicketUse(
                        context,
                        fragmentManager
                    )
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NEED_PAY_AGREEMENT -> {
                    PayAgreementDialogFragment.show(fragmentManager)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_NO_SELLING -> {
                    CustomToastView.showAtMiddle(
                        context, R.string.common_is_not_selling_message
                    )
                }

                // Confirming the free-ticket dialog sends UseTicket for the selected episode;
                // other results do nothing.
                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_FREE_TICKET_POPUP -> {
                    val fm = fragmentManager ?: return
                    val episode = state.selectEpisodeInfo ?: return
                    FlexibleDialogFragment.newInstance(
                        getString(R.string.common_ticket_use_message),
                        null, null, false, false, false, 0,
                        object : ResultReceiver(Handler()) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                if (resultCode == Activity.RESULT_OK) {
                                    loadDataSubject.onNext(
                                        HomeWebtoonIntent.UseTicket(episode.webtoonId, episode.episodeId)
                                    )
                                }
                            }
                        }
                    ).show(fm, null)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_GIDAMOO_PURCHASE_POPUP -> {
                    val episode = state.selectEpisodeInfo ?: return
                    showPurchasePopup(episode.webtoonId, episode.episodeId, true)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_PREVIEW_PURCHASE_POPUP -> {
                    val episode = state.selectEpisodeInfo ?: return
                    showPurchasePopup(episode.webtoonId, episode.episodeId, false)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_PAYMENT_POPUP -> {

                    // Builds payment extras from the selected episodes, with event cash treated as
                    // unavailable when home info is missing; the dialog reports back through
                    // paymentResultReceiver.
                    val items = state.selectEpisodeInfoList ?: return
                    val extra = PaymentExtra.CREATOR.createPaymentExtra(
                        state.homeInfo?.availableEventCash ?: false,
                        ReferencePage.REFER_HOME,
                        mWebtoonId,
                        mWebtoonTitle ?: "",
                        items
                    )
                    FragmentUtils.showDialogFragment(
                        PaymentDialogFragment.newInstance(extra, paymentResultReceiver),
                        this,
                        "PaymentDialogFragment"
                    )
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_REPAYMENT_POPUP -> {
                    val episodes = state.selectEpisodeInfoList ?: return
                    // The payment dialog opens only after the user confirms the repayment popup;
                    // the cancel callback is empty.
                    DialogUtils.showRepaymentPopup(
                        context,
                        fragmentManager,
                        {
                            val extra = PaymentExtra.CREATOR.createPaymentExtra(
                                state.homeInfo?.availableEventCash ?: false,
                                ReferencePage.REFER_HOME,
                                mWebtoonId,
                                mWebtoonTitle ?: "",
                                episodes
                            )
                            FragmentUtils.showDialogFragment(
                                PaymentDialogFragment.newInstance(extra, paymentResultReceiver),
                                this,
                                "PaymentDialogFragment"
                            )
                        },
                        {}
                    )
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_TICKET_REUSE_POPUP -> {
                    val fm = fragmentManager ?: return
                    val episode = state.selectEpisodeInfo ?: return
                    FlexibleDialogFragment.newInstance(
                        getString(R.string.common_ticket_reuse_message),
                        null, null, false, false, false, 0,
                        object : ResultReceiver(Handler()) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                if (resultCode == Activity.RESULT_OK) {
                                    loadDataSubject.onNext(
                                        HomeWebtoonIntent.UseTicket(episode.webtoonId, episode.episodeId)
                                    )
                                }
                            }
                        }
                    ).show(fm, null)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_EXIT -> {
                    // Leaving payment mode resubmits the list without animation, restores the back
                    // and like buttons, hides the selection controls and swaps the payment button
                    // back for the bottom bar.
                    isPaymentMode = false
                    mAdapter.isPaymentMode = false
                    mAdapter.submitListControl(state.episodeList, true)
                    view?.findViewById<ImageButton>(R.id.id_btn_back)?.visibility = View.VISIBLE
                    view?.findViewById<ImageButton>(R.id.id_btn_like)?.visibility = View.VISIBLE
                    view?.findViewById<View>(R.id.id_btn_select_all)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.id_btn_select_clear)?.visibility = View.GONE
                    hidePaymentButton()

                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_ENTER -> {
                    // Entering payment mode hides back and like, shows select-all and clear in
                    // white or dark artwork depending on whether alive info exists, and swaps in
                    // the payment button.
                    isPaymentMode = true
                    mAdapter.isPaymentMode = true
                    mAdapter.submitListControl(state.episodeList, true)
                    view?.findViewById<ImageButton>(R.id.id_btn_back)?.visibility = View.GONE
                    view?.findViewById<ImageButton>(R.id.id_btn_like)?.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.id_btn_select_all)?.also {
                        if (mAdapter.aliveInfo != null) {
                            it.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ico_alive_selectall, 0, 0, 0
                            )
                            it.setTextColor(resources.getColorStateListFromId(R.color.text_white_gold_color))
                        } else {
                            it.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ico_selectall, 0, 0, 0
                            )
                            it.setTextColor(resources.getColorStateListFromId(R.color.text_black_gold_color))
                        }
                        it.visibility = View.VISIBLE

                        // Select-all shows as selected when every payable episode is selected;
                        // without home info it is unselected.
                        it.isSelected = state.homeInfo?.let { homeInfo ->
                            homeInfo.selectCount == homeInfo.totalPaymentCount
                        } ?: false
                    }
                    view?.findViewById<ImageView>(R.id.id_btn_select_clear)?.also {
                        if (mAdapter.aliveInfo != null) {
                            it.setImageResource(R.drawable.btn_close_white)
                        } else {
                            it.setImageResource(R.drawable.btn_close)
                        }
                        it.visibility = View.VISIBLE
                    }

                    showPaymentButton(state.homeInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_FAILURE -> {
                    showError(state.errorInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_RECENTLY_VIEWED_EPISHOW_SHOW -> {
                    // Returns without opening anything when no episode is found at the position,
                    // and falls back to a plain activity start when its row isn't laid out.
                    val item = state.selectEpisodeInfo ?: return
                    val position = getAdapterItemPosition(item.episodeId)
                    val episode = mAdapter.getWebtoonEpisode(position) ?: return
                    val listWebtoon: RecyclerView? = view?.findViewById<RecyclerView>(R.id.id_list_webtoon)
                    val holder = listWebtoon?.findViewHolderForAdapterPosition(position)
                    if (holder is WebtoonHomeAdapter.WebtoonHomeHolder) {
                        showViewer(episode, holder.mImageThumbnail)
                    } else {
                        ViewerActivity.startActivity(activity, episode)
                    }
                    UserEventLog.sendContentView("작품홈", "이어보기")
                }

                HomeWebtoonViewState.UiNotification.UI_TICKET_USE_SUCCESS -> {
                    // After a ticket is used the viewer opens only if the row is on screen; the
                    // refresh event posted next is also received by this fragment's own bindEvent
                    // handler, which sends DataLoadForTicket.
                    val item = state.selectEpisodeInfo ?: return
                    val position = getAdapterItemPosition(item.episodeId)
                    val episode = mAdapter.getWebtoonEpisode(position)
                    val listWebtoon: RecyclerView? = view?.findViewById<RecyclerView>(R.id.id_list_webtoon)
                    val holder = listWebtoon?.findViewHolderForAdapterPosition(position)
                    if (holder is WebtoonHomeAdapter.WebtoonHomeHolder) {
                        showViewer(episode, holder.mImageThumbnail)
                    }
                    RxBus.getInstance().post(
                        RxEvent.WebtoonHomeRefreshEvent(
                            this.mWebtoonId
                        )
                    )
                }

                HomeWebtoonViewState.UiNotification.UI_TICKET_USE_FAILURE -> {
                    CustomToastView.showAtMiddle(
                        context, R.string.common_gidamoo_use_fail_message
                    )
                }

                HomeWebtoonViewState.UiNotification.UI_PAYMENT_MODE_SHOW_SELECT_ALL_POPUP -> {
                    showSelectAllPopup(state.selectAllRequestInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_SHOW_POPUP -> {
                    showAliveDownloadPopup(state.webtoonId, state.aliveInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_MANAGER_ERROR_SHOW_POPUP -> {
                    showAliveDownloadManagerPopup()
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_STORAGE_ERROR_SHOW_POPUP -> {
                    showAliveStorageErrorPopup(state.aliveInfo, state.needStorageSize)
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_NETWORK_ERROR_SHOW_POPUP -> {
                    showAliveNetworkErrorPopup()
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_FILE_ERROR_SHOW_POPUP -> {
                    // File and download failures reset the alive cell before showing their popups,
                    // as does a cancelled download before its toast.
                    aliveHolderReset(state.aliveInfo)
                    showAliveFileProcessErrorPopup()
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_FAIL_SHOW_POPUP -> {
                    aliveHolderReset(state.aliveInfo)
                    showAliveErrorPopup()
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_PROGRESS -> {
                    aliveHolderProgress(state.aliveInfo, state.progress)
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_CANCELED -> {
                    aliveHolderReset(state.aliveInfo)
                    CustomToastView.showAtMiddle(context, getString(R.string.alive_download_cancel_message))
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_COMPLETED -> {
                    aliveHolderComplete(state.aliveInfo)
                }

                HomeWebtoonViewState.UiNotification.UI_ALIVE_DOWNLOAD_FILE_PROCESSING -> {
                    aliveHolderFileProcessing(state.aliveInfo)
                }

                else -> {
                }
            }
        }
    }

    override fun bindEvent() {

        // Every RxBus subscription here is added to mDisposable.
        val disposableDataLoad = RxBus.getInstance()
            .receive(RxEvent.WebtoonHomeDataLoad::class.java) {
                loadDataSubject.onNext(
                    HomeWebtoonIntent.DataLoad(
                        mWebtoonId,
                        false
                    )
                )
            }
        mDisposable.add(disposableDataLoad)

        val disposableContentHistory = RxBus.getInstance()
            .receive(RxEvent.ContentHistoryEvent::class.java) { event ->
                if (event.contentId == mWebtoonId) {
                    // Skipped while ViewerTransitionManager reports a transition listener for the
                    // episode; the listener from showViewer calls refreshContentHistory itself
                    // when its return transition ends.
                    if (!ViewerTransitionManager.getInstance().isAvailableTransitionListener(event.episodeId)) {
                        refreshContentHistory()
                    }
                }
            }
        mDisposable.add(disposableContentHistory)

        val disposablePurchaseEvent = RxBus.getInstance()
            .receive(RxEvent.EpisodePurchaseEvent::class.java) { event ->
                refreshWebtoonEpisodeLicense(event.webtoonEpisodeId)
            }
        mDisposable.add(disposablePurchaseEvent)

        val disposableWebtoonRefresh = RxBus.getInstance()
            .receive(RxEvent.WebtoonHomeRefreshEvent::class.java) { event ->
                if (mWebtoonId != 0L && event.webtoonId == mWebtoonId) {
                    loadDataSubject.onNext(HomeWebtoonIntent.DataLoadForTicket(mWebtoonId))
                }
            }
        mDisposable.add(disposableWebtoonRefresh)

        val disposableLogin = RxBus.getInstance()
            .receive(RxEvent.LoginEvent::class.java) { event ->
                when (event.loginResult) {
                    LoginResult.LoginSuccess -> {
                        // The first LoginSuccess after a restore where the user was logged in only
                        // clears the flag; any other reloads the home data and the coupon
                        // promotion.
                        if (restoredValueIsLogin) {
                            restoredValueIsLogin = false
                        } else {
                            loadDataSubject.onNext(HomeWebtoonIntent.DataLoadForReload(mWebtoonId))
                            loadDataSubject.onNext(HomeWebtoonIntent.PromotionCouponDataLoad(mWebtoonId))
                        }
                    }

                    LoginResult.LogoutSuccess -> {
                        // Logout reloads the home data but not the coupon promotion.
                        loadDataSubject.onNext(HomeWebtoonIntent.DataLoadForReload(mWebtoonId))
                    }

                    else -> {
                    }
                }
            }
        mDisposable.add(disposableLogin)

        val disposableFavoriteRemove = RxBus.getInstance()
            .receive(RxEvent.CabinetRemoveEvent::class.java) { event ->
                if (mWebtoonId == 0L) return@receive

                // Only a removal of this webtoon's webtoon-type entry unmarks the like button.
                if (RxEvent.CabinetRemoveEvent.WebtoonType.webtoon == event.webtoonType
                    && mWebtoonId == event.id
                ) {
                    setLikeButtonState(false)
                }
            }
        mDisposable.add(disposableFavoriteRemove)

        val disposableAddEpisodeAnimation = RxBus.getInstance()
            .receive(RxEvent.AddAnimationEndEvent::class.java) {
                enableDivider()
            }
        mDisposable.add(disposableAddEpisodeAnimation)

        val disposableAliveDownload = RxBus.getInstance()
            .receive(RxEvent.AliveDownloadEvent::class.java) {
                // Events for other webtoons are dropped; the rest are forwarded unchanged to the
                // model.
                if (mWebtoonId != it.webtoonId) return@receive
                loadDataSubject.onNext(
                    HomeWebtoonIntent.AliveDownloadProcess(
                        mWebtoonId,
                        it.aliveDownloadStatus,
                        it.progress,
                        it.needStorageSize
                    )
                )
            }
        mDisposable.add(disposableAliveDownload)
    }

    override fun onBackPressed(): Boolean {
        // Payment mode is left by clearing the selection; otherwise the screen runs its exit
        // animation and finishes.
        if (isPaymentMode) {
            onClickBtnSelectClear()
        } else {
            startExitAnimation()
        }
        return true
    }

    private fun showLoadingDialog() {
        view?.findViewById<View>(R.id.id_webtoon_loading_progress)?.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        view?.findViewById<View>(R.id.id_webtoon_loading_progress)?.visibility = View.GONE
    }

    private fun showError(errorInfo: HomeWebtoonViewState.ErrorInfo?) {
        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    /**
     * Does nothing without home info or once detached. After the header is filled it asks for the
     * recently viewed episode, whose answer may replace the next-episode target set here.
     */
    private fun showWebtoonHomeInfo(homeInfo: HomeWebtoonViewData.HomeInfo?) {
        if (homeInfo == null || activity == null) return
        // isPaymentMode is taken from the loaded home info here, apart from the enter and exit
        // notifications, which also update the adapter's flag.
        isPaymentMode = homeInfo.isPaymentMode

        mWebtoonArtist = homeInfo.artistNames


        if (nextWebtoonEpisodeId == 0L) {
            this.nextWebtoonEpisodeId = homeInfo.firstEpisodeId
        }

        view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.also {
            it.showHeaderDataForStart(homeInfo)
            it.animateSubInfoAndTags(null)
            requireView().findViewById<ImageButton>(R.id.id_btn_like).isSelected = homeInfo.isLike

            loadDataSubject.onNext(HomeWebtoonIntent.DataLoadRecentlyViewedEpisode(mWebtoonId))
        }
    }

    /**
     * A promotion dialog already in the fragment manager, for example one restored after
     * recreation, is given the receiver again; a new one is shown only when the user hasn't
     * attended yet.
     */
    private fun showTicketPromotionInfo(ticketPromotionInfo: HomeWebtoonViewData.TicketPromotionInfo?) {

        if (ticketPromotionInfo == null) return

        val fm = fragmentManager
        val promotionFragment = fm?.findFragmentByTag("PromotionTicketDialogFragment")
        if (promotionFragment != null && promotionFragment is PromotionTicketDialogFragment) {
            promotionFragment.promotionResultReceiver = ticketPromotionResultReceiver
        } else {
            if (!ticketPromotionInfo.promotionAttend) {
                FragmentUtils.showDialogFragment(
                    PromotionTicketDialogFragment.newInstance(
                        ticketPromotionInfo, ticketPromotionResultReceiver
                    ), this, "PromotionTicketDialogFragment"
                )
            }
        }
    }

    private fun showCouponPromotionInfo(couponPromotionInfo: HomeWebtoonViewData.CouponPromotionInfo?) {

        if (couponPromotionInfo == null) return

        mCouponPromotionId = couponPromotionInfo.promotionId

        // A nonzero promotion already stored as last seen is skipped; a promotion id of 0 is shown
        // each time it arrives.
        if (mCouponPromotionId != 0L &&
            mCouponPromotionId == PreferHelper.getLastSeenCrmPromotionId()
        ) return

        val fm = fragmentManager
        val promotionFragment = fm?.findFragmentByTag("PromotionCouponDialogFragment")
        if (promotionFragment != null && promotionFragment is PromotionCouponDialogFragment) {
            promotionFragment.promotionResultReceiver = couponPromotionResultReceiver
        } else {
            FragmentUtils.showDialogFragment(
                PromotionCouponDialogFragment.newInstance(
                    couponPromotionInfo, couponPromotionResultReceiver
                ), this, "PromotionCouponDialogFragment"
            )
        }
    }

    private fun showNotice(notice: HomeWebtoonViewData.HomeNotice?) {
        view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.noticeDataSetting(notice)
    }

    private fun showEpisodeList(episodeViewDatas: List<HomeWebtoonViewData>?, noAnimation: Boolean = false) {
        if (activity == null) return
        view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.showProgressText()

        // The adapter's header row height is the measured header minus the list's top margin and
        // the status bar, for example 900 - 60 - 72 = 768 px.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.id_list_webtoon) ?: return
        val header = view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container) ?: return
        val margins = (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val headerHeight = header.measuredHeight
        val statusBarHeight = StatusBarManager.getInstance().getStatusBarHeight()
        val viewHeight = headerHeight - margins - statusBarHeight
        mAdapter.setHeaderHeight(viewHeight)
        mAdapter.submitListControl(episodeViewDatas, noAnimation)
    }

    private fun setSortButtonState(isASC: Boolean) {
        // Ascending order shows the registered-order label and icon, descending the newest-first
        // ones.
        view?.findViewById<TextView>(R.id.id_btn_sort)?.run {
            text = if (isASC) getString(R.string.sort_registered) else getString(R.string.sort_newest)
            setCompoundDrawablesWithIntrinsicBounds(if (isASC) R.drawable.view_btn_range_downup else R.drawable.view_btn_range_updown, 0, 0, 0)
        }
    }

    private fun showBottomButton(homeInfo: HomeWebtoonViewData.HomeInfo?) {
        if (homeInfo == null) return
        setSortButtonState(homeInfo.isASC)
        view?.findViewById<View>(R.id.id_bottom_container)?.apply {
            // The bar is made visible and moved down by its own height, then slides up to 0;
            // bottomButtonTrans skips the slide when another bar animation runs or the payment
            // button is visible.
            visibility = View.VISIBLE
            translationY = height.toFloat()
            bottomButtonTrans(0)
        }
    }

    private fun showPurchasePopup(webtoonId: Long, episodeId: Long, isGidamoo: Boolean) {
        val fm = fragmentManager ?: return

        // Gidamoo episodes need a confirmation before the same selection intent is sent; preview
        // episodes are selected at once.
        if (isGidamoo) {
            FlexibleDialogFragment.newInstance(
                getString(R.string.common_gidamoo_not_use_message),
                null, null, false, false, false, 0,
                object : ResultReceiver(Handler()) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        if (resultCode == Activity.RESULT_OK) {
                            loadDataSubject.onNext(HomeWebtoonIntent.PaymentModeEpisodeSelect(webtoonId, episodeId))
                        }
                    }
                }
            ).show(fm, null)
        } else {
            loadDataSubject.onNext(HomeWebtoonIntent.PaymentModeEpisodeSelect(webtoonId, episodeId))
        }
    }

    private fun setLikeButtonState(isLike: Boolean) {
        // Dialogs and toasts appear only while resumed, but the button's selected state is updated
        // either way; confirming the added dialog opens the cabinet tab of MyActivity.
        if (this.isResumed) {
            if (isLike) {
                val fm = fragmentManager ?: return
                FlexibleDialogFragment.newInstance(
                    getString(R.string.webtoon_home_cabinet_regist_message),
                    getString(R.string.webtoon_home_cabinet_regist_detail_message),
                    null,
                    false, false, false, R.drawable.btn_common_dialog_detail,
                    object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            if (resultCode == Activity.RESULT_OK) {
                                MyActivity.startActivity(this@WebtoonHomeFragment.activity, MyActivity.CABINET)
                                UserEventLog.sendContentView("작품홈", "찜하기 > MY")

                            }
                        }
                    }
                ).show(fm, null)
            } else {
                CustomToastView.showAtMiddle(context, R.string.webtoon_home_cabinet_delete_message)
            }
        }
        requireView().findViewById<ImageButton>(R.id.id_btn_like).isSelected = isLike
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to ViewerTransitionManager together with the list and adapter.
        ViewerTransitionManager.getInstance().onActivityResult(requestCode, resultCode, data, requireView().findViewById<RecyclerView>(R.id.id_list_webtoon), mAdapter)
    }

    /**
     * The alive error popups show a title, and for file errors a message, with no result callback.
     */
    private fun showAliveErrorPopup() {
        val fm = fragmentManager ?: return
        AliveCommonDialogFragment.newInstance(
            getString(R.string.alive_common_error_title_message),
            null,
            null, false, false,
            0, null
        ).show(fm, null)
    }

    private fun showAliveNetworkErrorPopup() {
        val fm = fragmentManager ?: return
        AliveCommonDialogFragment.newInstance(
            getString(R.string.alive_network_error_title_message),
            null,
            null, false, false,
            0, null
        ).show(fm, null)
    }

    private fun showAliveFileProcessErrorPopup() {
        val fm = fragmentManager ?: return
        AliveCommonDialogFragment.newInstance(
            getString(R.string.alive_file_process_error_title_message),
            getString(R.string.alive_file_process_error_message),
            null, false, false,
            0, null
        ).show(fm, null)
    }

    private fun showAliveDownloadPopup(webtoonId: Long, aliveInfo: HomeWebtoonViewData.AliveInfo?) {
        if (aliveInfo != null) {
            val fm = fragmentManager ?: return
            // Confirming the download dialog starts AliveDownloadService with the alive item's id,
            // title, URL, size and version and this webtoon's id.
            AliveDownloadDialogFragment.newInstance(
                webtoonId,
                aliveInfo.displayFileSize,
                object : ResultReceiver(Handler()) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        if (resultCode == Activity.RESULT_OK) {
                            // The download service takes the alive file from here on.
                            val intent = Intent(context, AliveDownloadService::class.java).apply {
                                action = AliveDownloadService.INTENT_ACTION_DOWNLOAD_START
                                putExtra("aliveId", aliveInfo.aliveId)
                                putExtra("webtoonId", mWebtoonId)
                                putExtra("title", aliveInfo.title)
                                putExtra("downloadUrl", aliveInfo.fileUrl)
                                putExtra("fileSize", aliveInfo.fileSize)
                                putExtra("version", aliveInfo.aliveVersion)
                            }
                            context?.startService(intent)
                        }
                    }
                }
            ).show(fm, null)
        }
    }

    private fun showAliveDownloadManagerPopup() {
        val fm = fragmentManager ?: return
        AliveCommonDialogFragment.newInstance(
            getString(R.string.alive_need_daownloadmanager_message),
            null,
            null,
            false,
            false,
            0,
            object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Confirming opens the system app-details settings of the download
                        // provider package, with FLAG_ACTIVITY_NEW_TASK set on the intent.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = Uri.parse("package:com.android.providers.downloads")
                        startActivity(intent)
                    }
                }
            }
        ).show(fm, null)
    }

    private fun showAliveStorageErrorPopup(aliveInfo: HomeWebtoonViewData.AliveInfo?, needStorageSize: String?) {
        // Nothing is shown without alive info or a display file size; the message includes the
        // required storage size and the dialog offers the same settings shortcut.
        aliveInfo ?: return
        val displayFileSize = aliveInfo.displayFileSize ?: return
        val fm = fragmentManager ?: return
        AliveCommonDialogFragment.newInstance(
            getString(R.string.alive_storage_error_title_message),
            getString(R.string.alive_storage_error_message, needStorageSize),
            "다운로드 용량 : $displayFileSize",
            false,
            false,
            0,
            object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    if (resultCode == Activity.RESULT_OK) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = Uri.parse("package:com.android.providers.downloads")
                        startActivity(intent)
                    }
                }
            }
        ).show(fm, null)
    }

    /**
     * Builds one red line per price group: 2 previews at 300 and 5 past episodes at 200 give two
     * lines and a title for 7 episodes. Confirming sends AllItemSelectedConfirm; any other result
     * unselects the select-all button.
     */
    private fun showSelectAllPopup(selectAllRequestInfo: HomeWebtoonViewState.SelectAllRequestInfo?) {
        selectAllRequestInfo ?: return
        val previewCount = selectAllRequestInfo.previewCount
        val previewPrice = selectAllRequestInfo.previewPrice
        val otherCount = selectAllRequestInfo.otherCount
        val otherPrice = selectAllRequestInfo.otherPrice
        val totalCount = previewCount + otherCount
        val message = StringBuilder()
        if (previewCount > 0) {
            message.append("미리보기 ${previewPrice}원 X ${previewCount}회")
        }
        if (otherCount > 0) {
            if (previewCount > 0) {
                message.append("\n")
            }
            message.append("지난분량 ${otherPrice}원 X ${otherCount}회")
        }
        val detailMessage = SpannableStringBuilder(message)

        val span = ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.red, null))
        detailMessage.setSpan(span, 0, detailMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Skipped after the state is saved, since the dialog could not be committed then.
        if (isStateSaved) return
        val fm = fragmentManager ?: return
        val title = String.format(Locale.KOREA, "%d개 회차를 선택하시겠습니까?", totalCount)

        FlexibleDialogFragment.newInstance(
            title, detailMessage, null, false, false, false, 0,
            object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    if (resultCode == Activity.RESULT_OK) {
                        loadDataSubject.onNext(HomeWebtoonIntent.AllItemSelectedConfirm(mWebtoonId))
                    } else {
                        view?.findViewById<View>(R.id.id_btn_select_all)?.isSelected = false
                    }
                }
            }
        ).show(fm, null)
    }

    private fun onClickBtnSelectAll(btnSelectAll: View) {
        // The button toggles before the model answers: a selected button sends a clear, an
        // unselected one is marked selected and asks for select-all confirmation.
        if (btnSelectAll.isSelected) {
            btnSelectAll.isSelected = false
            loadDataSubject.onNext(HomeWebtoonIntent.AllItemSelectedClear(mWebtoonId))
        } else {
            btnSelectAll.isSelected = true
            loadDataSubject.onNext(HomeWebtoonIntent.AllItemSelectedConfirm(mWebtoonId))
        }
    }

    private fun onClickBtnSelectClear() {
        // Also called by back press in payment mode and by paymentResultReceiver on every result.
        loadDataSubject.onNext(HomeWebtoonIntent.AllItemSelectedClear(mWebtoonId))
    }

    private fun onClickBtnNextEpisode() {

        // Taps caught by UiUtils.checkDoubleClick are ignored, as is a target of 0.
        if (UiUtils.checkDoubleClick()) return

        if (this.nextWebtoonEpisodeId == 0L) return
        loadDataSubject.onNext(
            HomeWebtoonIntent.PaymentModeRecentlyViewedEpisodeClick(
                mWebtoonId,
                this.nextWebtoonEpisodeId
            )
        )
    }

    private fun onClickBtnGoTop() {
        view?.findViewById<RecyclerView>(R.id.id_list_webtoon)?.apply {
            smoothScrollToPosition(0)
        }
    }

    private fun onClickBtnPayment() {
        if (isStateSaved) return
        loadDataSubject.onNext(HomeWebtoonIntent.PaymentModeShowPaymentPopup(mWebtoonId))
    }

    private fun onClickArtistName() {
        if (isStateSaved) return
        val fm = fragmentManager ?: return
        mWebtoonArtist?.also {
            TagSearchDialogFragment.newInstance(it).show(fm, null)
        }
    }

    private fun onClickBtnLike() {
        likeSubject.onNext(HomeWebtoonIntent.LikeClick(mWebtoonId))
    }

    /**
     * Works only with a populated list: it re-syncs the episode list and asks again for the
     * recently viewed episode.
     */
    private fun refreshContentHistory() {
        if (mAdapter.itemCount > 0) {
            loadDataSubject.onNext(HomeWebtoonIntent.DataSyncEpisodeList(mWebtoonId))

            loadDataSubject.onNext(HomeWebtoonIntent.DataLoadRecentlyViewedEpisode(mWebtoonId))
        }
    }

    private fun refreshWebtoonEpisodeLicense(episodeId: Long) {
        // Licenses reload only when the purchased episode is in this list.
        if (mAdapter.isContainEpisode(episodeId)) {
            loadDataSubject.onNext(HomeWebtoonIntent.DataLoadForTicket(mWebtoonId))
        }
    }

    private fun sendTiaraData(homeInfo: HomeWebtoonViewData.HomeInfo?) {
        homeInfo ?: return

        // Sends a content view with the fixed event name show and a page view carrying the webtoon
        // id, title and genres.
        val contentId = homeInfo.webtoonId
        val previousPage = "작품홈"
        val eventName = "show"
        UserEventLog.sendContentView(previousPage, eventName)
        UserEventLog.sendPageView(
            "웹툰홈",
            PageMeta(
                contentId.toString(),
                "webtoon",
                homeInfo.title,
                null,
                null,
                null,
                null,
                null,
                null,
                homeInfo.title,
                contentId.toString(),
                homeInfo.genreNames
            )
        )
    }

    // Alive cell update handling

    private fun aliveHolderProgress(aliveInfo: HomeWebtoonViewData.AliveInfo?, progress: Int) {
        // Each alive helper updates the alive row only if it is laid out at aliveHolderPosition;
        // otherwise the update is dropped.
        aliveInfo ?: return
        val recyclerView: RecyclerView? = view?.findViewById(R.id.id_list_webtoon)
        val holder = recyclerView?.findViewHolderForAdapterPosition(
            mAdapter.aliveHolderPosition
        )
        val aliveHolder = holder as? WebtoonHomeAdapter.WebtoonHomeAliveHolder ?: return
        aliveHolder.mTextDownloadFileSize.visibility = View.VISIBLE
        // The file size suffix is shown while the downloaded-size text animates toward progress
        // out of fileSize.
        aliveHolder.mTextFileSize.text = " / ${aliveInfo.displayFileSize} 파일 다운로드 중"
        aliveHolder.mTextDownloadFileSize.startDownloadSizeTextAnim(progress, aliveInfo.fileSize)
        aliveHolder.mDownloadLoading.startAnimate(1500)
    }

    private fun aliveHolderReset(aliveInfo: HomeWebtoonViewData.AliveInfo?) {
        aliveInfo ?: return
        val recyclerView: RecyclerView? = view?.findViewById(R.id.id_list_webtoon)
        val holder = recyclerView?.findViewHolderForAdapterPosition(
            mAdapter.aliveHolderPosition
        )
        val aliveHolder = holder as? WebtoonHomeAdapter.WebtoonHomeAliveHolder ?: return
        aliveHolder.mTextTitle.alpha = 1f
        aliveHolder.mTextDownloadFileSize.alpha = 1f
        aliveHolder.mTextFileSize.alpha = 1f
        aliveHolder.mTextDownloadFileSize.visibility = View.GONE
        aliveHolder.mTextFileSize.text = aliveInfo.displayFileSize
        aliveHolder.mDownloadLoading.reset()
    }

    private fun aliveHolderComplete(aliveInfo: HomeWebtoonViewData.AliveInfo?) {

        aliveInfo ?: return
        val recyclerView: RecyclerView? = view?.findViewById(R.id.id_list_webtoon)
        val holder = recyclerView?.findViewHolderForAdapterPosition(
            mAdapter.aliveHolderPosition
        )
        val aliveHolder = holder as? WebtoonHomeAdapter.WebtoonHomeAliveHolder ?: return
        aliveHolder.mTextDownloadFileSize.visibility = View.GONE
        aliveHolder.mTextFileSize.text = "다운로드 완료"
        aliveHolder.mDownloadLoading.endAnimate()

        // The 500 ms animator's value is already accelerate-interpolated, and the title alpha
        // applies decelerate on top: at half time the value is 0.25, the mask progress 0.75 and
        // the title alpha 1 - 0.75² = 0.4375.
        val completeAnimator = ValueAnimator.ofFloat(0f, 1f)
        completeAnimator.duration = 500
        completeAnimator.interpolator = ACCELERATE_INTERPOLATOR
        completeAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            val interpolatedValue = DECELERATE_INTERPOLATOR.getInterpolation(value)
            aliveHolder.mDownloadLoading.setMaskProgress(1 - value)
            aliveHolder.mTextTitle.alpha = interpolatedValue
        }
        completeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                aliveHolder.mTextTitle.alpha = 0f
                aliveHolder.mTextFileSize.visibility = View.GONE
                aliveHolder.mTextDownloadFileSize.visibility = View.GONE
            }

            // At the end the size texts stay hidden and the title returns to its resting position
            // before the completion intent goes to the model.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                aliveHolder.mTextFileSize.visibility = View.GONE
                aliveHolder.mTextDownloadFileSize.visibility = View.GONE
                aliveHolder.mTextTitle.translationY = 0f
                // episodelist update
                loadDataSubject.onNext(HomeWebtoonIntent.AliveDownloadComplete(mWebtoonId))
            }
        })
        completeAnimator.start()
    }

    private fun aliveHolderFileProcessing(aliveInfo: HomeWebtoonViewData.AliveInfo?) {
        aliveInfo ?: return
        val recyclerView: RecyclerView? = view?.findViewById(R.id.id_list_webtoon)
        val holder = recyclerView?.findViewHolderForAdapterPosition(
            mAdapter.aliveHolderPosition
        )
        val aliveHolder = holder as? WebtoonHomeAdapter.WebtoonHomeAliveHolder ?: return
        aliveHolder.mTextDownloadFileSize.visibility = View.GONE
        aliveHolder.mTextFileSize.text = "파일 처리 중..."
        aliveHolder.mDownloadLoading.startAnimate(1500)
    }

    /**
     * Linear search over all rows; remaster link episodes never match, and 0 is returned when
     * nothing matches.
     */
    private fun getAdapterItemPosition(webtoonEpisodeId: Long): Int {
        val count = mAdapter.itemCount
        for (i in 0 until count) {
            mAdapter.getWebtoonEpisode(i)?.apply {
                if (!isRemasterLinkEpisode && episodeId == webtoonEpisodeId) {
                    return i
                }
            }
        }
        return 0
    }


    /**
     * No-op while a bar or go-top animation runs or the payment button is showing; the 200 ms
     * decelerating move clears the guard when it ends.
     */
    private fun bottomButtonTrans(transY: Int) {
        if (bottomButtonTransStart) return
        val btnPayment = view?.findViewById<TextView>(R.id.id_btn_payment)
        if (btnPayment != null && btnPayment.visibility == View.VISIBLE) return
        bottomButtonTransStart = true
        view?.findViewById<View>(R.id.id_bottom_container)?.animate()
            ?.translationY(transY.toFloat())
            ?.setDuration(200)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bottomButtonTransStart = false
                }
            })
            ?.setInterpolator(DECELERATE_INTERPOLATOR)
            ?.start()
    }

    /**
     * Starts the go-top button one own height below its place and slides it up over 200 ms, under
     * the same guard as bottomButtonTrans.
     */
    private fun showGoTopButton() {
        if (bottomButtonTransStart) return
        bottomButtonTransStart = true
        view?.findViewById<View>(R.id.id_btn_go_top)?.let {
            it.translationY = it.height.toFloat()
            it.animate()
                ?.translationY(0f)
                ?.setDuration(200)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        bottomButtonTransStart = false
                    }
                })
                ?.setInterpolator(DECELERATE_INTERPOLATOR)
                ?.start()
        }
    }

    private fun showPaymentButton(homeInfo: HomeWebtoonViewData.HomeInfo?) {

        // The count text is refreshed on every call with the count part in gold, but the swap runs
        // only when the button is not yet visible.
        homeInfo ?: return

        animator?.also {
            if (it.isRunning) {
                it.cancel()
                animator = null
            }
        }

        val btnPayment = requireView().findViewById<TextView>(R.id.id_btn_payment)
        val bottomContainer = requireView().findViewById<View>(R.id.id_bottom_container)

        val prefixMessage = getString(R.string.webtoon_home_payment, homeInfo.selectCount)
        val postfixMessage = "${homeInfo.selectCount}개"
        TextViewUtils.setTextViewColorPartial(btnPayment, prefixMessage, postfixMessage, resources.getColorFromId(R.color.gold))

        if (btnPayment.visibility == View.VISIBLE) return

        btnPayment.visibility = View.VISIBLE

        val height = bottomContainer.height
        btnPayment.translationY = height.toFloat()

        // Over 300 ms the bar fades out and slides down while the button fades in and slides up;
        // with a height of 150 both sit 75 px down at the halfway value. At the end the bar is
        // gone and the go-top button hidden.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                bottomContainer.alpha = 1 - value
                bottomContainer.translationY = value * height
                btnPayment.alpha = value
                btnPayment.translationY = (1 - value) * height
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    btnPayment.translationY = 0f
                    bottomContainer.visibility = View.GONE
                    view?.findViewById<DrawableCenterButton>(R.id.id_btn_go_top)?.visibility = View.INVISIBLE
                }
            })
            duration = 300
            interpolator = DECELERATE_INTERPOLATOR
            start()
        }
    }

    private fun hidePaymentButton() {

        animator?.also {
            if (it.isRunning) {
                it.cancel()
                animator = null
            }
        }

        val btnPayment = view?.findViewById<TextView>(R.id.id_btn_payment) ?: return
        val bottomContainer = view?.findViewById<View>(R.id.id_bottom_container) ?: return

        // Returns when the bar is already visible, so a repeated exit does not replay the swap.
        if (bottomContainer.visibility == View.VISIBLE) return

        bottomContainer.visibility = View.VISIBLE
        val height = bottomContainer.height
        bottomContainer.translationY = height.toFloat()

        // Mirror of showPaymentButton: the button fades and slides down while the bar comes back
        // up, and the button is removed at the end.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                btnPayment.alpha = 1 - value
                btnPayment.translationY = value * height
                bottomContainer.alpha = value
                bottomContainer.translationY = (1 - value) * height
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    bottomContainer.translationY = 0F
                    btnPayment.visibility = View.GONE
                }
            })
            duration = 300
            interpolator = DECELERATE_INTERPOLATOR
            start()
        }
    }

    /**
     * Decides whether WebtoonHomeTransitionManager should skip the exit animation, then finishes
     * the activity. With the animation allowed, the background moves up by the preview image's
     * translation and, if the header's progress text is visible, fades in over 100 ms before
     * finishing.
     */
    private fun startExitAnimation() {

        // 좋아요 값이 변경되었으면 내서재에서 백버튼 등으로 뒤로 온 경우(좋아요 취소함)
        // MY 에서만 처리
        if (isChangeLikeState) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var refer: String? = activity?.referrer?.host
                if (refer == "my") {
                    WebtoonHomeTransitionManager.instance.setDisableExitAnimation(mWebtoonId)
                }
            }
        }

        // 다른 화면에서 진입시 enter transition 이 없거나 이미 finished 되었음..
        if (view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.isNotShowPreviewTarget() == true
            || !mUseEnterTransition || noExitTransition
        ) {
            // The exit animation is disabled when the header shows no preview target, when there
            // was no enter transition, or when the arguments asked for no exit transition.
            WebtoonHomeTransitionManager.instance.setDisableExitAnimation(mWebtoonId)
        }

        val activity = activity ?: return

        if (!WebtoonHomeTransitionManager.instance.isDisableExitAnimation(mWebtoonId)) {
            // The background is looked up in the activity rather than in the fragment view.
            val backgroundView = activity.findViewById<View>(R.id.id_img_background)
            val preImageTransY = (view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.getPreviewImageTransY() ?: 0f).toInt()
            backgroundView.offsetTopAndBottom(-preImageTransY)
            if (view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.isProgressTextVisible() == true) {
                backgroundView.visibility = View.VISIBLE
                backgroundView.alpha = 0f
                backgroundView.animate()
                    .alpha(1f)
                    .setDuration(100)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.previewTargetGone()
                            ActivityUtils.finishActivity(activity)
                        }
                    })
                    .start()
                return
            }
            view?.findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.previewTargetGone()
        }
        ActivityUtils.finishActivity(activity)
    }

    /**
     * Argument and saved-state keys; createArgs writes and onCreate reads the same constants, so a
     * key must change on both sides together.
     */
    companion object {
        const val DEBUG = false
        const val TAG = "WebtoonHomeFragment"

        private const val KEY_WEBTOON_ID = "key.webtoon.id"
        const val KEY_WEBTOON_IMAGE = "key.webtoon.image"
        private const val KEY_WEBTOON_TITLE = "key.webtoon.title"
        private const val KEY_WEBTOON_ARTIST = "key.webtoon.artist"
        private const val KEY_USE_ENTER_TRANSITION = "key.preview.rect"
        const val KEY_WEBTOON_BG_COLOR = "key.webtoon.bg.color"
        const val KEY_WEBTOON_BG_IMAGE = "key.webtoon.bg.image"
        private const val KEY_NO_EXIT_TRANSITION = "key.no.exit.transition"

        private const val SAVED_STATE_IS_LOGIN = "saved.state.is.login"

        /**
         * Defaults to a white background, which keeps the light theme, and to no enter transition,
         * which makes onActivityCreated load at once and disables the exit animation.
         */
        fun createArgs(
            webtoonId: Long,
            imageUrl: String? = null,
            title: String? = null,
            artist: String? = null,
            useEnterTransition: Boolean = false,
            backgroundColor: Int = Color.WHITE,
            backgroundImageUrl: String? = null,
            noExitTransition: Boolean = false
        ) = Bundle().apply {
            putLong(KEY_WEBTOON_ID, webtoonId)
            putString(KEY_WEBTOON_IMAGE, imageUrl)
            putString(KEY_WEBTOON_TITLE, title)
            putString(KEY_WEBTOON_ARTIST, artist)
            putBoolean(KEY_USE_ENTER_TRANSITION, useEnterTransition)
            putInt(KEY_WEBTOON_BG_COLOR, backgroundColor)
            putString(KEY_WEBTOON_BG_IMAGE, backgroundImageUrl)
            putBoolean(KEY_NO_EXIT_TRANSITION, noExitTransition)
        }

        fun newInstance(args: Bundle) = WebtoonHomeFragment().apply {
            arguments = args
        }

    }

    /**
     * Column count read in onViewCreated for both the grid and the adapter; changing it afterwards
     * reaches neither.
     */
    var spanCount: Int = 3

    /**
     * Stays 0 until onCreate reads the arguments; several RxBus handlers ignore events while it is
     * 0.
     */
    var mWebtoonId: Long = 0L

    private val ACCELERATE_INTERPOLATOR = AccelerateInterpolator()
    private var DECELERATE_INTERPOLATOR = DecelerateInterpolator()

    /**
     * Main intent channel, fed by clicks, dialog results, result receivers and RxBus events; as a
     * PublishSubject it delivers only to current subscribers.
     */
    val loadDataSubject: PublishSubject<HomeWebtoonIntent> = PublishSubject.create()
    private val sendClickLogSubject: PublishSubject<HomeWebtoonIntent.ClickLogSend> =
        PublishSubject.create()
    private val clearDataSubject: PublishSubject<HomeWebtoonIntent.DataClear> =
        PublishSubject.create()
    private val likeSubject: PublishSubject<HomeWebtoonIntent.LikeClick> =
        PublishSubject.create()

    private val viewModel: HomeWebtoonViewModel by webtoonVM()
}
