package com.jalvania.android;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int isTablet = 2131034119;

        private bool() {
        }
    }
}
