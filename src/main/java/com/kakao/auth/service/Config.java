/*
 * Pairs a deployment phase with a key server address, which is either given explicitly or taken
 * from a per-phase default.
 */
package com.kakao.auth.service;

class Config {
    private Phase phase;
    private String keyServer;

    /**
     * A null phase makes this constructor throw NullPointerException, because the default lookup
     * rejects it; the two-argument constructor stores whatever it is given.
     */
    public Config(Phase phase) {
        this.phase = phase;
        this.keyServer = getDefaultKeyServerBy(phase);
    }

    public Config(Phase phase, String keyServer) {
        this.phase = phase;
        this.keyServer = keyServer;
    }

    public Phase getPhase() {
        return phase;
    }

    public String getKeyServer() {
        return keyServer;
    }

    private static String getDefaultKeyServerBy(Phase phase) {
        if (phase == null) {
            throw new NullPointerException("phase is null");
        }
        switch (phase) {
            case ALPHA:
                return "http://alpha-keyserver.example:9090";
            case SANDBOX:
                return "http://sandbox-keyserver.example:9090";
            case BETA:
                return "http://beta-keyserver.example:9090";
            case RELEASE:
            // RELEASE and any phase not listed above share the same default address.
            default:
                return "http://keyserver.example:9090";
        }
    }
}
