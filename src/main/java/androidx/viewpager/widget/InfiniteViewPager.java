/*
 * Lays pages out side by side, with unbounded item i starting getClientWidth() * i from the left
 * padding, and moves between them by scrolling the pager itself, so scroll X divided by the client
 * width is the item in view. The ItemInfo list records which adapter page sits at which item.
 * populate rebuilds that window around mCurItem through the adapter's startUpdate,
 * instantiateItem, destroyItem, setPrimaryItem and finishUpdate calls, and onLayout places
 * children from it. Touch handling turns finger moves into scrolls, and a release picks a target
 * item that setCurrentItemInternal settles on with the Scroller, driven frame by frame from
 * computeScroll. When a settle ends, mEndScrollRunnable goes idle and repopulates, and
 * mPopulatePending holds off populating during the settle after a drag release.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of full-width pages whose pages go round: after the last page comes the first again, in
 * both directions. It works with any {@link PagerAdapter} (it is in the adapter's package to be told
 * of data changes as the library pager is).
 *
 * <p>Items are numbered without bounds: {@link #getCurrentItem()} may be any integer, and item
 * {@code i} shows adapter page {@link #getAdapterPosition(int) getAdapterPosition(i)} (with 5 pages,
 * items -1, 4 and 9 all show page 4). Listeners are told adapter positions. With fewer than two pages
 * (or when {@link #isInfinite()} is off) it behaves as a plain pager from 0 to count - 1.
 *
 * <p>Inside a vertical scrolling parent, {@link #setXScrollPriority(boolean)} makes a horizontal move
 * win as soon as it is larger than the vertical one, and {@link #setInScrollView(boolean)} keeps the
 * parent from taking the touch until the pager has decided. {@link #setTouchLock(boolean)} ignores
 * touches altogether.
 */
public class InfiniteViewPager extends ViewGroup {

    private static final String TAG = "InfiniteViewPager";
    /**
     * When set, each page selection is logged.
     */
    public static boolean DEBUG = false;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Pages kept on each side of the current one by default, and the least setOffscreenPageLimit
     * accepts.
     */
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    /**
     * Upper bound on any settle animation, whatever its distance or velocity.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * A release counts as a fling only when the finger has also moved more than this, converted to
     * pixels in the constructor.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips
    /**
     * Converted to pixels per second in the constructor and compared with the tracked release
     * velocity.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dips
    /**
     * Marks that no pointer is being tracked.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Every callback gets adapter positions in 0..count-1, never unbounded items, and listeners
     * are called from the last added to the first.
     */
    public interface OnPageChangeListener {
        /**
         * @param position the adapter position of the page on the left of the scroll; the page
         *                 coming in from the right is the next one round
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * Sent when the target item changes; for a smooth scroll it comes as the settle starts,
         * not when it ends.
         */
        void onPageSelected(int position);

        /**
         * Gets one of the SCROLL_STATE constants, only when the state actually changes.
         */
        void onPageScrollStateChanged(int state);
    }

    /**
     * Empty callbacks, so only the needed ones are overridden.
     */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * position and adapterPosition are copied from the page's ItemInfo in addView, populate and
     * onLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** The item (unbounded) the page is laid out at. */
        public int position;
        /** The adapter page it shows. */
        public int adapterPosition;
        /**
         * Set for a page added while mInLayout is set, so onLayout measures it to the page size
         * before placing it.
         */
        boolean needsMeasure;

        public LayoutParams() {
            // Pages fill the pager by default.
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * One page held by the pager: the object instantiateItem returned, matched to its view through
     * isViewFromObject, the unbounded item it sits at, and the adapter page it shows.
     */
    static class ItemInfo {
        Object object;
        int position;
        int adapterPosition;
    }

    /**
     * Quintic ease-out: with t shifted by -1, t^5 + 1 runs from 0 at t = 0 to 1 at t = 1, fast at
     * first and slow at the end; t = 0.5 gives 0.96875.
     */
    private static final Interpolator sInterpolator = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    /**
     * Sorted by position after each populate, which creates a page only for an adapter position no
     * held page shows.
     */
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();

    @Nullable
    private PagerAdapter mAdapter;
    /**
     * Unbounded while pages go round; reset to 0 when the adapter empties.
     */
    private int mCurItem;
    /**
     * Integer.MIN_VALUE means nothing is waiting; otherwise the item restored before any adapter
     * was set, applied once by setAdapter with the saved adapter state and loader.
     */
    private int mRestoredCurItem = Integer.MIN_VALUE;
    private Parcelable mRestoredAdapterState;
    private ClassLoader mRestoredClassLoader;
    private PagerObserver mObserver;

    private Scroller mScroller;
    /**
     * False from the start of a settle until computeScroll first runs, so smoothScrollTo
     * restarting a settle knows whether the scroller's current X has been computed or only its
     * start X is valid.
     */
    private boolean mIsScrollStarted;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    /**
     * True while populate runs from onMeasure: views are then added and removed without another
     * layout request, and children are not shifted by hand.
     */
    private boolean mInLayout;
    /**
     * True until the first layout after attaching or setting an adapter; meanwhile
     * setCurrentItemInternal only records the item and onLayout scrolls to it.
     */
    private boolean mFirstLayout = true;
    /**
     * Set when a drag is released so populate does nothing during the settle; cleared by
     * completeScroll, touch-down and setCurrentItem.
     */
    private boolean mPopulatePending;
    private int mScrollState = SCROLL_STATE_IDLE;
    /** The side a drag heads for: 1 towards later items, -1 towards earlier ones, 0 not known. */
    private int mDragDirection = 0;

    /**
     * Once a horizontal drag is recognized the pager takes every event of the gesture.
     */
    private boolean mIsBeingDragged;
    /**
     * Set when the gesture went vertical or to a page's own scroller; the pager stops intercepting
     * until the next down.
     */
    private boolean mIsUnableToDrag;
    private int mTouchSlop;
    /**
     * The X that drag deltas are taken from; startDrag and performDrag adjust it, so it is not
     * always the finger's last X.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Where the gesture went down, for the slop test and the total distance of a fling.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * The pointer whose X drives the drag; it changes when that pointer goes up.
     */
    private int mActivePointerId = INVALID_POINTER;
    /**
     * Obtained on demand and recycled in resetTouch.
     */
    private VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mFlingDistance;

    /**
     * The raw setting; isInfinite also needs two or more pages.
     */
    private boolean mInfinite = true;
    private boolean mXScrollPriority = false;
    private boolean mInScrollView = false;
    private boolean mTouchLock = false;
    private int mPageMargin;

    /**
     * Ends a settle: going idle clears mDragDirection, then the pages are rebuilt around the item
     * reached.
     */
    private final Runnable mEndScrollRunnable = () -> {
        setScrollState(SCROLL_STATE_IDLE);
        populate();
    };

    public InfiniteViewPager(@NonNull Context context) {
        this(context, null);
    }

    public InfiniteViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Focus goes to the pages first and to the pager only when no page takes it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        mScroller = new Scroller(context, sInterpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        // Dips to pixels: at density 2, 400 dips become 800 pixels per second.
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
    }

    // ---- settings ----

    /**
     * Whether pages go round. They do only with two or more pages.
     */
    public boolean isInfinite() {
        // Read on each call, so a data change down to one page makes the pager finite at once.
        return mInfinite && mAdapter != null && mAdapter.getCount() > 1;
    }

    public void setInfinite(boolean infinite) {
        if (mInfinite == infinite) {
            return;
        }
        mInfinite = infinite;
        if (mAdapter != null) {
            // Goes to the current adapter page as a plain item (item 12 with 5 pages becomes item
            // 2), forced so the pages are rebuilt for the new mode even if the item stays the
            // same.
            setCurrentItemInternal(getCurrentAdapterPosition(), false, true);
        }
    }

    public boolean getXScrollPriority() {
        return mXScrollPriority;
    }

    /**
     * Only read by isHorizontalEnough.
     */
    public void setXScrollPriority(boolean xScrollPriority) {
        mXScrollPriority = xScrollPriority;
    }

    public boolean isInScrollView() {
        return mInScrollView;
    }

    /**
     * Read on touch-down and when a vertical move passes the slop.
     */
    public void setInScrollView(boolean inScrollView) {
        mInScrollView = inScrollView;
    }

    public void setTouchLock(boolean touchLock) {
        mTouchLock = touchLock;
        // The drag in progress is animated back to the current item and the touch state is
        // dropped.
        if (touchLock && mIsBeingDragged) {
            // A drag in progress settles where it is.
            scrollToItem(mCurItem, true, 0, false);
            resetTouch();
        }
    }

    public boolean isTouchLock() {
        return mTouchLock;
    }

    public int getPageMargin() {
        return mPageMargin;
    }

    /**
     * The gap in pixels between neighbouring pages; the current page stays in place.
     */
    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        // The client width includes the margin, so once laid out the scroll is set again to the
        // current item's new offset.
        if (!mFirstLayout) {
            scrollToItem(mCurItem, false, 0, false);
        }
        requestLayout();
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < DEFAULT_OFFSCREEN_PAGES) {
            limit = DEFAULT_OFFSCREEN_PAGES;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            // Rebuilds the window of pages at the new size.
            populate();
        }
    }

    // ---- positions ----

    /**
     * The adapter page shown at an item: the item taken round the page count (always 0..count-1;
     * 0 with no pages).
     */
    public int getAdapterPosition(int position) {
        final int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With 5 pages, items -1, 4 and 9 all give 4.
        return wrap(position, count);
    }

    static int wrap(int position, int count) {
        // With no pages every item maps to 0, which also avoids a division by zero.
        if (count <= 0) {
            return 0;
        }
        // Java's remainder keeps the sign of the dividend: -1 % 5 is -1, and adding the count
        // gives 4.
        final int r = position % count;
        return r < 0 ? r + count : r;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public int getCurrentAdapterPosition() {
        return getAdapterPosition(mCurItem);
    }

    public void setCurrentItem(int item) {
        // A call made during the settle after a drag release lets populate run again.
        mPopulatePending = false;
        // Smooth only once laid out; before that the item is only recorded.
        setCurrentItemInternal(item, !mFirstLayout, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mPopulatePending = false;
        setCurrentItemInternal(item, smoothScroll, false);
    }

    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        setCurrentItemInternal(item, smoothScroll, always, 0);
    }

    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        // Nothing is selected without pages.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        // The same item is ignored unless forced or no pages exist yet.
        if (!always && mCurItem == item && !mItems.isEmpty()) {
            return;
        }
        if (!isInfinite()) {
            // A finite pager clamps: item 7 with 5 pages becomes 4, item -2 becomes 0.
            item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        }
        // Compared after clamping, so asking past the end while already on the last item selects
        // nothing.
        final boolean dispatchSelected = mCurItem != item;
        if (mFirstLayout) {
            // Not laid out yet: the position is taken and the scroll set on the first layout.
            mCurItem = item;
            if (dispatchSelected) {
                dispatchOnPageSelected(getAdapterPosition(item));
            }
            requestLayout();
        } else {
            // Going from item 3 to 5 gives 1, so populate fills the later side first.
            mDragDirection = Integer.signum(item - mCurItem);
            // populate also sets mCurItem to the item before the scroll starts.
            populate(item);
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    // ---- adapter ----

    @Nullable
    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter stops notifying this pager before its pages are destroyed.
            mAdapter.setViewPagerObserver(null);
            mAdapter.startUpdate(this);
            for (int i = 0; i < mItems.size(); i++) {
                final ItemInfo ii = mItems.get(i);
                // Each page is destroyed at the adapter position it showed, inside one startUpdate
                // and finishUpdate pair.
                mAdapter.destroyItem(this, ii.adapterPosition, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeNonDecorViews();
            // The new adapter starts at item 0 unless a saved state is applied below.
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            if (mObserver == null) {
                mObserver = new PagerObserver();
            }
            mAdapter.setViewPagerObserver(mObserver);
            mPopulatePending = false;
            final boolean wasFirstLayout = mFirstLayout;
            // Makes the next layout scroll to mCurItem.
            mFirstLayout = true;
            // State restored before any adapter was set goes to this adapter, once.
            if (mRestoredCurItem != Integer.MIN_VALUE) {
                mAdapter.restoreState(mRestoredAdapterState, mRestoredClassLoader);
                setCurrentItemInternal(mRestoredCurItem, false, true);
                mRestoredCurItem = Integer.MIN_VALUE;
                mRestoredAdapterState = null;
                mRestoredClassLoader = null;
            } else if (!wasFirstLayout) {
                // Already laid out before: pages are built now.
                populate();
            } else {
                // Otherwise onMeasure populates during the layout.
                requestLayout();
            }
        }
    }

    private void removeNonDecorViews() {
        // Removes every child, last first.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            removeViewAt(i);
        }
    }

    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // A listener added twice is called twice.
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        mOnPageChangeListeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        mOnPageChangeListeners.clear();
    }

    /**
     * The adapter's pages changed: pages it no longer has are dropped, moved ones follow, and the
     * current item stays on its page where it can.
     */
    void dataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        final int count = mAdapter.getCount();
        // Pages are also missing when the window holds fewer than 2 * limit + 1 pages and fewer
        // than the adapter has, for example one page held after the adapter grew from 1 to 3.
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < count;
        // Taken with the new count.
        int newCurrentAdapterPosition = getCurrentAdapterPosition();
        boolean isUpdating = false;
        for (int i = 0; i < mItems.size(); i++) {
            final ItemInfo ii = mItems.get(i);
            final int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            // startUpdate is called at most once, only when some page changed, and closed by the
            // finishUpdate below.
            if (!isUpdating) {
                mAdapter.startUpdate(this);
                isUpdating = true;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                // The removal shifted the list, so the index steps back to reach the next page.
                i--;
                mAdapter.destroyItem(this, ii.adapterPosition, ii.object);
                needPopulate = true;
                continue;
            }
            if (ii.adapterPosition != newPos) {
                // The page shown at the current item moved, so the current item follows it.
                if (ii.position == mCurItem) {
                    newCurrentAdapterPosition = newPos;
                }
                ii.adapterPosition = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        // An empty adapter resets the current item.
        if (count == 0) {
            mCurItem = 0;
            needPopulate = true;
        }
        if (needPopulate) {
            // Items keep their pages; their places are set again round the current item.
            final int newCurItem;
            if (count == 0) {
                newCurItem = 0;
            } else if (mInfinite && count > 1) {
                // Keeps the current lap: with count 5, mCurItem 12 (page 2) and its page moved to
                // 4, this gives 10 + 4 = 14; the min keeps a position past a shrunk count inside
                // it.
                newCurItem = mCurItem - getAdapterPosition(mCurItem)
                        + Math.min(newCurrentAdapterPosition, count - 1);
            } else {
                newCurItem = Math.max(0, Math.min(newCurrentAdapterPosition, count - 1));
            }
            final boolean selectedChanged = mCurItem != newCurItem;
            // Set before setCurrentItemInternal, so that call selects nothing and the selection is
            // sent below instead.
            mCurItem = newCurItem;
            for (ItemInfo ii : mItems) {
                // Each kept page moves to its nearest item around the new current item.
                ii.position = nearestItemFor(ii.adapterPosition, newCurItem);
            }
            // Forced, so the window is rebuilt and the scroll jumps to the new item without
            // animation.
            setCurrentItemInternal(newCurItem, false, true);
            if (selectedChanged) {
                dispatchOnPageSelected(getAdapterPosition(newCurItem));
            }
            requestLayout();
        }
    }

    /**
     * The item nearest to {@code around} that shows adapter page {@code adapterPosition}.
     */
    private int nearestItemFor(int adapterPosition, int around) {
        if (!isInfinite()) {
            // Finite: the item is the page itself.
            return adapterPosition;
        }
        final int count = mAdapter.getCount();
        // The item with that page in the same lap; with count 5, around 10 and page 4 it is 14,
        // which is more than 2 away, so 9 is used.
        int base = around - getAdapterPosition(around) + adapterPosition;
        if (base - around > count / 2) {
            base -= count;
        } else if (around - base > count / 2) {
            base += count;
        }
        return base;
    }

    // ---- populating ----

    void populate() {
        populate(mCurItem);
    }

    /**
     * Makes the pages around {@code newCurrentItem} exist: the current one and
     * {@link #getOffscreenPageLimit()} on each side. Each adapter page is shown once; when there are
     * too few pages for both sides, the side the pager is heading for gets them.
     */
    void populate(int newCurrentItem) {
        final int oldCurItem = mCurItem;
        // Recorded before the checks below, so a skipped populate still moves the current item.
        if (oldCurItem != newCurrentItem) {
            mCurItem = newCurrentItem;
        }
        if (mAdapter == null) {
            return;
        }
        // A released drag is settling; the end of the settle repopulates.
        if (mPopulatePending) {
            return;
        }
        // Not attached: onMeasure populates later.
        if (getWindowToken() == null) {
            return;
        }
        mAdapter.startUpdate(this);
        final int count = mAdapter.getCount();
        // No pages: all held pages are destroyed inside the update opened above.
        if (count <= 0) {
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.adapterPosition, ii.object);
            }
            mItems.clear();
            mAdapter.finishUpdate(this);
            return;
        }

        // With current 10, count 5, limit 1 and no direction this gives items 10, 11, 9 showing
        // pages 0, 1, 4.
        final List<Integer> wanted = wantedItems(mCurItem, count);
        final List<Integer> wantedAdapter = new ArrayList<>();
        for (int item : wanted) {
            wantedAdapter.add(getAdapterPosition(item));
        }

        // Existing pages: keep (moving them to their wanted item), or destroy.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            final ItemInfo ii = mItems.get(i);
            // Matched by adapter page, not by item, so a page already created keeps its view and
            // only moves; with 2 pages the one neighbour jumps from item 11 to 9 when the drag
            // turns back.
            final int index = wantedAdapter.indexOf(ii.adapterPosition);
            if (index < 0) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.adapterPosition, ii.object);
            } else {
                ii.position = wanted.get(index);
            }
        }
        // Missing pages.
        for (int i = 0; i < wanted.size(); i++) {
            // Each wanted page that no held page shows is created.
            if (infoForAdapterPosition(wantedAdapter.get(i)) == null) {
                final ItemInfo ii = new ItemInfo();
                ii.position = wanted.get(i);
                ii.adapterPosition = wantedAdapter.get(i);
                ii.object = mAdapter.instantiateItem(this, ii.adapterPosition);
                mItems.add(ii);
            }
        }
        // Sorted so the first and last entries bound the drag and the release target.
        mItems.sort((a, b) -> Integer.compare(a.position, b.position));

        final ItemInfo curItem = infoForPosition(mCurItem);
        // The current page, or null when none is held at mCurItem, is passed as the primary item.
        mAdapter.setPrimaryItem(this, getAdapterPosition(mCurItem), curItem != null ? curItem.object : null);
        mAdapter.finishUpdate(this);

        // Children follow their items.
        boolean moved = false;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final ItemInfo ii = infoForChild(child);
            // A child whose page moved to another item gets the new item in its params.
            if (ii != null && (lp.position != ii.position || lp.adapterPosition != ii.adapterPosition)) {
                lp.position = ii.position;
                lp.adapterPosition = ii.adapterPosition;
                moved = true;
                // Outside layout, a child already laid out is shifted at once to paddingLeft +
                // clientWidth * position, so it shows in place before the next layout.
                if (!mInLayout && child.getWidth() > 0) {
                    final int left = getPaddingLeft() + getClientWidth() * ii.position;
                    child.offsetLeftAndRight(left - child.getLeft());
                }
            }
        }
        if (moved && !mInLayout) {
            requestLayout();
        }
    }

    /**
     * The items to show, nearest first; for each distance the side the pager heads for comes
     * first. Items whose page is already taken are left out.
     */
    List<Integer> wantedItems(int current, int count) {
        final ArrayList<Integer> items = new ArrayList<>();
        final ArrayList<Integer> pages = new ArrayList<>();
        // Uses the given count; with one page or when finite, items outside 0..count-1 are
        // skipped.
        final boolean infinite = mInfinite && count > 1;
        items.add(current);
        pages.add(wrap(current, count));
        for (int d = 1; d <= mOffscreenPageLimit; d++) {
            // Heading for earlier items puts current - d first; otherwise current + d comes first.
            final int first = mDragDirection < 0 ? current - d : current + d;
            final int second = mDragDirection < 0 ? current + d : current - d;
            for (int item : new int[]{first, second}) {
                if (!infinite && (item < 0 || item >= count)) {
                    continue;
                }
                final int page = wrap(item, count);
                // With 2 pages around item 0, item 1 takes page 1 and item -1 is left out; heading
                // earlier, item -1 gets it instead.
                if (!pages.contains(page)) {
                    items.add(item);
                    pages.add(page);
                }
            }
        }
        return items;
    }

    @Nullable
    ItemInfo infoForChild(View child) {
        if (mAdapter == null) {
            return null;
        }
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Nullable
    ItemInfo infoForPosition(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    @Nullable
    private ItemInfo infoForAdapterPosition(int adapterPosition) {
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            if (ii.adapterPosition == adapterPosition) {
                return ii;
            }
        }
        return null;
    }

    // ---- children and layout ----

    /**
     * The layout params of this pager's pages; a subclass may hand out its own kind.
     */
    protected LayoutParams createLayoutParams() {
        // Both sizes MATCH_PARENT.
        return new LayoutParams();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!checkLayoutParams(params)) {
            // Params of another kind are replaced with fresh defaults; none of their values carry
            // over.
            params = generateLayoutParams(params);
        }
        final LayoutParams lp = (LayoutParams) params;
        // A view of a held page gets its item and page at once.
        final ItemInfo ii = infoForChild(child);
        if (ii != null) {
            lp.position = ii.position;
            lp.adapterPosition = ii.adapterPosition;
        }
        if (mInLayout) {
            // A layout-time add does not request another layout and is measured in onLayout.
            lp.needsMeasure = true;
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        if (mInLayout) {
            // A layout-time remove does not request another layout.
            removeViewInLayout(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Ignores p: every page gets fresh default params.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams();
    }

    /**
     * The distance from one page to the next: the width inside the padding plus the page margin.
     */
    private int getClientWidth() {
        // With width 1080, no padding and a margin of 20, item n starts at 1100 * n and scrolling
        // to item 3 means scroll X 3300.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + mPageMargin;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached pager scrolls to the current item on its next layout.
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending end of settle is dropped and a running settle is stopped where it is.
        removeCallbacks(mEndScrollRunnable);
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the specs give, whatever the children want.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        final int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mInLayout = true;
        // Pages added or removed here are layout-time changes.
        populate();
        mInLayout = false;
        final int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Each visible child is measured exactly to the area inside the padding.
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            // w - padding + margin is the new client width, so the current item stays in view.
            scrollTo(mCurItem * (w - getPaddingLeft() - getPaddingRight() + mPageMargin), getScrollY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Page pitch including the margin; width - mPageMargin is a page's own width.
        final int width = getClientWidth();
        final int childHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final ItemInfo ii = infoForChild(child);
            // Children that are not held pages are not placed.
            if (ii == null) {
                continue;
            }
            lp.position = ii.position;
            lp.adapterPosition = ii.adapterPosition;
            if (lp.needsMeasure) {
                lp.needsMeasure = false;
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mPageMargin), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
            }
            // Item -1 with a pitch of 1100 sits at paddingLeft - 1100, left of item 0.
            final int childLeft = getPaddingLeft() + width * ii.position;
            final int childTop = getPaddingTop();
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        if (mFirstLayout) {
            scrollToItem(mCurItem, false, 0, false);
        }
        mFirstLayout = false;
    }

    // ---- scrolling ----

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        if (isInfinite()) {
            // Pages going round can scroll either way, for any direction value.
            return true;
        }
        final int width = getClientWidth();
        final int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        } else if (direction > 0) {
            // The last page starts at width * (count - 1).
            return scrollX < width * (mAdapter.getCount() - 1);
        }
        return false;
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        // Negative for negative items, which scrollTo accepts.
        final int destX = getClientWidth() * item;
        if (smoothScroll) {
            smoothScrollTo(destX, 0, velocity);
            if (dispatchSelected) {
                // Selection is sent as the settle starts.
                dispatchOnPageSelected(getAdapterPosition(item));
            }
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(getAdapterPosition(item));
            }
            // A running settle is finished at once, including going idle and repopulating, before
            // the jump.
            completeScroll(false);
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    void smoothScrollTo(int x, int y, int velocity) {
        // Nothing is animated without children.
        if (getChildCount() == 0) {
            return;
        }
        int sx;
        final boolean wasScrolling = mScroller != null && !mScroller.isFinished();
        if (wasScrolling) {
            // An interrupted settle restarts from where it visibly is.
            sx = mIsScrollStarted ? mScroller.getCurrX() : mScroller.getStartX();
            mScroller.abortAnimation();
        } else {
            sx = getScrollX();
        }
        final int sy = getScrollY();
        final int dx = x - sx;
        final int dy = y - sy;
        if (dx == 0 && dy == 0) {
            // Already there: handled like a finished settle.
            completeScroll(false);
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        final int width = getClientWidth();
        final int halfWidth = width / 2;
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / Math.max(1, width));
        // distance is half the width scaled by 1 plus a sine of the share of a page moved: one
        // full page of 1000 pixels gives about 500 + 500 * 0.233 = 617.
        final float distance = halfWidth + halfWidth * distanceInfluenceForSnapDuration(distanceRatio);
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // At 2000 pixels per second, 617 pixels gives 4 * 308 = 1232 ms, cut to 600 below.
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            final float pageDelta = (float) Math.abs(dx) / Math.max(1, width);
            // Without velocity one full page takes 200 ms.
            duration = (int) ((pageDelta + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        mIsScrollStarted = false;
        mScroller.startScroll(sx, sy, dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    float distanceInfluenceForSnapDuration(float f) {
        // Maps 0..1 to about -0.233..0.233.
        f -= 0.5f;
        f *= 0.3f * (float) Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    @Override
    public void computeScroll() {
        // From now on the scroller's current X is valid for smoothScrollTo.
        mIsScrollStarted = true;
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = mScroller.getCurrX();
            final int y = mScroller.getCurrY();
            // Scrolls only when the position moved.
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                pageScrolled(x);
            }
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Called on each draw; once the scroller is done this ends a settle, and does nothing when
        // not settling.
        completeScroll(true);
    }

    /**
     * Tells the listeners where the scroll is: the adapter page on the left and the fraction of
     * the way to the next one.
     */
    private void pageScrolled(int xpos) {
        final int width = getClientWidth();
        if (width <= 0 || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        final float pageOffset = xpos / (float) width;
        // floor keeps negative offsets right: with width 1000, X -300 gives item -1 at 0.7 and 700
        // pixels, which with 5 pages is reported as page 4.
        final int position = (int) Math.floor(pageOffset);
        final float offset = pageOffset - position;
        final int offsetPixels = (int) (offset * width);
        dispatchOnPageScrolled(getAdapterPosition(position), offset, offsetPixels);
    }

    private void completeScroll(boolean postEvents) {
        final boolean needPopulate = mScrollState == SCROLL_STATE_SETTLING;
        if (needPopulate) {
            // Aborting moves the scroller to its final position, and the scroll jumps there.
            mScroller.abortAnimation();
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = mScroller.getCurrX();
            final int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
                if (x != oldX) {
                    pageScrolled(x);
                }
            }
        }
        mPopulatePending = false;
        if (needPopulate) {
            if (postEvents) {
                // From computeScroll the end runs on the next animation frame; otherwise at once.
                ViewCompat.postOnAnimation(this, mEndScrollRunnable);
            } else {
                mEndScrollRunnable.run();
            }
        }
    }

    private void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        if (newState == SCROLL_STATE_IDLE) {
            // Any stop forgets the direction, so the next populate without a drag fills the later
            // side first.
            mDragDirection = 0;
        }
        for (int i = mOnPageChangeListeners.size() - 1; i >= 0; i--) {
            mOnPageChangeListeners.get(i).onPageScrollStateChanged(newState);
        }
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        for (int i = mOnPageChangeListeners.size() - 1; i >= 0; i--) {
            mOnPageChangeListeners.get(i).onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (DEBUG) Log.d(TAG, "onPageSelected " + position);
        for (int i = mOnPageChangeListeners.size() - 1; i >= 0; i--) {
            mOnPageChangeListeners.get(i).onPageSelected(position);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, children get every touch.
        if (mTouchLock) {
            return false;
        }
        final int action = ev.getActionMasked();
        // The gesture is over: touch state is dropped.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) {
                return true;
            }
            if (mIsUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    break;
                }
                final float x = ev.getX(pointerIndex);
                final float dx = x - mLastMotionX;
                final float xDiff = Math.abs(dx);
                final float y = ev.getY(pointerIndex);
                final float yDiff = Math.abs(y - mInitialMotionY);
                // A page's own child that can scroll by dx takes the move; the pager itself is not
                // counted.
                if (dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) y)) {
                    // A page's own horizontal scroller goes first.
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mIsUnableToDrag = true;
                    return false;
                }
                // xDiff is measured from the last X and yDiff from the down point.
                if (xDiff > mTouchSlop && isHorizontalEnough(xDiff, yDiff)) {
                    startDrag(x, dx);
                } else if (yDiff > mTouchSlop) {
                    // A vertical move ends paging for this gesture, and inside a scroll view the
                    // parent may intercept again.
                    mIsUnableToDrag = true;
                    if (mInScrollView) {
                        requestParentDisallowInterceptTouchEvent(false);
                    }
                }
                // The first drag step follows startDrag's slop adjustment.
                if (mIsBeingDragged && performDrag(x)) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = mInitialMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                mIsUnableToDrag = false;
                mIsScrollStarted = true;
                mScroller.computeScrollOffset();
                // A settle more than the slop from its end is caught mid-way.
                if (mScrollState == SCROLL_STATE_SETTLING
                        && Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) > mTouchSlop) {
                    // Catching a settling page starts a drag at once.
                    mScroller.abortAnimation();
                    mPopulatePending = false;
                    populate();
                    mIsBeingDragged = true;
                    requestParentDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    // Close to its end, the settle is finished at once.
                    completeScroll(false);
                    mIsBeingDragged = false;
                    if (mInScrollView) {
                        // Inside a scroll view the parent is held off until the move decides
                        // between paging and scrolling.
                        requestParentDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }
        // Intercepted events feed the velocity too, so a drag started here has its full history.
        obtainVelocityTracker().addMovement(ev);
        return mIsBeingDragged;
    }

    /**
     * Whether a move is horizontal enough to page: with X-scroll priority it only has to be larger
     * than the vertical move, otherwise twice as large.
     */
    boolean isHorizontalEnough(float xDiff, float yDiff) {
        // xDiff 30 and yDiff 20 page with X-scroll priority, but not without it, since 15 is not
        // above 20.
        return mXScrollPriority ? xDiff > yDiff : xDiff * 0.5f > yDiff;
    }

    private void startDrag(float x, float dx) {
        mIsBeingDragged = true;
        requestParentDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
        // Down at 100 with slop 16 and the finger at 130: the last X becomes 116, so the pages
        // move only 14 pixels, the distance beyond the slop.
        mLastMotionX = dx > 0 ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchLock) {
            return false;
        }
        // A down flagged as touching a screen edge is ignored.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        obtainVelocityTracker().addMovement(ev);
        final int action = ev.getActionMasked();
        boolean needsInvalidate = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A down on the pager itself stops any settle and rebuilds pages around the
                // current item.
                mScroller.abortAnimation();
                mPopulatePending = false;
                populate();
                mLastMotionX = mInitialMotionX = ev.getX();
                mLastMotionY = mInitialMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (pointerIndex == -1) {
                        needsInvalidate = resetTouch();
                        break;
                    }
                    final float x = ev.getX(pointerIndex);
                    final float xDiff = Math.abs(x - mLastMotionX);
                    final float y = ev.getY(pointerIndex);
                    final float yDiff = Math.abs(y - mLastMotionY);
                    if (xDiff > mTouchSlop && isHorizontalEnough(xDiff, yDiff)) {
                        startDrag(x, x - mInitialMotionX);
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (mIsBeingDragged) {
                    final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (activePointerIndex >= 0) {
                        needsInvalidate |= performDrag(ev.getX(activePointerIndex));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Pixels per second, positive when the finger moves right.
                    final int initialVelocity = (int) velocityTracker.getXVelocity(mActivePointerId);
                    // Populating waits until the settle ends.
                    mPopulatePending = true;
                    final int width = Math.max(1, getClientWidth());
                    final float pageOffset = getScrollX() / (float) width;
                    // floor keeps negative scrolls right: X -300 at width 1000 gives page -1 with
                    // offset 0.7.
                    final int currentPage = (int) Math.floor(pageOffset);
                    final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                    final float x = activePointerIndex >= 0 ? ev.getX(activePointerIndex) : mLastMotionX;
                    // Total distance from the down point, for the fling test.
                    final int totalDelta = (int) (x - mInitialMotionX);
                    final int nextPage = determineTargetPage(currentPage, pageOffset - currentPage,
                            initialVelocity, totalDelta);
                    // Forced, with the velocity, so the settle's duration follows the fling.
                    setCurrentItemInternal(nextPage, true, true, initialVelocity);
                    needsInvalidate = resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    // A cancelled drag goes back to the current item.
                    scrollToItem(mCurItem, true, 0, false);
                    needsInvalidate = resetTouch();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                // The new pointer takes over the drag from its own X.
                mLastMotionX = ev.getX(index);
                mActivePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // The last X follows whichever pointer is active now.
                final int index = ev.findPointerIndex(mActivePointerId);
                if (index >= 0) {
                    mLastMotionX = ev.getX(index);
                }
                break;
            default:
                break;
        }
        if (needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        return true;
    }

    private boolean resetTouch() {
        mActivePointerId = INVALID_POINTER;
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        // Always true, so callers redraw.
        return true;
    }

    private VelocityTracker obtainVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        return mVelocityTracker;
    }

    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Moves the pages with the finger, within the pages that exist; a drag towards a side that has
     * no page yet (too few pages for both sides) brings it there first.
     */
    private boolean performDrag(float x) {
        // A finger moving left gives a positive delta and scrolls towards later items.
        final float deltaX = mLastMotionX - x;
        mLastMotionX = x;
        final int width = getClientWidth();
        float scrollX = getScrollX() + deltaX;
        // The side of the current item the scroll now lies on.
        final int direction = Integer.signum((int) Math.signum(scrollX - mCurItem * (float) width));
        if (direction != 0 && direction != mDragDirection && isInfinite()) {
            mDragDirection = direction;
            // Turning round repopulates, so with two pages the single neighbour moves to the side
            // now heading for.
            populate();
        }
        // The drag stays between the first and last held pages.
        float leftBound = width * (float) firstItemPosition();
        float rightBound = width * (float) lastItemPosition();
        if (scrollX < leftBound) {
            scrollX = leftBound;
        } else if (scrollX > rightBound) {
            scrollX = rightBound;
        }
        // The truncated fraction is carried into the last X: at 300.6 the scroll is 300 and the
        // next delta is 0.6 larger.
        mLastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
        return false;
    }

    private int firstItemPosition() {
        return mItems.isEmpty() ? mCurItem : mItems.get(0).position;
    }

    private int lastItemPosition() {
        return mItems.isEmpty() ? mCurItem : mItems.get(mItems.size() - 1).position;
    }

    /**
     * The page a released drag settles on: a fling goes one page in its direction; otherwise the
     * page more than 60% in view (40% when moving forward).
     */
    int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        int targetPage;
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            // velocity > 0 is a finger moving right, towards earlier items: the page on the left;
            // otherwise the one after it.
            targetPage = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            final float truncator = currentPage >= mCurItem ? 0.4f : 0.6f;
            // With mCurItem 3: scroll 3.5 stays on 3 and 3.7 goes to 4; scroll 2.5 (page 2, below
            // 3) returns to 3 and 2.3 goes to 2.
            targetPage = currentPage + (int) (pageOffset + truncator);
        }
        if (!mItems.isEmpty()) {
            // The target is kept among the held pages.
            targetPage = Math.max(firstItemPosition(), Math.min(targetPage, lastItemPosition()));
        }
        return targetPage;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // The other of the first two pointers takes over.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                // Velocity restarts for the new pointer.
                mVelocityTracker.clear();
            }
        }
    }

    /**
     * Whether a child under the touch can scroll horizontally by {@code dx} itself.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            // Topmost child first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                // Touch coordinates are taken into the child's space, counting the group's scroll.
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // A finger moving right (dx > 0) needs content able to scroll left.
        return checkV && v.canScrollHorizontally(-dx);
    }

    // ---- state ----

    public static class SavedState extends AbsSavedState {
        /**
         * The unbounded current item.
         */
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public SavedState(@NonNull Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            if (loader == null) {
                // Without a loader, this class's own loader reads the adapter state.
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }

        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Saved unbounded, so pages going round come back to the same lap.
        ss.position = mCurItem;
        if (mAdapter != null) {
            ss.adapterState = mAdapter.saveState();
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            // State of another kind passes straight to the superclass.
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (mAdapter != null) {
            mAdapter.restoreState(ss.adapterState, ss.loader);
            // Forced, so it applies even if the item matches.
            setCurrentItemInternal(ss.position, false, true);
        } else {
            // Kept until setAdapter applies it.
            mRestoredCurItem = ss.position;
            mRestoredAdapterState = ss.adapterState;
            mRestoredClassLoader = ss.loader;
        }
    }

    /**
     * Both a change and an invalidation rebuild through dataSetChanged.
     */
    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }
}
