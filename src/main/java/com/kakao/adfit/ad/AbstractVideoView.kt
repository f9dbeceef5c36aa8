/*
 * Plays a muted video ad on a TextureView surface and reports its lifecycle to a tracker and to
 * subclass callbacks. Construction picks one candidate rendition and builds the player, whose
 * state listener forwards start, pause, completion and error to the VideoTracker and then to
 * onError or onReleased. Playback needs both start() and a valid surface, and whichever arrives
 * last triggers play through prepareAndPlay. The released flag is shared by release(), the surface
 * callbacks and the state listener, so each end callback runs at most once.
 */
package com.kakao.adfit.ad

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.kakao.adfit.ad.VideoData.VideoSource
import com.kakao.adfit.common.media.AdFitVideoAdPlayer
import com.kakao.adfit.common.media.AdFitVideoAdPlayer.State
import com.kakao.adfit.common.media.AdFitVideoAdPlayerFactory
import com.kakao.adfit.event.ImageLoaderHolder
import com.kakao.adfit.util.DeviceUtils
import com.kakao.adfit.util.DisplayUtils
import com.kakao.adfit.video.VideoCandidate
import com.kakao.adfit.video.VideoTracker
import kotlin.math.abs
import kotlin.math.min

internal abstract class AbstractVideoView(val context: Context, private val video: VideoSource) :
    TextureView.SurfaceTextureListener {

    /**
     * Default size, replaced by the chosen candidate in init and again by the player's real video
     * size once it is prepared.
     */
    var width = 1028
        protected set
    var height = 258
        protected set
    private var started = false
    private var playing = false
    private var released = false

    /**
     * The tracker hands each value it needs fetched to the shared image loader's request, bound to
     * this view's context.
     */
    private val tracker: VideoTracker = VideoTracker(video) {
        ImageLoaderHolder.instance.get(context).request(it)
    }
    private val videoUrl: String
    private var player: AdFitVideoAdPlayer

    abstract fun onStopped()

    abstract fun onError()

    abstract fun onReleased()

    init {
        val selected = selectVideo(video.media.candidates)
        // With no candidate that has a URL, videoUrl stays empty and width and height keep their
        // defaults, yet a player is still created.
        if (selected != null && !selected.url.isNullOrEmpty()) {
            videoUrl = selected.url
            width = selected.width
            height = selected.height
        } else {
            videoUrl = ""
        }
        player = createPlayer()
    }

    fun start() {
        started = true
        prepareAndPlay(player)
    }

    /**
     * The flag is set before player.release(), so if the player then reports RELEASED the listener
     * finds released already true and skips a second onReleased. The player is released and its
     * listener cleared on every call.
     */
    fun release() {
        if (!released) {
            released = true
            onReleased()
        }
        player.release()
        player.setOnStateChanged(null)
    }

    // TextureView's method
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (released) {
            return
        }
        player.setSurface(Surface(surface))

        // start()가 먼저 호출된 경우 여기서 재생한다.
        if (started && !released) prepareAndPlay(player)
    }

    /**
     * Destroy SurfaceTexture
     *
     * @return false : SurfaceTexture.release() needs to be called true : SurfaceTexture.release()
     * not need to be called(released)
     */
    // TextureView's method
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Release player.
        player.setSurface(null)
        // Losing the surface ends this view for good: the player is detached from the surface
        // first and then fully released.
        release()
        return true
    }

    // TextureView's method
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // nothing to do
    }

    // TextureView's method
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Calls onStopped once, on the first frame update seen while the player reports playing;
        // the playing flag keeps later frames from repeating it.
        if (!playing && player.isPlaying) {
            playing = true
            onStopped()
        }
    }

    private fun selectVideo(candidates: List<VideoCandidate>?): VideoCandidate? {
        if (candidates == null) return null

        // An empty list gives null and a single candidate is returned as is; otherwise the first
        // candidate is the starting pick and every candidate, the first included, is compared
        // against it.
        var selected: VideoCandidate = candidates.firstOrNull() ?: return null
        if (candidates.size == 1) return selected

        if (!DeviceUtils.isPhone(context)) {

            // 태블릿의 경우 해상도가 작은 비디오를 선택한다
            for (candidate in candidates) {
                val selectedSize: Int = selected.width * selected.height
                val candidateSize: Int = candidate.width * candidate.height

                // 사이즈가 동일한 경우 bps가 작은 것을 선택한다
                if (selectedSize > candidateSize || selectedSize == candidateSize && selected.bitrate > candidate.bitrate) {
                    selected = candidate
                }
            }
        } else {
            // 스마트폰의 경우 디스플레이 해상도를 고려해서 가장 근접한 해상도의 영상을 선택한다
            val displaySize = DisplayUtils.getDisplaySize(DisplayUtils.getDisplay(context))
            // Uses the shorter display side, so orientation does not change the pick. Example: if
            // that side is 360dp, candidates 320 and 640 wide differ by 40 and 280, so the 320 one
            // is kept.
            val displayLength = min(displaySize.x, displaySize.y)
            val displayLengthInDp = DisplayUtils.pxToDp(context, displayLength).toInt()

            for (candidate in candidates) {
                val selectedDiff: Int = abs(displayLengthInDp - selected.width)
                val candidateDiff: Int = abs(displayLengthInDp - candidate.width)
                if (selectedDiff > candidateDiff) {
                    selected = candidate
                } else if (selectedDiff == candidateDiff) {
                    val selectedSize: Int = selected.width * selected.height
                    val candidateSize: Int = candidate.width * candidate.height

                    // 사이즈가 동일한 경우 bps가 큰 것을 선택한다
                    if (selectedSize < candidateSize || selectedSize == candidateSize && selected.bitrate < candidate.bitrate) {
                        selected = candidate
                    }
                }
            }
        }
        return selected
    }

    private fun createPlayer(): AdFitVideoAdPlayer {
        val player: AdFitVideoAdPlayer =
            AdFitVideoAdPlayerFactory.create(context, videoUrl)
        player.setOnStateChanged { _, playerState ->
            when (playerState) {
                // Adopts the player's own video size, mutes, and calls prepareAndPlay again, since
                // preparation may finish after start() and the surface have arrived.
                State.PREPARED -> if (player.isPrepared) {
                    width = player.videoWidth
                    height = player.videoHeight
                    player.setVolume(0f) // 항상 mute 상태로 진행한다.
                    prepareAndPlay(player)
                }
                State.STARTED -> {
                    // The first STARTED is tracked as a start and any later one, such as after a
                    // pause, as a resume.
                    if (!tracker.isStarted) {
                        tracker.trackStart()
                    } else {
                        tracker.trackResume()
                    }
                }

                State.PAUSED, State.STOPPED -> tracker.trackPause()

                State.COMPLETED -> tracker.trackComplete()

                State.ERROR -> tracker.trackError()
                else -> {
                    // nop
                }
            }
            // Tracking above runs even after release; this step only ends the view. COMPLETED as
            // well as ERROR leads to onError, and the released flag lets only one end callback
            // run.
            when (playerState) {
                State.COMPLETED, State.ERROR -> {
                    if (released) return@setOnStateChanged
                    released = true
                    onError()
                    return@setOnStateChanged
                }
                State.RELEASED -> {
                    if (released) return@setOnStateChanged
                    released = true
                    onReleased()
                }
                else -> {
                    return@setOnStateChanged
                }
            }
        }
        player.setOnProgressChanged { _, progress: Int ->
            tracker.trackProgress(
                progress
            )
        }
        return player
    }

    /**
     * Does nothing once released; otherwise prepares when needed and plays only when start() was
     * called and the player holds a valid surface. Calls made too early are repeated by
     * onSurfaceTextureAvailable and the PREPARED state.
     */
    private fun prepareAndPlay(player: AdFitVideoAdPlayer) {
        if (released) return
        if (!player.isPrepared) {
            player.prepare()
        }
        val surface: Surface? = player.getSurface()
        if (surface != null && surface.isValid && started) {
            player.play()
        }
    }
}
