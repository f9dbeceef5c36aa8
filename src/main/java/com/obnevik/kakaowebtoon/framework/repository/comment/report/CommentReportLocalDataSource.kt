package com.obnevik.kakaowebtoon.framework.repository.comment.report

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData.HeaderData
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData.ReportData
import com.obnevik.kakaowebtoon.framework.repository.comment.report.CommentReportViewData.ReportType

/**
 * Builds the report menu from string resources, so titles and descriptions follow the current
 * resource configuration.
 */
class CommentReportLocalDataSource : LocalViewDataSource<CommentReportViewData> {
    /**
     * A new list is built on every call. Order: header, six radio reasons, the "other" input row,
     * the two Korea-only link rows, then the info row. Outside Korea ids 8 and 9 are absent, so an
     * id is not a list position.
     */
    fun getReportData(): MutableList<CommentReportViewData> = KoinHelper.getResContext().resources.let { res ->
        mutableListOf<CommentReportViewData>().apply {
            // 헤더
            add(HeaderData())

            // 1. 스팸
            add(ReportData(
                id = "1",
                title = res.getString(R.string.comment_report_spam),
                type = ReportType.RADIO,
                logKey = "comment_report_spam",
                trackName = "spam"
            ))

            // 2. 불법 정보
            add(ReportData(
                id = "2",
                title = res.getString(R.string.comment_report_illegal),
                type = ReportType.RADIO,
                logKey = "comment_report_illegal",
                trackName = "illegal"
            ))

            // 3. 음란물
            add(ReportData(
                id = "3",
                title = res.getString(R.string.comment_report_sexual),
                type = ReportType.RADIO,
                logKey = "comment_report_sexual",
                trackName = "sexual"
            ))

            // 4. 폭력
            add(ReportData(
                id = "4",
                title = res.getString(R.string.comment_report_violence),
                type = ReportType.RADIO,
                logKey = "comment_report_violence",
                trackName = "violence"
            ))

            // 5. 개인정보 침해
            add(ReportData(
                id = "5",
                title = res.getString(R.string.comment_report_privacy),
                type = ReportType.RADIO,
                logKey = "comment_report_privacy",
                trackName = "privacy"
            ))

            // 6. 도배
            add(ReportData(
                id = "6",
                title = res.getString(R.string.comment_report_repeatedly),
                type = ReportType.RADIO,
                logKey = "comment_report_repeatedly",
                trackName = "repeatedly"
            ))

            // 7. 기타 (입력)
            add(ReportData(
                id = "7",
                title = res.getString(R.string.comment_report_other),
                type = ReportType.INPUT,
                logKey = "comment_report_etc",
                trackName = "other"
            ))

            // 8. 권리 침해, 9. 불법 공유 (한국 지역만)
            if (KWRegion.isKorea()) {
                // The region is checked on every call, so the list always matches the current
                // region.
                add(ReportData(
                    id = "8",
                    title = res.getString(R.string.comment_report_rights),
                    isEmphasized = true,
                    description = res.getString(R.string.comment_report_rights_detail),
                    type = ReportType.LINK,
                    link = KWUrl.getUrlNoSpaceRightsReport(),
                    logKey = "comment_report_rights",
                    trackName = "rights"
                ))

                // Piracy opens the same rights-report URL as the row above; only title,
                // description, log key and track name differ.
                add(ReportData(
                    id = "9",
                    title = res.getString(R.string.comment_report_piracy),
                    isEmphasized = true,
                    description = res.getString(R.string.comment_report_piracy_detail),
                    type = ReportType.LINK,
                    link = KWUrl.getUrlNoSpaceRightsReport(),
                    logKey = "comment_report_piracy",
                    trackName = "piracy"
                ))
            }

            // 10. 안내
            add(ReportData(
                id = "10",
                title = null,
                description = res.getString(R.string.comment_report_info),
                type = ReportType.INFO,
                link = null,
                true,
                logKey = null,
            ))
        }
    }
}
