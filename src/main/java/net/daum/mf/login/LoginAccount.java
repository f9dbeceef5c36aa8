/*
 * Holds one account with final fields and carries it two ways: as JSON through toJson and
 * fromJson, and between Android components through the Parcelable methods. Both forms carry the
 * same six values. The account checks read only accountType.
 */
package net.daum.mf.login;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account that has logged in on this device. accountType 4 and 5 are Kakao (integrated)
 * accounts, which sign in with a Kakao token; the others are legacy Daum accounts. token is the
 * stored login token (an ITG_ prefix marks a Kakao refresh token).
 */
public class LoginAccount implements Parcelable {
    /**
     * Values of accountType; isKakaoAccount takes both 4 and 5, so a type 5 account answers true
     * to isKakaoAccount and to isKakaoItgAccount.
     */
    public static final int ACCOUNT_TYPE_DAUM = 0;
    public static final int ACCOUNT_TYPE_SIMPLE = 1;
    public static final int ACCOUNT_TYPE_KAKAO = 4;
    public static final int ACCOUNT_TYPE_KAKAO_ITG = 5;

    private final String loginId;
    private final int accountType;
    private final String kakaoEmailId;
    private final String associatedDaumId;
    private final String token;
    /** Seconds a login stays valid, as the server gave it; 0 when unknown. */
    private final long termOfLoginValidity;

    public LoginAccount(String loginId, int accountType, String kakaoEmailId, String associatedDaumId,
                        String token, long termOfLoginValidity) {
        this.loginId = loginId;
        this.accountType = accountType;
        this.kakaoEmailId = kakaoEmailId;
        this.associatedDaumId = associatedDaumId;
        this.token = token;
        this.termOfLoginValidity = termOfLoginValidity;
    }

    public String getLoginId() {
        return loginId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getKakaoEmailId() {
        return kakaoEmailId;
    }

    public String getAssociatedDaumId() {
        return associatedDaumId;
    }

    public String getToken() {
        return token;
    }

    public long getTermOfLoginValidity() {
        return termOfLoginValidity;
    }

    public boolean isKakaoAccount() {
        return accountType == ACCOUNT_TYPE_KAKAO || accountType == ACCOUNT_TYPE_KAKAO_ITG;
    }

    public boolean isKakaoItgAccount() {
        return accountType == ACCOUNT_TYPE_KAKAO_ITG;
    }

    public boolean isSimpleAccount() {
        return accountType == ACCOUNT_TYPE_SIMPLE;
    }

    /**
     * org.json's put with a null value leaves the key out, and fromJson reads a missing string key
     * back as null.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("loginId", loginId)
                .put("accountType", accountType)
                .put("kakaoEmailId", kakaoEmailId)
                .put("associatedDaumId", associatedDaumId)
                .put("token", token)
                .put("termOfLoginValidity", termOfLoginValidity);
    }

    /**
     * Missing keys do not fail: strings come back null, and optInt and optLong give 0, so a
     * missing accountType reads as ACCOUNT_TYPE_DAUM and a missing validity as 0, the unknown
     * value.
     */
    public static LoginAccount fromJson(JSONObject json) {
        return new LoginAccount(json.optString("loginId", null), json.optInt("accountType"),
                json.optString("kakaoEmailId", null), json.optString("associatedDaumId", null),
                json.optString("token", null), json.optLong("termOfLoginValidity"));
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel exactly; a new field has to go
        // at the same place in both.
        dest.writeString(loginId);
        dest.writeInt(accountType);
        dest.writeString(kakaoEmailId);
        dest.writeString(associatedDaumId);
        dest.writeString(token);
        dest.writeLong(termOfLoginValidity);
    }

    public static final Creator<LoginAccount> CREATOR = new Creator<LoginAccount>() {
        @Override
        public LoginAccount createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow the order used in
            // writeToParcel.
            return new LoginAccount(in.readString(), in.readInt(), in.readString(), in.readString(),
                    in.readString(), in.readLong());
        }

        @Override
        public LoginAccount[] newArray(int size) {
            return new LoginAccount[size];
        }
    };
}
