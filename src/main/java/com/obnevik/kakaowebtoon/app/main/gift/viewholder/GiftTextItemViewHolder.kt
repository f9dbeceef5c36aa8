/*
 * Binds one text row of the gift box, choosing its alignment from the row's TextType.
 */
package com.obnevik.kakaowebtoon.app.main.gift.viewholder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MainGiftTextItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftTextViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.TextType

/**
 * A line of text in the gift box list: a header at the start of a part, or a centred notice.
 */
class GiftTextItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<MainGiftTextItemViewHolderBinding, MainGiftTextViewData>(
        MainGiftTextItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * Text and gravity are both set on every bind, so a reused row never keeps the previous row's
     * alignment.
     */
    override fun onBind(adapter: BaseItemAdapter<*>, item: MainGiftTextViewData, position: Int) {
        binding.giftTextView.apply {
            text = item.text
            // The when is used as a value over the enum, so it must cover every TextType; a new
            // type does not compile until it is handled here.
            gravity = when (item.textType) {
                TextType.HEADER -> Gravity.START or Gravity.CENTER_VERTICAL
                TextType.CENTER -> Gravity.CENTER
            }
        }
    }
}
