/*
 * Shows a detail screen as a RecyclerView list of TreviDetailViewData items, mapping each subtype
 * to a view type and a holder. Lists come in through ListAdapter submissions and are diffed by
 * list id, then by equality. The header becomes a zero-height spacer, and the image row shows a
 * picture whose visibility comes from a flag. The main row shows a title and a formatted reward,
 * and section rows are rebuilt with one bulleted text view per non-blank line. setTopImageVisible
 * must be called before rows bind, since the flag is read only at bind time.
 */
package net.daum.android.webtoon.ui.cash.trevi.detail.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.DrawableLeftTopTextView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.cash.trevi.detail.TreviDetailViewData
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

class CashTreviDetailAdapter : ListAdapter<TreviDetailViewData, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_MAIN = 2
        const val VIEW_TYPE_SECTION = 3

        /**
         * Rows match when treviDetailListId is equal, and a matched row is rebound only when
         * equals reports a difference.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<TreviDetailViewData>() {
            override fun areItemsTheSame(
                oldItem: TreviDetailViewData,
                newItem: TreviDetailViewData
            ): Boolean = oldItem.treviDetailListId == newItem.treviDetailListId

            override fun areContentsTheSame(
                oldItem: TreviDetailViewData,
                newItem: TreviDetailViewData
            ): Boolean = oldItem == newItem
        }
    }

    /**
     * When true, the count reports one row more than the submitted list holds.
     */
    private var isLoading = false
    override fun getItemCount(): Int = super.getItemCount().let { if (isLoading) it + 1 else it }


    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so for this to compile its four cases must cover every
        // TreviDetailViewData subtype; a new subtype needs a view type here.
        return when (getItem(position)) {
            is TreviDetailViewData.DetailHeader -> VIEW_TYPE_HEADER
            is TreviDetailViewData.DetailTopImage -> VIEW_TYPE_IMAGE
            is TreviDetailViewData.DetailMainData -> VIEW_TYPE_MAIN
            is TreviDetailViewData.DetailSectionData -> VIEW_TYPE_SECTION
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                // Header rows carry no content: the empty view is inflated and its height is
                // forced to 0 so it takes no space.
                parent.inflate(R.layout.main_empty_view, false).apply {
                    layoutParams.height = 0
                }.let {
                    EmptyHolder(it)
                }
            }
            VIEW_TYPE_IMAGE -> {
                CashDetailImageItemHolder(parent.inflate(R.layout.cash_detail_list_image_item_view, false))
            }
            VIEW_TYPE_MAIN -> {
                CashDetailMainItemHolder(parent.inflate(R.layout.cash_detail_list_main_item_view, false))
            }
            VIEW_TYPE_SECTION -> {
                CashDetailSectionItemHolder(parent.inflate(R.layout.cash_detail_list_section_item_view, false))
            }
            else -> {
                // Any view type outside the four constants gets an empty spacer 13dp tall.
                parent.inflate(R.layout.main_empty_view, false).apply {
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        13f, parent.resources?.displayMetrics).toInt()
                }.let {
                    EmptyHolder(it)
                }
            }
        }
    }

    /**
     * Read only in onBindViewHolder for the top image row.
     */
    private var mIsVisibleTopImage = false

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_SECTION -> {
                val holder = viewHolder as CashDetailSectionItemHolder
                val item = getItem(position) as TreviDetailViewData.DetailSectionData

                holder.textHeadline.text = item.headline
                holder.layoutContents.apply {
                    // Holders are recycled, so old bullet lines are cleared before new ones are
                    // added; without this they would pile up across binds.
                    removeAllViews()
                    item.contents?.forEach {
                        // Null contents add no lines, and blank strings are skipped.
                        if (!it.isBlank())
                            addView(createTextLayout(it))
                    }
                }
                viewHolder.itemView.apply {
                    // Both branches set padding because a recycled view may still carry 70dp from
                    // an earlier bind as the last row. With 5 rows, only position 4 gets 70dp.
                    if (position == itemCount - 1) {  //마지막 아이템일 경우 패딩을 70dp Bottom으로 줌
                        setPadding(0, 0, 0, resources.getDipToPx(70f).toInt())
                    } else {
                        setPadding(0, 0, 0, resources.getDipToPx(16f).toInt())
                    }
                }
            }
            VIEW_TYPE_IMAGE -> {
                val holder = viewHolder as CashDetailImageItemHolder
                val item = getItem(position) as TreviDetailViewData.DetailTopImage

                // INVISIBLE hides the image but keeps the row's space. The image loads whatever
                // the flag says.
                holder.imgAd.visibility = if (!mIsVisibleTopImage) View.INVISIBLE else View.VISIBLE
                GlideManager.getInstance().loadBitmapIntoImageView(item.thumbnailUrl, holder.imgAd)
            }
            VIEW_TYPE_MAIN -> {
                val holder = viewHolder as CashDetailMainItemHolder
                val item = getItem(position) as TreviDetailViewData.DetailMainData

                holder.textTitle.text = item.title
                holder.textSubTitle.text = item.copy
                holder.textCashAmount.let { tv ->
                    tv.text = String.format("%,d%s",item.rewardAmount,item.rewardUnit)  //예: 700원
                    tv.setTextColor(
                        if (item.rewardJoin)
                            tv.resources.getColorFromId(R.color.black)
                        else tv.resources.getColorFromId(R.color.gold)
                    )
                }
            }
        }
    }

    inner class CashDetailImageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAd: ImageView = itemView.findViewById(R.id.id_img_ad)
    }

    inner class CashDetailMainItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val textSubTitle: TextView = itemView.findViewById(R.id.id_text_sub_title)
        val textCashAmount: TextView = itemView.findViewById(R.id.id_text_cash_amount)
    }

    inner class CashDetailSectionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textHeadline: TextView = itemView.findViewById(R.id.id_text_headline)
        val layoutContents: LinearLayout = itemView.findViewById(R.id.id_layout_contents)
    }

    //Section의 text Layout
    private fun createTextLayout(text: String): DrawableLeftTopTextView {
        // Builds one bullet line on the application context rather than the parent's.
        // setCompoundDrawables draws with the bounds set here, not the drawable's own size. The
        // icon is therefore as wide as 1.5dp (truncated) plus 5.5dp and as tall as 1.5dp: if those
        // convert to 3 and 11 px, it is 14 by 3 px.
        return DrawableLeftTopTextView(AppContextHolder.getContext()).apply {
            setText(text)

            val resources = AppContextHolder.getContext().resources
            val iconDrawable = ResourcesCompat.getDrawable(
                resources, R.drawable.ico_cash_notice_point, null)?.apply {
                setBounds(
                    0,
                    0,
                    (resources.getDipToPx(1.5f).toInt() + resources.getDipToPx(5.5f)).toInt(),
                    resources.getDipToPx(1.5f).toInt()
                )
            }
            setCompoundDrawables(iconDrawable, null, null, null)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ResourcesCompat.getColor(resources, R.color.gray_5f, null))
            setLineSpacing(0f, 1.25f)
            setPadding(0, 0, 0, resources.getDipToPx(15f).toInt())
            setIncludeFontPadding(false)
        }

    }

    //상단 배너광고 유무
    fun setTopImageVisible(isVisible: Boolean) {
        // Only rows bound after this call see the new value. Nothing here notifies the list, so
        // views already on screen keep their visibility until they are rebound.
        mIsVisibleTopImage = isVisible
    }
}
