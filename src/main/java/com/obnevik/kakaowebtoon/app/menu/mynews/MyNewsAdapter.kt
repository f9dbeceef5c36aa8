/*
 * Maps each MyNewsViewHolderType to a view holder for the news list. Header and loading rows get
 * plain inflated layouts. Normal rows get MyNewsNormalViewHolder with the click holder given at
 * construction.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import android.view.ViewGroup
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.mynews.viewholder.MyNewsNormalViewHolder
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsViewHolderType
import com.obnevik.kakaowebtoon.util.inflate

/**
 * 나의 소식 Adapter
 */
class MyNewsAdapter(
    private val myNewsClickHolder: MyNewsClickHolder
): BaseItemAdapter<MyNewsListViewData>() {

    /**
     * 나의 소식 viewholder type create
     * @param parent ViewGroup
     * @param viewType list viewType
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is read as the enum ordinal, so a value outside entries throws
        // IndexOutOfBoundsException. Because the when is exhaustive, a new enum entry needs its
        // own branch here.
        return when (MyNewsViewHolderType.entries[viewType]) {
            // After inflation the header height is forced to 54 dp in pixels, overriding whatever
            // height the layout declares.
            MyNewsViewHolderType.HEADER -> MyNewsHeaderItemViewHolder(parent.inflate(R.layout.news_header_item_view_holder)).apply { itemView.layoutParams.height = 54.dpToPx }
            MyNewsViewHolderType.NORMAL -> MyNewsNormalViewHolder(parent, myNewsClickHolder)
            MyNewsViewHolderType.MORELOAD -> LoadingItemViewHolder(parent.inflate(com.jalvania.kakaowebtoon.R.layout.more_loading_view_holder))
        }
    }

}
