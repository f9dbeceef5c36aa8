/*
 * Shows a bottom sheet with a title, an optional subtitle, an optional tip and one radio button
 * per string, then reports the user's choice through a ResultReceiver. Callers build it with
 * newInstance, which packs every option into the arguments Bundle. onCreate copies those arguments
 * into private fields, and onViewCreated reads the fields to fill the binding, so the fields must
 * be loaded before the view is built. Confirm sends RESULT_OK with the checked button's text and
 * index. The cancel button sends RESULT_CANCELED with a flag, and cancelling the dialog itself
 * sends RESULT_CANCELED with a null bundle.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommonRadioWithTipBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.dpToPx
import com.obnevik.kakaowebtoon.util.margin

class CommonRadioWithTipBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<CommonRadioWithTipBottomSheetDialogFragmentBinding>() {
    companion object {
        const val TAG = "CommonRadioWithTipBottomSheetDialogFragment"

        /**
         * Keys for the arguments Bundle; each is written in newInstance and read back in onCreate
         * under the same constant.
         */
        const val ARGS_DIALOG_TITLE = "args.dialog.title"
        const val ARGS_DIALOG_TITLE_SUB = "args.dialog.title.sub"
        const val ARGS_DIALOG_TIP_TEXT = "args.dialog.tip.text"
        const val ARGS_DIALOG_TIP_VISIBLE = "args.dialog.tip.visible"
        const val ARGS_DIALOG_RADIOBUTTON = "args.dialog.RADIOBUTTON"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.dialog.use.action.button"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        const val ARG_PREV_SELECTED_RADIO_TEXT = "arg.prev.selected.radio.text"

        /**
         * Keys for the result Bundle handed to clickReceiver, not for the arguments.
         */
        const val ARG_CLICKED_CANCEL_BUTTON = "arg.clicked.cancel.button"
        const val ARG_SELECTED_RADIO_TEXT = "arg.selected.radio.text"
        const val ARG_SELECTED_RADIO_IDX = "arg.selected.radio.idx"

        /**
         * Optional values left null are stored as null entries, which the getters in onCreate read
         * back as null.
         */
        fun newInstance(
            title: String,
            tipText:String?=null,
            tipVisible: Boolean = false,
            radioButton: ArrayList<String>?=null,
            useCloseButton: Boolean = true,
            useActionButton: Boolean = true,
            closeButtonText:String?=null,
            actionButtonText: String?=null,
            clickReceiver: ResultReceiver?=null,
            prevSelectedRadioText: String? = null,
            subTitle: String?=null
        ): CommonRadioWithTipBottomSheetDialogFragment {
            return CommonRadioWithTipBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_DIALOG_TITLE, title)
                    putString(ARGS_DIALOG_TIP_TEXT, tipText)
                    putBoolean(ARGS_DIALOG_TIP_VISIBLE, tipVisible)
                    putStringArrayList(ARGS_DIALOG_RADIOBUTTON, radioButton)
                    putBoolean(ARG_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                    putBoolean(ARG_DIALOG_USE_ACTION_BUTTON, useActionButton)
                    putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                    putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                    // The receiver travels inside the arguments, so it is restored with them when
                    // the fragment is recreated.
                    putParcelable(ARGS_DIALOG_CLICK_RECEIVER,clickReceiver)
                    putString(ARG_PREV_SELECTED_RADIO_TEXT, prevSelectedRadioText)
                    putString(ARGS_DIALOG_TITLE_SUB, subTitle)
                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonRadioWithTipBottomSheetDialogFragmentBinding {
        return CommonRadioWithTipBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Defaults here hold only until onCreate overwrites them from the arguments.
     */
    private var title = ""
    private var subTitle = ""
    private var tipText:String?=null
    private var isTipVisible: Boolean = false
    private var radioButton:ArrayList<String>?=null
    private var useCloseButton:Boolean = true
    private var useActionButton:Boolean = true
    private var closeButtonText:String?=null
    private var actionButtonText:String?=null
    private var clickReceiver: ResultReceiver? = null
    private var prevSelectedRadioText: String? = null
    /**
     * The fraction of screen height used to cap parentLayout; on a 2000px-tall display the cap is
     * 1600px.
     */
    private val maxHeightRatio = 0.8f

    /**
     * Runs when the dialog is cancelled, not when dismiss() is called from the buttons, so a
     * button press and this callback do not both send.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARGS_DIALOG_TITLE).toString()
            tipText = it.getString(ARGS_DIALOG_TIP_TEXT)
            isTipVisible = it.getBoolean(ARGS_DIALOG_TIP_VISIBLE)
            // The default also replaces an explicit null, so a missing subtitle becomes "" and the
            // isNotEmpty check in onViewCreated hides it.
            subTitle = it.getString(ARGS_DIALOG_TITLE_SUB, "")
            radioButton = it.getStringArrayList(ARGS_DIALOG_RADIOBUTTON)
            // getBoolean falls back to false only when the key is absent; newInstance always
            // writes these flags, with true as its default.
            useCloseButton = it.getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = it.getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            closeButtonText = it.getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText= it.getString(ARG_DIALOG_ACTION_BUTTON_TEXT)
            // API 33 added the typed getParcelable; older versions use the untyped overload.
            clickReceiver = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARGS_DIALOG_CLICK_RECEIVER)
            } else {
                it.getParcelable(
                    ARGS_DIALOG_CLICK_RECEIVER,
                    ResultReceiver::class.java
                )
            }

            prevSelectedRadioText = it.getString(ARG_PREV_SELECTED_RADIO_TEXT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // Dragging is turned off, so the sheet cannot be swiped down to close.
        super.setDimAmount(0.7f)
        if (dialog != null) {
            bottomSheetBehavior?.isDraggable = false
        }

        // With no binding the method returns before any text or listeners are set.
        val binding = this.binding ?: return
        binding.titleTextView.text = title

        val subTitleTextView = binding.subTitleTextView
        if (subTitle.isNotEmpty()) {
            subTitleTextView.text = subTitle
            subTitleTextView.visibility = View.VISIBLE
        }
        // Tip layout, hidden when tapped
        if (isTipVisible && !binding.stubTipLayout.isInflated) {
            val v = binding.stubTipLayout.viewStub?.inflate()
            if (v != null) {
                v.findViewById<TextView>(R.id.tipTextView).text = tipText
                // Tapping the tip hides it, and nothing in this class shows it again.
                v.setOnClickListener {
                    v.visibility = View.GONE
                }
            }
        }

        closeButtonText?.let {
            binding.cancelButton.text = it
        }

        actionButtonText?.let {
            binding.confirmButton.text = it
        }

        //RadioButton Setting
        val c = context
        // A null list adds no buttons, so confirm then reports a null text.
        radioButton?.let{ its ->
            for(i in its.indices){
                val inflater = LayoutInflater.from(c).inflate(
                    R.layout.radio_button_bottom_sheet_dialog, binding.radioGroup, false
                )
                val rb = inflater.findViewById<RadioButton>(R.id.bottomSheetRadioButton)
                // A fresh id lets RadioGroup track the check state and lets confirm find the
                // button by checkedRadioButtonId.
                rb.id = View.generateViewId()
                rb.text = its[i]

                // Only the last button gets a 112dp bottom margin, and its other margins are kept;
                // with three labels that is i == 2.
                if(its.lastIndex == i){
                    val params = rb.layoutParams as? ViewGroup.MarginLayoutParams
                    rb.margin(
                        params?.leftMargin ?: 0,
                        params?.topMargin ?: 0,
                        params?.rightMargin ?: 0,
                        112.dpToPx
                    )
                }

                binding.radioGroup.addView(rb)

                // Check previous selected radio button
                if (prevSelectedRadioText == its[i]) {
                    binding.radioGroup.check(rb.id)
                }
            }
        }

        binding.parentLayout.maxHeight = (resources.displayMetrics.heightPixels * maxHeightRatio).toInt()

        val confirmButton = binding.confirmButton
        if(!useActionButton){
            confirmButton.visibility = View.GONE
        }else{
            confirmButton.visibility = View.VISIBLE
            confirmButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Returns early whenever UiUtils.checkDoubleClick() reports true.
                    if (UiUtils.checkDoubleClick()) { return }
                    // Clicks that arrive while the fragment is not resumed are ignored and send
                    // nothing.
                    if (isResumed) {
                        // The selection is read after dismiss() through the captured binding,
                        // which is still in scope here.
                        dismiss()

                        //selected radio button
                        val radioGroup = binding.radioGroup
                        // With nothing checked the id is -1, findViewById returns null, the text
                        // is null and indexOfChild gives -1.
                        val selectedId = radioGroup.checkedRadioButtonId
                        val selectedRadioButton = radioGroup.findViewById<RadioButton>(selectedId)
                        val bundle = Bundle()
                        bundle.putString(ARG_SELECTED_RADIO_TEXT, selectedRadioButton?.text as String?)
                        // This is the position among radioGroup's children, which equals the list
                        // position when the group holds only these buttons.
                        bundle.putInt(ARG_SELECTED_RADIO_IDX, radioGroup.indexOfChild(selectedRadioButton))

                        clickReceiver?.send(Activity.RESULT_OK, bundle)
                    }
                }
            })
        }

        val cancelButton = binding.cancelButton
        if(!useCloseButton){
            cancelButton.visibility = View.GONE
        } else {
            cancelButton.visibility = View.VISIBLE
            cancelButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (UiUtils.checkDoubleClick()) { return }
                    if (isResumed) {
                        dismiss()

                        val bundle = Bundle()
                        // The flag lets the receiver tell a cancel-button press from the null
                        // bundle sent by onCancel.
                        bundle.putBoolean(ARG_CLICKED_CANCEL_BUTTON, true)
                        clickReceiver?.send(Activity.RESULT_CANCELED, bundle)
                    }
                }
            })
        }
    }
}
