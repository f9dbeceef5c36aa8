/*
 * Shows a bottom sheet popup with a title, subtitle, description and up to two buttons, all
 * configured through the arguments Bundle that newInstance builds. onCreate copies those arguments
 * into private fields, and onViewCreated then writes the fields into the bound views and wires the
 * buttons. For the Horizontal type, onViewCreated also rewires the constraints so the two buttons
 * sit side by side. A button tap dismisses the sheet and reports the choice through the optional
 * ResultReceiver, while a cancel of the dialog itself goes to onCancelCallback instead. Because
 * onCancelCallback is a plain field rather than an argument, it is lost if the framework recreates
 * the fragment.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MainGiftBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class MainGiftBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<MainGiftBottomSheetDialogFragmentBinding>() {
    /**
     * Vertical keeps the button constraints from the layout file; only Horizontal triggers the
     * ConstraintSet rewiring in onViewCreated.
     */
    enum class ButtonType {
        Vertical,
        Horizontal
    }

    companion object {
        const val TAG = "MainGiftBottomSheetDialogFragment"
        const val ARGS_DIALOG_TITLE = "args.dialog.title"
        const val ARGS_DIALOG_SUB_TITLE = "args.dialog.sub.title"
        const val ARGS_DIALOG_BUTTON_TYPE = "args.dialog.button.type"
        const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.descriptions"
        const val ARGS_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"

        /**
         * Every parameter goes into the arguments Bundle so a recreated fragment comes back with
         * the same configuration; the ResultReceiver survives because it is Parcelable. A null
         * button text leaves the layout's default label in place.
         */
        fun newInstance(
            title: String? = null,
            buttonType: ButtonType,
            subTitle: String? = null,
            description: String? = null,
            useCloseButton: Boolean = true,
            closeButtonText: String? = null,
            actionButtonText: String? = null,
            clickReceiver: ResultReceiver? = null
        ): MainGiftBottomSheetDialogFragment {
            return MainGiftBottomSheetDialogFragment().also {
                it.arguments = Bundle().also { args ->
                    args.putString(ARGS_DIALOG_TITLE, title)
                    args.putString(ARGS_DIALOG_SUB_TITLE, subTitle)
                    // The enum is stored as a Serializable and read back in onCreate with a typed
                    // BundleCompat lookup.
                    args.putSerializable(ARGS_DIALOG_BUTTON_TYPE, buttonType)
                    args.putString(ARGS_DIALOG_DESCRIPTIONS, description)
                    args.putBoolean(ARGS_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                    args.putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                    args.putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                    args.putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
                }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainGiftBottomSheetDialogFragmentBinding {
        return MainGiftBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    private var title: String? = null
    private var subTitle: String? = null
    private var description: String? = null
    /**
     * The fallback when arguments are missing or hold no button type.
     */
    private var buttonType = ButtonType.Horizontal
    private var useCloseButton = true
    private var closeButtonText: String? = null
    private var actionButtonText: String? = null
    private var clickReceiver: ResultReceiver? = null
    /**
     * Runs only from onCancel, not from either button, so callers must handle both this and the
     * receiver's RESULT_CANCELED.
     */
    var onCancelCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            title = getString(ARGS_DIALOG_TITLE)
            subTitle = getString(ARGS_DIALOG_SUB_TITLE)
            description = getString(ARGS_DIALOG_DESCRIPTIONS)
            // If arguments exist but lack this key, getBoolean yields false and overrides the
            // field's default of true; newInstance always writes the key, so this only affects
            // Bundles built elsewhere.
            useCloseButton = getBoolean(ARGS_DIALOG_USE_CLOSE_BUTTON)
            buttonType = BundleCompat.getSerializable(
                this,
                ARGS_DIALOG_BUTTON_TYPE,
                ButtonType::class.java
            ) ?: ButtonType.Horizontal
            closeButtonText = getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText = getString(ARG_DIALOG_ACTION_BUTTON_TEXT)
            clickReceiver = BundleCompat.getParcelable(
                this,
                ARGS_DIALOG_CLICK_RECEIVER,
                ResultReceiver::class.java
            )
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        super.setDimAmount(0.7f)

        // Without a view binding, none of the view setup runs.
        val binding = binding ?: return

        // 팝업창 스타일 적용
        binding.root.setMaterialDrawable(
            resources.getInteger(R.integer.common_popup_radius).toFloat(),
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.common_dialog_bg_color)
        )

        binding.titleTextView.text = title
        binding.subTitleTextView.text = subTitle
        binding.descriptionTextView.text = description

        binding.cancelButton.isVisible = useCloseButton
        // Only non-null texts replace the layout's labels; titles, by contrast, are assigned even
        // when null, which clears them.
        closeButtonText?.let {
            binding.cancelButton.text = it
        }
        actionButtonText?.let {
            binding.confirmButton.text = it
        }

        // The tap is ignored when UiUtils.checkDoubleClick() returns true or the fragment is not
        // resumed. dismiss() is requested before the receiver is notified.
        binding.confirmButton.setOnClickListener {
            if (!UiUtils.checkDoubleClick() && isResumed) {
                dismiss()
                clickReceiver?.send(Activity.RESULT_OK, null)
            }
        }

        binding.cancelButton.setOnClickListener {
            if (!UiUtils.checkDoubleClick() && isResumed) {
                dismiss()
                clickReceiver?.send(Activity.RESULT_CANCELED, null)
            }
        }

        // Clones the current constraints and reconnects both buttons. Cancel sits 40 dp below the
        // description and 30 dp above the parent bottom, spanning from the parent start to the
        // confirm button. Confirm runs from 15 dp after cancel to the parent end, with its bottom
        // aligned to cancel's. The two buttons point at each other, which forms a horizontal
        // chain.
        if (buttonType == ButtonType.Horizontal) {
            ConstraintSet().run {
                // Cloning first keeps every constraint not reconnected below, such as those of the
                // text views.
                clone(binding.parentLayout)

                connect(
                    binding.cancelButton.id,
                    ConstraintSet.TOP,
                    binding.descriptionTextView.id,
                    ConstraintSet.BOTTOM,
                    40.dpToPx
                )
                connect(
                    binding.cancelButton.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    0
                )
                connect(
                    binding.cancelButton.id,
                    ConstraintSet.END,
                    binding.confirmButton.id,
                    ConstraintSet.START,
                    0
                )
                connect(
                    binding.cancelButton.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    30.dpToPx
                )

                connect(
                    binding.confirmButton.id,
                    ConstraintSet.START,
                    binding.cancelButton.id,
                    ConstraintSet.END,
                    15.dpToPx
                )
                connect(
                    binding.confirmButton.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    0
                )
                connect(
                    binding.confirmButton.id,
                    ConstraintSet.BOTTOM,
                    binding.cancelButton.id,
                    ConstraintSet.BOTTOM,
                    0
                )

                // Nothing changes on screen until the set is applied back to the layout.
                applyTo(binding.parentLayout)
            }
        }
    }
}
