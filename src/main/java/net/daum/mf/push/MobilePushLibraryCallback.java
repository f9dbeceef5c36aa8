package net.daum.mf.push;

import android.content.Context;

/**
 * Results of push registration and the messages that arrive; service names the push service.
 */
public interface MobilePushLibraryCallback {
    void onSuccessRegisterForPushNoti(Context context, String service, String deviceToken);

    void onErrorRegisterForPushNoti(Context context, String service, String errMessage);

    void onRecivePushNotiMessage(Context context, String service, String message);
}
