package net.daum.mf.login.impl.kakao;

import net.daum.mf.login.impl.Constant;
import net.daum.mf.login.impl.LoginUiHelper;

/**
 * Starts the integrated (Kakao account) login with an access token. A login the session extender
 * asked for leaves the extender's schedule as it is.
 */
public class ItgLoginStarter {
    private final LoginUiHelper helper;

    public ItgLoginStarter(LoginUiHelper helper) {
        this(helper, false);
    }

    public ItgLoginStarter(LoginUiHelper helper, boolean fromLoginSessionExtender) {
        this.helper = helper;
        if (fromLoginSessionExtender) {
            helper.seAccountLink(true);
        }
    }

    public void login(String accessToken, Constant.KAKAO_LOGIN_TYPE type) {
        helper.startItgLogin(type, accessToken);
    }
}
