/*
 * Shows notice articles in a RecyclerView, one row per BbsArticle.Article, with one holder type.
 * onCreateViewHolder inflates each row and onBindViewHolder fills it. The list is held by
 * reference and set from outside through setNoticeListData. Until then, every method treats the
 * list as empty. Each bound row shows the subject, a reformatted registration date, and a "new"
 * icon that depends on the last seen notice id kept in PreferHelper.
 */
package net.daum.android.webtoon.ui.setting.notice.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.DateUtils

open class NoticeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setNoticeListData is called; getItemCount then reports 0 and getItem returns
     * null.
     */
    private var noticeListData: ArrayList<BbsArticle.Article>? = null

    /**
     * 데이타를 표시할 item 에 대한 홀더 클래스
     */
    inner class NoticeListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var subjectTextView: TextView = view.findViewById<TextView>(R.id.subject_text_view)
        var newNoticeImageView: ImageView = view.findViewById<ImageView>(R.id.new_notice_image_view)
        var regDate: TextView = view.findViewById<TextView>(R.id.reg_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.notice_list_item_view, parent, false)
        return NoticeListItemHolder(view)
    }


    /**
     * item 의 홀더 클래스에 데이타를 설정
     *
     * @param holder 데이타가 설정될 홀더
     * @param position 데이타와 연결된 item 의 위치
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ArrayList.get throws for a position outside the list. The cast below holds because
        // onCreateViewHolder only creates NoticeListItemHolder.
        noticeListData?.get(position)?.let { item ->
            val itemHolder = holder as NoticeListItemHolder

            // 제목
            val title = item.subject


            // 마지막 읽은 공지사항 id 정보
            val lastSeenNoticeArticleId = PreferHelper.getLastSeenNoticeArticleId()
            // The icon shows only when the article id is above the stored last seen id and
            // isInDaysFromNow(registerDate, 7) is true. For example, with last seen 120, id 125
            // can show it and id 120 never does. Both branches set visibility because a recycled
            // holder keeps the previous row's state.
            if (lastSeenNoticeArticleId < item.id && DateUtils.isInDaysFromNow(item.registerDate, 7)) {
                // new 아이콘 표시
                itemHolder.newNoticeImageView.visibility = View.VISIBLE
            } else {
                // new 아이콘 비표시
                itemHolder.newNoticeImageView.visibility = View.GONE
            }
            itemHolder.subjectTextView.text = title
            // 등록일
            itemHolder.regDate.text = DateUtils.printForPattern("yyyy. MM. dd",
                    DateUtils.getMillSecForPattern("yyyyMMdd HHmmss", item.regDate))
        }
    }

    override fun getItemCount(): Int {
        return noticeListData?.size ?: 0
    }

    /**
     * Stores the reference as given without a notify call, so the RecyclerView sees the new data
     * only once the adapter is notified.
     */
    fun setNoticeListData(noticeListData: ArrayList<BbsArticle.Article>?) {
        this.noticeListData = noticeListData
    }

    /**
     * Returns null when no list is set; an out-of-range position still throws.
     */
    fun getItem(position: Int): BbsArticle.Article? {
        return noticeListData?.let {
            it[position]
        }
    }

}
