/*
 * Callback contract for gidamoo item holders. onClick always receives non-null GidamooData, while
 * onViewImp may be called with null data.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData

interface MainGidamooClickHolder {
    fun onClick(
        holder: RecyclerView.ViewHolder,
        viewData: MainGidamooViewData.GidamooData
    )

    fun onViewImp(
        holder: RecyclerView.ViewHolder,
        data: MainGidamooViewData.GidamooData?
    )
}
