/*
 * Builds view holders for the purchased-content list by mapping each integer view type to a
 * view-holder type. Only content rows are supported, and each one is given the click callback when
 * it is created.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.mypage.purchased.viewholder.MyPurchasedContentViewHolder
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedViewHolderType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import java.lang.ref.WeakReference

internal class MyPurchasedAdapter(recyclerView: RecyclerView) : BaseItemAdapter<MyPurchasedViewData>() {

    var isEditMode: Boolean = false

    /**
     * Read only when a holder is created, so holders made before this is set receive null.
     */
    var clickHolder: MyPurchasedClickHolder? = null

    val recyclerViewRef = WeakReference(recyclerView)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type is used as an index into the enum entries, so an out-of-range value
        // throws.
        return when (MyPurchasedViewHolderType.entries[viewType]) {
            MyPurchasedViewHolderType.CONTENT -> MyPurchasedContentViewHolder(parent, clickHolder)
            // Sort-info rows are not built by this adapter, so a view type mapping to them throws.
            MyPurchasedViewHolderType.SORT_INFO -> throw WebtoonException("not support HolderType : SORT_INFO")
        }
    }
}
