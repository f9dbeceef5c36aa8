/*
 * Receives the video-load call that YouTubePlayerBridge posts to the main thread.
 */
package com.obnevik.kakaowebtoon.app.event

interface YoutubeBridgeListener {
    fun loadVideo()
}
