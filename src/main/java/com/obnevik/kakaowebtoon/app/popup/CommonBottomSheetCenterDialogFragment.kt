/*
 * Shows a bottom-sheet dialog with a title, an optional description and up to two buttons, and
 * reports the user's choice through a ResultReceiver. newInstance packs the settings into the
 * arguments Bundle, onCreate reads them back into fields, and onViewCreated binds the fields to
 * views and wires the click listeners. The confirm button sends RESULT_OK. The cancel button sends
 * RESULT_CANCELED with a flag bundle, and cancelling the dialog sends RESULT_CANCELED with no
 * bundle. After the first measured layout, a one-shot listener compacts the layout when the root
 * is at most 210dp tall.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonBottomSheetCenterDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.UiUtils

class CommonBottomSheetCenterDialogFragment : BaseBottomSheetViewDialogFragment<CommonBottomSheetCenterDialogFragmentBinding>() {

    private var title: String = ""
    private var description: String? = null
    private var useCloseButton: Boolean = true
    private var useActionButton: Boolean = true
    private var closeButtonText: String? = null
    private var actionButtonText: String? = null
    /**
     * Travels inside the arguments as a Parcelable, so it is still set when the system recreates
     * the fragment.
     */
    private var clickReceiver: ResultReceiver? = null
    /**
     * Held only in this field and never put in the arguments, so a fragment the system recreates
     * has null here.
     */
    private var onDialogShown: (() -> Unit)? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CommonBottomSheetCenterDialogFragmentBinding {
        return CommonBottomSheetCenterDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            title = "${args.getString(ARGS_DIALOG_TITLE)}"
            description = args.getString(ARGS_DIALOG_DESCRIPTIONS)
            // getBoolean returns false for an absent key, so these default-true fields become
            // false if the arguments lack the key; newInstance always writes both keys.
            useCloseButton = args.getBoolean(ARG_DIALOG_USE_CLOSE_BUTTON)
            useActionButton = args.getBoolean(ARG_DIALOG_USE_ACTION_BUTTON)
            closeButtonText = args.getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText = args.getString(ARG_DIALOG_ACTION_BUTTON_TEXT)
            // BundleCompat gives a typed Parcelable lookup that works the same across API levels.
            clickReceiver = BundleCompat.getParcelable(args, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDimAmount(0.7f)

        // When binding is null nothing below runs, including the onDialogShown callback.
        binding?.run {
            // Runs every time the view is created, before any view is filled in.
            onDialogShown?.invoke()
            root.setMaterialDrawable(
                resources.getInteger(R.integer.common_popup_radius).toFloat(),
                0f,
                ContextCompat.getColor(root.context, R.color.common_dialog_bg_color),
                0,
                0f
            )

            titleTextView.text = title

            // A null text leaves the layout's default button label in place.
            if (closeButtonText != null) {
                cancelButton.text = closeButtonText
            }

            if (actionButtonText != null) {
                confirmButton.text = actionButtonText
            }

            // With no description, the title's end is pinned to the parent's end so it takes the
            // freed width, and the description view is removed from layout.
            if (description == null) {
                ConstraintSet().let {
                    it.clone(parentLayout)
                    it.connect(titleTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                    it.applyTo(parentLayout)
                }

                descriptionTextView.visibility = View.GONE
            } else {
                descriptionTextView.run {
                    // getOrNull(0) is null for an empty string, so a description of "" hides the
                    // view like null does but keeps the title's original constraints.
                    if (description?.getOrNull(0) != null) {
                        setCompoundDrawables(null, null, null, null)
                        text = description
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }

            confirmButton.run {
                // A hidden button never gets a listener, so it can never send a result.
                if (useActionButton == false) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (UiUtils.checkDoubleClick()) return

                            // dismiss() does not go through onCancel, so each click delivers
                            // exactly one result to the receiver.
                            dismiss()
                            clickReceiver?.send(Activity.RESULT_OK, null)
                        }
                    })
                }
            }
            cancelButton.run {
                if (useCloseButton == false) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (UiUtils.checkDoubleClick()) return

                            dismiss()
                            val bundle = Bundle()
                            // This flag lets the receiver tell the cancel button apart from a
                            // plain cancel, which sends RESULT_CANCELED with a null bundle.
                            bundle.putBoolean(ARG_CLICKED_CANCEL_BUTTON, true)
                            clickReceiver?.send(Activity.RESULT_CANCELED, bundle)
                        }
                    })
                }
            }

            // Once measured, compact the layout when the dialog is short
            val isSafeRemoveMode = false
            // Because isSafeRemoveMode is false, the listener stays attached through zero-size
            // passes and removes itself on the first pass with a positive width and height, so the
            // compaction runs at most once.
            rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (isSafeRemoveMode) {
                        (rootLayout as ViewGroup).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                    if (rootLayout.measuredWidth > 0 && rootLayout.measuredHeight > 0) {

                        if (isSafeRemoveMode.not()) {
                            rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                        // Example: a root measured at 180dp takes the compact path, while one at
                        // 250dp keeps its constraints and only gives the title a 32dp top padding.
                        if ((rootLayout as ConstraintLayout).measuredHeight <= 210.dpToPx) {
                            titleTextView.setPadding(0, 0, 0, 0)
                            ConstraintSet().run {
                                clone(rootLayout)
                                // parentLayout's bottom is tied to whichever button is visible,
                                // checking cancel first; if neither is visible, the only change is
                                // clearing the tops.
                                if (cancelButton.visibility == View.VISIBLE) {
                                    connect(
                                        parentLayout.id,
                                        ConstraintSet.BOTTOM,
                                        cancelButton.id,
                                        ConstraintSet.TOP
                                    )
                                } else if (confirmButton.visibility == View.VISIBLE) {
                                    connect(
                                        parentLayout.id,
                                        ConstraintSet.BOTTOM,
                                        confirmButton.id,
                                        ConstraintSet.TOP
                                    )
                                }
                                // Clearing both buttons' TOP constraints leaves parentLayout
                                // anchored to the button, so the buttons no longer push the
                                // content from above.
                                clear(confirmButton.id, ConstraintSet.TOP)
                                clear(cancelButton.id, ConstraintSet.TOP)
                                applyTo(rootLayout)
                            }
                        } else {
                            titleTextView.setPadding(0, 32.dpToPx, 0, 0)
                        }
                    }
                }
            })
        }


    }

    /**
     * Handles cancellation that does not come from a button click. It sends a null bundle, which
     * lacks ARG_CLICKED_CANCEL_BUTTON, so receivers can tell it from the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    enum class ButtonType {
        Vertical,
        Horizontal
    }

    companion object {
        const val TAG = "CommonBottomSheetCenterDialogFragment"
        const val ARGS_DIALOG_TITLE = "args.dialog.title"
        const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.descriptions"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        const val ARG_DIALOG_USE_CLOSE_BUTTON = "args.dialog.use.close.button"
        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"
        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"
        const val ARG_DIALOG_USE_ACTION_BUTTON = "args.dialog.use.action.button"
        /**
         * Receivers read the cancel-button flag from the result bundle under this exact key
         * string.
         */
        const val ARG_CLICKED_CANCEL_BUTTON = "args.clikced.cancel.button"

        /**
         * Settings survive recreation only because they travel in the arguments set here;
         * onDialogShown is the exception.
         */
        fun newInstance(
            title: String,
            description: String? = null,
            useCloseButton: Boolean = true,
            useActionButton: Boolean = true,
            closeButtonText: String? = null,
            actionButtonText: String? = null,
            clickReceiver: ResultReceiver? = null,
            onDialogShown: (() -> Unit)? = null
        ): CommonBottomSheetCenterDialogFragment {
            return CommonBottomSheetCenterDialogFragment().also { dialog ->
                dialog.arguments = Bundle().also { arg ->
                    arg.putString(ARGS_DIALOG_TITLE, title)
                    // A null description is stored as null and read back as null, which selects
                    // the description-less layout.
                    arg.putString(ARGS_DIALOG_DESCRIPTIONS, description)
                    arg.putBoolean(ARG_DIALOG_USE_CLOSE_BUTTON, useCloseButton)
                    arg.putBoolean(ARG_DIALOG_USE_ACTION_BUTTON, useActionButton)
                    arg.putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                    arg.putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                    arg.putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
                }
                dialog.onDialogShown = onDialogShown
            }
        }
    }
}
