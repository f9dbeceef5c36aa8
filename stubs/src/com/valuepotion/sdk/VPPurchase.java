/*
 * Stand-in for com.valuepotion.sdk.VPPurchase (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk;

public class VPPurchase {
}
