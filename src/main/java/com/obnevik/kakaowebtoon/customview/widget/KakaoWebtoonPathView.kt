/*
 * Draws a compact shape of four bars and a much wider composite path, and morphs between them as
 * one offset moves from 0 to 1. The init block reads the XML attributes and parses all path data
 * once with PathParser. onSizeChanged then derives one scale and two matrices from the view size.
 * onDraw picks a phase from collapseOffset and expandOffset, which the public setters fill in
 * before posting a redraw. Below 0.5 only the bars morph; above it the composite path is revealed
 * through a widening centred clip while a second set of bars morphs on top. A private evaluator
 * interpolates node arrays in one buffer that both phases share.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.graphics.PathParser
import androidx.core.graphics.PathParser.PathDataNode
import androidx.core.graphics.PathParser.canMorph
import androidx.core.graphics.PathParser.deepCopyNodes

import com.obnevik.kakaowebtoon.customview.R

import kotlin.math.abs

class KakaoWebtoonPathView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Last value passed to setAnimateOffset; onDraw reads only the two derived offsets below.
     */
    private var animateOffset: Float = 0f

    /**
     * Fraction of the second phase; any value above 0 makes onDraw take the reveal branch.
     */
    private var collapseOffset: Float = 0f

    /**
     * Fraction of the first phase, used only while collapseOffset is 0; it stays 1 throughout the
     * second phase.
     */
    private var expandOffset: Float = 0f

    /**
     * Four subpaths in the 38 by 16 viewport, each with the same command sequence as the matching
     * subpath in pathIcoStartStr, so canMorph accepts the pair.
     */
    private val pathIcoStr = "M1,14.731 L7.553,14.731 7.553,1.269 1,1.269z\nM7.553,14.731 L14.106,14.731 19.007,1.269 12.454,1.269z\nM23.908,14.731 L30.461,14.731 25.56,1.269 19.007,1.269z\nM30.461,14.731 L37.014,14.731 37.014,1.269 30.461,1.269z"

    private val pathIcoStartStr = "M12.454,14.731 L19.007,14.731 19.007,1.269 12.454,1.269z\nM12.454,14.731 L19.007,14.731 19.007,1.269 12.454,1.269z\nM19.007,14.731 L25.56,14.731 25.56,1.269 19.007,1.269z\nM19.007,14.731 L25.56,14.731 25.56,1.269 19.007,1.269z"

    /**
     * The third and fourth subpaths repeat the first two, giving the same four-subpath layout as
     * pathEndLineStr.
     */
    private val pathStartLineStr = "M0.491,15.212 L4.49,15.212 4.49,0.788 0.491,0.788z\nM182.981,15.211 L187.001,15.211 187.001,0.788 183.128,0.788z\nM0.491,15.212 L4.49,15.212 4.49,0.788 0.491,0.788z\nM182.981,15.211 L187.001,15.211 187.001,0.788 183.128,0.788z"

    private val pathEndLineStr = "M86.947,14.731 L93.5,14.731 93.5,1.269 86.947,1.269z\nM93.5,14.731 L100.053,14.731 100.053,1.269 93.5,1.269z\nM86.947,14.731 L93.5,14.731 93.5,1.269 86.947,1.269z\nM93.5,14.731 L100.053,14.731 100.053,1.269 93.5,1.269z"


    /**
     * This string and the ones below only go into pathKakaoWebtoon, which is drawn whole and never
     * morphed, so their command layouts need not match each other.
     */
    private val pathKStr = "M0.491,15.212L4.49,15.212 4.49,0.788 0.491,0.788z\nM13.707,0.788 L9.444,0.788 4.875,8 9.069,8z\nM9.069,8 L4.875,8 9.678,15.212 14.132,15.212z"

    private val pathAstr = "M20.524,9.7l1.671,-4.44 1.672,4.44h-3.343z\nM20.228,0.789l-5.713,14.424h3.934l0.923,-2.452h5.647l0.923,2.452h3.934L24.163,0.788h-3.935z"

    private val pathKstr1 = "M30.988,15.212L34.987,15.212 34.987,0.788 30.988,0.788z\nM44.205,0.788L39.941,0.788 35.372,8.002 40.175,15.212 44.629,15.212 39.566,8.002z"

    private val pathAstr1 = "M50.884,9.7l1.671,-4.44 1.672,4.44h-3.343z\nM50.588,0.789l-5.713,14.424h3.934l0.923,-2.452h5.647l0.923,2.452h3.934L54.523,0.788h-3.935z"

    /**
     * Builds an outer and an inner closed arc loop from relative moves; the even-odd fill set in
     * init turns the inner loop into a hole.
     */
    private val pathOstr = "M 7.864, 7.864\nm 52.42,0\na 5.35,5.15 0 1,0 15.57,0\na 5.35,5.05 0 1,0 -15.57,0\nM 5.964, 7.864\nm 58.27,0\na 3.05,2.90 0 1,0 7.8,0\na 3.05,2.90 0 1,0 -7.8,0z"

    private val pathWstr = "M95.198,8.893L93.155,0.788 91.483,0.788 89.811,0.788 87.768,8.893 85.694,0.788 81.546,0.788 85.718,15.211 89.385,15.211 91.483,7.13 93.581,15.211 97.248,15.211 101.42,0.788 97.273,0.788z"

    private val pathEstr = "M106.882,9.649L112.531,9.649 112.531,6.269 106.882,6.269 106.882,4.057 113.039,4.057 113.039,0.788 102.904,0.788 102.904,15.212 113.081,15.212 113.081,11.931 106.882,11.931z"

    private val pathBstr = "M122.221,11.79c-0.333,0.24 -0.771,0.361 -1.315,0.361h-2.234L118.672,9.205h2.234c0.544,0 0.982,0.121 1.315,0.363 0.334,0.242 0.501,0.612 0.501,1.11 0,0.5 -0.167,0.87 -0.5,1.111z\nM118.709,3.823h1.745c0.42,0 0.773,0.106 1.06,0.318 0.287,0.211 0.43,0.536 0.43,0.974 0,0.438 -0.143,0.764 -0.43,0.975 -0.287,0.212 -0.64,0.317 -1.06,0.317h-1.745L118.709,3.823z\nM123.977,7.485c0.493,-0.275 0.895,-0.65 1.206,-1.123 0.31,-0.474 0.465,-1.02 0.465,-1.638 0,-0.619 -0.12,-1.171 -0.36,-1.659 -0.24,-0.487 -0.57,-0.9 -0.994,-1.236 -0.423,-0.337 -0.924,-0.594 -1.502,-0.773 -0.579,-0.178 -1.207,-0.268 -1.884,-0.268h-5.903v14.424h6.136c0.847,0 1.605,-0.1 2.275,-0.3 0.67,-0.198 1.238,-0.483 1.703,-0.854 0.466,-0.371 0.822,-0.821 1.069,-1.35 0.246,-0.528 0.37,-1.123 0.37,-1.782 0,-0.824 -0.219,-1.532 -0.656,-2.122 -0.437,-0.591 -1.079,-1.03 -1.925,-1.32z"

    private val pathTstr = "M127.11,4.415L130.771,4.415 130.771,15.212 134.749,15.212 134.749,4.415 138.409,4.415 138.409,0.788 127.11,0.788z"

    /**
     * Same arc layout as pathOstr, shifted right by the larger offsets of its two m commands.
     */
    private val pathOstr1 = "M 7.864, 7.864\nm 131.25,0\na 5.35,5.15 0 1,0 15.57,0\na 5.35,5.05 0 1,0 -15.57,0\nM 5.964, 7.864\nm 137.00,0\na 3.05,2.90 0 1,0 7.8,0\na 3.05,2.90 0 1,0 -7.8,0z"

    private val pathOstr2 = "M 7.864, 7.864\nm 148.12,0\na 5.35,5.15 0 1,0 15.57,0\na 5.35,5.05 0 1,0 -15.57,0\nM 5.964, 7.864\nm 153.90,0\na 3.05,2.90 0 1,0 7.8,0\na 3.05,2.90 0 1,0 -7.8,0z"

    private val pathNstr = "M183.128,0.788 L183.128,9.051 177.437,0.788 173.374,0.788 173.374,15.211 177.246,15.211 177.246,7.031 182.981,15.211 187.001,15.211 187.001,0.788z"

    /**
     * Union of all static pieces, built once in init; onDraw copies it before transforming, so it
     * stays in viewport units.
     */
    private val pathKakaoWebtoon = Path()
    /**
     * Scratch path that is reset and refilled on every draw, so onDraw allocates no Path.
     */
    private val drawPath = Path()
    private val pathEvaluator = PathDataEvaluator()

    private val pathKPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val pathKMatrix = Matrix()
    private val pathMatrix = Matrix()

    /**
     * Viewport units of the bar shapes; onSizeChanged maps them to pixels.
     */
    private val viewportWidth = 38f
    private val viewportHeight = 16f

    private var scale = 1f

    /**
     * Pixel widths from XML: kWidth fixes the scale of every shape, and half of kWidth minus
     * orgWidth shifts the composite path sideways.
     */
    private val orgWidth: Float
    private val kWidth: Float

    private val defaultColor = 0xffffffff.toInt()
    /**
     * The negative attribute id matches any state set lacking state_selected, so index 1 is the
     * unselected lookup.
     */
    private val colorState = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected))
    private val colorStateList: ColorStateList

    /**
     * Second-phase pair: onDraw passes pathNodeEnd as the fraction-0 shape and pathNodeStart as
     * the fraction-1 shape.
     */
    private var pathNodeStart: Array<PathDataNode>
    private var pathNodeEnd: Array<PathDataNode>

    /**
     * First-phase pair: expandOffset 0 draws the bars of pathIcoStr and 1 draws those of
     * pathIcoStartStr.
     */
    private var pathNodeIcoWStart: Array<PathDataNode>
    private var pathNodeIcoW: Array<PathDataNode>

    private val startLineWidth: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.KakaoWebtoonPathView)
        // getDimension converts dp or sp values to pixels, but the 16f default is used as raw
        // pixels.
        orgWidth = a.getDimension(R.styleable.KakaoWebtoonPathView_kwpv_org_width, 0f)
        kWidth = a.getDimension(R.styleable.KakaoWebtoonPathView_kwpv_k_width, 16f)
        colorStateList = a.getColorStateList(R.styleable.KakaoWebtoonPathView_kwpv_k_color)
                ?: ColorStateList.valueOf(Color.WHITE)
        // Lets a layout fix the morph at any point without running an animation.
        val animateOffSet = a.getFloat(R.styleable.KakaoWebtoonPathView_kwpv_progress_offset_for_debug, 0f)
        a.recycle()

        // Only stores offsets and posts a redraw; the node arrays read by onDraw are assigned
        // later in this same init.
        setAnimateOffset(animateOffSet)

        pathPaint.style = Paint.Style.FILL
        // Colour follows the selected state at construction; later changes go through setSelected.
        pathPaint.color = colorStateList.getColorForState(if (isSelected) colorState[0] else colorState[1], defaultColor)

        pathKPaint.style = Paint.Style.FILL
        pathKPaint.color = pathPaint.color

        pathNodeStart = PathParser.createNodesFromPathData(pathStartLineStr)
        pathNodeEnd = PathParser.createNodesFromPathData(pathEndLineStr)

        //start size of 'Ico' to compare with 'W', it's for animation to not mismatch size for each line.
        pathNodeIcoWStart = PathParser.createNodesFromPathData(pathIcoStartStr)
        pathNodeIcoW = PathParser.createNodesFromPathData(pathIcoStr)

        startLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)


        val pathk = PathParser.createPathFromPathData(pathKStr)
        pathk.fillType = Path.FillType.EVEN_ODD
        // set() starts the union from this piece, and each later piece is appended with addPath
        // without a matrix, so all stay in viewport coordinates.
        pathKakaoWebtoon.set(pathk)

        val patha1 = PathParser.createPathFromPathData(pathAstr)
        patha1.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(patha1)

        val pathk2 = PathParser.createPathFromPathData(pathKstr1)
        pathk2.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(pathk2)

        val patha2 = PathParser.createPathFromPathData(pathAstr1)
        patha2.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(patha2)

        val patho = PathParser.createPathFromPathData(pathOstr)
        patho.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(patho)

        val pathw = PathParser.createPathFromPathData(pathWstr)
        pathw.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(pathw)

        val pathe = PathParser.createPathFromPathData(pathEstr)
        pathe.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(pathe)

        val pathb = PathParser.createPathFromPathData(pathBstr)
        pathb.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(pathb)

        val patht = PathParser.createPathFromPathData(pathTstr)
        patht.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(patht)

        val patho1 = PathParser.createPathFromPathData(pathOstr1)
        patho1.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(patho1)

        val patho2 = PathParser.createPathFromPathData(pathOstr2)
        patho2.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(patho2)

        val pathn = PathParser.createPathFromPathData(pathNstr)
        pathn.fillType = Path.FillType.EVEN_ODD
        pathKakaoWebtoon.addPath(pathn)

    }

    /**
     * Recolours both paints from the selected or unselected entry, using defaultColor when the
     * list has no match.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        val paintColor = if (selected) {
            colorStateList.getColorForState(colorState[0], defaultColor)
        } else {
            colorStateList.getColorForState(colorState[1], defaultColor)
        }
        pathKPaint.color = paintColor
        pathPaint.color = paintColor
    }

    /**
     * scale is the smaller of the two fits: kWidth 76 px and a measured height of 40 px give
     * widthScale 2 and heightScale 2.5, so scale is 2.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val widthScale = kWidth / viewportWidth
        val heightScale = measuredHeight / viewportHeight

        scale = widthScale.coerceAtMost(heightScale)

        // With kWidth 76 and orgWidth 176 this is -50, moving the composite path 50 px left of
        // paddingStart.
        val sideMargin = (kWidth - orgWidth) / 2

        pathMatrix.reset()
        pathMatrix.postScale(scale, scale)
        // Scaling comes before translating, so the padding and margin offsets stay in pixels.
        pathMatrix.postTranslate(paddingStart + sideMargin, paddingTop.toFloat())

        pathKMatrix.reset()
        pathKMatrix.postScale(scale, scale)
        // Same scale without the side margin, used only for the first-phase bars.
        pathKMatrix.postTranslate(paddingStart.toFloat(), paddingTop.toFloat())
    }

    override fun onDraw(canvas: Canvas) {

        if (collapseOffset > 0f) {
            val centerX = measuredWidth / 2f
            val sideMargin = (kWidth - orgWidth) / 2
            // The save/restore pair confines the clip to the composite path; the bars drawn after
            // restore are not clipped.
            canvas.save()
            // The clip half-width grows linearly: width 200, sideMargin -50, paddingStart 0 and
            // collapseOffset 0.5 give (100 + 50) * 0.5 = 75, so x from 25 to 175 shows.
            val animatingWidth = (centerX + abs(sideMargin) - paddingStart) * collapseOffset

            val left = centerX - animatingWidth
            val right = centerX + animatingWidth
            canvas.clipRect(left, 0f, right, measuredHeight.toFloat())

            drawPath.reset()
            // Copying keeps pathKakaoWebtoon untransformed for the next frame.
            drawPath.set(pathKakaoWebtoon)
            drawPath.transform(pathMatrix)
            canvas.drawPath(drawPath, pathPaint)
            canvas.restore()

            drawPath.reset()
            // A null result leaves drawPath empty, so the draw below paints nothing.
            pathEvaluator.evaluate(collapseOffset, pathNodeEnd, pathNodeStart)?.let {
                PathParser.nodesToPath(it, drawPath)
                drawPath.transform(pathMatrix)
            }
            // Replaces the even-odd rule that set() copied from the union, so the bars fill with
            // the non-zero rule.
            drawPath.fillType = Path.FillType.WINDING
            canvas.drawPath(drawPath, pathPaint)
        } else {

            drawPath.reset()
            // First phase: only the four bars are drawn, placed with pathKMatrix.
            pathEvaluator.evaluate(expandOffset, pathNodeIcoW, pathNodeIcoWStart)?.let {
                PathParser.nodesToPath(it, drawPath)
                drawPath.transform(pathKMatrix)
            }
            canvas.drawPath(drawPath, pathKPaint)
        }
    }

    /**
     * @param animateOffset   0 is the icon shape and 1 is the full logo shape.
     */
    fun setAnimateOffset(animateOffset: Float) {
        this.animateOffset = animateOffset
        // Splits one value into two phases at 0.5: 0.25 gives expandOffset 0.5 with collapseOffset
        // 0, and 0.75 gives collapseOffset 0.5 with expandOffset held at 1. Values outside 0..1
        // are not clamped.
        if (animateOffset > 0.5f) {
            this.collapseOffset = (animateOffset - 0.5f) * 2
            this.expandOffset = 1f
        } else {
            this.collapseOffset = 0f
            this.expandOffset = animateOffset * 2f
        }

        postInvalidateOnAnimation()
    }

    /**
     * Drives the second phase directly; any positive value selects the reveal branch in onDraw.
     */
    fun setCollapseOffset(collapseOffset: Float) {
        this.collapseOffset = collapseOffset
        this.expandOffset = 1f

        postInvalidateOnAnimation()
    }

    /**
     * Forces the first phase by zeroing collapseOffset.
     */
    fun setExpandOffset(expandOffset: Float) {
        this.collapseOffset = 0f
        this.expandOffset = expandOffset

        postInvalidateOnAnimation()
    }

    /**
     * Runs the offset from 1 down to 0 over 400 ms with deceleration: collapseOffset falls from 1
     * to 0 first, then expandOffset falls from 1 to 0.
     */
    fun startCollapseAnimation() {
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                setAnimateOffset(it.animatedValue as Float)
                postInvalidateOnAnimation()
            }
            duration = 400
            interpolator = DecelerateInterpolator()
        }.start()
    }

    /**
     * Linear morph between two compatible node arrays, written into a buffer that is kept between
     * calls.
     */
    private class PathDataEvaluator {
        private var nodeArray: Array<PathDataNode>? = null
        fun evaluate(fraction: Float, startPathData: Array<PathDataNode>, endPathData: Array<PathDataNode>): Array<PathDataNode>? {
            // canMorph requires equal node counts and matching command types and parameter counts;
            // on a mismatch this logs and throws IllegalArgumentException instead of drawing.
            if (!canMorph(startPathData, endPathData)) {
                Log.e("PathDataEvaluator", "startPathData : $startPathData, endPathData : $endPathData")
                throw IllegalArgumentException("Can't interpolate between two incompatible pathData")
            }

            // Both morph pairs in onDraw share this evaluator, so the buffer is reused only while
            // its layout fits the current pair and is deep-copied again otherwise.
            if (nodeArray == null || !canMorph(nodeArray, startPathData)) {
                nodeArray = deepCopyNodes(startPathData)
            }

            val nodeArray = nodeArray ?: return null

            // Each node is overwritten in place between start and end by fraction, so every call
            // returns the same array instance, valid only until the next evaluate.
            for (i in startPathData.indices) {
                nodeArray[i].interpolatePathDataNode(
                    startPathData[i], endPathData[i], fraction
                )
            }
            return nodeArray
        }
    }

}
