package net.daum.android.webtoon.framework.util

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

/**
 * Draws list dividers around a child view, just outside its margins, each as thick as the divider
 * drawable's intrinsic size. The alive variants draw a shorter line, inset from the child's edges
 * by the given pixels. A null drawable draws nothing.
 */
object DividerHelper {

    @JvmStatic
    fun drawTop(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams) {
        divider ?: return
        val bottom = child.top - params.topMargin
        draw(canvas, divider, child.left - params.leftMargin, bottom - divider.intrinsicHeight,
            child.right + params.rightMargin, bottom)
    }

    @JvmStatic
    fun drawBottom(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams) {
        divider ?: return
        val top = child.bottom + params.bottomMargin
        draw(canvas, divider, child.left - params.leftMargin, top, child.right + params.rightMargin,
            top + divider.intrinsicHeight)
    }

    @JvmStatic
    fun drawLeft(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams) {
        divider ?: return
        val right = child.left - params.leftMargin
        draw(canvas, divider, right - divider.intrinsicWidth, child.top - params.topMargin, right,
            child.bottom + params.bottomMargin)
    }

    @JvmStatic
    fun drawRight(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams) {
        divider ?: return
        val left = child.right + params.rightMargin
        draw(canvas, divider, left, child.top - params.topMargin, left + divider.intrinsicWidth,
            child.bottom + params.bottomMargin)
    }

    /** The left line, from topInset below the child's top to bottomInset above its bottom. */
    @JvmStatic
    fun drawAliveLeft(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams,
                      topInset: Int, bottomInset: Int) {
        divider ?: return
        val right = child.left - params.leftMargin
        draw(canvas, divider, right - divider.intrinsicWidth, child.top + topInset, right, child.bottom - bottomInset)
    }

    /** The top line, topOffset below the child's top, from leftInset to rightInset inside its sides. */
    @JvmStatic
    fun drawAlvieTop(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams,
                     topOffset: Int, leftInset: Int, rightInset: Int) {
        divider ?: return
        val top = child.top + topOffset
        draw(canvas, divider, child.left + leftInset, top, child.right - rightInset, top + divider.intrinsicHeight)
    }

    /** The right line, from topInset below the child's top to bottomInset above its bottom. */
    @JvmStatic
    fun drawALiveRight(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams,
                       topInset: Int, bottomInset: Int) {
        divider ?: return
        val left = child.right + params.rightMargin
        draw(canvas, divider, left, child.top + topInset, left + divider.intrinsicWidth, child.bottom - bottomInset)
    }

    /** The bottom line, from leftInset to rightInset inside the child's sides. */
    @JvmStatic
    fun drawALiveBottom(canvas: Canvas, divider: Drawable?, child: View, params: ViewGroup.MarginLayoutParams,
                        leftInset: Int, rightInset: Int) {
        divider ?: return
        val top = child.bottom + params.bottomMargin
        draw(canvas, divider, child.left + leftInset, top, child.right - rightInset, top + divider.intrinsicHeight)
    }

    private fun draw(canvas: Canvas, divider: Drawable, left: Int, top: Int, right: Int, bottom: Int) {
        divider.setBounds(left, top, right, bottom)
        divider.draw(canvas)
    }
}
