/*
 * Stand-in for com.valuepotion.sdk.ad.Ad (ValuePotion ad SDK, not served here; only the older version of the app uses it): one prepared ad.
 */
package com.valuepotion.sdk.ad;

public class Ad {
}
