package com.jalvania.webview.webkit

/**
 * WebView 로딩 상태 관리 클래스
 * 
 * WebView의 로딩 상태를 나타내는 플래그들을 관리합니다.
 * 
 * 상태 정의:
 * - INITIAL: 초기 상태 (아직 시작되지 않음)
 * - STARTED: 로딩 시작됨
 * - LOADED: 로딩 완료됨
 * - STOP: 로딩 중단됨
 * - ERROR: 로딩 중 에러가 발생됨
 */
internal class WebViewLoadingStatus {
    companion object {
        private const val INITIAL = 0
        const val STARTED = 1
        const val LOADED = 2
        const val STOP = 16
        const val ERROR = 32
    }

    /**
     * Only one state is held at a time. A new value replaces the old one, so STOP and ERROR are
     * never combined with other states.
     */
    private var state = INITIAL

    /**
     * Any Int is accepted. A value that is not one of the constants makes every is* check return
     * false.
     */
    fun updateState(state: Int) {
        this.state = state
    }
    
    fun reset() {
        this.state = INITIAL
    }

    fun isInitial(): Boolean = state == INITIAL
    fun isStarted(): Boolean = state == STARTED
    fun isLoaded(): Boolean = state == LOADED
    fun isStop(): Boolean = state == STOP
    fun isError(): Boolean = state == ERROR
}
