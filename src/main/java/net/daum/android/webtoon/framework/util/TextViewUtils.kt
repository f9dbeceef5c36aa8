/*
 * Applies spans to TextView text: a foreground or background color on the first match of a
 * substring, or a fixed size on every occurrence of one character. It also has a helper that cuts
 * a numeric amount and its unit out of a message. Each setter returns without touching the view
 * when a required argument is null.
 */
package net.daum.android.webtoon.framework.util

import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt

object TextViewUtils {

    fun setTextViewColorPartial(view: TextView?, fulltext: String?, subtext: String?, @ColorInt highlightColor: Int) {
        if (null == view || null == fulltext || null == subtext) {
            return
        }

        // An empty subtext matches at index 0 and produces a zero-length span, so the text is
        // shown uncolored.
        val index: Int = fulltext.indexOf(subtext);
        if (index < 0) {
            view.text = fulltext;
            return;
        }

        val highlightStyle = ForegroundColorSpan(highlightColor)
        val spannable = SpannableString(fulltext)
        spannable.setSpan(highlightStyle, index, index + subtext.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            view.isAllCaps = false

        view.text = spannable
    }

    fun setTextViewSizePartial(view: TextView?, text: String?, character: Char?, fontDpSize: Int) {
        if (null == view || null == text || null == character) {
            return
        }
        val indices = ArrayList<Int>()
        for (i in 0 until text.length) {
            if (text[i] == character) {
                indices.add(i)
            }
        }

        val spannableStringBuilder = SpannableStringBuilder(text)
        // Each occurrence gets its own one-character span, and the true flag reads fontDpSize as
        // dp. For example, "a-b-c" with '-' gets spans at indices 1 and 3.
        indices.forEach { index ->
            val sizeSpan = AbsoluteSizeSpan(fontDpSize, true)
            spannableStringBuilder.setSpan(sizeSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        view.text = spannableStringBuilder
    }

    fun backgroundHighlightText(view: TextView?, fulltext: String?, subtext: String?, @ColorInt highlightColor: Int) {
        if (null == view || null == fulltext) {
            return
        }
        // Unlike the color variant, a null or empty subtext here just shows the plain text.
        if (subtext.isNullOrEmpty()) {
            view.text = fulltext
            return
        }

        val index = fulltext.indexOf(subtext)
        if (index < 0) {
            view.text = fulltext
            return
        }

        val highlightStyle = BackgroundColorSpan(highlightColor)
        val spannable = SpannableString(fulltext)
        spannable.setSpan(highlightStyle, index, index + subtext.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
    }

    /**
     * Returns the first run of consecutive digits plus the two characters after it, or null for
     * null input or input with no digit. For "ab12xy", pos is 2 and copyRange reaches 4, then 6,
     * giving "12xy". For "ab12x", the end is clamped to 5, giving "12x".
     */
    fun extractCashText(message: String?): String? {
        message?.let {
            var pos = -1
            for (i in 0 until it.length) {
                if (it[i].isDigit()) {
                    pos = i
                    break
                }
            }

            if (pos < 0) {
                return null
            }

            var copyRange = pos

            for (i in pos until it.length) {
                if (it[i].isDigit()) {
                    copyRange++
                } else {
                    break
                }
            }

            // digits plus the two characters of the unit that follows them
            copyRange = minOf(copyRange + 2, it.length)

            val cash = it.substring(pos, copyRange)

            return cash
        } ?: return null
    }
}
