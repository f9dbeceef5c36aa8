/*
 * Registers coupons and fetches coupon info through a static REST client. Registration calls
 * return the server's data string, the help lookup unwraps a channel.item envelope into a Coupon,
 * and the new-coupon lookup hands back the whole Model. Every call turns a RuntimeException from
 * the client into WebtoonException.
 */
package net.daum.android.webtoon.model;

import java.io.Serializable;

import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.dao.CouponRestClient;
import net.daum.android.webtoon.dao.RestClient;

/**
 * 쿠폰.
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = -4674583218222160622L;
	
	/**
	 * Intent action strings; nothing in this class sends or receives them.
	 */
	public static final transient String INTENT_ACTION_MARKET_MOVE = "net.daum.adnroid.webtoon.market.move";
	public static final transient String INTENT_ACTION_MY_NEW_COUPON_REFRESH = "net.daum.adnroid.webtoon.my.new_coupon_refresh";
    
    @RestClient
    protected static CouponRestClient couponRestClient;

    /**
     * Matches the outer JSON of the help-URL response so the parser can reach channel.item.
     */
    public static class TemporaryJsonParsingContainer implements Serializable {
        private static final long serialVersionUID = 1445318765773808466L;
        public TemporaryJsonParsingContainerChannel channel;
    }

    public static class TemporaryJsonParsingContainerChannel implements Serializable {
        private static final long serialVersionUID = -2908472799274768167L;
        public Coupon item;
    }


    public int id;

	public String url;

	public int period;

	/**
	 * 유효기간 종료.
	 */
	public String endDate;
	
	/**
	 * 유효기간 시작.
	 */
	public String startDate;

	public CouponCash couponCash;

	public CouponProduct couponProduct;

	/**
	 * 쿠폰 상태.
	 */
	public String couponStatus;

	/** 발급 번호(쿠폰번호), registration number */
    public String no;

    /** 쿠폰 상품 유효기간 */
    public String couponProductEndDate;
    
    /**
     * 쿠폰 등록 API.
     *
	 * @return 서버가 반환한 결과 문자열
     */
    public static String registCoupon(final String couponNumber) throws WebtoonException {
    	
    	try {
    		// Returns the data string unchanged, which may be null. No success check is made here,
    		// so the caller must interpret the reply.
    		String couponName = couponRestClient.registCoupon(couponNumber).data;
    		return couponName;
    	} catch(RuntimeException re) {
    		throw new WebtoonException(re);
    	}
    }

    /**
     * 이벤트 쿠폰 등록 API.
     *
     * @return 서버가 반환한 결과 문자열
     */
    public static String registEventCoupon(final String couponNumber) throws WebtoonException {

        try {
            // Same flow as registCoupon but through the event coupon endpoint.
            String couponName = couponRestClient.registEventCoupon(couponNumber).data;
            return couponName;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

    /**
     * 쿠폰 사용 도움말 URL 제공 API.
     *
     * @return 도움말 url을 담은 Coupon
     */
    public static Coupon findCouponHelpUrl() throws WebtoonException {

        try {
            TemporaryJsonParsingContainer jsonParsingContainer = couponRestClient.findCouponHelpUrl();
            // A response without a channel raises NullPointerException, which becomes
            // WebtoonException.
            return jsonParsingContainer.channel.item;
        } catch(RuntimeException re) {
            throw new WebtoonException(re);
        }
    }

	/**
	 * 최신/미사용 쿠폰 조회.
	 * 
	 * @return Coupon을 담은 Model
	 */
	public static Model<Coupon> findMyNewCoupon() throws WebtoonException {

		try {
			// Returns the Model itself, leaving the caller to read its data.
			return couponRestClient.findMyNewCoupon();
		} catch (RuntimeException re) {
			throw new WebtoonException(re);
		}
	}
}
