/*
 * Displays a main-screen notice popup built from a FeatureViewData.MainPopup. show() copies the
 * popup's fields into the fragment arguments under the MAIN_NOTICE_* keys. onCreate reads them
 * back into fields, and onViewCreated binds the image, title and description and wires three
 * buttons. Detail opens the link either externally through ACTION_VIEW or through the app's scheme
 * handler, falling back to WebBrowserActivity. "Don't look again" stores the popup id in
 * preferences before dismissing, while cancel only dismisses. onStart stretches the window to full
 * width, and onDestroy drops the view references.
 */
package net.daum.android.webtoon.ui.main.popup

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.UnderLineTextView
import net.daum.android.webtoon.customview.widget.ViewerImageView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.ImageViewData
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.framework.util.InputManagerUtils
import net.daum.android.webtoon.framework.webview.webkit.helper.UriSchemeProcessor
import net.daum.android.webtoon.ui.web.WebBrowserActivity

class MainNoticeDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "MainNoticeDialogFragment"

        /**
         * These keys are written in show() and read in onCreate, so both sides must use the same
         * constants.
         */
        const val MAIN_NOTICE_ID = "main.notice.id"
        const val MAIN_NOTICE_IMAGE = "main.notice.image"
        const val MAIN_NOTICE_NAME = "main.notice.name"
        const val MAIN_NOTICE_TITLE = "main.notice.title"
        const val MAIN_NOTICE_DESC = "main.notice.desc"
        const val MAIN_NOTICE_LINK = "main.notice.link"
        const val MAIN_NOTICE_OUTLINK = "main.notice.outlink"

        /**
         * Returns silently if either argument is null. It also returns once the manager's state is
         * saved, because committing a fragment transaction after that point throws
         * IllegalStateException.
         */
        fun show(fragmentManager: FragmentManager?, mainPopup: FeatureViewData.MainPopup?) {
            if (fragmentManager == null || mainPopup == null) {
                return
            }

            if (fragmentManager.isStateSaved) {
                return
            }

            val dialogFly = MainNoticeDialogFragment()

            val args = Bundle()
            args.putLong(MAIN_NOTICE_ID, mainPopup.mainPopupId)
            args.putParcelable(MAIN_NOTICE_IMAGE, mainPopup.mainPopupImage)
            args.putString(MAIN_NOTICE_NAME, mainPopup.mainPopupName)
            args.putString(MAIN_NOTICE_TITLE, mainPopup.mainPopupTitle)
            args.putString(MAIN_NOTICE_DESC, mainPopup.mainPopupDesc)
            args.putString(MAIN_NOTICE_LINK, mainPopup.mainTargetUrl)
            args.putBoolean(MAIN_NOTICE_OUTLINK, mainPopup.isOutLink)
            dialogFly.arguments = args

            // Added with a null tag, so the dialog cannot be looked up by TAG through this call.
            dialogFly.show(fragmentManager, null)
        }
    }

    /**
     * Stays 0 if the arguments lack the id, because Bundle.getLong defaults to 0.
     */
    private var popupId: Long = 0
    private var image: ImageViewData? = null
    private var name: String? = null
    private var title: String? = null
    private var desc: String? = null
    private var link: String? = null
    private var isOutLink: Boolean = false
    private var noticeImageView: ViewerImageView? = null
    private var noticeTitleTextView: TextView? = null
    private var noticeDescTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, because the style is applied when the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogFragment)

        // With no arguments, every field keeps its default, leaving an empty popup whose detail
        // button does nothing.
        arguments?.let {
            popupId = it.getLong(MAIN_NOTICE_ID)
            image = it.getParcelable(MAIN_NOTICE_IMAGE)
            name = it.getString(MAIN_NOTICE_NAME)
            title = it.getString(MAIN_NOTICE_TITLE)
            desc = it.getString(MAIN_NOTICE_DESC)
            link = it.getString(MAIN_NOTICE_LINK)
            isOutLink = it.getBoolean(MAIN_NOTICE_OUTLINK)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Hides the soft keyboard of whichever view has focus in the host activity before the
        // dialog appears; nothing happens if no view has focus.
        val view = activity?.currentFocus
        view?.let {
            val windowToken = it.windowToken
            InputManagerUtils.hideSoftKeyboard(windowToken)
        }

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_notice_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        noticeImageView = requireView().findViewById(R.id.id_notice_image_view)
        noticeTitleTextView = requireView().findViewById(R.id.id_notice_title_text_view)
        noticeDescTextView = requireView().findViewById(R.id.id_notice_desc_text_view)
        val cancelButton = requireView().findViewById<ImageButton>(R.id.id_btn_cancel)
        cancelButton.setOnClickListener { cancelButtonClicked() }
        val dontLookAgainButton = requireView().findViewById<UnderLineTextView>(R.id.id_btn_dont_look_again)
        dontLookAgainButton.setOnClickListener { dontLookAgainButtonClicked() }
        val detailButton = requireView().findViewById<ImageButton>(R.id.id_btn_detail)
        detailButton.setOnClickListener { detailButtonClicked() }

        // Title and description are only set when an image is present; otherwise the text views
        // keep their layout defaults. The image dimensions are given to the view before loading,
        // and 0.1 is passed as the thumbnail size multiplier.
        image?.let {
            noticeImageView?.setImageInfo(it.width, it.height)
            GlideManager.getInstance().loadImageIntoImageView(it.url, requireView().findViewById<View>(R.id.id_notice_image_view) as ViewerImageView, thumbnailSizeMultiplier = 0.1f)
            noticeTitleTextView?.text = title
            noticeDescTextView?.text = desc
        }

    }

    private fun detailButtonClicked() {

        // A null or empty link makes the detail button do nothing. In both branches below, the
        // dialog stays open.
        val movedLink = link ?: return
        if (movedLink.isEmpty()) return

        // External links go to any app that handles ACTION_VIEW. NEW_TASK is required because the
        // intent is started from the application context, not from an activity.
        if (isOutLink) {
            val uri = Uri.parse(movedLink)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivitySafe(AppContextHolder.getContext(), intent)
        } else {
            // Internal links are first offered to the webtoon scheme handler. Only when that
            // returns false is the link opened in WebBrowserActivity, with name passed along. The
            // host context must be a FragmentActivity.
            val activity = context as Activity
            if (!UriSchemeProcessor.processWebtoonScheme(activity, movedLink)) {
                WebBrowserActivity.startActivity(context as FragmentActivity, movedLink, name)
            }
        }
    }

    private fun cancelButtonClicked() {
        // Clicks are ignored unless the fragment is resumed.
        if (!isResumed) {
            return
        }

        dismiss()
    }

    private fun dontLookAgainButtonClicked() {
        if (!isResumed) {
            return
        }

        // Records this popup's id before dismissing; popupId is 0 if no arguments were given.
        PreferHelper.setDontLookAgainMainPopupId(popupId)

        dismiss()
    }

    override fun onStart() {
        super.onStart()

        // The window exists only after the dialog is created. Only the width is changed to
        // MATCH_PARENT, and the height is left as is.
        val dialog = dialog
        dialog?.window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the cached views when the fragment is destroyed.
        noticeImageView = null
        noticeTitleTextView = null
        noticeDescTextView = null
    }
}
