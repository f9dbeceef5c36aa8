/*
 * Moves the main screen's header group, sub tab layout and app bar container in response to nested
 * scrolls inside a CoordinatorLayout. Touch scroll distance adds up in scrollY. Once it passes the
 * touch slop the header collapses. Unconsumed scroll while still within the slop, or a fling with
 * velocityY below -4000, expands it again. Each collapse or expand is a 300 ms ValueAnimator that
 * slides the header and sub tab between 0 and -topCollapseHeight, moves the app bar container the
 * opposite way and fades the top menu buttons. isMenuAnimating blocks overlapping runs and
 * isCollapse records the resting state, which the public methods updateAppBarCollapseHeight,
 * menuExpandNoAnimation and menuHideOrShow also read.
 */
package com.obnevik.kakaowebtoon.app.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewParent
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.util.AnimationUtils
import java.lang.ref.WeakReference

/**
 * The JvmOverloads constructor supplies the (Context, AttributeSet) form, so the behavior can be
 * created from layout attributes.
 */
class MainContentBehavior @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : CoordinatorLayout.Behavior<ViewGroup>(context, attr) {
    companion object {
        private const val TAG = "MainContentBehavior"
        private const val DEBUG = false
    }

    /**
     * Refreshed on every layout pass. All view references are weak, so the behavior does not keep
     * detached views alive.
     */
    private var mainHeader: WeakReference<GroupAnimation>? = null
    /**
     * Found inside the current scroll target. It is cleared when a sub tab is found instead, and
     * by menuExpandNoAnimation.
     */
    private var mainAppBarLayout: WeakReference<AppBarLayout>? = null

    /**
     * The nearest child whose behavior is MainSubTabBehavior. For a touch gesture, only one of
     * this and mainAppBarLayout is set.
     */
    private var mainSubTabLayout: WeakReference<View?>? = null

    /**
     * Grandparent of the app bar layout. Its translationY is what the collapse and expand
     * animations move.
     */
    private var appBarContainer: WeakReference<View?>? = null
    /**
     * Set before an animator starts and cleared in onAnimationEnd. It blocks new animations and
     * freezes container updates in updateAppBarCollapseHeight.
     */
    private var isMenuAnimating = false

    /**
     * Sum of touch dy since the current gesture began; positive values mean scrolling toward the
     * end of the content.
     */
    private var scrollY = 0
    private var isFlingEvent: Boolean = false
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Distance, in pixels, that the header slides up when collapsed.
     */
    private val topCollapseHeight = context.getResources().getDimensionPixelOffset(com.obnevik.kakaowebtoon.env.R.dimen.main_top_content_height).toFloat()

    /**
     * With factor 3 this computes 1-(1-t)^6, so most of the fade happens early.
     */
    private val alphaInterpolator = DecelerateInterpolator(3.0f)
    /**
     * Header height plus status bar height, set in onMeasureChild. menuHideOrShow slides views by
     * this full amount.
     */
    private var headerTransY = 0f
    /**
     * Offset the app bar container keeps while the header is expanded; it is 0 once the header is
     * collapsed.
     */
    private var appBarCollapseHeight = 0f
    /**
     * Resting state, flipped in each animator's onAnimationStart rather than at its end.
     */
    private var isCollapse = false


    override fun onApplyWindowInsets(coordinatorLayout: CoordinatorLayout, child: ViewGroup, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Layout previews skip StatusBarManager.
        if (!coordinatorLayout.isInEditMode()) {
            StatusBarManager.setInsets(insets)
        }
        return super.onApplyWindowInsets(coordinatorLayout, child, insets)
    }

    override fun onMeasureChild(parent: CoordinatorLayout, child: ViewGroup, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int): Boolean {
        if (!parent.isInEditMode()) {
            val statusBarHeight = StatusBarManager.getStatusBarHeight()
            val mainGradientView = child.findViewById<View>(R.id.mainGradientView)
            // Same dimension as topCollapseHeight, but read again on each measure and extended by
            // the current status bar height.
            headerTransY = parent.getResources().getDimensionPixelOffset(com.obnevik.kakaowebtoon.env.R.dimen.main_top_content_height) + statusBarHeight.toFloat()
            mainGradientView.getLayoutParams().height = headerTransY.toInt()
            (child.findViewById<View>(R.id.underStatusBar).getLayoutParams() as MarginLayoutParams).topMargin = statusBarHeight
            // Returning false after adjusting the layout params lets CoordinatorLayout measure the
            // child itself.
            return false
        }
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)

    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: ViewGroup, layoutDirection: Int): Boolean {
        // Re-resolved on every layout, so a replaced header view is picked up.
        mainHeader = WeakReference<GroupAnimation>(child.findViewById(R.id.mainHeaderGroup))
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: ViewGroup, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        if (type == ViewCompat.TYPE_TOUCH) {
            // Each touch gesture starts counting from zero. Fling steps (non-touch type) keep the
            // previous count.
            scrollY = 0
            // A sub tab takes priority; only when none is found is an app bar looked up inside the
            // target.
            val subTab: View? = findSubTabBehaviorChild(target, coordinatorLayout);
            if (subTab != null) {
                mainSubTabLayout = WeakReference(subTab)
                mainAppBarLayout = null
            } else {
                initAppBarLayout(target)
                mainSubTabLayout = null
            }
        }
        // Accepting every scroll on every axis makes the pre-scroll, scroll and fling callbacks
        // always arrive.
        return true
    }

    /**
     * Legacy overload without a type; it also accepts everything.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: ViewGroup, directTargetChild: View, target: View, axes: Int): Boolean {
        return true
    }

    override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: ViewGroup, directTargetChild: View, target: View, axes: Int, type: Int) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: ViewGroup, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        if (type == ViewCompat.TYPE_TOUCH) {
            scrollY += dy
        } else if (isMenuAnimating) {
            scrollY = 0
        }
        // With a slop of 24, touch steps of dy 10, 10, 10 reach 30 on the third step and collapse
        // there.
        if (scrollY > touchSlop) {
            menuCollapse(child)
        }
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: ViewGroup, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // Expands when the gesture has not passed the slop and the target could not use all of the
        // scroll, for example at the top of a list.
        if (scrollY <= touchSlop && dyUnconsumed != 0) {
            menuExpand(child)
        }
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: ViewGroup, target: View, velocityX: Float, velocityY: Float): Boolean {
        isFlingEvent = true
        // Negative velocityY is a fling toward the start of the content. Only faster than 4000
        // px/s triggers expand here.
        if (velocityY < -4000) {
            menuExpand(child)
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: ViewGroup, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: ViewGroup, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        isFlingEvent = false
    }

    /**
     * Walks outward through each enclosing CoordinatorLayout and scans its direct children for a
     * MainSubTabBehavior. It returns the first match, or null when none is found.
     */
    private fun findSubTabBehaviorChild(target: View, topParent: View): View? {
        var child: View? = target
        while (true) {
            val cooridnatorLayout: CoordinatorLayout? = findCoordinatorLayout(child!!)
            if (cooridnatorLayout == null) {
                return null
            } else {
                val childCount = cooridnatorLayout.getChildCount()
                for (i in 0 until childCount) {
                    val subChild: View = cooridnatorLayout.getChildAt(i)
                    if ((subChild.getLayoutParams() as CoordinatorLayout.LayoutParams).getBehavior() is MainSubTabBehavior) {
                        return subChild
                    }
                }
                // The search stops at the coordinator that hosts this behavior and never climbs
                // past it.
                if (topParent == cooridnatorLayout) {
                    break
                }
            }
            // The next round starts from this coordinator, so it finds the next one further out.
            child = cooridnatorLayout
        }
        return null
    }

    /**
     * Returns the nearest ancestor that is a CoordinatorLayout, or null once a view has no parent.
     */
    private fun findCoordinatorLayout(child: View): CoordinatorLayout? {
        var current: View = child
        while (true) {
            val parent: ViewParent? = current.getParent()
            if (parent == null) {
                return null;
            }
            if (parent is CoordinatorLayout) {
                return parent
            }
            current = parent as View
        }
    }

    private fun initAppBarLayout(target: View) {
        // findViewById also matches target itself. When nothing matches, the previous references
        // are left as they were.
        target.findViewById<AppBarLayout>(R.id.appbarLayout)?.let {
            mainAppBarLayout = WeakReference(it)
            appBarContainer = WeakReference(it.getParent().getParent() as? View)
        }
    }

    /**
     * With topCollapseHeight 120: a remaining range of 0 gives 120, 50 gives 70, and 200 gives 0.
     */
    fun updateAppBarCollapseHeight(appBarRemainRange: Int) {
        appBarCollapseHeight = if (appBarRemainRange == 0) {
            topCollapseHeight
        } else if (appBarRemainRange < topCollapseHeight) {
            Math.max(topCollapseHeight - appBarRemainRange, 0f)
        } else {
            0f
        }
        // A running animator reads appBarCollapseHeight on every frame, so the new value still
        // takes effect without a write here.
        if (isMenuAnimating) return

        appBarContainer?.get()?.let {
            // A collapsed header keeps the container at 0; an expanded one keeps it at the
            // collapse offset.
            val transY = if (isCollapse) 0f else appBarCollapseHeight
            if (transY == it.translationY) return
            // Skipped when the value is unchanged; otherwise the write is applied on the next
            // animation frame.
            it.postOnAnimation { it.translationY = transY }
            return
        }
        // The container is not known yet; look it up from the header's parent.
        (mainHeader?.get()?.getParent() as? ViewGroup)?.let { initAppBarLayout(it) }
    }



    /**
     * Slides the header and sub tab up by topCollapseHeight and lowers the container offset to 0
     * over 300 ms, fading the top menu buttons out.
     */
    private fun menuCollapse(child: ViewGroup) {
        if (isMenuAnimating) return
        mainHeader?.get()?.let {
            val mainContainerLayout = child.findViewById<ConstraintLayout>(R.id.mainContainerLayout)
            // Already collapsed with the header still shifted means there is nothing to do. If the
            // translation was reset to 0, the animation runs again.
            if (isCollapse && it.getTranslationY(mainContainerLayout) != 0f) {
                return
            }
            isMenuAnimating = true
            val anim = ValueAnimator.ofFloat(0f, 1f)
            // Captured once, so a new gesture that replaces the references does not redirect this
            // animation.
            val subTabLayout = mainSubTabLayout?.get()
            val appBarContainer = appBarContainer?.get()
            anim.addUpdateListener { animator ->
                val value = (animator.animatedValue as Float)
                val interpolatedRatio = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR.getInterpolation(value);
                // Alpha reaches 0 at value 0.75. For example, value 0.375 gives input 0.5 and
                // alpha 1-(1-0.5^6), about 0.016.
                var alpha = if (value < 0.75f) {
                    1f - alphaInterpolator.getInterpolation(value * 4f / 3f)
                } else ( 0f)
                if (alpha < 0f) alpha = 0f

                it.setTranslationY(mainContainerLayout, -topCollapseHeight * interpolatedRatio)
                subTabLayout?.setTranslationY(-topCollapseHeight * interpolatedRatio)
                // The container moves opposite to the header ratio, from appBarCollapseHeight down
                // to 0.
                appBarContainer?.translationY = appBarCollapseHeight * (1f - interpolatedRatio)
                setTopMenuButtonAlpha(it, mainContainerLayout, alpha)
            }
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The views snap to the expanded pose before the first frame, so the animation
                    // starts from a known position.
                    isCollapse = true
                    it.setTranslationY(mainContainerLayout, 0f)
                    subTabLayout?.setTranslationY(0f)
                    appBarContainer?.translationY = appBarCollapseHeight
                    setTopMenuButtonAlpha(it, mainContainerLayout, 1.0f)
                }
                override fun onAnimationEnd(animation: Animator) {
                    isMenuAnimating = false
                    // End values are written explicitly, in case the last frame did not reach
                    // them.
                    it.setTranslationY(mainContainerLayout, -topCollapseHeight)
                    subTabLayout?.setTranslationY(-topCollapseHeight)
                    appBarContainer?.translationY = 0f
                    setTopMenuButtonAlpha(it, mainContainerLayout, 0.0f)
                }
            })
            anim.interpolator = AnimationUtils.LINEAR_INTERPOLATOR
            anim.duration = 300
            anim.start()
        }
    }

    /**
     * With scrollTop set, the app bar is also expanded, even when no animation runs.
     */
    fun menuExpand(child: ViewGroup, scrollTop: Boolean = false) {
        if (isMenuAnimating || !isCollapse) {
            if (scrollTop) {
                // Here the app bar is looked up inside child, not taken from the last scroll
                // target.
                initAppBarLayout(child)
                mainAppBarLayout?.get()?.setExpanded(true, true)
            }
            return
        }
        mainHeader?.get()?.let {
            val mainContainerLayout = child.findViewById<ConstraintLayout>(R.id.mainContainerLayout)
            isMenuAnimating = true
            // Running 1 to 0 replays the collapse formulas backwards. Translation returns to 0,
            // and alpha stays 0 until value drops below 0.75, then rises to 1.
            val anim = ValueAnimator.ofFloat(1f, 0f)
            val subTabLayout = mainSubTabLayout?.get()
            val appBarContainer = appBarContainer?.get()

            anim.addUpdateListener { animator ->

                val value = (animator.animatedValue as Float)
                val interpolatedRatio = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR.getInterpolation(value);
                var alpha = if (value < 0.75f) {
                    Math.max(0f, 1f - alphaInterpolator.getInterpolation(value * 4f / 3f))
                } else {
                     0f
                }

                it.setTranslationY(mainContainerLayout, -topCollapseHeight * interpolatedRatio)
                subTabLayout?.setTranslationY(-topCollapseHeight * interpolatedRatio)
                appBarContainer?.translationY =  appBarCollapseHeight * (1f - interpolatedRatio)
                setTopMenuButtonAlpha(it, mainContainerLayout, alpha)
            }

            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    isCollapse = false
                    it.setTranslationY(mainContainerLayout, -topCollapseHeight)
                    subTabLayout?.setTranslationY(-topCollapseHeight)
                    appBarContainer?.translationY = 0f
                    // This uses the app bar remembered from the last nested scroll, which may be
                    // null.
                    if (scrollTop) mainAppBarLayout?.get()?.setExpanded(true, true)
                    setTopMenuButtonAlpha(it, mainContainerLayout, 0.0f)
                }

                override fun onAnimationEnd(animation: Animator) {
                    isMenuAnimating = false
                    it.setTranslationY(mainContainerLayout, 0f)
                    subTabLayout?.setTranslationY(0f)
                    appBarContainer?.translationY = appBarCollapseHeight
                    setTopMenuButtonAlpha(it, mainContainerLayout, 1.0f)
                }
            })
            anim.interpolator = AnimationUtils.LINEAR_INTERPOLATOR
            anim.duration = 300
            anim.start()
        }
    }

    /**
     * Snaps to the expanded pose at once and clears isMenuAnimating. The app bar lookup runs
     * first, so the container read next is current.
     */
    fun menuExpandNoAnimation(child: ViewGroup) {
        initAppBarLayout(child)

        val subTabLayout = mainSubTabLayout?.get()
        val appBarContainer = appBarContainer?.get()

        mainHeader?.get()?.let {
            val mainContainerLayout = child.findViewById<ConstraintLayout>(R.id.mainContainerLayout)
            isCollapse = false
            isMenuAnimating = false

            it.setTranslationY(mainContainerLayout, 0f)
            subTabLayout?.setTranslationY(0f)
            appBarContainer?.translationY = appBarCollapseHeight
            setTopMenuButtonAlpha(it, mainContainerLayout, 1.0f)
            // The app bar reference is dropped only when the header exists.
            mainAppBarLayout = null
        }

    }

    /**
     * offset is treated as a progress value: by 0.5 everything is fully hidden, and by 0.3 the sub
     * tab and app bar are faded.
     */
    fun menuHideOrShow(mainContainerLayout: ConstraintLayout?, offset: Float) {
        if (mainContainerLayout == null) return
        mainHeader?.get()?.let {
            val subTabLayout = mainSubTabLayout?.get()
            val appbarLayout = mainAppBarLayout?.get()

            // The current resting header position: -topCollapseHeight when collapsed, 0 otherwise.
            val offsetTopCollapseHeight = if (isCollapse) topCollapseHeight else 0f

            // The header slides fully out during the first half of the offset range.
            if (offset < 0.5f) {
                val offsetY = 2f * offset;
                // With headerTransY 200, collapsed (120) and offset 0.25: offsetY is 0.5 and
                // transY is -(80)*0.5-120 = -160.
                val transY: Float =  -(headerTransY.toFloat() - offsetTopCollapseHeight) * offsetY - offsetTopCollapseHeight;
                it.setTranslationY(mainContainerLayout, transY)
                subTabLayout?.setTranslationY(transY)
                // The app bar moves only when it has a collapse offset.
                if (appBarCollapseHeight != 0f) {
                    appbarLayout?.translationY = -(headerTransY + appBarCollapseHeight) * offsetY
                }
            } else {
                // Beyond half, every view is pinned at the fully hidden position.
                it.setTranslationY(mainContainerLayout, -headerTransY)
                subTabLayout?.setTranslationY(-headerTransY)
                if (appBarCollapseHeight != 0f) {
                    appbarLayout?.translationY = -headerTransY - appBarCollapseHeight
                }
            }
            // Fade out over the first 30% of the offset range.
            if (offset < 0.3f) {
                // 3.33333 is about 1/0.3, so alpha nears 0 at offset 0.3. Past 0.3 the alpha is
                // not written and keeps its last value.
                val offsetAlpha = offset * 3.33333f
                // Fading applies only while expanded.
                if (!isCollapse) {
                    subTabLayout?.setAlpha(1f - offsetAlpha)
                    if (appBarCollapseHeight != 0f) {
                        appbarLayout?.setAlpha(1f - offsetAlpha)
                    }
                }
            }
            if (isCollapse) {
                setTopMenuButtonAlpha(it, mainContainerLayout, 0f)
            }

        }
    }

    /**
     * The gradient view and sub tab are excepted only around this setAlpha call. The except ids
     * are reset to null afterwards, so other calls on the group run without the exclusion.
     */
    private fun setTopMenuButtonAlpha(mainHeader: GroupAnimation, mainContainerLayout: ConstraintLayout, alpha: Float) {
        mainHeader.setExceptIds(intArrayOf(R.id.mainGradientView, R.id.mainSubTabLayout))
        mainHeader.setAlpha(mainContainerLayout, alpha)
        mainHeader.setExceptIds(null)
    }
}
