/*
 * Draws a page dot as a circle outline with a 1dp stroke in a resource color, centred in the view.
 */
package androidx.viewpager2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.obnevik.kakaowebtoon.env.R

class IndicatorViewForViewPager2 : View {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics
        )
        mPaint.color =
            ResourcesCompat.getColor(resources, R.color.white_alpha_60, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Pulling the radius in by half the stroke keeps the ring inside the bounds; a 20px-wide
        // view with a 2px stroke gets radius 9, so the stroke spans 8 to 10px from the centre.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - mPaint.strokeWidth / 2, mPaint)
    }
}
