/*
 * Moves a button's left or right compound drawable so that the drawable and the text sit together
 * near the middle rather than at the edges. The drawable setters record the bounds of the first
 * non-null drawable in drawableBounds. onLayout and setText then measure the text into textBounds
 * and reposition the drawables relative to those recorded bounds.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.jalvania.extensions.dpToPx

class DrawableCenterButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    companion object {
        private const val LEFT = 0
        private const val TOP = 1
        private const val RIGHT = 2
        private const val BOTTOM = 3
    }

    private val textBounds: Rect = Rect()
    /**
     * The original bounds are kept as the base for every offset, so repeated layout passes do not
     * add their shifts together.
     */
    private var drawableBounds: Rect? = null
    private var isCalculateText = false

    init {
        if (drawableBounds == null) {
            drawableBounds = Rect()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        calculateTextAndDrawableBounds()
    }

    private fun calculateTextAndDrawableBounds() {
        // This is the width inside the padding, which is zero or less before measurement; nothing
        // moves until a later layout supplies a width.
        val totalWidth = measuredWidth - (paddingLeft + paddingRight)
        if (totalWidth <= 0) {
            return
        }

        val text = text

        if (!text.isNullOrEmpty()) {
            paint.getTextBounds(text.toString(), 0, text.length, textBounds)
        } else {
            textBounds.setEmpty()
        }

        val drawableBounds = drawableBounds ?: return

        // The text width is capped at the space left beside the drawable; e.g. totalWidth 200,
        // padding 8, drawable 20 and text 250 give 172.
        val newTextWidth = if (textBounds.width() > totalWidth - compoundDrawablePadding - drawableBounds.width()) {
            totalWidth - compoundDrawablePadding - drawableBounds.width()
        } else {
            textBounds.width()
        }

        val drawables = compoundDrawables
        if (drawables[LEFT] != null) {
            // This offset centres the drawable plus the text; e.g. totalWidth 200, text 100,
            // drawable 20 and padding 8 give (200 - 120) / 2 - 8 = 32.
            var group = (totalWidth - (newTextWidth + drawableBounds.width())) / 2 - compoundDrawablePadding
            if (group < 0) {
                val layout = layout ?: return
                // The text takes up more space than the view is wide to draw it.
                group = layout.getPrimaryHorizontal(layout.getLineStart(0)).toInt()
            }

            drawables[LEFT]?.apply {
                // getBounds returns the drawable's own Rect, so these assignments move it in
                // place; the top drops by 1.dpToPx and the height becomes drawableBounds.bottom.
                val bounds = getBounds()
                bounds.left = drawableBounds.left + group
                bounds.right = drawableBounds.right + group
                bounds.top = drawableBounds.top + 1.dpToPx
                bounds.bottom = bounds.top + drawableBounds.bottom
            }
        }
        if (drawables[RIGHT] != null) {
            val textWidth = newTextWidth
            val availableWidth = totalWidth
            val drawableWidth = drawableBounds.width()
            // With the same numbers this gives (100 + 20 - 200) / 2 + 8 = -32, which pulls the
            // right drawable 32 px toward the text; a positive value keeps the original bounds
            // instead.
            val rightGroup = (textWidth + drawableWidth - availableWidth) / 2 + compoundDrawablePadding

            drawables[RIGHT]?.apply {
                val bounds = getBounds()
                bounds.left = drawableBounds.left + rightGroup
                bounds.right = drawableBounds.right + rightGroup
                if (rightGroup > 0) {
                    // The text takes up more space than the view is wide to draw it.
                    bounds.left = drawableBounds.left
                    bounds.right = drawableBounds.right
                }
                bounds.top = drawableBounds.top + 1.dpToPx
                bounds.bottom = bounds.top + drawableBounds.bottom
            }
        }
    }

    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawables(left, top, right, bottom)
        // This creates the Rect if it is missing, then copies the bounds of only the first
        // non-null drawable in left, top, right, bottom order.
        val drawableBounds = drawableBounds ?: Rect().also { this.drawableBounds = it }
        val drawables = compoundDrawables
        drawables[LEFT]?.also {
            it.copyBounds(drawableBounds)
            return
        }
        drawables[TOP]?.also {
            it.copyBounds(drawableBounds)
            return
        }
        drawables[RIGHT]?.also {
            it.copyBounds(drawableBounds)
            return
        }
        drawables[BOTTOM]?.also {
            it.copyBounds(drawableBounds)
            return
        }
    }

    override fun setCompoundDrawablesRelative(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawablesRelative(start, top, end, bottom)
        // This picks a drawable the same way as setCompoundDrawables, but it reads the arguments
        // directly in start, top, end, bottom order.
        val drawableBounds = drawableBounds ?: Rect().also { this.drawableBounds = it }
        if (start != null) {
            start.copyBounds(drawableBounds)
        } else if (top != null) {
            top.copyBounds(drawableBounds)
        } else if (end != null) {
            end.copyBounds(drawableBounds)
        } else if (bottom != null) {
            bottom.copyBounds(drawableBounds)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        if (textBounds == null) {
            // We're being called from the super constructor before this constructor has run.
            // The text bounds will be calculated in onLayout since this object will not be null.
            return
        }
        // A new text width changes where the drawables belong, so the offsets are recomputed.
        calculateTextAndDrawableBounds()
    }

}
