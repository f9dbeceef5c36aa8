/*
 * Shows text followed by a fixed suffix read from XML. When the two together are too wide for the
 * room in the parent, the text is shortened with an ellipsis so the suffix stays visible. setText
 * records the raw text and appends the suffix. onLayout measures the raw text and the suffix with
 * the view's paint and, if needed, writes the shortened version via super.setText. That call
 * bypasses the override, so originText keeps the full text.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import net.daum.android.webtoon.customview.R

class EllipsizeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var originText: String? = null
    var postFixText: String? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView)

        a?.let {
            postFixText = it.getString(R.styleable.EllipsizeTextView_etv_postfix_text)
        }

        a?.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (postFixText == null) return

        // 최초 텍스트가 없는 경우
        if (originText == null) return

        val textWidth = paint.measureText(originText)
        val postWidth = paint.measureText(postFixText ?: "")
        val width = textWidth + postWidth
        // The room is the parent's measured width minus this view's right margin. The casts
        // require a ViewGroup parent and MarginLayoutParams.
        val maxWidth = (parent as ViewGroup).measuredWidth - (layoutParams as ViewGroup.MarginLayoutParams).rightMargin

        // The horizontal padding plus 10 px of slack is reserved.
        val paddingWeight = paddingLeft + paddingRight + 10f

        // For example, with room 500, text 450, suffix 60 and padding 20, the slack is 30. Since
        // 510 + 30 > 500, the text is ellipsized to 500 - 60 - 30 = 410.
        if (maxWidth.toFloat() < width + paddingWeight) {
            // 텍스트 길이가 두줄인 경우

            // 남은 길이
            val newWidth = maxWidth.toFloat() - postWidth.toFloat() - paddingWeight

            val ellipsizeText = TextUtils.ellipsize(originText, paint, newWidth, TextUtils.TruncateAt.END)

            val newText = "$ellipsizeText $postFixText"
            // Setting text triggers a new layout, so writing only when the result differs stops
            // this from repeating every pass.
            if (text.toString() != newText) super.setText(newText, BufferType.NORMAL)
        }
    }

    /**
     * Only appends the suffix with a space, so "Title" becomes "Title (3)" and null becomes "
     * (3)". Shortening is left to onLayout.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        originText = text?.toString()

        if (TextUtils.isEmpty(postFixText)) {
            super.setText(text, type)
        } else {
            super.setText("${text ?: ""} $postFixText", type)
        }
    }
}
