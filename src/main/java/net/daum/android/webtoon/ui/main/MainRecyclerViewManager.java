/*
 * Keeps one shared set of up to five tab RecyclerViews and a logical scroll distance for each tab.
 * This lets the tabs show the same scroll position and lets the header follow it. One scroll
 * listener, attached to every view, adds each dy into mLastScrollYMap. When the active tab
 * scrolls, it reports the new value to each OnSyncListener, capped at offsetTop. offsetTop is set
 * from outside through setOffsetTop; each nonzero value is rechecked on the main thread by
 * syncOffsetTop and then sent to the listeners. syncScrollY copies the active tab's value to the
 * other tabs with scrollBy. A view must be made by createRecyclerViewIfNeed before any other
 * method can act on its index.
 */
package net.daum.android.webtoon.ui.main;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import net.daum.android.webtoon.framework.AppContextHolder;
import net.daum.android.webtoon.ui.ItemAnimatorHelper;
import androidx.recyclerview.widget.CustomItemAnimator;
import net.daum.android.webtoon.ui.main.adapter.MainAdapterInterface;
import net.daum.android.webtoon.ui.main.behavior.Property;

public class MainRecyclerViewManager {
    private static final boolean DEBUG = false;

    private static final String TAG = MainRecyclerViewManager.class.getSimpleName();
    /**
     * Tab indexes run from 0 to TAB_COUNT-1. The listener and the second loop in syncScrollY walk
     * this fixed range.
     */
    private static final int TAB_COUNT = 5;

    /**
     * The tab whose scrolling drives the others. It is read by the listener, syncScrollY and
     * syncOffsetTop.
     */
    private int mActiveIndex = 0;
    /**
     * Holds the offsetTop that clear() saved before resetting it. syncOffsetTop only rewrites the
     * active tab's value when this is nonzero.
     */
    private int preOffsetTop;
    /**
     * While true, onScrolled neither updates stored values nor dispatches, so scrolls made by this
     * class are not counted as user scrolls.
     */
    private boolean mIsSyncScrollLock;
    /**
     * Created on the first addOnSyncListener call. Both dispatch methods return early while it is
     * null.
     */
    private ArrayList<OnSyncListener> mOnSyncListeners;
    private SparseArray<RecyclerView> mRecyclerViewMap;
    /**
     * Scroll distance per tab index, summed from onScrolled dy and floored at 0. Reading an index
     * that was never stored gives 0.
     */
    private SparseIntArray mLastScrollYMap;

    /**
     * The largest scroll value ever reported to listeners; both dispatchSyncScrollY and
     * syncScrollY cap at it.
     */
    private Property<Integer> offsetTop;

    private static volatile MainRecyclerViewManager instance = null;
    /**
     * A value of -1 means not yet computed; getRefreshDistance fills it once.
     */
    private int mRefreshDistance = -1;

    public interface OnSyncListener {
        void onScrollSync(int y);
        void onOffsetSync(int y);
    }

    /**
     * Removes the shared listener from each view before dropping it, so released views stop
     * writing into the maps. Registered OnSyncListeners are kept.
     */
    public void clear() {
        for (int i = 0, c = mRecyclerViewMap.size(); i < c; i++) {
            mRecyclerViewMap.valueAt(i).removeOnScrollListener(onScrollListener);
        }

        mRecyclerViewMap.clear();
        mLastScrollYMap.clear();

        mActiveIndex = 0;
        mIsSyncScrollLock = false;
        // The old offset is kept so syncOffsetTop can tell that an earlier layout existed. Setting
        // 0 never reaches syncOffsetTop, because the subscription filters out zero.
        preOffsetTop = offsetTop.get();
        offsetTop.set(0);
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even if the
     * first calls come from several threads.
     */
    public static MainRecyclerViewManager getInstance() {
        if (instance == null) {
            synchronized (MainRecyclerViewManager.class) {
                if (instance == null) {
                    instance = new MainRecyclerViewManager();
                }
            }
        }

        return instance;
    }

    private MainRecyclerViewManager() {
        mRecyclerViewMap = new SparseArray<>();
        mLastScrollYMap = new SparseIntArray();
        offsetTop = Property.create(0);
        // Only nonzero offsets trigger syncOffsetTop, and it runs on the main thread.
        offsetTop.observable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(integer -> integer != 0)
                .subscribe(integer -> syncOffsetTop());
    }

    /**
     * A single listener serves every tab view; it finds the tab by comparing the scrolled view
     * with the stored ones by identity.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView scrolledRecyclerView, int dx, int dy) {
            RecyclerView activeRecyclerView = mRecyclerViewMap.get(mActiveIndex);
            //Active 된 item에 대한 scroll 이 아니거나 sync scroll lock 이 된상태면 스킵
            if (activeRecyclerView == scrolledRecyclerView && !mIsSyncScrollLock) {
                // Example: a stored value of 100 and a dy of -30 give 70, which is then
                // dispatched, capped at offsetTop.
                int currentScrollY = calculateScrollY(activeRecyclerView, mActiveIndex, dy);

                if (currentScrollY < 0) {
                    return;
                }

                dispatchSyncScrollY(currentScrollY);
            }

            // For views that are not active, this lock check alone decides whether the update
            // below runs.
            if (mIsSyncScrollLock) {
                return;
            }

            // A tab that is not active but still scrolls has its own stored value moved by dy, and
            // listeners are not told.
            for (int index = 0; index < TAB_COUNT; index++) {
                RecyclerView recyclerView = mRecyclerViewMap.get(index);
                if (scrolledRecyclerView == recyclerView && mActiveIndex != index) {
                    int lastScrollY = mLastScrollYMap.get(index);
                    // 이전 리사이클러뷰가 가진 스크롤 값의 증감값을 그대로 더한다
                    calculateScrollY(recyclerView, index, dy);
                }
            }
        }
    };

    /**
     * Returns the cached view for the index, or builds one: index 0 gets a
     * ScrollHelperRecyclerView and the others a plain RecyclerView. A cached view is first removed
     * from its current parent, so the caller can add it to another.
     */
    public RecyclerView createRecyclerViewIfNeed(Context context, int index) {
        RecyclerView recyclerView = mRecyclerViewMap.get(index);
        if (recyclerView == null) {
            if (index == 0) {
                recyclerView = new ScrollHelperRecyclerView(context);
            } else {
                recyclerView = new RecyclerView(context);
            }

            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.addOnScrollListener(onScrollListener);
            // Adds space below the last item when the items fit on screen. Example: parent height
            // 1000, holder height 200 and 4 items give maxBottomPadding 600. Since 600 < 1000, the
            // last item gets 400 below it, so with 200-pixel holders the list can still scroll by
            // one holder.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    MainAdapterInterface adapter = (MainAdapterInterface) parent.getAdapter();
                    if (adapter == null)
                        return;

                    // Loading ViewHolder 일때 예외처리
                    if (adapter.isContainLoadingView()) {
                        return;
                    }

                    int viewHolderHeight = adapter.getViewHolderHeight();
                    int maxBottomPadding = viewHolderHeight * (adapter.getItemCount() - 1);
                    int parentMeasureHeight = parent.getMeasuredHeight();

                    // If all items but the last already overflow the parent, no padding is added.
                    if (parentMeasureHeight < maxBottomPadding)
                        return;

                    if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                        outRect.bottom = parentMeasureHeight - maxBottomPadding;
                    }
                }
            });

            // The animator is bound to its view before it is attached.
            CustomItemAnimator itemAnimator = ItemAnimatorHelper.createItemAnimator();
            itemAnimator.setRecyclerView(recyclerView);
            recyclerView.setItemAnimator(itemAnimator);

            mRecyclerViewMap.put(index, recyclerView);

        } else {
            if (recyclerView.getParent() != null) {
                ((ViewGroup)recyclerView.getParent()).removeView(recyclerView);
            }
        }

        return recyclerView;
    }

    /**
     * Maps a view back to its tab index. It returns -1 for null or for a view it does not manage;
     * indexOfValue compares by identity.
     */
    public int getRecyclerViewPosition(RecyclerView rv) {
        if (rv == null) {
            return -1;
        }

        int index = mRecyclerViewMap.indexOfValue(rv);
        if (index < 0) {
            return -1;
        }

        return mRecyclerViewMap.keyAt(index);
    }

    public RecyclerView getRecyclerView(int index) {
        return mRecyclerViewMap.get(index);
    }

    public SparseArray<RecyclerView> getRecyclerViewMap() {
        return mRecyclerViewMap;
    }

    /**
     * Only changes which tab's scrolls get dispatched and which value syncScrollY copies. No view
     * is scrolled here.
     */
    public void setActiveIndex(int position) {
        this.mActiveIndex = position;
    }

    public int getActiveIndex() {
        return mActiveIndex;
    }

    /**
     * mLastScrollYMap의 최대값(activeIndex의 lastScrollY)
     * activeIndex의 스크롤값이 증감됐을때 offsetTop에 의해
     * 수동으로 증감된 값이 유효한값인지 검사하는 로직
     */
    private void syncOffsetTop() {
        if (offsetTop.get() == 0)
            return;

        if (preOffsetTop != 0) {
            int maxLastScrollY = mLastScrollYMap.get(mActiveIndex);
            int currentOffsetTop = offsetTop.get();
            if (preOffsetTop <= maxLastScrollY) {
                mLastScrollYMap.put(mActiveIndex, currentOffsetTop);
            }
        }

        dispatchSyncOffset(offsetTop.get());
    }

    /**
     * An equal value is skipped, so the Property does not emit again.
     */
    public void setOffsetTop(int _offsetTop) {
        if (offsetTop.get() != _offsetTop) {
            offsetTop.set(_offsetTop);
        }
    }

    public void scrollToPosition(int index) {
        RecyclerView recyclerView = mRecyclerViewMap.get(index);
        if (recyclerView == null) {
            return;
        }

        // Sends the view to its first item whatever its scroll. mLastScrollYMap is left unchanged,
        // and the lock covers only events raised during this call.
        mIsSyncScrollLock = true;
        recyclerView.scrollToPosition(0);
        mIsSyncScrollLock = false;
    }

    /**
     * Converts 90dp to pixels with the app context's display metrics on the first call and caches
     * the result. For example, a density of 3.0 gives 270.
     */
    public int getRefreshDistance() {
        if (mRefreshDistance < 0) {
            mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    90, AppContextHolder.getContext().getResources().getDisplayMetrics());
        }
        return mRefreshDistance;
    }

    /**
     * Scrolls one tab by its stored distance, capped at offsetTop. scrollBy is relative, so the
     * result matches the stored value only if the view starts at its top.
     */
    public void resetScrollY(int index) {
        RecyclerView recyclerView = mRecyclerViewMap.get(index);
        if (recyclerView == null) {
            return;
        }

        // Tab index의 스크롤 상태 정보 get
        int scrollY = mLastScrollYMap.get(index);

        // OffsetTop 정보 get
        int saveScrollY = offsetTop.get();

        // offsetTop이 0이면 스크롤하지 않음
        if (saveScrollY == 0) {
            return;
        }

        mIsSyncScrollLock = true;
        // Example: a stored 800 with an offset of 500 scrolls 500 and stores 500; a stored 300
        // scrolls 300 and leaves the map as it is.
        if (scrollY > saveScrollY) {
            recyclerView.scrollBy(0, saveScrollY);
            mLastScrollYMap.put(index, saveScrollY);

        } else {
            recyclerView.scrollBy(0, scrollY);
        }
        mIsSyncScrollLock = false;
    }

    /**
     * Adds dy to the index's stored value, clamps it below at 0, then stores and returns it.
     */
    private int calculateScrollY(RecyclerView childAt, int index, int dy) {
        int lastScrollY = mLastScrollYMap.get(index);
        lastScrollY += dy;

        if(lastScrollY < 0) {
            lastScrollY = 0;
        }

        mLastScrollYMap.put(index, lastScrollY);

        return mLastScrollYMap.get(index);
    }

    /**
     * Lowers the stored value by distance without moving the view and without a floor, so the
     * value can go below 0.
     */
    public void ensureScrollY(int position, int distance) {
        RecyclerView recyclerView = mRecyclerViewMap.get(position);
        if (recyclerView == null) {
            return;
        }

        int lastScrollY = mLastScrollYMap.get(position);
        lastScrollY -= distance;
        mLastScrollYMap.put(position, lastScrollY);
    }

    public void syncScrollY() {
        // The default of -1 separates a tab with no stored value from one stored at 0.
        int scrollY = mLastScrollYMap.get(mActiveIndex, -1);
        syncScrollY(scrollY);
    }

    private void syncScrollY(int scrollY) {
        // activeIndex의 스크롤값이 없을 경우
        if (scrollY < 0) {
            // 스크롤값이 양수인 첫 탭의 값을 사용함
            int sizeMap = mLastScrollYMap.size();
            // valueAt runs in key order, so the lowest tab index with a positive value wins.
            for (int i = 0; i < sizeMap; i++) {
                int valueAt = mLastScrollYMap.valueAt(i);
                if (valueAt > 0) {
                    scrollY = valueAt;
                    break;
                }
            }

            // If every stored value is 0 or absent, there is nothing to copy.
            if (scrollY < 0) {
                return;
            }
            int saveScrollY = offsetTop.get();
            RecyclerView recyclerView = mRecyclerViewMap.get(mActiveIndex);
            if (scrollY > saveScrollY) {
                recyclerView.scrollBy(0, saveScrollY);
                scrollY = saveScrollY;

            } else {
                recyclerView.scrollBy(0, scrollY);
            }
            mLastScrollYMap.put(mActiveIndex, scrollY);
            return;
        }

        int saveScrollY = offsetTop.get();
        // Example: offset 500 and active value 700 give a target of 500.
        scrollY = scrollY > saveScrollY ? saveScrollY : scrollY;

        for (int i = 0, c = mRecyclerViewMap.size(); i < c; i++) {
            int index = mRecyclerViewMap.keyAt(i);
            if (index == mActiveIndex) {
                continue;
            }

            int lastScrollY = mLastScrollYMap.get(index);
            RecyclerView recyclerView = mRecyclerViewMap.get(index);

            // Example: a stored 200 and a target of 500 scroll this tab by 300 and store 500.
            int moveScrollY = scrollY - lastScrollY;

            // When the target is the cap and this tab is already past it, the tab stays where it
            // is.
            if (scrollY == saveScrollY && lastScrollY > saveScrollY) {
                moveScrollY = 0;
            }

            if (moveScrollY != 0) {
                recyclerView.scrollBy(0, moveScrollY);
                mLastScrollYMap.put(index, scrollY);
            }

        }

        // This pass covers all five indexes, including tabs with no view yet. It raises lower
        // stored values to the target, and sets every value to the target when the target is below
        // the cap. Example: cap 500 and target 300 store 300 even over a 400.
        for (int index = 0; index < TAB_COUNT; index++) {
            if (index == mActiveIndex) {
                continue;
            }

            int lastScrollY = mLastScrollYMap.get(index);

            if (scrollY > lastScrollY ||
                    scrollY < saveScrollY) {
                mLastScrollYMap.put(index, scrollY);
            }
        }

        dispatchSyncScrollY(scrollY);
    }

    private void dispatchSyncOffset(int offset) {
        if (mOnSyncListeners == null)
            return;

        for (OnSyncListener onScrollListener : mOnSyncListeners) {
            onScrollListener.onOffsetSync(offset);
        }
    }

    /**
     * Applies the same cap as syncScrollY, so listeners never see a value above offsetTop.
     */
    private void dispatchSyncScrollY(int scrollY) {
        if (mOnSyncListeners == null)
            return;

        int saveScrollY = offsetTop.get();
        scrollY = scrollY > saveScrollY ? saveScrollY : scrollY;

        for (OnSyncListener onScrollListener : mOnSyncListeners) {
            onScrollListener.onScrollSync(scrollY);
        }
    }

    /**
     * Duplicates are allowed; a listener added twice is called twice.
     */
    public void addOnSyncListener(OnSyncListener onSyncListener) {
        if (mOnSyncListeners == null) {
            mOnSyncListeners = new ArrayList<>();
        }

        mOnSyncListeners.add(onSyncListener);
    }

    public void removeOnSyncListener(OnSyncListener onSyncListener) {
        if (mOnSyncListeners == null) {
            return;
        }

        mOnSyncListeners.remove(onSyncListener);
    }

    public int getOffsetTop() {
        return offsetTop.get();
    }

    /**
     * Returns the live map, so changes the caller makes affect this manager.
     */
    public SparseIntArray getLastScrollYMap() {
        return mLastScrollYMap;
    }

    public int getLastScrollY(int index) {
        return mLastScrollYMap.get(index);
    }
}
