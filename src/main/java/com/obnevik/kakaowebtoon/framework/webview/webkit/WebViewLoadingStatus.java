/*
 * Holds a web view's loading state as one integer and reports which of five codes it holds; any
 * other value matches no check.
 */
package com.obnevik.kakaowebtoon.framework.webview.webkit;

public class WebViewLoadingStatus {
    private int state;

    public WebViewLoadingStatus() {
        state = 0;
    }

    /**
     * Package-private, so only this package can set the state; the value is stored unchecked.
     */
    void updateState(int state) {
        this.state = state;
    }

    public boolean isInitial() {
        return state == 0;
    }

    public boolean isStarted() {
        return state == 1;
    }

    public boolean isLoaded() {
        return state == 2;
    }

    public boolean isStop() {
        return state == 16;
    }

    public boolean isError() {
        return state == 32;
    }

}
