/*
 * Lets ValuePotion handle each incoming push message first and passes the message to the base push
 * service only when ValuePotion does not take it.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.content.Intent;

import com.valuepotion.sdk.ValuePotion;

import org.androidannotations.annotations.EBean;

@Deprecated
@EBean(scope = EBean.Scope.Singleton)
public class GCMIntentService extends net.daum.mf.push.gcm.GCMIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        // A true return means ValuePotion consumed the message, so the base onMessage is skipped
        // and the message is not handled twice.
        if (!ValuePotion.treatPushMessage(context, intent.getExtras())) {
            super.onMessage(context, intent);
        }
    }
}
