/*
 * Plays a video through a shared media player manager and renders it with GL into a transparent
 * texture view that also slides horizontally with parallax scrolling. playVideo creates the
 * player, attaches the renderer once and asks the manager to load the file. onDataSourceSet passes
 * the video size to the renderer, while the renderer's surface callback hands its Surface to the
 * manager. Preparation waits for both: whichever of the data source and the surface arrives second
 * calls prepareAsync, and onPrepared then starts playback. The boolean flags carry this handshake,
 * and release resets them so a later playVideo repeats the whole sequence.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Surface
import androidx.recyclerview.widget.ParallaxScrollListener
import com.obnevik.kakaowebtoon.customview.media.MediaPlayerManager
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * A movie view that displays mp4 files that encode the alpha channel.
 * This view uses GLTextureView for rendering.
 *
 */
class AlphaMovieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : GLTextureView(context, attrs), ParallaxScrollListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

    companion object {
        private const val DEBUG = false
        private const val TAG = "AlphaMovieView"
        private const val NOT_DEFINED = -1
        private const val NOT_DEFINED_COLOR = 0
        private const val GL_CONTEXT_VERSION = 2
    }

    var scaleType = ScaleType.FIT_WIDTH
    /**
     * Passed to the renderer as its height when prepareRenderer runs, so it must be set before the
     * first playVideo call.
     */
    var halfHeight = 0f
    private var renderer: VideoRenderer? = null

    // Base horizontal offset used by onParallaxScrollBy
    private val defaultTransX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics)
    private var loopCount = 50

    private var videoFilePath: String? = null
    private var isLoop = false
    private var isSetRenderer = false
    private var isSurfaceCreated = false
    private var isFirstSurfaceUpdate = true
    private var isDataSourceSet = false
    private var onFirstSurfaceUpdateListener: (() -> Unit)? = null
    private var onVideoStartedListener: (() -> Unit)? = null
    private var onVideoEndedListener: (() -> Unit)? = null

    init {
        // Skipped in the layout editor, where no GL setup or renderer is created.
        if(!isInEditMode) {
            init(attrs)
        }
    }

    private fun init(attrs: AttributeSet?) {
        setEGLContextClientVersion(2)
        setEGLConfigChooser(8,8,8,8,16, 0)
        obtainRendererOptions(attrs)
        addOnSurfacePrepareListener()
        setPreserveEGLContextOnPause(true)
        // Non-opaque so that transparent pixels of the rendered video show the views behind it.
        isOpaque = false
    }

    fun prepareRenderer() {
        // The renderer is attached once per lifetime, and release clears this flag.
        if(isSetRenderer) return
        isSetRenderer = true
        // Must come before setRenderer so the renderer already has the height when it is attached.
        renderer?.height = halfHeight
        setRenderer(renderer)
        setRenderMode(0)
    }

    fun initMediaPlayer() {
        MediaPlayerManager.instance.createMediaPlayer(this, this, this, this)
        // A fresh player has no data source yet, so a surface that arrives now will not start
        // preparation.
        isDataSourceSet = false
    }

    private fun obtainRendererOptions(attrs: AttributeSet?) {
        renderer = VideoRenderer()
    }

    private fun addOnSurfacePrepareListener() {
        renderer?.setOnSurfacePrepareListener(object : VideoRenderer.OnSurfacePrepareListener {
            override fun surfacePrepared(surface: Surface) {
                isSurfaceCreated = true
                // Resetting this makes the first-frame listener fire again for each new surface.
                isFirstSurfaceUpdate = true
                MediaPlayerManager.instance.setSurface(this@AlphaMovieView, surface) {
                    surface.release()
                    // Prepares only if the data source is already loaded; otherwise
                    // onDataSourceSet does it when the source arrives.
                    if(isDataSourceSet) {
                        prepareAndStartMediaPlayer()
                    }
                }
            }

            override fun surfaceUpdate() {
                if(isFirstSurfaceUpdate) {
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
        val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toFloat() ?: 0f
        // The height is halved before it reaches the renderer, so a 720x2560 file yields 720 by
        // 1280.
        val videoHeight = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toFloat() ?: 0f)/2
        renderer?.setVideoDimension(videoWidth,videoHeight, scaleType)
        isDataSourceSet = true
        // This mirrors the surface callback: preparation starts here only if the surface came
        // first.
        if (isSurfaceCreated) {
            prepareAndStartMediaPlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    fun playVideo(videoFilePath:String? = null) {
        if(UiUtils.playerDeviceBlackList()) {
            return
        }
        // With neither a new path nor a stored one there is nothing to play; an empty argument
        // reuses the stored path.
        if(videoFilePath.isNullOrEmpty() && this.videoFilePath == null) {
            return
        }
        if (!videoFilePath.isNullOrEmpty()) {
            this.videoFilePath = videoFilePath
        }
        initMediaPlayer()
        prepareRenderer()
        // Besides onDataSourceSet, the completion lambda also marks the source as set, and it
        // starts the GL thread only on success.
        MediaPlayerManager.instance.playVideo(this, this.videoFilePath!!, this::onDataSourceSet) { isSuccess ->
            isDataSourceSet = true
            if (isSuccess) {
                createGLThread()
            }
        }
    }

    fun setFirstFrame() {
        MediaPlayerManager.instance.resetFrame(this)
    }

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
        // Cleared so that a surface created after reset waits for a new data source before
        // preparing.
        isDataSourceSet = false
    }

    /**
     * Clearing every flag returns the view to its initial state, so the next playVideo attaches
     * the renderer again and waits for both a surface and a data source.
     */
    fun release() {
        MediaPlayerManager.instance.removeMediaPlayer(this)
        isSetRenderer = false
        isFirstSurfaceUpdate = true
        isDataSourceSet = false
        isSurfaceCreated = false
    }

    fun clearDataSource() {
        // After this, playVideo with no argument returns without doing anything.
        videoFilePath = null
        this.isDataSourceSet = false
    }


    fun setLooping(isLoop:Boolean) {
        this.isLoop = isLoop
    }

    fun setOnFirstSurfaceUpdateListener(onFirstSurfaceUpdateListener: (() -> Unit)?) {
        this.onFirstSurfaceUpdateListener = onFirstSurfaceUpdateListener
    }

    fun setOnVideoStartedListener(onVideoStartedListener: (() -> Unit)?) {
        this.onVideoStartedListener = onVideoStartedListener
    }

    fun setOnVideoEndedListener(onVideoEndedListener: (() -> Unit)?) {
        this.onVideoEndedListener = onVideoEndedListener
    }

    /**
     * ParallaxScrollListener
     */
    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        // shift left from the base offset as the scroll distance grows
        val offset = defaultTransX - distance / 18f
        // clamped at -defaultTransX
        translationX = if (offset < -defaultTransX) -defaultTransX else offset
    }

    /**
     * OnCompletionListener
     */
    override fun onCompletion(mp: MediaPlayer) {
        onVideoEndedListener?.invoke()
    }

    /**
     * OnInfoListener
     */
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Only the first-rendered-frame event triggers the start listener, and every branch
        // returns false.
        when (what) {
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                onVideoStartedListener?.invoke()
                return false
            }
            else -> {
                return false
            }
        }
    }

    /**
     * OnPreparedListener
     */
    override fun onPrepared(mp: MediaPlayer) {
        // Preparation ends here, so playback starts as soon as prepareAsync completes.
        start()
    }
}
