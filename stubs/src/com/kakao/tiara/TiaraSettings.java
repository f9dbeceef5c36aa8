/*
 * Stand-in for com.kakao.tiara.TiaraSettings (Tiara tracker, not served here): the user and device values a
 * tracker would attach to its logs. Only what the app reads back is kept.
 */
package com.kakao.tiara;

import java.util.Map;
import java.util.UUID;

public class TiaraSettings {
    private final String uuid = UUID.randomUUID().toString();
    private String daumUserId;

    private TiaraSettings() {
    }

    /** The tracker's own id of this installation (here one per settings object). */
    public String getUuid() {
        return uuid;
    }

    public String getDaumUserId() {
        return daumUserId;
    }

    public void setDaumUserId(String daumUserId) {
        this.daumUserId = daumUserId;
    }

    public void setAppUserId(String appUserId) {
    }

    public void setAdid(String adid, boolean limitAdTracking) {
    }

    public void setUserExAnonymous(Map<String, String> values) {
    }

    public void setUserExAccount(Map<String, String> values) {
    }

    public void setThirdProvideAgree(boolean agree) {
    }

    public void setThirdAdAgree(boolean agree) {
    }

    public static class Builder {
        public Builder enableAppLog() {
            return this;
        }

        public Builder userExAnonymous(Map<String, String> values) {
            return this;
        }

        public Builder batchSize(int size) {
            return this;
        }

        public Builder appAdTrackId(String id) {
            return this;
        }

        public Builder kakaoAppKey(String appKey) {
            return this;
        }

        public TiaraSettings build() {
            return new TiaraSettings();
        }
    }
}
