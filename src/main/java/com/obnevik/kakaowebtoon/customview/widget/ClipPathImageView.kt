/*
 * Animates an image from a rectangle inside the view out to the whole view. At offset 0 the image
 * shows through a rounded rectangle built from eight corner coordinates, and at offset 1 through
 * the full view with square corners. On every draw, onDraw blends those corners toward the view's
 * corners. It fills the resulting shape with the background colour and everything outside it with
 * the frame colour, then clips the image to the shape. setAnimateOffset can also rebuild the image
 * matrix from the target fields and the matrix last passed to setImageMatrix, so those must be set
 * before the offsets are driven.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

class ClipPathImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val imageShowPath = Path()
    /**
     * Holds four x,y pairs in the same corner order as viewNodes: top-left, bottom-left,
     * bottom-right, top-right.
     */
    private val imageShowNodes = FloatArray(8)
    private val viewNodes = FloatArray(8)
    private var animateOffset = 0F
    private val animateNodes = FloatArray(8)
    private val animateMatrix = Matrix()

    private val imageOutSidePath = Path()

    private val viewRect = RectF()
    private val bgPaint: Paint
    private val frameRect = RectF()
    private val frameDrawRect = RectF()
    private val framePaint: Paint
    private var backgroundColor: Int = 0x00000000 // 透明

    private val decelerateInterpolator = DecelerateInterpolator()

    private var radius: Float = 0f
    var useImageFadeOut = false
    var targetDrawableWidth: Float = 0f
    var targetViewLeft: Float = 0f
    var targetViewTop: Float = 0f
    var targetViewWidth: Int = 0
    var additionalTransY: Float = 0f
    private var targetViewImageMatrix: Matrix = Matrix()

    init {
        framePaint = Paint()
        framePaint.style = Paint.Style.FILL
        framePaint.color = 0XFF000000.toInt()
        bgPaint = Paint()
        bgPaint.style = Paint.Style.FILL
        bgPaint.color = backgroundColor

        // With even-odd filling, the show path added inside the view rectangle becomes a hole, so
        // the frame colour covers only the area outside the image.
        imageOutSidePath.fillType = Path.FillType.EVEN_ODD
        // The overridden setBackgroundColor only recolours bgPaint, so the view's own background
        // is set transparent here through super.
        super.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val width: Float = measuredWidth.toFloat()
        val height: Float = measuredHeight.toFloat()

        val nodes0 = 0F
        viewNodes[0] = nodes0
        viewNodes[1] = nodes0
        viewNodes[2] = nodes0
        viewNodes[3] = height
        viewNodes[4] = width
        viewNodes[5] = height
        viewNodes[6] = width
        viewNodes[7] = nodes0


        viewRect.set(0F, 0F, width, height)
    }

    override fun onDraw(canvas: Canvas) {
        // Each corner value is blended linearly: a node x of 100 with a view x of 0 gives 75 at
        // offset 0.25.
        interpolatePath(animateOffset)
        imageShowPath.reset()
        // The corner radius shrinks linearly: a radius of 24 is 12 at offset 0.5 and 0 at offset
        // 1.
        val cornerRadius = radius * (1 - animateOffset)

        imageShowPath.addRoundRect(
            animateNodes[0],
            animateNodes[1],
            animateNodes[4],
            animateNodes[5],
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )

        imageShowPath.close()

        // This writes into the existing matrix object instead of calling the overridden
        // setImageMatrix, so targetViewImageMatrix keeps its starting value.
        imageMatrix?.set(animateMatrix)

        imageOutSidePath.reset()
        imageOutSidePath.addRect(viewRect, Path.Direction.CW)
        imageOutSidePath.addPath(imageShowPath)
        canvas.drawPath(imageShowPath, bgPaint)
        canvas.drawPath(imageOutSidePath, framePaint)

        val saveCount = canvas.save()
        canvas.clipPath(imageShowPath)

        if (useImageFadeOut) {
            // For example, offset 0.25 gives an alpha of 191. The layer is pushed after saveCount
            // was taken, so restoreToCount removes both the layer and the clip.
            val alpha = (255F * (1F - animateOffset)).toInt()
            canvas.saveLayerAlpha(viewRect, alpha)
        }

        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    fun setImageShowNodes(nodes: FloatArray) {
        // Copies the caller's values. An array longer than eight does not fit the destination, and
        // a shorter one leaves the remaining corners unchanged.
        nodes.copyInto(imageShowNodes)
        frameRect.set(imageShowNodes[0], imageShowNodes[1], imageShowNodes[6], imageShowNodes[5])
        frameDrawRect.set(frameRect)
    }

    override fun setImageMatrix(matrix: Matrix?) {
        super.setImageMatrix(matrix)
        // Records the matrix as the starting point for animateImage.
        targetViewImageMatrix.set(matrix)
    }

    override fun setBackgroundColor(color: Int) {
        this.backgroundColor = color
        bgPaint.color = color
    }

    fun setFrameColor(color: Int) {
        framePaint.color = color
    }

    fun setAnimateOffset(offset: Float, withImage: Boolean = true) {
        animateOffset = offset
        // When withImage is false, animateMatrix keeps its last value and only the clip shape and
        // corner radius move.
        if (withImage) {
            animateImage(offset)
        }
        postInvalidateOnAnimation()
    }

    fun animateImage(offset: Float) {
        val fitBoundWidth = measuredWidth.toFloat()
        // For example, a view 1080 wide with a target drawable width of 540 gives a scale of 1.5
        // at offset 0.5 and 2 at offset 1.
        val curImageScale = 1F + (fitBoundWidth / targetDrawableWidth - 1F) * offset
        animateMatrix.reset()
        animateMatrix.set(targetViewImageMatrix)

        val centerX = targetViewLeft + targetViewWidth * 0.5F
        val centerY = targetViewTop + additionalTransY

        animateMatrix.postScale(curImageScale, curImageScale, centerX, centerY)
        // At offset 1 the pivot lands at half the view's width and y = 0, because the translation
        // then cancels centerX and centerY exactly.
        animateMatrix.postTranslate((fitBoundWidth * 0.5F - centerX) * offset, -centerY * offset)
    }

    fun animateFrame(offset: Float) {
        val alpha = decelerateInterpolator.getInterpolation(offset)
        // The frame alpha is eased: offset 0.5 gives 0.75 and an alpha of 191. A later
        // setFrameColor replaces this alpha with the alpha of the new colour.
        framePaint.alpha = (alpha * 255F).toInt()
        postInvalidateOnAnimation()
    }

    private fun interpolatePath(offset: Float) {
        imageShowNodes.forEachIndexed { index, value ->
            animateNodes[index] = (1F - offset) * value + offset * (viewNodes[index])
        }
    }

    fun setRadius(radius: Float) {
        // No redraw is requested here; the new radius is used on the next draw.
        this.radius = radius
    }

}
