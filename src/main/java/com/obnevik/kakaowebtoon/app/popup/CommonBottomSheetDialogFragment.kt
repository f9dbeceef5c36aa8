/*
 * A bottom-sheet dialog that shows a title, up to five description lines and one or two buttons,
 * configured only through its argument Bundle. newInstance packs the options into that Bundle,
 * onCreate copies them into fields, and onViewCreated applies them to the bound views, rewiring
 * constraints for side-by-side buttons and, after the first non-empty layout pass, for short
 * sheets. Results go back through the optional ResultReceiver: the action button sends
 * DialogInterface.BUTTON_POSITIVE, while the close button and a cancel both send 0.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class CommonBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<CommonBottomSheetDialogFragmentBinding>() {
    enum class ButtonType {
        Vertical,
        Horizontal
    }

    private var title: String = ""
    /**
     * Null means no description at all, which also lets the title stretch to the parent's end; a
     * non-null list shows at most its first five entries.
     */
    private var description: ArrayList<String>? = null
    private var closeButtonText: String? = null
    private var actionButtonText: String? = null
    private var clickReceiver: ResultReceiver? = null
    /**
     * These defaults hold only when the fragment has no arguments; with arguments present, a
     * missing Boolean key reads as false and a missing gravity key as 0.
     */
    private var buttonType: ButtonType = ButtonType.Horizontal
    private var useCloseButton: Boolean = true
    private var useActionButton: Boolean = true
    private var titleGravity = Gravity.LEFT

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CommonBottomSheetDialogFragmentBinding {
        return CommonBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults above stay in place.
        arguments?.let {
            title = it.getString(ARGS_DIALOG_TITLE).toString()
            description = it.getStringArrayList(ARGS_DIALOG_DESCRIPTIONS)
            // A missing or unreadable button type falls back to Horizontal.
            buttonType = BundleCompat.getSerializable(it, ARGS_DIALOG_BUTTON_TYPE, ButtonType::class.java) ?: ButtonType.Horizontal
            useCloseButton = it.getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = it.getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            closeButtonText = it.getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText = it.getString(ARG_DIALOG_ACTION_BUTTON_TEXT)
            titleGravity = it.getInt(ARGS_DIALOG_TITLE_GRAVITY)
            clickReceiver = BundleCompat.getParcelable(it, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.setDimAmount(0.7f)
        // A non-cancelable sheet also cannot be dragged down, so the only way out is a button.
        if (!isCancelable) {
            bottomSheetBehavior?.isDraggable = false
        }

        // Without a binding no view setup happens, though the dim amount and drag setting above
        // are already applied.
        val binding = binding ?: return

        // Paints the root background using the common_popup_radius integer resource, converted to
        // float, and the common_dialog_bg_color colour.
        binding.root.setMaterialDrawable(
            getResources().getInteger(R.integer.common_popup_radius).toFloat(),
            0f,
            ContextCompat.getColor(binding.root.context, R.color.common_dialog_bg_color),
            0,
            0f
        )

        with(binding) {
            titleTextView.text = title
            titleTextView.gravity = titleGravity
            // A centred title drops its start margin so it centres across the full width rather
            // than being shifted by the margin.
            if (titleTextView.gravity == Gravity.CENTER) {
                (titleTextView.layoutParams as ConstraintLayout.LayoutParams).marginStart = 0
            }

            // A null text keeps whatever label the layout defines.
            closeButtonText?.let {
                cancelButton.text = it
            }
            actionButtonText?.let {
                confirmButton.text = it
            }

            // The side-by-side arrangement is built only when both buttons are shown; otherwise
            // the layout's own button constraints are kept.
            if (buttonType == ButtonType.Horizontal && useCloseButton && useActionButton) {
                val horizontalSet = ConstraintSet()
                horizontalSet.clone(rootLayout)
                // Cancel sits 32dp below the content block and spans from the content's start to
                // confirm's start; the target id 0 is ConstraintSet.PARENT_ID, so its bottom keeps
                // 30dp from the root's bottom.
                horizontalSet.connect(cancelButton.id, TOP, parentLayout.id, BOTTOM, 32.dpToPx)
                horizontalSet.connect(cancelButton.id, START, parentLayout.id, START, 0)
                horizontalSet.connect(cancelButton.id, END, confirmButton.id, START, 0)
                horizontalSet.connect(cancelButton.id, BOTTOM, 0, BOTTOM, 30.dpToPx)

                // Confirm shares cancel's top and bottom, keeps a 15dp gap and ends at the
                // content's end; with cancel's end linked to confirm's start, the two form a
                // horizontal chain.
                horizontalSet.connect(confirmButton.id, TOP, cancelButton.id, TOP, 0)
                horizontalSet.connect(confirmButton.id, START, cancelButton.id, END, 15.dpToPx)
                horizontalSet.connect(confirmButton.id, END, parentLayout.id, END, 0)
                horizontalSet.connect(confirmButton.id, BOTTOM, cancelButton.id, BOTTOM, 0)
                horizontalSet.applyTo(rootLayout)
            }

            description?.let {
                // Each of the five fixed lines is shown only if its index exists; an empty list
                // hides all five without the title change made for a null list.
                if (it.getOrNull(0) != null) {
                    // With exactly one entry its compound drawables are cleared, so they only
                    // appear when there are two or more lines.
                    if (it.size == 1) {
                        descriptionTextView1.setCompoundDrawables(null, null, null, null)
                    }
                    descriptionTextView1.text = it[0]
                    descriptionTextView1.visibility = View.VISIBLE
                } else {
                    descriptionTextView1.visibility = View.GONE
                }

                if (it.getOrNull(1) != null) {
                    descriptionTextView2.text = it[1]
                    descriptionTextView2.visibility = View.VISIBLE
                } else {
                    descriptionTextView2.visibility = View.GONE
                }

                if (it.getOrNull(2) != null) {
                    descriptionTextView3.text = it[2]
                    descriptionTextView3.visibility = View.VISIBLE
                } else {
                    descriptionTextView3.visibility = View.GONE
                }

                if (it.getOrNull(3) != null) {
                    descriptionTextView4.text = it[3]
                    descriptionTextView4.visibility = View.VISIBLE
                } else {
                    descriptionTextView4.visibility = View.GONE
                }

                if (it.getOrNull(4) != null) {
                    descriptionTextView5.text = it[4]
                    descriptionTextView5.visibility = View.VISIBLE
                } else {
                    descriptionTextView5.visibility = View.GONE
                }
            } ?: run {
                // A null description pins the title's end to the parent's end and hides every
                // description line.
                val descriptionSet = ConstraintSet()
                descriptionSet.clone(parentLayout)
                descriptionSet.connect(titleTextView.getId(), END, PARENT_ID, END, 0)
                descriptionSet.applyTo(parentLayout)

                descriptionTextView1.visibility = View.GONE
                descriptionTextView2.visibility = View.GONE
                descriptionTextView3.visibility = View.GONE
                descriptionTextView4.visibility = View.GONE
                descriptionTextView5.visibility = View.GONE
            }

            confirmButton.apply {
                if (!useActionButton) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Taps are dropped when UiUtils.checkDoubleClick reports a repeat or the
                        // fragment is not resumed; the dialog is dismissed before the receiver is
                        // told.
                        if (!UiUtils.checkDoubleClick() && isResumed) {
                            dismiss()
                            clickReceiver?.send(DialogInterface.BUTTON_POSITIVE, null)
                        }
                    }
                }
            }

            cancelButton.apply {
                if (!useCloseButton) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick() && isResumed) {
                            dismiss()
                            // The close button sends 0, the same code onCancel sends, so the
                            // receiver cannot tell a close tap from a cancel.
                            clickReceiver?.send(0, null)
                        }
                    }
                }
            }


            // With this false the listener is not removed on its first call; it stays registered
            // through zero-size passes and removes itself only on the first pass where the root
            // has a real size.
            val useSafeRemove = false
            rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (useSafeRemove) rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Passes where the root still measures zero in either direction are ignored
                    // and the listener waits for the next one.
                    if (rootLayout.measuredWidth > 0 && rootLayout.measuredHeight > 0) {
                        if (!useSafeRemove) rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val totalHeight = rootLayout.measuredHeight
                        // Low dialogs: pin the content directly above the buttons
                        (210).dpToPx.let {
                            if (totalHeight <= it) {
                                ConstraintSet().apply {
                                    clone(rootLayout)
                                    // The content block's bottom is attached above confirm and
                                    // both buttons lose their top links, so the buttons are placed
                                    // by their remaining constraints with the content directly
                                    // above them.
                                    connect(parentLayout.id, BOTTOM, confirmButton.id, TOP)
                                    clear(confirmButton.id, TOP)
                                    clear(cancelButton.id, TOP)
                                }.applyTo(rootLayout)
                            } else {
                                // Taller sheets keep their layout and only push the title down
                                // with 32dp of top padding.
                                titleTextView.setPadding(0, 32.dpToPx, 0, 0)
                            }
                        }
                    }
                }
            })

        }
    }

    /**
     * Runs when the sheet is cancelled by back press, outside touch or swipe; the buttons call
     * dismiss(), which does not trigger onCancel, so a tap reports only once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(0, null)
    }


    companion object {
        const val TAG = "CommonBottomSheetDialogFragment"
        const val ARGS_DIALOG_TITLE = "args.dialog.title"
        const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.descriptions"
        const val ARGS_DIALOG_BUTTON_TYPE = "args.dialog.button.type"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.dialog.use.action.button"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        const val ARGS_DIALOG_TITLE_GRAVITY = "args.dialog.title.gravity"
        /**
         * Every option except the fixed button type has a default; a null descriptions list or
         * null receiver is stored as null and read back as such in onCreate.
         */
        fun newInstance(
            title: String,
            descriptions: ArrayList<String>? = null,
            buttonType: ButtonType,
            useCloseButton: Boolean = true,
            useActionButton: Boolean = true,
            closeButtonText: String? = null,
            actionButtonText: String? = null,
            titleGravity: Int = Gravity.LEFT,
            isCancelable: Boolean = true,
            clickReceiver: ResultReceiver? = null
        ): CommonBottomSheetDialogFragment {
            val fragment = CommonBottomSheetDialogFragment()
            // Cancelability is set on the fragment directly rather than stored in the Bundle;
            // onViewCreated reads it back to turn off dragging.
            fragment.isCancelable = isCancelable
            fragment.arguments = Bundle().apply {
                putString(ARGS_DIALOG_TITLE, title)
                putStringArrayList(ARGS_DIALOG_DESCRIPTIONS, descriptions)
                putSerializable(ARGS_DIALOG_BUTTON_TYPE, buttonType)
                putBoolean(ARG_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                putBoolean(ARG_DIALOG_USE_ACTION_BUTTON, useActionButton)
                putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
                putInt(ARGS_DIALOG_TITLE_GRAVITY, titleGravity)
            }
            return fragment
        }
    }
}
