package net.daum.mf.login.util;

import android.content.Context;

import net.daum.mf.login.MobileLoginLibrary;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The string resource, or "" before the library is initialised. */
    public static String getResourceString(int resId) {
        Context context = MobileLoginLibrary.getInstance().getContext();
        return context == null ? "" : context.getString(resId);
    }

    /** loginId when it is an email address, else null. */
    public static String getEmail(String loginId) {
        return loginId != null && loginId.indexOf('@') > 0 ? loginId : null;
    }
}
