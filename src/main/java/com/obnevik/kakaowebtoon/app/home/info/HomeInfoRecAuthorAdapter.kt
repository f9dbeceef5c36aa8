/*
 * Adapter for the recommended-author content row. Every viewType gets a
 * HomeInfoRecAuthorItemViewHolder that shares the one click holder passed in here.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecAuthorViewData

class HomeInfoRecAuthorAdapter(
    private val homeInfoClickHolder: HomeInfoClickHolder
): BaseItemAdapter<HomeInfoRecAuthorViewData>() {
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return HomeInfoRecAuthorItemViewHolder(
            parent,
            homeInfoClickHolder
        )
    }
}
