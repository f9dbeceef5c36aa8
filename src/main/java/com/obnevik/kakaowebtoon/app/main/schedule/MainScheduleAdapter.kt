/*
 * Backs the day schedule list by turning each item's view type into one of ten view holders, and
 * outside Korea it swaps the ad slot for a global ad holder. The RecyclerView and Lifecycle are
 * held through weak references, and the Lifecycle reference is shared with the wide-image and ad
 * holders. The click holder reaches big-image holders only when they are created.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleBigImageItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleCompanyInfoItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleGlobalAdItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleNoAdItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleNormalImageItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleWideImageItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonAdvertisementViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentBigEmptyItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentEmptyItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentEmptyTextItemViewHolder
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewHolderType

import java.lang.ref.WeakReference

class MainScheduleAdapter(recyclerView: RecyclerView, lifecycle: Lifecycle, private val section: String, private val page: String) : BaseItemAdapter<MainScheduleViewData>(), AdvertisementLoadListener {

    /**
     * Held weakly so the adapter does not keep the RecyclerView alive; get() returns null once it
     * has been collected.
     */
    internal val recyclerViewRef = WeakReference(recyclerView)
    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)
    private var clickHolder: MainScheduleClickHolder? = null
    /**
     * Load flag required by AdvertisementLoadListener; it starts false.
     */
    override var isLoadedAd: Boolean = false
    companion object {
        /**
         * Key passed to every CommonAdvertisementViewHolder this adapter creates, together with
         * section and page.
         */
        const val AD_KEY = "MainScheduleWebtoon"
    }

    override fun getItemViewType(position: Int): Int {
        // The base type is read as a MainScheduleViewHolderType ordinal, the same encoding that
        // onCreateVH decodes.
        val type = super.getItemViewType(position)
        // Outside Korea, ad slots are shown with the global ad layout
        return if (!KWRegion.isKorea() && type == MainScheduleViewHolderType.AD.ordinal) {
            MainScheduleViewHolderType.GlobalAD.ordinal
        } else {
            type
        }
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type indexes values() directly, so it must be a valid ordinal. For example,
        // outside Korea AD.ordinal already arrives here as GlobalAD.ordinal, so this builds a
        // ScheduleGlobalAdItemViewHolder instead of a CommonAdvertisementViewHolder.
        return when (MainScheduleViewHolderType.values()[viewType]) {
            MainScheduleViewHolderType.NormalImage -> ScheduleNormalImageItemViewHolder(parent)
            // The current click holder is captured here, so a later setClickHolder call does not
            // reach holders that are already built.
            MainScheduleViewHolderType.BigImage -> ScheduleBigImageItemViewHolder(parent, clickHolder)
            MainScheduleViewHolderType.WideImage -> ScheduleWideImageItemViewHolder(parent, lifecycleRef)
            MainScheduleViewHolderType.CompanyInfo -> ScheduleCompanyInfoItemViewHolder(parent)
            MainScheduleViewHolderType.Empty -> CommonContentEmptyItemViewHolder(parent)
            MainScheduleViewHolderType.BigEmpty -> CommonContentBigEmptyItemViewHolder(parent)
            MainScheduleViewHolderType.AD -> CommonAdvertisementViewHolder(parent, lifecycleRef, AD_KEY, section, page)
            MainScheduleViewHolderType.GlobalAD -> ScheduleGlobalAdItemViewHolder(parent)
            MainScheduleViewHolderType.NoAD -> ScheduleNoAdItemViewHolder(parent)
            MainScheduleViewHolderType.EmptyText -> CommonContentEmptyTextItemViewHolder(parent)
        }
    }

    fun getClickHolder(): MainScheduleClickHolder? {
        return clickHolder
    }

    fun setClickHolder(clickHolder: MainScheduleClickHolder?) {
        this.clickHolder = clickHolder
    }

    /**
     * Reads the type straight from the item with no range check, so the position must be valid. It
     * also skips the region swap, so outside Korea it reports AD where getItemViewType reports
     * GlobalAD.
     */
    fun getViewType(position: Int): MainScheduleViewHolderType {
        return getItem(position).viewHolderType
    }
}
