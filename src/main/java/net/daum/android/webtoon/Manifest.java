package net.daum.android.webtoon;

public final class Manifest { 
    public static final class permission { 
        /**
         * Must equal the permission name declared in the app manifest.
         */
        public static final String C2D_MESSAGE="net.daum.android.webtoon.permission.C2D_MESSAGE";
    } 
}
