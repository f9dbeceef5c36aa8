/*
 * Shows a cash campaign list in a RecyclerView: a zero-height header, a formatted total-amount
 * row, campaign cards with reward text, apply/complete badges and a thumbnail, message rows for
 * the no-data and error cases, and a small spacer for anything else. getItemViewType maps each
 * CampaignListViewData subtype to a view-type constant, onCreateViewHolder turns that constant
 * into a layout and holder, and onBindViewHolder casts the holder and item back by the same
 * constant. So those three when-blocks must stay in step. Card taps and refresh taps leave the
 * adapter only through two PublishSubjects, exposed as Observables, so subscribers get only taps
 * made after they subscribe.
 */
package net.daum.android.webtoon.ui.cash.campaign.list.adapter

import net.daum.android.webtoon.framework.image.DownsampleType
import net.daum.android.webtoon.framework.image.DiskCacheType
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.FitWidthImageView
import net.daum.android.webtoon.customview.widget.PlusCheckTextView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListViewData
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

/**
 * Lists are swapped through ListAdapter.submitList, and the diff runs on diffCallback below.
 */
class CashCampaignAdapter : ListAdapter<CampaignListViewData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private const val DEBUG = false

        const val TAG = "CashCampaignAdapter"

        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_CASH_AMOUNT = 1
        const val VIEW_TYPE_NORMAL = 2
        const val VIEW_TYPE_ERROR = 3
        const val VIEW_TYPE_NODATA = 4
        const val VIEW_TYPE_EMPTY = 5

        /**
         * Rows count as the same item when campaignViewListId matches, and they skip rebinding
         * only when the whole data object is equal.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<CampaignListViewData>() {
            override fun areItemsTheSame(
                    oldItem: CampaignListViewData,
                    newItem: CampaignListViewData
            ): Boolean {
                return oldItem.campaignViewListId == newItem.campaignViewListId
            }

            override fun areContentsTheSame(
                    oldItem: CampaignListViewData,
                    newItem: CampaignListViewData
            ): Boolean {
                return oldItem == newItem
            }

        }
    }

    /**
     * Emits the tapped card's holder, so a subscriber can read its adapter position and look the
     * item up with getCampaignData.
     */
    private val itemClickSubject = PublishSubject.create<RecyclerView.ViewHolder>()
    /**
     * Emits once per refresh-button tap on an error row.
     */
    private val refreshClickSubject = PublishSubject.create<Unit>()
    /**
     * When true, getItemCount reports one row more than the submitted list holds.
     */
    private var isLoading: Boolean = false

    fun getItemClickObservable(): Observable<RecyclerView.ViewHolder> {
        return itemClickSubject
    }

    fun getRefreshClickObservable(): Observable<Unit> {
        return refreshClickSubject
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()

        //로딩이면 +1
        return if (isLoading) count + 1 else count
    }

    /**
     * A negative position, such as RecyclerView.NO_POSITION, maps to the spacer type and does not
     * reach getItem.
     */
    override fun getItemViewType(position: Int): Int {

        if (position < 0) {
            return VIEW_TYPE_EMPTY
        }

        return when (getItem(position)) {
            is CampaignListViewData.CampaignListHeader -> {
                VIEW_TYPE_HEADER
            }
            is CampaignListViewData.CampaignListTotalAmount -> {
                VIEW_TYPE_CASH_AMOUNT
            }
            is CampaignListViewData.CampaignListMainData -> {
                VIEW_TYPE_NORMAL
            }
            is CampaignListViewData.CampaignListMessage -> {
                // Only CampaignListMessageType.NODATA gets the no-data layout; every other message
                // type is shown as an error row with a refresh button.
                val item = getItem(position) as CampaignListViewData.CampaignListMessage

                if (item.type == CampaignListViewData.CampaignListMessageType.NODATA)
                    VIEW_TYPE_NODATA
                else
                    VIEW_TYPE_ERROR
            }
            else -> {
                VIEW_TYPE_EMPTY
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CASH_AMOUNT -> {
                val view = parent.inflate(R.layout.cash_campaign_list_amount_item_view, false)
                CashCampaignCashAmountItemHolder(
                        view
                )
            }
            VIEW_TYPE_NORMAL -> {
                val view = parent.inflate(R.layout.cash_campaign_list_item_view, false)
                CashCampaignItemHolder(
                        view
                ).apply {
                    // The thumbnail height is 0.72 of the card's inner width. For example, with a
                    // 1080px parent and 32px start and end padding: (1080 - 64) * 0.72 = 731.52,
                    // truncated to 731px.
                    val paddingLeftEnd = view.paddingStart + view.paddingEnd

                    // On tablets the width comes from the main_tab_item_max_width dimension
                    // instead of the parent's measured width.
                    val parentWidth = if (DeviceInfo.isTablet(AppContextHolder.getContext())) {
                        view.resources.getDimensionPixelSize(R.dimen.main_tab_item_max_width)
                    } else {
                        parent.measuredWidth
                    }
                    val paddingLeftWidth = parentWidth - paddingLeftEnd
                    imgThumbnail.layoutParams.height = paddingLeftWidth.times(0.72).toInt()
                }
            }

            VIEW_TYPE_HEADER -> {
                val view =
                        parent.inflate(R.layout.main_empty_view, false)

                // The header gets zero height, so it fills position 0 without taking any space.
                view.layoutParams.height = 0
                EmptyHolder(view)
            }
            VIEW_TYPE_NODATA -> {
                val view =
                        parent.inflate(R.layout.cash_campaign_list_message_item_view, false)

                // The no-data row fills the list's measured height less 108dp. For example, at
                // density 3 a 2000px-tall list gives 2000 - 324 = 1676px.
                view.layoutParams.height = parent.measuredHeight - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        108f,
                        parent.resources?.displayMetrics
                ).toInt()

                CashCampaignMessageItemHolder(view)
            }

            VIEW_TYPE_ERROR -> {
                val view =
                        parent.inflate(R.layout.cash_campaign_list_message_item_view, false)
                CashCampaignMessageItemHolder(view)
            }
            else -> {
                val view =
                        parent.inflate(R.layout.main_empty_view, false)

                // The spacer is 13dp tall. For example, at density 3 that is 39px.
                view.layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        13f,
                        parent.resources?.displayMetrics
                ).toInt()
                EmptyHolder(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // The branch comes from getItemViewType again, so it matches the holder class made in
        // onCreateViewHolder for this position.
        when (getItemViewType(position)) {
            VIEW_TYPE_CASH_AMOUNT -> {
                val holder = viewHolder as CashCampaignCashAmountItemHolder
                val item = getItem(position) as CampaignListViewData.CampaignListTotalAmount

                // The amount is grouped in thousands, so 1234567 becomes "1,234,567". The ','
                // passed to setTextViewSizePartial is that same grouping character.
                val decimalFormat = DecimalFormat("###,###")
                val amount = decimalFormat.format(item.totalAmount)

                TextViewUtils.setTextViewSizePartial(holder.textTotalAmount, amount, ',', 35)
            }
            VIEW_TYPE_NORMAL -> {
                val holder = viewHolder as CashCampaignItemHolder
                val item = getItem(position) as CampaignListViewData.CampaignListMainData

                with(holder) {
                    textTitle.text = item.title
                    textSubTitle.text = item.copy
                    textReward.apply {
                        // The reward line groups digits and appends the unit, so 1500 with its
                        // unit gives "1,500" followed by the unit. The text turns gray once the
                        // user has joined, and gold otherwise.
                        text = String.format("%,d%s", item.rewardAmount, item.rewardUnit)
                        setTextColor(
                                if (item.rewardJoin) this.resources.getColorFromId(R.color.gray_5f)
                                else this.resources.getColorFromId(R.color.gold)
                        )
                    }
                    // The apply badge and the complete badge are toggled in opposite directions by
                    // rewardJoin, so exactly one of them shows.
                    applyButton.apply {
                        text = String.format("%,d", item.rewardAmount)
                        visibility = if (item.rewardJoin) View.GONE else View.VISIBLE
                    }

                    completeButton.visibility = if (item.rewardJoin) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }


                    // The placeholder and error image are both img_cash_default. The first
                    // callback switches to CENTER_INSIDE and clears isImageLoaded; the second
                    // switches to MATRIX and sets it. This is how the holder records which kind of
                    // image it is showing.
                    GlideManager.getInstance()?.loadImageIntoImageView(
                            item.image,
                            imgThumbnail,
                            DiskCacheType.DATA,
                            DownsampleType.CENTER_INSIDE,
                            0,
                            0,
                            false,
                            null,
                            R.drawable.img_cash_default,
                            R.drawable.img_cash_default,
                            false,
                            0f,
                            null,
                            null,
                            false,
                            0,
                            { drawable ->
                                imgThumbnail.scaleType = ImageView.ScaleType.CENTER_INSIDE
                                isImageLoaded = false
                            },
                            { drawable ->
                                imgThumbnail.scaleType = ImageView.ScaleType.MATRIX
                                isImageLoaded = true
                            })

                    // The listener is set again on each bind and replaces the one from the
                    // holder's last use. checkDoubleClick filters out rapid repeat taps.
                    itemView.setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            itemClickSubject.onNext(this)
                        }
                    }
                }
            }
            VIEW_TYPE_NODATA -> {
                val holder = viewHolder as CashCampaignMessageItemHolder
                val item = getItem(position) as CampaignListViewData.CampaignListMessage
                with(holder) {
                    // No-data rows never offer a refresh.
                    btnRefresh.isVisible = false
                    textMessage.text = item.message
                }
            }
            VIEW_TYPE_ERROR -> {
                val holder = viewHolder as CashCampaignMessageItemHolder
                val item = getItem(position) as CampaignListViewData.CampaignListMessage

                with(holder) {
                    textMessage.text = item.message
                    // The refresh button is made visible here rather than relying on the layout.
                    btnRefresh.apply {
                        isVisible = true
                        setOnClickListener {
                            if (!UiUtils.checkDoubleClick()) {
                                refreshClickSubject.onNext(Unit)
                            }
                        }
                    }
                }
            }
        }

    }

    fun getCampaignData(position: Int): CampaignListViewData? {

        // Position 0 is the header, so it and negative positions give null instead of campaign
        // data.
        if (position < 1) {
            return null
        }

        return getItem(position)
    }

    /**
     * These holders are inner classes because they reach the adapter's subjects. The views are
     * looked up once when the holder is created and reused on every bind.
     */
    inner class CashCampaignCashAmountItemHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        val textTotalAmount: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_total_amount)
    }

    inner class CashCampaignMessageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textMessage: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_message)
        /**
         * This button is shown only on error rows and hidden on no-data rows.
         */
        val btnRefresh: Button = itemView.findViewById<AppCompatButton>(R.id.id_btn_refresh)
    }

    inner class CashCampaignItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgThumbnail: ImageView = itemView.findViewById<FitWidthImageView>(R.id.id_img_thumbnail)
        val textTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_title)
        val textSubTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_sub_title)
        val textReward: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_reward)
        /**
         * applyButton is typed as AppCompatTextView, and completeButton only as View, because
         * binding sets text on the first and only visibility on the second.
         */
        val applyButton: AppCompatTextView = itemView.findViewById<PlusCheckTextView>(R.id.id_text_cash_apply)
        val completeButton: View = itemView.findViewById<PlusCheckTextView>(R.id.id_text_cash_complete)
        /**
         * Holds the outcome of the last image callback for this holder; bind does not reset it
         * before a new load starts.
         */
        var isImageLoaded: Boolean = false
    }
}
