/*
 * Shows a bottom sheet whose title, subtitle and description come in as fragment arguments, and
 * logs an impression for it. newInstance packs every value, including an optional ResultReceiver,
 * into the arguments Bundle. onCreate copies them into fields, and onViewCreated binds the texts,
 * wires the cancel button and sends the impression event. The cancel button reports
 * RESULT_CANCELED to the receiver, while a back press or outside tap runs onCancelCallback
 * instead, so a caller that needs both paths must supply both.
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
import com.jalvania.kakaowebtoon.databinding.HomeHelixBottomSheetDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.util.UiUtils

class HomeHelixBottomSheetDialogFragment : BaseBottomSheetViewDialogFragment<HomeHelixBottomSheetDialogFragmentBinding>() {

    /**
     * Held only on this instance rather than in the arguments Bundle, so it is null again if the
     * system recreates the fragment. It runs on a cancel only, not on the cancel button's dismiss.
     */
    var onCancelCallback: (() -> Unit)? = null

    companion object {
        const val TAG = "HomeHelixBottomSheetDialogFragment"

        const val ARGS_DIALOG_CLICK_RECEIVER = "args.dialog.click.receiver"
        const val ARGS_DIALOG_CONTENT_ID = "args.dialog.content.id"
        const val ARGS_DIALOG_HELIX_ID = "args.dialog.helix.id"
        const val ARGS_DIALOG_TICKET_ID = "args.dialog.ticket.id"
        const val ARGS_DIALOG_TITLE = "args.dialog.title"
        const val ARGS_DIALOG_SUB_TITLE = "args.dialog.sub.title"
        const val ARGS_DIALOG_DESCRIPTIONS = "args.dialog.descriptions"

        /**
         * Null parameters are stored as null entries, which getString reads back as null, so any
         * text or id may be left out.
         */
        fun newInstance(
            contentId: String? = null,
            helixId: String? = null,
            ticketId: String? = null,
            title: String? = null,
            subTitle: String? = null,
            description: String? = null,
            clickReceiver: ResultReceiver? = null
        ) = HomeHelixBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_DIALOG_CONTENT_ID, contentId)
                putString(ARGS_DIALOG_HELIX_ID, helixId)
                putString(ARGS_DIALOG_TICKET_ID, ticketId)
                putString(ARGS_DIALOG_TITLE, title)
                putString(ARGS_DIALOG_SUB_TITLE, subTitle)
                putString(ARGS_DIALOG_DESCRIPTIONS, description)
                // ResultReceiver is Parcelable, so this callback travels with the arguments and
                // survives recreation, unlike onCancelCallback.
                putParcelable(ARGS_DIALOG_CLICK_RECEIVER, clickReceiver)
            }
        }
    }

    enum class ButtonType {
        Vertical, Horizontal
    }

    private var contentId: String? = null
    private var helixId: String? = null
    private var ticketId: String? = null
    private var title: String? = null
    private var subTitle: String? = null
    private var description: String? = null
    private var clickReceiver: ResultReceiver? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeHelixBottomSheetDialogFragmentBinding {
        return HomeHelixBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, every field stays null: the text views end up empty and the event
        // meta carries null ids.
        arguments?.let {
            contentId = it.getString(ARGS_DIALOG_CONTENT_ID)
            helixId = it.getString(ARGS_DIALOG_HELIX_ID)
            ticketId = it.getString(ARGS_DIALOG_TICKET_ID)
            title = it.getString(ARGS_DIALOG_TITLE)
            subTitle = it.getString(ARGS_DIALOG_SUB_TITLE)
            description = it.getString(ARGS_DIALOG_DESCRIPTIONS)
            // BundleCompat gives a typed read on API levels that lack the typed
            // Bundle.getParcelable overload.
            clickReceiver = BundleCompat.getParcelable(it, ARGS_DIALOG_CLICK_RECEIVER, ResultReceiver::class.java)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.setDimAmount(0.7f)
        val binding = binding ?: return
        binding.root.setMaterialDrawable(
            radius = resources.getInteger(R.integer.common_popup_radius).toFloat(),
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.common_dialog_bg_color)
        )

        binding.titleTextView.text = title
        binding.subTitleTextView.text = subTitle
        binding.descriptionTextView.text = description
        binding.cancelButton.setOnClickListener {
            // Skips the tap when UiUtils.checkDoubleClick() reports a double click, or when the
            // fragment is no longer resumed.
            if (!UiUtils.checkDoubleClick() && isResumed) {
                dismiss()
                // Sent after dismiss(). A dismiss is not a cancel, so onCancelCallback does not
                // run on this path.
                clickReceiver?.send(Activity.RESULT_CANCELED, null)
            }
        }

        // Logged on every onViewCreated, so a recreated view logs the impression again.
        UserEventLog.viewImp(
            section = "content_home",
            page = "content_home",
            meta = UserEventMeta(
                contentId = contentId,
                title = "helix_received",
                type = "popup",
                helixId = helixId,
                ticketId = ticketId,
                relatedTicketId = helixId?.takeIf { it.isNotEmpty() }?.let { "helix" },
            ),
            impMeta = UserEventImpMeta(
                name = "popup",
            )
        )
    }
}
