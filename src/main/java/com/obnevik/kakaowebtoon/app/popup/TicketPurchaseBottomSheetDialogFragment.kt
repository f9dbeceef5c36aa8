/*
 * Shows a bottom-sheet popup for buying one ticket package, either rental or possession, and
 * reports the chosen quantity and price back to the caller. newInstance packs every setting into
 * the fragment arguments, onCreate reads them back into fields, and onViewCreated fills the labels
 * and wires the plus, minus, confirm and cancel buttons. The quantity lives only in countText, so
 * every click handler parses it from there and multiplies it by singleTicketNum and
 * totalTicketPrice. The result goes out through the ResultReceiver passed in the arguments, and
 * each interaction is logged through UserEventLog.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf

import com.jalvania.kakaowebtoon.databinding.TicketPurchaseBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toYN

class TicketPurchaseBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<TicketPurchaseBottomSheetDialogFragmentBinding>() {
    /**
     * Used only in the log metadata; it plays no part in the price or count math.
     */
    var contentId: Long = 0L
    var ticketPackageId: Long = 0L

    /** 1회 구매 단위당 이용권 수 */
    var singleTicketNum: Long = 0L

    /** 본 다이얼로그가 대여권 구매창인지 소장권 구매창인지를 식별하기 위한 변수 값 */
    var isRental: Boolean = true

    /** 개별권 구매창에 있어 +, - 버튼을 사용하지 않는다면 count text 역시 사라짐 */
    private var usePlusMinusButton: Boolean = true
    /**
     * Shown unchanged as the initial total-count label, and replaced by a plural string after the
     * first plus or minus click that changes the count.
     */
    private var totalTicketNum: String? = null
    /**
     * This is the price of one purchase unit, despite the name: every handler multiplies it by the
     * current count, so 300 at count 3 shows and returns 900.
     */
    var totalTicketPrice: Long = 0L
    /**
     * Only logged, as a Y/N string via toYN.
     */
    var isDiscount = false
    private var useCloseButton = true
    private var useActionButton = true
    /**
     * Sent RESULT_OK with a price and quantity bundle on confirm, or RESULT_CANCELED with null on
     * the cancel button.
     */
    private var clickReceiver: ResultReceiver? = null

    /**
     * Applied to totalPriceText; arguments built without this key would give getInt's default 0,
     * which is fully transparent.
     */
    private var priceColor: Int = Color.BLACK

    /**
     * Inflates with attachToParent false, so the binding root is not added to the container here.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TicketPurchaseBottomSheetDialogFragmentBinding =
        TicketPurchaseBottomSheetDialogFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null the field initializers stay, but a missing key in a non-null bundle
        // yields false or 0, so the use-button flags would turn off rather than keep their true
        // defaults.
        arguments?.run {
            contentId = getLong(ARG_CONTENT_ID)
            ticketPackageId = getLong(ARG_TICKET_PACKAGE_ID)
            isDiscount = getBoolean(ARG_IS_DISCOUNT)
            useCloseButton = getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            // BundleCompat is used to read the typed Parcelable the same way on old and new API
            // levels.
            clickReceiver = BundleCompat.getParcelable(
                this,
                ARGS_DIALOG_CLICK_RECEIVER,
                ResultReceiver::class.java
            )

            singleTicketNum = getLong(ARG_SINGLE_TICKET_NUM)
            isRental = getBoolean(ARG_IS_RENTAL)
            usePlusMinusButton = getBoolean(ARG_USE_PLUS_MINUS_BUTTON)
            totalTicketNum = getString(ARG_TOTAL_TICKET_NUM_TEXT)
            totalTicketPrice = getLong(ARG_TOTAL_TICKET_PRICE)

            priceColor = getInt(ARG_PRICE_COLOR)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dims the area behind the sheet to 70 percent.
        super.setDimAmount(0.7f)
        // Returns before the impression log, so no view event is recorded without a binding.
        binding ?: return
        // Logs one impression per view creation, with the quantity set to the tickets per unit
        // rather than the selected count.
        UserEventLog.viewImp(
            section = "ticketpurchase",
            page = "ticketpurchase",
            meta = UserEventMeta(
                contentId = contentId.toString(),
                isDiscount = isDiscount.toYN(),
                popupName = "ticketpurchase",
                ticketPackageId = ticketPackageId.toString(),
                isRental = if (isRental) "rental" else "possession",
                quantity = singleTicketNum.toString(),
                ticketPrice = totalTicketPrice.toString(),
                layer3 = "popup",
            ),
            impMeta = UserEventImpMeta(
                name = "popup",
            )
        )
        // binding을 꼭 사용해야 할 작업들
        binding?.run {
            root.setMaterialDrawable(
                backgroundColor = ContextCompat.getColor(binding!!.root.context, R.color.ticket_purchase_dialog_background),
                radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
            )

            // Picks the label for one unit: a rental or possession plural of singleTicketNum, or a
            // single "all" string when the count controls are hidden.
            if (usePlusMinusButton) {
                if (isRental) {
                    // The qualified this is needed because the binding has a view named
                    // singleTicketNum that shadows the field inside binding?.run.
                    this@TicketPurchaseBottomSheetDialogFragment.singleTicketNum.let {
                        singleTicketNum.text = resources.getQuantityString(R.plurals.common_ticket_rental_amount, it.toInt(), KWNumber.formatToThousandCommaString(it))
                    }
                } else {
                    this@TicketPurchaseBottomSheetDialogFragment.singleTicketNum.let {
                        singleTicketNum.text = resources.getQuantityString(R.plurals.common_ticket_possession_amount, it.toInt() , KWNumber.formatToThousandCommaString(it))
                    }
                }
            } else {
                singleTicketNum.text = resources.getString(R.string.ticket_purchase_all)
            }

            // Sets the label to whatever text the caller passed, which may be null.
            totalCountText.text = totalTicketNum

            totalPriceText.run {
                text = KWNumber.formatToThousandCommaString(totalTicketPrice)
                setTextColor(priceColor)
            }

            // Minus handler: parses the shown count, logs the pre-change count and price, then
            // decrements.
            minusBtn.setOnClickListener {
                // countText must hold an integer; its first value is not set anywhere in this
                // class.
                var count = countText.text.toString().toInt()

                UserEventLog.event(
                    section = "ticketpurchase",
                    page = "ticketpurchase",
                    actionName = "popup_minus",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        isDiscount = isDiscount.toYN(),
                        popupName = "ticketpurchase",
                        ticketPackageId = ticketPackageId.toString(),
                        isRental = if (isRental) "rental" else "possession",
                        quantity = count.toString(),
                        ticketPrice = (totalTicketPrice * count).toString(),
                        layer3 = "popup",
                    )
                )

                // From 1 the count becomes 0, which fails the check below, so the display stays at
                // 1 and no label changes.
                count--

                if (count > 0) {
                    // For example, 10 tickets per unit at count 3 shows a total of 30 tickets, and
                    // a unit price of 300 shows 900.
                    val ticketNum = this@TicketPurchaseBottomSheetDialogFragment.singleTicketNum
                    countText.text = count.toString()
                    totalCountText.text = minusBtn.resources.getQuantityString(
                        R.plurals.common_ticket_amount, (ticketNum * count).toInt(), KWNumber.formatToThousandCommaString(ticketNum * count)
                    )

                    totalPriceText.text = KWNumber.formatToThousandCommaString(totalTicketPrice * count)
                }
                // 총 구매 금액 상한 이하이면 + 버튼 다시 활성 표시
                if (totalTicketPrice * count <= 500000L) {
                    // With a unit price of 100000, going from 6 to 5 gives 500000, which is within
                    // the cap, so the plus button returns to full opacity.
                    plusBtn.alpha = 1f
                }
            }
            // Both buttons and countText are hidden together when the count controls are not
            // wanted.
            minusBtn.visibility = if (usePlusMinusButton) View.VISIBLE else View.GONE

            // Plus handler: logs the pre-change count, then increments and checks the 500000 total
            // cap.
            plusBtn.setOnClickListener {
                var count = countText.text.toString().toInt()

                UserEventLog.event(
                    section = "ticketpurchase",
                    page = "ticketpurchase",
                    actionName = "popup_plus",
                    meta = UserEventMeta(
                        contentId = contentId.toString(),
                        isDiscount = isDiscount.toYN(),
                        popupName = "ticketpurchase",
                        ticketPackageId = ticketPackageId.toString(),
                        isRental = if (isRental) "rental" else "possession",
                        quantity = count.toString(),
                        ticketPrice = (totalTicketPrice * count).toString(),
                        layer3 = "popup",
                    )
                )

                // The increment is only local; if the cap is exceeded, countText keeps the old
                // value.
                count++

                // 총 구매 금액 상한 초과 시 안내 토스트
                if ((totalTicketPrice * count) > 500000L) {
                    // With a unit price of 100000, going from 5 to 6 gives 600000, so the count
                    // stays at 5, the button fades to 0.2 and a toast appears.
                    plusBtn.alpha = 0.2f
                    CustomToastView.showAtMiddle(
                        plusBtn.context,
                        plusBtn.resources.getString(R.string.ticket_purchase_total_limit_toast)
                    )
                } else {
                    // Below the cap, the count and both total labels are updated together, using
                    // the same arithmetic as the minus handler.
                    val ticketNum = this@TicketPurchaseBottomSheetDialogFragment.singleTicketNum
                    countText.text = count.toString()

                    totalCountText.text = plusBtn.resources.getQuantityString(R.plurals.common_ticket_amount, (ticketNum * count).toInt(),KWNumber.formatToThousandCommaString(ticketNum * count) )
                    totalPriceText.text = KWNumber.formatToThousandCommaString(totalTicketPrice * count)
                }
            }
            plusBtn.visibility = if (usePlusMinusButton) View.VISIBLE else View.GONE
            countText.visibility = if (usePlusMinusButton) View.VISIBLE else View.GONE

            // The confirm button is hidden without a listener when the action button is disabled.
            confirmButton.let {
                if (!useActionButton) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener { _ ->
                        if (!UiUtils.checkDoubleClick() && isResumed) {
                            // Dismisses first, then builds and sends the result from the count
                            // still shown in countText.
                            dismiss()

                            val result = Bundle()

                            // The confirmed quantity is read from the label, so it matches what
                            // the user last saw.
                            val quantity = countText.text.toString().toInt()
                            UserEventLog.event(
                                section = "ticketpurchase",
                                page = "ticketpurchase",
                                actionName = "popup_purchase_ticket",
                                meta = UserEventMeta(
                                    contentId = contentId.toString(),
                                    isDiscount = isDiscount.toYN(),
                                    popupName = "ticketpurchase",
                                    ticketPackageId = ticketPackageId.toString(),
                                    isRental = if (isRental) "rental" else "possession",
                                    quantity = quantity.toString(),
                                    ticketPrice = (totalTicketPrice * quantity).toString(),
                                    layer3 = "popup",
                                )
                            )

                            // The result carries the total price, unit price times quantity, for
                            // example 300 times 4 is 1200, under ARG_POST_TICKET_PRICE, and the
                            // quantity under ARG_POST_QUANTITY.
                            result.putLong(ARG_POST_TICKET_PRICE, totalTicketPrice * quantity)
                            result.putInt(ARG_POST_QUANTITY, quantity)
                            // Nothing is delivered if no receiver was supplied.
                            clickReceiver?.send(Activity.RESULT_OK, result)
                        }
                    }
                }
            }

            // The cancel button is hidden without a listener when the close button is disabled.
            cancelButton.let {
                if (!useCloseButton) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener { _ ->
                        if (!UiUtils.checkDoubleClick() && isResumed) {
                            val quantity = countText.text.toString().toInt()
                            UserEventLog.event(
                                section = "ticketpurchase",
                                page = "ticketpurchase",
                                actionName = "popup_close",
                                meta = UserEventMeta(
                                    contentId = contentId.toString(),
                                    isDiscount = isDiscount.toYN(),
                                    popupName = "ticketpurchase",
                                    ticketPackageId = ticketPackageId.toString(),
                                    isRental = if (isRental) "rental" else "possession",
                                    quantity = quantity.toString(),
                                    ticketPrice = (totalTicketPrice * quantity).toString(),
                                    layer3 = "popup",
                                )
                            )

                            // dismiss does not trigger onCancel, so this close is logged once,
                            // with layer3 set to popup.
                            dismiss()
                            // RESULT_CANCELED is sent with no bundle.
                            clickReceiver?.send(Activity.RESULT_CANCELED, null)
                        }
                    }
                }
            }
        }
    }

    // back key 뿐만 아니라 dimmed 영역(화면 밖) 터치 시에도 호출됨
    override fun onCancel(dialog: DialogInterface) {
        // Only logs the close with layer3 set to dimmed; clickReceiver is not called on this path.
        super.onCancel(dialog)
        // binding을 꼭 사용해야 할 작업들
        binding?.run {
            // Reports the count currently displayed when the sheet was cancelled.
            val quantity = countText.text.toString().toInt()
            UserEventLog.event(
                section = "ticketpurchase",
                page = "ticketpurchase",
                actionName = "popup_close",
                meta = UserEventMeta(
                    contentId = contentId.toString(),
                    isDiscount = isDiscount.toYN(),
                    popupName = "ticketpurchase",
                    ticketPackageId = ticketPackageId.toString(),
                    isRental = if (isRental) "rental" else "possession",
                    quantity = quantity.toString(),
                    ticketPrice = (totalTicketPrice * quantity).toString(),
                    layer3 = "dimmed",
                )
            )
        }
    }

    companion object {
        /**
         * Every parameter has a default, so callers pass only what differs; the values take effect
         * only through the arguments that onCreate reads.
         */
        fun newInstance(
            contentId: Long = 0L,
            ticketPackageId: Long = 0L,
            singleTicketNum: Long = 0L,
            totalTicketNum: String? = null,
            totalTicketPrice: Long = 0L,
            isDiscount: Boolean = false,
            isRental: Boolean = true,
            priceColor: Int = Color.BLACK,
            useCloseButton: Boolean = true,
            useActionButton: Boolean = true,
            usePlusMinusButton: Boolean = true,
            clickReceiver: ResultReceiver? = null,
        ): TicketPurchaseBottomSheetDialogFragment =
            TicketPurchaseBottomSheetDialogFragment().apply {
                // Stores the ResultReceiver as a Parcelable alongside plain values, so it comes
                // back in onCreate after the fragment is recreated.
                arguments = bundleOf(
                    ARG_CONTENT_ID to contentId,
                    ARG_TICKET_PACKAGE_ID to ticketPackageId,
                    ARG_IS_DISCOUNT to isDiscount,
                    ARG_DIALOG_USE_CLOSE_BUTTON to useCloseButton,
                    ARG_DIALOG_USE_ACTION_BUTTON to useActionButton,
                    ARGS_DIALOG_CLICK_RECEIVER to clickReceiver,

                    ARG_SINGLE_TICKET_NUM to singleTicketNum,
                    ARG_IS_RENTAL to isRental,
                    ARG_USE_PLUS_MINUS_BUTTON to usePlusMinusButton,
                    ARG_TOTAL_TICKET_NUM_TEXT to totalTicketNum,
                    ARG_TOTAL_TICKET_PRICE to totalTicketPrice,
                    ARG_PRICE_COLOR to priceColor,
                )
            }

        const val ARG_CONTENT_ID = "arg.content.id"
        const val ARG_TICKET_PACKAGE_ID = "arg.ticket.package.id"
        const val ARG_IS_DISCOUNT = "arg.is.discount"
        /**
         * Result-bundle key for the total price, unit price times quantity, sent on confirm.
         */
        const val ARG_POST_TICKET_PRICE = "arg.ticket.price"
        /**
         * Result-bundle key for the confirmed count, stored as an Int.
         */
        const val ARG_POST_QUANTITY = "arg.quantity"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.dialog.use.action.button"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"

        const val ARG_SINGLE_TICKET_NUM = "arg.single.ticket.num"
        const val ARG_IS_RENTAL = "arg.is.rental"
        const val ARG_USE_PLUS_MINUS_BUTTON = "arg.use.plus.minus.button"
        const val ARG_TOTAL_TICKET_NUM_TEXT = "arg.total.ticket.num.text"
        const val ARG_TOTAL_TICKET_PRICE = "arg.total.ticket.price"

        const val ARG_PRICE_COLOR = "arg.price.color"

        /**
         * The class name, used as the fragment tag.
         */
        const val TAG = "TicketPurchaseBottomSheetDialogFragment"
    }
}
