package net.daum.mf.login.impl.kakao;

/**
 * Holds the Kakao refresh token between the session callback and the login that keeps it.
 */
public final class RefreshTokenCarrier {
    private static final RefreshTokenCarrier INSTANCE = new RefreshTokenCarrier();

    private volatile String refreshToken;

    private RefreshTokenCarrier() {
    }

    public static RefreshTokenCarrier getInstance() {
        return INSTANCE;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
