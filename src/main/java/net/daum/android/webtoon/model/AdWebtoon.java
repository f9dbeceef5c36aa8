/*
 * Carries an ad and its placement string as a Webtoon so it can travel in webtoon lists.
 * Construction always sets the inherited isAd flag to true.
 */
package net.daum.android.webtoon.model;

import com.valuepotion.sdk.ad.Ad;

/**
 * 웹툰 광고.
 */
public class AdWebtoon extends Webtoon {

	private static final long serialVersionUID = 6557576609548475924L;

	private final String placement;
	
	private final Ad ad;

	public AdWebtoon(final String placement, final Ad ad) {
		this.placement = placement;
		this.ad = ad;
		this.isAd = true;
	}

	public String getPlacement() {
		return placement;
	}

	public Ad getAd() {
		return ad;
	}
}
