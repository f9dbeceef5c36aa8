/*
 * Holds the loading row of the news list and adds no members to BaseItemViewHolder.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import android.view.View
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData

class LoadingItemViewHolder(itemView: View) : BaseItemViewHolder<MyNewsListViewData>(itemView) {

}
