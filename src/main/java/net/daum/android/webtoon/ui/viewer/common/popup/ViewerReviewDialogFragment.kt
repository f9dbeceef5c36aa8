/*
 * A review prompt shown as a floating dialog, with a close button, a "don't show again" link that
 * saves a preference flag, and a button that opens the app's store listing. onCreate sets a
 * title-less style before the dialog is built. onCreateDialog hides any open soft keyboard.
 * onViewCreated binds the click handlers, and onStart sizes the window once it exists.
 */
package net.daum.android.webtoon.ui.viewer.common.popup

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.UnderLineTextView
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.InputManagerUtils

class ViewerReviewDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "ViewerReviewDialogFragment"
        fun show(fragmentManager: FragmentManager) {
        }
    }

    private lateinit var titleTextView: TextView
    private lateinit var descTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onCreateDialog builds the dialog, for the style to take effect.
        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogFragment)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the window token of the activity's focused view; skipped when there is no activity
        // or no focused view.
        activity?.currentFocus?.let { InputManagerUtils.hideSoftKeyboard(it.windowToken) }
        return super.onCreateDialog(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.viewer_review_dialog_fragment,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_title)
        descTextView = requireView().findViewById<AppCompatTextView>(R.id.id_text_desc)
        requireView().findViewById<ImageButton>(R.id.id_btn_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<UnderLineTextView>(R.id.id_btn_dont_look_again)
            .setOnClickListener {
                // The flag is saved before dismissing, so the choice persists even though the
                // dialog closes at once.
                PreferHelper.setDontLookAgainReviewPopup(true)
                dismiss()
            }
        requireView().findViewById<ImageButton>(R.id.id_btn_detail).setOnClickListener {
            // The dialog closes whether or not a store app can take the intent.
            dismiss()
            // 리뷰 로드
            val reviewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.daum.android.webtoon"))
            try {
                // If no app handles the market URI, ActivityNotFoundException is caught and
                // nothing further happens.
                startActivity(reviewIntent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Resize DialogFragment
        val params = dialog?.window?.attributes

        // Only the height changes; the width keeps its current value, and the next line's
        // reassignment applies the change.
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }

}
