/*
 * Binds a full-width episode row for the downloaded detail list, with a title, a rounded content
 * image and selection markers. The init block widens the row across all staggered-grid spans, and
 * the full onBind sets the title, image and binding variables. Both onBind paths run onBindCommon,
 * which shows the select icon in edit mode and the select overlay when the item is selected.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalvania.kakaowebtoon.databinding.MyDownloadedEpisodeAliveViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageNone
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedDetailAdapter
import com.obnevik.kakaowebtoon.app.mypage.downloaded.MyDownloadedEpisodeClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData

class MyDownloadedEpisodeAliveViewHolder(
    parent: ViewGroup,
    private val clickHolder: MyDownloadedEpisodeClickHolder
) : BaseItemBindingViewHolder<MyDownloadedEpisodeAliveViewHolderBinding, MyDownloadedAliveViewData>(
    MyDownloadedEpisodeAliveViewHolderBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {

    /**
     * The params are only a StaggeredGridLayoutManager type when the parent RecyclerView uses that
     * manager; under any other layout manager the row keeps its params unchanged.
     */
    init {
        // 스태거드 그리드에서 한 줄 전체를 차지하도록 설정
       if (this.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
           (itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
       }
    }

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MyDownloadedAliveViewData,
        position: Int
    ) {
        with(binding) {
            titleTextView.text = item.title
            with(selectView) {
                setOutlineRadius(6f)
            }

            onBindCommon(item)
            // The binding routes the row's click to its holder, with the item.
            this.clickHolder = this@MyDownloadedEpisodeAliveViewHolder.clickHolder
            this.data = item
            with(contentImageView) {
                this.loadImageNone(
                    item.contentImageUrl
                )
                setOutlineRadius(6f)
            }
        }
    }

    /**
     * Payload updates refresh only the selection state; the title and image stay as they were last
     * fully bound.
     */
    override fun onBind(item: MyDownloadedAliveViewData, position: Int, payloads: MutableList<Any>) {
        onBindCommon(item)
    }

    private fun onBindCommon(item: MyDownloadedAliveViewData) {
        with(binding) {
            // Safe cast: before the holder is attached, or under another adapter type, edit mode
            // counts as off instead of throwing.
            val adapter = bindingAdapter as? MyDownloadedDetailAdapter
            val isEditMode = adapter?.isEditMode ?: false

            selectImageView.apply {
                visibility = if (isEditMode) View.VISIBLE else View.GONE
                isSelected = item.isSelected
            }
            // The overlay follows selection alone, so a selected item keeps it even when edit mode
            // is off.
            selectView.apply {
                visibility = if (item.isSelected) View.VISIBLE else View.GONE
            }
        }

    }

}
