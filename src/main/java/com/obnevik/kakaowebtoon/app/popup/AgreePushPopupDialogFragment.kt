/*
 * Shows a bottom sheet that the user cannot back out of, titled with today's date and listing up
 * to two detail lines, and runs a caller-supplied action when OK is tapped. newInstance stores the
 * lines in the fragment arguments but keeps the callback only in a field. onCreate reads the lines
 * back, onViewCreated builds the view from them, and onStart pins the dialog window to the bottom
 * at full width.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import com.jalvania.kakaowebtoon.databinding.AgreePushPopupDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetViewDialogFragment
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.util.UiUtils
import java.util.ArrayList
import java.util.Calendar

class AgreePushPopupDialogFragment : BaseBottomSheetViewDialogFragment<AgreePushPopupDialogFragmentBinding>() {

    companion object {

        private const val KET_LIST_DATA: String = "KET_LIST_DATA"

        const val TAG: String = "AgreePushPopupDialogFragment"

        /**
         * Only the string list goes into the arguments Bundle; the callback is assigned straight
         * to the field.
         */
        fun newInstance(
            data: List<String>,
            okAction: (AgreePushPopupDialogFragment) -> Unit
        ) = AgreePushPopupDialogFragment().apply {
            this.okAction = okAction

            val bundle = Bundle().apply {
                // data is copied into a java.util.ArrayList, so any List implementation is
                // accepted.
                putStringArrayList(
                    KET_LIST_DATA,
                    ArrayList(data)
                )
            }

            this.arguments = bundle
        }
    }

    /**
     * Held only in memory, so it is null when the system recreates the fragment or when it was
     * built without newInstance; tapping OK then just dismisses.
     */
    private var okAction: ((AgreePushPopupDialogFragment) -> Unit)? = null

    /**
     * Set in onCreate and non-null from then on.
     */
    private var dataList: ArrayList<String>? = null

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): AgreePushPopupDialogFragmentBinding {
        return AgreePushPopupDialogFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not dismiss the sheet, so the OK button is the only way
        // to close it.
        isCancelable = false
        // Falls back to an empty list when the arguments are absent or the value is not an
        // ArrayList, and initView then shows no content rows.
        dataList = arguments?.let { BundleCompat.getSerializable(it, KET_LIST_DATA, ArrayList::class.java) as? ArrayList<String> } ?: arrayListOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        // Without a binding, no view setup or click handling is done.
        val currentBinding = binding ?: return

        currentBinding.root.run {
            setMaterialDrawable(
                resources.getInteger(R.integer.common_popup_radius).toFloat(),
                0f,
                ContextCompat.getColor(context, R.color.grey01),
                0,
                0f
            )
        }

        currentBinding.okButtonTextView.setOnClickListener {
            // A rapid second tap is ignored, so okAction does not run twice for one intended
            // click.
            if (UiUtils.checkDoubleClick())
                return@setOnClickListener

            okAction?.invoke(this@AgreePushPopupDialogFragment)
            // Allowing state loss means the dismissal does not throw if the host's state has
            // already been saved.
            dismissAllowingStateLoss()
        }

        val nowCalendar = KWDate.getNowCalendar()

        val year = nowCalendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March comes back as 2 and is shown as 3.
        val month = nowCalendar.get(Calendar.MONTH) + 1
        val day = nowCalendar.get(Calendar.DAY_OF_MONTH)

        currentBinding.titleTextView.text = getString(
            R.string.login_korea_signup_notification_popup_title,
            year.toString(),
            month.toString(),
            day.toString()
        )

        // Everything starts hidden so unused rows stay gone; for example, a one-element list shows
        // only dot1 and contentTextView1.
        currentBinding.dot1.visibility = View.GONE
        currentBinding.dot2.visibility = View.GONE

        currentBinding.contentTextView1.visibility = View.GONE
        currentBinding.contentTextView2.visibility = View.GONE

        // Only the first two entries have a slot in the layout
        dataList?.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    currentBinding.dot1.visibility = View.VISIBLE

                    currentBinding.contentTextView1.run {
                        visibility = View.VISIBLE
                        text = s
                    }
                }

                1 -> {
                    currentBinding.dot2.visibility = View.VISIBLE

                    currentBinding.contentTextView2.run {
                        visibility = View.VISIBLE
                        text = s
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The window is adjusted after super.onStart, once the dialog has been created and shown.
        dialog?.window?.let { window ->
            window.attributes?.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Assigning the attributes back makes the window apply the changed gravity and width;
            // editing the returned object alone does not update it.
            window.attributes = window.attributes
            window.setDimAmount(0.7f)
        }
    }

}
