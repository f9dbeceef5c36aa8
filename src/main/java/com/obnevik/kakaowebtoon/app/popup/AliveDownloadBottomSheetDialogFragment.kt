/*
 * Shows a bottom sheet that asks whether to download an episode, logs impressions and clicks, and
 * reports the user's choice through a ResultReceiver passed in the arguments. newInstance packs
 * the ids, size text and receiver into the arguments bundle, onCreate copies them into fields, and
 * onViewCreated binds the buttons. After the download button is pressed, the host pushes progress
 * and status into the sheet through passEpisodeDownloadProgress and passAliveDownloadStatus. Both
 * of these touch the views only while binding is non-null. A COMPLETED status locks the sheet and
 * closes it after a short delay.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.databinding.AliveDownloadBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.util.UiUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AliveDownloadBottomSheetDialogFragment: BaseBottomSheetViewDialogFragment<AliveDownloadBottomSheetDialogFragmentBinding>() {

    companion object {
        const val TAG = "AliveDownloadBottomSheetDialogFragment"
        const val ARG_DIALOG_CONTENT_ID = "args.dialog.content.id"
        const val ARG_DIALOG_EPISODE_ID = "args.dialog.episode.id"
        const val ARG_DIALOG_FILE_SIZE_TEXT = "args.dialog.file.size.text"
        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"

        /**
         * Values go into the arguments bundle, so a fragment the framework recreates gets them
         * back. fileSizeText and clickReceiver may be null, and a null is stored under its key.
         */
        fun newInstance(contentId: String, episodeId: String, fileSizeText: String? = null, clickReceiver: ResultReceiver? = null) =
            AliveDownloadBottomSheetDialogFragment()
                .apply {
                    arguments = bundleOf(ARG_DIALOG_CONTENT_ID to contentId
                        , ARG_DIALOG_EPISODE_ID to episodeId
                        , ARG_DIALOG_FILE_SIZE_TEXT to fileSizeText
                        , ARGS_DIALOG_CLICK_RECEIVER to clickReceiver
                    )
                }
    }

    /**
     * These fields are set only in onCreate and stay null if no arguments bundle was set.
     */
    private var contentId: String? = null
    private var episodeId: String? = null
    private var fileSizeText: String? = null
    private var clickReceiver: ResultReceiver? = null


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AliveDownloadBottomSheetDialogFragmentBinding =
        AliveDownloadBottomSheetDialogFragmentBinding.inflate(inflater, container, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            contentId = getString(ARG_DIALOG_CONTENT_ID)
            episodeId = getString(ARG_DIALOG_EPISODE_ID)
            fileSizeText = getString(ARG_DIALOG_FILE_SIZE_TEXT)
            // BundleCompat gives a typed lookup across API levels and returns null when the key is
            // missing or holds null.
            clickReceiver = BundleCompat.getParcelable(this, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.setDimAmount(0.7f)

        // The apply block returns the binding, so the elvis return runs only when binding is null.
        // In that case the impression log and bindEvent are skipped.
        binding?.apply {
            root.apply {
                setMaterialDrawable(radius = resources.getInteger(R.integer.common_popup_radius).toFloat(), backgroundColor = ContextCompat.getColor(root.context, R.color.common_dialog_bg_color))
            }

            // A null fileSizeText leaves the text view empty.
            aliveGuideFileSizeTextView.text = fileSizeText
            downloadButton.apply {
                setOnClickListener {
                    // A click is ignored when checkDoubleClick flags a repeat or the fragment is
                    // not resumed. Disabling the button afterwards stops this sheet from sending a
                    // second download request.
                    if(!UiUtils.checkDoubleClick() && isResumed) {
                        isEnabled = false
                        UserEventLog.event(
                            "viewer", "viewer", "popup_download",
                            UserEventMeta(
                                contentId = contentId
                                , episodeId = episodeId
                                , pageName = "viewer_alive"
                                , viewerType = ViewerType.ALIVE
                                , referr = "popup"))

                        // The receiver tells the two buttons apart by result code: RESULT_OK
                        // means download and RESULT_CANCELED means cancel, which is also sent
                        // from the cancel button and from onCancel.
                        clickReceiver?.send(Activity.RESULT_OK, null)
                        // This swaps the description for the progress views, which
                        // passEpisodeDownloadProgress then fills in.
                        aliveDownloadDescTextView.visibility = View.INVISIBLE
                        progressTextView.visibility = View.VISIBLE
                        downloadSeekBar.visibility = View.VISIBLE
                    }
                }
            }


            cancelButton.setOnClickListener {
                if(!UiUtils.checkDoubleClick() && isResumed) {
                    UserEventLog.event(
                        "viewer", "viewer", "popup_cancel",
                        UserEventMeta(
                            contentId = contentId
                            , episodeId = episodeId
                            , pageName = "viewer_alive"
                            , viewerType = ViewerType.ALIVE
                            , referr = "popup"))

                    // Calling dismiss() after the state is saved would throw
                    // IllegalStateException. In that case the sheet stays open, but the receiver
                    // is still told about the cancel.
                    if(!isStateSaved) {
                        dismiss()
                    }

                    clickReceiver?.send(Activity.RESULT_CANCELED, null)
                }
            }
        } ?: return

        UserEventLog.viewImp(
            "viewer", "viewer",
            UserEventMeta(
                contentId = contentId
                , episodeId = episodeId
                , pageName = "viewer_alive"
                , viewerType = ViewerType.ALIVE
                , referr = "popup"
            )
            , UserEventImpMeta(name = "popup"))

        bindEvent()
    }

    private fun bindEvent() {
    }

    fun passAliveDownloadStatus(aliveDownloadStatus: AliveDownloadStatus) {
        binding?.apply {
            // Any status other than COMPLETED or FILE_PROCESSING leaves the views unchanged.
            when(aliveDownloadStatus) {
                AliveDownloadStatus.COMPLETED -> {
                    progressTextView.text = progressTextView.resources.getString(R.string.contenthome_sidemenu_download_complete)
                    cancelButton.isEnabled = false
                    // Disabling the cancel button and setting isCancelable to false keep the user
                    // from cancelling, and so from sending RESULT_CANCELED, during the wait before
                    // the sheet closes itself.
                    isCancelable = false
                    // The coroutine is tied to viewLifecycleOwner, so it is cancelled if the view
                    // is destroyed first. dismissAllowingStateLoss avoids the exception dismiss()
                    // would raise if the state is saved during the 400 ms.
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(400)
                        dismissAllowingStateLoss()
                    }
                }

                AliveDownloadStatus.FILE_PROCESSING -> {
                    // The bar is set to full once unpacking starts, even if the last progress call
                    // reported less than 100.
                    downloadSeekBar.progress = 100
                    progressTextView.text = progressTextView.resources.getString(R.string.contenthome_alive_unzipping)
                }
                else -> Unit
            }
        }
    }

    /**
     * The progress value is shown as given, so 42 becomes "42%". The seek bar clamps its own value
     * to its range, but the text is not clamped.
     */
    fun passEpisodeDownloadProgress(progress: Int) {
        binding?.apply {
            progressTextView.text = "${progress}%"
            downloadSeekBar.progress = progress
        }
    }


    /**
     * This runs when the dialog is cancelled by back press or a tap on the dimmed area, not when
     * dismiss() is called in code. Because of that, the cancel button's path does not also log or
     * send here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        UserEventLog.event(
            "content_home", "content_episode", "popup_cancel",
            UserEventMeta(
                contentId = contentId,
                pageName = "viewer_alive",
                referr = "dimmed"
            )
        )

        clickReceiver?.send(Activity.RESULT_CANCELED, null)
    }
}
