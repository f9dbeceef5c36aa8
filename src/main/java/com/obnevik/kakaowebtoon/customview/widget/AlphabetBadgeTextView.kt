/*
 * Chooses the font and top padding from each new text before passing it on. Text made only of
 * Latin letters, spaces, apostrophes and dots gets the alphabet bold font and 1 dp of top padding.
 * The word "up" in any case gets 2 dp, and any other text gets the general bold font with no top
 * padding.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class AlphabetBadgeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        text?.apply {
            // Null or empty text keeps the current font and padding.
            if (length > 0) {
                val alphabet = "^[a-zA-Z '.]*$"
                val isAlphabet = alphabet.toPattern().matcher(this).matches()
                val tf = TypefaceUtil.getTypeface(context, if (isAlphabet) R.font.kakao_webtoon_alphabet_bold else R.font.font_bold)

                val topPadding: Int = if ("up".equals(this.toString(), true)) 2.dpToPx else if (isAlphabet) 1.dpToPx else 0
                typeface = Typeface.create(tf, Typeface.NORMAL)
                setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
            }
        }
        super.setText(text, type)
    }
}
