/*
 * Shows video frames chosen by scroll position: this TextureView seeks a MediaPlayer to match
 * where its item sits in a RecyclerView, and the shown code never starts playback. setVideoData
 * records the list height and installs a surface listener. When the surface becomes available,
 * that listener creates the shared mPlayer and stores its duration. Each onScrolled call turns the
 * item's midpoint into a percentage of the list height, and assigning seekPos performs the seek.
 * destroy stops and releases the player.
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
import kotlin.properties.Delegates

class ScrollableAliveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), ScrollHelperStaggeredRecyclerView.ScrollListener {

    var currentPositionPercent: Float = 0f
    private var mBottomGuideLine: Int = 0
    private var mTopGuideLine: Int = 0
    var mPlayer: MediaPlayer? = null
    private var totalDuration: Int = 0
    private var recyclerViewHeight: Float = 0f

    /**
     * Every assignment runs this handler, even one with an unchanged value. While useScroll is
     * true it seeks to the new value in milliseconds, and it ignores the IllegalStateException
     * thrown by a player in the wrong state.
     */
    private var seekPos: Float by Delegates.observable(0f) { property, oldValue, newValue ->
        if (useScroll) {
            try {
                mPlayer?.seekTo(seekPos.toInt())
            } catch (e: IllegalStateException) {
                // no-op
            }
        }
    }

    private var useScroll: Boolean = true

    /**
     * Must run before the surface becomes available, because the listener installed here is what
     * creates the player. A null RecyclerView leaves the list height at 0.
     */
    fun setVideoData(videoPath: String, recyclerView: RecyclerView?, position: Int) {
        recyclerViewHeight = recyclerView?.height?.toFloat() ?: 0f
        mBottomGuideLine = recyclerViewHeight.toInt()
        val uri = Uri.fromFile(File(videoPath))
        surfaceTextureListener = ScrollableVideoViewListener(context, uri)
    }

    override fun onScrolled(dy: Int, top: Int, bottom: Int, isScrollUp: Boolean) {
        //Over guide line
        val centerHeight = (bottom - top) / 2
        // Both branches use the item's midpoint. For example, top 200 and bottom 600 give 400,
        // which in a 1000 px list is 40 percent, and with a 10000 ms duration seekPos becomes
        // 4000. Past a guide line the percentage is pinned to 100 or 0.
        if (isScrollUp) {
            val currentBottom = (bottom - centerHeight)
            if (mBottomGuideLine > currentBottom) {
                this.currentPositionPercent = (currentBottom / recyclerViewHeight) * 100F
                useScroll = true
            } else {
                useScroll = true
                this.currentPositionPercent = 100F
            }
        } else {
            val currentTop = (top + centerHeight)
            if (mTopGuideLine < currentTop) {
                this.currentPositionPercent = (currentTop / recyclerViewHeight) * 100F
                useScroll = true
            } else {
                useScroll = true
                this.currentPositionPercent = 0F
            }
        }

        if (useScroll) {
            seekPos = (currentPositionPercent / 100f) * totalDuration
        }
    }

    fun destroy() {
        // This runs while useScroll is still true, so the player seeks back to 0 before scroll
        // seeks are turned off.
        seekPos = 0f
        surfaceTextureListener = null
        useScroll = false
        try {
            mPlayer?.apply {
                stop()
                release()
            }
        } catch (e: IllegalStateException) {
            // player is not in a state that allows stopping
        }
    }

    inner class ScrollableVideoViewListener(
        private val mContext: Context,
        private val mVideoUri: Uri
    ) : SurfaceTextureListener {

        private var mSurface: Surface? = null

        /**
         * Any earlier player and Surface are released first, so each surface texture gets one
         * fresh player. An IOException from the synchronous setup leaves mPlayer null, so later
         * seeks do nothing.
         */
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            mPlayer?.release()
            mPlayer = MediaPlayer()
            val surface = Surface(surfaceTexture)
            mSurface?.release()
            mSurface = surface
            mPlayer?.setSurface(surface)
            try {
                mPlayer?.setDataSource(mContext, mVideoUri)
                mPlayer?.prepare()
            } catch (ioe: IOException) {
                mPlayer?.release()
                mPlayer = null
                return
            }
            // Records the duration that scroll percentages are scaled against, then seeks to the
            // percentage from the latest scroll.
            mPlayer?.setOnPreparedListener {
                totalDuration = mPlayer?.duration ?: 0
                if (useScroll) {
                    seekPos = (currentPositionPercent / 100f) * totalDuration
                }
            }
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {}

        /**
         * Returning true lets the TextureView release the SurfaceTexture.
         */
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            // Only the Surface wrapper is freed here; the player is released by destroy or by the
            // next onSurfaceTextureAvailable.
            mSurface?.release()
            mSurface = null
            return true
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
    }

    companion object {
        private const val DEBUG = false
    }
}
