package net.daum.android.webtoon.ui.main.behavior;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.RecyclerView;

import net.daum.android.webtoon.InitManager;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.framework.event.RxBus;
import net.daum.android.webtoon.framework.event.RxEvent;
import net.daum.android.webtoon.ui.StatusBarManager;
import net.daum.android.webtoon.ui.main.HeaderFrameLayout;
import net.daum.android.webtoon.ui.main.MainRecyclerViewManager;

/**
 * SeasonHomePage Layout 의 구성
 *
 *
 * NestedScrollingChild (NestedScrollingParent 를 child가 가짐) : scrollable elements로, 스크롤할때 스크롤 이벤트를 부모인 NestedScrollingParent로 전달해주는 역할
 * - View, RecyclerView, NestedScrollView 등이...
 *
 * NestedScrollingParent (NestedScrollingChild 를 parent가 가짐) : NestedScrollingChild와 관련된 스크롤 이벤트를 전달받는 부모로, NestedScrollingChild와 자신의 사이즈를 조율할 수 있다.
 * Coordinator 역할
 * - CoordinatorLayout, AppBarLayout, NestedScrollView가 있다.
 *
 * NestedScroll 과정 (expected to be )
 * - onStartNestedScroll() , 부모인 ViewGroup이 scroll behavior에 참가할 것인지 결정한다.
 * - onNestedPreScroll() : child가 스크롤 하기 직전 호출, 부모에게 속도. 방향을 보내준다, 부모가 스크롤할 거리를 consumed parameter에 넣는다.
 * - onNestedScroll() : child가 스크롤 후 호출, 만약 부모가 더 스크롤할 내용이 있다면, 알려준다. 이 메소드의 param인 dxUnconsumed나 dyUnconsumed가 이를 알려준다.
 * - onNestedPreFling() : child가 fling 하기 직전 호출, 부모에게 velocity를 알려준다.
 * - onNestedFling() : child가 fling 한 후 호출, 만약 부모가 더 스크롤할 내용이 있다면, 알려준다. 이 메소드의 param인 consumed가 이를 알려준다.
 * - onStopNestedScroll() : 스크롤 종료,
 *
 * 증상설명 : <RecyclerView 에 의해 NestedScroll 을 할때 type 의 변경값이 보여지지 않음>
 * - RecyclerViews, ListViews, 또는 다른 ScrollingViews 는 ViewGroup/View#setNestedScrollingEnabled 호출을 할 수 있기 때문에 NestedScrolling Behavior 에 영향을 줄 수 있다.
 * - 다른 스크롤뷰는 관련이 없으나, MainRecyclerViewManager 에서 RecyclerView 를 이용하기 때문에 코드를 추가하였다.
 */

public class HeaderScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static final String TAG = HeaderScrollBehavior.class.getSimpleName();

    private final boolean DEBUG = false;

    /**
     * Child top offset, from 0 (expanded) down to -mMaxScrollY (fully scrolled).
     */
    private int mScrollY;
    private int mMaxScrollY;
    private int childHeight;

    private HeaderFrameLayout headerFrameLayout;

    private boolean isScrollMax;
    /**
     * Bottom of adapter item 0 at the last step, used so the header follows the first row
     * downward.
     */
    private int consumedChildHeight = 0;

    public HeaderScrollBehavior() {
        super();
    }

    public HeaderScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState(@NonNull CoordinatorLayout parent, @NonNull V child) {
        Parcelable superState = super.onSaveInstanceState(parent, child);
        SavedState ss = new SavedState(superState);
        ss.scrollY = mScrollY;
        ss.maxScrollY = mMaxScrollY;
        ss.childHeight = childHeight;
        // Recomputed from position rather than copied, because a step that lands on the cap leaves
        // isScrollMax false.
        ss.isScrollMax = (Math.abs(ss.scrollY) >= mMaxScrollY);
        ss.consumedChildHeight = consumedChildHeight;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull Parcelable state) {
        super.onRestoreInstanceState(parent, child, state);
        SavedState ss = (SavedState) state;
        mScrollY = ss.scrollY;
        mMaxScrollY = ss.maxScrollY;
        childHeight = ss.childHeight;
        isScrollMax = ss.isScrollMax;
        consumedChildHeight = ss.consumedChildHeight;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull WindowInsetsCompat insets) {
        StatusBarManager.Companion.getInstance().setInsets(insets);
        return super.onApplyWindowInsets(parent, child, insets);
    }

    /**
     * Derives the cap from parent height. Example: h 2000, splash 200, header min 150, status bar
     * 60 gives 1100 - 410 = 690. Without a header the cap is splash / 2.
     */
    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        if (this.headerFrameLayout == null) {
            switch (child.getId()) {
                case R.id.layout_season_header:
                    this.headerFrameLayout = (HeaderFrameLayout) ((ViewGroup) child).getChildAt(0);
                    break;
            }
        }

        int h = parent.getMeasuredHeight();

        // Returning false lets CoordinatorLayout measure the child normally.
        if (h==0) return false; //보통 h==0일때는 측정 할 수 없는 상태

        int splashHeight = parent.getContext().getResources().getDimensionPixelSize(R.dimen.splash_end_height);

        int maxScrollY;

        // MultiWindow Mode 에서의 child 높이 변화를 가지는 버그
        // 멀티 상태일때는 저장된 childHeight 으로 계산을 한다.
        // 멀티 상태에서 onMeasureChild 가 호출되는 경우가 3가지가 있다.
        // - 계속 멀티 상태일경우 (멀티에서 멀티로 이동 - 호출/미호출[일경우가 더 많음])
        // - 비멀티에서 멀티로 이동 (멀티상태에서 호출) - tab 의 variable 에서 가지고 있는 height 을 child 가 가지는 height 과 교체, 현재 동일한 height 을 가짐.
        // - 멀티에서 비멀티로 이동 (비멀티 상태에서 호출) - tab 의 variable 에서 가지고 있는 height 을 child 가 가지는 height 과 교체후 메인의 height 변경
        if (this.childHeight > 0 && StatusBarManager.Companion.getInstance().isMultiWindowMode()) {
            maxScrollY = (this.childHeight / 2) + (splashHeight / 2);

        } else {
            maxScrollY = (h / 2) + (splashHeight / 2);
        }

        // HeaderFrameLayout padding은 여기서 해주어야 한다.
        if (this.headerFrameLayout != null) {
            int statusBarHeight = StatusBarManager.Companion.getInstance().getStatusBarHeight();
            this.headerFrameLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        if (this.headerFrameLayout != null) {
            this.mMaxScrollY = maxScrollY - (this.headerFrameLayout.getHeaderMinHeight() + splashHeight + StatusBarManager.Companion.getInstance().getStatusBarHeight());
        } else {
            this.mMaxScrollY = maxScrollY - h / 2;
        }

        // isScrollMax : RecyclerView가 스크롤된 상태 확인 변수,
        // RV의 스크롤 - MaxHeight 상태를 유지하기 위함
        if (isScrollMax) {
            // Keeps a fully scrolled header pinned when the cap changes.
            this.mScrollY = -this.mMaxScrollY;
        }

        // 멀티 윈도우모드로 진입시 onMeasureChild 가 여러 번 호출됨
        // childHeight 값이 이미 있을때는 동일하게 childHeight 값으로 처리
        if (this.childHeight > 0 && this.childHeight == h) {
            child.getLayoutParams().height = this.childHeight;

            return false;

        } else if (this.childHeight > 0 && StatusBarManager.Companion.getInstance().isMultiWindowMode()) {
            child.getLayoutParams().height = this.childHeight;

            return false;

        } else {
            this.childHeight = h;
        }

        // offsetTop값을 MainRecyclerViewManager에 전달
        int offsetTop = this.mMaxScrollY;
        MainRecyclerViewManager.getInstance().setOffsetTop(offsetTop);

        // child size 지정
        child.getLayoutParams().height = this.childHeight;

        // 실제 child measure는 parent(CoordinatorLayout)에서 처리가 일어난다.
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        return true;
    }


    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Layout resets the position, so the stored offset is reapplied relative to it afterwards.
        // The ratio runs 0 to 1; -345 over 690 is 0.5.
        parent.onLayoutChild(child, layoutDirection);

        if (this.mScrollY != 0) {
            // 저장된 스크롤 위치 복원
            ViewCompat.offsetTopAndBottom(child, this.mScrollY);
            this.headerFrameLayout.updateScrollY(this.mScrollY, ((float) -this.mScrollY / this.mMaxScrollY));
        }

        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            RecyclerView recyclerView = findRecyclerViewChild(target);

            if ((recyclerView != null) && recyclerView.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                // fling 상태에 있을때, 터치 이벤트에 의해 강제 STOP
                recyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
        }
        // Accepts every nested scroll, on any axis and of any type.
        return true;
    }


    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);

        // Content scrolled up (positive dy) moves the header up (negative offset).
        final int min = -dyConsumed;
        final RecyclerView recyclerView = findRecyclerViewChild(target);

        if (recyclerView != null) {
            if (min == 0 && (type == ViewCompat.TYPE_NON_TOUCH)) { // fling 상태에 있을때, 스크롤이 멈춤
                recyclerView.stopScroll();

            } else {
                setTopAndBottomOffset(child, recyclerView, mScrollY + min);
                this.headerFrameLayout.updateScrollY(this.mScrollY, ((float) -this.mScrollY / this.mMaxScrollY));
            }

        } else {
            // Other targets get the plain clamp, with no first-row tracking and no header update.
            setTopAndBottomOffset(child, mScrollY + min);
        }
    }

    /**
     * Depth-first search; returns the first RecyclerView in the target's subtree, or null.
     */
    private RecyclerView findRecyclerViewChild(View target) {
        RecyclerView result = null;

        if (target instanceof RecyclerView) {
            return (RecyclerView) target;
        }

        if (target instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) target;
            int length = viewGroup.getChildCount();
            for (int i = 0; i < length; i++) {
                result = findRecyclerViewChild(viewGroup.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    private int setTopAndBottomOffset(V child, RecyclerView recyclerView, int offsetTop) {
        if (recyclerView == null) {
            return setTopAndBottomOffset(child, offsetTop);
        }

        // Clamps into [-mMaxScrollY, 0]. Example: cap 690, target -900 gives -690.
        int offset = offsetTop;
        if (offsetTop < -mMaxScrollY) {
            offset = -mMaxScrollY;
        }
        offset = (offset > 0) ? 0 : offset;
        int dy = offset - mScrollY;

        // While item 0 is laid out, a downward move is limited to how far its bottom moved since
        // the last step. Example: last 300, now 340 allows 40.
        if ( recyclerView.getLayoutManager().findViewByPosition(0)  != null) {
            int childBottom = recyclerView.getLayoutManager().findViewByPosition(0).getBottom();
            int childHeight = recyclerView.getLayoutManager().findViewByPosition(0).getHeight();

            if (dy > 0) { // 스크롤 다운 방향
                if (consumedChildHeight < childHeight && mScrollY == -mMaxScrollY) {
                    // 최대 스크롤이거나 Fling상태에서 첫째줄에 header레이아웃이 보여질 경우에 예외처리
                    if (childBottom <= childHeight) {
                        dy = (dy > childBottom) ? childBottom : dy;
                    } else {
                        dy = childBottom - childHeight;
                    }
                } else {
                    if (dy != childBottom - consumedChildHeight) {
                        dy = childBottom - consumedChildHeight;
                    }
                }
            }
            // Recorded in both directions, so the next step measures from here.
            consumedChildHeight = childBottom;
        } else {
            // 3단 스크롤 상태일때, mScrollY값은 maxScrollY위치(첫줄까지 스크롤) 상태이기 때문에 -(0) - mScrollY = dy
            // dy = 0과 같이 움직임이 없는 상태이기 때문에, 3단에서 스크롤이 안되게됨
            if (mMaxScrollY <= -mScrollY) {
                consumedChildHeight = 0;
                dy = (-mMaxScrollY != mScrollY) ? (-mMaxScrollY) - mScrollY : 0;
            }
        }

        // Strictly inside the range the move is applied as is. Reaching or passing the cap snaps
        // to it, and only a step with no movement sets isScrollMax.
        if (-mMaxScrollY < mScrollY + dy) {
            ViewCompat.offsetTopAndBottom(child, dy);
            this.mScrollY += dy;
            isScrollMax = false;

        } else {
            dy = (-mMaxScrollY) - mScrollY;

            if (dy != 0) {
                ViewCompat.offsetTopAndBottom(child, dy);
                this.mScrollY = -this.mMaxScrollY;
                isScrollMax = false;

            } else { // maxScroll - 최대로 스크롤 되었을 때
                isScrollMax = true;
            }

            // Posted on every step that hits the cap while enabled, including repeated steps with
            // no movement.
            if (InitManager.Companion.getInstance().isViewerContinueShowEnable()) {
                RxBus.getInstance().post(new RxEvent.ViewerContinueShowEvent());
            }
        }

        return dy;
    }

    /**
     * Only the lower bound -mMaxScrollY is enforced, and isScrollMax is left untouched.
     */
    private int setTopAndBottomOffset(V child, int offsetTop) {
        int dy = offsetTop - this.mScrollY;

        if (-this.mMaxScrollY <= this.mScrollY + dy) {
            ViewCompat.offsetTopAndBottom(child, dy);
            this.mScrollY += dy;

        } else {
            dy = (-this.mMaxScrollY) - this.mScrollY;
            if (dy != 0) {
                ViewCompat.offsetTopAndBottom(child, dy);
                this.mScrollY += dy;
            }
        }

        return dy;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    /**
     * No settling on stop; the header stays where the last step left it.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
    }

    /**
     * writeToParcel and both Parcel constructors must keep the same field order. The boolean
     * travels as one byte.
     */
    private static class SavedState extends AbsSavedState {

        int scrollY;
        int maxScrollY;
        int childHeight;
        boolean isScrollMax;
        int consumedChildHeight;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            scrollY = source.readInt();
            maxScrollY = source.readInt();
            childHeight = source.readInt();
            isScrollMax = source.readByte() != 0;
            consumedChildHeight = source.readInt();
        }

        SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            scrollY = source.readInt();
            maxScrollY = source.readInt();
            childHeight = source.readInt();
            isScrollMax = source.readByte() != 0;
            consumedChildHeight = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(scrollY);
            out.writeInt(maxScrollY);
            out.writeInt(childHeight);
            out.writeByte((byte) (isScrollMax ? 1 : 0));
            out.writeInt(consumedChildHeight);
        }

        /**
         * A ClassLoaderCreator lets the loader-taking constructor pass the loader to the
         * superclass state.
         */
        public static final Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
