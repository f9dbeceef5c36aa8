/*
 * A GLTextureView that plays a video file through the shared MediaPlayerManager and draws frames
 * with a VideoRenderer using an external-texture shader pair. playVideo sets up the player and the
 * renderer. Two events must then both happen: the data source is reported (onDataSourceSet) and
 * the renderer's surface is prepared (surfacePrepared). Whichever arrives second calls
 * prepareAsync, and onPrepared then starts playback. Completion, rendering-start and
 * first-surface-update events go to the optional listeners. An optional Lifecycle observer maps
 * stop and destroy onto stop() and release().
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

import android.content.Context
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.obnevik.kakaowebtoon.customview.media.MediaPlayerManager
import com.obnevik.kakaowebtoon.util.UiUtils

class ShaderMovieView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GLTextureView(context, attrs),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnInfoListener {
    private var renderer: VideoRenderer? = null
    // Multiplies positions by uMVPMatrix and texture coordinates by uSTMatrix, then passes the xy
    // result on as vTextureCoord.
    private val vertexShader =       "uniform mat4 uMVPMatrix;\n" +
            "        uniform mat4 uSTMatrix;\n" +
            "        attribute vec4 aPosition;\n" +
            "        attribute vec4 aTextureCoord;\n" +
            "        varying vec2 vTextureCoord;\n" +
            "        void main() {\n" +
            "          gl_Position = uMVPMatrix * aPosition;\n" +
            "          vec2 coord = (uSTMatrix * aTextureCoord).xy;\n" +
            "          vTextureCoord = vec2(coord.x, coord.y);\n" +
            "        }"

    // The extension line and samplerExternalOES are needed to sample a GL_TEXTURE_EXTERNAL_OES
    // texture. The sampled color is written out unchanged.
    private val fragmentShader = "#extension GL_OES_EGL_image_external : require\n" +
            "        precision mediump float;\n" +
            "        varying vec2 vTextureCoord;\n" +
            "        uniform samplerExternalOES sTexture;\n" +
            "\n" +
            "        void main() {\n" +
            "            vec4 color = texture2D(sTexture, vec2(vTextureCoord.x, vTextureCoord.y));\n" +
            "\n" +
            "            gl_FragColor = color;\n" +
            "        }"

    // Remembers the last non-empty path given to playVideo. Calls with a null or empty path reuse
    // it, and clearDataSource clears it.
    var videoFilePath: String? = null

    // Stops setRenderer from running twice on one attachment. detachVideoView resets it.
    private var isSetRenderer = false

    // Read only in onDataSourceSet, so a change takes effect on the next playVideo.
    @ScaleType
    var scaleType: Int = ScaleType.FIT_HEIGHT

    var onFirstSurfaceUpdateListener: (() -> Unit)? = null
    // Makes onFirstSurfaceUpdateListener fire once per surface. surfacePrepared, resetSurface and
    // detachVideoView re-arm it.
    private var isFirstSurfaceUpdate = true

    var onVideoStartedListener: (() -> Unit)? = null
    var onVideoEndedListener: (() -> Unit)? = null

    private var isLoop = false
    // Decremented on each looping completion. Because the decrement comes after the check, 50
    // allows at most 50 restarts. Nothing in this class resets it, so the limit covers the whole
    // life of the view.
    private var loopCount = 50

    // Readiness flags: the data source is known, and the renderer surface exists. Both must be
    // true before prepareAsync runs.
    private var isDataSourceSet = false
    private var isSurfaceCreated = false

    init {
        setEGLContextClientVersion(GL_CONTEXT_VERSION)
        // Requests an RGBA 8-8-8-8 config with a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        preserveEGLContextOnPause = true
        // Non-opaque, so transparent pixels show what lies behind the view.
        setOpaque(false)
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            this@ShaderMovieView.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            this@ShaderMovieView.onPause()
        }

        override fun onStop(owner: LifecycleOwner) {
            this@ShaderMovieView.stop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // Removes itself before release, so the destroyed lifecycle no longer holds this view.
            owner.lifecycle.removeObserver(this)
            this@ShaderMovieView.release()
        }
    }

    /**
     * @param lifecycle
     * activity나 fragment의 lifecycle을 등록 합니다.
     */
    fun setLifecycle(lifecycle: Lifecycle?) {
        lifecycle?.addObserver(lifecycleObserver)
    }

    // Builds the renderer only while it is null, that is, at first use or after release().
    // setRenderer runs again after each detach, reusing the same renderer.
    private fun prepareRenderer() {
        if (isSetRenderer) return
        if (renderer == null) {
            obtainRendererOptions()
            addOnSurfacePrepareListener()
        }
        isSetRenderer = true
        setRenderer(renderer)
        // Frames are drawn only when requested, not continuously.
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    private fun initMediaPlayer(soundOnOff: Boolean = false) {
        MediaPlayerManager.instance.createMediaPlayer(
            this,
            this,
            this,
            this
        )
        MediaPlayerManager.instance.setSoundOnOff(soundOnOff)
        // A new player has no source yet, so preparation must wait for a fresh report.
        isDataSourceSet = false
    }

    private fun obtainRendererOptions() {
        renderer = VideoRenderer().apply {
            setCustomShader(vertexShader, fragmentShader)
        }
    }

    private fun addOnSurfacePrepareListener() {
        renderer?.setOnSurfacePrepareListener(object : VideoRenderer.OnSurfacePrepareListener {
            override fun surfacePrepared(surface: Surface) {
                isSurfaceCreated = true
                isFirstSurfaceUpdate = true
                // In the manager's callback, the Surface wrapper is released. If the source is
                // already known, preparation starts. Otherwise onDataSourceSet starts it later.
                MediaPlayerManager.instance.setSurface(this@ShaderMovieView, surface) {
                    surface.release()
                    if (isDataSourceSet) {
                        prepareAndStartMediaPlayer()
                    }
                }
            }

            override fun surfaceUpdate() {
                if (isFirstSurfaceUpdate) {
                    isFirstSurfaceUpdate = false
                    onFirstSurfaceUpdateListener?.invoke()
                }
            }
        })
    }

    private fun prepareAndStartMediaPlayer() {
        MediaPlayerManager.instance.prepareAsync(this)
    }

    private fun onDataSourceSet(retriever: MediaMetadataRetriever) {
        // Missing metadata gives 0f. A value such as "1920" becomes 1920f. A non-numeric value
        // makes toFloat throw.
        val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toFloat() ?: 0f
        val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toFloat() ?: 0f
        renderer?.setVideoDimension(w, h, scaleType)

        isDataSourceSet = true
        // If the surface is not ready yet, surfacePrepared triggers preparation instead.
        if (isSurfaceCreated) {
            prepareAndStartMediaPlayer()
        }
    }

    /**
     * @param videoFilePath 플레이할 video 파일 path
     * @param soundOnOff 소리 켜기 여부
     */
    fun playVideo(videoFilePath: String? = null, soundOnOff: Boolean = false) {
        // On listed devices the call returns before any player or renderer work.
        if (UiUtils.playerDeviceBlackList()) return

        // A null or empty argument falls back to the stored path and returns if none is stored.
        // For example, playVideo("") after playVideo("a.mp4") plays a.mp4 again. A non-empty
        // argument replaces the stored path.
        val path = if (videoFilePath.isNullOrEmpty()) {
            if (this.videoFilePath == null) return
            this.videoFilePath!!
        } else {
            this.videoFilePath = videoFilePath
            videoFilePath
        }
        initMediaPlayer(soundOnOff)
        prepareRenderer()

        MediaPlayerManager.instance.playVideo(this, path, { retriever ->
            onDataSourceSet(retriever)
        }) { created ->
            isDataSourceSet = true
            if (created) {
                createGLThread()
            }
        }

    }

    // Each playback control passes this view and an empty callback to the manager.
    fun start() {
        MediaPlayerManager.instance.start(this) {}
    }

    fun resume() {
        MediaPlayerManager.instance.resume(this) {}
    }

    fun pause() {
        MediaPlayerManager.instance.pause(this) {}
    }

    fun stop() {
        MediaPlayerManager.instance.stop(this) {}
    }

    fun reset() {
        MediaPlayerManager.instance.reset(this)
        // Clears the flag so a later surfacePrepared does not prepare the reset player.
        isDataSourceSet = false
    }

    fun resetFrame() {
        MediaPlayerManager.instance.resetFrame(this)
    }

    fun noCheckRendererFirstFrame() {
        renderer?.isFirstFrame = true
    }

    fun resetSurface() {
        isFirstSurfaceUpdate = true
        // Re-arms the first-update callback and notifies the renderer with a null texture.
        renderer?.onFrameAvailable(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachVideoView()
    }

    // Removes this view's player and clears every readiness flag. The next playVideo then reruns
    // setRenderer and again waits for both the source and the surface.
    private fun detachVideoView() {
        MediaPlayerManager.instance.removeMediaPlayer(this)
        isSetRenderer = false
        isFirstSurfaceUpdate = true
        isDataSourceSet = false
        isSurfaceCreated = false
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    fun release() {
        // Dropping the renderer makes the next prepareRenderer build a new one with a fresh
        // surface listener.
        renderer = null
        detachVideoView()
        clearDataSource()
        onFirstSurfaceUpdateListener = null
        onVideoStartedListener = null
        onVideoEndedListener = null
    }

    /**
     * @param isLoop
     * 재생이 끝났을 때 영상을 다시 재생할지 설정합니다.
     */
    fun setLooping(isLoop: Boolean) {
        this.isLoop = isLoop
    }

    override fun onCompletion(mp: MediaPlayer) {
        onVideoEndedListener?.invoke()

        // With isLoop set and loopCount at 2, playback restarts after the first and second
        // completions and then stops. onVideoEndedListener fires every time.
        if (isLoop && loopCount-- > 0) {
            start()
        }
    }

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            onVideoStartedListener?.invoke()
        }
        // Returning false reports the info event as not handled.
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Playback starts as soon as prepareAsync finishes.
        start()
    }

    fun clearDataSource() {
        videoFilePath = null
        isDataSourceSet = false
    }

    companion object {
        private const val TAG = "ShaderMovieView"
        private const val DEBUG = false
        private const val GL_CONTEXT_VERSION = 2
        private const val NOT_DEFINED_COLOR = Color.TRANSPARENT
        private const val NOT_DEFINED = -1
    }
}
