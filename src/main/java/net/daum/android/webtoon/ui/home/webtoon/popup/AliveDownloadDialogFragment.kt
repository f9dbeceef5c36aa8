/*
 * Shows a download prompt with a file size label and reports download or cancel through a
 * ResultReceiver. newInstance stores the webtoon id, display size and receiver in a Bundle,
 * onCreate reads them into fields, and onViewCreated binds the size text and both buttons.
 * Download sends RESULT_OK and cancel sends RESULT_CANCELED, each after the dialog is dismissed,
 * and a dialog cancel also reports RESULT_CANCELED. No extra data travels with the result.
 */
package net.daum.android.webtoon.ui.home.webtoon.popup

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.util.InputManagerUtils

open class AliveDownloadDialogFragment : DialogFragment() {

    /**
     * Read from arguments as 0 when the key is absent, and protected so subclasses can read it.
     */
    protected var webtoonId: Long? = null

    private var fileSize: String? = null

    protected var clickReceiver: ResultReceiver? = null

    private lateinit var mTextFileSize: TextView

    private lateinit var mBtnCancel: ImageButton
    private lateinit var mBtnDownload: ImageButton


    private val dimAmount = 0.7f


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        mTextFileSize = requireView().findViewById(R.id.id_text_file_size)
        // fileSize is already set here because onCreate runs first; a null value leaves the label
        // blank but still visible.
        mTextFileSize.text = fileSize

        mBtnCancel = requireView().findViewById<ImageButton>(R.id.id_cancel_button).apply {
            setOnClickListener { cancelButtonClicked() }
        }

        mBtnDownload = requireView().findViewById<ImageButton>(R.id.id_download_button).apply {
            setOnClickListener { downloadButtonClicked() }
        }

    }

    private fun cancelButtonClicked() {

        // Ignores taps while not resumed, so dismiss is not called after state is saved.
        if (!isResumed) {
            return
        }
        dismiss()
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    private fun downloadButtonClicked() {

        if (!isResumed) {
            return
        }
        dismiss()
        // The receiver only learns that download was chosen; the webtoon id is not sent with it.
        clickReceiver?.send(Activity.RESULT_OK, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Unlike the common dialog, a restored instance here is not dismissed, so it is rebuilt
        // from its arguments.
        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogFragment)

        arguments?.apply {
            webtoonId = getLong(ARGS_ALIVE_DOWNLOAD_DIALOG_WEBTOON_ID)
            fileSize = getString(ARGS_ALIVE_DOWNLOAD_DIALOG_WEBTOON_FILE_SIZE)
            clickReceiver = getParcelable(ARGS_ALIVE_DOWNLOAD_DIALOG_CLICK_RECEIVER)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.webtoon_home_alive_download_dialog_fragment, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Clears the keyboard of the currently focused view before the dialog is built.
        activity?.currentFocus?.let { InputManagerUtils.hideSoftKeyboard(it.windowToken) }

        val dialog = super.onCreateDialog(savedInstanceState)

        return dialog

    }
    /**
     * Fires on back press or outside touch, giving the same cancel result as the button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }

    override fun onStart() {

        super.onStart()

        // The dim level is reapplied on each start, and the window attributes are reassigned so
        // the new value takes effect.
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

    override fun show(manager: FragmentManager, tag: String?) {
        // Skipped when the manager is destroyed or has saved state, since the commit inside show
        // would throw then.
        if (!manager.isDestroyed && !manager.isStateSaved) {
            super.show(manager, tag)
        }
    }

    companion object {

        const val TAG = "AliveDownloadDialogFragment"

        const val ARGS_ALIVE_DOWNLOAD_DIALOG_WEBTOON_ID = "args.alive.download.dialog.webtoon.id"
        const val ARGS_ALIVE_DOWNLOAD_DIALOG_WEBTOON_FILE_SIZE = "args.alive.download.dialog.file.size"
        const val ARGS_ALIVE_DOWNLOAD_DIALOG_CLICK_RECEIVER = "args.alive.download.dialog.click.receiver"

        fun newInstance(webtoonId: Long,
                        displayFileSize: String?,
                        clickReceiver: ResultReceiver? = null): AliveDownloadDialogFragment {

            return AliveDownloadDialogFragment().apply {

                arguments = Bundle().apply {

                    putLong(ARGS_ALIVE_DOWNLOAD_DIALOG_WEBTOON_ID, webtoonId)
                    putString(ARGS_ALIVE_DOWNLOAD_DIALOG_WEBTOON_FILE_SIZE, displayFileSize)
                    putParcelable(ARGS_ALIVE_DOWNLOAD_DIALOG_CLICK_RECEIVER, clickReceiver)

                }

            }

        }

    }

}
