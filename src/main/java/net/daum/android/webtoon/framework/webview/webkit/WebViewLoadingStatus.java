/*
 * Holds one web view loading state as a single int. Package code sets it through updateState and
 * reset, and public readers check it through the is-methods, at most one of which is true at a
 * time.
 */
package net.daum.android.webtoon.framework.webview.webkit;

public class WebViewLoadingStatus {

    static final int ERROR = 32;
    static final int LOADED = 2;
    static final int STARTED = 1;
    static final int STOP = 16;

    private static final int INITIAL = 0;

    private int state = INITIAL;

    void reset() {
        state = INITIAL;
    }

    /**
     * Any int is accepted, and a value other than the five constants makes every is-method return
     * false.
     */
    void updateState(int newState) {
        state = newState;
    }

    public boolean isInitial() {
        return state == INITIAL;
    }

    public boolean isStarted() {
        return state == STARTED;
    }

    public boolean isLoaded() {
        return state == LOADED;
    }

    public boolean isStop() {
        return state == STOP;
    }

    public boolean isError() {
        return state == ERROR;
    }
}
