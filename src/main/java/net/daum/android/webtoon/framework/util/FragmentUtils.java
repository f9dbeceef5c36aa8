/*
 * Each animated helper builds one FragmentTransaction, sets four custom animations (enter, exit,
 * pop enter, pop exit), then hands off to commitTransaction. Shorter overloads delegate down a
 * chain: the four-argument form passes replace=false, and the five-argument form passes
 * addBackstack=true. pushFromLeftFragment exists only in the six-argument form. showDialogFragment
 * shows a dialog only when both arguments exist and the parent's state is not yet saved.
 */
package net.daum.android.webtoon.framework.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.daum.android.webtoon.framework.R;

/**
 * Fragment manager 를 조작하는 유틸 클래스
 */
public final class FragmentUtils {

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private FragmentUtils() {
    }


    /**
     * For example, pushFragment(fm, id, f, "tag") ends up as an add with a back stack entry named
     * "tag".
     */
    public static void pushFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        pushFragment(fm, containerViewId, fragment, tag, false);
    }
    public static void presentationFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        presentationFragment(fm, containerViewId, fragment, tag, false);
    }
    public static void pullDownFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        pullDownFragment(fm, containerViewId, fragment, tag, false);
    }
    public static void fadeInFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag) {
        fadeInFragment(fm, containerViewId, fragment, tag, false);
    }

    public static void pushFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace) {
        pushFragment(fm, containerViewId, fragment, tag, replace, true);
    }
    public static void presentationFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace) {
        presentationFragment(fm, containerViewId, fragment, tag, replace, true);
    }
    public static void pullDownFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace) {
        pullDownFragment(fm, containerViewId, fragment, tag, replace, true);
    }
    public static void fadeInFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace) {
        fadeInFragment(fm, containerViewId, fragment, tag, replace, true);
    }

    public static void pushFromLeftFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace, boolean addBackstack){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The custom animations must be set before add or replace, because FragmentTransaction
        // applies them only to operations added after the call.
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_from_left,
            R.anim.shrink_fade_out,
            R.anim.slide_in_from_left,
            R.anim.shrink_fade_out);
        commitTransaction(fragmentTransaction, containerViewId, fragment, tag, replace, addBackstack);
    }

    public static void pushFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace, boolean addBackstack) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The last two animations play only when this entry is popped off the back stack, so they
        // have no effect when addBackstack is false.
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_from_right_to_left,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_from_left_to_right);
        commitTransaction(fragmentTransaction, containerViewId, fragment, tag, replace, addBackstack);
    }

    public static void presentationFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace, boolean addBackstack) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_from_bottom_to_top,
            R.anim.slide_up_from_bottom,
            R.anim.slide_down_from_top,
            R.anim.slide_from_top_to_bottom);
        commitTransaction(fragmentTransaction, containerViewId, fragment, tag, replace, addBackstack);
    }

    public static void pullDownFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace, boolean addBackstack) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_down_from_top,
            R.anim.slide_from_top_to_bottom,
            R.anim.slide_from_bottom_to_top,
            R.anim.slide_up_from_bottom);
        commitTransaction(fragmentTransaction, containerViewId, fragment, tag, replace, addBackstack);
    }

    public static void fadeInFragment(FragmentManager fm, int containerViewId, Fragment fragment, String tag, boolean replace, boolean addBackstack) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The same fade pair is used for push and pop, so going back mirrors the entry.
        fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
        commitTransaction(fragmentTransaction, containerViewId, fragment, tag, replace, addBackstack);
    }

    /**
     * Replace removes the fragments already in the container first, while add stacks the new one
     * on top. The back stack entry is named after the tag.
     */
    private static void commitTransaction(FragmentTransaction fragmentTransaction, int containerViewId, Fragment fragment, String tag, boolean replace, boolean addBackstack) {
        if (replace) {
            fragmentTransaction.replace(containerViewId, fragment, tag);
        } else {
            fragmentTransaction.add(containerViewId, fragment, tag);
        }
        if (addBackstack) {
            fragmentTransaction.addToBackStack(tag);
        }
        // commit() schedules the transaction asynchronously and throws IllegalStateException if
        // the manager's state is already saved. Callers must run these helpers before the host
        // saves its state.
        fragmentTransaction.commit();
    }

    public static void showDialogFragment(DialogFragment dialogFragment, Fragment parentFragment, String tag) {
        // The isStateSaved check avoids the exception show() would throw after state saving; in
        // that case the dialog is simply not shown.
        if (dialogFragment == null || parentFragment == null || parentFragment.isStateSaved()) {
            return;
        }

        // Uses the manager the parent belongs to, not the parent's child manager.
        dialogFragment.show(parentFragment.getFragmentManager(), tag);
    }
}
