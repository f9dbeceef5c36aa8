package net.daum.android.webtoon.service;

import android.app.Activity;

import net.daum.mf.login.LoginListener;

/**
 * Contract for the Daum ID login used across the app.
 */
public interface LoginService {

    /**
     * 다음 아이디 로그인을 초기화한다.
     */
    public void initialize();

    /**
     * 자동 로그인을 시작한다.
     */
    public void startAutoLogin();

    /**
     * 다음 아이디 로그인을 종료한다.
     */
    public void uninitialize();

    /**
     * 로그인 상태를 조회한다.
     *
     * @return 로그인 상태
     */
    public boolean isLoggedIn();

    /**
     * 로그인 화면을 띄운다.
     *
     * @param activity         호출한 액티비티
     * @param finishAfterLogin 로그인 다음에 종료할 지 여부
     */
    public void showLogin(Activity activity, boolean finishAfterLogin);

    /**
     * 로그인 화면을 띄운다.
     *
     * @param activity 호출한 액티비티
     */
    public void showLogin(Activity activity);

    /**
     * 로그인 아이디를 조회한다.
     *
     * @return 로그인 아이디
     */
    public String getLoginId();

    /**
     * 로그인 상태 리스너를 추가한다.
     *
     * @param loginListener 로그인 상태 리스너
     */
    public void addLoginListener(LoginListener loginListener);

    /**
     * 로그인 상태 리스너를 삭제한다.
     *
     * @param loginListener 로그인 상태 리스너
     */
    public void removeLoginListener(LoginListener loginListener);

    /**
     * 로그인되어 있지 않으면 로그인 화면을 띄운다.
     *
     * @param activity 호출 주체 액티비티
     * @return 이미 로그인되어 있는지 여부
     */
    public boolean showLoginIfNeeded(Activity activity);

    /**
     * DaumLoginService dereferences the listener on every event, so pass a non-null one. The login
     * screen is finished after login.
     */
    public boolean showLoginIfNeeded(Activity activity, LoginListener loginListener);

    /**
     * A null listener is allowed and shows the login screen without one.
     */
    public boolean showLoginIfNeeded(Activity activity, LoginListener loginListener,
            boolean finishAfterLogin);
}
