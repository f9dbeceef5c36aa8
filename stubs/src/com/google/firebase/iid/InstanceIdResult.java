/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid, not served here).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
