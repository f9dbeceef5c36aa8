/*
 * Shows a bottom sheet with a title, an optional subtitle, radio buttons built from a list of
 * strings, and confirm and cancel buttons, then reports the user's choice through a
 * ResultReceiver. newInstance packs every option into the arguments Bundle, onCreate reads them
 * back into the private fields, and onViewCreated builds the views from those fields. Confirm
 * sends RESULT_OK with the chosen text and index, while the cancel button sends RESULT_CANCELED
 * with a cancel flag. Dismissing by back press or outside touch sends RESULT_CANCELED with no
 * Bundle, and each button click dismisses the sheet before it sends its result.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonRadioBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.margin

open class CommonRadioBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<CommonRadioBottomSheetDialogFragmentBinding>() {

    private var title: String = ""
    /**
     * Texts of the radio options, in display order; null means no options are added.
     */
    private var radioButton : ArrayList<String>? = null
    private var useCloseButton: Boolean = true
    private var useActionButton: Boolean = true
    private var closeButtonText : String? = null
    private var actionButtonText : String? = null
    /**
     * Option text to pre-check, compared by exact string equality with each entry of radioButton.
     */
    private var prevSelectedRadioText: String? = null
    private var subTitle : String = ""

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonRadioBottomSheetDialogFragmentBinding {
        return CommonRadioBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Read from the arguments in onCreate; when null, button clicks still dismiss the sheet but
     * report nothing.
     */
    private var clickReceiver : ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARGS_DIALOG_TITLE).toString()
            // The two-argument getString returns "" both when the key is missing and when
            // newInstance stored a null subTitle, so the isNotEmpty check below covers both cases.
            subTitle = it.getString(ARGS_DIALOG_TITLE_SUB, "")
            radioButton = it.getStringArrayList(ARGS_DIALOG_RADIOBUTTON)
            useCloseButton = it.getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = it.getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            closeButtonText = it.getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText = it.getString(ARG_DIALOG_ACTION_BUTTON_TEXT)
            clickReceiver = BundleCompat.getParcelable(it, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
            prevSelectedRadioText = it.getString(ARG_PREV_SELECTED_RADIO_TEXT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dims the area behind the sheet by 0.7.
        super.setDimAmount(BOTTOM_SHEET_BACKGROUND_COLOR)

        // Dragging is turned off so the sheet cannot be swiped away.
        if (dialog != null) {
            bottomSheetBehavior?.isDraggable = false
        }

        // Stops here if the view binding is not available, since every step below writes to it.
        val binding = binding ?: return
        binding.root.setMaterialDrawable(
            radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.common_dialog_bg_color)
        )

        // 제목 텍스트 설정
        binding.titleTextView.text = title
        binding.subTitleTextView.apply {
            // The subtitle view is only made visible when there is text; otherwise it keeps the
            // visibility set in the layout.
            if (subTitle.isNotEmpty()) {
                this.text = subTitle
                this.visibility = View.VISIBLE
            }
        }

        // Null texts keep the button labels from the layout.
        closeButtonText?.let { binding.cancelButton.text = it }
        actionButtonText?.let { binding.confirmButton.text = it }
        // 안내문구 설정
        radioButton?.forEachIndexed { index, text ->
            // 안내문구 레이아웃 동적으로 추가
            val layoutInflater = LayoutInflater.from(context)
            // Inflated with attachToRoot false so the layout params come from radioGroup; the
            // button is added by hand below.
            val radioButton = layoutInflater.inflate(com.jalvania.kakaowebtoon.R.layout.radio_button_bottom_sheet_dialog
                , binding.radioGroup,false)
                .findViewById<RadioButton>(com.jalvania.kakaowebtoon.R.id.bottomSheetRadioButton)
            // Every inflated button carries the same id from the layout, so each gets a fresh one;
            // otherwise radioGroup could not tell the buttons apart and checkedRadioButtonId would
            // not identify one of them.
            radioButton.id = View.generateViewId()
            radioButton.text = text

            // 마지막 요소일 때 아래 여백 추가
            if (this.radioButton?.lastIndex == index) {
                radioButton.margin(radioButton.marginLeft, radioButton.marginTop, radioButton.marginRight, 112.dpToPx)
            }
            // Added before the check below so radioGroup can find the button by its new id; if
            // several options equal prevSelectedRadioText, the last one ends up checked because
            // the group holds a single selection.
            binding.radioGroup.addView(radioButton)

            // 처음 선택될 라디오버튼 지정
            if(prevSelectedRadioText == text) binding.radioGroup.check(radioButton.id)
        }
        // Caps the sheet at maxHeightRatio of the screen height, e.g. 0.8 × 2400px = 1920px.
        binding.parentLayout.setMaxHeight(
            (resources.displayMetrics.heightPixels * this.maxHeightRatio).toInt()
        )
        binding.confirmButton.apply {
            if(!useActionButton){
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener {
                    // The click is ignored when a double click is detected or the fragment is not
                    // resumed.
                    if (UiUtils.checkDoubleClick().not() && isResumed) {
                        // With nothing checked, checkedRadioButtonId is -1, no view is found, and
                        // the click returns without dismissing.
                        val selectedRadioButton: RadioButton = binding.radioGroup.findViewById<RadioButton>(binding.radioGroup.checkedRadioButtonId)
                            ?: return@setOnClickListener
                        dismiss()
                        val bundle = Bundle().apply {
                            putString(ARG_SELECTED_RADIO_TEXT, selectedRadioButton.text as String)
                            // The index is the button's position among radioGroup's children,
                            // which matches its position in radioButton when the group holds only
                            // these buttons.
                            putInt(ARG_SELECTED_RADIO_IDX, binding.radioGroup.indexOfChild(selectedRadioButton))
                        }
                        clickReceiver?.send(Activity.RESULT_OK, bundle)
                    }
                }
            }
        }
        binding.cancelButton.apply {
            if(!useCloseButton){
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener {
                    if (UiUtils.checkDoubleClick().not() && isResumed) {
                        dismiss()
                        val bundle = Bundle().apply {
                            // The flag lets a receiver tell a cancel-button press apart from a
                            // dismissal through onCancel, which sends no Bundle.
                            putBoolean(ARG_CLICKED_CANCEL_BUTTON, true)
                        }
                        clickReceiver?.send(Activity.RESULT_CANCELED, bundle)
                    }
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs when the dialog is cancelled without a button, such as by back press or outside
        // touch, and reports RESULT_CANCELED with a null Bundle.
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    companion object {
        const val TAG: String = "CommonRadioBottomSheetDialogFragment"
        /**
         * Stores every option in arguments; with the defaults both buttons are shown with their
         * layout texts and no options are added.
         */
        fun newInstance(
            title: String, radioButton: ArrayList<String>? = null, useCloseButton: Boolean = true, useActionButton: Boolean = true
            , closeButtonText: String? = null, actionButtonText: String? = null, clickReceiver: ResultReceiver? = null
            , prevSelectedRadioText: String? = null, subTitle : String? = null
        ) = CommonRadioBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_DIALOG_TITLE, title)
                    putStringArrayList(ARGS_DIALOG_RADIOBUTTON, radioButton)
                    putBoolean(ARG_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                    putBoolean(ARG_DIALOG_USE_ACTION_BUTTON, useActionButton)
                    putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                    putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                    putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
                    putString(ARG_PREV_SELECTED_RADIO_TEXT, prevSelectedRadioText)
                    putString(ARGS_DIALOG_TITLE_SUB, subTitle)
                }
            }

        const val ARGS_DIALOG_TITLE = "args.dialog.title"
        const val ARGS_DIALOG_TITLE_SUB = "args.dialog.title.sub"
        const val ARGS_DIALOG_RADIOBUTTON = "args.dialog.RADIOBUTTON"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.dialog.use.action.button"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        const val ARG_PREV_SELECTED_RADIO_TEXT = "arg.prev.selected.radio.text"

        /**
         * Keys of the result Bundles sent to clickReceiver, as opposed to the argument keys above.
         */
        const val ARG_CLICKED_CANCEL_BUTTON = "arg.clicked.cancel.button"
        const val ARG_SELECTED_RADIO_TEXT = "arg.selected.radio.text"
        const val ARG_SELECTED_RADIO_IDX = "arg.selected.radio.idx"

        private const val BOTTOM_SHEET_BACKGROUND_COLOR = 0.7F
    }

    /**
     * Fraction of the screen height used as the sheet's maximum height.
     */
    private val maxHeightRatio: Float = 0.8f

}
