/*
 * Shows the home screen of one contest entry: an animated header with artwork, title, artist and
 * tags, a grid of episodes, and a bottom bar with a continue-reading button and a sort toggle.
 * onCreate reads the arguments built by createArgs, and onViewCreated wires the header, the grid,
 * the adapter and the item decoration. onActivityCreated then gets the home data in one of three
 * ways: from the presenter, from EntryHomeTransitionManager, or from a later RxBus event. The data
 * flows through showEntryWebtoonHomeData, which animates the header and fills the grid in
 * showEntryEpisodeList 300 ms after that animation starts. Tapping an episode runs a
 * ViewerTransitionManager transition before the viewer opens, and returning from the viewer
 * refreshes the reading history.
 */
package net.daum.android.webtoon.ui.contest.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.functions.Consumer

import kotlin.math.min

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.RectTextListView
import net.daum.android.webtoon.customview.widget.DrawableCenterButton
import net.daum.android.webtoon.customview.widget.EllipsizeTextView
import net.daum.android.webtoon.customview.widget.StatusBarImageView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.domain.EntryWebtoonEpisode
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.domain.RecentContent
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.DividerHelper
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseView
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.contest.home.adapter.EntryHomeAdapter
import net.daum.android.webtoon.ui.contest.home.contract.EntryHomeContract
import net.daum.android.webtoon.ui.contest.home.presenter.EntryHomePresenter
import net.daum.android.webtoon.ui.home.webtoon.TagSearchDialogFragment
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.ui.viewer.ViewerTransitionManager

/**
 * Also serves as a back-press filter. From onViewCreated until onDestroyView, every back press
 * runs startExitAnimation and reports the press as consumed.
 */
class EntryHomeFragment : AbstractBaseView<EntryHomePresenter>(), EntryHomeContract.View,
    BackPressedManager.OnBackPressedFilter {

    // =============================================================================================
    // util params
    // =============================================================================================
    private val itemDecoration: RecyclerView.ItemDecoration =
        object : RecyclerView.ItemDecoration() {
            // Loaded lazily on the first getItemOffsets call and reused by onDrawOver, so offsets
            // and drawn lines share the same drawable size.
            private var mDividerDrawable: Drawable? = null

            // Reserves room around each grid cell. Cells in the first row are pushed below the
            // header, divider-sized gaps go on the outer columns and under each cell, and the last
            // row gets a larger bottom gap so the bottom bar does not cover it.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val topMargin = (parent.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                // Uses the header's measured height on every offset pass, so the inset is only
                // right once the header has been measured. Example: header 600 px, list top margin
                // 100, status bar 60 gives an inset of 440.
                val headerHeight = requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container).measuredHeight
                val inset =  headerHeight - topMargin - StatusBarManager.getInstance().getStatusBarHeight()
                val spanCount = mLayoutManager.spanCount
                val position = parent.getChildAdapterPosition(view)
                val totalItemCount = mAdapter.itemCount
                // Only the cells of the first row get the header inset. Example: 2 items with
                // spanCount 3 gives positions 0 and 1. When the adapter is empty, the inset is
                // applied unconditionally.
                if (totalItemCount == 0 || (position in 0 until min(totalItemCount, spanCount))) {
                    outRect.top = inset
                }
                if (mDividerDrawable == null) {
                    mDividerDrawable = ContextCompat.getDrawable(parent.context, R.drawable.divider_webtoon_home)
                }
                if (mDividerDrawable != null) {
                    // With spanCount 3, position 0 gets left and top gaps, position 2 gets right
                    // and top gaps, and position 4 gets only the bottom gap. Every cell gets the
                    // bottom gap.
                    if (isFirstColumn(position, spanCount)) {
                        outRect.left = mDividerDrawable!!.intrinsicWidth
                    }
                    if (isFirstRow(position, spanCount)) {
                        // Uses += so the divider height adds to the header inset set above instead
                        // of replacing it.
                        outRect.top += mDividerDrawable!!.intrinsicHeight
                    }
                    if (isLastColumn(position, spanCount)) {
                        outRect.right = mDividerDrawable!!.intrinsicWidth
                    }
                    outRect.bottom = mDividerDrawable!!.intrinsicHeight
                }
                val itemCount = mAdapter.itemCount
                // Finds where the last row starts. Example: 7 items with 3 columns leaves
                // remainder 1, so the row starts at 6; 9 items leaves remainder 0, so a full row
                // of 3 starts at 6.
                val lastRowSpaceCount = itemCount % spanCount
                val lastRowStartPosition =
                    itemCount - if (lastRowSpaceCount != 0) lastRowSpaceCount else spanCount
                if (lastRowStartPosition <= position && position <= itemCount - 1) {
                    // Replaces the divider-height bottom gap with a fixed 55 dp, converted to
                    // pixels with the display density.
                    outRect.bottom =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            55f,
                            resources.displayMetrics
                        ).toInt()
                }
            }

            // Draws divider lines over the cells, but only after enableDivider has set
            // mIsEnableDivider. Only VIEW_TYPE_NORMAL items get lines, and the column and row
            // tests match getItemOffsets, so each line lands in space reserved there.
            override fun onDrawOver(
                c: Canvas,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val childCount = parent.childCount
                val spanCount = mLayoutManager.spanCount
                if (mIsEnableDivider) {
                    for (i in 0 until childCount) {
                        val child = parent.getChildAt(i)
                        val params =
                            child.layoutParams as RecyclerView.LayoutParams

                        // item position
                        val position = parent.getChildAdapterPosition(child)

                        // view type 0 is an episode item
                        if (mAdapter.getItemViewType(position) == EntryHomeAdapter.VIEW_TYPE_NORMAL) {
                            if (isFirstColumn(position, spanCount)) {
                                DividerHelper.drawLeft(c, mDividerDrawable, child, params)
                            }
                            if (isFirstRow(position, spanCount)) {
                                DividerHelper.drawTop(c, mDividerDrawable, child, params)
                            }
                            DividerHelper.drawBottom(c, mDividerDrawable, child, params)
                            DividerHelper.drawRight(c, mDividerDrawable, child, params)
                        }
                    }
                }
            }

            // These tests work on raw positions and treat every item as one column wide. Example:
            // with spanCount 3, position 5 gives 5 % 3 = 2, which is the last column.
            private fun isFirstColumn(pos: Int, spanCount: Int): Boolean {
                return pos % spanCount == 0
            }

            private fun isLastColumn(pos: Int, spanCount: Int): Boolean {
                return pos % spanCount == spanCount - 1
            }

            // True only for positions 0 through spanCount - 1.
            private fun isFirstRow(pos: Int, spanCount: Int): Boolean {
                return pos < spanCount
            }
        }

    /**
     * Created in onViewCreated. The span lookup, the item decoration and the click handlers all
     * read it, so none of them may run before that.
     */
    private lateinit var mAdapter: EntryHomeAdapter

    /**
     * Its spanCount can be raised after the first layout on tablets or in landscape; the
     * decoration reads it on every pass.
     */
    private lateinit var mLayoutManager: GridLayoutManager

    /**
     * Read from the arguments in onCreate and 0 if none were given. It is compared with the
     * contentId of incoming home data to reject data for another entry.
     */
    private var mEntryWebtoonId: Long = 0

    /**
     * Starts at 3 columns. The tablet and landscape layout listener may raise it, and the same
     * value goes to the adapter and the layout manager.
     */
    private var spanCount: Int = 3

    /**
     * True while the bottom bar slide is running, so bottomButtonTrans ignores overlapping calls.
     */
    private var bottomButtonTransStart: Boolean = false

    /**
     * Stays false until an AddAnimationEndEvent arrives; until then onDrawOver draws nothing.
     */
    private var mIsEnableDivider: Boolean = false

    /**
     * Episode the continue button opens. 0 means no reading history, so a click falls back to the
     * entry's first episode.
     */
    private var nextEntryWebtoonEpisodeId = 0L

    private var mEntryWebtoonImageUrl: String? = null
    private var mEntryWebtoonTitle: String? = null
    private var mEntryWebtoonArtist: String? = null
    /**
     * Last home data shown. It is written to the saved state bundle and used to reload the next
     * episode after the history changes.
     */
    private var mEntryWebtoonHomeInfo: EntryWebtoonHomeInfo? = null
    /**
     * Equal side padding that centres the grid when extra columns are fitted. It is also applied
     * to the notice container.
     */
    internal var leftRightPadding: Int = 0
    private var noExitTransition = false
    private var mUseEnterTransition = false

    // =============================================================================================
    // life cycle
    // =============================================================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Wires the header, the grid and the buttons. The adapter and layout manager are created
        // here before being attached, because the decoration and span lookup call into them during
        // layout.
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EllipsizeTextView>(R.id.id_btn_next_episode).setOnClickListener { v ->
            onClickBtnNextEntryEpisode()
        }
        // The back button takes the same exit path as a system back press.
        requireView().findViewById<ImageButton>(R.id.id_btn_back).setOnClickListener { onBackPressed() }
        requireView().findViewById<AppCompatButton>(R.id.id_btn_sort).setOnClickListener { v ->
            onClickBtnSort(
                v
            )
        }
        val headerContainer = requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)
        headerContainer.setTagClickListener(object : RectTextListView.OnItemClickListener {
            override fun onItemClick(position: Int, v: TextView) {
                // DialogFragment.show commits a fragment transaction, which throws once the state
                // is saved, so tag taps are dropped after that point.
                if (isStateSaved) {
                    return
                }
                // Without a fragment manager (the fragment is detached), the tap is ignored.
                val manager = fragmentManager ?: return
                TagSearchDialogFragment.newInstance(v.text.toString()).show(manager, null)
            }

            override fun onAppendClick() {

            }
        })
        // Header artwork, title and artist first come from the arguments, before any server data
        // arrives. The ripple starts only when the title animation ends.
        headerContainer.loadCenterImage(mEntryWebtoonImageUrl)
        headerContainer.animateTitleAndArtist(mEntryWebtoonTitle, mEntryWebtoonArtist, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                headerContainer.startRipple()
            }
        })

        mLayoutManager = GridLayoutManager(context, spanCount)
        // Column spans come from the adapter, so some items can be wider than one cell.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return mAdapter.getItemColumnSpan(position)
            }
        }

        // Subclasses the adapter only to attach a click handler to episode cells; other view types
        // keep the adapter's own behaviour.
        mAdapter = object : EntryHomeAdapter(spanCount) {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                when (viewType) {
                    EntryHomeAdapter.VIEW_TYPE_NORMAL -> holder.itemView.setOnClickListener {
                        // The position is read at click time, so it stays correct after items
                        // move. A position with no episode is ignored.
                        val position = holder.getAdapterPosition()
                        val episode = getEntryWebtoonEpisode(position) ?: return@setOnClickListener
                        showEntryViewer(episode, (holder as EntryHomeAdapter.EntryWebtoonHomeHolder).mImageThumbnail)
                    }
                }
                return holder
            }
        }

        val listWebtoon = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
        // On tablets or in landscape, waits for the first layout with a non-zero size, then
        // removes the listener so it runs once. The number of columns is the list width divided by
        // the item width. Example: 1600 px wide with 300 px items gives 5 columns and side padding
        // (1600 - 1500) / 2 = 50. Below 3 columns, nothing changes.
        if (DeviceInfo.isTablet(listWebtoon.context) || DeviceInfo.isLandscape(listWebtoon.context)) {
            val vto = listWebtoon.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (listWebtoon.measuredWidth > 0 && listWebtoon.measuredHeight > 0) {
                        listWebtoon.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val width = listWebtoon.measuredWidth
                        val layoutWidth = listWebtoon.resources
                                .getDimensionPixelSize(R.dimen.webtoon_home_list_item_width)
                        val spanCount = width / layoutWidth
                        if (spanCount >= 3) {
                            this@EntryHomeFragment.spanCount = spanCount
                            // The adapter and the layout manager both get the new span count so
                            // item spans and the grid agree.
                            mAdapter.spanSize = spanCount
                            mLayoutManager.spanCount = spanCount
                            leftRightPadding = (width - layoutWidth * spanCount) / 2
                            listWebtoon.setPadding(leftRightPadding, 0, leftRightPadding, 0)
                            val container = requireView().findViewById<FrameLayout>(R.id.id_notice_container)
                            if (container != null) {
                                container.setPadding(leftRightPadding, 0, leftRightPadding, 0)
                            }
                        }
                    }
                }
            })
        }
        listWebtoon.layoutManager = mLayoutManager
        // Tells RecyclerView the list's size does not depend on its contents.
        listWebtoon.setHasFixedSize(true)
        // The decoration is added before the adapter, so the first layout already includes the
        // header inset.
        listWebtoon.addItemDecoration(itemDecoration)
        // The short 100 ms change animation is what notifyItemChanged shows when a cell's reading
        // history is refreshed.
        listWebtoon.itemAnimator =
            ItemAnimatorHelper.createItemAnimator().apply { changeDuration = 100 }

        listWebtoon.adapter = mAdapter

        // Paired with removeOnBackPressedFilter in onDestroyView.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // mViewPresenter is used from onActivityCreated onward, so it is attached at the very
        // start of creation.
        setViewPresenter(EntryHomePresenter(this))
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments, the id stays 0, the texts stay null and both transition flags stay
        // false.
        if (args != null) {
            mEntryWebtoonId = args.getLong(KEY_ENTRY_WEBTOON_ID)
            mEntryWebtoonImageUrl = args.getString(KEY_ENTRY_WEBTOON_IMAGE)
            mEntryWebtoonTitle = args.getString(KEY_ENTRY_WEBTOON_TITLE)
            mEntryWebtoonArtist = args.getString(KEY_ENTRY_WEBTOON_ARTIST)
            mUseEnterTransition = args.getBoolean(KEY_ENTRY_WEBTOON_USE_ENTER_TRANSITION)
            noExitTransition = args.getBoolean(KEY_ENTRY_WEBTOON_NO_EXIT_TRANSITION)
        }
        // Reading-history events refresh the matching cell. When ViewerTransitionManager has a
        // transition listener for that episode, the refresh is left to the exit branch of the
        // listener set up in showEntryViewer.
        mDisposable.add(RxBus.getInstance()
                .receive(
                    RxEvent.ContestContentHistoryEvent::class.java,
                    Consumer<RxEvent.ContestContentHistoryEvent> { event ->
                        if (event == null) {
                            return@Consumer
                        }
                        if (!ViewerTransitionManager.getInstance().isAvailableTransitionListener(event.contestEpisodeId)) {
                            refreshContentHistory(event.contestEpisodeId)
                        }
                    }))
        // The end of the add animation is the signal to start drawing dividers.
        mDisposable.add(
            RxBus.getInstance()
                .receive(
                    RxEvent.AddAnimationEndEvent::class.java
                ) {
                    enableDivider()
                }
        )
    }

    /**
     * Invalidating the decorations makes the grid re-run getItemOffsets and onDrawOver, so the
     * dividers appear at once.
     */
    private fun enableDivider() {
        mIsEnableDivider = true
        requireView().findViewById<RecyclerView>(R.id.id_list_webtoon).invalidateItemDecorations()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.entry_home_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only a fresh start takes one of the three load paths. A restore relies on
        // onViewStateRestored, which the framework calls after this method.
        if (savedInstanceState == null) {
            // 에러이거나 enter transition을 쓰지 않으면 main API로 직접 로드하고,
            // 아니면 Transition manager에 저장된 데이터를 사용(아직 없으면 로드 이벤트 대기)
            val isErrorEntryWebtoonInfo: Boolean =
                EntryHomeTransitionManager.instance.isErrorEntryWebtoonHomeInfo
            val homeInfo: EntryWebtoonHomeInfo? =
                EntryHomeTransitionManager.instance.entryWebtoonHomeInfo
            if (isErrorEntryWebtoonInfo || !mUseEnterTransition) {
                // Errors and starts without an enter transition ignore any data
                // EntryHomeTransitionManager holds and ask the presenter directly.
                mViewPresenter.loadEntryWebtoonHomeData(mEntryWebtoonId)
            } else if (homeInfo == null) {
                // The transition manager has no data yet, so the screen waits for
                // EntryWebtoonHomeDataLoad and then reads it in onEventEntryWebtoonHomeData.
                mDisposable.add(RxBus.getInstance()
                        .receive(RxEvent.EntryWebtoonHomeDataLoad::class.java, Consumer<RxEvent.EntryWebtoonHomeDataLoad> {
                            onEventEntryWebtoonHomeData()
                        }))
            } else {
                showEntryWebtoonHomeData(homeInfo)
                sendTiaraData(mEntryWebtoonId, homeInfo)
            }
            // The click is reported on every fresh start, whichever load path was taken.
            mViewPresenter.sendClick(mEntryWebtoonId)

            UserEventLog.sendContentView("공모전작품홈", "show")
        } else {
            // On restore, the loading view is hidden here; onViewStateRestored then shows the
            // saved data or starts a load.
            val loadingProgress: View = requireView().findViewById(R.id.id_webtoon_loading_progress)
            loadingProgress.setVisibility(View.GONE)
        }

        // 마지막 본 화 정보 최신 세팅을 위해 무조건 호출
        mViewPresenter.loadNextEntryWebtoonEpisode(mEntryWebtoonId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    /**
     * The timestamp key is a literal string with the same value as
     * SAVED_STATE_ENTRY_WEBTOON_HOME_SAVED_TIME, which onViewStateRestored reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SAVED_STATE_ENTRY_WEBTOON_HOME_INFO, mEntryWebtoonHomeInfo)
        outState.putLong("saved.state.entry.webtoon.home.saved.time", System.currentTimeMillis())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Example: data saved at time T is reused when restored at T + 2 days, but at T + 4
            // days the rule fails and the data is loaded again. A missing timestamp reads as 0,
            // which also forces a reload.
            val savedTime = savedInstanceState.getLong(SAVED_STATE_ENTRY_WEBTOON_HOME_SAVED_TIME)
            // 복원 가능한 최대 저장 시간은 3일
            if (savedTime + DateUtils.DAY_IN_MILLIS * 3 > System.currentTimeMillis()) {
                // If the bundle has no parcelable this is null, and the data is loaded again.
                mEntryWebtoonHomeInfo =
                    savedInstanceState.getParcelable(SAVED_STATE_ENTRY_WEBTOON_HOME_INFO)
                if (mEntryWebtoonHomeInfo == null) {
                    mViewPresenter.loadEntryWebtoonHomeData(mEntryWebtoonId)
                } else {
                    // Goes through the same header animation and delayed list fill as a fresh
                    // load.
                    showEntryWebtoonHomeData(mEntryWebtoonHomeInfo)
                }
            } else {
                mViewPresenter.loadEntryWebtoonHomeData(mEntryWebtoonId)
            }
        }
    }

    /**
     * Always returns true, so the back press never falls through to other handlers; this screen's
     * activity is finished by the exit animation instead.
     */
    override fun onBackPressed(): Boolean {
        startExitAnimation()
        return true
    }

    // =============================================================================================
    // override methods
    // =============================================================================================
    override fun showLoadingDialog() {
        // The visibility is only changed if the view is found.
        val loadingView: WebtoonLoadingView? =
            requireView().findViewById<WebtoonLoadingView>(R.id.id_webtoon_loading_progress)
        loadingView?.visibility = View.VISIBLE
    }

    override fun dismissLoadingDialog() {
        val loadingView: WebtoonLoadingView? =
            requireView().findViewById<WebtoonLoadingView>(R.id.id_webtoon_loading_progress)
        loadingView?.visibility = View.GONE
    }

    /**
     * Handles the data-load event. Once home data is shown, later events are ignored. An error
     * reported by the transition manager triggers a direct load. If the manager has neither an
     * error nor data, nothing happens.
     */
    private fun onEventEntryWebtoonHomeData() {
        if (mEntryWebtoonHomeInfo == null) {
            if (EntryHomeTransitionManager.instance.isErrorEntryWebtoonHomeInfo) {
                mViewPresenter.loadEntryWebtoonHomeData(mEntryWebtoonId)
                return
            }
            val homeInfo: EntryWebtoonHomeInfo? =
                EntryHomeTransitionManager.instance.entryWebtoonHomeInfo
            if (homeInfo != null) {
                showEntryWebtoonHomeData(homeInfo)
                sendTiaraData(mEntryWebtoonId, homeInfo)
            }
        }
    }

    /**
     * Called by the presenter, the transition path and restore. Null data and a detached fragment
     * are ignored. Data whose contentId differs from this entry's id is dropped and a fresh load
     * is requested, so another entry's cached data is never shown.
     */
    override fun showEntryWebtoonHomeData(entryWebtoonInfo: EntryWebtoonHomeInfo?) {
        if (entryWebtoonInfo == null) {
            return
        }
        if (activity == null) {
            return
        }
        if (mEntryWebtoonId != entryWebtoonInfo.contentId) {
            mViewPresenter.loadEntryWebtoonHomeData(mEntryWebtoonId)
            return
        }
        mEntryWebtoonHomeInfo = entryWebtoonInfo
        // The artist name from the server replaces the one passed in the arguments.
        mEntryWebtoonArtist = entryWebtoonInfo.artistsName
        val headerLayout = requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)
        headerLayout.showHeaderDataForStart(mEntryWebtoonHomeInfo)
        // The episode list is filled 300 ms after the sub-info and tags animation starts, so the
        // grid appears while the header is still animating.
        headerLayout.animateSubInfoAndTags(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                headerLayout?.postDelayed({
                    showEntryEpisodeList(entryWebtoonInfo)
                }, 300)
            }
        })
    }

    internal fun showEntryEpisodeList(entryWebtoonInfo: EntryWebtoonHomeInfo) {
        // Checked again because this runs from a delayed post that can fire after the fragment has
        // left its activity.
        if (activity == null) {
            return
        }
        val headerLayout = requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)
        headerLayout?.showHeaderData(mEntryWebtoonHomeInfo)

        val loadingView = requireView().findViewById<WebtoonLoadingView>(R.id.id_webtoon_loading_progress)
        loadingView?.visibility = View.GONE

        // The old count is captured before setData so the old rows can be reported as removed and
        // the new ones as inserted. Example: with 0 old rows, the removal covers nothing and every
        // new row animates in.
        val itemCount = mAdapter.itemCount
        mAdapter.setData(mEntryWebtoonHomeInfo)
        mAdapter.notifyItemRangeRemoved(0, itemCount)
        mAdapter.notifyItemRangeInserted(0, mAdapter.itemCount)

        val bottomView = requireView().findViewById<FrameLayout>(R.id.id_bottom_container)
        bottomView.visibility = View.VISIBLE
        // The bar is made visible but moved down by its own height, so bottomButtonTrans(0) slides
        // it up into place. If it has not been laid out yet, its height is 0 and there is no
        // offset.
        bottomView.translationY = bottomView.height.toFloat()

        // Only the sort value "asc" switches the button to the registered-order label and icon.
        // Any other value, including null data, keeps the layout's default. The adapter gets the
        // flag in both cases.
        val isSortAsc: Boolean = "asc" == mEntryWebtoonHomeInfo?.sort
        if (isSortAsc) {
            val button: Button? = requireView().findViewById<AppCompatButton>(R.id.id_btn_sort)
            if (button != null) {
                button.setText(getString(R.string.sort_registered))
            }
            val sortButton: Button? = requireView().findViewById<AppCompatButton>(R.id.id_btn_sort)
            if (sortButton != null) {
                sortButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.view_btn_range_downup,
                    0,
                    0,
                    0
                )
            }
        }
        mAdapter.sortRegistered = isSortAsc

        bottomButtonTrans(0)
    }

    /**
     * With a history entry, the button shows that episode's title with a fixed suffix, remembers
     * its id and is marked selected. Without one, it shows a fixed first-episode label and resets
     * the id to 0.
     */
    override fun setNextEntryEpisodeButtonState(episodeShowHistory: RecentContent?) {
        if (episodeShowHistory != null) {
            val textView = requireView().findViewById<EllipsizeTextView>(R.id.id_btn_next_episode)
            textView?.postFixText = "이어보기"
            textView?.text = episodeShowHistory.episodeTitle

            nextEntryWebtoonEpisodeId = episodeShowHistory.episodeId
            val nextEpisodeButton: TextView? = requireView().findViewById<EllipsizeTextView>(R.id.id_btn_next_episode)
            nextEpisodeButton?.isSelected = true
        } else {
            val textView = requireView().findViewById<EllipsizeTextView>(R.id.id_btn_next_episode)
            textView?.text = "첫 화 보기"
            nextEntryWebtoonEpisodeId = 0
        }
    }

    /**
     * The list and adapter are passed to ViewerTransitionManager so it can handle the return from
     * the viewer against the current cells.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val listWebtoon = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
        ViewerTransitionManager.getInstance()
            .onActivityResult(requestCode, resultCode, data, listWebtoon, mAdapter)
    }

    // =============================================================================================
    // internal. methods
    // =============================================================================================
    internal fun showEntryViewer(
        entryWebtoonEpisode: EntryWebtoonEpisode?,
        targetView: ImageView
    ) {
        // A null episode is ignored. Otherwise ViewerTransitionManager animates from the tapped
        // thumbnail over this fragment's root view, fading this screen through setContentAlpha.
        // When the enter transition ends, the viewer starts for a result; when the return
        // transition ends, the episode's cell and the continue button are refreshed.
        if (entryWebtoonEpisode == null) {
            return
        }
        val manager: ViewerTransitionManager = ViewerTransitionManager.getInstance()
        // The fragment's lifecycle is passed along with the episode id and thumbnail.
        val lifecycle = lifecycle
        manager.enterTransition(
            lifecycle,
            entryWebtoonEpisode.id,
            entryWebtoonEpisode.thumbnailImage,
            targetView,
            requireView() as ViewGroup,
            object : ViewerTransitionManager.EnterTransitionListener {
                // The same alpha is applied to the background, grid, header, back button, bottom
                // bar and go-to-top button. Any of them that is not found is skipped.
                override fun setContentAlpha(alpha: Float) {
                    var imageView: ImageView? = requireView().findViewById<StatusBarImageView>(R.id.id_img_background)
                    if (imageView != null) {
                        imageView.alpha = alpha
                    }
                    var viewGroup: ViewGroup? = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
                    if (viewGroup != null) {
                        viewGroup.alpha = alpha
                    }
                    var relativeLayout: RelativeLayout? = requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)
                    if (relativeLayout != null) {
                        relativeLayout.alpha = alpha
                    }
                    var imageButton: ImageButton? = requireView().findViewById<ImageButton>(R.id.id_btn_back)
                    if (imageButton != null) {
                        imageButton.alpha = alpha
                    }
                    var frameLayout: FrameLayout? = requireView().findViewById<FrameLayout>(R.id.id_bottom_container)
                    if (frameLayout != null) {
                        frameLayout.alpha = alpha
                    }
                    var button: Button? = requireView().findViewById<DrawableCenterButton>(R.id.id_btn_go_top)
                    if (button != null) {
                        button.alpha = alpha
                    }
                }

                override fun onAnimate(preView: View?, offset: Float) {}

                override fun onActivityTransitionEnd(enter: Boolean) {
                    // The enter branch fires on the way into the viewer and the other branch on
                    // the way back, which is why only the return refreshes history.
                    if (enter) {
                        ViewerActivity.startActivityForResult(
                            this@EntryHomeFragment,
                            entryWebtoonEpisode
                        )
                    } else {
                        refreshContentHistory(entryWebtoonEpisode.id)
                    }
                }

                override fun onActivityTransitionStart(enter: Boolean) {}
            })
    }

    /**
     * Slides the bottom bar to transY over 200 ms. Calls made while a slide is running are
     * dropped, and the flag is cleared when the animation ends.
     */
    private fun bottomButtonTrans(transY: Int) {
        if (bottomButtonTransStart) {
            return
        }
        bottomButtonTransStart = true
        requireView().findViewById<FrameLayout>(R.id.id_bottom_container).animate().translationY(
            transY.toFloat()
        )
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bottomButtonTransStart = false
                }
            })
            .start()
    }

    private fun startExitAnimation() {
        val headerContainer = requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)
        // && binds tighter than ||, so the exit animation is disabled when the header reports no
        // preview target, when there was no enter transition, or when the caller asked for no exit
        // transition.
        if (headerContainer != null && headerContainer.isNotShowPreviewTarget() || !mUseEnterTransition || noExitTransition) {
            EntryHomeTransitionManager.instance.setDisableExitAnimation(mEntryWebtoonId)
        }
        val activity = activity
        if (activity != null) {
            // EntryHomeTransitionManager keeps the disabled state per entry id.
            if (!EntryHomeTransitionManager.instance.isDisableExitAnimation(mEntryWebtoonId)) {
                val previewImage = activity.findViewById<View>(R.id.id_entry_preview_image)
                // Moves the activity's preview image by the negative of the header's preview
                // translation. Example: a translation of 120 px gives an offset of -120. A missing
                // header gives 0.
                val offsetY: Int =
                    (-(requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)?.getPreviewImageTransY()
                        ?: 0f)).toInt()
                previewImage.offsetTopAndBottom(offsetY)

                val headerLayout = requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)
                // While the header's progress text is visible, the preview image fades in over 100
                // ms and the activity finishes when the fade ends. The return skips the immediate
                // finish below.
                if (headerLayout != null && headerLayout.isProgressTextVisible()) {
                    previewImage.setVisibility(View.VISIBLE)
                    previewImage.alpha = 0f
                    previewImage.animate().alpha(1f).setDuration(100)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)?.previewTargetGone()
                                ActivityUtils.finishActivity(activity)
                            }
                        }).start()
                    return
                } else {
                    // Without the progress text, the preview target is hidden and the activity
                    // finishes at once.
                    requireView().findViewById<EntryHomeHeaderRelativeLayout>(R.id.id_header_container)?.previewTargetGone()
                }
            }
            ActivityUtils.finishActivity(activity)
        }
    }

    /**
     * Linear search over the adapter. An id that is not found, including 0, returns position 0, so
     * callers then act on the first item.
     */
    private fun getAdapterItemPosition(entryWebtoonEpisodeId: Long): Int {
        val itemCount = mAdapter.itemCount
        for (i in 0 until itemCount) {
            val episode: EntryWebtoonEpisode? = mAdapter.getEntryWebtoonEpisode(i)
            if (episode != null && episode.id == entryWebtoonEpisodeId) {
                return i
            }
        }
        return 0
    }

    /**
     * Redraws the episode's cell, then reloads the continue button's episode only if home data has
     * been shown.
     */
    private fun refreshContentHistory(entryWebtoonEpisodeId: Long) {
        val index = getAdapterItemPosition(entryWebtoonEpisodeId)
        mAdapter.notifyItemChanged(index)
        if (mEntryWebtoonHomeInfo != null) {
            mViewPresenter.loadNextEntryWebtoonEpisode(mEntryWebtoonHomeInfo!!.contentId)
        }
    }

    /**
     * The page view carries the entry id and title twice, in different fields, plus the genre
     * names; the fields of PageMeta are positional.
     */
    override fun sendTiaraData(entryWebtoonId: Long, entryWebtoonInfo: EntryWebtoonHomeInfo) {
        UserEventLog.sendPageView(
            "공모전홈",
            PageMeta(
                entryWebtoonId.toString(),
                "entrywebtoon",
                entryWebtoonInfo.title,
                null,
                null,
                null,
                null,
                null,
                null,
                entryWebtoonInfo.title,
                entryWebtoonId.toString(),
                entryWebtoonInfo.genresName
            )
        )
    }

    // =============================================================================================
    // event callback method
    // =============================================================================================
    private fun onClickBtnNextEntryEpisode() {
        // Repeated taps within the double-click window are dropped.
        if (UiUtils.checkDoubleClick()) {
            return
        }
        // With no reading history, the continue button opens the first episode, if the home data
        // has one.
        if (nextEntryWebtoonEpisodeId == 0L && mEntryWebtoonHomeInfo != null) {
            val episode: EntryWebtoonEpisode? = mEntryWebtoonHomeInfo!!.firstEpisode
            if (episode != null) {
                nextEntryWebtoonEpisodeId = episode.id
            }
        }
        val index = getAdapterItemPosition(nextEntryWebtoonEpisodeId)
        val entryWebtoonEpisode: EntryWebtoonEpisode? = mAdapter.getEntryWebtoonEpisode(index)
        val listWebtoon = requireView().findViewById<RecyclerView>(R.id.id_list_webtoon)
        // A view holder exists only if that cell is currently laid out. Then the animated
        // transition runs from its thumbnail; otherwise the viewer opens directly as contest
        // content, without a transition.
        val holder: RecyclerView.ViewHolder? = listWebtoon.findViewHolderForAdapterPosition(index)
        if (holder is EntryHomeAdapter.EntryWebtoonHomeHolder) {
            showEntryViewer(entryWebtoonEpisode, holder.mImageThumbnail)
        } else {
            if (entryWebtoonEpisode != null) {
                ViewerActivity.startActivity(
                    activity,
                    ContentType.Contest,
                    entryWebtoonEpisode.id
                )
            }
        }
        // Logged on every tap that passes the double-click check, even when no episode was opened.
        UserEventLog.sendContentView("공모전작품홈", "이어보기")
    }

    private fun onClickBtnSort(view: View) {
        val tv = view as TextView
        // sortToggle reports the new order: true shows the registered-order label and icon, false
        // the newest-first ones.
        if (mAdapter.sortToggle()) {
            tv.setText(getString(R.string.sort_registered))
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_btn_range_downup, 0, 0, 0)
        } else {
            tv.setText(getString(R.string.sort_newest))
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.view_btn_range_updown, 0, 0, 0)
        }
    }

    /**
     * Argument keys are used by createArgs and onCreate; saved-state keys are used by
     * onSaveInstanceState and onViewStateRestored.
     */
    companion object {

        const val TAG = "EntryHomeFragment"

        private const val KEY_ENTRY_WEBTOON_ID = "key.entry.webtoon.id"
        const val KEY_ENTRY_WEBTOON_IMAGE = "key.entry.webtoon.image"
        private const val KEY_ENTRY_WEBTOON_TITLE = "key.entry.webtoon.title"
        private const val KEY_ENTRY_WEBTOON_ARTIST = "key.entry.webtoon.artist"
        private const val KEY_ENTRY_WEBTOON_USE_ENTER_TRANSITION = "key.entry.webtoon.preview.rect"
        private const val KEY_ENTRY_WEBTOON_NO_EXIT_TRANSITION =
            "key.entry.webtoon.no.exit.transition"

        private const val SAVED_STATE_ENTRY_WEBTOON_HOME_INFO =
            "saved.state.entry.webtoon.home.info"
        private const val SAVED_STATE_ENTRY_WEBTOON_HOME_SAVED_TIME =
            "saved.state.entry.webtoon.home.saved.time"

        /**
         * Builds the arguments onCreate reads. Null strings are stored as null, and both
         * transition flags default to false, which makes onActivityCreated load through the
         * presenter.
         */
        fun createArgs(
            entryWebtoonId: Long,
            imageUrl: String? = null,
            title: String? = null,
            artist: String? = null,
            useEnterTransition: Boolean = false,
            noExitTransition: Boolean = false
        ): Bundle {
            val args = Bundle()
            args.putLong(KEY_ENTRY_WEBTOON_ID, entryWebtoonId)
            args.putString(KEY_ENTRY_WEBTOON_IMAGE, imageUrl)
            args.putString(KEY_ENTRY_WEBTOON_TITLE, title)
            args.putString(KEY_ENTRY_WEBTOON_ARTIST, artist)
            args.putBoolean(KEY_ENTRY_WEBTOON_USE_ENTER_TRANSITION, useEnterTransition)
            args.putBoolean(KEY_ENTRY_WEBTOON_NO_EXIT_TRANSITION, noExitTransition)
            return args
        }

        /**
         * Attaches the given arguments unchanged; callers are expected to pass a bundle from
         * createArgs.
         */
        fun newInstance(args: Bundle): EntryHomeFragment {
            val fragment = EntryHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
