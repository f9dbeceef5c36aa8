/*
 * Favorites grid adapter that builds a content view holder for each item and passes it the click
 * callbacks; it also holds an edit flag and a weak RecyclerView reference that does not keep the
 * view alive.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.mypage.favorite.viewholder.MyFavoriteContentViewHolder
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteViewHolderType

import java.lang.ref.WeakReference

class MyFavoriteAdapter(recyclerView: RecyclerView) : BaseItemAdapter<MyFavoriteViewData>() {
    val recyclerViewRef: WeakReference<RecyclerView> = WeakReference(recyclerView)
    var clickHolder: MyFavoriteClickHolder? = null
    var isEditMode = false

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is used as an index into the enum entries, so it must be a valid ordinal, or
        // this throws; clickHolder is read here, so set it before any holder is created.
        return when (MyFavoriteViewHolderType.entries.toTypedArray()[viewType]) {
            MyFavoriteViewHolderType.CONTENT -> MyFavoriteContentViewHolder(
                parent,
                clickHolder
            )
        }
    }
}
