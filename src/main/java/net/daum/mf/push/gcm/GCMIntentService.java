package net.daum.mf.push.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Handles what DaumGCMBroadcastReceiver passes on, one intent at a time off the main thread. A
 * message (action com.google.android.c2dm.intent.RECEIVE) goes to onMessage; everything else is
 * ignored.
 */
public abstract class GCMIntentService extends IntentService {
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(this, intent);
        }
    }

    /**
     * The default does nothing; apps override it to show the message.
     */
    protected void onMessage(Context context, Intent intent) {
    }
}
