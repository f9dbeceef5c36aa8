/*
 * Models the rows of a comment-report list as serializable view data. Each row carries a
 * view-holder type and a dataSourceKey. A header row keys on its headerId, and a report row keys
 * on its itemId and takes its view-holder type from its ReportType.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.report

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class CommentReportViewData(
    val type: CommentReportViewHolderType,
    override val viewHolderType: CommentReportViewHolderType = type
) : BaseItemViewHolderData<CommentReportViewHolderType>() {

    /**
     * Each value maps to exactly one CommentReportViewHolderType in ReportData's constructor, so a
     * new value needs a new branch there.
     */
    enum class ReportType {
        RADIO, INPUT, LINK, INFO
    }

    // Delegates to the concrete subclass implementation.
    override fun hashCode(): Int {
        return when (this) {
            is HeaderData -> this.hashCode()
            is ReportData -> this.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CommentReportViewData) return false
        return when (other) {
            is HeaderData -> other == this
            is ReportData -> other == this
        }
    }

    @Serializable
    data class HeaderData(
        val headerId: String = "comment.report.header"
    ) : CommentReportViewData(type = CommentReportViewHolderType.Header) {
        /**
         * Because headerId has a default value, every header built without one shares the same
         * key.
         */
        override val dataSourceKey: String get() = headerId

    }

    @Serializable
    data class ReportData (
        val itemId: String,
        val title: String? = null,
        val description: String? = null,
        val reportType: ReportType = ReportType.RADIO,
        val url: String? = null,
        val isLast: Boolean = false,
        val reportCode: String?,
        val isShowPopup: Boolean = false,
        val biReportCode: String = ""
    ) : CommentReportViewData(
        type = when(reportType) {
            /**
             * Since reportType defaults to RADIO, a ReportData built without a reportType becomes
             * a radio row.
             */
            ReportType.RADIO -> CommentReportViewHolderType.Radio
            ReportType.INPUT -> CommentReportViewHolderType.Input
            ReportType.LINK -> CommentReportViewHolderType.Link
            ReportType.INFO -> CommentReportViewHolderType.Info
        }
    ) {
        override val dataSourceKey: String get() = itemId
    }
}
