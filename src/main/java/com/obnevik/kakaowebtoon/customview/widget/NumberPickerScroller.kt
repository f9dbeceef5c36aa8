package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * The scroller that moves a number wheel (SlotMachineView), as NumberPicker moves its own: the
 * platform Scroller, with a null interpolator meaning its default viscous curve.
 */
class NumberPickerScroller : Scroller {

    constructor(context: Context, interpolator: Interpolator?) : super(context, interpolator)

    /** With flywheel, a fling started while one runs adds up with it. */
    constructor(context: Context, interpolator: Interpolator?, flywheel: Boolean) : super(context, interpolator, flywheel)
}
