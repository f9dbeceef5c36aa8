package net.daum.mf.push;

import android.content.Context;
import android.content.Intent;

/**
 * Push registration of the older version, which used the retired C2DM/GCM service. That service no
 * longer issues device tokens, so a registration request is accepted but never completes, and no
 * message arrives.
 */
public final class MobilePushLibrary {
    private static final MobilePushLibrary INSTANCE = new MobilePushLibrary();

    private volatile boolean registrationRequested;

    private MobilePushLibrary() {
    }

    public static MobilePushLibrary getInstance() {
        return INSTANCE;
    }

    /**
     * registerIntent is the C2DM REGISTER request (sender id and package as extras).
     */
    public void registerForPushNoti(Context context, Intent registerIntent) {
        registrationRequested = true;
    }

    /**
     * Throws when no registration was requested before.
     */
    public void unregisterForPushNoti(Context context, boolean keepToken) throws PushNotiException {
        if (!registrationRequested) {
            throw new PushNotiException("not registered for push notification");
        }
        registrationRequested = false;
    }
}
