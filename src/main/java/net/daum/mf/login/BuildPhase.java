package net.daum.mf.login;

/**
 * Which server phase the login pages come from. Hosts of a test phase would carry a prefix
 * ("sandbox." ...); this build uses the release phase, which has none.
 */
public final class BuildPhase {
    private BuildPhase() {
    }

    public static String getCurrentPhaseUrlPrefixForDaum() {
        return "";
    }

    public static String getCurrentPhaseUrlPrefixForKakao() {
        return "";
    }
}
