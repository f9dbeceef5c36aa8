package net.daum.android.webtoon.common.layout;

public enum WebtoonSwipeRefreshLayoutDirection {
	/** This direction only allows swiping down to trigger the refresh. */
	TOP(0),
	/** This direction only allows swiping up to trigger the refresh. */
	BOTTOM(1),
	/** This direction allows swiping both up and down to trigger the refresh. */
	BOTH(2);
	
	private int mValue;
	
	WebtoonSwipeRefreshLayoutDirection(int value) {
		this.mValue = value;
	}
	
	/**
	 * An unmatched value, such as 3 or -1, falls back to BOTH instead of throwing, so any int is
	 * accepted.
	 */
	public static WebtoonSwipeRefreshLayoutDirection getFromInt(int value) {
		for (WebtoonSwipeRefreshLayoutDirection direction : WebtoonSwipeRefreshLayoutDirection.values()) {
			if (direction.mValue == value) return direction;
        }
		return BOTH;
	}
}
