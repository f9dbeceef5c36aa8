/*
 * Finds the user-event page behind a fragment and returns its data. A container implementing
 * MainSubTabInterface is unwrapped to its current child; otherwise the fragment itself is checked.
 * Whichever object is a UserEventPage goes to UserEventPageKt.getData, and anything else passes
 * null. A null fragment returns null at once.
 */
package com.obnevik.kakaowebtoon.app.main;

import com.obnevik.kakaowebtoon.framework.bi.UserEventPage;
import com.obnevik.kakaowebtoon.framework.bi.UserEventPageData;
import com.obnevik.kakaowebtoon.framework.bi.UserEventPageKt;

public abstract class MainSubTabFragmentKt {
    public static final UserEventPageData getUserEventPage(Object fragment) {
        UserEventPage userEventPage;
        if (fragment == null) {
            return null;
        }
        // Only one level is unwrapped, so a current child that is itself a container is not
        // searched further.
        if (fragment instanceof MainSubTabInterface) {
            Object currentFragment = ((MainSubTabInterface) fragment).getCurrentFragment();
            if (currentFragment instanceof UserEventPage) {
                userEventPage = (UserEventPage) currentFragment;
            } else {
                userEventPage = null;
            }
        } else {
            if (fragment instanceof UserEventPage) {
                userEventPage = (UserEventPage) fragment;
            } else {
                userEventPage = null;
            }
        }
        return UserEventPageKt.getData(userEventPage);
    }
}
