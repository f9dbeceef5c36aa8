/*
 * Wraps an ad and its placement string as a league ranking toon so it can sit in the same lists.
 * The constructor always sets the inherited isAd flag to true.
 */
package net.daum.android.webtoon.model;

import com.valuepotion.sdk.ad.Ad;

/**
 * 리그 랭킹 광고 툰.
 */
public class AdLeagueRankingtoon extends LeagueRankingToon {

	private static final long serialVersionUID = 4399248584546343335L;

	private final String placement;
	
	private final Ad ad;

	public AdLeagueRankingtoon(final String placement, final Ad ad) {
		this.placement = placement;
		this.ad = ad;
		// The isAd flag is inherited and is what separates this entry from a regular ranking toon.
		this.isAd = true;
	}

	public String getPlacement() {
		return placement;
	}

	public Ad getAd() {
		return ad;
	}
}
