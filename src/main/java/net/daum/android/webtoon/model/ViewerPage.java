/*
 * One page of a viewer episode with its link, order, multimedia list and vibration flag.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 이미지의 페이지 정보를 가지는 모델입니다.
 * 
 */
public class ViewerPage implements Serializable {

	private static final long serialVersionUID = -1513942388017304658L;
	
	public long id;
	public String link;
	public int pageOrder;
	public ArrayList<Multimedia> webtoonEpisodePageMultimedias;
	public String vibrationYn;
	
	/**
	 * True only for exactly "Y"; "y", "N" and null all give false.
	 */
	public boolean isVibration() {
		return "Y".equals(vibrationYn);
	}
}
