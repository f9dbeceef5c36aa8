/*
 * Directs the push broadcast receiver to GCMIntentService by returning that class's name as the
 * service to start.
 */
package net.daum.android.webtoon.service;

import android.content.Context;

import net.daum.mf.push.gcm.DaumGCMBroadcastReceiver;

@Deprecated
public class GCMBroadcastReceiver extends DaumGCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return GCMIntentService.class.getName();
    }

}
