/*
 * Caches the logged-in user's record from the server and hands it to callers. The background fetch
 * checks login status, loads the User, broadcasts a completion intent and, when ValuePotion is
 * enabled, forwards gender, birth year and id; a fetch error clears the cache. find returns the
 * cached user only when it exists with isLogin set; otherwise it starts a fetch and returns a new
 * User at once, so the real record arrives on a later call.
 */
package net.daum.android.webtoon.service;

import android.content.Context;
import android.content.Intent;

import com.valuepotion.sdk.ValuePotion;

import java.util.Calendar;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.common.exception.WebtoonException;
import net.daum.android.webtoon.model.User;
import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 사용자 기능을 제공하는 Service 클래스이다.
 * 
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserService {
	private static final Logger logger = LoggerFactory.getLogger(UserService.class);

	public static final String INTENT_ACTION_FIND_FROM_SERVER_AND_SET_CACHE_DONE = "net.daum.android.webtoon.service.UserService.findFromServerAndSetCache";

	@RootContext
	protected Context context;

	@Pref
	protected GlobalSettings_ settings;

	/**
	 * 사용자 정보를 서버로부터 조회하여 캐쉬에 설정한다.
	 * 
	 */
	@Background
	public void findFromServerAndSetCache() {
		MobileLoginLibrary mobileLoginLibrary = MobileLoginLibrary.getInstance();
		LoginStatus loginStatus = mobileLoginLibrary.getLoginStatus();
		String loginId = loginStatus.getLoginId();

		UserService.logger.debug("findFromServerAndSetCache가 호출되었습니다. loginId : {}, isLogin : {}", loginId, loginStatus.isLoggedIn());
		// When logged out nothing is fetched and the current cache is kept.
		if (loginStatus.isLoggedIn()) {
			try {
				// 서버로부터 사용자 정보(User)를 조회한다.
				this.cachedFindModel = User.find();

				// 사용자 정보 변경의 BroadcastReceiver를 호출한다.
				Intent intent = new Intent(UserService.INTENT_ACTION_FIND_FROM_SERVER_AND_SET_CACHE_DONE);
				// Sent whenever User.find returns without throwing, even with a null result.
				context.sendBroadcast(intent);

                try {
                    if (settings.isEnableValuePotion().get() && cachedFindModel != null) { // ValuePotion 전송 외부 연동 처리
                        // "anonymous" maps to an empty gender, "male" to "M", and any other value,
                        // including null, to "F".
                        if ("anonymous".equals(cachedFindModel.gender)) { // 닉네임 회원일때
                            ValuePotion.setUserGender(""); // 미설정
                        } else {
                            ValuePotion.setUserGender("male".equals(cachedFindModel.gender) ? "M" : "F"); // M : Male, F : Female 전송
                        }

                        if (cachedFindModel.age != -1) {
                            // Age 30 gives a birth year of the current year minus 29; the format
                            // then appends four zeros, so a birth year of 1990 is sent as
                            // "19900000".
                            int birthYear = Calendar.getInstance().get(Calendar.YEAR) - cachedFindModel.age + 1;
                            ValuePotion.setUserBirth(String.format("%d0000", birthYear)); // 생년월일 전송
                        } else {
                            ValuePotion.setUserBirth(""); // 미설정
                        }

                        ValuePotion.setUserId(cachedFindModel.userid); // 고유한 유저 ID 설정
                    }
                } catch (Exception e) {
                    // ValuePotion errors are only logged and never reach the outer catch, so the
                    // user cached above is kept.
                    logger.error("UserService findFromServerAndSetCache Error : ", e);
                }

				UserService.logger.debug("사용자 정보를 캐쉬합니다. cachedFindModel : {}", this.cachedFindModel);
			} catch (WebtoonException ignore) {
				UserService.logger.error("사용자 정보를 서버로부터 조회하여 캐쉬에 설정하던 중 예외가 발생했습니다.", ignore);
				this.clear();
			}
		}
	}

	/**
	 * 사용자 정보 캐쉬를 초기화한다.
	 * 
	 */
	public void clear() {
		UserService.logger.info("clear가 호출되었습니다.");

		this.cachedFindModel = null;
	}

	/*
	 * User.find 캐쉬
	 */
	private User cachedFindModel;

	/**
	 * 사용자 정보를 조회한다.
	 * 
	 * @return
	 */
	public User find() {
		User ret;

		// Reads the field once, so a clear on another thread cannot make it null between the check
		// and the return.
		User cached = this.cachedFindModel;
		if (cached != null && cached.isLogin) {
			synchronized (cached) {
				ret = cached;
			}
		} else {
			this.findFromServerAndSetCache();
			// Until the fetch finishes, callers such as validateCheckingRealName see whatever a
			// new User holds for isIdentified.
			ret = new User();
		}

		return ret;
	}

    /**
     * 본인인증 여부를 검증한다.
     *
     * @return
     */
    public boolean validateCheckingRealName() {
        User user = find();

        if (user != null) {
            return user.isIdentified;
        }

        return false;
    }
}
