/*
 * Runs exit cleanup and closes itself at once. If a user is logged in without auto-login, the
 * login auth cookie is removed. The eventAlreadyShown preference is then reset to false before
 * finish.
 */
package net.daum.android.webtoon.gui;

import android.os.Bundle;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.util.LoginCookieUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 종료 화면. 생성되자마자 정리 작업을 한 뒤 finish 함수를 호출함.
 */
@EActivity
public class FinishingActivity extends WebtoonBaseActivity {
  @Pref
  protected net.daum.android.webtoon.GlobalSettings_ settings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 자동로그인 사용하지 않는 사용자는 종료 시 로그아웃 처리
    MobileLoginLibrary library = MobileLoginLibrary.getInstance();
    LoginStatus loginStatus = library.getLoginStatus();
    // Users with auto-login keep their cookie, and a logged-out user has no cookie to remove.
    if (!loginStatus.isAutoLogin() && loginStatus.isLoggedIn()) {
      LoginCookieUtils.removeAuthCookie();
    }
    settings.eventAlreadyShown().put(false);
    finish();
  }

}
