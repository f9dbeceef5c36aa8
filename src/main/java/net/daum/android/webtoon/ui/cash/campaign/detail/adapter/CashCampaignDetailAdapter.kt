/*
 * Shows a campaign detail screen as one list whose rows are a top image, a main block with title
 * and reward, and text sections. Submitted lists are diffed by the companion callback. Each item's
 * subtype picks a view type, which picks the layout to inflate and then how the row is bound, with
 * unknown subtypes shown as a fixed 13dp spacer. Top image visibility is held in adapter state and
 * read only when an image holder is created, so setTopImageVisible must be called before that row
 * first appears.
 */
package net.daum.android.webtoon.ui.cash.campaign.detail.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import android.view.View

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.DrawableLeftTopTextView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailViewData
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

class CashCampaignDetailAdapter :
    ListAdapter<CampaignDetailViewData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_MAIN = 2
        const val VIEW_TYPE_SECTION = 3
        const val VIEW_TYPE_EMPTY = 4

        /**
         * Rows count as the same item when their campaignDetailListId matches, and are rebound
         * only when equals reports a change.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<CampaignDetailViewData>() {
            override fun areItemsTheSame(
                oldItem: CampaignDetailViewData,
                newItem: CampaignDetailViewData
            ): Boolean {
                return oldItem.campaignDetailListId == newItem.campaignDetailListId
            }

            override fun areContentsTheSame(
                oldItem: CampaignDetailViewData,
                newItem: CampaignDetailViewData
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * When true, the count reports one more row than the submitted list holds.
     */
    private var isLoading = false
    /**
     * Read only in onCreateViewHolder, so changing it does not touch image rows that already
     * exist.
     */
    private var mIsVisibleTopImage = false

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (isLoading) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        // A negative position maps to the spacer type instead of reaching getItem.
        if (position < 0) {
            return VIEW_TYPE_EMPTY
        }
        return when (getItem(position)) {
            is CampaignDetailViewData.DetailTopImage -> VIEW_TYPE_IMAGE
            is CampaignDetailViewData.DetailMainData -> VIEW_TYPE_MAIN
            is CampaignDetailViewData.DetailSectionData -> VIEW_TYPE_SECTION
            else -> VIEW_TYPE_EMPTY
        }
    }

    /**
     * Each view type inflates its own layout; anything else, including VIEW_TYPE_EMPTY, gets the
     * spacer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                val view =
                    parent.inflate(R.layout.cash_detail_list_image_item_view)
                CashDetailImageItemHolder(view).apply {
                    // Invisible rather than gone, so the hidden image still keeps its space in the
                    // layout.
                    this.imgAd.visibility = if (mIsVisibleTopImage) View.VISIBLE else View.INVISIBLE
                }
            }
            VIEW_TYPE_MAIN -> {
                val view =
                    parent.inflate(R.layout.cash_detail_list_main_item_view)
                CashDetailMainItemHolder(view)
            }
            VIEW_TYPE_SECTION -> {
                val view =
                    parent.inflate(R.layout.cash_detail_list_section_item_view)
                CashDetailSectionItemHolder(view)
            }
            else -> {
                parent.inflate(R.layout.main_empty_view).apply {
                    // Converts 13dp to pixels with the parent's display metrics and truncates,
                    // e.g. 26px at density 2.0.
                    layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        13f,
                        parent.resources?.displayMetrics
                    ).toInt()
                }.run {
                    EmptyHolder(this)
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the same view type used at creation, so each cast below matches both the
        // holder and the item subtype; spacer rows need no binding.
        when (getItemViewType(position)) {
            VIEW_TYPE_IMAGE -> {
                val holder = viewHolder as CashDetailImageItemHolder
                val image = getItem(position) as CampaignDetailViewData.DetailTopImage
                GlideManager.getInstance().loadImageIntoImageView(
                    image.thumbnailUrl,
                    holder.imgAd
                )
            }
            VIEW_TYPE_MAIN -> {
                val holder = viewHolder as CashDetailMainItemHolder
                val data = getItem(position) as CampaignDetailViewData.DetailMainData
                holder.textTitle.text = data.title
                holder.textSubTitle.text = data.copy
                holder.textCashAmount.run {
                    // Groups thousands in the default locale and appends the unit directly, so
                    // amount 12000 with unit "P" shows as "12,000P".
                    text = String.format("%,d%s", data.rewardAmount, data.rewardUnit)
                    // Black when rewardJoin is true, gold otherwise.
                    setTextColor(
                        if (data.rewardJoin) {
                            resources.getColorFromId(R.color.black)
                        } else {
                            resources.getColorFromId(R.color.gold)
                        }
                    )
                }
            }
            VIEW_TYPE_SECTION -> {
                val holder = viewHolder as CashDetailSectionItemHolder
                val data = getItem(position) as CampaignDetailViewData.DetailSectionData
                holder.textHeadline.text = data.headline

                holder.layoutContents.run {
                    // Holders are recycled, so lines from the previously bound section must be
                    // cleared before adding this one's, or they would pile up.
                    removeAllViews()
                    // Null contents leaves the section with only its headline; blank strings add
                    // no line.
                    data.contents?.forEach {
                        if (!it.isBlank()) {
                            addView(createTextLayout(it))
                        }
                    }
                }
                viewHolder.itemView.run {
                    // itemCount includes the extra loading row, so this compares against the last
                    // row the adapter reports; that row gets 70dp bottom padding and any other
                    // section 16dp.
                    if (position == this@CashCampaignDetailAdapter.itemCount - 1) {
                        setPadding(
                            0,
                            0,
                            0,
                            resources.getDipToPx(70f).toInt()
                        )
                    } else {
                        setPadding(
                            0,
                            0,
                            0,
                            resources.getDipToPx(16f).toInt()
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds one bullet line for a section: the notice-point icon to the left of the text, 12sp
     * gray text, 1.25x line spacing and 15dp of padding below.
     */
    private fun createTextLayout(text: String): DrawableLeftTopTextView {
        return DrawableLeftTopTextView(AppContextHolder.getContext()).apply {
            setText(text)
            val drawable = ResourcesCompat.getDrawable(
                AppContextHolder.getContext().resources,
                R.drawable.ico_cash_notice_point,
                null
            )
            // setCompoundDrawables draws with the bounds set here, so the width is the truncated
            // 1.5 value plus the 5.5 value, truncated again, and the height is the truncated 1.5
            // value; a missing drawable leaves no icon.
            drawable?.setBounds(
                0,
                0,
                (resources.getDipToPx(1.5f).toInt() + resources.getDipToPx(5.5f)).toInt(),
                resources.getDipToPx(1.5f).toInt()
            )
            setCompoundDrawables(drawable, null, null, null)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(
                ResourcesCompat.getColor(
                    AppContextHolder.getContext().resources,
                    R.color.gray_5f,
                    null
                )
            )
            setLineSpacing(0f, 1.25f)
            setPadding(0, 0, 0, resources.getDipToPx(15f).toInt())
            // Drops the font's extra top and bottom padding so the line spacing alone sets the gap
            // between lines.
            includeFontPadding = false
        }
    }

    /**
     * Affects only image holders created after this call.
     */
    fun setTopImageVisible(isVisible: Boolean) {
        mIsVisibleTopImage = isVisible
    }

    /**
     * Holders look up their views once at creation so binding only sets values.
     */
    inner class CashDetailImageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAd: ImageView = itemView.findViewById<ImageView>(R.id.id_img_ad)
    }

    inner class CashDetailMainItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_title)
        val textSubTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_sub_title)
        val textCashAmount: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_cash_amount)
    }

    inner class CashDetailSectionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textHeadline: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_headline)
        val layoutContents: LinearLayout = itemView.findViewById<LinearLayout>(R.id.id_layout_contents)
    }
}
