/*
 * Builds the list of choices for the comment report screen from string resources, with no network
 * or cache involved. getReportData creates a new mutable list on every call, so callers can change
 * it without affecting later calls. The list starts with a header, then seven fixed reasons, then
 * two region-dependent link reasons, and ends with an info entry. Item ids are strings that keep
 * their numbers even when the Korea-only items are left out, so ids do not match list positions.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.report

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData.HeaderData
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData.ReportData
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData.ReportType

class CommentReportLocalDataSource : LocalViewDataSource<CommentReportViewData> {
    /**
     * Titles and descriptions are resolved through the resource context from KoinHelper at call
     * time. The first six reasons are RADIO choices and the seventh is INPUT; its reportCode is
     * comment_report_etc while its biReportCode is other, unlike the rest, whose two codes share a
     * suffix. The list holds 11 entries inside Korea (header, seven reasons, two links, info) and
     * 9 elsewhere. The final INFO entry passes true positionally after named arguments; Kotlin
     * accepts this only because each named argument before it sits in its declared position, so
     * reordering those arguments breaks compilation.
     */
    fun getReportData(): MutableList<CommentReportViewData> = KoinHelper.getResContext().resources.let { res ->
        mutableListOf<CommentReportViewData>().apply {
            // 헤더
            add(HeaderData())

            // 1. 스팸
            add(ReportData(
                itemId = "1",
                title = res.getString(R.string.comment_report_spam),
                reportType = ReportType.RADIO,
                reportCode = "comment_report_spam",
                biReportCode = "spam"
            ))

            // 2. 불법 정보
            add(ReportData(
                itemId = "2",
                title = res.getString(R.string.comment_report_illegal),
                reportType = ReportType.RADIO,
                reportCode = "comment_report_illegal",
                biReportCode = "illegal"
            ))

            // 3. 음란물
            add(ReportData(
                itemId = "3",
                title = res.getString(R.string.comment_report_sexual),
                reportType = ReportType.RADIO,
                reportCode = "comment_report_sexual",
                biReportCode = "sexual"
            ))

            // 4. 폭력
            add(ReportData(
                itemId = "4",
                title = res.getString(R.string.comment_report_violence),
                reportType = ReportType.RADIO,
                reportCode = "comment_report_violence",
                biReportCode = "violence"
            ))

            // 5. 개인정보 침해
            add(ReportData(
                itemId = "5",
                title = res.getString(R.string.comment_report_privacy),
                reportType = ReportType.RADIO,
                reportCode = "comment_report_privacy",
                biReportCode = "privacy"
            ))

            // 6. 도배
            add(ReportData(
                itemId = "6",
                title = res.getString(R.string.comment_report_repeatedly),
                reportType = ReportType.RADIO,
                reportCode = "comment_report_repeatedly",
                biReportCode = "repeatedly"
            ))

            // 7. 기타 (입력)
            add(ReportData(
                itemId = "7",
                title = res.getString(R.string.comment_report_other),
                reportType = ReportType.INPUT,
                reportCode = "comment_report_etc",
                biReportCode = "other"
            ))

            // 8. 권리 침해, 9. 불법 공유 (한국 지역만)
            if (KWRegion.isKorea()) {
                // Both LINK items set isShowPopup, carry a detail description and take their url
                // from the same KWUrl call.
                add(ReportData(
                    itemId = "8",
                    title = res.getString(R.string.comment_report_rights),
                    isShowPopup = true,
                    description = res.getString(R.string.comment_report_rights_detail),
                    reportType = ReportType.LINK,
                    url = KWUrl.getUrlNoSpaceRightsReport(),
                    reportCode = "comment_report_rights",
                    biReportCode = "rights"
                ))

                // Identical in shape to item 8; only the id, the resource strings and the two
                // codes differ, so both reasons lead to the same url.
                add(ReportData(
                    itemId = "9",
                    title = res.getString(R.string.comment_report_piracy),
                    isShowPopup = true,
                    description = res.getString(R.string.comment_report_piracy_detail),
                    reportType = ReportType.LINK,
                    url = KWUrl.getUrlNoSpaceRightsReport(),
                    reportCode = "comment_report_piracy",
                    biReportCode = "piracy"
                ))
            }

            // 10. 안내
            add(ReportData(
                itemId = "10",
                title = null,
                description = res.getString(R.string.comment_report_info),
                reportType = ReportType.INFO,
                url = null,
                true,
                reportCode = null,
            ))
        }
    }
}
