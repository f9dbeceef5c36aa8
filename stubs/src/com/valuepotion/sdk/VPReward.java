/*
 * Stand-in for com.valuepotion.sdk.VPReward (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk;

public class VPReward {
}
