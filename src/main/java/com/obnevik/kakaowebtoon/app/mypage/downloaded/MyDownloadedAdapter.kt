/*
 * Builds the rows of the downloaded-contents list. Each view type maps back to its enum entry, and
 * every row it creates gets the shared click holder.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.mypage.downloaded.viewholder.MyDownloadedContentViewHolder
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedViewHolderType

class MyDownloadedAdapter (
    var editMode:Boolean = false,
) : BaseItemAdapter<MyDownloadedViewData>() {
    /**
     * Read only when a row is created, so it has to be assigned before the list shows rows. Rows
     * created while it is null get null.
     */
    var clickHolder:MyDownloadedClickHolder? =null

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> =
        when (MyDownloadedViewHolderType.entries[viewType]) {
            MyDownloadedViewHolderType.CONTENT ->{
                MyDownloadedContentViewHolder(parent,clickHolder)
            }
        }
}
