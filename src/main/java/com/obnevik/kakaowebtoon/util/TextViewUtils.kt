/*
 * Builds styled text for TextViews. Three helpers keep or recolor bold StyleSpans, and three put
 * one kind of span on a String and assign it to a TextView. The last one cuts an amount out of a
 * message. The two strip helpers copy their input into a SpannableStringBuilder and leave the
 * caller's text untouched, but addColorToBoldSpans writes into the Spannable it is given. The
 * TextView setters do nothing when the view or the full text is null.
 */
package com.obnevik.kakaowebtoon.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.annotation.ColorInt

object TextViewUtils {

    /**
     * Bold spans만 남기고 나머지는 모두 제거한 뒤 bold 부분에 색상을 적용한 CharSequence 반환
     */
    fun stripToBoldSpansWithColor(line: CharSequence, @ColorInt color: Int): CharSequence {
        // Copying into a new builder keeps the caller's spans intact, so only the copy is edited.
        val spannable = SpannableStringBuilder(line)

        // 먼저 모든 span 제거 (bold 제외)
        spannable.getSpans(0, spannable.length, Any::class.java).forEach {
            // A span survives only if it is a StyleSpan whose style is exactly BOLD. BOLD_ITALIC,
            // italic, color, size and every other span type are removed.
            if (!(it is StyleSpan && it.style == Typeface.BOLD)) {
                spannable.removeSpan(it)
            }
        }

        // bold span에 색상 적용
        spannable.getSpans(0, spannable.length, StyleSpan::class.java).forEach { span ->
            if (span.style == Typeface.BOLD) {
                // The color pass runs after the removal pass so that the new ForegroundColorSpans
                // are not stripped again. Each color span covers exactly the range of its bold
                // span.
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)

                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the bold
                // range is not colored.
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannable
    }

    /**
     * Bold spans만 남기고 나머지는 모두 제거된 CharSequence 반환
     */
    fun stripToBoldSpans(line: CharSequence): CharSequence {
        val spannable = SpannableStringBuilder(line)
        // 제거할 span 필터링
        spannable.getSpans(0, spannable.length, Any::class.java)
            .forEach {
                // This uses the same filter as stripToBoldSpansWithColor but adds no color, so
                // bold parts keep the view's default color.
                if (!(it is StyleSpan && it.style == Typeface.BOLD)) {
                    spannable.removeSpan(it)
                }
            }
        return spannable
    }

 fun setTextViewColorPartial(view: TextView?, fulltext: String?, subtext: String?, highlightColor: Int) {
     if ( view != null && fulltext != null && subtext != null ) {
         // Only the first occurrence is colored. For fulltext "a-b-a" and subtext "a", only range
         // 0..1 gets the span.
         val index = fulltext.indexOf(subtext)
         if ( index >= 0 ) {
             val colored = SpannableString( fulltext )
             colored.setSpan(ForegroundColorSpan(highlightColor ), index, index + subtext.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE )
             view.text = colored
         } else {
             // When subtext is not found, the plain text still replaces whatever the view showed.
             view.text = fulltext
         }
     }
  }

    fun setTextViewSizePartial(view: TextView?, text: String?, character: Char?, fontDpSize: Int) {
        if ( view != null && text != null && character != null ) {
            val indexes = ArrayList<Int>()
            // Every position holding the character is collected. For example, text "1,000원" with
            // character '원' gives index 5.
            text.forEachIndexed{index, letter -> if ( letter == character ) indexes.add(index)}
            val spannable = SpannableStringBuilder(text)
            // Each match gets its own one-character AbsoluteSizeSpan. The true flag makes
            // fontDpSize a dp value rather than pixels.
            indexes.forEach { spannable.setSpan(AbsoluteSizeSpan(fontDpSize, true), it, it+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            view.text = spannable
        }
    }

 fun backgroundHighlightText(view: TextView?, fulltext: String?, subtext: String?, highlightColor: Int) {
     if (view != null && fulltext != null) {
         // Unlike setTextViewColorPartial, this one handles an empty subtext explicitly by showing
         // the plain text.
         if (subtext != null && subtext.isNotEmpty()) {
             val index = fulltext.indexOf(subtext)
             if (index >= 0) {
                 val colored = SpannableString(fulltext)
                 colored.setSpan(
                     BackgroundColorSpan(
                        highlightColor
                     ),
                     index,
                     index + subtext.length,
                     SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                 )
                 view.text = colored
             } else {
                 view.text = fulltext
             }
         } else {
             view.text = fulltext
         }
     }
  }

     /**
      * @return "원" 있는 text
      */
  fun extractCashText(message: String?): String? {
      message ?: return null

      // 캐시 숫자(와 그에 따른 "원") 추출
      var digitStart = -1
      for (i in message.indices) {
          if (Character.isDigit(message[i])) {
              digitStart = i
              break
          }
      }

      // A message with no digit at all returns null.
      if (digitStart < 0) return null

      var digitEnd = digitStart
      while (digitEnd < message.length && Character.isDigit(message[digitEnd])) {
          digitEnd++
      }
      // Only the first unbroken run of digits is used, and the result includes up to two characters
      // that follow it.
      digitEnd = minOf(digitEnd + 2, message.length)

      // For "cash 300원" the run 300 starts at index 5 and ends at 8, the end moves to min(10, 9) =
      // 9, and the result is "300원". For "300원 받기" the result is "300원 ", including the space.
      return message.substring(digitStart, digitEnd)
  }


    fun addColorToBoldSpans(spannable: Spannable, color: Int): Spannable {
        // 1. 미리 필터링된 Bold 범위 리스트 확보
        val boldSpans = spannable.getSpans(0, spannable.length, StyleSpan::class.java)
            .filter { it.style == android.graphics.Typeface.BOLD }

        // 2. 루프 내에서 setSpan 수행
        for (span in boldSpans) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)

            // This writes into the argument itself, so the returned object is the same Spannable
            // with color spans added and all other spans kept.
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }


}
