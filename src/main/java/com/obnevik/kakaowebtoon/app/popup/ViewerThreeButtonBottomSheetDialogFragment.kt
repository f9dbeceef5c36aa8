/*
 * Shows a bottom sheet with a title, up to three description lines, two action buttons and a
 * cancel button, and reports taps through ResultReceivers. newInstance packs every value into the
 * arguments Bundle, onCreate copies it into fields, and onViewCreated binds those fields to views
 * and wires the click listeners. The two action buttons send RESULT_OK to their own receivers. The
 * cancel button and a system cancel, such as back or an outside touch, both send RESULT_CANCELED
 * to the third receiver.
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
import androidx.core.os.bundleOf

import com.jalvania.kakaowebtoon.databinding.ViewerThreeButtonBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * Declared open, so subclasses can reuse the same argument keys and view binding.
 */
open class ViewerThreeButtonBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<ViewerThreeButtonBottomSheetDialogFragmentBinding>() {

    private var title = ""
    /**
     * Null and an empty list lay out differently: only null widens the title and skips the
     * per-line checks.
     */
    private var description: ArrayList<String>? = null
    private var firstButtonText: String? = null
    private var secondButtonText: String? = null
    /**
     * A null button text leaves the label from the layout in place.
     */
    private var closeButtonText: String? = null
    /**
     * Any receiver may be null, in which case its button only dismisses the sheet.
     */
    private var firstClickReceiver: ResultReceiver? = null
    private var secondClickReceiver: ResultReceiver? = null
    private var thirdClickReceiver: ResultReceiver? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewerThreeButtonBottomSheetDialogFragmentBinding {
        return ViewerThreeButtonBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Reads the arguments here, before any view exists, so onViewCreated can bind from the fields;
     * without arguments every field keeps its default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            title = getString(ARGS_DIALOG_TITLE).toString()
            description = getStringArrayList(ARGS_DIALOG_DESCRIPTIONS)
            closeButtonText = getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            firstButtonText = getString(ARG_DIALOG_FIRST_BUTTON_TEXT)
            secondButtonText = getString(ARG_DIALOG_SECOND_BUTTON_TEXT)
            firstClickReceiver = BundleCompat.getParcelable(this, ARGS_DIALOG_FIRST_CLICK_RECEIVER, ResultReceiver::class.java)
            secondClickReceiver = BundleCompat.getParcelable(this, ARGS_DIALOG_SECOND_CLICK_RECEIVER, ResultReceiver::class.java)
            thirdClickReceiver = BundleCompat.getParcelable(this, ARGS_DIALOG_THIRD_CLICK_RECEIVER, ResultReceiver::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            super.setDimAmount(0.7f)
            root.setMaterialDrawable(
                radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
                backgroundColor = ContextCompat.getColor(root.context, R.color.common_dialog_bg_color)
            )
            titleTextView.text = title
            closeButtonText?.let { cancelButton.text = it }
            firstButtonText?.let { firstButton.text = it }
            secondButtonText?.let { secondButton.text = it }

            // A null list also hides all three description views.
            if (description == null) {
                // Without descriptions the title stretches to the parent's end
                val constraintSet = ConstraintSet()
                constraintSet.clone(parentLayout)
                constraintSet.connect(titleTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                constraintSet.applyTo(parentLayout)

                descriptionTextView1.visibility = View.GONE
                descriptionTextView2.visibility = View.GONE
                descriptionTextView3.visibility = View.GONE
            } else {
                // Each view shows its line only if that index exists, e.g. a list of two shows
                // views 1 and 2 and hides view 3; an empty list hides all three but keeps the
                // title constraint.
                descriptionTextView1.run {
                    if (description?.getOrNull(0) != null) {
                        // When exactly one description is given, its view also drops its compound
                        // drawables.
                        if (description?.size == 1) {
                            setCompoundDrawables(null, null, null, null)
                        }

                        text = description?.get(0)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                descriptionTextView2.run {
                    if (description?.getOrNull(1) != null) {
                        text = description?.get(1)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                descriptionTextView3.run {
                    if (description?.getOrNull(2) != null) {
                        text = description?.get(2)
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }


            firstButton.setOnClickListener {
                // A tap counts only when UiUtils.checkDoubleClick returns false and the fragment
                // is resumed, which blocks repeated taps while the sheet is closing.
                if (!UiUtils.checkDoubleClick() && isResumed) {
                    dismiss()
                    // Dismisses before notifying, so the receiver's handler runs with the sheet
                    // already closing.
                    firstClickReceiver?.send(Activity.RESULT_OK, null)
                }
            }

            secondButton.setOnClickListener {
                if (!UiUtils.checkDoubleClick() && isResumed) {
                    dismiss()
                    secondClickReceiver?.send(Activity.RESULT_OK, null)
                }
            }

            cancelButton.setOnClickListener {
                if (!UiUtils.checkDoubleClick() && isResumed) {
                    // dismiss() does not trigger onCancel, so this path sends RESULT_CANCELED
                    // once.
                    dismiss()
                    thirdClickReceiver?.send(Activity.RESULT_CANCELED, null)
                }
            }
        }
    }

    /**
     * Runs on a system cancel, so the third receiver hears RESULT_CANCELED even when no button was
     * tapped.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        thirdClickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    companion object {
        const val TAG = "CommonBottomSheetThreeButtonDialogFragment"

        const val ARGS_DIALOG_TITLE = "args.dialog.title"
        const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.descriptions"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        const val ARG_DIALOG_FIRST_BUTTON_TEXT = "args.dialog.first.button.text"
        const val ARG_DIALOG_SECOND_BUTTON_TEXT = "args.dialog.second.button.text"
        const val ARGS_DIALOG_FIRST_CLICK_RECEIVER = "args.dialog.first.click.receiver"
        const val ARGS_DIALOG_SECOND_CLICK_RECEIVER = "args.dialog.second.click.receiver"
        const val ARGS_DIALOG_THIRD_CLICK_RECEIVER = "args.dialog.third.click.receiver"

        fun newInstance(
            title: String,
            descriptions: ArrayList<String>? = null,
            closeButtonText: String? = null,
            firstButtonText: String? = null,
            secondButtonText: String? = null,
            firstClickReceiver: ResultReceiver? = null,
            secondClickReceiver: ResultReceiver? = null,
            thirdClickReceiver: ResultReceiver? = null
        ) = ViewerThreeButtonBottomSheetDialogFragment().apply {
            // bundleOf stores the null defaults too, so the getters in onCreate return null for
            // each omitted value.
            arguments = bundleOf(
                ARGS_DIALOG_TITLE to title,
                ARGS_DIALOG_DESCRIPTIONS to descriptions,
                ARG_DIALOG_CLOSE_BUTTON_TEXT to closeButtonText,
                ARG_DIALOG_FIRST_BUTTON_TEXT to firstButtonText,
                ARG_DIALOG_SECOND_BUTTON_TEXT to secondButtonText,
                ARGS_DIALOG_FIRST_CLICK_RECEIVER to firstClickReceiver,
                ARGS_DIALOG_SECOND_CLICK_RECEIVER to secondClickReceiver,
                ARGS_DIALOG_THIRD_CLICK_RECEIVER to thirdClickReceiver
            )
        }
    }
}
