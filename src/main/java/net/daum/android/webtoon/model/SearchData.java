/*
 * Pairs a webtoon and a leaguetoon search result in one serializable holder with no logic.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 통합 검색 모델입니다.
 * 
 */
public class SearchData implements Serializable {

	private static final long serialVersionUID = 9120277430527147254L;

	public Webtoon webtoon;
	public Leaguetoon leaguetoon;

}
