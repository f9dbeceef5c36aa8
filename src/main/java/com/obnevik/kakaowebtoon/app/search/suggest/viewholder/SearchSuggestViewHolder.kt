/*
 * Binds one search suggestion row by wiring its click to the shared click holder and showing the
 * keyword. Every case-insensitive match of the highlight text is drawn in the theme's text color
 * and, where the bold font loads, in bold. onBind runs on each bind, so both the listener and the
 * text are replaced when a row is recycled.
 */
package com.obnevik.kakaowebtoon.app.search.suggest.viewholder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.jalvania.kakaowebtoon.databinding.SearchItemSuggestViewBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.search.SearchSuggestClickHolder
import com.obnevik.kakaowebtoon.app.util.ItemAnimatorHelper
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.search.suggest.SearchSuggestListViewData

internal class SearchSuggestViewHolder(
    parent: ViewGroup,
    private val clickHolder: SearchSuggestClickHolder
) :
    BaseItemBindingViewHolder<SearchItemSuggestViewBinding, SearchSuggestListViewData>(
        SearchItemSuggestViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ),
    ItemAnimatorHelper.NoAnimationViewHolder {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: SearchSuggestListViewData,
        position: Int
    ) {
        // The listener is reset on every bind, so a recycled row reports the item and position of
        // its latest bind, not an earlier one.
        binding.root.setOnClickListener {
            clickHolder.itemClick(item, position)
        }
        highlightText(item.keyword, item.highlight)
    }

    private fun highlightText(keyword: String, highlight: String?) {
        // The empty check also keeps the loop below finite: indexOf of an empty string at spanEnd
        // returns spanEnd itself, so the search would never advance.
        if (highlight.isNullOrEmpty()) {
            binding.titleTextView.text = keyword
            return
        }
        var start = keyword.indexOf(highlight, ignoreCase = true)
        if (start < 0) {
            binding.titleTextView.text = keyword
        } else {
            val spannable = SpannableString(keyword)
            // Matches are found left to right and never overlap; for keyword "Tower of God" and
            // highlight "O", spans cover [1,2), [6,7) and [10,11).
            while (start >= 0) {
                val spanStart = Math.min(start, keyword.length)
                val spanEnd = Math.min(start + highlight.length, keyword.length)
                // The color is white in dark mode and black otherwise, read from CommonPref again
                // for each match.
                spannable.setSpan(
                    (
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                KoinHelper.resContext,
                                if (KoinHelper.getObj(CommonPref::class.java).isDarkMode) R.color.white else R.color.black
                            )
                        )
                    ),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                ResourcesCompat.getFont(KoinHelper.resContext, R.font.font_bold)?.let {
                    spannable.setSpan(
                        TypefaceSpan(it),
                        spanStart,
                        spanEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                start = keyword.indexOf(highlight, spanEnd, ignoreCase = true)
            }
            binding.titleTextView.text = spannable
        }
    }
}
