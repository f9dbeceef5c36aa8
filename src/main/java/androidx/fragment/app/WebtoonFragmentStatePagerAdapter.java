/*
 * Keeps one fragment per pager page. Pages get their fragments from getItem, and the adds, removes
 * and lifecycle caps are queued on one FragmentTransaction. That transaction is opened lazily by
 * instantiateItem, destroyItem or setPrimaryItem and committed at once in finishUpdate. mFragments
 * and mSavedState are both indexed by page position and padded with nulls, so the same index means
 * the same page in both. saveState packs the kept states under "states" and each added fragment
 * under "f" plus its page, and restoreState rebuilds both lists from those keys alone.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A pager adapter that keeps one fragment per page while the page exists, as the library's
 * FragmentStatePagerAdapter does, with two choices left to subclasses: whether a page's state is
 * kept when its fragment goes ({@link #getSavedState(Fragment)}) and whether a kept state is given
 * back to the page's next fragment ({@link #useSavedState(Fragment)}). The fragments of the pages
 * that exist are in {@link #mFragments}, by page.
 */
public abstract class WebtoonFragmentStatePagerAdapter extends PagerAdapter {

    /** Every page's fragment is told whether it is the visible one through its user-visible hint. */
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;
    /** Only the current page's fragment is resumed; the others stay started. */
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    /**
     * Owns every transaction and saves and restores the fragments' state.
     */
    private final FragmentManager mFragmentManager;
    /**
     * instantiateItem acts only on the two BEHAVIOR values; setPrimaryItem treats any value other
     * than BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT as the user-visible-hint mode.
     */
    private final int mBehavior;
    /**
     * Collects the work of one update; it is null between finishUpdate and the next call that
     * needs it.
     */
    @Nullable
    private FragmentTransaction mCurTransaction = null;

    /**
     * Kept fragment state by page position, null where nothing was kept; it can be longer or
     * shorter than mFragments.
     */
    private final ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /** The fragment of each page that exists (null for pages that do not), by page. */
    protected final ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The fragment marked as the shown page; null before the first setPrimaryItem and after that
     * fragment is destroyed.
     */
    @Nullable
    private Fragment mCurrentPrimaryItem = null;
    /**
     * Set while the commit runs, so a finishUpdate reached from inside that commit only drops the
     * transaction reference instead of committing again.
     */
    private boolean mExecutingFinishUpdate;

    public WebtoonFragmentStatePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        mFragmentManager = fm;
        mBehavior = behavior;
    }

    /** The fragment for a page. */
    @NonNull
    public abstract Fragment getItem(int position);

    /**
     * Called when a page's fragment goes: keeps its state for the page. A subclass that keeps no
     * state does nothing here.
     */
    public void getSavedState(Fragment fragment) {
        // The position is found by equals; destroyItem calls this before clearing the slot, so the
        // destroyed fragment is still found.
        final int position = mFragments.indexOf(fragment);
        if (position < 0) {
            return;
        }
        // Pads with nulls so set works at any position; for example, size 2 and position 4 adds
        // three nulls.
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // Only an added fragment has state to save; otherwise the slot is set to null, dropping
        // any state kept there before.
        mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
    }

    /**
     * Whether a new fragment for a page starts from the state kept for that page.
     */
    public boolean useSavedState(Fragment fragment) {
        // The default always hands kept state back.
        return true;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added into the container by its id, so without one there is nowhere to add
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A page that still has a fragment reuses it, and no transaction is opened.
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Kept state must be set before the fragment is added to the manager, which happens at the
        // commit in finishUpdate.
        if (useSavedState(fragment) && mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start off the menu and, in hint mode, not visible; setPrimaryItem turns these
        // on for the current page.
        fragment.setMenuVisibility(false);
        if (mBehavior == BEHAVIOR_SET_USER_VISIBLE_HINT) {
            fragment.setUserVisibleHint(false);
        }
        mFragments.set(position, fragment);
        mCurTransaction.add(container.getId(), fragment);
        // Pages other than the current one are capped at STARTED; setPrimaryItem raises the
        // current page to RESUMED.
        if (mBehavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // State is saved before the slot is cleared, since getSavedState finds the page by looking
        // the fragment up in mFragments.
        getSavedState(fragment);
        // The slot is set to null, not removed, so every other page keeps its index.
        final int index = mFragments.indexOf(fragment);
        if (index >= 0) {
            mFragments.set(index, null);
        }
        mCurTransaction.remove(fragment);
        // Forgetting the primary makes the next setPrimaryItem treat its fragment as a change.
        if (fragment.equals(mCurrentPrimaryItem)) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @Nullable Object object) {
        Fragment fragment = (Fragment) object;
        // Setting the same fragment again does nothing, so repeated calls for an unchanged page
        // cost nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                if (mBehavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (mCurTransaction == null) {
                        mCurTransaction = mFragmentManager.beginTransaction();
                    }
                    // The old primary drops back to STARTED; like every cap, this takes effect at
                    // the commit in finishUpdate.
                    mCurTransaction.setMaxLifecycle(mCurrentPrimaryItem, Lifecycle.State.STARTED);
                } else {
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                if (mBehavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (mCurTransaction == null) {
                        mCurTransaction = mFragmentManager.beginTransaction();
                    }
                    mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
                } else {
                    fragment.setUserVisibleHint(true);
                }
            }
            // A null object is allowed and leaves no primary page.
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            if (!mExecutingFinishUpdate) {
                try {
                    mExecutingFinishUpdate = true;
                    // Runs the transaction synchronously, so the fragments are added or removed
                    // before this method returns.
                    mCurTransaction.commitNowAllowingStateLoss();
                } finally {
                    mExecutingFinishUpdate = false;
                }
            }
            // Dropped in both branches, so the next update opens a fresh transaction.
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page's view is its fragment's root view; before the fragment has created a view,
        // nothing matches.
        return ((Fragment) object).getView() == view;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Null entries stay in the array, so each kept state stays at its page's index.
        if (!mSavedState.isEmpty()) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
            mSavedState.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        // Each added fragment is stored by the manager under "f" plus its page (page 3 goes under
        // "f3"), so restoreState can look it back up.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                mFragmentManager.putFragment(state, "f" + i, f);
            }
        }
        // Null when no state is kept and no fragment is added.
        return state;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // The class loader is needed to unparcel the kept Fragment.SavedState entries.
        bundle.setClassLoader(loader);
        Parcelable[] fss = bundle.getParcelableArray("states");
        // Both lists are rebuilt only from the bundle; anything held before is dropped.
        mSavedState.clear();
        mFragments.clear();
        if (fss != null) {
            for (Parcelable p : fss) {
                mSavedState.add((Fragment.SavedState) p);
            }
        }
        for (String key : bundle.keySet()) {
            // Only keys of the form "f" plus a number name pages; a key such as "fx" fails to
            // parse and is skipped.
            if (key.startsWith("f")) {
                final int index;
                try {
                    index = Integer.parseInt(key.substring(1));
                } catch (NumberFormatException e) {
                    continue;
                }
                Fragment f = mFragmentManager.getFragment(bundle, key);
                // A page with no fragment back stays null, and instantiateItem makes a new
                // fragment for it.
                if (f != null) {
                    while (mFragments.size() <= index) {
                        mFragments.add(null);
                    }
                    // Restored fragments start off the menu until setPrimaryItem picks the current
                    // page.
                    f.setMenuVisibility(false);
                    mFragments.set(index, f);
                }
            }
        }
    }
}
