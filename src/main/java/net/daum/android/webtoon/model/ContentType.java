package net.daum.android.webtoon.model;

/**
 * 컨텐츠 타입 정보.
 */
public enum ContentType {
	/**
	 * The constant names are the values, so renaming one changes what name() returns.
	 */
	webtoonEpisode, onlineComicsVolume, leaguetoonEpisode
}
