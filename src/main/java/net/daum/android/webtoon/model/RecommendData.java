package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 웹툰 추천 리스트 모델입니다.<br />
 */
public class RecommendData implements Serializable {

	private static final long serialVersionUID = -2171492801592579336L;

	// JSON 순서대로 생성자를 맞춰야 합니다.
	public ArrayList<Webtoon> webtoons;
	/**
	 * Both lists come from one response, and either may be null when the JSON lacks it.
	 */
	public ArrayList<Leaguetoon> leaguetoons;
}
