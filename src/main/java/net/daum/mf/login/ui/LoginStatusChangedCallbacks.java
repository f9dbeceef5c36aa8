package net.daum.mf.login.ui;

import net.daum.mf.login.impl.kakao.KakaoLoginReceiver;

/**
 * What the login list fragment needs from its activity.
 */
public interface LoginStatusChangedCallbacks {
    void onLoginStatusChanged();

    KakaoLoginReceiver getKakaoLoginReciver();
}
