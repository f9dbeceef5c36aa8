/*
 * Stand-in for com.kakao.kinsight.sdk.android.KinsightSession (Kinsight usage statistics, not served here;
 * only the older version of the app uses it): sessions are not recorded.
 */
package com.kakao.kinsight.sdk.android;

import android.content.Context;

public class KinsightSession {
    public KinsightSession(Context context) {
    }

    public void open() {
    }

    public void close() {
    }
}
