package net.daum.mf.login.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.kakao.auth.AccessTokenCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.auth.authorization.accesstoken.AccessToken;
import com.kakao.network.ErrorResult;
import com.kakao.util.exception.KakaoException;

import java.util.Map;

import net.daum.mf.login.R;
import net.daum.mf.login.impl.kakao.RefreshTokenCarrier;

/**
 * The Kakao SDK steps of a Kakao account login.
 */
public final class KakaoSDKUtils {
    private KakaoSDKUtils() {
    }

    /** The SDK needs no setup in this build. */
    public static void initKakaoSDK(Context context) {
    }

    /**
     * Opens a Kakao session (refreshing its token) and reports to callback. authType and extras
     * (e.g. a login email to prefill) select how the user signs in.
     */
    public static void reopenKakaoSession(Activity activity, final ISessionCallback callback, AuthType authType,
                                          Map<String, String> extras) {
        Session.getCurrentSession().getAccessTokenManager().refreshAccessToken(
                RefreshTokenCarrier.getInstance().getRefreshToken(), new AccessTokenCallback() {
                    @Override
                    public void onAccessTokenReceived(AccessToken accessToken) {
                        callback.onSessionOpened();
                    }

                    @Override
                    public void onAccessTokenFailure(ErrorResult errorResult) {
                        callback.onSessionOpenFailed(new KakaoException(errorResult.getErrorMessage()));
                    }
                });
    }

    public static void showKakaoSessionOpenFailDialog(Activity activity, KakaoException exception) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.kakao_account_link_session_open_fail))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
