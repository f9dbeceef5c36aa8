/*
 * Modifier helpers for clicks without ripple feedback, throttled clicks, conditional chaining and
 * clearing focus on tap. The throttled variants call onClick only when
 * ComposeUtils.checkDoubleClick returns false, so that utility alone decides which repeat taps are
 * dropped. Each click variant appends clickable after the receiver chain via then.
 */
package com.jalvania.compose.designsystem.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import com.jalvania.compose.designsystem.utils.ComposeUtils
import com.jalvania.compose.designsystem.utils.NoRippleInteractionSource

/** No Ripple Click 효과 Modifier */
fun Modifier.noRippleClickable(
    interactionSource: MutableInteractionSource = NoRippleInteractionSource(),
    onClick: () -> Unit,
) = this.then(
    Modifier.clickable(
        indication = null,
        interactionSource = interactionSource,
        onClick = onClick
    )
)

/** No Ripple Throttle Click 효과 Modifier */
fun Modifier.noRippleThrottleClickable(
    interactionSource: MutableInteractionSource = NoRippleInteractionSource(),
    onClick: () -> Unit,
) = this.then(
    Modifier.clickable(
        indication = null,
        interactionSource = interactionSource,
        onClick = {
            // 버튼 중복 클릭 금지
            if (ComposeUtils.checkDoubleClick()) return@clickable
            onClick()
        }
    )
)

/** Throttle Click 효과 Modifier */
fun Modifier.throttleClickable(onClick: () -> Unit) = this.then(
    Modifier.clickable(
        onClick = {
            // 버튼 중복 클릭 금지
            if (ComposeUtils.checkDoubleClick()) return@clickable
            onClick()
        }
    )
)

/** 조건문 Modifier */
fun Modifier.conditional(
    condition: Boolean,
    ifTrue: Modifier.() -> Modifier,
    ifFalse: Modifier.() -> Modifier = { this },
): Modifier {
    // Both lambdas take the current chain as receiver and must return it extended. For example,
    // conditional(selected, { background(c) }) leaves the chain unchanged when selected is false,
    // because ifFalse defaults to returning this.
    return if (condition) {
        ifTrue(this)
    } else {
        ifFalse(this)
    }
}

/** 외부 터치 시 커서 해제 */
fun Modifier.addFocusCleaner(focusManager: FocusManager, doOnClear: () -> Unit = {}): Modifier {
    return pointerInput(Unit) {
        // Taps on this element's bounds run doOnClear first, then clearFocus, which drops the
        // focused field's cursor.
        detectTapGestures(onTap = {
            doOnClear()
            focusManager.clearFocus()
        })
    }
}
