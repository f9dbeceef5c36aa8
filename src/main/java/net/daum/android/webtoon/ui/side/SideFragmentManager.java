/*
 * Singleton that ties one FullDrawerLayout and a weakly held FragmentManager to the side menu. It
 * registers itself as the drawer's listener and forwards each drawer event to the OnSlideListeners
 * in insertion order. setContainerResId places SideMenuFragment in the drawer container once and
 * records the right-hand container, into which setRightFragment then pushes a new fragment chosen
 * by type. setFragmentManager must be called before either of those methods, since both read the
 * weak reference field directly.
 */
package net.daum.android.webtoon.ui.side;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentManager;
import androidx.widget.FullDrawerLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.daum.android.webtoon.framework.util.FragmentUtils;
import net.daum.android.webtoon.ui.AbstractBaseFragment;
import net.daum.android.webtoon.ui.side.cabinet.SideCabinetFragment;
import net.daum.android.webtoon.ui.side.myinfo.SideMyInfoFragment;
import net.daum.android.webtoon.ui.side.recent.SideRecentFragment;

/**
 * Drawer Fragment Manager
 * - 실제 관리할 Drawer 객체(FullDrawerLayout)와 Fragment 매니저 등록
 * - Drawer Layout Open/Close/Slide 상태 관리
 * - Drawer 형태별 Drawer Fragment 관리
 */

public class SideFragmentManager implements FullDrawerLayout.DrawerListener {
    private static final String TAG = "SideFragmentManager";
    private static final boolean DEBUG = false;

    /**
     * Allowed values for setRightFragment; NONE is outside this set and makes setRightFragment
     * return without a transaction.
     */
    @IntDef({MYINFO, RECENT, CABINET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SlideFragmentType{}
    public static final int NONE = -1;
    public static final int MYINFO = 0;
    /**
     * RECENT and CABINET follow MYINFO consecutively as 1 and 2.
     */
    public static final int RECENT = MYINFO + 1;
    public static final int CABINET = RECENT + 1;

    /**
     * Null until setFragmentManager; when the referenced manager has been cleared,
     * setContainerResId and setRightFragment return without doing anything.
     */
    private WeakReference<FragmentManager> fragmentManagerWeakReference;

    /**
     * Every open, close and open-state query targets this edge, the right one.
     */
    private int gravity = Gravity.RIGHT;
    /**
     * Container recorded by setContainerResId and used by setRightFragment; it stays 0 until then.
     */
    private int rightContainerResId;
    /**
     * Listeners are notified in insertion order; a listener added twice is notified twice, and
     * remove drops only its first occurrence.
     */
    private ArrayList<OnSlideListener> mOnSlideListeners = new ArrayList<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static SideFragmentManager instance;

    private FullDrawerLayout mDrawerLayout;

    /**
     * The unlocked check skips synchronization once the instance exists; the locked re-check stops
     * two threads that both saw null from creating two instances.
     */
    public static SideFragmentManager getInstance() {
        if (instance == null) {
            synchronized (SideFragmentManager.class) {
                if (instance == null) {
                    instance = new SideFragmentManager();
                }
            }
        }
        return instance;
    }

    private SideFragmentManager() {}

    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManagerWeakReference = new WeakReference<>(fm);
    }

    public boolean isOpened() {
        // Returns false when no drawer has been attached.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(gravity);
    }

    public void openDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.openDrawer(gravity);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(gravity);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Listeners receive only the offset, not the drawer view.
        dispatchOnDrawerSlide(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        dispatchOnDrawerOpened();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        dispatchOnDrawerClosed();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        dispatchOnDrawerStateChanged(newState);
    }


    public interface OnSlideListener {
        void onDrawerSlide(float slideOffset);
        void onDrawerOpened();
        void onDrawerClosed();
        void onDrawerStateChanged(int newState);
    }

    public void addOnSlideListener(OnSlideListener listener) {
        mOnSlideListeners.add(listener);
    }

    public void removeOnSlideListener(OnSlideListener listener) {
        mOnSlideListeners.remove(listener);
    }

    /**
     * Listeners must not add or remove listeners from inside a callback, because the for-each over
     * the ArrayList would then throw ConcurrentModificationException; this holds for every
     * dispatch method below.
     */
    private void dispatchOnDrawerSlide(float slideOffset) {
        for (OnSlideListener listener : mOnSlideListeners) {
            listener.onDrawerSlide(slideOffset);
        }
    }

    private void dispatchOnDrawerOpened() {
        for (OnSlideListener listener : mOnSlideListeners) {
            listener.onDrawerOpened();
        }
    }

    private void dispatchOnDrawerClosed() {
        for (OnSlideListener listener : mOnSlideListeners) {
            listener.onDrawerClosed();
        }
    }

    private void dispatchOnDrawerStateChanged(int newState) {
        for (OnSlideListener listener : mOnSlideListeners) {
            listener.onDrawerStateChanged(newState);
        }
    }

    public void setDrawerLayout(FullDrawerLayout mDrawerLayout) {
        // Detaches from the previous drawer before attaching the new one, so events come only from
        // the current drawer; passing null just detaches.
        if (this.mDrawerLayout != null)
            this.mDrawerLayout.removeDrawerListener(this);
        if (mDrawerLayout != null)
            mDrawerLayout.addDrawerListener(this);
        this.mDrawerLayout = mDrawerLayout;
    }

    public void setContainerResId(@IdRes int drawerResId, @IdRes int containerResId) {
        // Dereferences the weak reference field directly, so setFragmentManager must have been
        // called first.
        FragmentManager fm = fragmentManagerWeakReference.get();

        if (fm == null) {
            return;
        }

        // A drawerResId of 0 skips the menu, and an existing fragment tagged SideMenuFragment is
        // left in place, so repeated calls add it only once.
        if (drawerResId != 0 && fm.findFragmentByTag("SideMenuFragment") == null) {
            SideMenuFragment fragment = (SideMenuFragment) SideMenuFragment.newInstance();
            fm.beginTransaction().replace(drawerResId, fragment, "SideMenuFragment").commit();
        }

        // The container is stored even when the menu is skipped, but not when the FragmentManager
        // has been cleared.
        rightContainerResId = containerResId;
    }

    public void setRightFragment(@SlideFragmentType int type) {
        FragmentManager fm = fragmentManagerWeakReference.get();

        // Also returns once the manager's state is saved, because committing a transaction after
        // that throws IllegalStateException.
        if (fm == null || fm.isStateSaved()) {
            return;
        }

        AbstractBaseFragment newSlideFragment = null;
        String newSlideFragmentTag = null;
        // Each call builds a new fragment; for example, CABINET (2) gives a SideCabinetFragment
        // tagged "SideCabinetFragment", while NONE or any other value leaves both null.
        switch (type) {
            case MYINFO:
                newSlideFragment = new SideMyInfoFragment();
                newSlideFragmentTag = "SideMyInfoFragment";
                break;
            case RECENT:
                newSlideFragment = new SideRecentFragment();
                newSlideFragmentTag = "SideRecentFragment";
                break;
            case CABINET:
                newSlideFragment = new SideCabinetFragment();
                newSlideFragmentTag = "SideCabinetFragment";
                break;
        }
        if (newSlideFragment == null) {
            return;
        }
        // Uses the container saved by setContainerResId, which is still 0 if that method has not
        // run.
        FragmentUtils.pushFromLeftFragment(fm, rightContainerResId, newSlideFragment, newSlideFragmentTag, true, false);
    }

    /**
     * SideMenu Listener 삭제
     */
    public void removeSlideListeners() {
        // The drawer listener registration stays in place, so drawer events still arrive but reach
        // no listener.
        mOnSlideListeners.clear();
    }
}
