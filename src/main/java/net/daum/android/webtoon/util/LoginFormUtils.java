package net.daum.android.webtoon.util;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.util.LoginCookieUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginFormUtils {
	private static final Logger logger = LoggerFactory.getLogger(LoginFormUtils.class);

	/**
	 * 로그인 상태가 아니면 로그인 화면을 띄운다.
	 * 
	 * @param activity
	 * @param loginExListener
	 *            로그인 상태 변화 감지 시 호출
	 * @return 이미 로그인 상태이면 true
	 */
	public static boolean isLoggedInOrShow(Activity activity, LoginListener loginExListener) {
		return isLoggedInOrShow(activity, loginExListener, false);
	}

	/**
	 * Returns true only when already logged in. When the login screen is started, it returns false
	 * and the outcome arrives through loginExListener. A RuntimeException from the login library
	 * is logged and also gives false.
	 */
	public static boolean isLoggedInOrShow(Activity activity, LoginListener loginExListener, boolean finishAfterLogin) {
		boolean isLoggedIn = false;
		try {
			MobileLoginLibrary loginLibrary = MobileLoginLibrary.getInstance();
			LoginStatus loginStatus = loginLibrary.getLoginStatus();
			if (!loginStatus.isLoggedIn()) {
				loginLibrary.startSimpleLoginActivity(activity, loginExListener, finishAfterLogin);
			} else {
				isLoggedIn = true;
			}
		} catch (RuntimeException ignore) {
			logger.debug("load를 실행하던 중 예외가 발생했습니다.", ignore);
		}
		return isLoggedIn;
	}

	/**
	 * 로그인 cookie String에서 웹서버 인증용 쿠키 String을 반환한다.
	 * @return 웹 인증을 위한 쿠키 String
	 */
	public static String getLoginCookieStringForWeb() {
		String loginCookie = LoginCookieUtils.getLoginCookies();
		// Non-greedy, so the match stops at the first semicolon: "A=1; PROF=abc; B=2" gives "abc".
		// Returns null when there is no match, including a trailing PROF with no semicolon.
		Pattern pattern = Pattern.compile("PROF=(.*?);");
		Matcher matcher = pattern.matcher(loginCookie);
		String daumCookieString = null;
		if (matcher.find()) {
			daumCookieString = matcher.group(1);
		}
		return daumCookieString;
	}
}
