package net.daum.mf.login.impl;

import net.daum.mf.login.BuildPhase;

/**
 * Every member is static, and final keeps the class from being subclassed.
 */
public final class Constant {
    public static final String LOGIN_GLUE = "daumloginglue://";
    /**
     * This is written as a literal rather than built from LOGIN_GLUE, so editing LOGIN_GLUE leaves
     * it unchanged.
     */
    public static final String LOGIN_GLUE_ERROR = "daumloginglue://error";

    /**
     * Each action URI below is LOGIN_GLUE plus a query string, and each is a compile-time
     * constant. Other classes get the value inlined, so changing it means recompiling them.
     */
    public static final String LOGIN_GLUE_WEBVIEW_LOGIN = LOGIN_GLUE + "login?action=webviewlogin";
    public static final String LOGIN_GLUE_KAKAO_ACCOUNT_UNLINK = LOGIN_GLUE + "login?action=kakaoaccountunlink";
    public static final String LOGIN_GLUE_WITHDRAW_MEMBER = LOGIN_GLUE + "login?action=withdrawmember";
    public static final String LOGIN_GLUE_ITG_SSO_LOGIN = LOGIN_GLUE + "login?action=itgssologin";
    public static final String LOGIN_GLUE_ITG_SSO_LOGIN_FAIL = LOGIN_GLUE + "login?action=itgssologinfail";
    public static final String LOGIN_GLUE_UPDATE_LOGIN_INFO = LOGIN_GLUE + "login?action=updatelogininfo";

    /**
     * This has the key=value form with no leading ? or &, so the caller must add the separator
     * when appending it to a URL.
     */
    public static final String PARAM_TOKEN_TYPE_API = "token_type=api";
    public static final String ITG_TOKEN_PREFIX = "ITG_";
    public static final String WEB_KAKAO_AUTH_LOGIN_FORM_PATH = "/kakao_accounts/view/login";

    public static final String CUSTOMER_SERVICE_URL = "https://cs.daum.net/m/faq/site/297";
    public static final String SERVICE_POLICY_URL = "http://policy.daum.net/docs/policy";
    public static final String PRIVACY_URL = "http://policy.daum.net/docs/privacy";
    public static final String KAKAOCORP_URL = "https://www.kakaocorp.com/main";
    /**
     * This is an alias of CUSTOMER_SERVICE_URL, so both always hold the same address.
     */
    public static final String JOIN_HELP_URL = CUSTOMER_SERVICE_URL;
    /**
     * This runs getMemberDomain() during static initialization. That works at this point in the
     * field order because the method reads BuildPhase and no fields of this class. The prefix is
     * then fixed for as long as the class stays loaded.
     */
    public static final String JOIN_BY_PHONE_URL = getMemberDomain() + "/m/join/terms";
    public static final String FIND_ID_URL = getMemberDomain() + "/m/find/id.do";
    public static final String FIND_PASSWORD_URL = getMemberDomain() + "/m/find/password.do";
    public static final String MY_INFO_URL = getMemberDomain() + "/m/home.daum";

    public static final String AUTHENTICATOR_PACKAGE_NAME = "net.daum.android.daum";
    public static final String AUTHENTICATOR_CLASS_NAME = "net.daum.android.daum.accountmanage.LoginAccountService";

    public static final String KEY_COOKIE_SECURE_KEY = "net.daum.mf.login.cookie.secure.key";
    public static final String KEY_AUTHTOKEN_SECURE_KEY = "net.daum.mf.login.authtoken.secure.key";

    /**
     * The request codes here and below are all distinct values.
     */
    public static final int REQUEST_REDIRECT_URL = 2000;
    public static final int REQUEST_FILE_UPLOAD = 3000;
    public static final int REQUEST_PERMISSON_CAMERA = 4000;
    public static final int REQUEST_PERMISSON_READ_EXSTORAGE = 4010;
    public static final int REQUEST_PERMISSON_WRITE_EXSTORAGE = 4020;
    public static final int REQUEST_DIRECT_LOGIN = 1234;

    public static final int REQUEST_CONVERT_TO_SIMPLE = 1125;
    public static final int REQUEST_MY_HOME = 1126;

    public static final String EXTRA_KEY_ACCOUNT_TYPE_FOR_COOKIELOGIN = "extra.key.account.type";
    public static final String EXTRA_KEY_REDIRECT_URL = "extra.key.redirect.url";
    public static final String EXTRA_KEY_ERROR_MESSAGE = "extra.key.error.message";
    public static final String EXTRA_KEY_NO_UI = "extra.key.no.ui";
    public static final String EXTRA_KEY_KAKAO_LOGIN = "extra.key.kakao.login";

    public static final String EXTRA_SINGLE_CALLBACK_RESULT_RECEIVER = "extra.single.callback.result.receiver";

    public static final String RESULT_KEY_ERROR_CODE = "result.key.error.code";
    public static final String RESULT_KEY_ERROR_MESSAGE = "result.key.error.message";
    public static final String RESULT_KEY_LOGIN_ACCOUNT = "result.key.login.account";
    public static final String RESULT_KEY_LOGIN_LINK_TOKEN = "result.key.login.link.token";
    public static final String RESULT_KEY_LOGIN_ID = "result.key.login.id";

    public static final int MIN_VERSION_CODE_SIMPLE_LOGIN_SUPPORT = 120;

    /**
     * These take the login host prefix as it is when the class initializes. A later change to
     * BuildPhase does not reach them.
     */
    public static final String WEB_LOGINVIEW_NEW_URL = getLoginDomain() + "/accounts/loginform.do";
    public static final String WEB_LOGOUT_NEW_URL = getLoginDomain() + "/accounts/logout.do";

    /**
     * This concatenates the scheme, the current Daum prefix and the host with no separator, and it
     * recomputes the result on every call, unlike the fields built from it.
     */
    public static String getLoginDomain() {
        return "https://" + BuildPhase.getCurrentPhaseUrlPrefixForDaum() + "logins.daum.net";
    }

    public static String getMemberDomain() {
        return "https://" + BuildPhase.getCurrentPhaseUrlPrefixForDaum() + "member.daum.net";
    }

    public static String getAccountsDomain() {
        return "https://" + BuildPhase.getCurrentPhaseUrlPrefixForDaum() + "accounts.daum.net";
    }

    /**
     * The Kakao hosts use BuildPhase's Kakao prefix, not the Daum one, so the two families of URLs
     * can differ in prefix.
     */
    public static String getKakaoAccountDomain() {
        return "https://" + BuildPhase.getCurrentPhaseUrlPrefixForKakao() + "accounts.kakao.com";
    }

    public static String getKakaoAuthDomain() {
        return "https://" + BuildPhase.getCurrentPhaseUrlPrefixForKakao() + "auth.kakao.com";
    }

    public static final String WEB_LOGOUT_NEW_NOSSL_URL = getLoginDomain() + "/accounts/logout.do";
    public static final String WEB_LOGIN_KAKAO_SSO_TOKEN_LOGIN_URL = getLoginDomain() + "/accounts/kakaossotokenlogin.do";
    public static final String WEB_LOGIN_SIGNIN_FORM = getLoginDomain() + "/accounts/signinform.do";

    public static final String WEB_KAKAO_ACCOUNT_LINK_FORM_DO_URL = getMemberDomain() + "/m/kakaoaccount/linkform.do";
    public static final String WEB_KAKAO_ACCOUNT_LINK_FORM_URL_MOBILE = getMemberDomain() + "/m/kakaoaccount/linkform.daum";
    public static final String WEB_KAKAO_ACCOUNT_LINK_FORM_URL = getMemberDomain() + "/kakaoaccount/linkform.daum";
    /**
     * The Kakao account URLs below are evaluated once during class initialization from
     * getKakaoAccountDomain().
     */
    public static final String WEB_KAKAO_ACCOUNT_LOGOUT_URL = getKakaoAccountDomain() + "/logout";
    public static final String WEB_KAKAO_ACCOUNT_LOGOUT_URL2 = getKakaoAccountDomain() + "/kakao_accounts/logout";
    public static final String WEB_KAKAO_ACCOUNT_XLOGOUT_URL = getKakaoAccountDomain() + "/xlogout";
    public static final String WEB_KAKAO_ACCOUNT_ITG_SSO_URL = getKakaoAccountDomain() + "/weblogin/sso_login.html";
    public static final String WEB_KAKAO_ACCOUNT_ITG_SSO_LOGOUT_URL = getKakaoAccountDomain() + "/weblogin/sso_logout";
    public static final String WEB_PROXY_ITG_JOIN_URL = getMemberDomain() + "/m/proxy/join";
    public static final String WEB_JOIN_URL = getMemberDomain() + "/m/join";
    public static final String WEB_KAKAO_AUTH_UNIFY_URL = getKakaoAuthDomain() + "/kakao_accounts/unify_account";
    public static final String WEB_KAKAO_ACCOUNT_UNIFY_URL = getKakaoAccountDomain() + "/weblogin/unify_account";
    /**
     * These two are the only fields built from getAccountsDomain().
     */
    public static final String WEB_KAKAO_ACCOUNT_DAUM_SIDE_INTEGRATION_URL = getAccountsDomain() + "/integration/start";
    public static final String WEB_KAKAO_ACCOUNT_MAIL_CREATE_URL = getAccountsDomain() + "/mail/create";

    public static final int MAX_SIMPLE_LOGIN_COUNT = 5;

    /**
     * These are account-service status codes. Codes 0 to 4 run in sequence, and 9 stands apart
     * from them. Each value is distinct, so a single int can carry one status.
     */
    public static final int LOGIN_ACCOUNT_SERVICE_ENABLED = 0;
    public static final int LOGIN_ACCOUNT_SERVICE_MISSING = 1;
    public static final int LOGIN_ACCOUNT_SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int LOGIN_ACCOUNT_SERVICE_DISABLED = 3;
    public static final int LOGIN_ACCOUNT_SERVICE_NEED_TO_RUN = 4;
    public static final int LOGIN_ACCOUNT_SERVICE_INVALID = 9;

    public static class OS_VERSION_CODES {
        /**
         * 24 is the Android API level of Nougat (7.0), so it can be compared with
         * Build.VERSION.SDK_INT.
         */
        public static final int NOUGAT = 24;
    }

    public static class TEXT {
        public static final String Empty = "";
    }

    /**
     * Ordinals follow declaration order, with NONE as 0 and MAIL as 3. Reordering the constants
     * changes ordinal() and compareTo results.
     */
    public enum KAKAO_LOGIN_TYPE {
        NONE,
        DEFAULT,
        AUTO,
        MAIL;
    }
}
