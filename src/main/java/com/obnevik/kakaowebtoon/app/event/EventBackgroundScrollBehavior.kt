/*
 * Moves an EventBackgroundLayout inside a CoordinatorLayout in step with the first RecyclerView
 * found under a nested scroll, without consuming that scroll. Insets stored in StatusBarManager
 * pad the child at measure time. At layout time they shift the child above the status bar and set
 * the scroll range. A RecyclerView listener adds each dy to a shared offset, moves the child
 * within the range and reports position and progress to the layout. The offset is saved with
 * instance state and reapplied, clamped, on the next layout.
 */
package com.obnevik.kakaowebtoon.app.event

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.customview.view.AbsSavedState
import androidx.recyclerview.widget.RecyclerView

import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.util.findFirstRecyclerViewOrNull

class EventBackgroundScrollBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<EventBackgroundLayout>(context, attrs) {
    companion object {
        private const val DEBUG = false
        private const val TAG = "EventScrollBehavior"
    }

    /**
     * Running total of list scroll. It may pass _mMaxScrollY, so the background returns only once
     * the list comes back below that range.
     */
    private var _mOffsetTop = 0
    /**
     * Recomputed on every layout as measured height minus status bar height.
     */
    private var _mMaxScrollY = 0
    /**
     * Non-null once a listener is attached, after which later nested scroll starts attach nothing.
     */
    private var _mRecyclerView: RecyclerView? = null

    override fun onApplyWindowInsets(
        coordinatorLayout: CoordinatorLayout,
        child: EventBackgroundLayout,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Insets reach the shared StatusBarManager only outside the layout editor, and measure and
        // layout read them from there.
        if (!coordinatorLayout.isInEditMode) {
            StatusBarManager.setInsets(insets)
        }
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: EventBackgroundLayout,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        // Reset on each measure so content sits below the status bar and inside the side insets.
        child.setPadding(
            StatusBarManager.insetLeft,
            StatusBarManager.statusBarHeight,
            StatusBarManager.insetRight,
            0
        )
        return super.onMeasureChild(
            parent,
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: EventBackgroundLayout,
        layoutDirection: Int
    ): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        // Pulls the child up by the status bar height, so its top padding lies under the status
        // bar.
        child.translationY = -StatusBarManager.statusBarHeight.toFloat()
        _mMaxScrollY = child.measuredHeight.minus(StatusBarManager.statusBarHeight)

        val currentOffset = _mOffsetTop
        // 스크롤 가능 범위(_mMaxScrollY)를 넘지 않도록 offset 제한
        val selectedOffset = if (_mMaxScrollY >= currentOffset) currentOffset else _mMaxScrollY
        // For example, a max of 300 with a restored offset of 450 moves the child up by 300 only.
        ViewCompat.offsetTopAndBottom(child, -selectedOffset)

        // Read by dispatchScrollChanged, which drops updates while this is still null before the
        // first layout.
        _mEventBackgroundLayout = child
        return true
    }

    private var _mEventBackgroundLayout: EventBackgroundLayout? = null
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: EventBackgroundLayout,
        directTargetChild: View,
        target: View,
        axes: Int
    ): Boolean {
        if (_mRecyclerView != null) {
            return false
        }

        _mRecyclerView = target.findFirstRecyclerViewOrNull()?.also {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val offset = _mOffsetTop + dy
                    // Background not yet fully hidden, so the child follows the list, clamped to
                    // the range 0 to max.
                    if (_mMaxScrollY > _mOffsetTop) {
                        // With max 300, offset 250 and dy 80, the child moves up by 50 and the
                        // offset becomes 330.
                        if (_mMaxScrollY < offset) {
                            ViewCompat.offsetTopAndBottom(
                                child,
                                -(_mMaxScrollY - _mOffsetTop.let { _mOffsetTop = offset; it })
                            )
                            dispatchScrollChanged()
                        } else if (offset < 0) {
                            // With offset 20 and dy -50, the child moves down by 20 and the offset
                            // resets to 0.
                            ViewCompat.offsetTopAndBottom(
                                child,
                                -(0 - _mOffsetTop.let { _mOffsetTop = 0; it })
                            )
                            dispatchScrollChanged()
                        }
                        else {
                            _mOffsetTop = offset
                            ViewCompat.offsetTopAndBottom(child, -dy)
                            dispatchScrollChanged()
                        }
                    }
                    else {
                        // Fully hidden, so only the offset is tracked until it drops below max;
                        // with max 300, offset 330 and dy -50, it becomes 280 and the child moves
                        // down by 20.
                        _mOffsetTop = offset
                        if (_mMaxScrollY > offset) {
                            ViewCompat.offsetTopAndBottom(child, _mMaxScrollY - offset)
                            dispatchScrollChanged()
                        }
                    }
                }
            })
        }

        // Returning false means the behavior never receives nested scroll events, and all movement
        // comes from the listener.
        return false
    }

    private fun dispatchScrollChanged() {
        // Past the range the layout is reported fully scrolled; otherwise progress is offset over
        // max, so 150 of 300 gives 0.5.
        if (_mOffsetTop > _mMaxScrollY) {
            _mEventBackgroundLayout?.updateScrollY(_mMaxScrollY, 1f)
        } else {
            _mEventBackgroundLayout?.updateScrollY(
                _mOffsetTop,
                _mOffsetTop / _mMaxScrollY.toFloat()
            )
        }
    }

    override fun onSaveInstanceState(
        parent: CoordinatorLayout,
        child: EventBackgroundLayout
    ): Parcelable? {
        val superState = super.onSaveInstanceState(parent, child)
        // When the base behavior has no state to wrap, this returns null and no offset is saved.
        return superState?.let {
            SavedState(it).apply {
                offsetTop = _mOffsetTop
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onRestoreInstanceState(
        parent: CoordinatorLayout,
        child: EventBackgroundLayout,
        state: Parcelable
    ) {
        state as SavedState
        state.superState?.let {
            super.onRestoreInstanceState(parent, child, it)
        }

        // Takes effect on the next onLayoutChild, which clamps it to the range.
        _mOffsetTop = state.offsetTop
    }

    /**
     * writeToParcel and the Parcel constructor must handle the base state and then the offset, in
     * the same order.
     */
    private class SavedState : AbsSavedState {
        var offsetTop: Int = 0

        constructor(superState: Parcelable) : super(superState)
        private constructor(source: Parcel) : super(source) {
            offsetTop = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(offsetTop)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(parcel: Parcel): SavedState {
                        return SavedState(parcel)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
