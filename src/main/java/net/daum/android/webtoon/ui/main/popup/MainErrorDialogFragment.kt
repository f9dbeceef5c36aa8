/*
 * Shows a full-width error popup whose title, message and optional notice come from a
 * FeatureViewData.ErrorPopup, which show() packs into the arguments. onCreate unpacks those
 * arguments before onViewCreated fills the views. The forceEnd flag decides what closing does: it
 * either finishes the host activity, or it dismisses the popup and posts MainPopupEvent on RxBus.
 * The close button and a cancel by back press or outside touch both follow that same rule.
 */
package net.daum.android.webtoon.ui.main.popup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData
import net.daum.android.webtoon.framework.util.InputManagerUtils

// 오류 팝업
class MainErrorDialogFragment : DialogFragment() {

    /**
     * Filled from the arguments in onCreate and null when no arguments were given, which leaves
     * the matching text view empty.
     */
    private var title: String? = null
    private var message: String? = null
    private var notice: String? = null
    /**
     * When true, closing the popup finishes the activity instead of dismissing it and posting
     * MainPopupEvent.
     */
    private var forceEnd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogFragment)

        val args = arguments
        if (args != null) {
            title = args.getString(MAIN_ERROR_TITLE)
            message = args.getString(MAIN_ERROR_MESSAGE)
            notice = args.getString(MAIN_ERROR_NOTICE)
            forceEnd = args.getBoolean(MAIN_ERROR_FORCE_END)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Hides the soft keyboard of whichever view has focus in the activity before the dialog is
        // built.
        val focus = activity?.currentFocus
        if (focus != null) {
            InputManagerUtils.hideSoftKeyboard(focus.windowToken)
        }

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_error_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = requireView().findViewById<AppCompatTextView>(R.id.id_text_title)
        title?.text = this.title

        val message = requireView().findViewById<AppCompatTextView>(R.id.id_text_message)
        message?.text = this.message

        val notice = requireView().findViewById<AppCompatTextView>(R.id.id_text_notice)
        // A null or blank notice hides its view with GONE so that it takes no space; otherwise the
        // view is shown with the text.
        if (notice != null) {
            if (this.notice.isNullOrBlank()) {
                notice.visibility = View.GONE
            } else {
                notice.visibility = View.VISIBLE
                notice.text = this.notice
            }
        }

        requireView().findViewById<ImageButton>(R.id.id_btn_cancel)
            .setOnClickListener {
                if (forceEnd) {
                    activity?.finish()
                } else {
                    // Once the state is saved, dismiss() would throw, so the click is ignored and
                    // no event is posted.
                    if (isStateSaved) {
                        return@setOnClickListener
                    }
                    dismiss()
                    RxBus.getInstance().post(RxEvent.MainPopupEvent())
                }
            }
    }

    override fun onStart() {
        super.onStart()

        // Match parent width
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val params = window.attributes

        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // Reassigning the attributes makes the window apply the new width; the window exists only
        // once super.onStart has run.
        window.attributes = params
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Back press or outside touch lands here, and it mirrors the close button's handling, so
        // the two paths should stay in step.
        if (forceEnd) {
            activity?.finish()
        } else {
            if (isStateSaved) {
                return
            }
            dismiss()
            RxBus.getInstance().post(RxEvent.MainPopupEvent())
        }
    }

    companion object {
        const val TAG = "MainErrorDialogFragment"

        const val MAIN_ERROR_TITLE = "main.error.title"
        const val MAIN_ERROR_MESSAGE = "main.error.message"
        const val MAIN_ERROR_NOTICE = "main.error.notice"
        const val MAIN_ERROR_FORCE_END = "main.error.force.end"

        /**
         * Does nothing if either argument is null or the manager has already saved its state,
         * because show() commits a transaction that would throw then. The dialog is added with a
         * null tag.
         */
        fun show(fragmentManager: FragmentManager?, errorPopup: FeatureViewData.ErrorPopup?) {
            if (fragmentManager == null || errorPopup == null) {
                return
            }
            if (fragmentManager.isStateSaved) {
                return
            }

            val fragment = MainErrorDialogFragment()
            val args = Bundle()
            args.putString(MAIN_ERROR_TITLE, errorPopup.errorPopupTitle)
            args.putString(MAIN_ERROR_MESSAGE, errorPopup.errorPopupDesc)
            args.putString(MAIN_ERROR_NOTICE, errorPopup.errorPopupNotice)
            args.putBoolean(MAIN_ERROR_FORCE_END, errorPopup.isErrorPopupForceEnd)
            fragment.arguments = args
            fragment.show(fragmentManager, null)
        }
    }
}
