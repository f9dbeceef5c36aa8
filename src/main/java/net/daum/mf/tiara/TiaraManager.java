package net.daum.mf.tiara;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.daumkakao.tiara.crypto.TiaraCrypto;

import java.util.UUID;

/**
 * The Tiara usage-log client of the older version. This build sends no logs anywhere: an event is
 * only written to the debug log. The device's Tiara UUID is made on first initialisation and kept
 * in preferences; getTiaraCookieString gives it in the Tiara cookie form ("UUID=<encrypted>").
 */
public final class TiaraManager {
    private static final String TAG = "TiaraManager";
    private static final String PREFS_NAME = "net.daum.mf.tiara";
    private static final String KEY_UUID = "uuid";

    private static final TiaraManager INSTANCE = new TiaraManager();

    private volatile boolean initialized;
    private volatile boolean tiaraCookiesSet;
    private boolean debug;
    private String uuid;

    private TiaraManager() {
    }

    public static TiaraManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * debug writes every tracked event to the log.
     */
    public synchronized void initializeTiara(Context context, boolean debug) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        this.debug = debug;
        initialized = true;
    }

    /**
     * Events before initialisation are dropped.
     */
    public void trackEvent(TiaraEventTrackParamsBuilder params) {
        if (initialized && debug && params != null) {
            Log.d(TAG, String.valueOf(params));
        }
    }

    /**
     * From now on the pages BrowserView loads get the Tiara cookie (getTiaraCookieString). Does
     * nothing before initialisation.
     */
    public void setTiaraCookies() {
        if (initialized) {
            tiaraCookiesSet = true;
        }
    }

    public boolean isTiaraCookiesSet() {
        return tiaraCookiesSet;
    }

    /**
     * "" until initialised.
     */
    public String getTiaraCookieString() {
        String id = uuid;
        return id == null ? "" : "UUID=" + TiaraCrypto.encrypt(id);
    }
}
