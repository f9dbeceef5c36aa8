/*
 * Plays a banner ad video in a view binding, starting it when the player container is at least
 * half on screen and pausing it when it is not, and reports playback milestones through
 * CashFriendsManager. Attaching the root view starts network monitoring, a noisy-audio receiver,
 * scroll and layout observers, and a coroutine that runs each time the lifecycle owner is RESUMED;
 * detaching undoes all of these and saves the playback state. checkAndPlay is the common gate for
 * automatic play: it creates the ExoPlayerHelper lazily through createView and then calls
 * playVideo. Position and mute are kept in TreviAd's video state map under a key built from the
 * options and the video URL, so a later instance for the same ad resumes where this one stopped.
 * While playing, a 50 ms timer moves the progress bar and sends tracking events, each type at most
 * once until the player next reports ready.
 */
package com.jalvania.trevi.ad.ui.v2

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import com.jalvania.trevi.ad.R
import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.data.BannerOptions
import com.jalvania.trevi.ad.data.VideoState
import com.jalvania.trevi.ad.databinding.TreviBannerVideoViewBinding
import com.jalvania.trevi.ad.domain.CashFriendsCPVTrackApiData
import com.jalvania.trevi.ad.exception.TreviAdException
import com.jalvania.trevi.ad.exception.TreviAdPlayerErrorException
import com.jalvania.trevi.ad.repository.remote.interactor.CashFriendsManager
import com.jalvania.trevi.ad.repository.remote.interactor.VideoTrackingCallback
import com.jalvania.trevi.ad.util.AudioBecomingNoisyReceiver
import com.jalvania.trevi.ad.util.GlideUtils
import com.jalvania.trevi.ad.util.NetworkManager
import com.jalvania.trevi.ad.util.TreviLog
import com.jalvania.trevi.ad.util.isVisibleHalf
import com.jalvania.trevi.ad.util.registerReceiverCompat
import com.jalvania.trevi.ad.util.setRootViewUI
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import android.animation.Animator
import com.jalvania.trevi.ad.domain.TreviCreative
import com.jalvania.trevi.ad.domain.valueOfType
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView

/**
 * Note: Player 작업은 대부분 Lifecycle 작업 유의하기.
 */
@SuppressLint("ViewConstructor")
class BannerVideoView(
    internal val context: Context,
    internal val binding: TreviBannerVideoViewBinding,
    private val videoInfo: BannerVideoViewInfo,
    private val isDarkStatic: Boolean,
    private val bannerOptions: BannerOptions?,
    private val errorCallback: ((TreviAdException) -> Unit)? = null,
    private val clickListener: (String) -> Unit,
) {
    private var exoPlayer: ExoPlayerHelper? = null     // VideoPlayer 를 관리하는 객체
    /**
     * Changed only by setMute and setUnMute, which also store the choice in TreviAd; playVideo
     * applies it to the player before each start.
     */
    private var isVolumeOn = false                  // 볼륨 설정
    /**
     * Reset on each ready report, so the first playing transition after it sends V_START.
     */
    private var hasStartedPlaying : Boolean = false // 뷰어가 최초 시작시 진행 되었는지 확인.
    private val cpvEnv: String = TreviAd.serverConfig.env // 개발과 운영접속 설정
    /**
     * Tracking event types already sent; sendTrackingEvent skips any type in here, and
     * onExoPlayerStateReady clears it.
     */
    private var cpmCheckSet = mutableSetOf<Cpm>()

    private var playerTimer: Timer? = null          // 플레이어 위치를 확인하는 타이머
    /**
     * Also works as a guard in checkAndPlay so that calls in quick succession start playback only
     * once; it is cleared by the not-visible branch, by a failed network check and on each resume
     * unless the player is playing.
     */
    private var isVisibleHalf: Boolean = false      // 플레이어 뷰가 50% 이상 화면에 위치해 있는지 확인하는 변수

    private var networkManager : NetworkManager? = null
    private var audioBecomingNoisyReceiver: AudioBecomingNoisyReceiver? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var lifecycleJob: Job? = null

    // player 일시정지 후 재생할 경우 영상의 저장된 상태값
    private var initVideoState: VideoState? = null
    /**
     * Lets a saved state be taken over at most once per instance, although
     * restoreVideoStateIfNeeded runs on every resume.
     */
    private var isVideoStateRestored = false

    /**
     * run() is called on the Timer's own thread, so each tick launches a coroutine on the
     * lifecycle owner's scope to read the player and update the SeekBar; with no owner, as after
     * detach, a tick does nothing.
     */
    private inner class PlayerTimeTask : TimerTask(){
        val seekBar: SeekBar = binding.playerProgress
        override fun run() {
            lifecycleOwner?.lifecycleScope?.let {
                it.launch {
                    // Without a player both values are 0, so the bar goes to 0 and no milestone is
                    // sent.
                    val duration = exoPlayer?.getDuration() ?: 0L
                    val currentPosition = exoPlayer?.getCurrentPosition() ?: 0L

                    if(currentPosition > 0){
                        // Only positive positions are stored, so a tick at position 0 leaves the
                        // saved value as it was.
                        TreviAd.setSavedValueOfPlayerPositionMs(currentPosition)
                    }
                    val percentage = currentPosition.getPercentagePlayback(duration)
                    setVideoTrackingActType(currentPosition, percentage)
                    seekBar.apply {
                        var position = 0
                        if(duration > 0){
                            // Scales the position to the bar's range; at 15000 ms of 60000 ms with
                            // a max of 100 the progress is 25. Multiplying before dividing keeps
                            // the result exact in Long.
                            position = (currentPosition * max / duration).toInt()
                        }
                        progress = position
                    }
                }
            }
        }
    }

    /**
     * Scroll and layout changes both re-run the visibility check; an ended player makes the next
     * play start from 0.
     */
    private val viewScrollLayoutListener: ViewTreeObserver.OnScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        checkAndPlay(exoPlayer?.isEnded() ?: false)
    }

    private val viewLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        checkAndPlay(exoPlayer?.isEnded() ?: false)
    }

    /**
     * A view that is already attached gets no attach callback for that attach, so the attach work
     * runs at once; later attaches and detaches go through the listener.
     */
    init {
        // 다른 레이아웃에서 호출되는 경우 예외처리
        if (binding.root.isAttachedToWindow) {
            binding.root.doOnAttach()
        }

        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.doOnAttach()
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.doOnDetach()
            }
        })
    }

    /**
     * Sets up everything doOnDetach tears down; the play button is shown and the progress bar
     * hidden until playback actually starts.
     */
    private fun View.doOnAttach() {
        networkManager = NetworkManager(this@BannerVideoView.context)
        networkManager?.startNetworkCallback()
        showPlayButton()
        hideProgress()
        TreviLog.d(TAG, "doOnAttach()")
        registerAudioBecomingNoisyReceiver()
        registerViewTreeObservers()

        // Without a lifecycle owner in the view tree there is no restore or play on resume, though
        // scroll and layout checks still run.
        binding.root.findViewTreeLifecycleOwner()?.let { owner ->
            lifecycleOwner = owner
            lifecycleJob = owner.lifecycleScope.launch {
                // The block starts each time the owner reaches RESUMED and is cancelled when it
                // falls below RESUMED, which pauses through the finally block in
                // handleVideoStateOnLifeCycle.
                owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    handleVideoStateOnLifeCycle()
                }
            }
        }
    }

    /**
     * State is saved before pausing and before the owner is cleared, so the current position is
     * kept; the player is paused here but released only in destroyView.
     */
    private fun View.doOnDetach() {
        TreviLog.d(TAG, "doOnDetach()")
        networkManager?.stopNetworkCallback()
        networkManager = null
        saveVideoState()
        unRegisterAudioBecomingNoisyReceiver()
        // Removing a listener throws when the observer is no longer alive, so such failures are
        // ignored.
        try {
            binding.root.viewTreeObserver.removeOnScrollChangedListener(viewScrollLayoutListener)
        } catch (e: Exception){ }

        try {
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(viewLayoutListener)
        } catch (e: Exception){ }

        lifecycleJob?.cancel()
        lifecycleJob = null
        pauseVideo()
        stopTimer()
        lifecycleOwner = null
    }

    /**
     * Checks run in a fixed order: visibility, already playing, auto-play mode, the isVisibleHalf
     * guard, then the network; only when all pass is the player created and started. A null
     * bannerOptions means no auto-play. reset is true when the player has ended, so playback
     * starts from 0.
     */
    private fun checkAndPlay(reset: Boolean) {


        if (
            binding.playerViewContainer.isVisibleHalf(bannerOptions?.overlayAlpha ?: -1).not()
        ) {
            // 화면에서 layout 의 비율이 절반 이하이면 플레이어 멈춤
            isVisibleHalf = false

            // Also shows the play button; pauseVideo does nothing without a player.
            pauseVideo()

        } else {
            // 화면에서 layout 의 비율이 절반 이상이면 플레이어 시작

            // 이미 재생 중이면 무시 (중복 호출 방지를 위해 미리 체크)
            if (exoPlayer?.isPlaying() == true) return

            // 자동 재생 가능 조건 체크
            val autoPlayMode = bannerOptions?.autoPlayMode ?: return
            if (autoPlayMode.isAvailableAutoPlay(context) == false) {
                // OFF, WIFI, LTE 에 따른 타입별 자동 재생 가능 조건 체크
                return
            }

            // 중복 호출 방지를 위해 위에서 이미 한번 체크했으나,
            // 빨리 스크롤 할 때 checkAndPlay가 각각 다른 조건에서 호출되어 중복 재생될 수 있어 서 순차 처리
            if (isVisibleHalf) return
            // Set before the network check; isAvailablePlay clears it again when offline so a
            // later scroll can retry.
            isVisibleHalf = true

            if (!isAvailablePlay()) return

            // 플레이 가능함 (네트워크 정상 여부 체크)
            hidePlayButton()
            // After the first call this only reloads the thumbnail, because the player already
            // exists.
            createView()
            playVideo(reset)
        }
    }

    private fun registerViewTreeObservers() {
        binding.root.viewTreeObserver.addOnScrollChangedListener(viewScrollLayoutListener)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(viewLayoutListener)
    }

    @SuppressLint("RequiresFeature")
    private suspend fun handleVideoStateOnLifeCycle() {
        try {
            // 비디오 상태 store 에 저장된 데이터 복원
            restoreVideoStateIfNeeded()

            // 화면 진입 후 스크롤 연산을 기다린 후 플레이어 재생 상태를 체크하기 위해 350ms 대기
            kotlinx.coroutines.delay(350)

            // Clearing the guard unless the player is playing lets checkAndPlay start playback
            // again after a resume.
            isVisibleHalf = exoPlayer?.isPlaying() == true

            checkAndPlay(exoPlayer?.isEnded() == true)

            // 취소될 때까지 대기 (이후 finally 블럭에서 pauseVideo() 수행됨)
            awaitCancellation()
        } finally {
            pauseVideo()
        }
    }

    /**
     * Player 의 [isMute]와 [TreviAd.getSavedValueOfPlayerVolumeOn] 설정 값 동일하게 설정
     */
    private fun saveVideoState() {
        // Example: with no pending restore and an ended player, 0 is stored, so the next view for
        // this key starts from the beginning.
        val key: String = getVideoStateKey()
        // A restored position not yet played from comes first; without a player the key's saved
        // position is kept.
        val positionMs: Long = initVideoState?.positionMs
            ?: exoPlayer?.let { if (it.isEnded()) 0L else it.getCurrentPosition() }
            ?: TreviAd.getVideoStateMap()[key]?.positionMs ?: 0L
        TreviLog.d(
            TAG, "saveVideoStateOnPause() : key: $key, " +
                "positionMs: $positionMs, " +
                "isMute: ${!TreviAd.getSavedValueOfPlayerVolumeOn()}"
        )
        // Replaces the entry for the key; isMute is the inverse of TreviAd's global volume flag
        // rather than of isVolumeOn.
        TreviAd.getVideoStateMap()[key] = VideoState(
            positionMs = positionMs,
            isMute = TreviAd.getSavedValueOfPlayerVolumeOn().not()
        )
    }

    private fun getVideoStateKey(): String {
        // keepStateHashCode is used when it is positive, otherwise the info's hashCode, and the
        // video URL is appended; 42 and URL u give "42u". Equal BannerVideoViewInfo values
        // therefore share one saved state.
        val key = (bannerOptions?.keepStateHashCode?.takeIf { it > 0 } ?: videoInfo.hashCode())
            .toString() + videoInfo.videoUrl
        return key
    }

    /**
     * 이전에 선언된 [BannerVideoView] 의 마지막 상태 값을 업데이트
     * 이후 [BannerVideoView.createView] 호출 시 PlayerView 에 초기 상태 반영
     */
    private fun restoreVideoStateIfNeeded() {
        val key = getVideoStateKey()
        TreviLog.d(TAG, "restoreVideoStateIfNeeded() : key: $key")

        val savedState = TreviAd.getVideoStateMap()[key]

        // Mute is applied at once, while the position waits in initVideoState until playVideo
        // seeks to it.
        if (savedState != null && !isVideoStateRestored) {
            isVideoStateRestored = true
            initVideoState = savedState

            // Mute 설정 반영
            if (savedState.isMute) {
                setMute()
            } else {
                setUnMute()
            }
        }
    }

    /**
     * 썸네일을 로드하고, 플레이어가 아직 없으면 생성
     */
    @VisibleForTesting
    fun createView() {
        // Listeners are set only when a new player is built here, so they are bound once per
        // player created by this method.
        loadThumbnail()
        exoPlayer?.let {
            TreviLog.d(TAG, "create() already created")
            return
        }
        initExoPlayer()
        setUiListeners()
    }

    private fun loadThumbnail() {
        binding.playerThumbnailImageView.let {
            GlideUtils.load(it, videoInfo.thumbnailUrl)
        }
    }

    /**
     * C.WAKE_MODE_LOCAL keeps the CPU awake during playback; playVideo also calls this to replace
     * a player that holds an error, without re-binding listeners.
     */
    private fun initExoPlayer() {
        exoPlayer = ExoPlayerHelper(context, VideoPayerCallbackDelegate()).apply {
            createPlayer(C.WAKE_MODE_LOCAL)
            preparePlayer(
                videoInfo.videoUrl,
                binding.playerView
            )
        }

    }

    private fun setUiListeners() {
        // Consumes every touch, so the progress bar cannot be used to seek.
        binding.playerProgress.setOnTouchListener { _, _ -> true }

        binding.bottomInfo.set(
            data = videoInfo as BannerBottomInfo,
            isDarkStatic = isDarkStatic,
            bannerAppearance = bannerOptions?.bannerAppearance,
            clickListener = clickListener
        )

        binding.playerButton.setOnClickListener {
            // A manual play needs a ready player or a working network, a paused player, and half
            // visibility; an offline check reports through errorCallback and the click does
            // nothing.
            if (isAvailablePlay() && exoPlayer?.isPlaying() == false) {

                // 재생 버튼을 누르지만, 실제로 영상이 표시 되지 않는 경우,
                // 재생하는 것을 방지함.
                if (binding.playerViewContainer.isVisibleHalf(bannerOptions?.overlayAlpha ?: -1)) {
                    hidePlayButton()
                    // 다시보기로 끝까지 재생 완료한 경우 처음부터 재생 시작, 그렇지 않으면 저장된 위치를 바탕으로 재생
                    playVideo(exoPlayer?.isEnded() == true)
                }
            }
        }

        binding.soundOnOff.setOnClickListener {
            toggleVolume()
        }

        binding.root.setOnClickListener { // [BottomInfoView]의 클릭 리스너와 동일한 동작이 필요
            // CLICK is sent at most once per ready cycle, while clickListener fires on every
            // click.
            sendTrackingEvent(Cpm.CLICK)
            clickListener(videoInfo.landingUrl)
        }
    }

    private fun toggleVolume() {
        if (isVolumeOn) {
            setMute()
        } else {
            setUnMute()
        }
    }

    @VisibleForTesting
    @SuppressLint("RequiresFeature")
    fun destroyView() {
        // State is saved only while a player exists; otherwise saveVideoState would just write
        // back the map's own position.
        if (exoPlayer != null) saveVideoState()
        stopTimer()
        // Releases the shared ExoCacheHelper cache; the next getCacheDataSourceFactory call builds
        // a new one.
        ExoCacheHelper.releaseCache()
        exoPlayer?.releasePlayer()
        exoPlayer = null
    }

    @SuppressLint("RequiresFeature")
    private fun startTimer(): Boolean {
        playerTimer.let {
            // Timer 가 동작 중일 때는 새롭게 Timer 를 생성하지 않음
            if (it != null) {
                return false
            }
        }

        playerTimer = Timer()

        playerTimer

            ?.schedule(
                PlayerTimeTask(),
                0,
                50
            )

        return true
    }

    @SuppressLint("RequiresFeature")
    private fun stopTimer() {
        try {
            playerTimer?.cancel()
        } catch (e: Exception) {
            TreviLog.e(TAG, "stopTimer() error: $e")
        } finally {
            playerTimer = null
        }
    }

    @Synchronized
    @SuppressLint("RequiresFeature")
    private fun playVideo(reset: Boolean = true) {
        TreviLog.d(TAG, "playVideo()")

        exoPlayer?.also {
            if (it.getPlayerError() != null) {
                it.releasePlayer()
                // The UI listeners read exoPlayer from the field, so they reach the rebuilt
                // player.
                initExoPlayer()
            }
        } ?: run {
            TreviLog.e(TAG, "playVideo() exoPlayer is null")
            return
        }

        exoPlayer?.apply {
            // 상태 중복 설정 방지: 이미 플레이 중이면 무시
            if (isPlaying()) {
                return
            } else {
                isVisibleHalf = true
            }

            // With reset the player seeks to 0 and the pending restored position below is dropped;
            // without reset a positive restored position is sought. Either way initVideoState is
            // consumed, so it affects one play at most.
            if (reset) resetPlayPosition()



            // 비디오 상태 복원 (시청 시간, seekbar 상태)
            initVideoState?.let { state ->
                if (state.positionMs > 0 && !reset) {
                    seekTo(state.positionMs)
                }
                initVideoState = null
            }

            // Playback starts with the current mute choice.
            volumeOn(isVolumeOn)

            playOrPause(true)

        }
    }

    @Synchronized
    @SuppressLint("RequiresFeature")
    private fun pauseVideo(showPlayButton: Boolean = true) {

        if (exoPlayer == null) {
            return
        }

        TreviLog.d(TAG, "pauseVideo()")

        if (showPlayButton) {
            showPlayButton()
        }

        exoPlayer?.playOrPause(false)

    }

    /**
     * The thumbnail returns only near the start or after the end, so a pause mid-video shows the
     * paused frame instead.
     */
    private fun showPlayButton() {
        // show 시
        binding.playerButton.showNoEffect()
        binding.playerDimView.showNoEffect()
        if (isStartOrEnd()) {
            binding.playerThumbnailImageView.showNoEffect()
        }
    }

    private fun hidePlayButton() {
        // hide 시
        binding.playerButton.fadeOut()
        binding.playerDimView.fadeOut()
        binding.playerThumbnailImageView.fadeOut()
    }

    private fun showProgress() {
        binding.playerProgress.showNoEffect()
    }

    private fun hideProgress() {
        binding.playerProgress.hideNoEffect()
    }

    /**
     * Positions under 100 ms count as the start; without a player the position is 0, so the result
     * is true.
     */
    private fun isStartOrEnd(): Boolean {
        val currentPosition = exoPlayer?.getCurrentPosition() ?: 0
        return if (currentPosition < 100) true
        else exoPlayer?.isEnded() == true
    }

    private fun resetPlayPosition() {
        exoPlayer?.seekTo(0L)
    }

    @SuppressLint("RequiresFeature")
    private fun setMute() {
        TreviAd.setSavedValueOfPlayerVolumeOn(false)

        isVolumeOn = false
        binding.soundOnOff.setImageResource(R.drawable.ic_sound_off)
        exoPlayer?.releaseAudioFocusHelper()
        exoPlayer?.volumeOn(false)
    }

    @SuppressLint("RequiresFeature")
    private fun setUnMute() {
        TreviAd.setSavedValueOfPlayerVolumeOn(true)

        isVolumeOn = true
        binding.soundOnOff.setImageResource(R.drawable.ic_sound_on)
        // Focus is requested here only while playing; otherwise onExoPlayerPlayingStateChanged
        // requests it when playback starts.
        if (isVolumeOn && exoPlayer?.isPlaying() == true) {
            exoPlayer?.apply {

                // 최초에 볼륨이 off 일때는 AudioFocus 를 설정하기 전이므로 여기서 최초 한번 동작해야 함
                initAudioFocus(this)
                // 주의: volumeOn(false) 일 때와 다르게 Focus 획득에 영상 재생이 선행되어야 함
                requestAudioFocus()
            }
        }
        exoPlayer?.volumeOn(true)
    }

    private fun initAudioFocus(exoPlayer: ExoPlayerHelper) {
        TreviLog.d(TAG, "initAudioFocus()")
        // The callback handed to the helper pauses playback and shows the play button.
        exoPlayer.initAudioFocusHelper {
            pauseVideo()
        }
    }

    /**
     * Each tick sends at most one percent milestone and one time milestone, the highest reached;
     * 30 s into a 40 s video gives 75 percent, so V_3Q, and V_PROGRESS_10S. Lower milestones go
     * out only on ticks that fall in their range, and repeats are dropped in sendTrackingEvent.
     */
    private fun setVideoTrackingActType(position: Long, percentage: Long) {
        //10퍼, 25퍼, 50퍼, 75퍼
        if(percentage >= 75){
            sendTrackingEvent(Cpm.V_3Q)
        }else if(percentage >= 50){
            sendTrackingEvent(Cpm.V_MID)
        }else if(percentage >= 25){
            sendTrackingEvent(Cpm.V_1Q)
        }else if(percentage >= 10){
            sendTrackingEvent(Cpm.V_PROGRESS_10P)
        }
        //1초, 3초, 10초
        val seconds = position.millisToSeconds()

        if(seconds >= 10){
            sendTrackingEvent(Cpm.V_PROGRESS_10S)
        }else if(seconds >= 3){
            sendTrackingEvent(Cpm.V_PROGRESS_3S)
        }else if(seconds >= 1){
            sendTrackingEvent(Cpm.V_PROGRESS_1S)
        }

    }

    /**
     * A type is marked sent before the request, whatever its result, and both callbacks do
     * nothing.
     */
    private fun sendTrackingEvent(actType: Cpm) {
        if(cpmCheckSet.contains(actType)){
            return
        }

        cpmCheckSet.add(actType)
        CashFriendsManager.sendTracking(videoInfo.ask, actType.name, cpvEnv, object:
            VideoTrackingCallback {
            override fun onSuccessVideoTracking(trackingData: CashFriendsCPVTrackApiData, actType: String) {

            }

            override fun onFailVideoTracking(actType: String) {

            }

        })
    }

    fun setRootViewUI(){
        binding.root.setRootViewUI(isDarkStatic, bannerOptions?.bannerAppearance)
    }

    fun setBottomInfoUI(){
        binding.bottomInfo.setBottomInfoUI(isDarkStatic, bannerOptions?.bannerAppearance)
    }

    /**
     * 처리할 로직
     * 플레이어가 준비 상태이거나 온라인이면 true 반환
     * 오프라인이면 errorCallback 을 태우고 false 반환
     */
    private fun isAvailablePlay(): Boolean {
        // A ready player skips the network check.
        if (exoPlayer?.isReady() == true) return true

        // A null result means connected, and a missing networkManager, as before attach or after
        // detach, also counts as available.
        val networkException = networkManager?.checkNetworkConnection() ?: return true

        errorCallback?.invoke(networkException)
        // 오프라인 상황일 때는 비디오 상태 초기화
        isVisibleHalf = false
        return false
    }

    private fun registerAudioBecomingNoisyReceiver() {
        val receiver = AudioBecomingNoisyReceiver {
            pauseVideo()
        }

        context.registerReceiverCompat(
            receiver, receiver.intentFilter, exported = true
        )
        audioBecomingNoisyReceiver = receiver
    }

    private fun unRegisterAudioBecomingNoisyReceiver() {
        // The field is cleared even if unregistering throws.
        try {
            audioBecomingNoisyReceiver?.let { context.unregisterReceiver(it) }
        } finally {
            audioBecomingNoisyReceiver = null
        }
    }

    /**
     * ExoPlayer 상태 변경 및 에러 콜백 처리
     */
    private inner class VideoPayerCallbackDelegate : ExoplayerCallbackDelegate {

        override fun onExoPlayerStateReady() {

            hasStartedPlaying = false      // 최초 시작을 다시 체크하기 위해
            // Clearing the set lets every tracking event be sent again after each ready report.
            cpmCheckSet.clear()

            TreviLog.d(TAG, "onExoPlayerStateReady()")
        }

        override fun onExoPlayerStateEnded() {
            // Resets the globally saved position to 0 after the end.
            TreviAd.setSavedValueOfPlayerPositionMs(0)

            TreviLog.d(TAG, "onExoPlayerStateEnded()")
            sendTrackingEvent(Cpm.V_COMPLETE)
            showPlayButton()
            hideProgress()
        }

        override fun onExoPlayerPlayingStateChanged(isPlaying: Boolean) {
            TreviLog.d(TAG, "onExoPlayerPlayingStateChanged() isPlaying: $isPlaying")

            // Playing starts the progress timer and hides the overlay, and stopping ends the
            // timer, so progress and tracking update only while playing.
            if(isPlaying){
                //최초 재생을 확인하여 CPV_START 넘기기
                if(!hasStartedPlaying){
                    sendTrackingEvent(Cpm.V_START)
                }

                hasStartedPlaying = true

                startTimer()
                hidePlayButton()
                showProgress()

                // Audio focus is set up here because setUnMute skips it while paused.
                if(isVolumeOn){
                    exoPlayer?.let{
                        initAudioFocus(it)
                    }
                    exoPlayer?.requestAudioFocus()
                }
            }else{
                exoPlayer?.releaseAudioFocusHelper()
                stopTimer()
            }

        }

        // ExoPlayer Error 발생 시 처리
        override fun onPlayerError(error: PlaybackException) {
            TreviLog.d(TAG, "onPlayerError() $error")
            pauseVideo()
            showPlayButton()
            hideProgress()

            val message = context.getString(R.string.trevi_temporary_network_error)

            // The Toast shows only when no errorCallback is set, because the safe call then yields
            // null.
            errorCallback?.invoke(
                TreviAdPlayerErrorException(
                    errorCode = error.errorCode,
                    errorCodeName = error.errorCodeName,
                    message = message
                )
            ) ?: Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val TAG = "BannerVideoView"
    }
}

/**
 * Cancels a running fade first, so a fadeOut in progress stops lowering alpha.
 */
internal fun View.showNoEffect() {
    animate().cancel()
    alpha = 1f
    visibility = View.VISIBLE
}

internal fun View.hideNoEffect() {
    alpha = 0f
    visibility = View.GONE
}

/**
 * Returns early when the view is gone or below full opacity, which includes a fade already
 * running, so repeated calls start one animation; the view becomes GONE only when the 250 ms fade
 * ends.
 */
internal fun View.fadeOut() {
    if (visibility == View.GONE || alpha < 1f) {
        return
    } else {
        alpha = 1f
    }
    animate()
        .alpha(0f)
        .setDuration(250)
        .setListener(
            object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            },
        )
}

internal fun Long.millisToSeconds() = this / 1000

/**
 * Whole percent, truncated: 29999 of 40000 gives 74; a duration of 0 or less gives 0.
 */
internal fun Long.getPercentagePlayback(duration: Long): Long {
    return if (duration > 0) {
        this * 100 / duration
    } else {
        0
    }
}

/**
 * Returns null for an empty list; ids come from the first creative, with missing ones as empty
 * strings, while asset values are looked up across the whole list with valueOfType.
 */
internal fun List<TreviCreative>.createBannerVideoInfo(): BannerVideoViewInfo? {
    var returnData: BannerVideoViewInfo? = null
    if (isEmpty()) {
        /** Error */
    } else {
        val creative = get(0)
        val impType = creative.impType
        val landingUrl = creative.landingUrl ?: ""
        val ask = creative.apply?.ask ?: ""
        val dspContentId = creative.adInfo?.dspContentId ?: ""
        val videoUrl = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_VIDEO)
        val thumbnailUrl = this.valueOfType(TreviBannerAdView.AssetValueType.MAIN_IMAGE)
        val description = this.valueOfType(TreviBannerAdView.AssetValueType.DESCRIPTION)
        val ctaText = this.valueOfType(TreviBannerAdView.AssetValueType.CTA_TEXT)

        returnData = BannerVideoViewInfo(
            videoUrl = videoUrl,
            thumbnailUrl = thumbnailUrl,
            description = description,
            ctaText = ctaText,
            impType = impType,
            landingUrl = landingUrl,
            ask = ask,
            dspContentId = dspContentId,
        )
    }
    return returnData
}
