/*
 * Binds a list of event-page modules, each an EventViewData subtype, into a RecyclerView, creating
 * one holder class for each EventViewHolderType ordinal. Each holder's onBind first returns early
 * for items of the wrong subtype. Most holders then cast the adapter to EventAdapter to reach its
 * shared state: weak references to the list and lifecycle, the quiz focus flag, the colour matrix
 * used to grey out images, and the map of measured image ratios. User actions go out either
 * straight through eventClickHolder or through listener classes built from the item and the
 * adapter. A helper at the end reads a raw resource into a string, which the video module uses as
 * its player page.
 */
package com.obnevik.kakaowebtoon.app.event

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.EventAttendanceMissionItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventAttendanceReservationMissionItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventBottomItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventButtonItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventCommentItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventContentItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventContentReservationMissionItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventContentWideItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventImageItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventNotificationItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventPaddingItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventQuizMissionItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventRewardItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventShareItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventTitleItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventTopItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.EventVideoItemViewHolderBinding
import com.jalvania.webview.webkit.AppWebViewInfo
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.util.BadgeUtils
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentWideItemViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.toLongDateFormat
import com.obnevik.kakaowebtoon.env.util.toPastString
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.crypto.SimpleCryptor
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewHolderType
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventMissionData
import com.obnevik.kakaowebtoon.util.InputManagerUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.margin
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Holds the RecyclerView and Lifecycle only through weak references, so every reader must cope
 * with get() returning null. The content holders pass the possibly-null list on to bindData, while
 * the video holder skips all web view setup when the lifecycle is gone. Holders are nested classes
 * and reach this state through the adapter argument of onBind. Only two holders receive it through
 * their constructors.
 */
class EventAdapter(
    eventRecyclerview: RecyclerView,
    lifecycle: Lifecycle,
    internal val eventClickHolder: EventClickHolder
) : BaseItemAdapter<EventViewData>() {

    /**
     * Read by the content holders, which hand it to bindData, and by quizClearFocus, which walks
     * its adapter positions looking for bound quiz holders.
     */
    private val eventRecyclerviewRef = WeakReference(eventRecyclerview)
    /**
     * Handed to both content holder types when they are created. The video holder reads it on
     * every bind, and if it has been collected the web view is left as it was.
     */
    private val lifecycleRef = WeakReference(lifecycle)

    /**
     * One matrix shared by every holder through setAlphaImageView. The only change made to it is
     * setSaturation(0F), so each use produces the same fully grey filter no matter how often it is
     * reused.
     */
    private val colorMatrix = ColorMatrix()
    /**
     * One flag for the whole adapter, not one per holder. The quiz focus listener sets it to true
     * only after a logged-in user focuses an input, and back to false when that input loses focus.
     * quizClearFocus reads it to decide whether there is anything to clear.
     */
    private var isEditTextFocused = false
    /**
     * Maps an image module's item id to its measured height divided by its width. Both image
     * holders write it after their first non-empty layout and read it on later binds. A rebound
     * image therefore starts at its known ratio before its bitmap arrives. This class never
     * removes entries.
     */
    var restoreModuleHeights : HashMap<String, Float> = hashMapOf()

    /**
     * Uses viewType as an index into EventViewHolderType.entries, so it expects the view type to
     * be that enum's ordinal; any value outside the entries throws IndexOutOfBoundsException.
     * EventImageModule and EventSeriesImageModule share one binding layout but get separate holder
     * classes. Only EventContentItemViewHolder gets eventClickHolder through its constructor; the
     * quiz holder reaches it through the adapter instead.
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return when (EventViewHolderType.entries[viewType]) {
            EventViewHolderType.EventTopModule -> EventTopItemViewHolder(parent)
            EventViewHolderType.EventRewardModule -> EventRewardItemViewHolder(parent)
            EventViewHolderType.ContentPadding -> EventPaddingViewHolder(parent)
            EventViewHolderType.EventTitleModule -> EventTitleItemViewHolder(parent)
            EventViewHolderType.EventImageModule -> EventImageItemViewHolder(parent)
            EventViewHolderType.EventSeriesImageModule -> EventSeriesImageItemViewHolder(parent)
            EventViewHolderType.EventNotificationModule -> EventNotificationItemViewHolder(parent)
            EventViewHolderType.EventCommentModule -> EventCommentItemViewHolder(parent)
            EventViewHolderType.EventContentModule -> EventContentItemViewHolder(parent, lifecycleRef, eventClickHolder)
            EventViewHolderType.EventButtonModule -> EventButtonItemViewHolder(parent)
            EventViewHolderType.MissionAttendance -> EventAttendanceMissionItemViewHolder(parent)
            EventViewHolderType.MissionContentReservation -> EventContentReservationMissionItemViewHolder(parent)
            EventViewHolderType.EventContentWideModule -> EventContentWideItemViewHolder(parent, lifecycleRef)
            EventViewHolderType.MissionAttendanceReservation -> {
                EventAttendanceReservationMissionItemViewHolder(parent)
            }

            EventViewHolderType.MissionQuiz -> EventQuizMissionItemViewHolder(parent)
            EventViewHolderType.EventVideoModule -> EventVideoItemViewHolder(parent)
            EventViewHolderType.EventShareModule -> EventShareItemViewHolder(parent)
            EventViewHolderType.EventBottomModule -> EventBottomItemViewHolder(parent)
        }
    }

    override fun getItem(position: Int): EventViewData {
        return (super.getItem(position))
    }

    /**
     * Returns null instead of throwing for any position outside 0 until itemCount, which covers
     * every position when the list is empty. For example, with 3 items, positions 0 to 2 return
     * that module's type, while 3 or -1 return null.
     */
    fun getViewType(position: Int): EventViewHolderType? {
        return if (itemCount > 0 && itemCount > position && position >= 0) {
            getItem(position).viewHolderType
        } else {
            null
        }
    }

    /**
     * Greys an image out by setting alpha to 0.2 and building a zero-saturation filter from the
     * shared matrix. The filter is applied to the image and, if it has one, to its background
     * drawable. Enabling restores alpha 1 and clears the image's own colour filter.
     */
    private fun setAlphaImageView(isDisable: Boolean, imageView: ImageView) {
        if (isDisable) {
            imageView.alpha = 0.2F
            colorMatrix.setSaturation(0F)
            val filter = ColorMatrixColorFilter(colorMatrix)
            imageView.colorFilter = filter
            imageView.background?.colorFilter = filter
        } else {
            imageView.alpha = 1.0F
            imageView.clearColorFilter()
        }
    }

    // Clears the input of every bound quiz holder; returns whether a quiz input had focus
    fun quizClearFocus(): Boolean {
        // Returns false and does nothing unless a quiz input currently has focus. Only positions
        // the RecyclerView has a bound holder for are reached, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        if (isEditTextFocused) {
            eventRecyclerviewRef.get()?.let { view ->
                for (index in 0..itemCount) {
                    val holder = view.findViewHolderForAdapterPosition(index)
                    if (holder is EventQuizMissionItemViewHolder) {
                        // The holder empties its text before dropping focus. Losing focus then
                        // runs its focus listener, which lowers isEditTextFocused and hides the
                        // keyboard.
                        holder.clearFocus()
                    }
                }
            }
            // Returns true whenever the flag was set, even if the RecyclerView reference had
            // already been cleared and no holder was reached.
            return true
        }
        return false
    }

    class EventTopItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<EventTopItemViewHolderBinding, EventViewData>(
            EventTopItemViewHolderBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) {
            /**
             * The header height is fixed once, when the holder is created: 220dp in pixels minus
             * StatusBarManager.statusBarHeight. For example, at 3x density with a 72px status bar
             * it is 660 - 72 = 588px. Assigning layoutParams back makes the view request a new
             * layout.
             */
            init {
                binding.topLayout.layoutParams.apply {
                    this.height = 220.dpToPx - StatusBarManager.statusBarHeight
                    binding.topLayout.layoutParams = this
                }
            }
        /**
         * The expiry text is shown as a single black-on-white text badge. A null expiresDateTime
         * still produces the badge, only with empty text.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {
            if (item !is EventViewData.EventTopModule)
                return
            with(binding) {
                badgeListView.setBadgeTypeList(
                    BadgeUtils.convertViewDataToBadgeType(
                        badgeListView.context,
                        listOf(
                            BadgeType.Text(
                                item.expiresDateTime ?: "",
                                R.color.black,
                                R.color.white
                            )
                        )
                    )
                )

                titleTextView.text = item.title
                copyrightTextView.visibility =
                    if (item.copyright.isNullOrEmpty()) View.GONE else View.VISIBLE
                copyrightTextView.text = item.copyright
                // The divider under the header shows only when the item's isNoMission flag is set.
                bottomLineView.visibility = if (item.isNoMission) View.VISIBLE else View.GONE
            }
        }
    }

    class EventRewardItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<EventRewardItemViewHolderBinding, EventViewData>(
            EventRewardItemViewHolderBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) {
        /**
         * Binds one row of the reward table. The item's isFirstRow and isLastRow flags decide the
         * attendance header, the vertical margins and the divider of each row.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventRewardModule)
                return

            with(binding) {
                // The attendance summary appears only in the first row, and only when the
                // attendance goal is non-zero. For example, a first row with goal 5 and done 2
                // shows the in-progress status and passes 2 and 5 to the count string.
                val isAttendanceVisible = item.isFirstRow && item.attendanceGoal != 0

                attendanceLayout.isVisible = isAttendanceVisible
                if (isAttendanceVisible) {
                    attendanceStatusTextView.text =
                        when {
                            // attendanceCompleted is checked first, so a completed attendance
                            // shows the participated text even when done is 0. Otherwise a done
                            // count of 0 means not participated, and any other count means in
                            // progress.
                            item.attendanceCompleted -> {
                                attendanceStatusTextView.resources.getString(R.string.crm_attendance_status_participated)
                            }

                            item.attendanceDone == 0 -> {
                                attendanceStatusTextView.resources.getString(R.string.crm_attendance_status_not_participated)
                            }

                            else -> {
                                attendanceStatusTextView.resources.getString(R.string.crm_attendance_status_participating)
                            }
                        }

                    // Both counts are formatted into the string resource as strings, done first
                    // and goal second.
                    attendanceResultTextView.text =
                        attendanceResultTextView.resources.getString(
                            R.string.crm_attendance_status_count, item.attendanceDone.toString(),
                            item.attendanceGoal.toString()
                        )
                }

                missionTextView.text = item.missionTitle
                missionTextView.maxLines = 2
                // A completed mission dims the mission text to the 40% white colour resource. The
                // reward text below uses the same colour when completed and the 80% one otherwise.
                missionTextView.setTextColor(
                    if (item.isCompleted)
                        missionTextView.resources.colorFromId(R.color.white_alpha_40)
                    else
                        missionTextView.resources.colorFromId(R.color.white)
                )

                rewardTextView.text = item.rewardTitle
                rewardTextView.maxLines = 2
                // Passes the current left, right and bottom margins back unchanged and chooses
                // only the top one. In Korea it is the current top margin, and everywhere else it
                // is 3dp. Each margin falls back to 0 when the layout params carry no margins.
                rewardTextView.margin(
                    left = (rewardTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                        ?: 0,
                    top = if (KWRegion.isKorea()) {
                        (rewardTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0
                    } else {
                        3.dpToPx
                    },
                    right = (rewardTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                        ?: 0,
                    bottom = (rewardTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                        ?: 0
                )
                rewardTextView.setTextColor(
                    if (item.isCompleted)
                        rewardTextView.resources.colorFromId(R.color.white_alpha_40)
                    else
                        rewardTextView.resources.colorFromId(
                            R.color.white_alpha_80
                        )
                )

                // Two image views share the icon slot, and for every item exactly one of them is
                // visible. A completed mission shows the completion mark in rewardImageView. A
                // circle image with a reward loads into the crop view on a purple circle.
                // Everything else loads the icon as WEBP into rewardImageView. INVISIBLE keeps the
                // hidden view's space in the layout.
                if (item.isCompleted) {
                    rewardCropImageView.visibility = View.INVISIBLE
                } else if (item.isCircleImage && item.rewardType != EventViewData.RewardType.NO_REWARD) {
                    rewardCropImageView.visibility = View.VISIBLE
                    loadGiftCropImage(
                        item.iconImage,
                        rewardCropImageView,
                        R.color.purple
                    )
                } else {
                    rewardCropImageView.visibility = View.INVISIBLE
                }

                if (item.isCompleted) {
                    rewardImageView.visibility = View.VISIBLE
                    rewardImageView.setImageResource(com.jalvania.kakaowebtoon.R.drawable.ic_event_reward_complete_vector)
                } else if (item.isCircleImage && item.rewardType != EventViewData.RewardType.NO_REWARD) {
                    rewardImageView.visibility = View.INVISIBLE
                } else {
                    rewardImageView.visibility = View.VISIBLE
                    ImageManager.loadImageIntoImageView(
                        item.iconImage,
                        rewardImageView,
                        ImageManager.Type.WEBP
                    )
                }
                // Row spacing comes from the reward icon's margins: 15dp at the top of the first
                // row and the bottom of the last, and 10dp elsewhere. A middle row gets 10dp above
                // and below, and a table with one row gets 15dp on both sides.
                val reward = rewardImageView
                reward.margin(
                    left = (reward.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                        ?: 0,
                    top = if (item.isFirstRow) 15.dpToPx else 10.dpToPx,
                    right = (reward.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                        ?: 0,
                    bottom = if (item.isLastRow) 15.dpToPx else 10.dpToPx
                )

                // The divider is dropped only after the last row of the table.
                bottomLineView.visibility = if (item.isLastRow) View.GONE else View.VISIBLE

                // Whether or not the mission is completed, the progress bar and its done / goal
                // text appear only in Korea and only when goal is at least 2. For example, 3 done
                // out of 5 sets a progress offset of 0.6 and the text "3 / 5". A goal of 0 or 1
                // hides both, so the division never runs with a zero goal.
                if (item.isCompleted) {
                    if (KWRegion.isKorea()) {
                        if (item.goal < 2) {
                            with(binding) {
                                missionProgressView.visibility = View.GONE
                                progressTextView.visibility = View.GONE
                            }
                        } else {
                            with(binding) {
                                binding.missionProgressView.visibility = View.VISIBLE
                                missionProgressView.setProgressOffset(item.done.toFloat() / item.goal)
                                progressTextView.visibility = View.VISIBLE
                                progressTextView.text = "${item.done} / ${item.goal}"
                            }
                        }
                    } else {
                        with(binding) {
                            binding.missionProgressView.visibility = View.GONE
                            progressTextView.visibility = View.GONE
                        }
                    }

                } else {
                    if (KWRegion.isKorea()) {
                        if (item.goal < 2) {
                            with(binding) {
                                missionProgressView.visibility = View.GONE
                                progressTextView.visibility = View.GONE
                            }
                        } else {
                            with(binding) {
                                missionProgressView.visibility = View.VISIBLE
                                missionProgressView.setProgressOffset(item.done.toFloat() / item.goal)
                                progressTextView.visibility = View.VISIBLE
                                progressTextView.text = "${item.done} / ${item.goal}"
                            }
                        }
                    } else {
                        with(binding) {
                            missionProgressView.visibility = View.GONE
                            progressTextView.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Paints an oval in the given colour resource as the view's background, then loads the URL
         * as a PNG bitmap on top of it. Transparent parts of the icon therefore show the circle.
         */
        private fun loadGiftCropImage(
            url: String?,
            rewardImageView: AppCompatImageView,
            background: Int
        ) {
            val circle = ShapeDrawable(OvalShape()).apply {
                paint.color = rewardImageView.resources.colorFromId(background)
            }
            rewardImageView.background = circle

            ImageManager.apply {
                loadBitmapIntoImageView(
                    url = url,
                    imageView = rewardImageView,
                    type = ImageManager.Type.PNG
                )
            }
        }

        /**
         * Moves the left guideline in from the start and the right one in from the end by the same
         * number of pixels. Nothing in onBind resets these guidelines, so the padding stays across
         * rebinds of this holder until this is called again.
         */
        fun updatePadding(padding: Int) {
            binding.guidelineLeftPadding.apply {
                this@apply.setGuidelineBegin(padding)
            }
            binding.guidelineRightPadding.apply {
                this@apply.setGuidelineEnd(padding)
            }
        }

    }

    class EventAttendanceMissionItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventAttendanceMissionItemViewHolderBinding, EventViewData>(
        EventAttendanceMissionItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds one day of an attendance mission. Its look depends on three inputs: whether the
         * rule is "CLICK", whether the day is completed, and whether it is the current day.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventMission)
                return

            // This cast throws ClassCastException if the holder is bound by any other adapter. The
            // holder needs it for setAlphaImageView and for the click listener.
            adapter as EventAdapter

            // Only a rule equal to exactly "CLICK" gives the day a button and makes the current
            // day clickable. Any other rule, including null, shows the day's image without a
            // button.
            val availableCheck =
                item.attendanceRule == "CLICK"
            // A completed day fades the card and the button to 25% opacity.
            val disableAlpha = if (item.missionCompleted) 0.25F else 1.0F

            with(binding) {
                missionLayoutView.alpha = disableAlpha
                // Four states choose the card background: current and completed, current only,
                // completed only, and neither. Only the current, not yet completed day of a CLICK
                // mission gets a real listener. The completed-or-current, completed and plain
                // states each install an empty listener, which makes the card consume taps.
                if (item.isCurrentAttendance && item.missionCompleted) {
                    missionLayoutView.setMaterialDrawable(
                        12.toFloat(),
                        missionLayoutView.resources.colorFromId(R.color.white_alpha_20)
                    )
                    missionLayoutView.setOnClickListener { }
                } else if (item.isCurrentAttendance) {
                    missionLayoutView.setBackgroundResource(com.jalvania.kakaowebtoon.R.drawable.bg_white_round_12)
                    if (availableCheck) {
                        missionLayoutView.setOnClickListener(EventAttendanceMissionItemClick2(item, adapter))
                    }
                } else if (item.missionCompleted) {
                    missionLayoutView.setMaterialDrawable(
                        12.toFloat(),
                        missionLayoutView.resources.colorFromId(R.color.white_alpha_20)
                    )
                    missionLayoutView.setOnClickListener { }
                } else {
                    missionLayoutView.setMaterialDrawable(
                        12.toFloat(),
                        missionLayoutView.resources.colorFromId(R.color.white_alpha_20)
                    )
                    missionLayoutView.setOnClickListener { }
                }

                // The day label is built from the round number, so round 3 passes "3" into the day
                // string.
                missionTextView.text =
                    missionTextView.resources.getString(
                        R.string.crm_attendance_status_day_v4,
                        item.missionRound.toString()
                    )
                // Completed takes precedence over current, so a completed current day uses the dim
                // 30% white rather than black. The description below follows the same rule.
                missionTextView.setTextColor(
                    if (item.missionCompleted) {
                        missionTextView.resources.colorFromId(R.color.white_alpha_30)
                    } else if (item.isCurrentAttendance) {
                        missionTextView.resources.colorFromId(R.color.black)
                    } else {
                        missionTextView.resources.colorFromId(R.color.white)
                    }
                )

                with(descriptionTextView) {
                    // The description is removed from the layout when it is null or empty.
                    visibility =
                        if (item.missionDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = item.missionDescription

                    setTextColor(
                        if (item.missionCompleted) {
                            this.resources.colorFromId(R.color.white_alpha_30)
                        } else if (item.isCurrentAttendance) {
                            this.resources.colorFromId(R.color.black)
                        } else {
                            this.resources.colorFromId(R.color.white)
                        }
                    )
                }

                with(missionBackgroundImageView) {
                    // The day image shows for every mission whose rule is not CLICK. For a CLICK
                    // mission it shows only on days that are neither completed nor current. When
                    // it is shown and the day is completed, which can only be a non-CLICK mission
                    // here, the image is greyed through the shared matrix.
                    visibility = if ((availableCheck && !item.missionCompleted && !item.isCurrentAttendance) || !availableCheck) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if (visibility == View.VISIBLE) {
                        adapter.setAlphaImageView(item.missionCompleted, this)
                        ImageManager.loadImageIntoImageView(
                            item.iconImage,
                            this,
                            ImageManager.Type.WEBP
                        )
                    }
                }

                // The completion stamp is visible only for a completed non-CLICK mission that has
                // an icon URL. CLICK missions show completion on their button instead.
                missionCompletedImageView.visibility =
                    if (availableCheck || item.missionCompleted == false || item.iconImage.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                // For CLICK missions, a completed day shows the complete text on a grey pill at
                // 0.3 alpha, replacing the 0.25 set just above. The current day shows the
                // before-participation text at full opacity. Every other day hides the button
                // again.
                with(missionButtonTextView) {
                    alpha = disableAlpha
                    visibility = if (availableCheck) View.VISIBLE else View.GONE

                    if (availableCheck) {
                        if (item.missionCompleted) {
                            this.setMaterialDrawable(
                                40F,
                                this.resources.colorFromId(R.color.grey_5f)
                            )
                            this.text = context.getString(R.string.crm_attendance_button_complete)
                            this.alpha = 0.3f
                        } else if (item.isCurrentAttendance) {
                            this.setMaterialDrawable(
                                40F,
                                this.resources.colorFromId(R.color.grey_1c)
                            )
                            this.text = context.getString(R.string.crm_attendance_button_before)
                            this.alpha = 1f
                        } else {
                            this.visibility = View.GONE
                        }
                    }
                }



                // This divider rule is shared by most module holders. The last module keeps an
                // invisible divider, so its space stays. The last row of any other module shows
                // the divider, and every other row drops it from the layout.
                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
            }
        }
    }

    class EventContentItemViewHolder(
        parent: ViewGroup,
        lifecycleRef: WeakReference<Lifecycle>,
        internal val eventClickHolder: EventClickHolder
    ) : CommonContentWideItemViewHolder<EventContentItemViewHolderBinding, EventViewData>(
        EventContentItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ), lifecycleRef
    ) {

        /**
         * Binds a content card. The base class's bindData draws the card, and this holder adds
         * keyword chips, the description and a like toggle that report to eventClickHolder.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventContentModule) return

            adapter as EventAdapter

             binding.contentLayout.apply {
                 // bindData receives the RecyclerView from the weak reference, which may already
                 // be null. The card's root click goes to a listener class that is given the item,
                 // the root and this holder.
                 bindData(this, adapter.eventRecyclerviewRef.get(), position, item)
                 this.root.setOnClickListener(EventContentItemClick1(item, this.root, this@EventContentItemViewHolder))
             }

            with(binding.contentKeywordRectTextListView) {
                this.setTextList(item.keywords, true)
                this.setOnItemClickListener(object :
                    RoundRectTextListView.OnItemClickListener {
                    override fun onItemClick(tagPosition: Int, keyword: String) {
                        // Every tap in this holder first passes the double-click guard in UiUtils.
                        // A tap it rejects does nothing at all.
                        if (UiUtils.checkDoubleClick())
                            return
                        this@EventContentItemViewHolder.eventClickHolder.onKeywordClick(
                            keyword,
                            item.id
                        )
                    }
                })
            }

            with(binding.contentDescriptionTextView) {
                text = item.description
                // Extra line spacing is 1dp in Korea and 5dp elsewhere, with a multiplier of 1.
                setLineSpacing(
                    if (KWRegion.isKorea()) 1.0F.dpToPx else 5.0F.dpToPx,
                    1.0F
                )
            }

            with(binding.likeButton) {
                this.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (UiUtils.checkDoubleClick())
                            return
                        // Sends the opposite of the button's current selection as the requested
                        // like state. The button itself is not toggled here; its selection and
                        // opacity change only when the item is bound again with a new isLike.
                        this@EventContentItemViewHolder.eventClickHolder.likeClick(
                            item.id,
                            !v.isSelected
                        )
                    }
                })
                this.isSelected = item.isLike
                // An unliked button is drawn at 30% opacity.
                this.alpha = if (item.isLike) 1.0F else 0.3F
            }

        }

        /**
         * Payload rebind: after the base class's handling, this override touches only the like
         * button, resetting its listener, its selection and its opacity from the new item.
         */
        override fun onBind(item: EventViewData, position: Int, payloads: MutableList<Any>) {
            super.onBind(item, position, payloads)

            if (item !is EventViewData.EventContentModule) return

            with(binding.likeButton) {
                this.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (UiUtils.checkDoubleClick())
                            return
                        this@EventContentItemViewHolder.eventClickHolder.likeClick(
                            item.id,
                            !v.isSelected
                        )
                    }
                })
                this.isSelected = item.isLike
                this.alpha = if (item.isLike) 1.0F else 0.3F
            }
        }
    }

    class EventContentWideItemViewHolder(
        parent: ViewGroup,
        lifecycleRef: WeakReference<Lifecycle>
    ) : CommonContentWideItemViewHolder<EventContentWideItemViewHolderBinding, EventViewData>(
        EventContentWideItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ), lifecycleRef
    ) {

        /**
         * Binds a wide content card. It only hands the card to bindData and sets no click listener
         * of its own.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventContentWide) return

            adapter as EventAdapter

             binding.contentLayout.apply {
                 bindData(this, adapter.eventRecyclerviewRef.get(), position, item)
             }
        }
    }

    class EventImageItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventImageItemViewHolderBinding, EventViewData>(
        EventImageItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds an image module at its measured ratio, with a top spacer and a divider around it.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventImageModule)
                return

            adapter as EventAdapter

            with(binding) {
                // The top spacer is removed from the layout when the item is flagged isSameType or
                // hasTitle.
                topSpace.visibility =
                    if (item.isSameType || item.hasTitle) View.GONE else View.VISIBLE
                with(operationImageView) {
                    // Height is capped at UiUtils.imageMaxHeight. A stored ratio is applied before
                    // the image loads, so the view is already sized while the bitmap is fetched.
                    maxHeight = UiUtils.imageMaxHeight
                    if (adapter.restoreModuleHeights[item.id] != null) {
                        this.ratio = adapter.restoreModuleHeights[item.id] ?: 0f
                    }
                    // Remembers the measured ratio so the image keeps its height when rebound
                    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Waits for a layout in which both sizes are non-zero, which also
                            // rules out a division by zero. It then unregisters itself and stores
                            // height divided by width. For example, 900px tall by 1080px wide
                            // stores 0.8333 under the item's id.
                            if (measuredWidth > 0 && measuredHeight > 0) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                adapter.restoreModuleHeights[item.id] = measuredHeight.toFloat() / measuredWidth
                            }
                        }
                    })
                    ImageManager.loadImageIntoImageView(
                        item.operationImage,
                        this,
                        ImageManager.Type.WEBP
                    )
                }

                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * Binds exactly like EventImageItemViewHolder, with the same layout, spacer, ratio and divider
     * rules. It differs only in the constraint change made once at creation.
     */
    class EventSeriesImageItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventImageItemViewHolderBinding, EventViewData>(
        EventImageItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        init {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.imageLayout)
            constraintSet.setGoneMargin(
                binding.operationImageView.id,
                binding.bottomLineView.id,
                0
            )
            constraintSet.applyTo(binding.imageLayout)
        }

        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventImageModule)
                return

            adapter as EventAdapter

            with(binding) {
                topSpace.visibility =
                    if (item.isSameType || item.hasTitle) View.GONE else View.VISIBLE
                with(operationImageView) {
                    maxHeight = UiUtils.imageMaxHeight
                    if (adapter.restoreModuleHeights[item.id] != null) {
                        this.ratio = adapter.restoreModuleHeights[item.id] ?: 0f
                    }
                    // Remembers the measured ratio so the image keeps its height when rebound
                    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (measuredWidth > 0 && measuredHeight > 0) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                // Writes to the same restoreModuleHeights map as the plain image
                                // holder, keyed by item id. An id bound by either holder type
                                // therefore shares one stored ratio.
                                adapter.restoreModuleHeights[item.id] = measuredHeight.toFloat() / measuredWidth
                            }
                        }
                    })
                    ImageManager.loadImageIntoImageView(
                        item.operationImage,
                        this,
                        ImageManager.Type.WEBP
                    )
                }

                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
            }
        }
    }

    class EventNotificationItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventNotificationItemViewHolderBinding, EventViewData>(
        EventNotificationItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds the push and night-push setting rows, each a rounded panel with a toggle button.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventNotificationModule) return

            adapter as EventAdapter

            with(binding) {
                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE

                with(pushLayout) {
                    this.setOutlineRadius(12F)
                    // Each row is shown only when its show flag is set, and its on/off styling is
                    // applied only in that case.
                    this.visibility = if (item.showPush) View.VISIBLE else View.GONE
                    if (item.showPush) {
                        this.setButtonLayout(item.pushOn)
                    }
                }
                with(nightPushLayout) {
                    this.setOutlineRadius(12F)
                    this.visibility = if (item.showNightPush) View.VISIBLE else View.GONE
                    if (item.showNightPush) {
                        this.setButtonLayout(item.nightPushOn)
                    }
                }

                // Both round buttons get fresh listener objects on every bind, built from the item
                // and the adapter, even when their rows are hidden.
                pushRoundButton.setOnClickListener(EventNotificationItemClick1(item, adapter))
                nightPushRoundButton.setOnClickListener(EventNotificationItemClick2(item, adapter))
            }
        }

        /**
         * A row whose setting is already on is dimmed: it gets a fainter background and every
         * direct child is set to 30% opacity. A row whose setting is off uses full opacity.
         * Grandchildren are not set one by one but are drawn under their parent's alpha.
         */
        private fun ViewGroup.setButtonLayout(isOn: Boolean) {
            this.setBackgroundColor(
                this.resources.colorFromId(
                    if (isOn) R.color.white_alpha_05 else R.color.white_alpha_20
                )
            )
            val alpha = if (isOn) 0.3F else 1.0F
            for (index in 0 until this.childCount) {
                this.getChildAt(index)?.alpha = alpha
            }
        }
    }

    class EventCommentItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventCommentItemViewHolderBinding, EventViewData>(
        EventCommentItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds one comment row, or a placeholder card when there are no comments. Each comment is
         * one item. The first row carries the header with the total count, and the last row
         * carries the write button.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventCommentModule)
                return

            adapter as EventAdapter

            with(binding) {
                if (item.totalCount > 0) {
                    commentEmptyTextView.visibility = View.GONE
                    commentGroup.visibility = View.VISIBLE

                    topGroup.visibility = if (item.isFirstRow) View.VISIBLE else View.GONE
                    commentWriteButton.visibility = if (item.isLastRow) View.VISIBLE else View.GONE
                    // The total is formatted with thousands separators, so 12345 is shown as
                    // "12,345" inside the count string.
                    commentTitleTextView.text = commentTitleTextView.resources.getString(R.string.viewer_end_comment_count_v4,KWNumber.formatToThousandCommaString(item.totalCount))
                    commentLayoutView.apply {
                        val color = this.resources.colorFromId(R.color.white_alpha_15)
                        // Rounds only the outer corners of stacked rows so they read as one card.
                        // A single row gets radius 12 throughout. The first row passes (12, 0),
                        // the last row passes (0, 12), and middle rows get a flat colour.
                        when {
                            item.isFirstRow && item.isLastRow -> this.setMaterialDrawable(12F, color)
                            item.isFirstRow -> this.setMaterialDrawable(12F, 0F, color)
                            item.isLastRow -> this.setMaterialDrawable(0F, 12F, color)
                            else -> this.setBackgroundColor(color)
                        }
                    }
                    with(tagView) {
                        // The badge shows for author messages and for best comments. An author
                        // message that is also best gets the creator badge, because it is checked
                        // first. setImageResource(0) leaves the image empty when neither applies.
                        visibility = if (item.itemType != CommentListViewData.ItemType.AUTHOR_MESSAGE && !item.isBest) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        setImageResource(
                            if (item.itemType == CommentListViewData.ItemType.AUTHOR_MESSAGE) {
                                com.jalvania.kakaowebtoon.R.drawable.ic_creator_badge_for_event
                            } else if (item.isBest) {
                                com.jalvania.kakaowebtoon.R.drawable.ic_best_white_badge
                            } else 0
                        )
                    }
                    // A withdrawn user's name is replaced with the deleted-account string.
                    userNameTextView.text =
                        if (item.isWithdraw) userNameTextView.resources.getString(R.string.comment_account_deleted) else item.userName

                    // The name and the text are dimmed to 30% white for blocked or withdrawn users
                    // and for TEMPORARY or ADMIN_DELETE items. Every other comment stays full
                    // white.
                    userNameTextView.setTextColor(
                        userNameTextView.resources.colorFromId(
                            if (!item.isBlock && !item.isWithdraw && item.itemType != CommentListViewData.ItemType.TEMPORARY && item.itemType != CommentListViewData.ItemType.ADMIN_DELETE) {
                                R.color.white
                            } else {
                                R.color.white_alpha_30
                            }
                        )
                    )

                    // toPastString is given 6 as its second argument. A null regDate sets the text
                    // to null, which shows as empty.
                    regDateTextView.text =
                        item.regDate?.toPastString(regDateTextView.context, 6)

                    commentTextView.apply {
                        this.setTextColor(
                            commentTextView.resources.colorFromId(
                                if (!item.isBlock && !item.isWithdraw && item.itemType != CommentListViewData.ItemType.TEMPORARY && item.itemType != CommentListViewData.ItemType.ADMIN_DELETE) {
                                    R.color.white
                                } else {
                                    R.color.white_alpha_30
                                }
                            )
                        )

                        // Blocked comments show the blocked notice instead of their content.
                        // Withdrawn comments keep their content, only dimmed.
                        this.text =
                            if (item.isBlock) commentTextView.resources.getString(
                                R.string.comment_block_displayed
                            ) else item.content
                    }

                    bottomLineView.visibility = if (item.isLastModule)
                        View.INVISIBLE
                    else {
                        if (item.isLastRow) View.VISIBLE else View.GONE
                    }
                } else {
                    // The empty state always shows the header and the write button as one fully
                    // rounded card. Its divider is visible unless it is the last module,
                    // regardless of row flags.
                    commentEmptyTextView.visibility = View.VISIBLE
                    commentGroup.visibility = View.GONE
                    tagView.visibility = View.GONE
                    topGroup.visibility = View.VISIBLE
                    commentWriteButton.visibility = View.VISIBLE
                    commentTitleTextView.text =
                        commentTitleTextView.resources.getString(R.string.viewer_end_comment_count_zero)
                    commentLayoutView.apply {
                        val color = this.resources.colorFromId(R.color.white_alpha_15)
                        this.setMaterialDrawable(12F, color)
                    }
                    bottomLineView.visibility = if (item.isLastModule) View.INVISIBLE else View.VISIBLE
                }

                // The row tap and the write button use separate listener classes, each given the
                // adapter and the item. Both are attached in the empty and the non-empty case.
                root.setOnClickListener(EventCommentItemClick1(adapter, item))
                commentWriteButton.setOnClickListener(EventCommentItemClick2(adapter, item))

            }
        }
    }

    class EventContentReservationMissionItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventContentReservationMissionItemViewHolderBinding, EventViewData>(
        EventContentReservationMissionItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {
        /**
         * Binds a content-reservation mission button with an optional title and description.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventMission)
                return

            adapter as EventAdapter

            val disableAlpha = if (item.missionCompleted) 0.3f else 1.0f

            with(binding) {
                // A completed mission drops the background layer to 5% opacity and lets an empty
                // listener consume taps. An open mission uses 20% and sends taps to the
                // reservation listener.
                if (item.missionCompleted) {
                    contentReservationLayout.alpha = 0.05f
                    contentReservationLayout.setOnClickListener { }
                } else {
                    contentReservationLayout.alpha = 0.2f
                    contentReservationLayout.setOnClickListener(EventContentReservationMissionItemClick2(item, adapter))
                }
                // Built-in strings are used only when the item's button texts are null. An empty
                // string is shown as it is.
                missionTextView.text = item.missionButtonModuleTitle ?: missionTextView.resources.getString(R.string.crm_advance_reservation_button)
                missionTextView.alpha = disableAlpha
                missionTextViewButton.text = item.missionButtonModuleButtonTitle ?: missionTextViewButton.resources.getString(R.string.crm_attendance_advance_register_button)
                missionTextViewButton.alpha = disableAlpha
                moduleTitleTextView.text = item.missionTitle
                // The title and description are each removed from the layout when null or empty.
                moduleTitleTextView.visibility =
                    if (item.missionTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                moduleDescriptionTextView.text = item.missionDescription
                moduleDescriptionTextView.visibility =
                    if (item.missionDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
            }
        }
    }

    class EventButtonItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventButtonItemViewHolderBinding, EventViewData>(
        EventButtonItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventButtonModule)
                return

            adapter as EventAdapter

            with(binding) {
                topSpace.visibility =
                    if (item.isSameType || item.hasTitle) View.GONE else View.VISIBLE
                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
                missionTextView.text = item.buttonTitle
                missionButtonLayout.setOnClickListener(EventButtonItemClick1(adapter, item))
            }
        }
    }

    class EventAttendanceReservationMissionItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<EventAttendanceReservationMissionItemViewHolderBinding, EventViewData>
            (
            EventAttendanceReservationMissionItemViewHolderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        ) {

        /**
         * Binds an attendance reservation mission. It follows the content reservation holder's
         * opacity and click rules, but its texts come from moduleTitle and moduleDescription, and
         * its default labels differ.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventMission) return

            adapter as EventAdapter

            val disableAlpha = if (item.missionCompleted) 0.3f else 1.0f

            with(binding) {
                if (item.missionCompleted) {
                    contentReservationLayout.alpha = 0.05f
                    contentReservationLayout.setOnClickListener { }
                } else {
                    contentReservationLayout.alpha = 0.2f
                    // The open state routes taps to the attendance reservation listener rather
                    // than the content one.
                    contentReservationLayout.setOnClickListener(EventAttendanceReservationMissionItemClick2(item, adapter))
                }

                missionTextView.apply {
                    text = item.missionButtonModuleTitle ?: this.resources.getString(R.string.crm_attendance_advance_register_button_before)
                    alpha = disableAlpha
                }
                missionTextViewButton.apply {
                    text = item.missionButtonModuleButtonTitle ?: this.resources.getString(R.string.crm_attendance_advance_register_button)
                    alpha = disableAlpha
                }
                moduleTitleTextView.apply {
                    text = item.moduleTitle
                    visibility = if (item.moduleTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                moduleDescriptionTextView.apply {
                    text = item.moduleDescription
                    visibility =
                        if (item.moduleDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
            }
        }

    }

    class EventQuizMissionItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<EventQuizMissionItemViewHolderBinding, EventViewData>(
            EventQuizMissionItemViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) {

        /**
         * The last input view bound by this holder, kept so that clearFocus can reach it when
         * quizClearFocus calls from the adapter. It is null until the first bind of a mission
         * item.
         */
        private var editTextView: AppCompatEditText? = null

        /**
         * Binds a quiz mission: a text input with a send button that checks the typed answer
         * locally and then reports the result through eventClickHolder.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventMission)
                return

            adapter as EventAdapter

            with(binding) {
                quizTitleTextView.text = item.missionTitle
                contentTitleTextView.text = item.moduleTitle
                // Extra line spacing under the title is 0 in Korea and 10 pixels elsewhere.
                if (KWRegion.isKorea()) {
                    contentTitleTextView.setLineSpacing(0F, 1.0F)
                } else {
                    contentTitleTextView.setLineSpacing(10f, 1.0F)
                }

                hintBadgeView.setMaterialDrawable(
                    5.toFloat(),
                    ContextCompat.getColor(root.context, R.color.white)
                )
                // The hint badge and hint text are shown or hidden together, based on whether the
                // hint is null or empty.
                hintBadgeView.visibility = if (item.hint.isNullOrEmpty()) View.GONE else View.VISIBLE
                hintTextView.visibility = if (item.hint.isNullOrEmpty()) View.GONE else View.VISIBLE
                hintTextView.text = item.hint
                // A completed quiz fades the answer area to 15%, disables the input and empties
                // its hint.
                quizAnswerLayout.alpha = if (item.missionCompleted) 0.15f else 1.0f

                with(inputEditTextView) {
                    if (item.missionCompleted) {
                        isEnabled = false
                        hint = ""
                    } else {
                        isEnabled = true
                        hint = resources.getString(R.string.crm_quiz_before_enter)
                    }
                    editTextView = this
                    // The keyboard never opens just because the field gained focus. The focus
                    // listener opens it only after the login check passes.
                    showSoftInputOnFocus = false


                    // When the field gains focus without a login, it shows the login popup and
                    // clears focus through post, not inside the focus callback, so the adapter
                    // flag is never raised for a logged-out user. With a login, it hides the hint,
                    // raises the flag and opens the keyboard. When the field loses focus, it
                    // restores the hint, lowers the flag and hides the keyboard.
                    onFocusChangeListener =
                        View.OnFocusChangeListener { view, focusState ->
                            if (focusState) {
                                if (!LoginManager.isLogin()) {
                                    adapter.eventClickHolder.showLoginPopup()
                                    this.post { this@EventQuizMissionItemViewHolder.clearFocus() }
                                    return@OnFocusChangeListener
                                }
                                binding.inputEditTextView.hint = ""
                                adapter.isEditTextFocused = true
                                InputManagerUtils.showSoftKeyBoard(view)
                            } else {
                                binding.inputEditTextView.hint =
                                    resources.getString(R.string.crm_quiz_before_enter)
                                adapter.isEditTextFocused = false
                                InputManagerUtils.hideSoftKeyboard(view.windowToken)
                            }
                        }

                    // A tap requests focus, so taps go through the login check in the focus
                    // listener above.
                    setOnClickListener { requestFocus() }

                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        // Send is enabled only while there is text, red when enabled and grey when
                        // empty. The toast fires only when the length is exactly 50; lengths of 49
                        // or 51 show nothing.
                        override fun afterTextChanged(s: Editable) {
                            if (TextUtils.isEmpty(s)) {
                                binding.sendButton.run {
                                    isEnabled = false
                                    setTextColor(this.resources.colorFromId(R.color.grey_a6))
                                }
                            } else {
                                binding.sendButton.apply {
                                    setTextColor(this.resources.colorFromId(R.color.red_dark))
                                    isEnabled = true
                                }

                                if (s.length == 50) {
                                    CustomToastView.showAtMiddle(
                                        binding.inputEditTextView.context,
                                        binding.inputEditTextView.resources.getString(R.string.crm_quiz_answer_exceed_toast)
                                    )
                                }
                            }
                        }
                    })
                }

                // A completed quiz shows the done label in faint white and gives the send button
                // an empty listener, so taps do nothing.
                with(sendButton) {
                    if (item.missionCompleted) {
                        text = resources.getString(R.string.crm_quiz_submit_complete_button)
                        setTextColor(resources.colorFromId(R.color.white_alpha_25))
                        setOnClickListener { }
                    } else {
                        text = resources.getString(R.string.crm_quiz_submit_button)
                        // An open quiz starts with a grey label, and afterTextChanged turns it red
                        // once text is typed.
                        setTextColor(resources.colorFromId(R.color.grey_a6))
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (UiUtils.checkDoubleClick())
                                    return

                                binding.inputEditTextView.apply {
                                    // The typed answer and the decrypted stored answer both lose
                                    // spaces and zero-width spaces and are then compared ignoring
                                    // case. For example, typed "Hello World" matches a stored
                                    // "hello world". An empty typed answer never counts as
                                    // correct. The stored answer is decrypted with the current
                                    // user id passed in alongside it.
                                    val answerWithoutBlankString =
                                        removeBlank(this.text.toString())
                                    InputManagerUtils.hideSoftKeyboard(this.windowToken)
                                    val decryptAnswer = SimpleCryptor.decryptEventAnswerCBC(
                                        item.answer,
                                        LoginManager.getUserId()
                                    )

                                    if (answerWithoutBlankString.isNotEmpty() && answerWithoutBlankString.equals(
                                            removeBlank(decryptAnswer),
                                            ignoreCase = true
                                        )
                                    ) {
                                        // A correct answer clears the field and reports success.
                                        // It sends mission data that includes the decrypted
                                        // answer, plus the reward type and quantity.
                                        val data = EventMissionData().makeQuiz(
                                            item.eventId,
                                            decryptAnswer
                                        )

                                        this.setText("")
                                        adapter.eventClickHolder.sendQuizClick(
                                            answerWithoutBlankString,
                                            true,
                                            data,
                                            item.id,
                                            item.rewardType,
                                            item.rewardQuantity
                                        )
                                    } else {
                                        // A wrong answer keeps the typed text and reports failure.
                                        // Its mission data carries only the event id.
                                        val data = EventMissionData().makeQuiz(item.eventId)
                                        adapter.eventClickHolder.sendQuizClick(
                                            answerWithoutBlankString,
                                            false,
                                            data,
                                            item.id
                                        )
                                    }
                                    // Clearing focus on either outcome runs the focus listener's
                                    // lost-focus branch, which restores the hint and lowers the
                                    // adapter flag.
                                    this.clearFocus()
                                }
                            }
                        })
                    }
                }
                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
            }
        }

        /**
         * Strips only ordinary spaces and zero-width spaces (U+200B); tabs, newlines and other
         * whitespace stay in place. A null text becomes an empty string.
         */
        private fun removeBlank(text: String?) =
            text?.replace("\u200B", "")?.replace(" ", "") ?: ""

        /**
         * Reached through quizClearFocus. It empties the text before dropping focus, and if the
         * field had focus, that drop runs the lost-focus branch of the listener.
         */
        fun clearFocus() {
            editTextView?.setText("")
            editTextView?.clearFocus()
        }
    }

    class EventVideoItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventVideoItemViewHolderBinding, EventViewData>(
        EventVideoItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds a video module as a rounded web view. It either loads a local player page for the
         * UTUBE type or loads the video URL directly.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventVideoModule)
                return

            adapter as EventAdapter

            with(binding) {
                topSpace.visibility =
                    if (item.isSameType || item.hasTitle) View.GONE else View.VISIBLE
                bottomLineView.visibility =
                    if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
                videoView.apply {
                    this.setOutlineRadius(8F)
                    // All web view setup depends on the lifecycle still being reachable. If it has
                    // been collected, nothing below runs and the view keeps whatever it last
                    // loaded.
                    adapter.lifecycleRef.get()?.let {
                        this.initializeWebView(AppWebViewInfo(), it)
                        // expandWebViewSetting is told whether the device is on Wi-Fi at the
                        // moment of this bind.
                        this.expandWebViewSetting(NetworkManager.isWifi())

                        // For UTUBE, a bridge object named "YouTubePlayerBridge" is exposed to the
                        // page's scripts. When its listener's loadVideo runs, it posts to the web
                        // view's queue, because WebView calls belong on its UI thread. It then
                        // calls the page's loadVideo function with the item's video URL, or with
                        // an empty string when that is null.
                        if (item.videoType == EventViewData.VideoType.UTUBE) {
                            this.addJavascriptInterface(
                                YouTubePlayerBridge(
                                    object : YoutubeBridgeListener {
                                        override fun loadVideo() {
                                            this@apply.post {
                                                this@apply.loadUrl("javascript:loadVideo('${item.videoUrl ?: ""}')")
                                            }
                                        }
                                    }
                                ),
                                "YouTubePlayerBridge"
                            )
                            // The player page comes from a raw resource, read as UTF-8 and closed
                            // by readHTMLFromUTF8File.
                            val bodyHtml =
                                this.resources.openRawResource(com.jalvania.kakaowebtoon.R.raw.youtube_player)
                                    .readHTMLFromUTF8File()
                            // The page is loaded with youtube.com as its base URL, which sets the
                            // page's origin for its scripts and relative links. No history URL is
                            // given.
                            this.loadDataWithBaseURL(
                                "https://www.youtube.com",
                                bodyHtml,
                                "text/html",
                                "utf-8",
                                null
                            )
                        } else {
                            // Any other video type loads videoUrl directly, or an empty URL when
                            // it is null.
                            this.loadUrl(item.videoUrl ?: "")
                        }
                    }
                }
            }
        }
    }

    class EventShareItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventShareItemViewHolderBinding, EventViewData>(
        EventShareItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds the share module: an optional title and a button whose listener class receives the
         * adapter and the item.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventShareModule)
                return

            adapter as EventAdapter

            with(binding) {
                moduleTitleTextView.apply {
                    visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    text = item.title
                }

                missionTextView.apply {
                   // The button's label is replaced only when the item supplies a non-empty
                   // titleButton.
                   if(!item.titleButton.isNullOrEmpty()) text = item.titleButton
                }

                missionButtonLayout.setOnClickListener(EventShareItemClick1(adapter, item))
                // Unlike most modules, the share divider ignores isLastRow and shows on every item
                // except the last module.
                bottomLineView.visibility = if (item.isLastModule) View.INVISIBLE else View.VISIBLE
            }


        }
    }

    class EventTitleItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventTitleItemViewHolderBinding, EventViewData>(
        EventTitleItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds a title and a description, each removed from the layout when null or empty.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventTitleModule)
                return

            with(binding) {
                moduleTitleTextView.apply {
                    text = item.title
                    this.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                moduleDescriptionTextView.apply {
                    text = item.description
                    this.visibility =
                        if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    class EventPaddingViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventPaddingItemViewHolderBinding, EventViewData>(
        EventPaddingItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds a blank spacer whose height the item gives in dp.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventPaddingModule)
                return

            with(binding) {
                paddingLayout.layoutParams.run {
                    // The padding is converted from dp, so 24 becomes 72px at 3x density.
                    // Assigning the params back requests a new layout.
                    this.height = item.padding.dpToPx
                    paddingLayout.layoutParams = this
                }

                bottomLineView.visibility = if (item.isLastModule) View.INVISIBLE else if (item.isLastRow) View.VISIBLE else View.GONE
            }
        }
    }

    class EventBottomItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<EventBottomItemViewHolderBinding, EventViewData>(
        EventBottomItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

        /**
         * Binds the closing section with the event period, an optional reward notice and a list of
         * detail notices.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: EventViewData, position: Int) {

            if (item !is EventViewData.EventBottomModule)
                return

            binding.apply {
                // Formats the start and end dates the same way and joins them with " ~ " into one
                // period string.
                joinDateTextView.text =
                    item.availableFromDateTime.toLongDateFormat() + " ~ " + item.availableToDateTime.toLongDateFormat()
                // The reward heading and text are shown or hidden together, based on whether the
                // notice is null or empty.
                rewordTitleTextView.visibility =
                    if (item.rewardNotice.isNullOrEmpty()) View.GONE else View.VISIBLE
                rewordTextView.apply {
                    text = item.rewardNotice
                    visibility = if (item.rewardNotice.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                // Rebuilds the notice list on every bind. Old views are removed first, so a reused
                // holder does not stack notices. Blank lines are skipped, and a null list leaves
                // the area empty.
                noticeLayout.apply {
                   removeAllViews()
                    item.detailNotice?.forEach {
                        if (it.isNotBlank()) {
                            addView(createTextLayout(this.context, it))
                        }
                    }
                }
            }
        }

        /**
         * Applies the same symmetric guideline inset as the reward holder's updatePadding, in
         * pixels, and it is likewise untouched by onBind.
         */
        fun updatePadding(padding: Int) {
            binding.guidelineLeftPadding.apply {
                this@apply.setGuidelineBegin(padding)
            }
            binding.guidelineRightPadding.apply {
                this@apply.setGuidelineEnd(padding)
            }
        }

        /**
         * Each notice line is a text view with a bullet on its left whose bounds are 7dp wide (1.5
         * + 5.5) by 1.5dp tall, truncated to whole pixels. At 3x density that is 21 by 4px. A null
         * drawable lookup leaves the line without a bullet.
         */
        private fun createTextLayout(context: Context, text: String): DrawableLeftTopTextView {
            val icon = ResourcesCompat.getDrawable(
                context.resources,
                com.jalvania.kakaowebtoon.R.drawable.ico_popup_point, null
            )?.apply {
                this.setBounds(
                    0,
                    0,
                    (1.5F.dpToPx + 5.5F.dpToPx).toInt(),
                    1.5F.dpToPx.toInt()
                )
            }
            return DrawableLeftTopTextView(context).apply {
                this.text = text
                this.setCompoundDrawables(icon, null, null, null)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                this.setTextColor(this.resources.colorFromId(R.color.grey_99))
                this.typeface =
                    TypefaceUtil.getTypeface(context, R.font.font_regular)
                this.includeFontPadding = false
                // Fixed distances of 16dp from the top to the first baseline and 6dp from the last
                // baseline to the bottom set each line's vertical spacing. Font padding is turned
                // off just above.
                this.setFirstBaselineToTopHeight(16.dpToPx)
                this.setLastBaselineToBottomHeight(6.dpToPx)
            }
        }

        /**
         * An empty override: nothing is released when this holder is recycled, and the base
         * class's version is not called.
         */
        override fun onRecycled() {}
    }

}

/**
 * Appends "\n" after every line, the last included. The stream is closed on every path, and any
 * failure is rethrown without its cause.
 */
fun InputStream.readHTMLFromUTF8File(): String {
    try {
        // Decodes the stream as UTF-8, whatever the platform default charset is.
        val bufferReader = BufferedReader(InputStreamReader(this, "utf-8"))
        var strLine = bufferReader.readLine()
        var content: String? = ""

        val stringBuilder = StringBuilder()
        // readLine strips line terminators, so a file with CRLF endings comes back with "\n"
        // endings only.
        while (strLine != null) {
            stringBuilder.append(strLine).append("\n")
            strLine = bufferReader.readLine()
        }
        content = stringBuilder.toString()
        return content
    } catch (e: Exception) {
        throw RuntimeException("Can't parse HTML file.")
    } finally {
        close()
    }
}
