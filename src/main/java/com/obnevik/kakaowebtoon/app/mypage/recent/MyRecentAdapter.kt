/*
 * Creates recent-list row holders: onCreateVH maps the integer view type to MyRecentViewHolderType
 * by its index in entries and builds a content holder given the adapter's current clickHolder. A
 * SORT_INFO type throws instead.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.mypage.recent.viewholder.MyRecentContentViewHolder
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewHolderType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import java.lang.ref.WeakReference

class MyRecentAdapter constructor(recyclerView: RecyclerView)
    : BaseItemAdapter<MyRecentViewData>() {
    /**
     * Held weakly so the adapter does not keep the RecyclerView alive; get() may return null.
     */
    val recyclerViewRef = WeakReference(recyclerView)

    var clickHolder: MyRecentClickHolder? = null
    var isEditMode: Boolean = false

    override fun onCreateVH(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemViewHolder<*> = when(MyRecentViewHolderType.entries[viewType]){
        // Each holder receives clickHolder as it is at creation, so set it before rows are
        // created.
        MyRecentViewHolderType.CONTENT -> MyRecentContentViewHolder(parent, clickHolder)
        MyRecentViewHolderType.SORT_INFO -> throw WebtoonException(
            "not support HolderType : SORT_INFO"
        )
    }
}
