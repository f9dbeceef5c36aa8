package net.daum.android.webtoon.model;

import java.io.Serializable;

/**
 * 쿠폰의 혜택 중 캐쉬 정보.
 */
public class CouponCash implements Serializable {

	private static final long serialVersionUID = 595387009012253063L;

	public int id;

	/**
	 * 유효기간 종료.
	 */
	public String endDate;
	
	/**
	 * 캐쉬 가격.
	 */
	public int cashAmount;

	/**
	 * 유효기간 시작.
	 */
	public String startDate;
	
	/**
	 * Separate from cashAmount; both are kept as received, and nothing here checks one against the
	 * other.
	 */
	public int validAmount;
	
	/**
	 * 캐쉬쿠폰 상태.
	 */
	public String couponCashStatus;
	
}
