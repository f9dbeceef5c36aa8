/*
 * Shows a notice popup as a bottom sheet with a title, an optional subtitle, a scrollable
 * description and up to two buttons, all read from the arguments that newInstance builds. onCreate
 * copies the arguments into fields, onViewCreated binds them to the views, and onViewStateRestored
 * watches the sheet's state. Button taps, a cancel, or the first expansion of the sheet each send
 * a fragment result under the request key the caller supplied. Click results carry -1 for confirm
 * or 0 for close and cancel, together with the bypass data. The dialog starts non-cancelable and
 * becomes cancelable only once the sheet has expanded.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvania.kakaowebtoon.databinding.MainContentPopupNoticeDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils.setFragmentResultSafely
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class MainContentPopupNoticeDialogFragment :
    BaseBottomSheetViewDialogFragment<MainContentPopupNoticeDialogFragmentBinding>() {

    private var title: String? = null

    private var subTitle: String? = null

    private var description: String? = null

    private var actionButtonText: String? = null

    private var closeButtonText: String? = null

    private var clickReceiver: String? = null

    private var expandReceiver: String? = null

    /**
     * Decides whether confirm also closes the popup. When arguments exist, onCreate overwrites
     * this with getBoolean, which yields false if the key is absent.
     */
    private var isOkDismiss: Boolean = true

    /**
     * Put into every click result, whether from confirm, close or cancel.
     */
    internal var bypassData: Parcelable? = null

    /**
     * Makes the expand result fire once per view: it is reset in onViewStateRestored and set on
     * the first expansion.
     */
    private var isExpand: Boolean = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainContentPopupNoticeDialogFragmentBinding {
        return MainContentPopupNoticeDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARGS_DIALOG_TITLE)
            subTitle = it.getString(ARGS_DIALOG_SUB_TITLE)
            description = it.getString(ARGS_DIALOG_DESCRIPTIONS)
            closeButtonText = it.getString(ARG_DIALOG_CLOSE_BUTTON_TEXT)
            actionButtonText = it.getString(ARG_DIALOG_ACTION_BUTTON_TEXT)
            // These keys are literals shared with newInstance and the result bundles. The click
            // key names both the request key in the arguments and the click code in the result.
            clickReceiver = it.getString("args.dialog.click.event")
            expandReceiver = it.getString("args.dialog.expand.event")
            isOkDismiss = it.getBoolean(ARGS_DIALOG_OK_DISMISS)
            bypassData = BundleCompat.getParcelable(it, "args.dialog.bypass.data", ConfigViewData.MainPopupNoticeViewData::class.java)
        }

        // Back presses and outside taps are ignored until the sheet first expands and the callback
        // turns cancelling on.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDimAmount(0.7f)

        binding?.run {
            root.setMaterialDrawable(resources.getInteger(R.integer.common_popup_radius).toFloat(),
                backgroundColor = ContextCompat.getColor(root.context, R.color.common_dialog_bg_color))
            // title
            titleTextView.text = title

            // subTitle
            subTitleTextView.isVisible = !subTitle.isNullOrEmpty()
            subTitleTextView.text = subTitle

            // description
            scrollView.isVisible = !description.isNullOrEmpty()
            descriptionTextView.text = description

            confirmButton.text = actionButtonText
            // Confirm is hidden only for null text, so an empty string still shows an empty
            // button. The subtitle, by contrast, hides on empty too.
            confirmButton.isGone = actionButtonText == null

            cancelButton.text = closeButtonText
            cancelButton.isVisible = closeButtonText != null

            confirmButton.setOnClickListener {
                // Rapid repeat taps, and taps while the fragment is not resumed, are dropped
                // before any result is sent.
                if (UiUtils.checkDoubleClick() || !isResumed) return@setOnClickListener
                // With isOkDismiss false, confirm reports -1 but leaves the popup open, so it can
                // be tapped again.
                if (isOkDismiss) {
                    dismiss()
                }
                setFragmentResultSafely(clickReceiver) {
                    // -1: confirmed
                    putInt("args.dialog.click.event", -1)
                    putParcelable("args.dialog.bypass.data", bypassData)
                }
            }

            cancelButton.setOnClickListener {
                if (UiUtils.checkDoubleClick() || !isResumed) return@setOnClickListener
                // Dismissal happens before the result is posted, the same order confirm uses when
                // it dismisses.
                dismiss()
                setFragmentResultSafely(clickReceiver) {
                    // 0: closed
                    putInt("args.dialog.click.event", 0)
                    putParcelable("args.dialog.bypass.data", bypassData)
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The callback is attached here, and the flag is reset, so a recreated view can report its
        // first expansion again.
        isExpand = false
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the first transition into STATE_EXPANDED counts. Later collapses and
                // re-expansions send nothing, because isExpand stays true.
                if (newState == BottomSheetBehavior.STATE_EXPANDED && !isExpand) {
                    isExpand = true
                    isCancelable = true
                    setFragmentResultSafely(expandReceiver) {
                        putInt("args.dialog.expand.event", STATE_EXPAND)
                    }
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * A cancel can only happen after expansion has enabled it, and it reports 0, the same code as
     * the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResultSafely(clickReceiver) {
            putInt("args.dialog.click.event", 0)
            putParcelable("args.dialog.bypass.data", bypassData)
        }
    }

    companion object {

        const val TAG = "MainContentPopupNoticeDialogFragment"

        const val ARGS_DIALOG_TITLE = "args.dialog.title"

        const val ARGS_DIALOG_SUB_TITLE = "args.dialog.sub.title"

        const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.descriptions"

        const val ARG_DIALOG_ACTION_BUTTON_TEXT = "args.dialog.action.button.text"

        const val ARG_DIALOG_CLOSE_BUTTON_TEXT = "args.dialog.close.button.text"

        /**
         * Put under the expand key when the sheet first reaches the expanded state.
         */
        const val STATE_EXPAND = 6001

        const val ARGS_DIALOG_OK_DISMISS = "args.dialog.popup.ok.dismiss."

        /**
         * Every argument is optional. A null actionButtonText hides confirm, a null
         * closeButtonText hides cancel, and a null or empty subtitle or description hides that
         * view.
         */
        fun newInstance(
            title: String? = null,
            subTitle: String? = null,
            description: String? = null,
            actionButtonText: String? = null,
            closeButtonText: String? = null,
            clickReceiver: String? = null,
            expandReceiver: String? = null,
            isOkDismiss: Boolean = true,
            bypassData: Parcelable? = null
        ): MainContentPopupNoticeDialogFragment {
            return MainContentPopupNoticeDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_DIALOG_TITLE, title)
                    putString(ARGS_DIALOG_SUB_TITLE, subTitle)
                    putString(ARGS_DIALOG_DESCRIPTIONS, description)
                    putString(ARG_DIALOG_ACTION_BUTTON_TEXT, actionButtonText)
                    putString(ARG_DIALOG_CLOSE_BUTTON_TEXT, closeButtonText)
                    putString("args.dialog.click.event", clickReceiver)
                    putString("args.dialog.expand.event", expandReceiver)
                    putBoolean(ARGS_DIALOG_OK_DISMISS, isOkDismiss)
                    putParcelable("args.dialog.bypass.data", bypassData)
                }
            }
        }
    }
}
