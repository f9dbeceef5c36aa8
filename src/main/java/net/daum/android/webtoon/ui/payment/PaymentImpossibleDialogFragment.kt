/*
 * Shows a transparent dialog saying payment is not possible, optionally with the user's charged
 * and gift cash totals. show stores the amounts and the listener in fields and then shows the
 * fragment. onCreateDialog hides the soft keyboard and blocks cancelling by an outside touch.
 * onActivityCreated fills in the amounts and wires the close button. The cancel listener is
 * reached in two ways: from the close button, and from onCancel when a back press cancels the
 * dialog.
 */
package net.daum.android.webtoon.ui.payment

import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.text.DecimalFormat
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.InputManagerUtils

class PaymentImpossibleDialogFragment : DialogFragment() {

    private var eventCash: Int = 0
    private var chargeCash: Int = 0
    private var cancelButtonCallback: OnCancelListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The amounts and the listener live only in fields set by show, so a recreated instance
        // would have defaults; it dismisses itself instead of showing empty data.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }

        setStyle(STYLE_NO_TITLE, R.style.TransparentDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.payment_impossible_dialog_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cash block appears only when chargeCash is positive. For example, chargeCash 0 with
        // eventCash 500 keeps it hidden.
        if (chargeCash > 0) {
            val groupCashInfo = requireView().findViewById<Group>(R.id.id_group_cashinfo)
            groupCashInfo.visibility = View.VISIBLE
            // This pattern groups digits by thousands, so 12345 is shown as 12,345, using the
            // locale's grouping separator.
            val chargeCashFormat = DecimalFormat("###,###")
            requireView().findViewById<AppCompatTextView>(R.id.id_text_webtooncash_info)?.apply {
                text = "충전 내역 " + chargeCashFormat.format(chargeCash) + "원"
            }

            requireView().findViewById<AppCompatTextView>(R.id.id_text_eventcash_info)?.apply {
                text = "선물 내역 " + chargeCashFormat.format(eventCash) + "원"
            }
        }
        else {
            requireView().findViewById<Group>(R.id.id_group_cashinfo)?.apply {
                visibility = View.GONE
            }
        }

        requireView().findViewById<ImageButton>(R.id.id_btn_cancel)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignore clicks once the dialog is no longer resumed
                    if (!isResumed) {
                        return
                    }
                    // The plain dismiss is reached only while the dialog is resumed, which the
                    // check above ensures.
                    dismiss()
                    // dismiss does not pass through onCancel, so the button calls the listener
                    // itself.
                    cancelButtonCallback?.onCancelClicked()
                }
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Closes the keyboard of whichever view has focus in the host activity before the dialog
        // appears.
        val currentFocusView = activity?.currentFocus
        if (currentFocusView != null) {
            InputManagerUtils.hideSoftKeyboard(currentFocusView.windowToken)
        }

        val dialog = super.onCreateDialog(savedInstanceState)
        // An outside touch cannot cancel the dialog, but a back press still can, and that reaches
        // onCancel.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelButtonCallback?.onCancelClicked()
    }

    interface OnCancelListener {
        fun onCancelClicked()
    }

    companion object {

        fun show(fragmentManager: FragmentManager?, eventCash: Int, chargeCash: Int, cancelButtonCallback: OnCancelListener?) {
            // Showing after the manager has saved its state would throw, so the call returns
            // quietly in that case, as it does for a null manager.
            if (fragmentManager == null || fragmentManager.isStateSaved) {
                return
            }
            val paymentImpossibleDialogFragment = PaymentImpossibleDialogFragment()
            paymentImpossibleDialogFragment.eventCash = eventCash
            paymentImpossibleDialogFragment.chargeCash = chargeCash
            paymentImpossibleDialogFragment.cancelButtonCallback = cancelButtonCallback
            paymentImpossibleDialogFragment.show(fragmentManager, null)
        }
    }

}
