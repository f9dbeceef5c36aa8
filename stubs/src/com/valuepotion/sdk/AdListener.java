/*
 * Stand-in for com.valuepotion.sdk.AdListener (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk;

public interface AdListener {
    void adPrepared(AdContainer container);

    void adNotFound();
}
