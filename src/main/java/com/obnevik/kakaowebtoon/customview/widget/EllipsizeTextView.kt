/*
 * Fills a placeholder inside a fixed template and shortens only the inserted value with an end
 * ellipsis, so that the line holding it fits the width. The template, placeholder and value come
 * from attributes or setters and are stored in fields. onMeasure rebuilds the text from them, and
 * so do the setters once a width exists. A non-zero replaceColor sends the result, with
 * replaceColorText, to TextViewUtils.setTextViewColorPartial instead of assigning it directly.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.util.TextViewUtils

/**
 * 전체 텍스트(고정된 텍스트+교체될 텍스트)에서 마지막 라인이 ellipsizeText랑 같이 있지 않으면
 * 교체될 텍스트의 truncate end 처리가 되지 않아서
 * 교체도니 텍스트가 ellipsizeText인 경우 대행으로 truncate end 처리를 한다
 */
class EllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var fixedText: String? = null
    private var replaceText: String? = null
    private var ellipsizeText: String? = null
    private var replaceColorText: String? = null
    /**
     * Zero selects the plain path in onMeasure and in setEllipsizeColorText.
     */
    private var replaceColor: Int = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView).apply {
            fixedText = getString(R.styleable.EllipsizeTextView_etv_fixed_text)
            ellipsizeText = getString(R.styleable.EllipsizeTextView_etv_ellipsize_text)
            replaceText = getString(R.styleable.EllipsizeTextView_etv_replace_text)
        }.recycle()

        // During construction measuredWidth is still 0, so this call only stores the values and
        // onMeasure does the work.
        setEllipsizeText(fixedText, replaceText, ellipsizeText)
    }

    fun setEllipsizeText(
        fixedText: String?, replaceText: String?,
        ellipsizeText: String?
    ) {
        this.fixedText = fixedText
        this.replaceText = replaceText
        this.ellipsizeText = ellipsizeText

        // measure전에 호출되면 width가 0이됨
        // -> onMesaure에서
        if (measuredWidth > 0) {
            calculateText()
        }
    }


    fun setEllipsizeColorText(
        fixedText: String, replaceText: String,ellipsizeText: String?,
        replaceColorText : String , replaceColor : Int
    ) {
        this.fixedText = fixedText
        this.replaceText = replaceText
        this.ellipsizeText = ellipsizeText
        this.replaceColorText = replaceColorText
        this.replaceColor = replaceColor

        // measure전에 호출되면 width가 0이됨
        // -> onMesaure에서
        if (measuredWidth > 0) {
            if (replaceColor != 0)
                calculateColorText()
            else
                calculateText()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // This runs on every measure pass, so the text is always rebuilt from the stored template
        // rather than from the current text.
        if (replaceColor != 0)
            calculateColorText()
        else
            calculateText()
    }

    private fun calculateText() {
        // If any of the three pieces is missing, the current text is left unchanged.
        val fixedText = fixedText ?: return
        val replaceText = replaceText ?: return
        val ellipsizeText = ellipsizeText ?: return

        val replacedText = fixedText.replace(replaceText, ellipsizeText)
        // After substitution, the first line that contains the value is the one measured; if no
        // line does, the whole template is measured instead.
        val lastLineText = replacedText.split("\n").find {
            it.contains(ellipsizeText)
        } ?: fixedText

        val measureLastLineText = paint.measureText(lastLineText)
        val measureEllipsizeText = paint.measureText(ellipsizeText)

        val maxLineText = if ((measuredWidth - (paddingLeft + paddingRight)) < measureLastLineText) {
            val maxWidth =
                (measuredWidth - (paddingLeft + paddingRight)) - (measureLastLineText - measureEllipsizeText)
            TextUtils.ellipsize(
                ellipsizeText, paint, maxWidth.toFloat(),
                TextUtils.TruncateAt.END
            ).toString()
        } else {
            ellipsizeText
        }
        // replace substitutes every occurrence of the placeholder, and only the value is ever
        // shortened, never the template.
        text = fixedText.replace(replaceText, maxLineText)
    }

    private fun calculateColorText() {
        val fixedText = fixedText ?: return
        val replaceText = replaceText ?: return
        val ellipsizeText = ellipsizeText ?: return
        val replaceColorText = replaceColorText ?: return
        val replaceColor = replaceColor


        val replacedText = fixedText.replace(replaceText, ellipsizeText)
        val lastLineText = replacedText.split("\n").find {
            it.contains(ellipsizeText)
        } ?: fixedText

        val measureLastLineText = paint.measureText(lastLineText)
        val measureEllipsizeText = paint.measureText(ellipsizeText)

        val maxLineText = if ((measuredWidth - (paddingLeft + paddingRight)) < measureLastLineText) {
            val maxWidth =
                (measuredWidth - (paddingLeft + paddingRight)) - (measureLastLineText - measureEllipsizeText)
            TextUtils.ellipsize(
                ellipsizeText, paint, maxWidth.toFloat(),
                TextUtils.TruncateAt.END
            ).toString()
        } else {
            ellipsizeText
        }

        // Truncation here matches calculateText; only the final hand-off differs.
        val rep = fixedText.replace(replaceText, maxLineText)

        TextViewUtils.setTextViewColorPartial(
            this,
            rep,
            replaceColorText,
            replaceColor
        )
    }
}
