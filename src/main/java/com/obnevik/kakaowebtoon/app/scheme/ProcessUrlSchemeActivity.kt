/*
 * Turns deep-link URIs, push opens and web app links into screens of the app. The companion
 * helpers wrap a URL or URI in an intent aimed at this activity. onCreate passes that intent to
 * forwardActivityByScheme and then finishes, so the activity only forwards and shows nothing.
 * Dispatch goes by host: six hosts open the main screen on a sub-tab. Every other host opens its
 * own screen only once CommonPref.isStartWebtoon is set; until then the link is stored in
 * CommonPref to be handled later. App links are rewritten to scheme form and dispatched again
 * through the same method.
 */
package com.obnevik.kakaowebtoon.app.scheme

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.TaskStateManager
import com.obnevik.kakaowebtoon.app.cash.CashFriendsActivity
import com.obnevik.kakaowebtoon.app.comment.CommentReplyActivity
import com.obnevik.kakaowebtoon.app.event.EventActivity
import com.obnevik.kakaowebtoon.app.event.LotteryActivity
import com.obnevik.kakaowebtoon.app.event.RaffleActivity
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.main.MainActivity
import com.obnevik.kakaowebtoon.app.menu.MenuActivity
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashAddActivity
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryActivity
import com.obnevik.kakaowebtoon.app.menu.coupon.CouponActivity
import com.obnevik.kakaowebtoon.app.menu.customer.CustomerActivity
import com.obnevik.kakaowebtoon.app.menu.gidamoo.GidamooNewsActivity
import com.obnevik.kakaowebtoon.app.menu.mynews.MyNewsActivity
import com.obnevik.kakaowebtoon.app.menu.notice.NoticeActivity
import com.obnevik.kakaowebtoon.app.menu.setting.SettingActivity
import com.obnevik.kakaowebtoon.app.menu.setting.myinfo.MyInfoActivity
import com.obnevik.kakaowebtoon.app.menu.tickethistory.TicketHistoryActivity
import com.obnevik.kakaowebtoon.app.mypage.MyPageDetailActivity
import com.obnevik.kakaowebtoon.app.viewer.ViewerActivity
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.SchemeUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

/**
 * Activity with no UI that lives only for the one dispatch in onCreate; helpers in the companion
 * start it from other screens.
 */
class ProcessUrlSchemeActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "PUrlActivity"

        /**
         * Returns silently when context is null or SchemeUtils.makeScheme gives null for the URL.
         * The context must be an Activity, because the cast to Activity throws ClassCastException
         * for any other Context.
         */
        fun startActivity(context: Context?, url: String) {
            context ?: return
            val scheme = SchemeUtils.makeScheme(url) ?: return
            val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(scheme), context, ProcessUrlSchemeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivityTransition(context as Activity, intent)
        }

        /**
         * Accepts only URIs whose scheme is exactly "kakaowebtoon" and ignores all others; the URI
         * is passed on without going through makeScheme. The same Activity cast as the URL
         * overload applies.
         */
        fun startActivity(context: Context?, uri: Uri) {
            context ?: return
            if (uri.scheme != "kakaowebtoon") return
            val intent = Intent(Intent.ACTION_VIEW, uri, context, ProcessUrlSchemeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivityTransition(context as Activity, intent)
        }

        /**
         * Unlike the two startActivity overloads, this uses context.startActivity, so any non-null
         * Context works. RESET_TASK_IF_NEEDED together with NEW_TASK lets an outside link bring
         * the app task forward.
         */
        fun startActivityWithLink(context: Context?, url: String, helixId: String = "") {
            context ?: return
            val intent = Intent(context, ProcessUrlSchemeActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            )
            // The link-app path is removed before conversion to scheme form; if conversion yields
            // null, the intent is dropped and nothing starts.
            val scheme = SchemeUtils.makeScheme(SchemeUtils.removeLinkAppPath(url)) ?: return
            intent.data = Uri.parse(scheme)

            // The default empty helixId adds no extras. With a helix id, the two extras are read
            // back as pushTypeId and pushHelixId in forwardActivityByScheme. No "PUSH_ID" extra is
            // set, so the push-open log there is not sent, but the helix id still reaches
            // processHome or is saved with a deferred link.
            if (helixId.isNotEmpty()) {
                intent.putExtra("PUSH_ID_TYPE", "HELIX")
                intent.putExtra("KEY_PUSH_HELIX_ID", helixId)
            }

            context.startActivity(intent)
        }

        /**
         * Returns null when the URI has no query at all; otherwise returns the event_id parameter,
         * which is itself null when absent. Example: "?event_id=12" gives "12".
         */
        private fun getEventIdForEvent(data: Uri): String? {
            val query = data.query
            if (query.isNullOrEmpty()) return null
            return data.getQueryParameter("event_id")
        }

        /**
         * toLong throws NumberFormatException for a non-numeric id. Inside forwardActivityByScheme
         * that exception falls under the RuntimeException catch, so no screen opens.
         */
        fun processEvent(activity: FragmentActivity, data: Uri, bgColor: Int = Color.BLACK, notifyMain: Boolean = false) {
            val eventId = getEventIdForEvent(data) ?: return
            EventActivity.startActivity(activity, eventId.toLong(), bgColor, notifyMain)
        }

        /**
         * The content id comes from SchemeUtils.getContentIdForHome; when it is null, nothing
         * opens. The other arguments pass straight to HomeActivity.
         */
        fun processHome(activity: FragmentActivity, data: Uri, bgImageUrl: String? = null, bgColor: Int = Color.BLACK, notifyMain: Boolean = false, helixId: String? = null) {
            val contentId = SchemeUtils.getContentIdForHome(data) ?: return
            HomeActivity.startActivity(activity, contentId, bgColor = bgColor, bgImageUrl = bgImageUrl, helixId = helixId, notifyMain = notifyMain)
        }

        /**
         * The host is not part of pathSegments, so the episode id is the last of one or two
         * segments. Example: ".../viewer/123" gives "123", and ".../viewer/abc/123" also gives
         * "123". Zero segments or more than two are logged with a WebtoonException, and null is
         * returned.
         */
        fun getEpisodeIdForViewer(data: Uri): String? {
            return when (data.pathSegments.size) {
                1 -> data.pathSegments[0] // episodeId
                2 -> data.pathSegments[1] // episodeId
                else -> {
                    val exception = WebtoonException("getEpisodeIdForViewer")
                    Logger.e(exception, "scheme pathSegmentSize error, URI : $data", tag = TAG)
                    null
                }
            }
        }

        /**
         * Same as startActivityWithLink with no helix id, plus a log line of the raw URL.
         */
        fun processUrl(context: Context, url: String) {
            Logger.i("processUrl [$url]", tag = TAG)
            this.startActivityWithLink(context, url)
        }
    }

    /**
     * finish runs after forwarding whatever the outcome, so this activity never stays on the
     * stack; the helpers below may also call finish earlier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        forwardActivityByScheme(intent)
        finish()
    }

    /**
     * Passes true in the position where moveToMainActivityAndMoveToTab passes showIntro.
     */
    private fun moveToMainActivityWithIntro() {
        Logger.i("moveToMainActivityWithIntro", tag = TAG)
        val intent = MainActivity.newIntent(this, true)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the main screen
        // becomes its root.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            intent.component = ComponentName(this, MainActivity::class.java)
            startActivity(intent)
        } finally {
            this.finish()
        }
    }

    /**
     * tabUri receives the dispatch host, for example "ranking", and subTabType may be null.
     * NO_ANIMATION hides the transition while the task is rebuilt; fallback and finish work as in
     * moveToMainActivityWithIntro.
     */
    private fun moveToMainActivityAndMoveToTab(tabUri: String, subTabType: MainSubTabType? = null, showIntro: Boolean = false) {
        Logger.i("moveToMainActivityAndMoveToTab[$tabUri][$subTabType] $showIntro", tag = TAG)
        val intent = MainActivity.newIntent(this, showIntro, tabUri, subTabType)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            intent.component = ComponentName(this, MainActivity::class.java)
            startActivity(intent)
        } finally {
            this.finish()
        }
    }

    /**
     * A null intent or a null data URI cannot be routed, so both fall back to the main screen with
     * intro.
     */
    private fun forwardActivityByScheme(intent: Intent?) {
        intent ?: run {
            moveToMainActivityWithIntro()
            return
        }

        val data = intent.data ?: run {
            moveToMainActivityWithIntro()
            return
        }

        val host = SchemeUtils.ensureHostFromUri(data)
        // A missing path becomes "", so the "/linkapp" prefix check in the app-link branch never
        // sees null.
        val path = data.path ?: ""
        val paths = data.pathSegments

        val query = data.query

        val size = paths.size

        // Push type, topic and helix id
        val pushTypeId = intent.getStringExtra("PUSH_ID_TYPE")
        val pushId = intent.getStringExtra("PUSH_ID_TOPIC")
        val pushHelixId = intent.getStringExtra("KEY_PUSH_HELIX_ID")

        /**
         * Handle log info : push
         */
        if (intent.hasExtra("PUSH_ID")) {
            // A non-empty helix id is logged in preference to the topic id. The log is sent only
            // when the "PUSH_ID" extra is present.
            val openedId = if (pushHelixId.isNullOrEmpty()) pushId else pushHelixId

            // Send push open log, if exists
            UserEventLog.openedPushEvent(pushTypeId, openedId)
        }
        // Clear traffic source data
        UserEventLog.clearConversionData()

        val commonPref = CommonPref.get()

        // Hosts main, gift, my-page, original-webtoon, original-novel and ranking skip this branch
        // and go to the main-screen tab routing below, whatever isStartWebtoon holds.
        if (host != "main" && host != "gift" && host != "my-page" && host != "original-webtoon" && host != "original-novel" && host != "ranking") {
            // While this flag is false, no dedicated screen opens; the else branch saves the link
            // instead.
            if (commonPref.isStartWebtoon) {
                try {
                    when (host) {
                        "content" -> {
                            // A helix id from the push takes precedence over one saved with a
                            // deferred link. The saved one is cleared right after, so it is used
                            // only once.
                            processHome(this, data, helixId = if (!pushHelixId.isNullOrEmpty()) pushHelixId else commonPref.helixId)
                            commonPref.helixId = ""
                        }
                        "businessinfo" -> {
                            WebBrowserActivity.startActivity(this, KWUrl.getUrlBusinessInfo(), null, true)
                        }
                        "host_terms_use" -> {
                            WebBrowserActivity.startActivity(this,
                                KWUrl.getUrlTermsUse(),
                                KoinHelper.resContext.resources.getString(R.string.more_serviceinfo_terms_use),
                                true)
                        }
                        "host_terms_personal" -> {
                            WebBrowserActivity.startActivity(this,
                                KWUrl.getUrlTermsPersonal(),
                                KoinHelper.resContext.resources.getString(R.string.more_serviceinfo_terms_personal),
                                true)
                        }
                        "raffle" -> {
                            val uid = data.getQueryParameter("uid")
                            val rewardId = data.getQueryParameter("reward_id")
                            RaffleActivity.startActivity(this, uid, rewardId)
                        }
                        "luckydraw" -> {
                            val drawId = data.getQueryParameter("draw_id")
                            val rewardId = data.getQueryParameter("reward_id")
                            val lotteryId = data.getQueryParameter("luckydraw_id")
                            LotteryActivity.startActivity(this, drawId, rewardId, lotteryId)
                        }
                        "cash-purchase" -> {
                            CashAddActivity.startActivity(this)
                        }
                        "auto-cash-purchase" -> {
                            CashAddActivity.startActivity(this, true)
                        }
                        "cashfriends" -> {
                            // With no path segments and no query, the default page opens.
                            // Otherwise the encoded path and query are forwarded unchanged:
                            // ".../cashfriends/offer?id=5" gives "/offer?id=5".
                            if (size < 1 && data.encodedQuery.isNullOrEmpty()) {
                                CashFriendsActivity.startActivity(this)
                            } else {
                                // Pass the encoded path and query on to the cash friends page
                                val builder = StringBuilder()
                                builder.append(data.encodedPath ?: "")
                                if (!data.encodedQuery.isNullOrEmpty()) {
                                    builder.append("?")
                                    builder.append(data.encodedQuery)
                                }
                                CashFriendsActivity.startActivity(this, builder.toString())
                            }
                        }
                        "cs" -> {
                            // With path segments, only a first segment of "inquiry" opens
                            // anything, and its query is appended after "&"; other segments do
                            // nothing. With no segments, the customer screen opens.
                            if (size > 0) {
                                if (paths[0] == "inquiry") {
                                    WebBrowserActivity.startActivity(this, KWUrl.getUrlInquiry() + (data.query?.let { "&$it" } ?: ""), null, true)
                                }
                            } else {
                                CustomerActivity.startActivity(this)
                            }
                        }
                        "more" -> {
                            // A first segment not listed below matches no branch, and nothing
                            // opens.
                            if (size == 0) {
                                MenuActivity.startActivity(this)
                            } else {
                                when (paths[0]) {
                                    "my-information" -> {
                                        MyInfoActivity.startActivity(this)
                                    }
                                    "cash-purchase" -> {
                                        CashAddActivity.startActivity(this)
                                    }
                                    "notice" -> {
                                        val focusId = data.getQueryParameter("focus_id")
                                        NoticeActivity.startActivity(this, focusId ?: "")
                                    }
                                    "cash-history" -> {
                                        // Only tab=added selects index 0; any other value,
                                        // including a missing tab, selects index 1.
                                        if (data.getQueryParameter("tab") == "added") {
                                            CashHistoryActivity.startActivity(this, 0)
                                        } else {
                                            CashHistoryActivity.startActivity(this, 1)
                                        }
                                    }
                                    "customer-center" -> {
                                        CustomerActivity.startActivity(this)
                                    }
                                    "my-news" -> {
                                        MyNewsActivity.startActivity(this)
                                    }
                                    "waitfree-notification" -> {
                                        GidamooNewsActivity.startActivity(this)
                                    }
                                    "ticket-history" -> {
                                        if (data.getQueryParameter("tab") == "added") {
                                            TicketHistoryActivity.startActivity(this, 0)
                                        } else {
                                            TicketHistoryActivity.startActivity(this, 1)
                                        }
                                    }
                                    "setting" -> {
                                        SettingActivity.startActivity(this)
                                    }
                                    "coupon-register" -> {
                                        val couponCode = data.getQueryParameter("code")
                                        CouponActivity.startActivity(this, couponCode)
                                    }
                                }
                            }
                        }
                        "setting" -> {
                            // This local intent shadows the incoming one; it carries the task
                            // flags for SettingActivity.startActivity to use.
                            val intent = Intent(this, SettingActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            SettingActivity.startActivity(this, intent)
                        }
                        "viewer" -> {
                            // A null id returns before the log and finish at the end of the try;
                            // onCreate still finishes the activity.
                            val contentId = getEpisodeIdForViewer(data) ?: return
                            ViewerActivity.startActivity(this, contentId)
                        }
                        "reply" -> {
                            if (size >= 1) {
                                // A non-numeric segment makes toLong throw NumberFormatException,
                                // which the RuntimeException catch logs; no reply screen opens.
                                val replyCommentId = paths[0].toLong()
                                CommentReplyActivity.startActivity(this, replyCommentId)
                            }
                        }
                        "notification" -> {
                            // tab=notice opens notices, with focus_id defaulting to "".
                            // tab=waitfree opens wait-free news, and any other value or no tab
                            // opens my news.
                            when (data.getQueryParameter("tab")) {
                                "notice" -> {
                                    val focusId = data.getQueryParameter("focus_id")
                                    NoticeActivity.startActivity(this, focusId ?: "")
                                }
                                "waitfree" -> GidamooNewsActivity.startActivity(this)
                                else -> MyNewsActivity.startActivity(this)
                            }
                        }
                        "my-page-download" -> {
                            if (size >= 1) {
                                val contentId = paths[0].toLong()
                                // The title is read from the incoming intent's extras, not from
                                // the URI, and defaults to "".
                                val contentTitle = intent.getStringExtra("KEY_CONTENT_TITLE") ?: ""
                                MyPageDetailActivity.startActivityForDownload(this, contentId, contentTitle)
                            }
                        }
                        "waitfree" -> {
                            // Nothing to open for this host
                        }
                        "event" -> {
                            processEvent(this, data)
                        }

                        "http" -> {
                            var urlHttp =  data.toString()
                            urlHttp = urlHttp.replace("kakaowebtoon://", "")
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlHttp))
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(intent)
                        }
                        "https" -> {
                            // Same rewrite as the http case, for https URLs.
                            var urlHttps =  data.toString()
                            urlHttps = urlHttps.replace("kakaowebtoon://", "")
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlHttps))
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(intent)
                        }
                        else -> {
                            // App link: kakaowebtoon.com/linkapp/xxx
                            if ((host.endsWith("webtoon.kakao.com", ignoreCase = true) ||
                                        host.endsWith("kakaowebtoon.com", ignoreCase = true)) &&
                                path.startsWith("/linkapp")
                            ) {
                                // The link is followed only when the host appears in
                                // currentWebviewHost. Otherwise a toast is shown and nothing
                                // opens.
                                if (commonPref.currentWebviewHost.contains(host)) {
                                    Logger.i("APP_LINK [$host] // [${commonPref.currentWebviewHost}] // isStartWebtoon = ${commonPref.isStartWebtoon} / url = [$data]", tag = TAG)

                                    // The t_* query parameters are recorded as traffic source
                                    // before the link is rewritten and dispatched.
                                    val t_src = data.getQueryParameter("t_src")
                                    val t_ch = data.getQueryParameter("t_ch")
                                    val t_obj = data.getQueryParameter("t_obj")
                                    val t_msg_id = data.getQueryParameter("t_msg_id")
                                    UserEventLog.setTrafficSource(t_src, t_ch, t_obj, t_msg_id)

                                    // The recursive call gets a new Intent with only data, so push
                                    // extras and the content title are not carried over. The
                                    // return skips the outer finish; onCreate still finishes. When
                                    // makeScheme gives null, control falls through to the finish
                                    // below.
                                    SchemeUtils.makeScheme(SchemeUtils.removeLinkAppPath(data.toString()))?.let { url ->
                                        val forwardIntent = Intent()
                                        forwardIntent.data = Uri.parse(url)
                                        forwardActivityByScheme(forwardIntent)
                                        return
                                    }
                                } else {
                                    Logger.i("APP_LINK no match [$host] // [${commonPref.currentWebviewHost}]", tag = TAG)
                                    CustomToastView.showAtMiddle(applicationContext, R.string.bridgepage_language_change)
                                }
                            }
                        }
                    }
                } catch (e: RuntimeException) {
                    Logger.e(e.message)
                    Logger.recordException(e)
                }
                Logger.i("forwardActivityByScheme finish", tag = TAG)
                this.finish()
            } else {
                // When TaskStateManager reports zero activities, the main screen is started with
                // intro so the app launches; the link is saved in either case.
                if (TaskStateManager.getCountActivityStack() == 0) {
                    moveToMainActivityWithIntro()
                }
                // Links whose host contains "onelink.me" are not saved. Otherwise the URL and
                // helix id stay in CommonPref for later handling, and the content branch reads the
                // helix id back.
                if (!host.contains("onelink.me")) {
                    // Save deeplink
                    commonPref.deepLinkUrl = data.toString()
                    commonPref.helixId = pushHelixId ?: ""
                }
            }
        } else {
            // main, original-webtoon and original-novel map the tab parameter to a schedule
            // sub-tab, so "?tab=wed" gives ScheduleWed. ranking always gives RankAllTop. gift and
            // my-page map like, own, free-today, tickets, event and waitfree. An unknown or
            // missing tab gives null.
            val tapType = when (host) {
                "main",
                "original-webtoon",
                "original-novel" -> {
                    when (data.getQueryParameter("tab")) {
                        "mon" -> MainSubTabType.ScheduleMon
                        "tue" -> MainSubTabType.ScheduleTue
                        "wed" -> MainSubTabType.ScheduleWed
                        "thu" -> MainSubTabType.ScheduleThu
                        "fri" -> MainSubTabType.ScheduleFri
                        "sat" -> MainSubTabType.ScheduleSat
                        "sun" -> MainSubTabType.ScheduleSun
                        "new" -> MainSubTabType.ScheduleNew
                        "complete" -> MainSubTabType.ScheduleCompleted
                        else -> null
                    }
                }

                "ranking" -> MainSubTabType.RankAllTop
                else -> {
                    when (data.getQueryParameter("tab")) {
                        "like" -> MainSubTabType.MyLike
                        "own" -> MainSubTabType.MyPurchased
                        "free-today" -> MainSubTabType.TopFreePublishing
                        "tickets" -> MainSubTabType.GiftTicket
                        "event" -> MainSubTabType.GiftEvent
                        "waitfree" -> MainSubTabType.GidamooPlus
                        else -> null
                    }
                }
            }

            val taskCount = TaskStateManager.getCountActivityStack()

            // Only this activity on the stack: let the running main screen switch tabs
            if (taskCount == 1) {
                // The posted event carries the host and the sub-tab, which may be null, and no new
                // activity is started here.
                EventBus.post(KWEvent.SetMainTap(host, tapType))
            } else {
                // Any other stack count restarts the main screen on the tab, clearing the task.
                // The intro is requested only while isStartWebtoon is false.
                moveToMainActivityAndMoveToTab(host, tapType, !commonPref.isStartWebtoon)
            }
        }
    }
}
