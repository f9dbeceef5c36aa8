/*
 * Draws a ranking label: a rounded background behind the TextView's own text, plus a rank-change
 * indicator at the right edge. The indicator is an up or down triangle with a number, a short dash
 * for no change, or a default label when no change is known. setRankUpDown turns the incoming
 * string into rankUpDown and rankUpDownStr and picks the text size. onSizeChanged builds the
 * triangle shapes at the origin, and onDraw copies one into tempPath, moves it beside the number,
 * then shifts the canvas before the superclass draws the text. The wide style fills only a bottom
 * strip of mRectHeight; the other style fills the whole view.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import kotlin.math.abs

class RankingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {

        private const val DEBUG = false
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rankUpDownTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mBackgroundColor = Color.BLACK
    private var mRankUpDownTextColor = Color.WHITE

    /**
     * Null means no change is known and the default text is shown; otherwise the sign picks the
     * indicator drawn in onDraw.
     */
    private var rankUpDown: Int? = null
    private var rankUpDownStr = ""
    private val rankImagePaint = Paint()
    private var triangleWidth = 0f
    private var triangleRightMargin = 0f
    private var triangleTopMargin = 0f
    private val trianglePath = Path()
    private val reverseTrianglePath = Path()
    /**
     * Scratch path reused on each draw so the prebuilt triangles keep their position at the
     * origin.
     */
    private val tempPath = Path()
    private val rectRadius = 5f.dpToPx
    private val zeroPadding = 4.dpToPx
    private val numberPadding = 8.dpToPx

    private var isWideType = false
    private var mRectHeight = 0f
    private var mRankUpDownTextSize = 0f
    private var mRankUpDownNewTextSize = 0f
    private var rankNewDefaultText = ""
    private var mTextFont: Typeface? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankingTextView)
        isWideType = typedArray.getBoolean(R.styleable.RankingTextView_rtv_is_wide_type, false)
        mBackgroundColor =
            typedArray.getColor(R.styleable.RankingTextView_rtv_background_color, Color.parseColor("#FFFF3042"))
        // Attribute defaults here are taken as raw pixels, since getDimension returns pixels.
        mRectHeight = typedArray.getDimension(R.styleable.RankingTextView_rtv_rect_height, 32f)
        mRankUpDownTextSize =
            typedArray.getDimension(R.styleable.RankingTextView_rtv_rank_up_down_text_size, 9f)
        mRankUpDownNewTextSize =
            typedArray.getDimension(R.styleable.RankingTextView_rtv_rank_up_down_new_text_size, 7f)
        rankNewDefaultText = (typedArray.getString(R.styleable.RankingTextView_rtv_rank_up_down_new_text) ?: "")
        val textFontId =
            typedArray.getResourceId(R.styleable.RankingTextView_rtv_rank_up_down_text_font, 0)
        // The font is loaded only for a real resource id and not in the layout editor preview,
        // where isInEditMode is true.
        if (textFontId > 0 && !isInEditMode) {
            mTextFont = TypefaceUtil.getTypeface(context, textFontId)
        }
        typedArray.recycle()

        backgroundPaint.color = mBackgroundColor
        backgroundPaint.style = Paint.Style.FILL

        rankImagePaint.flags = Paint.ANTI_ALIAS_FLAG
        rankImagePaint.style = Paint.Style.FILL
        rankImagePaint.strokeWidth = 2f.dpToPx

        rankUpDownTextPaint.flags = Paint.ANTI_ALIAS_FLAG
        rankUpDownTextPaint.style = Paint.Style.FILL
        rankUpDownTextPaint.color = mRankUpDownTextColor
        rankUpDownTextPaint.textSize = mRankUpDownTextSize
        mTextFont?.let {
            rankUpDownTextPaint.typeface = it
        }
        // Wide labels keep their default gravity and get 6dp of left padding; others are centred
        // vertically at the start with 4dp.
        if (isWideType) {
            setPadding(6.dpToPx, 0, 0, 0)
        } else {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(4.dpToPx, 0, 0, 0)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val density = resources.displayMetrics.density
        if (isWideType) {
            triangleWidth = 6 * density
            triangleRightMargin = 3 * density
            triangleTopMargin = 0.6f * density
        } else {
            triangleWidth = 5 * density
            triangleRightMargin = 2 * density
            triangleTopMargin = 1.1f * density
        }
        // Example at density 2 in wide style: width 12, so the up triangle has its base from (0,
        // 12) to (12, 12) and its tip at (6, 2.4). The down triangle mirrors it, with its base at
        // y 2.4 and its tip at (6, 12).
        val triangleHeight = 1.2f * density
        trianglePath.reset()
        trianglePath.moveTo(0f, triangleWidth)
        trianglePath.lineTo(triangleWidth, triangleWidth)
        trianglePath.lineTo(triangleWidth / 2, triangleHeight)
        trianglePath.close()

        reverseTrianglePath.reset()
        reverseTrianglePath.moveTo(0f, triangleHeight)
        reverseTrianglePath.lineTo(triangleWidth, triangleHeight)
        reverseTrianglePath.lineTo(triangleWidth / 2, triangleWidth)
        reverseTrianglePath.close()
    }

    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth
        val height = measuredHeight
        if (isWideType) {
            canvas.drawRoundRect(
                0f,
                height.toFloat() - mRectHeight,
                width.toFloat(),
                height.toFloat(),
                rectRadius,
                rectRadius,
                backgroundPaint
            )
        } else {
            canvas.drawRoundRect(
                0f, 0f, width.toFloat(), height.toFloat(),
                rectRadius, rectRadius, backgroundPaint
            )
        }
        // Vertical centre of the bottom strip, where the dash and triangles are placed.
        val rankImageStartY = height.toFloat() - mRectHeight / 2
        val fontMetrics = rankUpDownTextPaint.fontMetrics
        val textWidth = rankUpDownTextPaint.measureText(rankUpDownStr)
        // Left edge that would right-align the text at the view's edge; each draw call shifts it
        // numberPadding further left.
        val rankImageTextLeft = width.toFloat() - textWidth
        // Baseline that centres the text in the bottom strip, since ascent is negative: height 40,
        // strip 32, ascent -8 and descent 2 give 8 + (32 - 2 + 8) / 2 + 1 = 28.
        val rankTextPadding =
            height.toFloat() - mRectHeight + (mRectHeight - fontMetrics.descent - fontMetrics.ascent) / 2 + 1
        // Each branch sets the paint colours again because the paints are shared across states and
        // keep whatever colour the previous draw left.
        if (rankUpDown == null) {
            if (!isWideType) {
                rankUpDownTextPaint.color = Color.parseColor("#FFFF3042")
            } else {
                rankUpDownTextPaint.color = Color.parseColor("#B3FFFFFF")
            }
            canvas.drawText(
                rankUpDownStr,
                rankImageTextLeft - numberPadding,
                rankTextPadding,
                rankUpDownTextPaint
            )
        } else if (rankUpDown == 0) {
            if (!isWideType) {
                rankImagePaint.color = Color.parseColor("#FF5F5F5F")
                rankUpDownTextPaint.color = Color.parseColor("#805F5F5F")
            } else {
                rankImagePaint.color = Color.parseColor("#80FFFFFF")
                rankUpDownTextPaint.color = Color.parseColor("#B3FFFFFF")
            }
            val imageWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, if (isWideType) 8f else 6f, resources.displayMetrics
            )
            // No change draws only a horizontal dash ending zeroPadding in from the right edge at
            // the strip centre; no number is drawn.
            canvas.drawLine(
                rankImageTextLeft + textWidth - zeroPadding,
                rankImageStartY,
                rankImageTextLeft + textWidth - zeroPadding - imageWidth,
                rankImageStartY,
                rankImagePaint
            )
        } else if (rankUpDown!! > 0) {
            if (!isWideType) {
                rankImagePaint.color = Color.parseColor("#FFFF3042")
                rankUpDownTextPaint.color = Color.parseColor("#FF777777")
            } else {
                rankImagePaint.color = Color.parseColor("#B3FFFFFF")
                rankUpDownTextPaint.color = Color.parseColor("#B3FFFFFF")
            }
            tempPath.reset()
            tempPath.set(trianglePath)
            // Places the triangle's right edge triangleRightMargin to the left of where the number
            // starts, centred on the strip and then raised by triangleTopMargin.
            tempPath.offset(
                rankImageTextLeft - numberPadding - triangleWidth - triangleRightMargin,
                rankImageStartY - triangleWidth / 2 - triangleTopMargin
            )
            canvas.drawPath(tempPath, rankImagePaint)
            canvas.drawText(
                rankUpDown.toString(),
                rankImageTextLeft - numberPadding,
                rankTextPadding,
                rankUpDownTextPaint
            )
        } else {
            if (!isWideType) {
                rankImagePaint.color = Color.parseColor("#FF00BEFF")
                rankUpDownTextPaint.color = Color.parseColor("#FF777777")
            } else {
                rankImagePaint.color = Color.parseColor("#B3FFFFFF")
                rankUpDownTextPaint.color = Color.parseColor("#B3FFFFFF")
            }
            tempPath.reset()
            tempPath.set(reverseTrianglePath)
            tempPath.offset(
                rankImageTextLeft - numberPadding - triangleWidth - triangleRightMargin,
                rankImageStartY - triangleWidth / 2 - triangleTopMargin
            )
            canvas.drawPath(tempPath, rankImagePaint)
            canvas.drawText(
                (rankUpDown!! * (-1)).toString(),
                rankImageTextLeft - numberPadding,
                rankTextPadding,
                rankUpDownTextPaint
            )
        }

        // The translation affects only the superclass text drawn next, moving it by the paint's
        // descent less 4dp or 1dp; the rank indicator is already drawn.
        if (isWideType) {
            canvas.translate(0f, paint.fontMetrics.descent - 4f.dpToPx)
        } else {
            canvas.translate(0f, paint.fontMetrics.descent - 1f.dpToPx)
        }

        super.onDraw(canvas)
    }

    /**
     * Example: "3" stores 3 with text "3", "-2" stores -2 with text "2", and null or "NEW" stores
     * null with rankNewDefaultText. Any other non-numeric string sets rankUpDown to 0 and keeps
     * rankUpDownStr from before.
     */
    fun setRankUpDown(rankData: String?) {
        if (rankData == null || rankData == "NEW") {
            // 랭크업다운이 없을 때
            rankUpDownStr = rankNewDefaultText
            rankUpDown = null
        } else {
            // 1 이상(상승), 0(변화없음), -1 이하(하락)
            val rank: Int? = rankData.toIntOrNull()
            if (rank != null) {
                rankUpDownStr = abs(rank).toString()
                rankUpDown = rank
            } else {
                rankUpDown = 0
            }
        }

        rankImagePaint.color = mRankUpDownTextColor
        // The smaller new-text size applies only while the default label is shown.
        if (rankUpDown == null) {
            rankUpDownTextPaint.textSize = mRankUpDownNewTextSize
        } else {
            rankUpDownTextPaint.textSize = mRankUpDownTextSize
        }

        // postInvalidate allows this setter to be called from a thread other than the UI thread.
        postInvalidate()
    }
}
