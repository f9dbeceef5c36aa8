package com.kakao.adfit.common.media

import android.content.Context
import android.view.Surface

interface AdFitVideoAdPlayer {

    enum class State {
        IDLE,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        COMPLETED,
        STOPPED,
        RELEASED,
        ERROR,
    }

    enum class ErrorType {
        CONNECTION_ERROR,
        TIMEOUT_ERROR,
        UNKNOWN_INPUT_FORMAT_ERROR,
        UNKNOWN_ERROR,
    }

    /**
     * VideoPlayer 생성 전용 factory
     */
    interface Factory {
        fun create(context: Context, path: String): AdFitVideoAdPlayer
    }

    /**
     * 현재 play 되고 있는 비디오의 path
     */
    val path: String
    /**
     * 상태
     */
    val state: State
    /**
     * Only STARTED counts; PAUSED and COMPLETED are prepared but not playing.
     */
    val isPlaying: Boolean
        get() = state == State.STARTED
    /**
     * True from PREPARED until stop, release or error; IDLE, INITIALIZED and PREPARING are not yet
     * prepared.
     */
    val isPrepared: Boolean
        get() = when (state) {
            State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED -> true
            else -> false
        }
    /**
     * Separate from state; changes are reported through onBufferingStateChanged.
     */
    fun isBuffering(): Boolean
    /**
     * 현재 플레이 위치
     */
    val position: Int
    /**
     * 총 재생 시간
     */
    val duration: Int
    /**
     * 볼륨
     */
    var volume: Float

    val hasAudioTrack: Boolean
    /**
     * surface
     */
    var surface: Surface?

    /**
     * Video의 가로 size
     */
    val videoWidth: Int

    /**
     * Video의 세로 size
     */
    val videoHeight: Int

    /**
     * Progress 가 업데이트 될때 콜백 실행
     */
    var onProgressChanged: ((player: AdFitVideoAdPlayer, position: Int) -> Unit)?

    /**
     * buffering state가 변할때 callback 실행
     */
    var onBufferingStateChanged: ((player: AdFitVideoAdPlayer, isBuffering: Boolean) -> Unit)?

    /**
     * state 가 변할때 콜백 실행
     */
    var onStateChanged: ((player: AdFitVideoAdPlayer, state: State) -> Unit)?

    /**
     * Error 시 콜백 실행
     */
    var onErrorOccurred: ((player: AdFitVideoAdPlayer, error: ErrorType) -> Unit)?

    /**
     * 리소스를 ready 해둔다.
     */
    fun prepare()
    /**
     * 플레이어의 resource 를 해제한다.
     */
    fun release()

    /**
     * 플레이를 시작한다.
     */
    fun play()
    /**
     * 현재 플레이를 잠시 멈춘다.
     */
    fun pause()
    /**
     * seek
     */
    fun seekTo(ms: Int)
    /**
     * stop
     */
    fun stop()
}
