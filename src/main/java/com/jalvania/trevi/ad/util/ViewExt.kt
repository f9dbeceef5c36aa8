/*
 * Decides whether a view is really seen by the user, and styles banner containers with a rounded,
 * stroked outline. isVisibleHalf first finds a reference ancestor with getShowingParent and checks
 * that the view is exposed inside it. It then gathers the views drawn after the view's ancestor
 * chain with getAllAboveViewList and fails if an opaque enough one covers the view's center. Last,
 * checkVisible needs a share of both width and height on screen. setRootViewUI picks dark or light
 * mode and a stroke color, then hands off to corner, which clips to a rounded outline and sets a
 * transparent stroked background.
 */
package com.jalvania.trevi.ad.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ScrollView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.jalvania.trevi.ad.R
import com.jalvania.trevi.ad.data.BannerAppearance
import com.jalvania.trevi.ad.data.UiMode

private const val TAG = "ViewExt"
/**
 * Most ancestors getShowingParent walks before it falls back to rootView.
 */
private const val VIEW_DEPTH_COUNT = 10
/**
 * Share of both width and height that isVisibleHalf's last check needs on screen.
 */
private const val VISIBLE_PERCENT = 50

/**
 * View를 사용자가 정확히 인식할 수 있는 상태인 경우 true, 아닌 경우 false
 * */
fun View.isVisibleHalf(overlayAlpha: Int = -1): Boolean {
    val targetViewRect = Rect()
    val otherRect = Rect()

    val parent = getShowingParent()
    // targetViewRect holds the reference ancestor's area on screen, and views above are kept only
    // if they overlap it.
    parent.getGlobalVisibleRect(targetViewRect)
    getGlobalVisibleRect(otherRect)

    // 1. View가 parentView 안에 보이고있는지 체크
    if (!intersectHalfFromParent(parent, this)) {
        TreviLog.w(TAG, "isVisibleHalf() View is not intersecting with parent")
        return false
    }

    // 2. parentView 영역과 겹치는, View 위에 그려지는 다른 View 리스트
    val otherViews = getAllAboveViewList().filter {
        // otherRect is reused as scratch space for each candidate's visible area.
        it.getGlobalVisibleRect(otherRect)
        Rect.intersects(targetViewRect, otherRect)
    }

    // 3. 겹치는 다른 View 중 View를 가리는 view가 있으면 false, 없으면 VISIBLE_PERCENT 이상 보이는지 반환
    if (otherViews.any { intersectHalfFromAnotherView(it, this, overlayAlpha) }) {
        TreviLog.w(TAG, "isVisibleHalf() View is intersecting with another view")
        return false
    }
    return checkVisible(VISIBLE_PERCENT)
}

/**
 * child가 parent에 일정 비율 이상 노출 되었을 경우 true, 아닌 경우 false
 * */
private fun intersectHalfFromParent(targetView: View, childView: View): Boolean {
    val targetViewRect = Rect()
    val childViewRichRect = Rect()
    val localChildViewRect = Rect()
    val childViewRect = Rect()
    return try {
        targetView.getGlobalVisibleRect(targetViewRect)
        childView.getGlobalVisibleRect(childViewRichRect)
        childView.getLocalVisibleRect(localChildViewRect)
        childView.getHitRect(childViewRect)

        // When one edge is clipped, the test point runs inward from the visible edge by the hit
        // rect's centerY or centerX. For example, a global visible top of 300 and a hit-rect
        // centerY of 100 tests y = 400 against the parent's rect.
        when {
            // childView가 전혀 가려지지 않음
            childViewRect == localChildViewRect -> true
            childViewRichRect == localChildViewRect -> false
            // 아래 부분이 가려지는 경우
            localChildViewRect.bottom != childViewRect.bottom -> targetViewRect.contains(childViewRichRect.centerX(), childViewRichRect.top + childViewRect.centerY())
            // 위 부분이 가려지는 경우
            localChildViewRect.top != childViewRect.top -> targetViewRect.contains(childViewRichRect.centerX(), childViewRichRect.bottom - childViewRect.centerY())
            // 오른쪽 부분이 가려지는 경우
            localChildViewRect.right != childViewRect.right -> targetViewRect.contains(childViewRichRect.left + childViewRect.centerX(), childViewRichRect.centerY())
            // 왼쪽 부분이 가려지는 경우
            localChildViewRect.left != childViewRect.left -> targetViewRect.contains(childViewRichRect.right - childViewRect.centerX(), childViewRichRect.centerY())
            else -> false
        }
    } catch (e: Exception) {
        // Any exception from the rect queries counts as not exposed.
        false
    }
}

/**
 * overlayView가 treviView를 가리고 있으면서 background alpha 값이 기준보다 큰 경우 true, 아닌 경우 false
 * 1. overlayView가 treviView의 중심을 가리고 있는지
 * 2. overlayView가 VISIBLE 이고 background alpha가 기준(기본 128) 보다 큰지
 * */
private fun intersectHalfFromAnotherView(overlayView: View, treviView: View, overlayAlpha: Int = -1): Boolean {
    val targetViewRect = Rect()
    val otherViewRect = Rect()
    overlayView.getGlobalVisibleRect(targetViewRect)
    treviView.getGlobalVisibleRect(otherViewRect)
    // An overlay counts only if its visible area holds the view's center point; overlap away from
    // the center is ignored.
    val intersecting = when {
        // targetView가 trevi view 영역이면서
        targetViewRect.contains(otherViewRect.centerX(), otherViewRect.centerY()) -> {
            // alpha 값이 전달되지 않은 경우(-1) 128을 기준으로 설정
            val alpha = if (overlayAlpha == -1) 128 else overlayAlpha
            // visibility 설정되었을 때 and alpha가 기준 이하인 경우 false
            overlayView.visibility == View.VISIBLE
                && (overlayView.background?.let { it.isVisible && it.alpha > alpha } == true)
        }

        else -> false
    }
    if (intersecting) {
        TreviLog.w(TAG, "intersectHalfFromAnotherView() targetView: $overlayView, isVisible: ${overlayView.visibility == View.VISIBLE}, targetView.background.alpha: ${overlayView.background?.alpha}")
    }
    return intersecting
}

/**
 * View가 화면에 percent 만큼 보이면 true, 아니면 false 반환
 */
fun View.checkVisible(percent: Int): Boolean {
    // Null metrics (detached, hidden, not shown, or no visible rect) give false.
    return calculateViewVisibilityMetrics(this).checkVisibilityRatio(percent)
}

private fun calculateViewVisibilityMetrics(view: View?): ViewVisibilityMetrics? {
    if (view == null || view.parent == null || view.visibility != View.VISIBLE || !view.isShown) {
        return null
    }

    val rect = Rect()
    val isVisible = view.getGlobalVisibleRect(rect)

    if (!isVisible) {
        TreviLog.e(TAG, "calculateViewVisibilityMetrics() invalid getGlobalVisibleRect")
        return null
    }

    return ViewVisibilityMetrics(
        viewWidth = view.width,
        viewHeight = view.height,
        visibleRect = rect
    )
}

private fun ViewVisibilityMetrics?.checkVisibilityRatio(percent: Int): Boolean {
    val metrics = this ?: return false

    if (metrics.viewWidth == 0 || metrics.viewHeight == 0) {
        TreviLog.e(TAG, "checkVisibilityRatio() View width or height is zero")
        return false
    }

    // Percent is clamped to 0..100. For example, with 50, a 300x200 view showing 160x90 gives
    // ratios of 0.53 and 0.45, so it fails on height.
    val visibleRatio = percent.coerceIn(0, 100) / 100f
    val widthRatio = metrics.visibleRect.width().toFloat() / metrics.viewWidth
    val heightRatio = metrics.visibleRect.height().toFloat() / metrics.viewHeight

    return widthRatio >= visibleRatio && heightRatio >= visibleRatio
}

/** 최대 10개 계층에 대해서만 체크 */
fun View.getShowingParent(): View {
    var showingParent: View? = this
    var count = 0
    while (count < VIEW_DEPTH_COUNT) {
        // A non-ViewGroup parent, such as at the top of the hierarchy, ends the walk with
        // rootView.
        val parent = showingParent?.parent as? ViewGroup ?: return rootView
        if (parent is CoordinatorLayout || parent is ScrollView || parent is RecyclerView) {
            val rootViewRect = Rect()
            val parentRect = Rect()
            rootView.getGlobalVisibleRect(rootViewRect)
            parent.getGlobalVisibleRect(parentRect)
            // A scrolling or coordinator container is used only if the root's visible area fully
            // holds it; otherwise the root is the reference.
            return if (rootViewRect.contains(parentRect)) {
                parent
            } else {
                rootView
            }
        }
        showingParent = parent
        count++
    }

    return rootView
}

fun View.getAllAboveViewList(): List<View> {
    // The list holds the view itself plus each ancestor up to the root.
    val targetParentViewList = getParentViewList(this)
    val aboveViews = mutableListOf<View>()

    // Exceptions are swallowed, so the result may be partial or empty.
    try {
        val rootView = rootView
        aboveViews.addAll(getAllAboveChildViewList(rootView, targetParentViewList))
    } catch (e: Exception) {
    }

    return aboveViews
}

private fun getAllAboveChildViewList(view: View, targetParentViewList: List<View>): List<View> {
    val above = mutableListOf<View>()
    (view as? ViewGroup)?.children?.let { children ->
        var isAbove = false
        // Children are visited in index order, taken as drawing order. Once a child on the
        // target's ancestor chain is found, every later sibling is added whole, and that chain
        // child is searched in turn for views above deeper ancestors.
        children.forEach { child ->
            if (isAbove) {
                above.add(child)
            } else {
                isAbove = targetParentViewList.contains(child)
                val childGroup = child as? ViewGroup
                if (isAbove && childGroup != null && childGroup.childCount != 0) {
                    above.addAll(getAllAboveChildViewList(childGroup, targetParentViewList))
                }
            }
        }
    }

    return above
}

private fun getParentViewList(view: View) = mutableListOf(view).apply {
    var parentView = view
    // The walk stops at rootView or at the first parent that is not a ViewGroup.
    while (parentView != view.rootView) {
        parentView = parentView.parent as? ViewGroup ?: break
        add(parentView)
    }
}

fun View.corner(radius: Float, strokeColor: Int = Color.BLACK, strokeWidth: Int = 1) {
    // background stroke
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Radius is taken in dp and converted each time the outline is asked for, so the
            // outline follows size changes.
            outline.setRoundRect(0, 0, view.width, view.height, radius.dpToPxFloat())
        }
    }
    // Clipping to the outline rounds the content itself, and the drawable below only draws the
    // border.
    clipToOutline = true

    // rounded and stroke color, width
    MaterialShapeDrawable(
        ShapeAppearanceModel.builder().setAllCornerSizes(radius.dpToPxFloat()).build()
    ).apply {
        setFillColor(ColorStateList.valueOf(Color.TRANSPARENT))
        // A zero or negative width leaves just the transparent fill, with no stroke.
        if (strokeWidth > 0) {
            setStrokeColor(ColorStateList.valueOf(strokeColor))
            setStrokeWidth(strokeWidth.dpToPxFloat())
        }
    }.also { background = it }
}


fun ViewGroup.setRootViewUI(isDarkStatic: Boolean, bannerAppearance: BannerAppearance?) {
    val uiMode = bannerAppearance?.uiMode ?: UiMode.SYSTEM
    // && binds tighter than ||. Dark applies when isDarkStatic is set, when the mode is DARK, or
    // when it is SYSTEM (including a null appearance) and the device is in night mode.
    val darkMode = (isDarkStatic || uiMode == UiMode.DARK || uiMode == UiMode.SYSTEM && isSystemDarkMode())
    val strokeColor = context.getColor(
        if (darkMode) {
            // Color resource ids from the appearance replace the library defaults for each mode.
            bannerAppearance?.strokeColor?.darkMode ?: R.color.trevi_banner_stroke_color_dark
        } else {
            bannerAppearance?.strokeColor?.lightMode ?: R.color.trevi_banner_stroke_color
        }
    )
    // Falls back to a 12 dp radius, and the stroke width stays at corner's default of 1 dp.
    corner(radius = bannerAppearance?.cornerRadius ?: 12f, strokeColor = strokeColor)
}

/**
 * Only the night bits of uiMode are checked, so an undefined night state counts as light.
 */
fun Context.isSystemDarkMode(): Boolean = resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

fun View.isSystemDarkMode(): Boolean = context.isSystemDarkMode()
