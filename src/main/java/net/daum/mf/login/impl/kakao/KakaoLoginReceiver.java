/*
 * Builds the callback a login screen gives LoginUiHelper for a Kakao login. The callback reads the
 * fields only when the login succeeds, so the setters work before or after it is made. On success
 * it puts the browser redirect page on the library's current status and sends that status to the
 * result receiver, with the login action as result code. It then marks the activity RESULT_OK and
 * finishes it when asked; onFailureLoginUi does nothing.
 */
package net.daum.mf.login.impl.kakao;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import net.daum.mf.login.LoginStatus;
import net.daum.mf.login.MobileLoginLibrary;
import net.daum.mf.login.impl.LoginUiHelper;
import net.daum.mf.login.impl.core.LoginClientResult;
import net.daum.mf.login.impl.core.LoginErrorResult;

/**
 * The login screen's end of a Kakao login: on success the status (with the page to open next) goes
 * to the caller's result receiver, and the screen closes when it was opened just for the login.
 */
public class KakaoLoginReceiver {
    private final Activity activity;
    /**
     * Whether the screen closes on success; false until set, which leaves it open.
     */
    private boolean finishAfterLogin;
    private String browserRedirectUrl;
    private ResultReceiver resultReceiver;

    public KakaoLoginReceiver(Activity activity) {
        this.activity = activity;
    }

    public void setFinishAfterLogin(boolean finishAfterLogin) {
        this.finishAfterLogin = finishAfterLogin;
    }

    public void setBrowserRedirectUrl(String browserRedirectUrl) {
        this.browserRedirectUrl = browserRedirectUrl;
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    public LoginUiHelper.LoginUiHelperListener getKakaoLoginCallback() {
        return new LoginUiHelper.LoginUiHelperListener() {
            @Override
            public void onSuccessLoginUi(LoginClientResult result) {
                LoginStatus status = MobileLoginLibrary.getInstance().getLoginStatus();
                // Null when setBrowserRedirectUrl was never called.
                status.setRedirectUrl(browserRedirectUrl);
                if (resultReceiver != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra.login.status", status);
                    // The result code is the action (ACTION_LOGIN 0, ACTION_TOKEN_LOGIN 2), so the
                    // receiver can tell a token login from an account login; the status travels
                    // under extra.login.status.
                    resultReceiver.send(result.getLoginAction(), bundle);
                }
                // setResult comes before finish so the result is in place when the activity
                // closes.
                activity.setResult(Activity.RESULT_OK);
                if (finishAfterLogin) {
                    activity.finish();
                }
            }

            @Override
            public void onFailureLoginUi(LoginErrorResult result) {
            }
        };
    }
}
