/*
 * Shows a floating dialog with a title and a bulleted list of texts, built from either plain
 * strings or styled SpannableStringBuilders. Each of the two factories stores the title and one
 * list in the arguments. onCreate reads both list keys, and onActivityCreated sets the title and
 * calls setTextList when either list is present. setTextList rebuilds the list container, turning
 * each item into a bulleted text view through createLayout. Outside taps don't close the dialog,
 * and a restored instance dismisses itself at once.
 */
package net.daum.android.webtoon.ui.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.DrawableLeftTopTextView
import net.daum.android.webtoon.framework.util.InputManagerUtils
import net.daum.android.webtoon.framework.util.getDipToPx

class TextListDialogFragment : DialogFragment() {

    /**
     * This is overwritten in onCreate whenever arguments exist, so it can still end up null; both
     * null and the empty string leave the layout's own title in place.
     */
    private var title: String? = ""
    private var mTextList: ArrayList<String>? = null
    private var mStringBuilderList: ArrayList<CharSequence>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FloatingDialogFragment)
        // A non-null state means the fragment was recreated, for example after a configuration
        // change, and it then closes right away; state loss is allowed so the dismissal doesn't
        // throw once state has been saved.
        if (null != savedInstanceState) {
            dismissAllowingStateLoss()
        }
        arguments?.apply {
            title = getString(ARGS_TAG_TITLE)
            mTextList = getStringArrayList(ARGS_TAG_LIST_DATA)
            // The builder list is read back as CharSequences, which keep their parcelable styles. A
            // missing key gives null.
            mStringBuilderList = getCharSequenceArrayList(ARGS_TAG_BUILDER_DATA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.text_list_dialog_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.id_cancel_button)?.setOnClickListener { v ->
            if (!isResumed) {
                return@setOnClickListener
            }
            dismiss()
        }
        if(title.isNullOrEmpty().not())
            requireView().findViewById<AppCompatTextView>(R.id.id_text_title)?.text = title
        // Normally only one list is set, because each factory writes one key, but both are drawn
        // when both exist.
        if (mTextList != null || mStringBuilderList != null) {
            setTextList()
        }
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.currentFocus?.let {
            InputManagerUtils.hideSoftKeyboard(it.windowToken)
        }
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touches outside the dialog no longer close it; the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        fun newInstance(title: String, data: ArrayList<String>)
                = TextListDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_TAG_TITLE, title)
                putStringArrayList(ARGS_TAG_LIST_DATA, data)
            }
        }

        fun newInstanceByBuilder(title: String, builderData: ArrayList<SpannableStringBuilder>)
                = TextListDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARGS_TAG_TITLE, title)
                // The copy is needed because putCharSequenceArrayList takes an
                // ArrayList<CharSequence>, and Kotlin's ArrayList is invariant, so an
                // ArrayList<SpannableStringBuilder> can't be passed directly.
                putCharSequenceArrayList(ARGS_TAG_BUILDER_DATA, ArrayList<CharSequence>(builderData))
            }
        }

        const val ARGS_TAG_TITLE = "args.tag.title"
        const val ARGS_TAG_LIST_DATA = "args.tag.list.data"
        const val ARGS_TAG_BUILDER_DATA = "args.tag.builder.data"

    }

    private fun setTextList(){
        // Clearing the container first keeps the rows from doubling if the views are built again.
        requireView().findViewById<LinearLayout>(R.id.id_list_desc)?.removeAllViews()
        mTextList?.apply {
            val length = size
            for (index in 0 until length) {
                val item = this[index]
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only rows after the first in this list get the getDipToPx(10f) top gap; the
                // index restarts for the builder list, so its first row has no gap even when plain
                // rows come before it.
                if (index != 0) {
                    lp.setMargins(0, resources.getDipToPx(10f).toInt(), 0, 0)
                } else {
                    lp.setMargins(0, 0, 0, 0)
                }
                requireView().findViewById<LinearLayout>(R.id.id_list_desc)?.addView(createLayout(item), lp)
            }
        }
        mStringBuilderList?.apply {
            val length = size
            for (index in 0 until length) {
                val item = this[index]
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                if (index != 0) {
                    lp.setMargins(0, resources.getDipToPx(10f).toInt(), 0, 0)
                } else {
                    lp.setMargins(0, 0, 0, 0)
                }
                requireView().findViewById<LinearLayout>(R.id.id_list_desc)?.addView(createLayout(item), lp)
            }
        }
    }

    private fun createLayout(text: CharSequence): DrawableLeftTopTextView {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ico_popup_dot, null)?.apply {
            // Widen the bullet bounds to leave a gap before the text
            setBounds(0, 0, (this.intrinsicWidth + resources.getDipToPx(5.5f)).toInt(), this.intrinsicHeight)
        }
        return DrawableLeftTopTextView(context).apply {
            this.text = text
            // setCompoundDrawables draws with the bounds set above, which is why setBounds is
            // required; a null drawable leaves the row without a bullet.
            setCompoundDrawables(drawable, null, null, null)
            typeface = ResourcesCompat.getFont(context, R.font.noto_sans_cjk_kr_light)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            includeFontPadding = false
        }
    }
}
