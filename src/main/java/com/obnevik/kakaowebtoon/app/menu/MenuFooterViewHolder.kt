/*
 * Holds the menu's footer row, typed on MainGiftViewData but adding nothing beyond the base
 * holder.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.view.View
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftViewData

class MenuFooterViewHolder(itemView: View) :
    BaseItemViewHolder<MainGiftViewData>(itemView)
