/*
 * Shows FAQ articles in a RecyclerView, with one row per article holding its unescaped subject and
 * its reformatted registration date. setFaqListData only stores the list reference and does not
 * notify the RecyclerView, so a refresh has to be triggered separately. Until a list is set,
 * getItemCount reports zero and no rows are bound.
 */
package net.daum.android.webtoon.ui.setting.faq.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.EscapeUtils

open class FaqListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setFaqListData is called; each method below treats null as an empty list.
     */
    private var faqListData: ArrayList<BbsArticle.Article>? = null

    fun setFaqListData(faqListData: ArrayList<BbsArticle.Article>) {
        this.faqListData = faqListData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.faq_list_item_view, parent, false)
        return FaqListItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        faqListData?.also {
            it[position]?.let {
                val faqListHolder = holder as FaqListItemHolder
                faqListHolder.subjectTextView.text = EscapeUtils.unEscape(it.subject)
                // regDate is parsed with the pattern yyyyMMdd HHmmss and printed with yyyy. MM.
                // dd, so 20200105 093000 is shown as 2020. 01. 05.
                faqListHolder.regDate.text = DateUtils.printForPattern("yyyy. MM. dd", DateUtils.getMillSecForPattern("yyyyMMdd HHmmss", it.regDate))
            }
        }
    }

    /**
     * Returns null only when no list has been set; a position outside the list throws the
     * ArrayList index exception.
     */
    fun getItem(position: Int) : BbsArticle.Article? {
        return if (faqListData != null && faqListData != null) {
            faqListData!![position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return if (faqListData != null) faqListData!!.size else 0
    }

    /**
     * Looks up both text views once, when the row layout is inflated, so binding only assigns
     * text.
     */
    inner class FaqListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var subjectTextView: TextView = view.findViewById(R.id.subject_text_view)
        var regDate: TextView = view.findViewById(R.id.reg_date)
    }
}
