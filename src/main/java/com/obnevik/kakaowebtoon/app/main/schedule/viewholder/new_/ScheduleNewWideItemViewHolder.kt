/*
 * Binds a wide schedule "new" card. The full bind needs a MainScheduleNewAdapter: it passes
 * contentLayout to the base class's bindData, then fills the keyword tags and the description,
 * which gets line spacing that depends on region. It also sets the like button state and attaches
 * click listeners. Each listener checks checkDoubleClick before calling the nullable click holder,
 * passing the position captured at bind time. The payload overload runs the base class's payload
 * handling, then re-applies only the like state and the root click listener.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.new_

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MainScheduleNewItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleNewAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleNewClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentWideItemViewHolder
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import java.lang.ref.WeakReference

class ScheduleNewWideItemViewHolder(
    parent: ViewGroup,
    lifecycleRef: WeakReference<Lifecycle>,
    private val clickHolder: MainScheduleNewClickHolder?
) : CommonContentWideItemViewHolder<MainScheduleNewItemViewHolderBinding, MainScheduleNewViewData.ScheduleNewWideData>(
    MainScheduleNewItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    lifecycleRef
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MainScheduleNewViewData.ScheduleNewWideData,
        position: Int
    ) {

        // Any other adapter type ends the bind before any view is touched.
        val contentNewWideItemAdapter = (adapter as? MainScheduleNewAdapter) ?: return

        val bindingItem = binding

        val contentLayout = bindingItem.contentLayout
        bindData(
            contentLayout,
            contentNewWideItemAdapter.recyclerViewRef.get(),
            position,
            item
        )
        bindingItem.contentKeywordRectTextListView.let {
            it.setTextList(item.keywords, true, 2)
            // A tag tap sends the keyword, the content id as a string and the bound position to
            // the holder.
            it.setOnItemClickListener(object : RoundRectTextListView.OnItemClickListener {
                override fun onItemClick(tagPosition: Int, keyword: String) {
                    if (UiUtils.checkDoubleClick()) return
                    clickHolder?.onKeywordClick(keyword, item.contentId.toString(), position)
                }
            })
        }

        bindingItem.contentDescriptionTextView.let {
            it.text = item.description
            it.setLineSpacing(
                when {
                    KWRegion.isKorea() -> (-1.0f).dpToPx
                    else -> 5.0f.dpToPx
                }, 1.0F
            )
            // Tapping the description has the same effect as tapping the card root.
            it.setOnClickListener {
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                clickHolder?.onClick(item, position)
            }
        }

        bindingItem.likeButton.also {
            it.isSelected = item.isLike
            it.setOnClickListener { view ->
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                // The requested state is the inverse of the current selection. The button is not
                // toggled here, so its look changes only when a later bind sets isSelected from
                // item.isLike.
                val isLike = !view.isSelected
                clickHolder?.likeClick(item.contentId, item.isAdult, isLike, position)
            }
        }

        binding.root.setOnClickListener {
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            clickHolder?.onClick(item, position)
        }

    }

    /**
     * Used for partial updates: after the base class handles the payloads, the like selection and
     * listeners are set again from the new item, so clicks report its current isLike and position.
     */
    override fun onBind(item: MainScheduleNewViewData.ScheduleNewWideData, position: Int, payloads: MutableList<Any>) {
        super.onBind(item, position, payloads)

        binding.likeButton.also {
            it.isSelected = item.isLike
            it.setOnClickListener { view ->
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                val isLike = !view.isSelected
                clickHolder?.likeClick(item.contentId, item.isAdult, isLike, position)
            }
        }

        binding.root.setOnClickListener {
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            clickHolder?.onClick(item, position)
        }
    }
}
