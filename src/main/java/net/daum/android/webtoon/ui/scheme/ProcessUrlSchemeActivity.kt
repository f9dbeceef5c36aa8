/*
 * Receives daumwebtoon deep links, whether they come from inside the app or from a web view, and
 * routes each one to the matching screen. onCreate sends any intent whose URI has a host to
 * forwardActivityByScheme and everything else to moveToMainActivityWithIntro.
 * forwardActivityByScheme picks the target by the URI host and reads IDs, keywords or tab names
 * from the path segments. Hosts it does not recognise fall back to the launcher-style start. After
 * routing, it may log a campaign push click from the push extras, and then it finishes, so the
 * activity only passes control through. The companion's startActivity wraps a URL string into an
 * intent aimed at this activity.
 */
package net.daum.android.webtoon.ui.scheme

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder

import net.daum.android.webtoon.WebtoonActivity
import net.daum.android.webtoon.WebtoonApplication
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.domain.FeatureInfo
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseActivity
import net.daum.android.webtoon.ui.cash.CashActivity
import net.daum.android.webtoon.ui.cash.CashCampaignDetailActivity
import net.daum.android.webtoon.ui.contest.home.EntryHomeActivity
import net.daum.android.webtoon.ui.crm.theme.CrmThemeActivity
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.main.MainActivity
import net.daum.android.webtoon.ui.main.morelist.MorePageActivity
import net.daum.android.webtoon.ui.main.morelist.RankListActivity
import net.daum.android.webtoon.ui.my.MyActivity
import net.daum.android.webtoon.ui.my.MyCashActivity
import net.daum.android.webtoon.ui.my.MyGiftActivity
import net.daum.android.webtoon.ui.search.SearchActivity
import net.daum.android.webtoon.ui.setting.SettingActivity
import net.daum.android.webtoon.ui.setting.faq.FaqActivity
import net.daum.android.webtoon.ui.setting.notice.NoticeActivity
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.ui.web.WebBrowserActivity
import net.daum.android.webtoon.ui.webtooncollection.WebtoonCollectionActivity

/**
 * 내부 딥링크 및 웹뷰에서 들어온 딥링크를 처리한다.
 *
 */
class ProcessUrlSchemeActivity : AbstractBaseActivity() {
    override fun checkMainActivity(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.data?.host != null) {
            forwardActivityByScheme(intent)
        } else {
            moveToMainActivityWithIntro()
        }
    }

    private fun forwardActivityByScheme(intent: Intent) {
        val data = intent.data ?: return
        // The push extras are read up front, but they are used only for the campaign click log
        // after routing, and any of them may be null.
        val pushId = intent.getStringExtra("PUSH_ID")
        val contentTitle = intent.getStringExtra("PUSH_CONTENT_TITLE")
        val contentType = intent.getStringExtra("PUSH_CONTENT_TYPE")
        val receiveTimestamp = intent.getStringExtra("PUSH_RECEIVE_TIME")

        val host = data.host
        val paths = data.pathSegments
        val pathCount = paths.size
        // If a segment is not a number, toLong throws NumberFormatException. A failed URL parse in
        // the inweb branch throws MalformedURLException. Both are logged and recorded in
        // Crashlytics, and execution still goes on to the push log and finish().
        try {
            when (host) {
                // The three viewer hosts differ only in the ContentType they pass. The ID must be
                // a whole number, so viewer/abc ends up in the catch below.
                HOST_VIEWER -> {
                    if (pathCount >= 1) {
                        val contentId = paths[0].toLong()
                        ViewerActivity.startActivity(this, ContentType.WEBTOON, contentId, null, null, true)
                    }
                }
                HOST_LEAGUE_VIEWER -> {
                    if (pathCount >= 1) {
                        val contentId = paths[0].toLong()
                        ViewerActivity.startActivity(this, ContentType.LEAGUETOON, contentId, null, null, true)
                    }
                }
                HOST_ENTRY_VIEWER -> {
                    if (pathCount >= 1) {
                        val contentId = paths[0].toLong()
                        ViewerActivity.startActivity(this, ContentType.Contest, contentId, null, null, true)
                    }
                }
                // Here the host itself is http or https, and the target comes from the realUrl
                // extra rather than from the URI. It is handed to an external ACTION_VIEW only
                // when that extra's scheme is http or https, in any letter case, so a null or
                // other scheme opens nothing.
                HOST_HTTP, HOST_HTTPS -> {
                    val realUrl = intent.getStringExtra("realUrl")
                    val realUri = Uri.parse(realUrl)
                    val realScheme = realUri.scheme
                    if (realScheme.equals(HOST_HTTP, ignoreCase = true) || realScheme.equals(HOST_HTTPS, ignoreCase = true)) {
                        val newIntent = Intent(Intent.ACTION_VIEW, realUri)
                        newIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(newIntent)
                    }
                }
                HOST_IN_WEB -> {
                    if (pathCount >= 1) {
                        val uri = data.toString()
                        val url = uri.replace("daumwebtoon://inweb/", "")
                        if (url.startsWith("http") || url.startsWith("https")) {

                            // MainActivity가 아직 없으면 먼저 띄운다.
                            if (!WebtoonApplication.isMainActivityCreated()) {
                                val mainIntent = MainActivity.newIntent(this)
                                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                ActivityUtils.startActivityTransition(this, mainIntent)
                            }

                            // InWeb URL 검사하기
                            val u: URL
                            u = try {
                                URL(url)
                            } catch (e: MalformedURLException) {
                                val decodedUrl = URLDecoder.decode(url, "UTF-8")
                                URL(decodedUrl)
                            }
                            // Only daum.net, kakao.com and their subdomains pass. m.daum.net
                            // matches through the .daum.net suffix, but xdaum.net does not,
                            // because isAllowedDomain needs the dot. Any other host opens nothing,
                            // and the header title defaults to an empty string when the extra is
                            // missing.
                            if (isAllowedDomain(u.host, "daum.net") || isAllowedDomain(u.host, "kakao.com")) {
                                val title = intent.getStringExtra("EXTRA_HEADER_TITLE") ?: ""
                                WebBrowserActivity.startActivity(this, url, title)
                            }
                        }
                    }
                }
                // The first segment is the search keyword, and Uri has already percent-decoded it.
                // With no segment, the overload without a keyword is used.
                HOST_SEARCH -> {
                    if (pathCount >= 1) {
                        val keyword = paths[0]
                        SearchActivity.startActivity(this, keyword)
                    } else {
                        SearchActivity.startActivity(this)
                    }
                }
                HOST_CASH -> {
                    if (pathCount >= 1) {
                        // Only the segment trevi selects the TREVI tab. Any other value, such as
                        // cash/foo, selects CAMPAIGN.
                        val tabIndex = if ("trevi" != paths[0]) CashActivity.CAMPAIGN else CashActivity.TREVI
                        CashActivity.startActivity(this, tabIndex)
                    }
                }
                HOST_COLLECTION -> {
                    if (pathCount >= 1) {
                        val seq = paths[0].toLong()
                        WebtoonCollectionActivity.startActivity(this, seq)
                    }
                }
                HOST_COLLECTION_LIST -> {
                    MorePageActivity.startActivity(this, "collection_list")
                }
                HOST_SETTING -> {
                    // This local intent shadows the method parameter inside this branch. It opens
                    // settings with CLEAR_TOP and with the extra extra.check.main.activity set to
                    // true.
                    val intent = Intent(this, SettingActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("extra.check.main.activity", true)
                    ActivityUtils.startActivityTransition(this, intent)
                }
                HOST_THEME -> {
                    if (pathCount >= 1) {
                        val themeSeq = paths[0]
                        CrmThemeActivity.startActivity(this, themeSeq.toLong())
                    }
                }
                HOST_MY -> {
                    if (pathCount >= 1) {
                        // webtooncash and coupon both open the WEBTOONCASH tab. An unknown segment
                        // such as my/foo falls back to CABINET, and my with no segment opens
                        // nothing.
                        when (paths[0]) {
                            "webtooncash" -> { MyCashActivity.startActivity(this, MyCashActivity.WEBTOONCASH) }
                            "coupon" -> { MyCashActivity.startActivity(this, MyCashActivity.WEBTOONCASH) }
                            "settlement" -> { MyCashActivity.startActivity(this, MyCashActivity.SETTLEMENT) }
                            "gift" -> { MyGiftActivity.startActivity(this) }
                            "recent" -> { MyActivity.startActivity(this, MyActivity.RECENT) }
                            "cabinet" -> { MyActivity.startActivity(this, MyActivity.CABINET) }
                            else -> { MyActivity.startActivity(this, MyActivity.CABINET) }
                        }
                    }

                }
                HOST_MAJOR_LEAGUE -> {
                    MorePageActivity.startActivity(this, "major_league")
                }
                HOST_RANK -> {
                    // The rank type comes from the path only when there is exactly one segment.
                    // ranklist gives series, ranklist/daily gives daily, and ranklist/a/b also
                    // gives series.
                    val type = if (pathCount == 1) paths[0] else "series"
                    RankListActivity.startActivity(this, type)
                }
                // The BEFORE_ and HOST_ constants share branches here and below, so both spellings
                // of a host reach the same screen.
                BEFORE_HOST_FAQ_LIST, HOST_FAQ_LIST -> {
                    FaqActivity.startActivity(this, false, 0)
                }
                // The ID segment must be a whole number, and a parse failure is caught below. The
                // same holds for noticeview.
                HOST_FAQ_VIEW -> {
                    val id = paths[0].toLong()
                    FaqActivity.startActivity(this, true, id)
                }
                // main and home restart through the launcher entry, the same way as unknown hosts.
                HOST_MAIN, BEFORE_HOST_MAIN -> {
                    moveToMainActivityWithIntro()
                }
                HOST_NOTICELIST -> {
                    NoticeActivity.startActivity(this, false, 0)
                }
                HOST_NOTICE_VIEW -> {
                    val id = paths[0].toLong()
                    NoticeActivity.startActivity(this, true, id)
                }
                BEFORE_HOST_WEBTOONHOME, HOST_WEBTOONHOME -> {
                    if (pathCount >= 1) {
                        // Unlike the entryhome branch, the segment goes to setLink as text with no
                        // numeric check, so webtoonhome/abc reaches WebtoonHomeActivity with the
                        // link abc.
                        val seq = paths[0]
                        val seriesTab = FeatureInfo.DisplayTab()
                        seriesTab.setLink(seq.toString())
                        WebtoonHomeActivity.startActivity(this, seriesTab)
                    }
                }
                HOST_LEAGUEHOMEHOME, BEFORE_HOST_LEAGUEHOMEHOME -> {
                    if (pathCount >= 1) {
                        val seq = paths[0].toLong()
                        LeaguetoonHomeActivity.startActivity(this, seq)
                    }
                }
                HOST_NEW_WEBTOON -> {
                    MorePageActivity.startActivity(this, "new_webtoon")
                }
                HOST_ENTRYHOME -> {
                    if (pathCount >= 1) {
                        // The segment is parsed as a Long and turned back into text, so
                        // entryhome/007 becomes the link 7, and a segment that is not a number is
                        // caught below.
                        val seq = paths[0].toLong()
                        val seriesTab = FeatureInfo.DisplayTab()
                        seriesTab.setLink(seq.toString())
                        EntryHomeActivity.startActivity(this, seriesTab)
                    }
                }
                HOST_CAMPAIGN_DETAIL -> {
                    if (pathCount >= 1) {
                        // The campaign ID is passed on as raw text, with no numeric parsing.
                        val campaignId = paths[0]
                        CashCampaignDetailActivity.startActivity(this, campaignId)
                    }
                }
                else -> {
                    moveToMainActivityWithIntro()
                }
            }
        } catch (e: RuntimeException) {
            Logger.log(Log.ERROR, e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: MalformedURLException) {
            Logger.log(Log.ERROR, e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Runs after routing, even when routing threw. Only a push whose PUSH_CONTENT_TYPE equals
        // campaign is logged, together with its push ID, title and receive time, and a null type
        // logs nothing.
        if ("campaign" == contentType) {
            val meta = PageMeta(pushId, contentType, contentTitle)
            UserEventLog.sendEventPushClick(
                "캠페인 푸시_클릭",
                meta,
                Click(
                    contentTitle,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "캠페인",
                    null,
                    null,
                    null,
                    receiveTimestamp
                )
            )

        }
        // When the main, home or fallback branch ran, moveToMainActivityWithIntro has already
        // called finish() before this line.
        finish()
    }

    // 도메인 자신이거나 그 하위 도메인인지 확인한다.
    private fun isAllowedDomain(host: String, domain: String): Boolean =
        host == domain || host.endsWith(".$domain")

    /**
     * Builds the same kind of intent a launcher icon tap sends: MAIN with the LAUNCHER category,
     * aimed at WebtoonActivity. NEW_TASK is combined with RESET_TASK_IF_NEEDED, and this activity
     * closes straight after the start.
     */
    private fun moveToMainActivityWithIntro() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.component = ComponentName(this@ProcessUrlSchemeActivity, WebtoonActivity::class.java)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        ActivityUtils.startActivityTransition(this, intent)
        finish()
    }

    /**
     * The host constants are compared by exact, case-sensitive string equality in the when of
     * forwardActivityByScheme. URI_PARAMETER is a format string with one %s placeholder.
     */
    companion object {
        const val URL_SCHEME = "daumwebtoon://"

        private const val HOST_VIEWER = "viewer"
        private const val HOST_LEAGUE_VIEWER = "leagueviewer"
        private const val HOST_HTTP = "http"
        private const val HOST_HTTPS = "https"
        private const val HOST_IN_WEB = "inweb"
        private const val HOST_SEARCH = "search"
        private const val HOST_CASH = "cash"
        private const val HOST_COLLECTION = "collection"
        private const val HOST_COLLECTION_LIST = "collectionlist"
        private const val HOST_WEBTOONHOME = "webtoonhome"
        private const val BEFORE_HOST_WEBTOONHOME = "view"

        private const val HOST_LEAGUEHOMEHOME = "leaguehome"
        private const val BEFORE_HOST_LEAGUEHOMEHOME = "leagueview"

        private const val HOST_ENTRYHOME = "entryhome"
        private const val HOST_ENTRY_VIEWER = "entryviewer"
        private const val HOST_SETTING = "setting"
        private const val HOST_THEME = "theme"
        private const val HOST_MY = "my"
        private const val HOST_MAJOR_LEAGUE = "majorleague"
        private const val HOST_RANK = "ranklist"
        private const val HOST_FAQ_LIST = "faq"
        private const val BEFORE_HOST_FAQ_LIST = "helplist"
        private const val HOST_FAQ_VIEW = "faqview"
        private const val HOST_MAIN = "main"
        private const val BEFORE_HOST_MAIN = "home"
        private const val HOST_NEW_WEBTOON = "newwebtoon"
        private const val HOST_NOTICELIST = "noticelist"
        private const val HOST_NOTICE_VIEW = "noticeview"
        private const val HOST_CAMPAIGN_DETAIL = "campaign"
        private const val HOST_RESUME = "resume"
        const val SEARCH_SCHEME = "daumwebtoon://search"
        const val CABINET_SCHEME = "daumwebtoon://my/cabinet"
        const val URI_PARAMETER = "?data=%s"

        /**
         * Wraps any URL string, not only daumwebtoon ones, into an explicit ACTION_VIEW intent for
         * this activity and adds NEW_TASK. A null context returns without doing anything, and a
         * non-null context must be an Activity, or the cast throws ClassCastException.
         */
        fun startActivity(context: Context?, webtoonUrl: String) {
            if (context == null) return
            val uri = Uri.parse(webtoonUrl)
            val intent = Intent(
                Intent.ACTION_VIEW,
                uri,
                context,
                ProcessUrlSchemeActivity::class.java
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivityTransition(context as Activity, intent)
        }
    }
}
