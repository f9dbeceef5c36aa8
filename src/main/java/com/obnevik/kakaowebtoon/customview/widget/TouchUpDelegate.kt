/*
 * Forwards a tap to the delegate view only when the press lands inside a hit rectangle and the
 * release stays within touch slop of the press point. The hit rectangle can be shifted vertically
 * or replaced after construction. Press state is kept between ACTION_DOWN and ACTION_UP and
 * cleared on up or cancel. Of the whole gesture, only the qualifying ACTION_UP is dispatched to
 * the delegate, and its coordinates are left unchanged.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

class TouchUpDelegate : TouchDelegate {
    private var mBounds: Rect
    private var mDelegateTargeted: Boolean = false
    private var mLastMotionX: Float = 0.toFloat()
    private var mLastMotionY: Float = 0.toFloat()
    private val mSlop: Int
    private val mDelegateView: View

    /**
     * Applied only at ACTION_DOWN. With bounds top 10, bottom 50 and an offset of 20, presses from
     * 30 to 70 count.
     */
    private var offsetTopAndBottom: Int = 0

    constructor(mBounds: Rect, delegateView: View) : super(mBounds, delegateView) {
        this.mBounds = mBounds
        mSlop = ViewConfiguration.get(delegateView.context).scaledTouchSlop
        mDelegateView = delegateView
    }

    fun setOffsetTopAndBottom(offsetTopAndBottom: Int) {
        this.offsetTopAndBottom = offsetTopAndBottom
    }

    fun setHitRect(hitRect: Rect) {
        // Only this class reads the new rectangle. The bounds given to the TouchDelegate
        // superclass stay as they were built.
        mBounds = hitRect
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        var sendToDelegate = false
        var handled = false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Works on a copy so the offset is never added to mBounds more than once.
                val hitRect = Rect(mBounds)
                hitRect.offset(0, offsetTopAndBottom)
                if (hitRect.contains(x, y)) {
                    mDelegateTargeted = true
                    mLastMotionX = event.x
                    mLastMotionY = event.y
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mDelegateTargeted) {
                    val slop = mSlop

                    // Only a release near the press point is forwarded to the view, as a tap
                    sendToDelegate = Math.abs(x - mLastMotionX) < slop && Math.abs(y - mLastMotionY) < slop
                    mDelegateTargeted = false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                mDelegateTargeted = false
            }
        }

        if (sendToDelegate) {
            handled = mDelegateView.dispatchTouchEvent(event)
        }

        // False for down, move and cancel, and for an up that is not forwarded.
        return handled
    }
}
