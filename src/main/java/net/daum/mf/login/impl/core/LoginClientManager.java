package net.daum.mf.login.impl.core;

/**
 * Makes LoginClients. The login requests here never go over the network, so the timeouts are only
 * kept.
 */
public final class LoginClientManager {
    private static final LoginClientManager INSTANCE = new LoginClientManager();

    private int connectTimeoutMs = 15000;
    private int readTimeoutMs = 15000;

    private LoginClientManager() {
    }

    public static LoginClientManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setNetworkTimeout(int connectTimeoutMs, int readTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    public synchronized LoginClient newLoginClient() {
        return new LoginClient();
    }
}
