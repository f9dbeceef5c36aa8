/*
 * Plays a local video file on a looping MediaPlayer inside a TextureView and starts or pauses it
 * as scroll callbacks move the view past guide lines at 20% and 80% of the RecyclerView height.
 * setVideoData sets the guide lines and installs a surface listener; the player is created only
 * once the surface texture is available, so play and pause before that return early. shouldPlay
 * records whether playback was started, letting onResume restart only a video that scrolling had
 * not paused. Destroying the surface texture calls destroy, which releases the player and surface.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollHelperStaggeredRecyclerView
import java.io.File
import java.io.IOException

class ScrollableVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), ScrollHelperStaggeredRecyclerView.ScrollListener {

    private var mPlayer: MediaPlayer? = null

    private var mSurface: Surface? = null

    private var mTopGuideLine: Int = 0
    private var mBottomGuideLine: Int = 0

    private var scrollVideoViewListener: ScrollVideoViewListener? = null

    private var shouldPlay = false

    fun setVideoData(
        videoPath: String,
        recyclerView: RecyclerView?,
        position: Int,
        listener: ScrollVideoViewListener
    ) {

        // A null recyclerView leaves both guide lines at 0.
        val parentHeight = recyclerView?.height ?: 0

        mTopGuideLine = (parentHeight * 0.2).toInt()

        mBottomGuideLine = (parentHeight * 0.8).toInt()

        val videoUri = Uri.fromFile(File(videoPath))

        scrollVideoViewListener = listener
        surfaceTextureListener =
                ScrollableVideoViewListener(context, videoUri, scrollVideoViewListener)
    }

    /**
     * Example with parent height 1000 (guides 200 and 800): scrolling up, top 850 starts playback
     * and bottom 150 pauses it; scrolling down, bottom 250 starts it and top 850 pauses it. Both
     * checks run, so pause wins when both hold.
     */
    override fun onScrolled(dy: Int, top: Int, bottom: Int, isScrollUp: Boolean) {
        if (isScrollUp) {
            if (mBottomGuideLine < top) {
                play()
            }

            if (mTopGuideLine > bottom) {
                pause()
            }
        } else {
            if (mTopGuideLine < bottom) {
                play()
            }

            if (mBottomGuideLine < top) {
                pause()
            }
        }
    }

    private fun play() {
        mPlayer ?: return

        // MediaPlayer throws IllegalStateException when called in a state that forbids the call;
        // it is swallowed here, turning the call into a no-op.
        try {
            if (mPlayer?.isPlaying == false) {
                mPlayer?.start()
                shouldPlay = true
            }
        } catch (ise: IllegalStateException) {
        }
    }

    fun onResume() {
        if (shouldPlay) {
            mPlayer ?: return

            try {
                if (mPlayer?.isPlaying == false) {
                    mPlayer?.start()
                }
            } catch (ise: IllegalStateException) {
            }
        }
    }

    /**
     * Unlike the scroll-driven pause, this keeps shouldPlay, so a following onResume restarts the
     * video.
     */
    fun onPause() {
        mPlayer ?: return

        try {
            if (mPlayer?.isPlaying == true) {
                mPlayer?.pause()
            }
        } catch (ise: IllegalStateException) {
        }
    }

    private fun pause() {
        mPlayer ?: return

        try {
            if (mPlayer?.isPlaying == true) {
                mPlayer?.pause()

                shouldPlay = false
            }
        } catch (ise: IllegalStateException) {
        }
    }

    fun destroy() {
        surfaceTextureListener = null
        mTopGuideLine = 0
        mBottomGuideLine = 0
        shouldPlay = false
        mPlayer?.let {
            try {
                it.stop()
                it.release()
            } catch (ise: IllegalStateException) {
            }
        }
        mSurface?.release()
        mSurface = null
    }

    inner class ScrollableVideoViewListener(
        private val mContext: Context,
        private val mVideoUri: Uri,
        private val scrollVideoViewListener: ScrollVideoViewListener?
    ) : SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {

            // A new player and Surface are created each time a texture becomes available;
            // prepare() is synchronous, and an IOException releases the player and aborts.
            mPlayer = MediaPlayer()

            val surface = Surface(surfaceTexture)
            mSurface = surface

            mPlayer?.setSurface(surface)

            try {
                mPlayer?.setDataSource(mContext, mVideoUri)
                mPlayer?.isLooping = true
                mPlayer?.prepare()
            } catch (ioe: IOException) {
                mPlayer?.release()
                mPlayer = null
                return
            }

            mPlayer?.setOnPreparedListener {
                scrollVideoViewListener?.onPrepared()

                mPlayer?.start()

                shouldPlay = true
            }
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        }

        /**
         * Returning true lets the TextureView release the SurfaceTexture itself.
         */
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            destroy()
            return true
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            scrollVideoViewListener?.onSurfaceTextureUpdated()
        }
    }

    companion object {
        private const val TAG = "ScrollableVideoView"

        private const val DEBUG = false
    }

    /**
     * Empty open methods let callers override only the callbacks they need.
     */
    abstract class ScrollVideoViewListener {

        open fun onPrepared() {

        }

        open fun onSurfaceTextureUpdated() {

        }
    }
}
