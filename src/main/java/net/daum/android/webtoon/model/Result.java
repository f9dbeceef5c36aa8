package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 결과 메세지 모델입니다.
 * 
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 5793688637368668812L;

	// JSON 순서대로 생성자를 맞춰야 합니다.
	public int status;
	/**
	 * Filled from response JSON; this class holds no logic.
	 */
	public String message;
}
