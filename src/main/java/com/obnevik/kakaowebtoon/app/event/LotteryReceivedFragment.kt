/*
 * Shows the details of a lottery prize the user has received, hosted inside a LotteryFragment.
 * newInstance packs every prize field into the arguments Bundle. onCreate unpacks them into fields
 * and keeps a weak reference to the parent. onViewCreated then fills four label/value rows and the
 * reward image from those fields. A PRESENT shows its received date in the second row and hides
 * rows three and four, while other types show content title, received date and expiry date.
 */
package com.obnevik.kakaowebtoon.app.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.jalvania.kakaowebtoon.databinding.LotteryReceivedFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.event.ExpirationType
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryType
import java.lang.ref.WeakReference

internal class LotteryReceivedFragment : BaseViewFragment<LotteryReceivedFragmentBinding>() {

    companion object {

        const val TAG = "LotteryReceivedFragment"

        /**
         * Argument keys. Each value written in newInstance is read back under the same key in
         * onCreate.
         */
        private const val KEY_EXPIRATION_TYPE = "key.expiration.type"
        private const val KEY_EXPIRES_DATE_TIME = "key.expires.date.time"
        private const val KEY_QUANTITY = "key.quantity"
        private const val KEY_RECEIVED_DATE_TIME = "key.received.date.time"
        private const val KEY_WINNING_IMAGE = "key.winning.image"
        private const val KEY_ITEM_TYPE = "key.item.type"
        private const val KEY_ITEM_NAME = "key.item.name"
        private const val KEY_CONTENT_TITLE = "key.content.title"
        private const val KEY_LUCKY_DRAW_ID = "key.lucky.draw.id"
        private const val KEY_REWARD_ID = "key.reward.id"
        private const val KEY_IS_SLOT = "key.is.slot"

        /**
         * Puts the data in arguments rather than fields, so the values come back when the system
         * re-creates the fragment. Enum values go in as Serializable, and nullable strings are
         * stored as null.
         */
        fun newInstance(
            expirationType: ExpirationType = ExpirationType.NONE,
            expiresDateTime: String?,
            quantity: Long,
            receivedDateTime: String?,
            winningImage: String?,
            itemType: LotteryType = LotteryType.NONE,
            itemName: String?,
            contentTitle: String?,
            luckyDrawId: String?,
            rewardId: String?,
            isSlot: Boolean,
        ): LotteryReceivedFragment {
            return LotteryReceivedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_EXPIRATION_TYPE, expirationType)
                    putString(KEY_EXPIRES_DATE_TIME, expiresDateTime)
                    putLong(KEY_QUANTITY, quantity)
                    putString(KEY_RECEIVED_DATE_TIME, receivedDateTime)
                    putString(KEY_WINNING_IMAGE, winningImage)
                    putSerializable(KEY_ITEM_TYPE, itemType)
                    putString(KEY_ITEM_NAME, itemName)
                    putString(KEY_CONTENT_TITLE, contentTitle)
                    putString(KEY_LUCKY_DRAW_ID, luckyDrawId)
                    putString(KEY_REWARD_ID, rewardId)
                    putBoolean(KEY_IS_SLOT, isSlot)
                }
            }
        }

    }

    /**
     * Defaults used when arguments are absent. onCreate overwrites them from the Bundle.
     */
    private var expirationType = ExpirationType.NONE
    private var expiresDateTime: String? = null
    private var quantity: Long = 0
    private var receivedDateTime: String? = null
    private var winningImage: String? = null
    private var itemType = LotteryType.NONE
    private var itemName: String? = null
    private var contentTitle: String? = null
    private var luckydrawId: String? = null
    private var rewardId: String? = null
    private var isSlot = false


    /**
     * Weak, so this child does not keep the parent alive. Once get() returns null, setRewardImage
     * skips the color and image that the parent supplies.
     */
    private var lotteryListener: WeakReference<LotteryFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            // Typed lookup through BundleCompat. A missing key or a value of another class gives
            // null, which falls back to NONE; itemType below works the same way.
            expirationType = BundleCompat.getSerializable(this, KEY_EXPIRATION_TYPE, ExpirationType::class.java) ?: ExpirationType.NONE
            expiresDateTime = getString(KEY_EXPIRES_DATE_TIME)
            // getLong gives 0 when the key is missing, and getBoolean below likewise gives false.
            quantity = getLong(KEY_QUANTITY)
            receivedDateTime = getString(KEY_RECEIVED_DATE_TIME)
            winningImage = getString(KEY_WINNING_IMAGE)
            itemType = BundleCompat.getSerializable(this, KEY_ITEM_TYPE, LotteryType::class.java) ?: LotteryType.NONE
            itemName = getString(KEY_ITEM_NAME)
            contentTitle = getString(KEY_CONTENT_TITLE)
            luckydrawId = getString(KEY_LUCKY_DRAW_ID)
            rewardId = getString(KEY_REWARD_ID)
            isSlot = getBoolean(KEY_IS_SLOT)
        }

        // Unchecked cast, so this fragment must be added as a child of a LotteryFragment; with any
        // other parent or none, onCreate throws.
        lotteryListener = WeakReference(parentFragment as LotteryFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops early when there is no binding, leaving every row as the layout defines it.
        val binding = binding ?: return

        setRewardImage()
        // The heading text differs for physical presents and every other item type.
        binding.receivedTextView.text = if(itemType == LotteryType.PRESENT){
            resources.getString(R.string.luckydraw_korea_participated)
        }else{
            resources.getString(R.string.luckydraw_participated)
        }
        binding.description1.visibility = View.VISIBLE
        binding.descriptionText1.apply {
            visibility = View.VISIBLE
            text = itemName
        }
        // Row 2 is always shown for PRESENT, labeled as a date and holding receivedDateTime. For
        // any other type it holds contentTitle and appears only when that title is non-null, so a
        // TICKET with a null contentTitle hides this row entirely.
        binding.description2.apply {
            visibility = if(itemType == LotteryType.PRESENT || contentTitle != null){
                View.VISIBLE
            }else{
                View.GONE
            }
            text = if(itemType == LotteryType.PRESENT){
                resources.getString(R.string.luckydraw_korea_participated_date)
            }else{
                resources.getString(R.string.luckydraw_ticket_title)
            }
        }
        binding.descriptionText2.apply {
            visibility = if(itemType == LotteryType.PRESENT || contentTitle != null){
                View.VISIBLE
            }else{
                View.GONE
            }
            text = if(itemType == LotteryType.PRESENT){
                receivedDateTime
            }else{
                contentTitle
            }
        }
        // Rows 3 and 4 (received date and expiry date) appear only for non-PRESENT items, because
        // a PRESENT already shows its received date in row 2.
        binding.description3.visibility = if(itemType == LotteryType.PRESENT){
            View.GONE
        }else{
            View.VISIBLE
        }
        binding.descriptionText3.apply {
            visibility = if(itemType == LotteryType.PRESENT){
                View.GONE
            }else{
                View.VISIBLE
            }
            text = receivedDateTime
        }
        binding.description4.visibility = if(itemType == LotteryType.PRESENT){
            View.GONE
        }else{
            View.VISIBLE
        }
        binding.descriptionText4.apply {
            visibility = if(itemType == LotteryType.PRESENT){
                View.GONE
            }else{
                View.VISIBLE
            }
            text = expiresDateTime
        }

        // The button is made visible here, and its click only calls onBackPressed.
        binding.startButton.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onBackPressed()
            }
        }
    }


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LotteryReceivedFragmentBinding {
        return LotteryReceivedFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Rounds and colors the background, then picks the image. CASH uses a drawable resource chosen
     * by the parent, and every other type loads winningImage through ImageManager as WEBP. If the
     * parent reference has been cleared, neither the color nor the CASH image is set.
     */
    private fun setRewardImage() {
        val binding = binding ?: return
        with(binding.receivedBackgroundView) {
            setOutlineRadius(16f)
            lotteryListener?.get()?.let {
                setBackgroundColor(it.convertWinningBackgroundColor(itemType))
            }
        }
        binding.receivedImageView.apply {
            if (itemType == LotteryType.CASH) {
                lotteryListener?.get()?.let {
                    setImageResource(it.convertWinningImage(itemType))
                }
            } else {
                ImageManager.loadImageIntoImageView(winningImage, this, ImageManager.Type.WEBP)
            }
        }
    }
}
