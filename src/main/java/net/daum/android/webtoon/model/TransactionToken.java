package net.daum.android.webtoon.model;

import java.io.Serializable;
import java.util.List;

import net.daum.android.webtoon.dao.RestClient;
import net.daum.android.webtoon.dao.TransactionTokenRestClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 트랜잭션 토큰을 갖는 모델입니다.
 * 
 */
public class TransactionToken implements Serializable {

	private static final long serialVersionUID = 9044266204333290484L;

	private static final transient Logger logger = LoggerFactory.getLogger(TransactionToken.class);

	@RestClient
	protected static TransactionTokenRestClient transactionTokenRestClient;

	/*
	 * 트랜잭션 토큰 쿠키의 시작 키 값입니다.
	 */
	private static final transient String TRANSACTION_TOKEN_COOKIE_PREFIX = "VOTE=";
	
	/*
	 * 빈 문자열입니다.
	 */
	private static final transient String EMPTY_STRING = "";
	
	/**
	 * volatile, so a value written on one thread is seen by others. It is null until first set or
	 * cleared, and "" after clearCookie.
	 */
	private static transient volatile String transactionTokenCookie;
	
	/*
	 * 트랜잭션 토큰 
	 */
	public String token;
	
	/**
	 * 트랜잭션 토큰을 조회합니다.
	 * 
	 * @return TransactionToken 트랜잭션 토큰
	 */
	public static TransactionToken getAndSetCookie() {
		logger.debug("트랜잭션 토큰 조회를 시작합니다.");
		try {
			// Cleared before the request so no cookie from an earlier call is left over.
			clearCookie();
			Model<TransactionToken> transactionTokenModel = transactionTokenRestClient.get();
			return transactionTokenModel.data;	
		} catch (RuntimeException re) {
			logger.debug("	트랜잭션 토큰을 조회하는 중 예외가 발생했습니다.", re);
			// On failure the cookie is cleared again and null is returned instead of an exception,
			// so callers must check for null.
			clearCookie();
			return null;
		} finally {
			logger.debug("트랜잭션 토큰 조회를 종료합니다.");
		}
	}
	
	/**
	 * 공유 카운트 트랜잭션 토큰을 조회합니다.
	 * 
	 * @return String 공유 카운트 트랜잭션 토큰
	 */
	public static String getAndSetShareCountCookie() {
		logger.debug("공유 카운트 트랜잭션 토큰 조회를 시작합니다.");
		try {
			// Same order as getAndSetCookie: clear first, then request.
			clearCookie();
			Model<String> value = transactionTokenRestClient.getShareCountCookie();
			return value.data;	
		} catch (RuntimeException re) {
			logger.debug("	공유 카운트 트랜잭션 토큰을 조회하는 중 예외가 발생했습니다.", re);
			clearCookie();
			return null;
		} finally {
			logger.debug("공유 카운트 트랜잭션 토큰 조회를 종료합니다.");
		}
	}
	
	/**
	 * 트랜잭션 토큰 쿠키를 삭제합니다.
	 */
	public static void clearCookie() {
		transactionTokenCookie = EMPTY_STRING;
	}
	
	/**
	 * 트랜잭션 토큰 쿠키를 반환합니다.
	 * 
	 * @return String 트랜잭션 토큰 쿠키
	 */
	public static String getCookie() {
		return transactionTokenCookie;
	}
	
	/**
	 * 트랜잭션 쿠키를 설정합니다.
	 * 
	 * @param cookies 쿠키 배열
	 */
	public static void setCookie(List<String> cookies) {
		// 쿠키 값은 로그에 남기지 않고 개수만 기록합니다.
		logger.debug("트랜잭션 쿠키 설정을 시작합니다. cookies : {}", cookies == null ? 0 : cookies.size());
		// A null or empty list leaves the current cookie unchanged.
		if (cookies == null || cookies.isEmpty()) {
			logger.debug("	쿠키를 찾을 수 없습니다.");
			return;
		}
		
		for (String cookie : cookies) {
			// Only the first cookie starting with "VOTE=" is kept, stored whole with its prefix.
			// If none matches, the earlier value stays.
			if (cookie.startsWith(TRANSACTION_TOKEN_COOKIE_PREFIX)) {
				logger.debug("	쿠키를 설정합니다.");
				transactionTokenCookie = cookie;
				break;
			}
		}
        logger.debug("트랜잭션 쿠키 설정을 종료합니다.");
	}
	
}
