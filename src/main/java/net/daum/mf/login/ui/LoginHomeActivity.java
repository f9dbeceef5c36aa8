/*
 * Starts a Kakao account login as soon as the screen is created and ends the screen with the
 * outcome: success sets RESULT_OK, failure sets RESULT_CANCELED, and either one finishes it.
 */
package net.daum.mf.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.kakao.auth.AuthType;

import net.daum.mf.login.impl.Constant;
import net.daum.mf.login.impl.LoginApiInternal;
import net.daum.mf.login.impl.LoginUiHelper;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.core.LoginErrorResult;

/**
 * The direct login: it signs in with a Kakao account at once and closes with RESULT_OK on success,
 * RESULT_CANCELED otherwise.
 */
public class LoginHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so a screen recreated from saved state does not start a second
        // login.
        if (savedInstanceState == null) {
            // The listener's two callbacks are the only places the screen finishes, so it stays
            // open until the login reports.
            new LoginApiInternal().startKakaoAuthtoken(this, new LoginUiHelper.LoginUiHelperListener() {
                @Override
                public void onSuccessLoginUi(LoginClientResult result) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailureLoginUi(LoginErrorResult result) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }, Constant.KAKAO_LOGIN_TYPE.DEFAULT, AuthType.KAKAO_ACCOUNT, null);
        }
    }
}
