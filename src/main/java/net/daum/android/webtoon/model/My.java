package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.ArrayList;

import net.daum.android.webtoon.dao.CabinetRestClient;
import net.daum.android.webtoon.dao.MyRestClient;
import net.daum.android.webtoon.dao.RestClient;

/**
 * 내 정보(My): 캐시, 쿠폰 캐시, 보관함과 쿠폰함.
 */
public class My implements Serializable {

	private static final long serialVersionUID = 3126447291660185302L;

	@RestClient
	protected static MyRestClient myRestClient;

	@RestClient
	protected static CabinetRestClient cabinetRestClient;

	/**
	 * -1 when the amount is unknown; the screens then show no amount.
	 */
	public int cashAmount;

	public int couponCashAmount;

	/**
	 * True when coupon cash runs out soon.
	 */
	public boolean couponExpire;

	public ArrayList<Cabinet> cabinets;

	public ArrayList<Coupon> coupons;

	/**
	 * 내 캐시와 쿠폰 캐시를 조회합니다.
	 */
	public static Model<My> findMyData() {
		return myRestClient.findMyData();
	}

	/**
	 * 내 쿠폰함을 조회합니다.
	 */
	public static Model<My> findMyCouponData() {
		return myRestClient.findMyCouponData();
	}

	/**
	 * 내 보관함을 조회합니다.
	 */
	public static Model<My> findMyCabinets() {
		return cabinetRestClient.findMyCabinets();
	}
}
