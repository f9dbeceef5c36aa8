package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 쿠폰의 혜택 중 상품 정보.
 */
public class CouponProduct implements Serializable {

	private static final long serialVersionUID = 1624122611710813122L;

	/**
	 * 유효기간 종료.
	 */
	public String endDate;

	public int id;
	
	/**
	 * 상품 이미지.
	 */
	public Image image;
	
	/**
	 * 상품 가격.
	 */
	public int price;
	
	public String title;
	
	/**
	 * 상품 상세 보기 위한 url.
	 */
	public String url;
	
	/**
	 * 상품 type.
	 */
	public String productType;

	/**
	 * Kept as a raw string, like endDate; this class does no date parsing.
	 */
	public String dateCreated;
	
}
