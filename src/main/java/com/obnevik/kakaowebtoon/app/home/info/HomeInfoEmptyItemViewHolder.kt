/*
 * Holder for view types the adapter does not handle: it shows its inflated layout as is and does
 * nothing on bind or on recycle.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.View
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoHeaderViewData

class HomeInfoEmptyItemViewHolder(itemView: View) : BaseItemViewHolder<HomeInfoHeaderViewData>(itemView) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeInfoHeaderViewData, position: Int) {

    }

    override fun onRecycled() {
    }
}
