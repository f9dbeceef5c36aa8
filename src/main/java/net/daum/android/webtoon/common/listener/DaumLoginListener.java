/*
 * Reacts to login-library callbacks by updating user and push state and telling the rest of the
 * app through broadcasts. A successful login refreshes the user cache. It then either registers
 * for push or reports push as off, depending on the two notification settings. Next it calls
 * setTiaraCookies when TiaraManager is initialized, and finally broadcasts
 * INTENT_ACTION_LOGIN_SUCCESS. Logout success reports push off, clears the user service and
 * broadcasts INTENT_ACTION_LOGOUT_SUCCESS. Login failure only broadcasts, and the other callbacks
 * only log. Fields are filled by the generated DaumLoginListener_ singleton.
 */
package net.daum.android.webtoon.common.listener;

import android.content.Context;
import android.content.Intent;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.service.PushService;
import net.daum.android.webtoon.service.UserService;
import net.daum.mf.login.LoginListener;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope=EBean.Scope.Singleton)
public class DaumLoginListener implements LoginListener {
	private static final Logger logger = LoggerFactory.getLogger(DaumLoginListener.class);
	/**
	 * Action strings for the broadcasts sent here; receivers must register for these exact values.
	 */
	public static final String INTENT_ACTION_LOGIN_SUCCESS = "net.daum.android.webtoon.DaumLoginListener.loginSuccess";
	public static final String INTENT_ACTION_LOGIN_FAIL = "net.daum.android.webtoon.DaumLoginListener.loginFail";
	public static final String INTENT_ACTION_LOGOUT_SUCCESS = "net.daum.android.webtoon.DaumLoginListener.logoutSuccess";
	
	@RootContext
	protected Context context;
	
	@Pref 
	protected GlobalSettings_ settings;

    @Bean 
    protected UserService userService;
    
	@Bean
	protected PushService pushService;
	
	
	@Override
	public void onLoginFail(int errorCode, String errorMessage) {
		logger.info("onLoginFail이 호출되었습니다. errorCode : {}, errorMessage : {}", errorCode, errorMessage);
		Intent intent = new Intent(INTENT_ACTION_LOGIN_FAIL);
		context.sendBroadcast(intent);		
	}

	@Override
	public void onLoginSuccess(LoginStatus status) {
		logger.info("onLoginSuccess가 호출되었습니다. status : {}", status.describeContents());
		userService.findFromServerAndSetCache();
		
        // Either notification setting being on is enough to keep push; only when both are off is
        // the server told that push is disabled.
        if(settings.sendingCabinetNotification().get() || settings.sendingRecommendContentNotification().get()) {
        	pushService.checkDeviceTokenAndRegistPush();
        }
        else {
            // 푸시 상태 서버에서 업데이트
            pushService.modifyPushStateToServer(false, false, false); // 로그인시 푸시 기본 설정은 OFF
		}

		// A cookie failure is caught and logged here, so the success broadcast below is still
		// sent.
		try {
			TiaraManager tiaraManager = TiaraManager.getInstance();
			if (tiaraManager.isInitialized()) {
				tiaraManager.setTiaraCookies();
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		Intent intent = new Intent(INTENT_ACTION_LOGIN_SUCCESS);
		context.sendBroadcast(intent);
	}

	@Override
	public void onLogoutFail(int errorCode, String errorMessage) {
		logger.info("onLogoutFail이 호출되었습니다. errorCode : {}, errorMessage : {}", errorCode, errorMessage);		
	}
	
	@Override
	public void onLoginStatus(LoginStatus status) {
		logger.info("onLoginStatus가 호출되었습니다. status : {}", status.describeContents());
	}
	

	@Override
	public void onLogoutStart(LoginStatus status) {
		logger.info("onLogoutStart가 호출되었습니다. status : {}", status);
	}

	@Override
	public void onLogoutSuccess(LoginStatus status) {
		logger.info("onLogoutSuccess가 호출되었습니다. status : {}", status);
		// 푸시 상태 서버에서 업데이트
		pushService.modifyPushStateToServer(false, false, false); // 로그아웃시 푸시 기본 설정은 OFF
        userService.clear();
        
        // The broadcast is sent only after the push-state and user-clear calls have been made.
        Intent intent = new Intent(INTENT_ACTION_LOGOUT_SUCCESS);
		context.sendBroadcast(intent);
	}

}
