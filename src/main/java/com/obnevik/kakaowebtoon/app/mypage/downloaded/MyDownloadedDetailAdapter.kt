/*
 * Creates the episode rows of a downloaded content's detail grid. ALIVE entries get their own
 * holder, and every other type gets the plain episode holder, whose image height is sized to the
 * column width. Both kinds receive the same episode click holder.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.mypage.downloaded.viewholder.MyDownloadedEpisodeAliveViewHolder
import com.obnevik.kakaowebtoon.app.mypage.downloaded.viewholder.MyDownloadedEpisodeViewHolder
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailViewHolderType

class MyDownloadedDetailAdapter(
    private val clickHolder: MyDownloadedEpisodeClickHolder,
    private val spanCount: Int,
) : BaseItemAdapter<MyDownloadedDetailViewData>() {

    /**
     * Cached image height in pixels, where 0 means not yet computed. It is derived when the first
     * plain row is created and reused for every later one.
     */
    private var imageHeight = 0
    var isEditMode = false

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> =
        when (MyDownloadedDetailViewHolderType.entries[viewType]) {
            MyDownloadedDetailViewHolderType.ALIVE -> {
                MyDownloadedEpisodeAliveViewHolder(parent, clickHolder)
            }

            else -> {
                MyDownloadedEpisodeViewHolder(parent, clickHolder).apply {
                    // If the parent has not been measured yet, width is 0 and the height stays 0.
                    // The check then runs again for the next row created.
                    if(imageHeight==0){
                        val width = parent.measuredWidth - parent.paddingStart - parent.paddingEnd
                        // The width is divided by spanCount as an integer before the 0.64 scale is
                        // applied. For example, width 1080 and spanCount 3 give 360, then 230.4,
                        // truncated to 230.
                        imageHeight = ((width/spanCount)*0.64).toInt()
                    }
                    binding.contentImageView.layoutParams.height = imageHeight
                }
            }
        }
}
