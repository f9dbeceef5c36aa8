/*
 * Wraps a screen's LoginUiHelperListener so that each Kakao login outcome first hides the loading
 * indicator and notifies the app-wide listeners, then reaches the screen's callback. Only the
 * callback is kept from the constructor's arguments.
 */
package net.daum.mf.login.impl.kakao;

import android.app.Activity;

import com.kakao.auth.AuthType;

import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.impl.Constant;
import net.daum.mf.login.impl.LoginListenerManager;
import net.daum.mf.login.impl.LoginUiHelper;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.core.LoginErrorResult;
import net.daum.mf.login.util.IndicatorUtils;

/**
 * Ends a Kakao login started from a screen: the loading indicator goes, the app's login listeners
 * hear the outcome, and then the screen's own callback, when it gave one.
 */
public class KakaoAuthTokenListener implements LoginUiHelper.LoginUiHelperListener {
    private final LoginUiHelper.LoginUiHelperListener callback;

    public KakaoAuthTokenListener(Activity activity, LoginUiHelper.LoginUiHelperListener callback,
                                  Constant.KAKAO_LOGIN_TYPE type, AuthType authType) {
        this.callback = callback;
    }

    @Override
    public void onSuccessLoginUi(LoginClientResult result) {
        IndicatorUtils.stopLoadingIndicator();
        // The status is read when success arrives, so listeners see the session the login just set
        // up. Their delivery is posted to the main thread, so it can run after the screen's
        // callback below.
        LoginListenerManager.getInstance().deliverLoginSuccess(MobileLoginLibrary.getInstance().getLoginStatus());
        if (callback != null) {
            callback.onSuccessLoginUi(result);
        }
    }

    @Override
    public void onFailureLoginUi(LoginErrorResult result) {
        IndicatorUtils.stopLoadingIndicator();
        // App listeners get only the code and message; the redirect page and buttons stay with the
        // screen's callback.
        LoginListenerManager.getInstance().deliverLoginFail(result.errorCode, result.errorMessage);
        if (callback != null) {
            callback.onFailureLoginUi(result);
        }
    }
}
