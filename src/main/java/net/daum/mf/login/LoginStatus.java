package net.daum.mf.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A snapshot of the login state: whether a user is logged in, who, and whether the next start
 * logs in automatically. redirectUrl is the page a login was started for, if any.
 */
public class LoginStatus implements Parcelable {
    private final boolean loggedIn;
    private final boolean autoLogin;
    private final LoginAccount loginAccount;
    private String redirectUrl;

    public LoginStatus(boolean loggedIn, boolean autoLogin, LoginAccount loginAccount) {
        this.loggedIn = loggedIn;
        this.autoLogin = autoLogin;
        this.loginAccount = loginAccount;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    /** The last account that logged in, also after a logout; null when there never was one. */
    public LoginAccount getLoginAccount() {
        return loginAccount;
    }

    public String getLoginId() {
        return loginAccount != null ? loginAccount.getLoginId() : null;
    }

    /** The id the server knows the user by: the login id, or the Kakao email for Kakao accounts. */
    public String getUserId() {
        if (loginAccount == null) {
            return null;
        }
        return loginAccount.isKakaoAccount() && loginAccount.getKakaoEmailId() != null
                ? loginAccount.getKakaoEmailId() : loginAccount.getLoginId();
    }

    public String getAssociatedDaumId() {
        return loginAccount != null ? loginAccount.getAssociatedDaumId() : null;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public String toString() {
        return "LoginStatus{loggedIn=" + loggedIn + ", autoLogin=" + autoLogin + ", loginId=" + getLoginId() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loggedIn ? 1 : 0);
        dest.writeInt(autoLogin ? 1 : 0);
        dest.writeParcelable(loginAccount, flags);
        dest.writeString(redirectUrl);
    }

    public static final Creator<LoginStatus> CREATOR = new Creator<LoginStatus>() {
        @Override
        public LoginStatus createFromParcel(Parcel in) {
            LoginStatus status = new LoginStatus(in.readInt() == 1, in.readInt() == 1,
                    in.readParcelable(LoginAccount.class.getClassLoader()));
            status.setRedirectUrl(in.readString());
            return status;
        }

        @Override
        public LoginStatus[] newArray(int size) {
            return new LoginStatus[size];
        }
    };
}
