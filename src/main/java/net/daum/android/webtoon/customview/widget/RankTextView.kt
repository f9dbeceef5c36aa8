/*
 * Paints a background rectangle whose width shrinks from the view width to rtv_collapse_width. As
 * it shrinks, the text and a rank change marker fade in from the background color to their own
 * colors. collapseWidth runs an animator on the animateOffset property, which sets collapseOffset.
 * The observer on collapseOffset recolors the text and the marker paint, and onDraw reads the same
 * offset for the rectangle width. setRankUpDown supplies the marker: a number becomes a flat line
 * or an up or down triangle with the absolute value, and any other string is drawn as it is. The
 * marker is right aligned to the shrinking edge, so it moves with the background.
 */
package net.daum.android.webtoon.customview.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs
import kotlin.properties.Delegates
import net.daum.android.webtoon.customview.R

/**
 * 배경 색이 펼쳐지는 애니메이션과 순위 등락 표시를 그려주는 텍스트뷰
 *
 *
 * - 기본 color 는 검은색이라 사용하는 부분에서 item 에 따른 bgColor 를 적용해주세요.
 */
class RankTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Start color of every fade. It is also the rectangle fill and, until the offset moves, the
     * text color.
     */
    internal var animateBackgroundColor = Color.BLACK

    /**
     * 순위 등락 숫자를 글자뒤에 삼각형으로 표시하기 위해서 사용되는 변수
     */
    private var rankUpDownStr: String = ""
    /**
     * Null when the string is null, empty or not an integer; then the raw string is drawn instead
     * of a triangle.
     */
    private var rankUpDown: Int? = null
    internal var collapseRankUpDownColor = Color.BLACK
    private val rankImagePaint = Paint()
    private val trianglePath = Path()
    private val reverseTrianglePath = Path()
    private val tempPath = Path()
    /**
     * Keeps the layout's text color so the fade has an end color after the constructor hides the
     * text.
     */
    internal var collapseTextColor = Color.WHITE

    private var triangleWidth = 0f
    private var triangleRightMargin = 0f
    private var collapseAnimator: Animator? = null
    private var collpaseWidth = 0

    /**
     * Each change blends the text and marker colors from the background color at 0 to their own
     * colors at 1.
     */
    private var collapseOffset by Delegates.observable(0f) { _, _, newVal ->
        val textColor = getAnimateColor(animateBackgroundColor, collapseTextColor, newVal)
        setTextColor(textColor)
        rankImagePaint.color = getAnimateColor(animateBackgroundColor, collapseRankUpDownColor, newVal)
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RankTextView)
        collpaseWidth = array.getDimensionPixelSize(R.styleable.RankTextView_rtv_collapse_width, 0)
        animateBackgroundColor = array.getColor(R.styleable.RankTextView_rtv_animate_background, Color.BLACK)
        collapseRankUpDownColor = array.getColor(R.styleable.RankTextView_rtv_rank_image_color, Color.WHITE)
        array.recycle()

        backgroundPaint.color = animateBackgroundColor
        backgroundPaint.style = Paint.Style.FILL

        // collapse 애니메이션을 위해 원래 글자 색을 저장하고 배경색으로 설정해놓습니다.
        collapseTextColor = textColors.defaultColor
        setTextColor(animateBackgroundColor)

        // rank up down image drawing paint 는 text 색과 배경색의 보간된 색으로 설정되므로 일단 배경색을 설정해놓습니다.
        rankImagePaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = animateBackgroundColor
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Triangles are built in a box triangleWidth wide. At density 2 the up triangle has its
        // base from (0,12) to (12,12) and its apex at (6,2.4); the reverse triangle mirrors it.
        triangleWidth = 6 * resources.displayMetrics.density
        triangleRightMargin = 2 * resources.displayMetrics.density
        val triangleHeight = 1.2f * resources.displayMetrics.density
        trianglePath.moveTo(0f, triangleWidth)
        trianglePath.lineTo(triangleWidth, triangleWidth)
        trianglePath.lineTo(triangleWidth / 2f, triangleHeight)
        trianglePath.close()
        reverseTrianglePath.moveTo(0f, triangleHeight)
        reverseTrianglePath.lineTo(triangleWidth, triangleHeight)
        reverseTrianglePath.lineTo(triangleWidth / 2f, triangleWidth)
        reverseTrianglePath.close()
    }

    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth
        val height = measuredHeight

        // Moves linearly from the full width at offset 0 to collpaseWidth at 1: width 300,
        // collpaseWidth 100 and offset 0.5 give 200.
        val animateWidth = width + (collpaseWidth - width) * collapseOffset
        canvas.drawRect(0f, 0f, animateWidth, height.toFloat(), backgroundPaint)

        paint.apply {
            // The marker code below leaves the shared text paint right aligned, so left alignment
            // is restored before the normal text draw.
            textAlign = Paint.Align.LEFT
        }

        // 텍스트 draw
        super.onDraw(canvas)

        if (rankUpDownStr.isEmpty()) {
            return
        }

        paint.apply {
            textAlign = Paint.Align.RIGHT
            // Saved so the TextView paint gets back its own color and size after the marker is
            // drawn at 10sp.
            val textColor = color
            val textSize = textSize
            color = rankImagePaint.color
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f, resources.displayMetrics))
            val paddingRight = paddingRight
            val rankY = (height / 2f)
            val fontMetrics = fontMetricsInt
            // Right edge of the marker, which follows the background edge inward.
            val rankX = animateWidth - paddingRight
            // Baseline that centers the 10sp text vertically, raised by 1dp. With height 40,
            // ascent -10 and descent 3 it is 23.5 px minus 1dp.
            val fontCenterY = ((height - fontMetrics.ascent - fontMetrics.descent) / 2f) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
            rankUpDown?.let {
                when {
                    it == 0 -> {
                        canvas.drawLine(rankX, rankY, rankX - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics), rankY, rankImagePaint)
                    }
                    it > 0 -> {
                        tempPath.reset()
                        tempPath.set(trianglePath)

                        val textWidth = measureText(rankUpDownStr)
                        tempPath.offset(rankX - triangleWidth - textWidth - triangleRightMargin, rankY - (triangleWidth / 2f) - 2)

                        canvas.drawPath(tempPath, rankImagePaint)
                        canvas.drawText("$it", rankX, fontCenterY, this)
                    }
                    else -> {
                        tempPath.reset()
                        tempPath.set(reverseTrianglePath)

                        val rankUpDownAbsString = "${abs(it)}"

                        val textWidth = measureText(rankUpDownAbsString)
                        tempPath.offset(rankX - triangleWidth - textWidth - triangleRightMargin, rankY - (triangleWidth / 2f) - 2)

                        canvas.drawPath(tempPath, rankImagePaint)
                        canvas.drawText(rankUpDownAbsString, rankX, fontCenterY, this)
                    }
                }
            } ?: run {
                val ascent = fontMetrics.ascent
                val descent = fontMetrics.descent
                canvas.drawText(rankUpDownStr, rankX, fontCenterY, this)
            }
            // 그리기 끝난 후
            color = textColor
            setTextSize(textSize)
        }
    }

    /**
     * rankUpDown 표시를 위해 정수가 아닌 문자열을 받을 경우 rankUpDownStr 에 할당하고 rankUpDown 은 null (숫자가 아닐 경우도 null)
     */
    fun setRankUpDown(rankUpDown: String?) {
        rankUpDownStr = rankUpDown ?: ""
        this.rankUpDown = rankUpDown?.toIntOrNull()
    }

    fun setBgColor(colorInt: Int) {
        animateBackgroundColor = colorInt
        backgroundPaint.color = colorInt
        // Sets the text and marker back to the background color, as the constructor does, so they
        // match the background until collapseOffset next changes.
        setTextColor(colorInt)
        rankImagePaint.color = colorInt
    }

    internal fun getAnimateColor(startColor: Int, endColor: Int, offset: Float): Int {
        // Blends each channel linearly and truncates the result: red going from 0 to 255 at offset
        // 0.5 gives 127.
        return Color.argb((Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * offset).toInt(),
                (Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * offset).toInt(),
                (Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * offset).toInt(),
                (Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * offset).toInt())
    }

    @Keep
    fun setAnimateOffset(offset: Float) {
        collapseOffset = offset
    }

    fun collapseWidth() {
        // A running collapse is not restarted. Once it has ended, a new call animates again from
        // full width.
        if (collapseAnimator?.isRunning == true) {
            return
        }
        collapseAnimator = ObjectAnimator.ofFloat(this, "animateOffset", 0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 200
            start()
        }
    }
}
