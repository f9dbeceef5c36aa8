/*
 * Feeds a RecyclerView with gift entries held by a ListAdapter, plus a fixed spacer row at
 * position 0 and, while isLoading is set, a trailing loading row. Each normal row is colored by
 * whether its entry is a disabled type, drives a TimeLineView marker and formats its end date. It
 * then loads its picture into one of two image views: a plain thumbnail, or a circle-cropped image
 * on an oval colored background. Taps are pushed as the tapped holder through a PublishSubject
 * that callers reach through getItemClickObservable, and getMyGift maps a position back to its
 * entry. The loading row is toggled only through setLoadingData so that the count and the insert
 * or remove notifications stay in step.
 */
package net.daum.android.webtoon.ui.my.gift.adapter

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.TimeLineView
import net.daum.android.webtoon.customview.widget.TimeLineView.TimeLineActiveStatus
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.my.gift.MyGiftViewData
import net.daum.android.webtoon.framework.repository.my.gift.MyGiftViewData.GiftType
import net.daum.android.webtoon.framework.repository.my.gift.MyGiftViewData.StatusType
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.getColorWithAlpha
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

class MyGiftAdapter : ListAdapter<MyGiftViewData, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Adds one extra row at the end of the list; it is changed only by setLoadingData, which also
     * sends the matching notification.
     */
    private var isLoading = false
    /**
     * Emits the holder rather than the entry, so subscribers read its position themselves, for
     * example through getMyGift.
     */
    private val itemClickSubject: PublishSubject<RecyclerView.ViewHolder> = PublishSubject.create()
    /**
     * Shared by every disabled image; setAlphaImageView rewrites its saturation before each use,
     * so it carries no state between rows.
     */
    private val colorMatrix = ColorMatrix()

    /**
     * Exposed as a plain Observable so callers can subscribe but cannot push events into the
     * subject.
     */
    fun getItemClickObservable(): Observable<RecyclerView.ViewHolder> = itemClickSubject

    /**
     * With 5 list entries the count is 5, or 6 while loading, the sixth row being the loading
     * view.
     */
    override fun getItemCount(): Int {
        var count = super.getItemCount()
        if (isLoading) {
            count += 1
        }
        return count
    }

    /**
     * The header check comes first, so with an empty list and loading on (count 1) position 0
     * shows the spacer, not the loading view. With 5 entries and loading on, position 0 is the
     * header, 5 is loading and 1 to 4 are normal.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_HEADER
            isLoading && position == itemCount - 1 -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val item = parent.inflate(R.layout.main_empty_view)
                item.layoutParams.also {
                    // Converts 13dp to pixels for the current screen, so the spacer row keeps the
                    // same physical height on every density.
                    it.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, parent.resources?.displayMetrics).toInt()
                }
                EmptyHolder(item)
            }
            VIEW_TYPE_LOADING -> {
                val item = parent.inflate(R.layout.main_more_loading_view)
                EmptyHolder(item)
            }
            else -> {
                val item = parent.inflate(R.layout.my_gift_list_item_view)
                MyGiftItemHolder(item)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER,
            VIEW_TYPE_LOADING -> {
                //Empty View
            }
            else -> {
                // getItem below receives the adapter position unchanged, the same mapping that
                // getMyGift uses.
                val view = viewHolder as MyGiftItemHolder
                getItem(position)?.let {
                    // Both branches set every text color and the thumbnail background, because a
                    // recycled holder still carries the colors of the entry it showed before.
                    var viewStatus: TimeLineView.TimeLineActiveStatus = TimeLineActiveStatus.ACTIVE
                    if (it.isDisableType()) {
                        viewStatus = TimeLineActiveStatus.DISABLE
                        val context = AppContextHolder.getContext()
                        view.textStatus.setTextColor(ResourcesCompat.getColor(context.resources, R.color.gray_be, null))
                        view.textTitle.setTextColor(ResourcesCompat.getColor(context.resources, R.color.gray_be, null))
                        view.textDescription.setTextColor(ResourcesCompat.getColor(context.resources, R.color.gray_be, null))
                        view.textEndDate.setTextColor(ResourcesCompat.getColor(context.resources, R.color.gray_be, null))
                        view.imgTicketThumbnail.setBackgroundResource(R.drawable.bg_circle_gray_7e_alpha_80)
                    } else {
                        viewStatus = TimeLineActiveStatus.ACTIVE
                        val context = AppContextHolder.getContext()
                        // An entry in the apply status gets a red status text; every other active
                        // status is black.
                        when (it.status == StatusType.apply) {
                            true -> view.textStatus.setTextColor(ResourcesCompat.getColor(context.resources, R.color.red, null))
                            else -> view.textStatus.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
                        }
                        view.textTitle.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
                        view.textDescription.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
                        view.textEndDate.setTextColor(ResourcesCompat.getColor(context.resources, R.color.gray_a6, null))
                        view.imgTicketThumbnail.setBackgroundResource(R.drawable.bg_circle_gidamoo)
                    }

                    // The total count and this row's position are passed so the timeline can shape
                    // its marker by where the row sits in the list, including the header and
                    // loading rows.
                    view.timeLineView.setStatus(itemCount, position, 1, viewStatus, it.isViewed, it.status == StatusType.apply)

                    view.textStatus.text = it.statusDesc
                    view.textTitle.text = it.title
                    view.textDescription.text = it.title2
                    // The end date string is parsed with the ISO-like pattern into milliseconds,
                    // reprinted in the display pattern, and given one suffix for attend and theme
                    // gifts and another for every other type.
                    view.textEndDate.text = DateUtils.printForPattern("yyyy.MM.dd HH:mm", DateUtils.getMillSecForPattern("yyyy-MM-dd'T'HH:mm:ss", it.endDate)).let { endDate ->
                        when (it.type == GiftType.attend || it.type == GiftType.theme) {
                            true -> endDate + " 까지"
                            else -> endDate + " 소멸"
                        }
                    }

                    // The crop path replaces the ticket thumbnail background set above with a new
                    // oval drawable.
                    when (it.useImageCrop) {
                        true -> loadGiftCropImage(view, it.imageUrl, it.isDisableType(), it.type, it.circleBackgroundColor)
                        else -> loadGiftImage(view, it.imageUrl, it.isDisableType())
                    }

                    // A new listener replaces the previous one on every bind, so the click always
                    // reports the holder's current binding.
                    view.itemView.setOnClickListener { _ ->
                        itemClickSubject.onNext(view)
                    }
                }
            }
        }
    }

    /**
     * Clears pending image loads on both image views so a late result from an earlier entry does
     * not land in a reused holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType == VIEW_TYPE_NORMAL && holder is MyGiftItemHolder) {
            true -> {
                GlideManager.getInstance().clear(holder.imgTicketThumbnail)
                GlideManager.getInstance().clear(holder.imgThumbnail)
            }
            else -> Unit
        }
    }

    /**
     * Position 0 is the spacer row, so it has no entry and yields null.
     */
    fun getMyGift(position: Int): MyGiftViewData? {
        return (when (position < 1) {
            true -> null
            else -> getItem(position)
        })
    }

    /**
     * Shows the plain thumbnail and hides the circular one; the image's scale type is set to
     * CENTER in the function callback and FIT_XY in the failure callback, and both then apply the
     * disabled look.
     */
    private fun loadGiftImage(view: MyGiftItemHolder, imageUrl: String?, isDisable: Boolean) {
        view.imgThumbnail.visibility = View.VISIBLE
        view.imgTicketThumbnail.visibility = View.GONE
        GlideManager.getInstance().loadImageIntoImageView(imageUrl, view.imgThumbnail,
                placeholder = R.drawable.img_gift_default,
                error = R.drawable.img_gift_default,
                function = {
                    view.imgThumbnail.scaleType = ImageView.ScaleType.CENTER
                    setAlphaImageView(isDisable, view.imgThumbnail)
                },
                failure = {
                    view.imgThumbnail.scaleType = ImageView.ScaleType.FIT_XY
                    setAlphaImageView(isDisable, view.imgThumbnail)
                })
    }

    /**
     * Hides the plain thumbnail and gives the circular view a fresh oval background on each bind,
     * so a filter set on an earlier background never carries over.
     */
    private fun loadGiftCropImage(view: MyGiftItemHolder, imageUrl: String?, isDisable: Boolean, giftType: GiftType, circleBackgroundColor: Int) {
        view.imgThumbnail.visibility = View.GONE
        view.imgTicketThumbnail.apply {
            background = ShapeDrawable(OvalShape()).apply {
                // Theme gifts draw the circle color at 10% alpha; every other type draws it fully
                // opaque.
                paint.color = getColorWithAlpha(circleBackgroundColor, when (giftType == GiftType.theme) {
                    true -> 0.1f
                    else -> 1f
                })
                // Coupon and ticket gifts keep the plain circle; other types get a faint black
                // filter composited over it.
                when (giftType == GiftType.webtoon_coupon || giftType == GiftType.ticket) {
                    true -> {
                        //Do Nothing
                    }
                    else -> {
                        // BlendModeColorFilter exists only from API 29, so older devices fall back
                        // to the PorterDuff overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            colorFilter = BlendModeColorFilter(resources.getColorFromId(R.color.black_alpha_02), BlendMode.SRC_OVER)
                        } else {
                            @Suppress("DEPRECATION")
                            setColorFilter(resources.getColorFromId(R.color.black_alpha_02), PorterDuff.Mode.SRC_OVER)
                        }
                    }
                }
            }
            // The drawable is in place before the load starts, so the placeholder already shows
            // over the colored circle.
            view.imgTicketThumbnail.visibility = View.VISIBLE
            GlideManager.getInstance().loadBitmapIntoImageView(imageUrl, view.imgTicketThumbnail,
                    isCircleCrop = true,
                    placeholder = R.drawable.img_gift_default,
                    error = R.drawable.img_gift_default,
                    function = { setAlphaImageView(isDisable, view.imgTicketThumbnail) },
                    failure = { setAlphaImageView(isDisable, view.imgTicketThumbnail) })
        }
    }

    /**
     * The disabled look is set at 20% opacity with saturation 0, which renders the image and its
     * background in grayscale.
     */
    private fun setAlphaImageView(isDisable: Boolean, imageView: ImageView) {
        when (isDisable) {
            true -> {
                imageView.alpha = 0.2f
                colorMatrix.setSaturation(0f)
                val colorFilter = ColorMatrixColorFilter(colorMatrix)
                imageView.colorFilter = colorFilter
                // The background gets the same grayscale filter so a colored circle behind a
                // disabled image is dimmed too.
                imageView.background?.colorFilter = colorFilter
            }
            else -> {
                imageView.alpha = 1f
                // Only the image's own filter is cleared; in the crop path the background is
                // already new for this bind.
                imageView.clearColorFilter()
            }
        }
    }

    /**
     * Reads the count before the flag changes. With 5 entries, turning loading on inserts at 5
     * (new count 6), and turning it off removes position 5 (old count 6 minus one). The
     * notifications assume the flag flips on each call.
     */
    fun setLoadingData(isLoading: Boolean) {
        var position = itemCount
        this.isLoading = isLoading
        if (!isLoading) notifyItemRemoved(--position)
        if (isLoading) notifyItemInserted(itemCount - 1)
    }

    companion object {
        const val VIEW_TYPE_NORMAL = 0x00000001
        const val VIEW_TYPE_HEADER = 0x00000000
        const val VIEW_TYPE_LOADING = 0x00000002

        /**
         * Rows keep their identity across list updates by giftId; a row is redrawn only when its
         * entry no longer equals the old one.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<MyGiftViewData>() {
            override fun areItemsTheSame(oldItem: MyGiftViewData, newItem: MyGiftViewData): Boolean {
                return oldItem.giftId == newItem.giftId
            }

            override fun areContentsTheSame(oldItem: MyGiftViewData, newItem: MyGiftViewData): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Looks each child view up once at creation so binding does not search the view tree again.
     */
    inner class MyGiftItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeLineView: TimeLineView = itemView.findViewById<TimeLineView>(R.id.id_time_line)
        val textStatus: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_status)
        val textTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_title)
        val textDescription: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_description)
        val textEndDate: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_end_date)
        val imgThumbnail: ImageView = itemView.findViewById<ImageView>(R.id.id_img_thumbnail)
        val imgTicketThumbnail: ImageView = itemView.findViewById<ImageView>(R.id.id_img_ticket_thumbnail)
    }
}
