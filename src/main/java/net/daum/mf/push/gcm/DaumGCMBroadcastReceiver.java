package net.daum.mf.push.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's broadcasts (registration results and messages) and hands each to the
 * app's GCMIntentService, named by getGCMIntentServiceClassName.
 */
public abstract class DaumGCMBroadcastReceiver extends BroadcastReceiver {

    protected abstract String getGCMIntentServiceClassName(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setComponent(new ComponentName(context, getGCMIntentServiceClassName(context)));
        context.startService(serviceIntent);
        setResultCode(android.app.Activity.RESULT_OK);
    }
}
