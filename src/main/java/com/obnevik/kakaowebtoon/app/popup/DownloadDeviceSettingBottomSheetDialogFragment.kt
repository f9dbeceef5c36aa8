/*
 * Shows a bottom sheet with a title, an optional second text, a confirm button and an optional
 * cancel button, and reports button presses through a ResultReceiver. newInstance stores the
 * options in arguments, onCreate reads them into fields, and onViewCreated lays out the views from
 * those fields. Confirm sends RESULT_OK and cancel sends RESULT_CANCELED, both with a null Bundle
 * and after dismissing the sheet, while a cancel by back press or outside touch only calls
 * onCancelCallback. When the subtitle is missing, the content text is hidden and the title
 * stretches to the parent's end; when the cancel text is missing, the cancel button is hidden.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.jalvania.kakaowebtoon.databinding.DownloadDeviceSettingBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class DownloadDeviceSettingBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<DownloadDeviceSettingBottomSheetDialogFragmentBinding>() {

    private var title: String? = null
    private var subTitle: String? = null
    /**
     * Width of the title as a fraction of its constrained space; 0 keeps the layout's own value,
     * e.g. 0.8 sets 80%.
     */
    private var titleWidthPercent: Float = 0f
    private var subTitleWidthPercent: Float = 0f
    private var actionButtonText: String? = null
    private var cancelButtonText: String? = null
    private var clickReceiver: ResultReceiver? = null
    /**
     * Set directly on the instance rather than through arguments, so it must be assigned after
     * newInstance and is not kept in the arguments.
     */
    var onCancelCallback: (() -> Unit)? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DownloadDeviceSettingBottomSheetDialogFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARGS_DIALOG_TITLE)
            subTitle = it.getString(ARGS_DIALOG_SUB_TITLE)
            titleWidthPercent = it.getFloat(ARGS_DIALOG_TITLE_WIDTH_PERCENT)
            subTitleWidthPercent = it.getFloat(ARGS_DIALOG_SUB_TITLE_WIDTH_PERCENT)
            actionButtonText = it.getString(ARGS_DIALOG_ACTION_BUTTON_TEXT)
            cancelButtonText = it.getString(ARGS_DIALOG_CANCEL_BUTTON_TEXT)
            clickReceiver = BundleCompat.getParcelable(it, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.setDimAmount(BOTTOM_SHEET_BACKGROUND_COLOR)

        val binding = binding ?: return
        binding.root.setMaterialDrawable(
            radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.common_dialog_bg_color)
        )


        binding.titleTextView.apply {
            // 0 means no override, so the percent set in the layout stays.
            if (titleWidthPercent != 0f) {
                updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = titleWidthPercent
                }
            }
            text = title
        }

        binding.confirmButton.apply {
            actionButtonText?.let {
                text = it
            }
            // Dismisses first, then sends RESULT_OK with no Bundle; a detected double click is
            // ignored.
            setOnClickListener {
                if (UiUtils.checkDoubleClick().not()) {
                    dismiss()
                    clickReceiver?.send(Activity.RESULT_OK, null)
                }
            }
        }

        // Without a subtitle, the title's end is tied to the parent's end with no margin so it can
        // span to that edge, and the content text is hidden.
        if (subTitle == null) {
            val constraintSet = ConstraintSet().apply {
                // clone copies the current constraints of parentLayout, so applyTo changes only
                // the title's end connection.
                clone(binding.parentLayout)
                connect(binding.titleTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            }
            constraintSet.applyTo(binding.parentLayout)

            binding.contentTextView.isVisible = false
        } else {
            binding.contentTextView.apply {
                text = subTitle
                // Same rule as the title: 0 keeps the layout's percent.
                if (subTitleWidthPercent != 0f) {
                    updateLayoutParams<ConstraintLayout.LayoutParams> {
                        matchConstraintPercentWidth = subTitleWidthPercent
                    }
                }
                isVisible = true
            }
        }

        binding.cancelButton.apply {
            // A cancel text both shows the button and installs its listener; with a null text the
            // button is GONE and gets no listener.
            cancelButtonText?.let {
                text = it
                this@apply.visibility = View.VISIBLE
                setOnClickListener {
                    if (UiUtils.checkDoubleClick().not()) {
                        dismiss()
                        clickReceiver?.send(Activity.RESULT_CANCELED, null)
                    }
                }
            } ?: run { this@apply.visibility = View.GONE }
        }

    }
    /**
     * A back press or outside touch only calls onCancelCallback; clickReceiver is not told.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelCallback?.invoke()
    }

    companion object {
        const val TAG: String = "DownloadDeviceSettingBottomSheetDialogFragment"
        /**
         * Every parameter is optional; the width percents default to 0, which keeps the layout
         * values.
         */
        fun newInstance(
            title: String? = null, subTitle: String? = null, actionButtonText: String? = null
            , cancelButtonText: String? = null, titleWidthPercent: Float = 0f, subTitleWidthPercent: Float = 0f, clickReceiver: ResultReceiver? = null
        ) = DownloadDeviceSettingBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_DIALOG_TITLE, title)
                putString(ARGS_DIALOG_SUB_TITLE, subTitle)
                putFloat(ARGS_DIALOG_TITLE_WIDTH_PERCENT, titleWidthPercent)
                putFloat(ARGS_DIALOG_SUB_TITLE_WIDTH_PERCENT, subTitleWidthPercent)
                putString(ARGS_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                putString(ARGS_DIALOG_CANCEL_BUTTON_TEXT, cancelButtonText)
                putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
            }
        }

        /**
         * The argument keys are private, so arguments can only be set through newInstance.
         */
        private const val ARGS_DIALOG_TITLE = "args.dialog.title"
        private const val ARGS_DIALOG_SUB_TITLE = "args.dialog.sub.title"
        private const val ARGS_DIALOG_TITLE_WIDTH_PERCENT = "args.dialog.title.width.percent"
        private const val ARGS_DIALOG_SUB_TITLE_WIDTH_PERCENT = "args.dialog.sub.title.width.percent"
        private const val ARGS_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"
        private const val ARGS_DIALOG_CANCEL_BUTTON_TEXT = "args.dialog.cancel.button.text"
        private const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"

        /**
         * Dim amount passed to setDimAmount for the area behind the sheet.
         */
        private const val BOTTOM_SHEET_BACKGROUND_COLOR = 0.7F
    }
}
