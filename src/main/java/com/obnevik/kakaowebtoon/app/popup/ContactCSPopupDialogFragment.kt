/*
 * Builds a bottom sheet from a DialogType kept in its arguments: the type gives the title, an
 * optional body and the pageViewItem sent with every event. The OK callback lives only on the
 * instance, while the type survives recreation through the bundle. Both buttons drop a flagged
 * double tap, log a click, do their work and dismiss; the contact button opens the inquiry page,
 * and OK runs the callback first. Back or an outside tap logs a separate close event. All logging,
 * the one-time impression included, is skipped unless both event names read at construction are
 * non-empty.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import com.jalvania.kakaowebtoon.databinding.ContactCsPopupDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * A login refusal the user can only take to customer service: the account is restricted, or it is
 * signed in on too many devices. The contact button opens the inquiry page; OK runs the caller's
 * action and closes. The event names are the ones PopupHelper leaves in UserEventLog.popupSection
 * and popupPage.
 */
class ContactCSPopupDialogFragment : BaseBottomSheetViewDialogFragment<ContactCsPopupDialogFragmentBinding>() {

    /**
     * contentResId is null when the type has only a title, and onViewCreated then hides the body
     * view; pageViewItem is the value each event of this sheet carries.
     */
    enum class DialogType(val titleResId: Int, val contentResId: Int?, val pageViewItem: String) {
        DEVICE_RESTRICT(R.string.login_korea_multiple_device_popup_title, R.string.login_korea_multiple_device_popup_content, "device_restrict"),
        BLOCKED_USER(R.string.access_restriction_popup, null, "blocked_user"),
    }

    companion object {
        const val TAG: String = "ContactCSPopupDialogFragment"
        private const val ARGS_DIALOG_TYPE = "args.contact.cs.dialog.type"

        fun newInstance(
            dialogType: DialogType,
            okAction: (ContactCSPopupDialogFragment) -> Unit
        ) = ContactCSPopupDialogFragment().apply {
            // Held only on this instance: a fragment the system recreates just closes on OK.
            this.okAction = okAction
            // DialogType is an enum and therefore Serializable, so the type goes into the bundle
            // and is read back in onCreate even after the system recreates the fragment.
            arguments = Bundle().apply { putSerializable(ARGS_DIALOG_TYPE, dialogType) }
        }
    }

    private var okAction: ((ContactCSPopupDialogFragment) -> Unit)? = null
    /**
     * BLOCKED_USER is only a fallback, kept when the arguments are missing or hold no DialogType
     * under ARGS_DIALOG_TYPE.
     */
    private var dialogType: DialogType = DialogType.BLOCKED_USER
    /**
     * Both names are read once, when the instance is constructed, so a later change in
     * UserEventLog does not reach this sheet; an empty value turns off all of its logging.
     */
    private val popupSection = UserEventLog.popupSection
    private val popupPage = UserEventLog.popupPage

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ContactCsPopupDialogFragmentBinding {
        return ContactCsPopupDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed BundleCompat lookup returns null for a missing key or a value of another
        // class, and the elvis operator then keeps BLOCKED_USER.
        dialogType = arguments?.let { BundleCompat.getSerializable(it, ARGS_DIALOG_TYPE, DialogType::class.java) } ?: DialogType.BLOCKED_USER
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding nothing is set up, including the click listeners and the impression
        // log.
        val binding = binding ?: return

        // Paints the sheet's background from the common popup radius and the grey01 colour, with
        // every other argument passed as zero.
        binding.root.setMaterialDrawable(
            resources.getInteger(R.integer.common_popup_radius).toFloat(),
            0f,
            ContextCompat.getColor(binding.root.context, R.color.grey01),
            0,
            0f
        )
        binding.titleTextView.setText(dialogType.titleResId)
        // When the type has body text the view is shown and filled; otherwise it is GONE so its
        // space collapses. For example, BLOCKED_USER shows only its title.
        dialogType.contentResId?.let {
            binding.contentTextView.visibility = View.VISIBLE
            binding.contentTextView.setText(it)
        } ?: run {
            binding.contentTextView.visibility = View.GONE
        }
        binding.contactUsTextView.setText(R.string.more_customer_inquiry_global_title)
        binding.okButtonTextView.setText(R.string.common_ok)

        binding.contactUsTextView.setOnClickListener {
            // A tap that UiUtils.checkDoubleClick flags returns early, before any logging or
            // navigation.
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            logEvent("popup_inquiry", "popup")
            WebBrowserActivity.startActivity(activity, KWUrl.getUrlInquiry(), getString(R.string.more_customer_inquiry_global_title), true)
            // The contact path never runs okAction. dismissAllowingStateLoss still closes the
            // sheet when the host state has already been saved.
            dismissAllowingStateLoss()
        }
        binding.okButtonTextView.setOnClickListener {
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            logEvent("popup_close", "popup")
            // The callback gets this instance and runs before the dismiss, while the sheet is
            // still attached.
            okAction?.invoke(this)
            dismissAllowingStateLoss()
        }

        // A null savedInstanceState means first creation, so a recreated sheet does not log its
        // impression again.
        if (savedInstanceState == null && popupSection.isNotEmpty() && popupPage.isNotEmpty()) {
            UserEventLog.viewImp(
                popupSection,
                popupPage,
                UserEventMeta(pageViewItem = dialogType.pageViewItem, frontPage = "popup"),
                UserEventImpMeta(type = "popup")
            )
        }
    }

    /**
     * Only back or an outside tap reaches onCancel; a button's dismiss does not, so a button close
     * is never logged twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        logEvent("popup_close", "dimmed")
    }

    /**
     * Uses the same empty-name guard as the impression, with frontPage telling apart a button
     * close ("popup") from a dimmed-area close ("dimmed").
     */
    private fun logEvent(actionName: String, frontPage: String) {
        if (popupSection.isEmpty() || popupPage.isEmpty()) return
        UserEventLog.event(
            popupSection,
            popupPage,
            actionName,
            UserEventMeta(pageViewItem = dialogType.pageViewItem, frontPage = frontPage)
        )
    }
}
