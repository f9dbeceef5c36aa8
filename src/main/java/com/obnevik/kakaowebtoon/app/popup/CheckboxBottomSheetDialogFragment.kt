/*
 * Shows a configurable bottom sheet with a title, an optional description, an optional checkbox
 * and up to two buttons, and reports the user's choice through a ResultReceiver. newInstance packs
 * every option into the fragment arguments. onCreate unpacks them into fields and restores the
 * checkbox state written by onSaveInstanceState, and onViewCreated applies them to the views and
 * wires the listeners. Confirm sends RESULT_OK, while the cancel button and cancelling the dialog
 * send RESULT_CANCELED, each carrying the current checkbox state under ARGS_DIALOG_CHECKBOX_STATE.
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
import com.jalvania.kakaowebtoon.databinding.CheckboxBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R

class CheckboxBottomSheetDialogFragment :
    BaseBottomSheetViewDialogFragment<CheckboxBottomSheetDialogFragmentBinding>() {
    companion object {
        private const val ARGS_DIALOG_TITLE = "args.dialog.title"
        private const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.descriptions"
        private const val ARGS_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        private const val ARGS_DIALOG_USE_ACTION_BUTTON = "args.dialog.use.action.button"
        private const val ARGS_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        private const val ARGS_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"
        private const val ARGS_DIALOG_USE_CHECKBOX = "args.dialog.use.checkbox"
        private const val ARGS_DIALOG_CHECKBOX_TEXT = "args.dialog.checkbox.text"
        private const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        private const val ARG_CLICKED_CANCEL_BUTTON = "args.clikced.cancel.button"
        /**
         * Public so that the receiver can read the checkbox flag from the result Bundle.
         */
        const val ARGS_DIALOG_CHECKBOX_STATE = "args.dialog.checkbox.state"

        const val TAG: String = "CheckboxBottomSheetDialogFragment"

        /**
         * Every option, the receiver included as a Parcelable, lives in the arguments, so a
         * recreated fragment keeps them. Null texts are stored as null and mean "keep the layout's
         * own text".
         */
        fun newInstance(title: String,
                        description: String? = null,
                        useCloseButton: Boolean = true,
                        useActionButton: Boolean = true,
                        closeButtonText: String? = null,
                        actionButtonText: String? = null,
                        useCheckbox: Boolean = false,
                        checkboxText: String? = null,
                        clickReceiver: ResultReceiver? = null)
                : CheckboxBottomSheetDialogFragment {
            val dialog = CheckboxBottomSheetDialogFragment()
            val args = Bundle()
            args.putString(ARGS_DIALOG_TITLE, title)
            args.putString(ARGS_DIALOG_DESCRIPTIONS, description)
            args.putBoolean(ARGS_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
            args.putBoolean(ARGS_DIALOG_USE_ACTION_BUTTON, useActionButton)
            args.putString(ARGS_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
            args.putString(ARGS_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
            args.putBoolean(ARGS_DIALOG_USE_CHECKBOX, useCheckbox)
            args.putString(ARGS_DIALOG_CHECKBOX_TEXT, checkboxText)
            args.putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
            dialog.arguments = args
            return dialog
        }
    }

    private var title = ""
    private var description: String? = null
    private var useCloseButton = true
    private var useActionButton = true
    private var closeButtonText: String? = null
    private var actionButtonText: String? = null
    private var useCheckbox = false
    /**
     * The only option that changes after creation, so it is the one saved in onSaveInstanceState.
     */
    internal var checkboxState = false
    private var checkboxTextStr: String? = null
    private var myClickReceiver: ResultReceiver? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CheckboxBottomSheetDialogFragmentBinding {
        return CheckboxBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            title = args.getString(ARGS_DIALOG_TITLE, "")
            description = args.getString(ARGS_DIALOG_DESCRIPTIONS)
            // These defaults match newInstance's, so a fragment without arguments shows both
            // buttons, no checkbox and an empty title.
            useCloseButton = args.getBoolean(ARGS_DIALOG_USE_CLOSE_BUTTON, true)
            useActionButton = args.getBoolean(ARGS_DIALOG_USE_ACTION_BUTTON, true)
            closeButtonText = args.getString(ARGS_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText = args.getString(ARGS_DIALOG_ACTION_BUTTON_TEXT)
            useCheckbox = args.getBoolean(ARGS_DIALOG_USE_CHECKBOX, false)
            checkboxTextStr = args.getString(ARGS_DIALOG_CHECKBOX_TEXT)
            myClickReceiver = BundleCompat.getParcelable(args, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
        }

        // Runs after the arguments are read, so the restored value wins; on first creation the
        // checkbox starts unchecked.
        savedInstanceState?.let {
            checkboxState = it.getBoolean(ARGS_DIALOG_CHECKBOX_STATE, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentBinding = binding ?: return

        currentBinding.root.run {
            setMaterialDrawable(
                resources.getInteger(R.integer.common_popup_radius).toFloat(),
                0f,
                ContextCompat.getColor(context, R.color.common_dialog_bg_color),
                0,
                0f
            )
        }

        currentBinding.titleTextView.text = title

        // A null text leaves the button label defined in the layout.
        if (closeButtonText != null) {
            currentBinding.cancelButton.text = closeButtonText
        }

        if (actionButtonText != null) {
            currentBinding.confirmButton.text = actionButtonText
        }

        if (description == null) {
            currentBinding.descriptionTextView.visibility = View.GONE
        } else {
            currentBinding.descriptionTextView.text = description
            currentBinding.descriptionTextView.visibility = View.VISIBLE
        }

        currentBinding.checkboxLayout.visibility = if (useCheckbox) View.VISIBLE else View.GONE

        // With a checkbox and its text, confirm is enabled only while the box is checked. It
        // starts unchecked and disabled, one tap enables it and a second tap disables it again. If
        // useCheckbox is true but the text is null, the checkbox layout is shown without a
        // listener and confirm stays enabled.
        if (useCheckbox && checkboxTextStr != null) {
            currentBinding.checkboxText.text = checkboxTextStr
            currentBinding.checkboxButton.isSelected = checkboxState
            currentBinding.confirmButton.isEnabled = checkboxState

            currentBinding.checkboxLayout.setOnClickListener {
                currentBinding.checkboxButton.isSelected = !currentBinding.checkboxButton.isSelected
                // Keeps the field in step with the view so that saved state and sent results see
                // the current choice.
                checkboxState = currentBinding.checkboxButton.isSelected
                currentBinding.confirmButton.isEnabled = checkboxState
            }
        } else {
            currentBinding.confirmButton.isEnabled = true
        }

        // Hidden buttons still get listeners below but cannot be tapped.
        currentBinding.confirmButton.visibility = if (useActionButton) View.VISIBLE else View.GONE
        currentBinding.cancelButton.visibility = if (useCloseButton) View.VISIBLE else View.GONE

        setButtonClickListeners()
    }

    private fun setButtonClickListeners() {
        binding?.let { currentBinding ->
            currentBinding.confirmButton.setOnClickListener {
                val bundle = Bundle()
                bundle.putBoolean(ARGS_DIALOG_CHECKBOX_STATE, checkboxState)
                myClickReceiver?.send(Activity.RESULT_OK, bundle)
                // dismiss() does not trigger onCancel, so each button tap delivers exactly one
                // result.
                this.dismiss()
            }

            currentBinding.cancelButton.setOnClickListener {
                val bundle = Bundle()
                // This flag lets the receiver tell a cancel-button tap from the onCancel path,
                // which sends RESULT_CANCELED without it.
                bundle.putBoolean(ARG_CLICKED_CANCEL_BUTTON, true)
                bundle.putBoolean(ARGS_DIALOG_CHECKBOX_STATE, checkboxState)
                myClickReceiver?.send(Activity.RESULT_CANCELED, bundle)
                this.dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onCreate reads from savedInstanceState.
        outState.putBoolean(ARGS_DIALOG_CHECKBOX_STATE, checkboxState)
    }

    /**
     * Called when the dialog is cancelled rather than closed by one of the buttons; the receiver
     * still gets the checkbox state.
     */
    override fun onCancel(dialog: DialogInterface) {
        val bundle = Bundle()
        bundle.putBoolean(ARGS_DIALOG_CHECKBOX_STATE, checkboxState)
        myClickReceiver?.send(Activity.RESULT_CANCELED, bundle)
        super.onCancel(dialog)
    }
}
