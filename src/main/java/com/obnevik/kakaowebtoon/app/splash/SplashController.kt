/*
 * Runs the splash animation in two phases and fans its progress out to registered children.
 * Children are added before onSplashReady and held weakly, so a discarded child is skipped. The
 * icon phase runs first, then the transition phase. Each frame sends a 0–1 offset with the phase
 * type, and each phase end sends offset 1 followed by onAnimationEnd. When both phases finish, the
 * child list is emptied.
 */
package com.obnevik.kakaowebtoon.app.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import java.lang.ref.WeakReference

internal class SplashController: SplashAniamtorParentController {

    companion object {
        const val TYPE_ICON = 1
        const val TYPE_TRANSITION = 2
    }

    private val childControllers: MutableList<WeakReference<SplashAniamtorChildController>> = mutableListOf()
    fun addChildController(childController: SplashAniamtorChildController) {
        childControllers.add(WeakReference(childController))
    }

    override fun onSplashReady() {
        val iconAnimator = ValueAnimator.ofFloat(0f, 1f)
        iconAnimator.interpolator = LinearInterpolator()
        iconAnimator.duration = 700
        // With the start delays the icon waits 700 ms and runs 700 ms, then the transition waits
        // 200 ms and runs 300 ms, about 1900 ms in all.
        iconAnimator.startDelay = 700
        iconAnimator.addUpdateListener {
            val v = it.animatedValue as Float
            childControllers.forEach { iconAnimator ->
                iconAnimator.get()?.invalidateAnimationOffset(TYPE_ICON, v)
            }
        }
        iconAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                childControllers.forEach { iconAnimator ->
                    iconAnimator.get()?.let {
                        // Sending 1f at the end makes children settle on the final state even if
                        // the last frame fell short of it.
                        it.invalidateAnimationOffset(TYPE_ICON, 1f)
                        it.onAnimationEnd(TYPE_ICON)
                    }
                }
            }
        })
        val translationAnimator = ValueAnimator.ofFloat(0f, 1f)
        translationAnimator.interpolator = LinearInterpolator()
        translationAnimator.duration = 300
        translationAnimator.startDelay = 200
        translationAnimator.addUpdateListener {
            val v = it.animatedValue as Float
            childControllers.forEach { iconAnimator ->
                iconAnimator.get()?.invalidateAnimationOffset(TYPE_TRANSITION, v)
            }
        }
        translationAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                childControllers.forEach { iconAnimator ->
                    iconAnimator.get()?.let {
                        it.invalidateAnimationOffset(TYPE_TRANSITION, 1f)
                        it.onAnimationEnd(TYPE_TRANSITION)
                    }
                }
            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(iconAnimator, translationAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // After clearing, another onSplashReady call reaches no child until new ones are
                // added.
                childControllers.clear()
            }
        })
        animatorSet.start()
    }
}
