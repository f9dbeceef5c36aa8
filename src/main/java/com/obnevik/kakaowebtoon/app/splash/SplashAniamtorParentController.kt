/*
 * Lets the splash screen signal that its view is ready to animate.
 */
package com.obnevik.kakaowebtoon.app.splash

interface SplashAniamtorParentController {
    fun onSplashReady()
}
