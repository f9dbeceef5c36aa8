/*
 * Builds the rows of the comment report list and tracks which report reason is selected.
 * onCreateVH uses each view type as an index into CommentReportViewHolderType.entries to pick a
 * holder. Each holder's onBind casts the adapter back to CommentReportAdapter so it can read and
 * write the shared mCheckedPosition. Tapping a row checks its radio button; the button's listener
 * stores that position, calls changeButtonState, and calls notifyDataSetChanged so every row
 * rebinds and only the stored position stays checked. Text typed in the input row goes to the
 * supplied TextWatcher, and focus changes and "more" taps go to the CommentReportClickHolder.
 */
package com.obnevik.kakaowebtoon.app.comment.report

import android.graphics.Paint
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommentReportInfoItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReportInputItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReportLinkItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReportRadioItemViewHolderBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewHolderType
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.inflate
import com.obnevik.kakaowebtoon.util.margin

class CommentReportAdapter(
    private val clickHolder: CommentReportClickHolder,
    private val textWatcher: TextWatcher,
    private val changeButtonState: (Boolean) -> Unit,
) : BaseItemAdapter<CommentReportViewData>() {

    /**
     * Position of the selected reason, shared by all holders. It starts at 1, so the row at
     * position 1 shows as checked before any tap. selectedReportItemId reads this position, so the
     * list needs at least two items when that getter is called.
     */
    var mCheckedPosition = 1

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<out Item> {
        // The view type is used as an ordinal, so it must fall within the range of entries or this
        // lookup throws.
        val type = CommentReportViewHolderType.entries[viewType]
        return when (type) {
            CommentReportViewHolderType.Header ->
                HeaderItemViewHolder(parent.inflate(R.layout.header_item_view_holder)).apply {
                    // Header rows get a fixed height of 64 dp, which replaces the height set in
                    // the layout.
                    this.itemView.layoutParams.height = 64.dpToPx
                }
            CommentReportViewHolderType.Radio ->
                ReportRadioItemViewHolder(parent)
            CommentReportViewHolderType.Input ->
                ReportInputItemViewHolder(parent, textWatcher)
            CommentReportViewHolderType.Link ->
                ReportLinkItemViewHolder(parent)
            CommentReportViewHolderType.Info ->
                ReportInfoItemViewHolder(parent)
        }
    }

    /**
     * Scans from the top and returns the first ReportData row whose reportType is INPUT. Returns
     * -1 when no such row exists, which includes an empty list.
     */
    val editTextPosition: Int get() {
        val size = itemCount
        if (size >= 0) {
            for (i in 0 until size) {
                if (getItem(i) is CommentReportViewData.ReportData &&
                    (getItem(i) as? CommentReportViewData.ReportData)?.reportType == CommentReportViewData.ReportType.INPUT
                ) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Returns the dataSourceKey of the row at mCheckedPosition, whatever kind of row it is.
     */
    val selectedReportItemId: String get() {
        return getItem(this.mCheckedPosition).dataSourceKey
    }

    class HeaderItemViewHolder(itemView: View) :
        BaseItemViewHolder<CommentReportViewData>(itemView) {
        /**
         * Header rows bind nothing; what they show comes from the inflated layout alone.
         */
        override fun onBind(
            adapter: BaseItemAdapter<out Item>,
            item: CommentReportViewData,
            position: Int
        ) {

        }

        override fun onRecycled() {
        }
    }


    class ReportRadioItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<CommentReportRadioItemViewHolderBinding, CommentReportViewData>(
            CommentReportRadioItemViewHolderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
        override fun onBind(
            adapter: BaseItemAdapter<out Item>,
            item: CommentReportViewData,
            position: Int
        ) {
            val data = item as CommentReportViewData.ReportData
            val reportAdapter = adapter as CommentReportAdapter

            binding.reportLayout.setOnClickListener {
                binding.reportRadioButton.isChecked = true
            }
            // The listener is removed before isChecked is set so that binding itself doesn't run
            // the selection logic. Without this, each rebind would call notifyDataSetChanged
            // again.
            binding.reportRadioButton.setOnCheckedChangeListener(null)
            binding.reportRadioButton.isChecked = position == reportAdapter.mCheckedPosition
            // Any change sends false to changeButtonState, stores this row's position, and rebinds
            // all rows so the previous choice unchecks.
            binding.reportRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                reportAdapter.changeButtonState(false)
                reportAdapter.mCheckedPosition = position
                reportAdapter.notifyDataSetChanged()
            }

            binding.reportRadioButton.text = data.title

        }

        override fun onRecycled() {
        }
    }

    class ReportLinkItemViewHolder(
        parent: ViewGroup
    ) : BaseItemBindingViewHolder<CommentReportLinkItemViewHolderBinding, CommentReportViewData>(
        CommentReportLinkItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
        override fun onBind(
            adapter: BaseItemAdapter<out Item>,
            item: CommentReportViewData,
            position: Int
        ) {
            val data = item as CommentReportViewData.ReportData
            val reportAdapter = adapter as CommentReportAdapter

            // Only the row with this report code gets a 20 dp top margin.
            if (data.reportCode == "comment_report_rights") {
                binding.reportLayout.layoutParams = (binding.reportLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = 20.dpToPx
                }
            }

            binding.reportLayout.setOnClickListener {
                binding.reportRadioButton.isChecked = true
            }
            binding.reportRadioButton.setOnCheckedChangeListener(null)
            binding.reportRadioButton.isChecked = position == reportAdapter.mCheckedPosition
            binding.reportRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                reportAdapter.changeButtonState(false)
                reportAdapter.mCheckedPosition = position
                reportAdapter.notifyDataSetChanged()


                // Report Description
                if (binding.reportDescriptionTextView.visibility != View.VISIBLE) {
                    binding.reportDescriptionTextView.apply {
                        text = data.description
                        visibility = View.VISIBLE
                    }
                }
            }

            binding.reportRadioButton.text = data.title
            binding.reportMoreTextView.apply {
                // The underlined "more" link is hidden for the piracy code and shown for every
                // other code.
                visibility = if (data.reportCode == "comment_report_piracy") View.GONE else View.VISIBLE
                paintFlags =
                    paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // showWebPage runs only when UiUtils.checkDoubleClick returns false.
                        if (!UiUtils.checkDoubleClick()) {
                            reportAdapter.clickHolder.showWebPage(data)
                        }
                    }
                })
            }
        }

        override fun onRecycled() {
        }

    }

    /**
     * Unlike the other holders, this one gets the adapter's TextWatcher at creation so it can
     * attach it to its input field.
     */
    class ReportInputItemViewHolder(
        parent: ViewGroup,
        private val textWatcher: TextWatcher
    ) :
        BaseItemBindingViewHolder<CommentReportInputItemViewHolderBinding, CommentReportViewData>(
            CommentReportInputItemViewHolderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
        override fun onBind(
            adapter: BaseItemAdapter<out Item>,
            item: CommentReportViewData,
            position: Int
        ) {
            val data = item as CommentReportViewData.ReportData
            val reportAdapter = adapter as CommentReportAdapter

            binding.inputEditTextView
                .setMaterialDrawable(8f,
                    ContextCompat.getColor(binding.root.context, com.obnevik.kakaowebtoon.env.R.color.grey02),
                    ContextCompat.getColor(binding.root.context, com.obnevik.kakaowebtoon.env.R.color.grey03),
                    1f)
            binding.reportLayout.setOnClickListener {
                binding.reportRadioButton.isChecked = true
            }
            binding.reportRadioButton.setOnCheckedChangeListener(null)
            binding.reportRadioButton.isChecked = position == reportAdapter.mCheckedPosition
            binding.reportRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                if (binding.inputEditTextView.text?.count() == 0) {
                    reportAdapter.changeButtonState(true)
                }
                reportAdapter.mCheckedPosition = position
                // The field is made visible here because the rebind that follows only ever hides
                // it on rows that aren't selected.
                binding.inputEditTextView.visibility = View.VISIBLE
                reportAdapter.notifyDataSetChanged()
            }

            // Rows that aren't selected hide the input field. The selected row keeps the
            // visibility it already had.
            if (position != reportAdapter.mCheckedPosition) {
                binding.inputEditTextView.visibility = View.GONE
            }

            binding.reportRadioButton.text = data.title
            binding.inputEditTextView.apply {
                // The old focus listener is cleared and then replaced, so focus changes on this
                // field go to the clickHolder of the adapter doing the current bind.
                onFocusChangeListener = null
                onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            reportAdapter.clickHolder.editTextFocusOn()
                        } else {
                            reportAdapter.clickHolder.editTextFocusOff()
                        }
                    }

                // Typed text goes to the TextWatcher the adapter was built with.
                addTextChangedListener(textWatcher)
            }

            // The divider line is hidden in every region except Korea.
            if (!KWRegion.isKorea()) {
                binding.lineView.visibility = View.GONE
            }
        }

        override fun onRecycled() {
        }
    }

    class ReportInfoItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<CommentReportInfoItemViewHolderBinding, CommentReportViewData>(
            CommentReportInfoItemViewHolderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
        override fun onBind(
            adapter: BaseItemAdapter<out Item>,
            item: CommentReportViewData,
            position: Int
        ) {
            val data = item as CommentReportViewData.ReportData
            binding.infoTextView.text = data.description
            // Only the row flagged isLast gets a 130 dp bottom margin; other rows are left
            // unchanged here.
            if (data.isLast) {
                binding.reportInfoLayout.margin(0, 0, 0, 130.dpToPx)
            }
        }

        override fun onRecycled() {
        }
    }

}
