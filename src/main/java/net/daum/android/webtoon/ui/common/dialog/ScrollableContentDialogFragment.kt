/*
 * Shows a floating dialog with a title, an optional date, a scrollable body and cancel and confirm
 * image buttons, and reports the choice through a ResultReceiver. newInstance packs every value
 * into the arguments bundle, and onCreate unpacks them into fields. onActivityCreated then binds
 * the views, hides the empty parts and wires the buttons. Cancel, confirm and a system cancel each
 * send a result code with a null bundle, and onStart sizes and dims the window once the dialog
 * exists.
 */
package net.daum.android.webtoon.ui.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.InputManagerUtils

class ScrollableContentDialogFragment : DialogFragment() {

    private var title: String? = null
    private var date: String? = null
    private var desc: CharSequence? = null
    private var useConfirmButton: Boolean = false
    /**
     * Optional; when null, either button still closes the dialog but no one is told which button
     * was pressed.
     */
    private var scrollContentReceiver: ResultReceiver? = null

    private var mContainer: ConstraintLayout? = null
    private lateinit var mTextTitle: TextView
    private lateinit var mTextDate: TextView
    private lateinit var mTextDesc: TextView
    private lateinit var mScrollView: ScrollView
    private lateinit var mBtnConfirm: ImageButton
    private lateinit var mBtnCancel: ImageButton
    private lateinit var mLineViewTop: View
    private lateinit var mLineViewBottom: View

    /**
     * Applied to the window in onStart; 0 leaves the content behind undimmed and 1 blacks it out,
     * so 0.7 darkens it strongly.
     */
    private var dimAmount: Float = 0.7f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogFragment)
        arguments?.apply {
            title = getString(ARGS_SCROLL_CONTENT_TITLE)
            date = getString(ARGS_SCROLL_CONTENT_DATE)
            desc = getCharSequence(ARGS_SCROLL_CONTENT_DESC)
            useConfirmButton = getBoolean(ARGS_SCROLL_CONTENT_USE_CONFIRM_BUTTON)
            // The values are read from arguments rather than savedInstanceState, so the same
            // values come back after the fragment is recreated, because the system restores the
            // arguments bundle.
            scrollContentReceiver = getParcelable<ResultReceiver?>(ARGS_SCROLL_CONTENT_RECEIVER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.scrollable_content_dialog_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.apply {
            // Each lookup runs inside the previous one's apply, so the listeners and texts below
            // are set only when all nine views are found; one missing view skips the whole block
            // silently.
            requireView().findViewById<ConstraintLayout>(R.id.id_layout_container)?.apply { mContainer = this
            requireView().findViewById<AppCompatTextView>(R.id.id_text_title)?.apply { mTextTitle = this
            requireView().findViewById<AppCompatTextView>(R.id.id_text_date)?.apply { mTextDate = this
            requireView().findViewById<ScrollView>(R.id.id_scroll_desc)?.apply { mScrollView = this
            requireView().findViewById<AppCompatTextView>(R.id.id_text_desc)?.apply { mTextDesc = this
            requireView().findViewById<ImageButton>(R.id.id_confirm_button)?.apply { mBtnConfirm = this
            requireView().findViewById<ImageButton>(R.id.id_cancel_button)?.apply { mBtnCancel = this
            requireView().findViewById<View>(R.id.id_line_view_top)?.apply { mLineViewTop = this
            requireView().findViewById<View>(R.id.id_line_view_bottom)?.apply { mLineViewBottom = this

            mBtnCancel.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // dismiss() closes the dialog without calling onCancel, so this send is the
                    // only RESULT_CANCELED for a press of the cancel button.
                    dismiss()
                    scrollContentReceiver?.apply {
                        this.send(Activity.RESULT_CANCELED, null)
                    }
                }
            })
            mBtnConfirm.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    dismiss()
                    scrollContentReceiver?.apply {
                        this.send(Activity.RESULT_OK, null)
                    }
                }
            })
            // TextUtils.isEmpty treats null and a zero-length value alike, so an absent or empty
            // body removes the whole scroll area, and GONE also frees its space instead of leaving
            // a blank gap.
            if(TextUtils.isEmpty(desc)){
                mScrollView.visibility = View.GONE
            } else {
                mTextDesc.text = desc
            }
            if(TextUtils.isEmpty(date)){
                mTextDate.visibility = View.GONE
            } else {
                mTextDate.text = date
            }
            // With no title, the text view keeps whatever text the layout gives it.
            if(TextUtils.isEmpty(title).not()){
                mTextTitle.text = title
            }
            // Without a confirm button only cancel remains, so the receiver can then only get
            // RESULT_CANCELED.
            if(!useConfirmButton){
                mBtnConfirm.visibility = View.GONE
            }
        } } } } } } } } } }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Hides the keyboard of whichever view has focus in the host activity before the dialog
        // takes over the screen; with no focused view, nothing is done.
        activity?.currentFocus?.let {
            InputManagerUtils.hideSoftKeyboard(it.windowToken)
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        // The window exists only after super.onStart shows the dialog, and this runs on every
        // start; the attributes are copied, edited and assigned back, because the window applies
        // changes when they are assigned.
        super.onStart()
        val params = dialog?.window?.attributes
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.dimAmount = dimAmount
        dialog?.window?.attributes = params
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs for back presses and touches outside the dialog, sending the same code as the
        // cancel button.
        super.onCancel(dialog)
        scrollContentReceiver?.apply {
            this.send(Activity.RESULT_CANCELED, null)
        }
    }

    companion object {
        fun newInstance(
            title: String?,
            date: String?,
            desc: CharSequence?,
            useConfirmButton: Boolean,
            scrollContentReceiver: ResultReceiver?
        ) = ScrollableContentDialogFragment().apply {
            // Everything goes into arguments rather than fields so that it survives recreation;
            // the keys below must match the reads in onCreate, or getString returns null and
            // getBoolean returns false.
            arguments = Bundle().apply {
                putString(ARGS_SCROLL_CONTENT_TITLE, title)
                putString(ARGS_SCROLL_CONTENT_DATE, date)
                putCharSequence(ARGS_SCROLL_CONTENT_DESC, desc)
                putBoolean(ARGS_SCROLL_CONTENT_USE_CONFIRM_BUTTON, useConfirmButton)
                putParcelable(ARGS_SCROLL_CONTENT_RECEIVER, scrollContentReceiver)
            }
        }

        const val ARGS_SCROLL_CONTENT_TITLE = "args.scroll.content.title"
        const val ARGS_SCROLL_CONTENT_DATE = "args.scroll.content.date"
        const val ARGS_SCROLL_CONTENT_DESC = "args.scroll.content.desc"
        const val ARGS_SCROLL_CONTENT_USE_CONFIRM_BUTTON = "args.scroll.content.use.confirm.button"
        const val ARGS_SCROLL_CONTENT_RECEIVER = "args.scroll.content.receiver"

    }
}
