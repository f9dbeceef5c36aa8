/*
 * Builds a floating confirm/cancel popup from arguments and reports the user's choice through a
 * ResultReceiver. newInstance packs the title, description, size text, button flags, confirm
 * drawable and receiver into a Bundle, and onCreate reads them back into fields. onViewCreated
 * binds the views and click listeners, then onActivityCreated fills them from those fields, so
 * view setup relies on that lifecycle order. Confirm sends RESULT_OK, while the cancel button and
 * any dialog cancel send RESULT_CANCELED. The receiver gets no result data, only the code.
 */
package net.daum.android.webtoon.ui.home.webtoon.popup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.InputManagerUtils

open class AliveCommonDialogFragment : DialogFragment() {

    protected var title: String? = null
    protected var description: CharSequence? = null
    protected var size: CharSequence? = null

    /**
     * May be null; every send below is then skipped, so the caller gets no result.
     */
    protected var clickReceiver: ResultReceiver? = null

    private var useConfirmButton = false
    private var useCancelButton = false

    /**
     * Zero means no custom drawable was given, because newInstance defaults it to 0 and getInt
     * returns 0 when the key is missing.
     */
    @DrawableRes
    private var confirmButtonResourceId = 0


    private lateinit var mContainer: ConstraintLayout
    private lateinit var mTextTitle: TextView
    private lateinit var mTextDescription: TextView
    private lateinit var mTextSize: TextView

    private lateinit var mBtnCancel: ImageButton
    private lateinit var mBtnConfirm: ImageButton

    private lateinit var mLineBottom: View

    /**
     * Window dim level on the 0-to-1 scale, applied in onStart.
     */
    private val dimAmount = 0.7f


    /**
     * Runs right after onCreateView and before onActivityCreated, so the lateinit views are ready
     * when onActivityCreated reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        mContainer = requireView().findViewById(R.id.id_layout_container)

        mTextTitle = requireView().findViewById(R.id.id_text_title)
        mTextDescription = requireView().findViewById(R.id.id_text_desc)
        mTextSize = requireView().findViewById(R.id.id_text_file_size)

        mBtnConfirm = requireView().findViewById<ImageButton>(R.id.id_confirm_button).apply {
            setOnClickListener { confirmButtonClicked() }
        }

        mBtnCancel = requireView().findViewById<ImageButton>(R.id.id_cancel_button).apply {
            setOnClickListener { cancelButtonClicked() }
        }

        mLineBottom = requireView().findViewById(R.id.id_line_bottom)

    }

    private fun cancelButtonClicked() {
        // Clicks that arrive while the fragment is not resumed are dropped, so dismiss never runs
        // after the state is saved and no result is sent.
        if (!isResumed) {
            return
        }
        // The dialog is dismissed before the result goes out, so a receiver that opens another
        // screen does not do so under this popup.
        dismiss()
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    private fun confirmButtonClicked() {
        if (!isResumed) {
            return
        }
        dismiss()
        clickReceiver?.send(Activity.RESULT_OK, null)
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogFragment)

        // A restored dialog is not kept; it is dismissed right away
        savedInstanceState?.let { dismissAllowingStateLoss() }

        // Keys that are missing come back as null, false or 0, so a bare instance with no
        // arguments would hide both buttons.
        arguments?.apply {
            title = getString(ARGS_ALIVE_COMMON_DIALOG_TITLE)
            description = getCharSequence(ARGS_ALIVE_COMMON_DIALOG_DESCRIPTION)
            // The qualified receiver is needed because Bundle also has a size() method that the
            // bare name would resolve to.
            this@AliveCommonDialogFragment.size = getCharSequence(ARGS_ALIVE_COMMON_DIALOG_SIZE)
            useConfirmButton = getBoolean(ARGS_ALIVE_COMMON_DIALOG_USE_CONFIRM_BUTTON)
            useCancelButton = getBoolean(ARGS_ALIVE_COMMON_DIALOG_USE_CANCEL_BUTTON)
            confirmButtonResourceId = getInt(ARGS_ALIVE_COMMON_DIALOG_CONFIRM_BUTTON_RESOURCE_ID)
            clickReceiver = getParcelable(ARGS_ALIVE_COMMON_DIALOG_CLICK_RECEIVER)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webtoon_home_alive_common_dialog_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        val context: Context = context ?: return

        // Empty or null description and size hide their views entirely instead of leaving blank
        // space.
        if (TextUtils.isEmpty(description)) {
            mTextDescription.visibility = View.GONE
        } else {
            mTextDescription.visibility = View.VISIBLE
            mTextDescription.text = description
        }

        if (TextUtils.isEmpty(size)) {
            mTextSize.visibility = View.GONE
        } else {
            mTextSize.visibility = View.VISIBLE
            mTextSize.text = size
        }


        // With no title, the layout's own title text stays in place.
        if (!TextUtils.isEmpty(title)) {
            mTextTitle.text = title
        }

        // Example: newInstance(useConfirmButton = true) leaves confirmButtonResourceId at 0, so
        // the default confirm drawable is used; passing a nonzero drawable id replaces it.
        if (!useConfirmButton) {
            mBtnConfirm.visibility = View.GONE
        } else if (confirmButtonResourceId != 0) {
            mBtnConfirm.apply {
                setImageDrawable(ContextCompat.getDrawable(context, confirmButtonResourceId))
            }
        } else {
            mBtnConfirm.apply {
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_common_dialog_confirm))
            }
        }

        if (!useCancelButton) {
            mBtnCancel.visibility = View.GONE
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Hides the keyboard of the activity's focused view before the dialog takes focus.
        activity?.currentFocus?.let { InputManagerUtils.hideSoftKeyboard(it.windowToken) }

        val dialog = super.onCreateDialog(savedInstanceState)

        return dialog

    }

    override fun onStart() {

        super.onStart()

        // The dim level is reapplied on each start; the attributes must be reassigned to the
        // window for the change to take effect.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                layoutParams.dimAmount = dimAmount
                window.attributes = layoutParams
            }
        }

    }

    /**
     * A back press or outside touch counts as cancel and reports the same code as the cancel
     * button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Showing is skipped once the manager is destroyed or has saved state, because the commit
        // inside show would throw then; the call then does nothing at all.
        if (!manager.isDestroyed && !manager.isStateSaved) {
            super.show(manager, tag)
        }
    }

    companion object {

        const val ARGS_ALIVE_COMMON_DIALOG_TITLE = "args.alive.common.dialog.title"
        const val ARGS_ALIVE_COMMON_DIALOG_DESCRIPTION = "args.alive.common.dialog.description"
        const val ARGS_ALIVE_COMMON_DIALOG_SIZE = "args.alive.common.dialog.size"

        const val ARGS_ALIVE_COMMON_DIALOG_USE_CONFIRM_BUTTON = "args.alive.common.dialog.use.confirm.button"
        const val ARGS_ALIVE_COMMON_DIALOG_USE_CANCEL_BUTTON = "args.alive.common.dialog.use.cancel.button"
        const val ARGS_ALIVE_COMMON_DIALOG_CONFIRM_BUTTON_RESOURCE_ID = "args.alive.common.dialog.confirm.button_resource_id"

        const val ARGS_ALIVE_COMMON_DIALOG_CLICK_RECEIVER = "args.flexible.dialog.click.receiver"

        fun newInstance(title: String? = null,
                        description: CharSequence? = null,
                        size: CharSequence? = null,
                        useConfirmButton: Boolean = true,
                        useCancelButton: Boolean = true,
                        @DrawableRes confirmButtonResourceId: Int = 0,
                        clickReceiver: ResultReceiver? = null): AliveCommonDialogFragment {

            return AliveCommonDialogFragment().apply {

                arguments = Bundle().apply {

                    putString(ARGS_ALIVE_COMMON_DIALOG_TITLE, title)
                    putCharSequence(ARGS_ALIVE_COMMON_DIALOG_DESCRIPTION, description)
                    putCharSequence(ARGS_ALIVE_COMMON_DIALOG_SIZE, size)
                    putBoolean(ARGS_ALIVE_COMMON_DIALOG_USE_CONFIRM_BUTTON, useConfirmButton)
                    putBoolean(ARGS_ALIVE_COMMON_DIALOG_USE_CANCEL_BUTTON, useCancelButton)
                    putInt(ARGS_ALIVE_COMMON_DIALOG_CONFIRM_BUTTON_RESOURCE_ID, confirmButtonResourceId)
                    putParcelable(ARGS_ALIVE_COMMON_DIALOG_CLICK_RECEIVER, clickReceiver)

                }

            }

        }

    }

}
