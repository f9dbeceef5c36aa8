/*
 * Stand-in for com.valuepotion.sdk.AdContainer (ValuePotion ad SDK, not served here; only the older version of the app uses it): the ads prepared for one placement (none, here).
 */
package com.valuepotion.sdk;

import com.valuepotion.sdk.ad.Ad;

public class AdContainer {
    private final String placement;

    AdContainer(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    /** The next prepared ad, or null when none is left (none is ever prepared here). */
    public Ad popAd() {
        return null;
    }
}
