/*
 * Extension helpers for views, Lottie animations, broadcast receivers and strings. The Lottie and
 * click helpers turn Kotlin lambdas into platform listener objects. The receiver helper picks the
 * registration call that matches the running Android version.
 */
package com.jalvania.trevi.ad.util

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.view.View

import com.airbnb.lottie.LottieAnimationView

/**
 * Wraps the four lambdas in a single AnimatorListener. Each lambda defaults to a no-op, so callers
 * pass only the events they need. The listener is returned so the caller can later remove that
 * exact instance.
 */
inline fun LottieAnimationView.addListener(
    crossinline onEnd: (Animator) -> Unit = {},
    crossinline onStart: (Animator) -> Unit = {},
    crossinline onCancel: (Animator) -> Unit = {},
    crossinline onRepeat: (Animator) -> Unit = {},
): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
            onRepeat(animator)
        }

        override fun onAnimationEnd(animator: Animator) {
            onEnd(animator)
        }

        override fun onAnimationCancel(animator: Animator) {
            onCancel(animator)
        }

        override fun onAnimationStart(animator: Animator) {
            onStart(animator)
        }
    }

    // The listener is attached before it is returned, so any animator event after this call
    // reaches the lambdas.
    addAnimatorListener(listener)

    return listener
}

inline fun <T : View> T.click(crossinline function: (View) -> Unit): T {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            function.invoke(v!!)
        }
    })

    // Returns the receiver with its own type T, so a configuration call can be chained after
    // click.
    return this
}

fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    exported: Boolean = false,
) {
    // From API 33 on, the exported flag is passed explicitly and defaults to
    // RECEIVER_NOT_EXPORTED. Older versions use the two-argument overload, which takes no such
    // flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.registerReceiver(
            receiver,
            filter,
            if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
        )
    } else {
        this.registerReceiver(receiver, filter)
    }
}

fun String.toUri(): Uri = Uri.parse(this)
