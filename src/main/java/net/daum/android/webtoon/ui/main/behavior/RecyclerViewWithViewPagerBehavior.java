/*
 * Layout behavior for a CoordinatorLayout child that contains an InfiniteViewPager. On the first
 * layout that finds the pager in the child's subtree, it keeps a weak reference and attaches a
 * page listener that reports the active page to MainRecyclerViewManager and asks it to
 * syncScrollY. When the header pager changes, it derives a top offset from the header and status
 * bar heights and hands it to the same manager. Window insets are recorded in StatusBarManager for
 * that height. Vertical nested scrolls from a RecyclerView are accepted, but nothing is consumed.
 */
package net.daum.android.webtoon.ui.main.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.InfiniteViewPager;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.ui.StatusBarManager;
import net.daum.android.webtoon.ui.main.HeaderFrameLayout;
import net.daum.android.webtoon.ui.main.MainRecyclerViewManager;

public class RecyclerViewWithViewPagerBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static final String TAG = "RVPBehavior";
    private final boolean DEBUG = false;
    /**
     * Held weakly so the behavior does not keep the pager alive; a null or cleared reference makes
     * the next layout search for it again.
     */
    private WeakReference<InfiniteViewPager> mViewPagerWeakReference;

    /**
     * Offset pushed to MainRecyclerViewManager; it is reset to 0 whenever the computed value is
     * not positive, and layoutDependsOn returns true only while it is 0.
     */
    private int mOffsetTop;

    public RecyclerViewWithViewPagerBehavior() {
        super();
        init();
    }

    public RecyclerViewWithViewPagerBehavior(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init();
    }

    private void init() {
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull WindowInsetsCompat insets) {
        // Records the insets in the shared StatusBarManager, whose status bar height is later
        // subtracted in onDependentViewChanged, then defers to the default handling.
        StatusBarManager.Companion.getInstance().setInsets(insets);
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Copies fitsSystemWindows from the parent to the child so both are laid out against the
        // system windows in the same way.
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            ViewCompat.setFitsSystemWindows(child, true);
        }
        // Performs the standard CoordinatorLayout layout of the child before looking for the
        // pager.
        parent.onLayoutChild(child, layoutDirection);

        // The pager search and listener registration run only while no live reference exists; once
        // a pager is held, later layouts go to secondLayout, which does nothing.
        if (mViewPagerWeakReference == null) {
            firstLayout(child);
        } else {
            InfiniteViewPager pager = mViewPagerWeakReference.get();
            if (pager == null) {
                firstLayout(child);
            } else {
                secondLayout(child, pager);
            }
        }

        return false;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull V child, View dependency) {
        if (dependency.getId() == R.id.mainHeaderViewPager) {
            // The header is cast to a ViewGroup whose first child must be a HeaderFrameLayout. The
            // offset is its measured height minus its minimum height minus the status bar height,
            // e.g. 600 - 150 - 60 = 450.
            HeaderFrameLayout frameLayout = (HeaderFrameLayout) (((ViewGroup) dependency).getChildAt(0));
            mOffsetTop = frameLayout.getMeasuredHeight() - frameLayout.getHeaderMinHeight() - StatusBarManager.Companion.getInstance().getStatusBarHeight();
        } else {
            mOffsetTop = dependency.getMeasuredHeight();
        }

        // A non-positive result or the editor preview clamps the offset to 0, which leaves
        // layoutDependsOn true so later header changes are still delivered.
        if (mOffsetTop <= 0 || child.isInEditMode()) {
            mOffsetTop = 0;
        } else {
            //SPEC: List 는 ViewPager 만큼의 임시 컨텐트 사이즈가 있어야 한다.
            MainRecyclerViewManager.getInstance().setOffsetTop(mOffsetTop);
        }

        return false;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View dependency) {
        // Only the header pager counts as a dependency, and only until a positive offset is
        // stored; after that, header changes no longer reach onDependentViewChanged.
        return dependency.getId() == R.id.mainHeaderViewPager && mOffsetTop == 0;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Requires both a RecyclerView target and the vertical bit in axes. The pre-scroll and
        // stop callbacks below are empty, so the accepted scroll is left to the target.
        return target instanceof RecyclerView && (axes &ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }


    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {

    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target) {

    }

    private void secondLayout(View childView, InfiniteViewPager viewPager) {
    }

    private void firstLayout(View childView) {
        // If no pager is found, nothing is stored, so the next layout searches again.
        InfiniteViewPager viewPager = findViewPagerChild(childView);
        if (viewPager == null) {
            return;
        }
        mViewPagerWeakReference = new WeakReference<>(viewPager);
        viewPager.addOnPageChangeListener(new InfiniteViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The active index is set before syncScrollY so the sync runs against the newly
                // selected page.
                MainRecyclerViewManager.getInstance().setActiveIndex(position);
                MainRecyclerViewManager.getInstance().syncScrollY();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the start of a drag triggers a sync; idle and settling states are ignored.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    MainRecyclerViewManager.getInstance().syncScrollY();
                }


            }
        });
    }

    /**
     * Depth-first pre-order search: the view itself is tested, then each child in index order,
     * returning the first match or null.
     */
    private InfiniteViewPager findViewPagerChild(View childView) {
        if (childView instanceof InfiniteViewPager) {
            return (InfiniteViewPager) childView;
        } else if (childView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                InfiniteViewPager viewPager = findViewPagerChild(viewGroup.getChildAt(i));
                if (viewPager != null) {
                    return viewPager;
                }
            }
        }

        return null;
    }

    private RecyclerView findRecyclerViewChild(View childView) {
        if (childView instanceof RecyclerView) {
            return (RecyclerView) childView;
        } else if (childView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) childView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RecyclerView recyclerView = findRecyclerViewChild(viewGroup.getChildAt(i));
                if (recyclerView != null) {
                    return recyclerView;
                }
            }
        }

        return null;
    }
}
