/*
 * Helper that a host ViewGroup calls to keep its padding, its children's insets and a status-bar
 * background in step with the window insets. init must run first; it binds the host weakly and
 * turns inset handling on only when the host has fitsSystemWindows. setChildInsets stores the
 * latest insets and whether to draw, and onMeasure and onDraw read that shared state. Until insets
 * arrive, onMeasure changes no padding or child insets and onDraw paints nothing. Platform-level
 * work goes through the IMPL strategy object.
 */
package com.obnevik.kakaowebtoon.customview.layout.statusbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obnevik.kakaowebtoon.customview.R
import java.lang.ref.WeakReference
import kotlin.math.max

class StatusBarLayoutCompat {

    /**
     * Strategy for inset handling; the insets are typed Any, and this helper passes a
     * WindowInsetsCompat.
     */
    interface StatusBarLayoutCompatImpl {
        fun configureApplyInsets(drawerLayout: View)
        fun dispatchChildInsets(child: View, insets: Any, drawerGravity: Int)
        fun applyMarginInsets(lp: ViewGroup.MarginLayoutParams, insets: Any, drawerGravity: Int)
        fun getTopInset(lastInsets: Any): Int
        fun getDefaultStatusBarBackground(context: Context): Drawable?
    }

    /**
     * No-op strategy: it applies nothing and reports a zero top inset and no default background.
     */
    class StatusBarLayoutCompatImplBase : StatusBarLayoutCompatImpl {

        override fun configureApplyInsets(drawerLayout: View) {
        }

        override fun dispatchChildInsets(child: View, insets: Any, drawerGravity: Int) {
        }

        override fun applyMarginInsets(lp: ViewGroup.MarginLayoutParams, insets: Any, drawerGravity: Int) {
        }

        override fun getTopInset(lastInsets: Any): Int {
            return 0
        }

        override fun getDefaultStatusBarBackground(context: Context): Drawable? {
            return null
        }
    }

    /**
     * Delegates every call to StatusBarLayoutCompatApi21.
     */
    class StatusBarLayoutCompatImplApi21 : StatusBarLayoutCompatImpl {

        override fun configureApplyInsets(drawerLayout: View) {
            StatusBarLayoutCompatApi21.configureApplyInsets(drawerLayout)
        }

        override fun dispatchChildInsets(child: View, insets: Any, drawerGravity: Int) {
            StatusBarLayoutCompatApi21.dispatchChildInsets(child, insets, drawerGravity)
        }

        override fun applyMarginInsets(lp: ViewGroup.MarginLayoutParams, insets: Any, drawerGravity: Int) {
            StatusBarLayoutCompatApi21.applyMarginInsets(lp, insets, drawerGravity)
        }

        override fun getTopInset(lastInsets: Any): Int {
            return StatusBarLayoutCompatApi21.getTopInset(lastInsets)
        }

        override fun getDefaultStatusBarBackground(context: Context): Drawable? {
            return StatusBarLayoutCompatApi21.getDefaultStatusBarBackground(context)
        }
    }

    /**
     * A weak reference, so the helper does not keep the host alive; every method returns early
     * once it is cleared or before init runs.
     */
    private var mStatusBarLayout: WeakReference<ViewGroup>? = null
    private var mLastInsets: WindowInsetsCompat? = null
    private var mDrawStatusBarBackground = false
    private var mStatusBarBackground: Drawable? = null
    private var mTopInset = 0
    private var applyInsetToHorizontalPadding = false

    /**
     * 하단 edgeToEdge 적용시
     * - statusBarLayout 높이값이 Gone일 때 statusBarLayout이 그리는 paddingBottom을 없애기 위한 flag
     * - default : false
     */
    private var enableEdgeToEdgeBottom: Boolean = false

    fun init(context: Context, attrs: AttributeSet?, viewGroup: ViewGroup, enableEdgeToEdgeBottom: Boolean) {
        mStatusBarLayout = WeakReference(viewGroup)

        // fitsSystemWindows가 설정된 경우에만 적용
        if (ViewCompat.getFitsSystemWindows(viewGroup)) {
            IMPL.configureApplyInsets(viewGroup)

            val a = context.obtainStyledAttributes(attrs, R.styleable.StatusBarLayout)
            mStatusBarBackground = ColorDrawable(
                a.getColor(
                    R.styleable.StatusBarLayout_statusbar_background,
                    0
                )
            )

            applyInsetToHorizontalPadding = true

            this.enableEdgeToEdgeBottom = enableEdgeToEdgeBottom

            a.recycle()
        }
    }

    fun setChildInsets(insets: WindowInsetsCompat, draw: Boolean) {
        val statusBarLayout = mStatusBarLayout?.get() ?: return

        mLastInsets = insets
        mDrawStatusBarBackground = draw
        // A ViewGroup skips onDraw while willNotDraw is true, so drawing is enabled when the
        // background must be painted or the host has its own background.
        statusBarLayout.setWillNotDraw(!draw && statusBarLayout.background == null)
    }

    private fun calculatePadding(
        hasCutout: Boolean,
        systemBarInset: Int,
        currentPadding: Int,
        bottomInset: Int
    ): Int {
        // With hasCutout false, the system-bar inset is returned unchanged.
        return if (hasCutout) {
            if (enableEdgeToEdgeBottom) bottomInset else currentPadding

        } else {
            systemBarInset
        }
    }

    /**
     * EdgeToEdge 대응
     */
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val statusBarLayout = mStatusBarLayout?.get() ?: return
        val lastInsets = mLastInsets

        // Runs only after init enabled it and setChildInsets supplied insets; top padding is never
        // touched.
        if (applyInsetToHorizontalPadding && lastInsets != null) {
            val mandatorySystemGestureInsets = lastInsets
                .getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())

            val cutout = lastInsets.displayCutout

            val paddingRight =
                if (mandatorySystemGestureInsets.left > 0 || mandatorySystemGestureInsets.right > 0) {

                    // With a side inset present and a cutout rect starting at or right of the
                    // right inset, the value comes from calculatePadding. For example, right inset
                    // 126, a cutout rect with left 2200, edge-to-edge off and bottom padding 0
                    // give right padding 0 rather than 126.
                    if (cutout != null
                        && (cutout.boundingRects.any { rect ->
                            rect.left >= mandatorySystemGestureInsets.right
                        })
                    ) {
                        calculatePadding(
                            true,
                            mandatorySystemGestureInsets.right,
                            statusBarLayout.paddingBottom,
                            mandatorySystemGestureInsets.bottom
                        )

                    } else {
                        mandatorySystemGestureInsets.right
                    }
                } else {
                    mandatorySystemGestureInsets.right
                }


            val paddingLeft =
                if (mandatorySystemGestureInsets.left > 0 || mandatorySystemGestureInsets.right > 0) {

                    if (cutout != null
                        && cutout.boundingRects.any { rect ->
                            rect.right <= mandatorySystemGestureInsets.left
                        }
                    ) {
                        calculatePadding(
                            true,
                            mandatorySystemGestureInsets.left,
                            statusBarLayout.paddingBottom,
                            mandatorySystemGestureInsets.bottom
                        )

                    } else {
                        mandatorySystemGestureInsets.left
                    }
                } else {
                    mandatorySystemGestureInsets.left
                }

            // In edge-to-edge mode, a side inset (landscape-style bars) zeroes the bottom padding;
            // otherwise it takes the bottom bar inset. Without edge-to-edge, the existing bottom
            // padding is kept.
            val paddingBottom =
                if (enableEdgeToEdgeBottom) {
                    if (mandatorySystemGestureInsets.left > 0 || mandatorySystemGestureInsets.right > 0) {
                        0

                    } else {
                        mandatorySystemGestureInsets.bottom
                    }

                } else {
                    statusBarLayout.paddingBottom
                }

            statusBarLayout.setPadding(
                paddingLeft,
                statusBarLayout.paddingTop,
                paddingRight,
                paddingBottom
            )
        }

        val childCount = statusBarLayout.childCount
        for (i in 0 until childCount) {
            val child = statusBarLayout.getChildAt(i)

            if (child.visibility == View.GONE) {
                continue
            }

            // Requires every visible child to carry MarginLayoutParams, or the cast throws.
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams

            // Children that fit system windows receive the insets themselves; the rest get them
            // applied to their margins. Both use Gravity.LEFT.
            if (ViewCompat.getFitsSystemWindows(statusBarLayout) && lastInsets != null) {
                if (ViewCompat.getFitsSystemWindows(child)) {
                    IMPL.dispatchChildInsets(child, lastInsets, Gravity.LEFT)

                } else {
                    IMPL.applyMarginInsets(lp, lastInsets, Gravity.LEFT)
                }
            }
        }
    }

    fun onDraw(c: Canvas?) {
        if (mDrawStatusBarBackground) {
            val layout = mStatusBarLayout?.get() ?: return
            val lastInsets = mLastInsets ?: return

            val statusBarInset = IMPL.getTopInset(lastInsets)
            // The painted band runs from the top to the larger of mTopInset and IMPL's top inset.
            // If both are 0, nothing is drawn, and a null canvas only sets the bounds.
            if (mTopInset > 0 || statusBarInset > 0) {
                mStatusBarBackground?.apply {
                    setBounds(0, 0, layout.width, max(mTopInset, statusBarInset))
                    if (c != null) {
                        draw(c)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Because instance is a computed property with no backing field, reading it while IMPL is
         * initialized works despite the declaration order. IMPL keeps one object, while each read
         * of instance creates a new one.
         */
        val IMPL: StatusBarLayoutCompatImpl = instance

        val instance: StatusBarLayoutCompatImpl
            get() = StatusBarLayoutCompatImplApi21()

    }
}
