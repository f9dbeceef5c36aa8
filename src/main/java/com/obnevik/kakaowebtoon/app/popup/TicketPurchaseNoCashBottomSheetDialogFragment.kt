/*
 * Shows a rounded, dimmed popup listing the ticket price, the cash the user holds and the cash
 * still needed, with optional confirm and cancel buttons. newInstance packs every setting into the
 * arguments Bundle, onCreate copies them into fields, and onViewCreated reads those fields to log
 * an impression, fill the texts and wire the buttons. Each button click logs an analytics event,
 * dismisses the popup and, if a ResultReceiver was supplied, sends it RESULT_OK or
 * RESULT_CANCELED. A cancel by the dialog itself goes through onCancel, which only logs a close
 * event and reports nothing to the receiver.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.TicketPurchaseNoCashBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toYN

class TicketPurchaseNoCashBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<TicketPurchaseNoCashBottomSheetDialogFragmentBinding>() {
    /**
     * These initial values stay in effect only when the fragment has no arguments at all, so in
     * that case isRental and both buttons default to true.
     */
    private var contentId: Long = 0
    private var ticketPackageId: Long = 0
    private var isDiscount: Boolean = false
    private var isRental: Boolean = true
    private var useCloseButton: Boolean = true
    private var useActionButton: Boolean = true
    /**
     * Optional callback for the button choice; when it is null, a click is still logged and the
     * popup still closes, but nobody is told the result.
     */
    private var clickReceiver: ResultReceiver? = null
    private var ticketPrice: Long = 0
    private var heldCash: Long = 0
    private var addCash: Long = 0

    companion object {
        const val TAG = "TicketPurchaseNoCashBottomSheetDialogFragment"
        const val ARG_CONTENT_ID: String = "arg.content.id"
        const val ARG_TICKET_PACKAGE_ID: String = "arg.ticket.package.id"
        const val ARG_IS_DISCOUNT: String = "arg.is.discount"
        const val ARG_IS_RENTAL: String = "arg.is.rental"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.dialog.use.action.button"
        const val ARGS_DIALOG_CLICK_RECEIVER: String = "args.dialog.click.receiver"
        const val ARG_TICKET_PRICE = "arg.ticket.price"
        const val ARG_HELD_CASH = "arg.held.cash."
        const val ARG_ADD_CASH = "arg.add.cash"

        /**
         * Every parameter goes into the arguments Bundle instead of a field, so the values survive
         * when the system recreates the fragment and onCreate reads them back. A null
         * clickReceiver is stored as a null entry and reads back as null.
         */
        fun newInstance(
            contentId: Long = 0,
            ticketPackageId: Long = 0,
            isDiscount: Boolean = false,
            isRental: Boolean = true,
            ticketPrice: Long = 0,
            heldCash: Long = 0,
            addCash: Long = 0,
            useCloseButton: Boolean = true,
            useActionButton: Boolean = true,
            clickReceiver: ResultReceiver? = null,
        ): TicketPurchaseNoCashBottomSheetDialogFragment = TicketPurchaseNoCashBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_CONTENT_ID, contentId)
                putLong(ARG_TICKET_PACKAGE_ID, ticketPackageId)
                putBoolean(ARG_IS_DISCOUNT, isDiscount)
                putBoolean(ARG_IS_RENTAL, isRental)
                putBoolean(ARG_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                putBoolean(ARG_DIALOG_USE_ACTION_BUTTON, useActionButton)
                putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
                putLong(ARG_TICKET_PRICE, ticketPrice)
                putLong(ARG_HELD_CASH, heldCash)
                putLong(ARG_ADD_CASH, addCash)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): TicketPurchaseNoCashBottomSheetDialogFragmentBinding = TicketPurchaseNoCashBottomSheetDialogFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle getters return 0 or false for a missing key, unlike the field defaults. A Bundle
        // without ARG_IS_RENTAL would therefore set isRental to false, not true; Bundles built by
        // newInstance always contain every key.
        arguments?.let { args ->
            contentId = args.getLong(ARG_CONTENT_ID)
            ticketPackageId = args.getLong(ARG_TICKET_PACKAGE_ID)
            isDiscount = args.getBoolean(ARG_IS_DISCOUNT)
            isRental = args.getBoolean(ARG_IS_RENTAL)
            useCloseButton = args.getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = args.getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            // BundleCompat gives a typed parcelable lookup that works on every API level,
            // returning null when no receiver was stored.
            clickReceiver = BundleCompat.getParcelable(args, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
            ticketPrice = args.getLong(ARG_TICKET_PRICE)
            heldCash = args.getLong(ARG_HELD_CASH)
            addCash = args.getLong(ARG_ADD_CASH)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the method returns before logging, styling or wiring anything, so no
        // impression is recorded for that view.
        val newBinding = binding ?: return
        setDimAmount(0.7f)
        // The impression carries both amounts. heldCash goes out as chargeCash and addCash as
        // chargeCashBasic, and priceType is "rental" when isRental is true, for example, and
        // "possession" when it is false. Only this event includes discountYn.
        UserEventLog.viewImp(
            section = "ticketpurchase",
            page = "ticketpurchase",
            meta =
                UserEventMeta(
                    contentId = contentId.toString(),
                    discountYn = isDiscount.toYN(),
                    ticketPackageId = ticketPackageId.toString(),
                    priceType = if (isRental) "rental" else "possession",
                    ticketPrice = ticketPrice.toString(),
                    chargeCash = heldCash.toString(),
                    chargeCashBasic = addCash.toString(),
                    eventTypeValue = "ticketpurchase_short_cash",
                    impressionArea = "popup",
                ),
            impMeta =
                UserEventImpMeta(
                    name = "popup",
                ),
        )
        // The corner radius comes from an integer resource and is converted to a float for the
        // drawable.
        newBinding.root.setMaterialDrawable(radius = resources.getInteger(R.integer.common_popup_radius).toFloat(), backgroundColor = ContextCompat.getColor(newBinding.root.context, R.color.ticket_purchase_dialog_background))
        // Inside run, the names ticketPrice and heldCash resolve to the binding's views, so the
        // labelled this@ form is needed to reach the fragment's Long fields of the same names.
        newBinding.run {
            ticketPrice.text = resources.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(this@TicketPurchaseNoCashBottomSheetDialogFragment.ticketPrice))
            heldCash.text = resources.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(this@TicketPurchaseNoCashBottomSheetDialogFragment.heldCash))
            // Unlike the two lines above, the shortfall gets only the thousands-comma formatting
            // and is not wrapped in the common_cash_amount string.
            noCash.text = KWNumber.formatToThousandCommaString(this@TicketPurchaseNoCashBottomSheetDialogFragment.addCash)
            confirmButton.apply {
                // A hidden button gets no click listener, so with useActionButton false the only
                // ways out are the cancel button or a dialog cancel.
                if (!useActionButton) {
                    isVisible = false
                } else {
                    isVisible = true
                    setOnClickListener {
                        // Taps that UiUtils.checkDoubleClick reports, and taps that arrive while
                        // the fragment is not resumed, are dropped before anything is logged or
                        // sent.
                        if (UiUtils.checkDoubleClick() || !isResumed) return@setOnClickListener
                        UserEventLog.event(
                            section = "ticketpurchase",
                            page = "ticketpurchase",
                            actionName = "popup_purchase_cash",
                            meta =
                                UserEventMeta(
                                    contentId = contentId.toString(),
                                    ticketPackageId = ticketPackageId.toString(),
                                    priceType = if (isRental) "rental" else "possession",
                                    ticketPrice = this@TicketPurchaseNoCashBottomSheetDialogFragment.ticketPrice.toString(),
                                    chargeCash = this@TicketPurchaseNoCashBottomSheetDialogFragment.heldCash.toString(),
                                    chargeCashBasic = addCash.toString(),
                                    eventTypeValue = "ticketpurchase_short_cash",
                                    impressionArea = "popup",
                                ),
                        )
                        // The popup is dismissed first and the receiver is told after. A dismiss()
                        // call does not run onCancel, so this path logs only the
                        // popup_purchase_cash event.
                        dismiss()
                        clickReceiver?.send(Activity.RESULT_OK, null)
                    }
                }
            }
            // Mirrors the confirm button, but logs popup_close and reports RESULT_CANCELED.
            cancelButton.apply {
                if (!useCloseButton) {
                    isVisible = false
                } else {
                    isVisible = true
                    setOnClickListener {
                        if (UiUtils.checkDoubleClick() || !isResumed) return@setOnClickListener
                        UserEventLog.event(
                            section = "ticketpurchase",
                            page = "ticketpurchase",
                            actionName = "popup_close",
                            meta =
                                UserEventMeta(
                                    contentId = contentId.toString(),
                                    ticketPackageId = ticketPackageId.toString(),
                                    priceType = if (isRental) "rental" else "possession",
                                    ticketPrice = this@TicketPurchaseNoCashBottomSheetDialogFragment.ticketPrice.toString(),
                                    chargeCash = this@TicketPurchaseNoCashBottomSheetDialogFragment.heldCash.toString(),
                                    chargeCashBasic = addCash.toString(),
                                    eventTypeValue = "ticketpurchase_short_cash",
                                    impressionArea = "popup",
                                ),
                        )
                        // As with the confirm button, dismissing here does not reach onCancel, so
                        // the close event is logged only once for a cancel-button tap.
                        dismiss()
                        clickReceiver?.send(Activity.RESULT_CANCELED, null)
                    }
                }
            }
        }
    }

    /**
     * Runs when the dialog itself is cancelled rather than dismissed from code. It logs the same
     * popup_close action as the cancel button but with impressionArea "dimmed", and it sends
     * nothing to clickReceiver.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        UserEventLog.event(
            section = "ticketpurchase",
            page = "ticketpurchase",
            actionName = "popup_close",
            meta =
                UserEventMeta(
                    contentId = contentId.toString(),
                    ticketPackageId = ticketPackageId.toString(),
                    priceType = if (isRental) "rental" else "possession",
                    ticketPrice = ticketPrice.toString(),
                    chargeCash = heldCash.toString(),
                    chargeCashBasic = addCash.toString(),
                    eventTypeValue = "ticketpurchase_short_cash",
                    impressionArea = "dimmed",
                ),
        )
    }
}
