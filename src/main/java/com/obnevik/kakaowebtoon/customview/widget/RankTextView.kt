/*
 * Shows a rank in the TextView's own text and draws a rank change on the right, either as raw
 * text, a dash line, or an up or down triangle beside the number. The text and indicator start in
 * the background color and fade toward their collapse colors as collapseOffset goes from 0 to 1.
 * Meanwhile the background rectangle narrows from the full width to collapseWidth. collapseWidth()
 * starts an ObjectAnimator on "animateOffset", which calls setAnimateOffset and sets
 * collapseOffset. The observable delegate on collapseOffset recolors the text and rankImagePaint
 * on every change, and onDraw interpolates the background width from the same value.
 */
package com.obnevik.kakaowebtoon.customview.widget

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
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.abs
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

/**
 * 순위와 순위변동폭을 표시하는 텍스트 뷰
 * 배경 폭을 collapseWidth까지 줄이는 애니메이션을 지원함
 */
class RankTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val backgroundPaint: Paint
    private var animateBackgroundColor = Color.BLACK
    private var rankUpDownStr = "" // 순위변동폭 문자열
    /**
     * This stays null when the string is not an integer, and onDraw then draws the string itself.
     */
    private var rankUpDown: Int? = null // 숫자로 변환된 순위변동폭
    private var collapseRankUpDownColor = Color.BLACK // 순위변동폭의 애니메이션(collapseWidth시)에 사용하는 색상값

    private val rankImagePaint: Paint // 순위 변동폭(화살표, ~) Paint 객체
    private val trianglePath: Path// 상승
    private val reverseTrianglePath: Path // 하락
    private val tempPath: Path // 캐싱용 path(삼각형)
    private var triangleWidth = 0f // 삼각형 크기
    private var triangleRightMargin = 0f // 삼각형-순위variation 사이의 간격, 2dp
    private var collapseTextColor = Color.WHITE // collapse된 상태의 text color
    private var collapseWidth = 0 // collapse 상태의 폭
    /**
     * At offset 0 the observer sets the background color for both the text and the indicator, and
     * at offset 1 it sets collapseTextColor and collapseRankUpDownColor.
     */
    private var collapseOffset: Float by Delegates.observable(0f) { _: KProperty<*>?, _: Float, newValue: Float ->
        setTextColor(
            getAnimateColor(
                animateBackgroundColor,
                collapseTextColor, newValue
            )
        )
        rankImagePaint.color =
            getAnimateColor(animateBackgroundColor, collapseRankUpDownColor, newValue)
    }
    private var collapseAnimator: Animator? = null// 실행중인 경우 collapseWidth() 재실행을 막는 데 사용

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The triangles fit a 6dp square; at density 2 that is 12px, with a 4px gap before the
        // number.
        val width = 6f * resources.displayMetrics.density // 역삼각형은 height값을 지정
        val density = resources.displayMetrics.density
        triangleWidth = width
        triangleRightMargin = 2 * density
        val dp1_5 = 1.2f * density
        // The up triangle stands on the bottom edge y = width with its apex 1.2dp from the top,
        // and the reverse triangle mirrors it with its base at the top.
        trianglePath.moveTo(0f, width) // bottom-left
        trianglePath.lineTo(triangleWidth, triangleWidth) // bottom-right
        trianglePath.lineTo(triangleWidth / 2f, dp1_5) // top-center
        trianglePath.close()
        reverseTrianglePath.moveTo(0f, dp1_5) // top-left
        reverseTrianglePath.lineTo(triangleWidth, dp1_5) // top-right
        reverseTrianglePath.lineTo(triangleWidth / 2f, triangleWidth) // bottom-center
        reverseTrianglePath.close()
    }

    override fun onDraw(canvas: Canvas) {
        val w = measuredWidth
        val h = measuredHeight
        // The width is interpolated linearly; for example, width 200, collapseWidth 80 and offset
        // 0.5 give (80 - 200) * 0.5 + 200 = 140.
        val currentW = (collapseWidth - w) * collapseOffset + w
        canvas.drawRect(0f, 0f, currentW, h.toFloat(), backgroundPaint)
        val paint = paint
        // This paint is the TextView's own paint and is switched to RIGHT below, so LEFT is
        // restored before super.onDraw draws the main text.
        paint.textAlign = Paint.Align.LEFT
        super.onDraw(canvas)
        if (rankUpDownStr.isEmpty()) return
        paint.textAlign = Paint.Align.RIGHT
        // Color and size are saved and restored at the end so the TextView's next text draw is
        // unaffected.
        val backupColor = paint.color
        val backupSize = paint.textSize
        paint.color = rankImagePaint.color
        // The indicator text is always 10sp, whatever the view's own text size.
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            10f,
            resources.displayMetrics
        )
        val r = paddingRight
        val y = h / 2f
        val fontMetrics = paint.fontMetricsInt
        val to = currentW - r
        // The baseline is vertically centred and then raised by 1dp.
        val baseline = (h - fontMetrics.ascent - fontMetrics.descent) / 2f -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        // Every indicator element is right-aligned to the current background edge, so it slides
        // left as the background collapses.
        if (rankUpDown == null) {
            val ascent = fontMetrics.ascent
            val descent = fontMetrics.descent
            canvas.drawText(rankUpDownStr, to, baseline, paint)
        } else if (rankUpDown == 0) {
            val dp2_5 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
            )
            // A zero change draws an 8dp horizontal stroke that ends at the right edge and extends
            // leftward.
            canvas.drawLine(to, y, to - dp2_5, y, rankImagePaint)
        } else {
            val width: Float
            if (rankUpDown!! > 0) {
                tempPath.reset()
                tempPath.set(trianglePath)
                width = paint.measureText(rankUpDownStr)
                // The triangle sits left of the number at to - triangleWidth - textWidth - margin;
                // for example, 140 - 12 - 14 - 4 = 110, and it is shifted up 2px from centre.
                tempPath.offset(to - triangleWidth - width - triangleRightMargin, y - triangleWidth / 2f-2)
                canvas.drawPath(tempPath, rankImagePaint)
                canvas.drawText(rankUpDown.toString(), to, baseline, paint)
            } else {
                tempPath.reset()
                tempPath.set(reverseTrianglePath)
                // A negative change prints its absolute value, and the downward triangle shows the
                // direction.
                val abs = abs(rankUpDown!!).toString()
                width = paint.measureText(abs)
                tempPath.offset(to - triangleWidth - width - triangleRightMargin, y - triangleWidth / 2f-2)
                canvas.drawPath(tempPath, rankImagePaint)
                canvas.drawText(abs, to, baseline, paint)
            }
        }
        paint.color = backupColor
        paint.textSize = backupSize
    }

    /**
     * Each ARGB channel is interpolated linearly and truncated; for example, black to white at 0.5
     * gives alpha 255 and 127 for each color channel.
     */
    private fun getAnimateColor(startColor: Int, endColor: Int, offset: Float): Int {
        val a = (Color.alpha(endColor).toFloat() - Color.alpha(startColor)) * offset + Color.alpha(startColor)
        val r = (Color.red(endColor).toFloat() - Color.red(startColor)) * offset + Color.red(startColor)
        val g = (Color.green(endColor).toFloat() - Color.green(startColor)) * offset + Color.green(startColor)
        val b = (Color.blue(endColor).toFloat() - Color.blue(startColor)) * offset + Color.blue(startColor)
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    fun setRankUpDown(rankUpDown: String?) {
        // Null becomes an empty string, and onDraw then draws nothing after the main text.
        this.rankUpDownStr = rankUpDown ?: ""
        this.rankUpDown = rankUpDown?.toIntOrNull()
    }

    /**
     * 배경색을 변경
     */
    fun setBgColor(@ColorInt colorInt: Int) {
        // Setting the text and indicator to the background color keeps them blended in until the
        // collapse animation fades them to their collapse colors.
        animateBackgroundColor = colorInt
        backgroundPaint.color = animateBackgroundColor
        setTextColor(animateBackgroundColor)
        rankImagePaint.color = animateBackgroundColor
    }

    /**
     * collapse 애니메이션에서 animateOffset 속성으로 사용됨
     * 0~1사이의 offset값을 사용함
     */
    fun setAnimateOffset(offset: Float) {
        // ObjectAnimator resolves "animateOffset" to this setter, so the name must match the
        // string in collapseWidth().
        collapseOffset = offset
    }

    /**
     * 배경 폭을 collapseWidth까지 줄이는 애니메이션 실행
     * collapseWidth() 수행중인 경우 재요청에서 애니메이터 중복 요청을 막음
     */
    fun collapseWidth() {
        if (collapseAnimator != null && collapseAnimator!!.isRunning) return
        // The animation only runs forward from 0 to 1 over 200ms, and the offset stays at 1 once
        // it ends.
        val animator = ObjectAnimator.ofFloat(
            this,
            "animateOffset", 0f, 1f
        )
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 200
        collapseAnimator = animator
        animator.start()
    }

    init {
        // 초기화(배경, 텍스트, 색상)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        rankImagePaint = Paint() // Rank image(삼각형 등등, 변동폭을 표출하는 이미지) 객체 생성
        trianglePath = Path()
        reverseTrianglePath = Path()
        tempPath = Path()
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.RankTextView
        )
        collapseWidth =
            ta.getDimensionPixelSize(R.styleable.RankTextView_rtv_collapse_width, 0)
        animateBackgroundColor = ta.getColor(R.styleable.RankTextView_rtv_animate_background, Color.BLACK)
        // The indicator's collapse color defaults to white when the attribute is absent.
        collapseRankUpDownColor = ta.getColor(R.styleable.RankTextView_rtv_rank_image_color, Color.WHITE)
        ta.recycle()
        backgroundPaint.color = animateBackgroundColor
        backgroundPaint.style = Paint.Style.FILL
        // The XML text color must be captured as the collapse target before the next line
        // overwrites it with the background color.
        collapseTextColor = textColors.defaultColor
        setTextColor(animateBackgroundColor)
        rankImagePaint.flags = Paint.ANTI_ALIAS_FLAG
        rankImagePaint.color = animateBackgroundColor
        // The STROKE style draws the triangles as outlines and the zero-change line as a 1dp
        // stroke.
        rankImagePaint.style = Paint.Style.STROKE
        rankImagePaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            resources.displayMetrics
        )
    }
}
