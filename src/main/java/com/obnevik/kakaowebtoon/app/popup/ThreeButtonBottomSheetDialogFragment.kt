/*
 * Shows a bottom sheet with two action buttons and a cancel button. It reports which button was
 * tapped through a ResultReceiver that the caller supplies. newInstance packs the optional labels
 * and the receiver into the fragment arguments, onCreate copies them into fields, and
 * onViewCreated applies the labels and wires the listeners. Each button dismisses the sheet and
 * then sends its own result code, while cancelling the dialog sends Activity.RESULT_CANCELED
 * instead.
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

import com.jalvania.kakaowebtoon.databinding.ThreeButtonBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class ThreeButtonBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<ThreeButtonBottomSheetDialogFragmentBinding>() {
    companion object {
        const val TAG = "ThreeButtonBottomSheetDialogFragment"

        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        const val ARG_DIALOG_FIRST_BUTTON_TEXT = "args.dialog.first.button.text"
        const val ARG_DIALOG_SECOND_BUTTON_TEXT = "args.dialog.second.button.text"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"

        /**
         * Result codes sent to clickReceiver: 8001 for firstButton, 8002 for secondButton and 8003
         * for cancelButton, all distinct from Activity.RESULT_CANCELED (0), which marks a
         * cancelled dialog.
         */
        const val RESULT_CODE_FIRST_CLICK = 8001
        const val RESULT_CODE_SECOND_CLICK = 8002
        const val RESULT_CODE_THIRD_CLICK = 8003



        /**
         * Inputs go into arguments rather than constructor parameters so they survive when the
         * system recreates the fragment; a null label leaves the layout's default text, and a null
         * receiver means clicks only dismiss.
         */
        fun newInstance(
            closeButtonText: String? = null,
            firstButtonText: String? = null,
            secondButtonText: String? = null,
            clickReceiver: ResultReceiver? = null
        ) = ThreeButtonBottomSheetDialogFragment().apply {
            val args = Bundle().apply {
                putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                putString(ARG_DIALOG_FIRST_BUTTON_TEXT, firstButtonText)
                putString(ARG_DIALOG_SECOND_BUTTON_TEXT, secondButtonText)
                putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
            }
            arguments = args
        }
    }

    /**
     * Filled from arguments in onCreate; all four stay null if the fragment has no arguments.
     */
    private var clickReceiver: ResultReceiver? = null
    private var closeButtonText: String? = null
    private var firstButtonText: String? = null
    private var secondButtonText: String? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)= ThreeButtonBottomSheetDialogFragmentBinding.inflate(inflater,container,false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            closeButtonText = it.getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            firstButtonText = it.getString(ARG_DIALOG_FIRST_BUTTON_TEXT)
            secondButtonText = it.getString(ARG_DIALOG_SECOND_BUTTON_TEXT)
            // BundleCompat reads the Parcelable with an explicit class so the same call works
            // across API levels.
            clickReceiver = BundleCompat.getParcelable(
                it, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java
            )
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stops all setup when there is no binding, which also keeps the binding!! below from
        // throwing.
        binding ?: return

        setDimAmount(0.7f)

        // Rounds the sheet using the common popup radius, read as an integer resource and
        // converted to Float, filled with the comment bottom sheet background color.
        binding?.root?.setMaterialDrawable(
            resources.getInteger(R.integer.common_popup_radius).toFloat(),backgroundColor = ContextCompat.getColor(binding!!.root.context, R.color.comment_bottom_sheet_dialog_background))
        closeButtonText?.let {
            binding?.cancelButton?.text = it
        }
        firstButtonText?.let {
            binding?.firstButton?.text = it
        }
        secondButtonText?.let {
            binding?.secondButton?.text = it
        }

        binding?.firstButton?.setOnClickListener {
            // Acts only when checkDoubleClick() returns false and the fragment is resumed;
            // otherwise the tap does nothing.
            if (UiUtils.checkDoubleClick().not() && isResumed) {
                // dismiss() does not route through onCancel, so a button tap delivers only its own
                // code and never RESULT_CANCELED as well.
                dismiss()
                clickReceiver?.send(RESULT_CODE_FIRST_CLICK,null)
            }
        }
        binding?.secondButton?.setOnClickListener {
            if (UiUtils.checkDoubleClick().not() && isResumed) {
                dismiss()
                clickReceiver?.send(RESULT_CODE_SECOND_CLICK,null)
            }
        }
        binding?.cancelButton?.setOnClickListener {
            if (UiUtils.checkDoubleClick().not() && isResumed) {
                dismiss()
                clickReceiver?.send(RESULT_CODE_THIRD_CLICK,null)
            }
        }
    }

    /**
     * Runs for a back press or outside touch, not for the button dismissals, so the caller can
     * tell an abandoned choice from the three click codes.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED,null)
    }

}
