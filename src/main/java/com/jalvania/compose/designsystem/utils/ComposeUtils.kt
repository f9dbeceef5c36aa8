/*
 * Shared Compose helpers: a click throttle, a horizontal padding derived from screen width, and a
 * flag for whether the current lifecycle is resumed. The throttle keeps one timestamp in this
 * singleton, so every caller shares the same 500 ms window. The two composables read composition
 * locals and rebuild their state when the configuration or the lifecycle owner changes.
 */
package com.jalvania.compose.designsystem.utils

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.math.max

object ComposeUtils {

    private const val MIN_CLICK_INTERVAL: Long = 500
    private var mLastClickTime: Long = 0

    /**
     * Returns true for a call within 500 ms of the last accepted one. Only an accepted call, which
     * returns false, moves the timestamp, so a burst of taps is measured from its first tap.
     */
    fun checkDoubleClick(): Boolean {
        val currentTimeMillis = SystemClock.uptimeMillis()
        val elapsedTime = currentTimeMillis - mLastClickTime
        if (elapsedTime <= MIN_CLICK_INTERVAL) return true
        mLastClickTime = currentTimeMillis
        return false
    }

    @Composable
    fun getHorizontalPadding(): Dp {
        val configuration = LocalConfiguration.current
        val screenWidthDp = remember(configuration) {
            mutableIntStateOf(configuration.screenWidthDp)
        }
        // Centers the content in a fixed-width column, with a minimum side padding on narrow screens
        val padding = when {
            // For example, 600 dp gives (600 − 490) / 2 = 55 dp, 500 dp gives 5 and is raised to
            // 11, and 1000 dp gives (1000 − 630) / 2 = 185 dp.
            screenWidthDp.intValue < 768 -> max(11, (screenWidthDp.intValue - 490) / 2)
            else -> (screenWidthDp.intValue - 630) / 2
        }
        return padding.dp
    }

    @Composable
    fun visibleToUser(): Boolean {
        val lifecycleOwner = LocalLifecycleOwner.current
        val visible = remember(lifecycleOwner) {
            mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        }
        // Every lifecycle event rewrites the state. The observer is removed when the owner changes
        // or this leaves composition.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { source, _ ->
                visible.value = source.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        return visible.value
    }
}
