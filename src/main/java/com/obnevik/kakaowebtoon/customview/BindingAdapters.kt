/*
 * Extension helpers that round a View in two ways: by installing a MaterialShapeDrawable
 * background with chosen corner sizes, fill and an optional stroke, or by setting an outline
 * provider with clipToOutline so the view's content is clipped to a rounded rectangle. Radii and
 * stroke widths go through dpToPx, but the top-margin helper does not use it.
 */
package com.obnevik.kakaowebtoon.customview

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.jalvania.extensions.dpToPx

/**
 * Rounds all four corners equally; both colors default to transparent, so a call with only a
 * radius draws nothing visible.
 */
fun View.setMaterialDrawable(radius: Float, backgroundColor: Int = Color.TRANSPARENT, strokeColor: Int = Color.TRANSPARENT, strokeWidth: Float = 0f) {
    val shapeDrawable = MaterialShapeDrawable(
        ShapeAppearanceModel.builder()
            .setAllCornerSizes(radius.dpToPx)
            .build()
    )
    shapeDrawable.fillColor = ColorStateList.valueOf(backgroundColor)
    // A stroke is set only for a positive width; otherwise strokeColor is ignored.
    if(strokeWidth > 0f) {
        shapeDrawable.strokeColor = ColorStateList.valueOf(strokeColor)
        shapeDrawable.strokeWidth = strokeWidth.dpToPx
    }
    this.background = shapeDrawable
}

/**
 * Top corners share topRadius and bottom corners share bottomRadius, so topRadius 12f with the
 * default bottomRadius gives square bottom corners.
 */
fun View.setMaterialDrawable(topRadius: Float = 0f, bottomRadius: Float = 0f, backgroundColor: Int = Color.TRANSPARENT, strokeColor: Int = Color.TRANSPARENT, strokeWidth: Float = 0f) {
    val shapeDrawable = MaterialShapeDrawable(
        ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(topRadius.dpToPx)
            .setTopRightCornerSize(topRadius.dpToPx)
            .setBottomLeftCornerSize(bottomRadius.dpToPx)
            .setBottomRightCornerSize(bottomRadius.dpToPx)
            .build()
    )
    shapeDrawable.fillColor = ColorStateList.valueOf(backgroundColor)
    if(strokeWidth > 0f) {
        shapeDrawable.strokeColor = ColorStateList.valueOf(strokeColor)
        shapeDrawable.strokeWidth = strokeWidth.dpToPx
    }
    this.background = shapeDrawable
}

fun View.setOutlineRadius(radius: Float) {
    this.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The size is read in getOutline, not when the provider is installed, so the outline
            // follows later resizes.
            outline.setRoundRect( 0, 0, view.width, view.height, radius.dpToPx)
        }
    }

    this.clipToOutline = true
}

fun View.setOutlineTopRadius(topRadius: Float = 0f) {
    this.outlineProvider = object : ViewOutlineProvider() {
        // Example: if dpToPx gives 24f on a view 100 px tall, the rect spans 0 to 124 and its
        // rounded bottom corners fall below the view.
        override fun getOutline(view: View, outline: Outline) {
            // Extend the outline past the bottom edge so only the top corners are rounded
            outline.setRoundRect( 0, 0, view.width, view.height + topRadius.dpToPx.toInt(), topRadius.dpToPx)
        }
    }

    this.clipToOutline = true
}

fun View.setOutlineBottomRadius(bottomRadius: Float = 0f) {
    this.outlineProvider = object : ViewOutlineProvider() {
        // Here the rect starts at minus the radius, for example -24 to 100, so the rounded top
        // corners lie above the view.
        override fun getOutline(view: View, outline: Outline) {
            // Extend the outline above the top edge so only the bottom corners are rounded
            outline.setRoundRect( 0, -bottomRadius.dpToPx.toInt(), view.width, view.height, bottomRadius.dpToPx)
        }
    }

    this.clipToOutline = true
}

/**
 * Rounds only the left corners; unlike the other drawables, its colors default to black.
 */
fun View.setLeftMaterialDrawable(leftRadius: Float = 0f, backgroundColor: Int = Color.BLACK, strokeColor: Int = Color.BLACK, strokeWidth: Float = 0f) {
    val shapeDrawable = MaterialShapeDrawable(
        ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(leftRadius.dpToPx)
            .setTopRightCornerSize(0f)
            .setBottomLeftCornerSize(leftRadius.dpToPx)
            .setBottomRightCornerSize(0f)
            .build()
    )
    shapeDrawable.fillColor = ColorStateList.valueOf(backgroundColor)
    if(strokeWidth > 0f) {
        shapeDrawable.strokeColor = ColorStateList.valueOf(strokeColor)
        shapeDrawable.strokeWidth = strokeWidth.dpToPx
    }
    this.background = shapeDrawable
}

fun View.setMarginTop(marginTop: Float) {
    if(layoutParams is ViewGroup.MarginLayoutParams) {
        val param = layoutParams as ViewGroup.MarginLayoutParams
        // The margin is applied as raw pixels: toInt truncates, so 8.9f becomes 8, and dpToPx is
        // not used.
        param.topMargin = marginTop.toInt()
        layoutParams = param
    }
}
