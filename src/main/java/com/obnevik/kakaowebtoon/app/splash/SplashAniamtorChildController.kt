/*
 * Receives splash animation progress and end events, keyed by an animation type.
 */
package com.obnevik.kakaowebtoon.app.splash

interface SplashAniamtorChildController {

    fun invalidateAnimationOffset(type: Int, offset: Float)
    fun onAnimationEnd(type: Int)
}
