/*
 * Holds the news list's header row and adds no members; the adapter fixes its height at 54 dp.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import android.view.View
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData

class MyNewsHeaderItemViewHolder(itemView: View) : BaseItemViewHolder<MyNewsListViewData>(itemView) {

}
