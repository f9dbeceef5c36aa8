/*
 * Sends an incoming app URI to the matching screen, chosen by the URI's host and often its first
 * path segment, then finishes itself. It extends the launch screen, but routes from afterViews
 * straight away when the application is already initialized; otherwise afterViews does nothing
 * here. Each recognised host starts its target activity with CLEAR_TOP and SINGLE_TOP. Entries
 * referred by push are logged, and for viewer, league viewer and coupon entries a tracking event
 * is also recorded. A missing URI, an unmatched host, a missing segment, a rejected web target or
 * a runtime exception ends in the inherited default navigation.
 */
package net.daum.android.webtoon.gui;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import net.daum.android.webtoon.R;
import net.daum.android.webtoon.WebtoonApplication;
import net.daum.android.webtoon.common.tracker.UriGetter;
import net.daum.android.webtoon.gui.list.ListActivity_;
import net.daum.android.webtoon.gui.my.MyActivity;
import net.daum.android.webtoon.gui.my.MyActivity_;
import net.daum.android.webtoon.gui.search.SearchActivity_;
import net.daum.android.webtoon.gui.setting.NoticeViewActivity_;
import net.daum.android.webtoon.gui.setting.SettingActivity_;
import net.daum.android.webtoon.gui.view.LeaguetoonViewActivity_;
import net.daum.android.webtoon.gui.view.ViewActivity_;
import net.daum.android.webtoon.gui.viewer.ViewerActivity_;
import net.daum.android.webtoon.model.ContentType;
import net.daum.android.webtoon.service.DaumLoginService;
import net.daum.android.webtoon.service.LoginService;
import net.daum.android.webtoon.util.ConnectivityUtils;
import net.daum.android.webtoon.util.CustomToastUtils;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.launching_activity)
public class GatewayActivity extends LaunchingActivity implements UriGetter {

  /**
   * Host and query template that getUriString uses to rebuild this screen's URI as its UriGetter
   * value.
   */
  public static final String URI_HOST = "gateway";
  public static final String URI_PARAMETER = "?data=%s";

  /**
   * Host names are matched against uri.getHost() with equals, so the match is case-sensitive.
   */
  private static final String HOST_NOTICELIST = "noticelist";
  private static final String HOST_SETTING = "setting";
  private static final String HOST_HELPLIST = "helplist";
  private static final String HOST_NOTICE_VIEW = "noticeview";
  private static final String HOST_LEAGUEVIEW = "leagueview";
  private static final String HOST_VIEW = "view";
  private static final String HOST_LEAGUEVIEWER = "leagueviewer";
  private static final String HOST_HTTP = "http";
  private static final String HOST_SEARCH = "search";
  private static final String HOST_VIEWER = "viewer";
  private static final String HOST_HOME = "home";
  private static final String HOST_MY = "my";
  private static final String HOST_LOGIN = "login";
  private static final String HOST_RESUME = "resume";
  /**
   * Also passed as the list menu name when ListActivity_ is opened.
   */
  private static final String LEAGUE_RANKING = "leagueranking";

  @App
  protected WebtoonApplication webtoonApplication;
  @Bean
  protected ConnectivityUtils connectivityUtils;
  @Bean(DaumLoginService.class)
  protected LoginService loginService;
  private static final Logger logger = LoggerFactory.getLogger(GatewayActivity.class);

  /**
   * Overrides the launch screen's afterViews. When the application is already initialized it
   * routes at once; otherwise nothing happens here.
   */
  @Override
  @AfterViews
  protected void afterViews() {
    // WebtoonApplication의 초기화가 이미 끝났다면 바로 다음 화면으로 이동
    if (webtoonApplication.isInitialized.get()) {
      logger.debug("이미 WebtoonApplication이 초기화되었기 때문에 바로 다음으로 넘어갑니다.");
      moveToNextActivity();
    }
  }

  @Override
  protected void moveToNextActivity() {

    // gateway로 들어온 경우의 uri 처리.
    Uri uri = getIntent().getData();
    // Extra that marks how the screen was opened. A value of "push" only adds logging and, for
    // some hosts, a tracking event; it never changes the target screen.
    String referType = getIntent().getStringExtra("referType");
    logger.debug("moveToNextActivity가 사용할 정보 uri : {}", uri);
    // With no data, such as a plain launch, all routing is skipped and the default next activity
    // opens.
    if (uri != null) {
      long id;
      String host = uri.getHost();
      List<String> pathSegmentList = uri.getPathSegments();
      int pathSegmentSize = pathSegmentList.size();
      // Any RuntimeException during routing, such as a NumberFormatException from a non-numeric
      // id, is logged, and the default next activity opens.
      try {
        if (HOST_HTTP.equals(host)) {
          logger.debug("Http 지만 푸쉬를 타고 들어왔어요");
          try {
            // The real target comes from the realUrl extra, not from the gateway URI. A missing
            // extra throws inside this try and is logged. A non-web target opens nothing. In both
            // cases control falls through to the default navigation.
            Uri realUri = Uri.parse(getIntent().getStringExtra("realUrl"));
            if (isWebUri(realUri)) {
              Intent intent = new Intent(Intent.ACTION_VIEW, realUri);
              // The URL goes to whichever app handles ACTION_VIEW, then this screen finishes.
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
              startActivity(intent);
              finish();
              return;
            }
            logger.debug("http/https 주소가 아니므로 열지 않습니다. realUrl : {}", realUri);
          } catch (Exception e) {
            logger.error(e.getMessage());
          }
        } else if (HOST_VIEW.equals(host)) {
          // A view URI needs at least one path segment. For example, host view with path /123
          // opens ViewActivity_ for webtoon 123. With no segment, routing falls through to the
          // default.
          if (pathSegmentSize >= 1) {
            if ("push".equals(referType)) {
              logger.debug("푸쉬를 타고 들어왔어요");
            }
            id = Long.parseLong(pathSegmentList.get(0));
            ViewActivity_.intent(this).webtoonId(id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            finish();
            return;
          }
        } else if (HOST_LEAGUEVIEW.equals(host)) {
          if (pathSegmentSize >= 1) {
            if ("push".equals(referType)) {
              logger.debug("푸쉬를 타고 들어왔어요");
            }
            id = Long.parseLong(pathSegmentList.get(0));
            LeaguetoonViewActivity_.intent(this).leaguetoonId(id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            finish();
            return;
          }
        } else if (HOST_VIEWER.equals(host)) {
          if (pathSegmentSize >= 1) {
            if ("push".equals(referType)) {
              logger.debug("뷰어 푸쉬를 타고 들어왔어요");
              // Push entries to the viewer record a tracking event with this screen's page id and
              // click position.
              TiaraEventTrackParamsBuilder tiaraBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                "Push", "Webtoon Cabinet click", getPageUniqueId(),
                null, getClickRawPosX(), getClickRawPosY());
              TiaraManager.getInstance().trackEvent(tiaraBuilder);
            }
            id = Long.parseLong(pathSegmentList.get(0));
            ViewerActivity_.intent(this).contentId(id).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            finish();
            return;
          }
        } else if (HOST_LEAGUEVIEWER.equals(host)) {
          if (pathSegmentSize >= 1) {
            if ("push".equals(referType)) {
              logger.debug("푸쉬를 타고 들어왔어요");
              TiaraEventTrackParamsBuilder tiaraBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                "Push", "LeagueToon Cabinet click", getPageUniqueId(),
                null, getClickRawPosX(), getClickRawPosY());
              TiaraManager.getInstance().trackEvent(tiaraBuilder);
            }
            // Like viewer, this opens ViewerActivity_ by content id, but adds the
            // leaguetoonEpisode content type.
            id = Long.parseLong(pathSegmentList.get(0));
            ViewerActivity_.intent(this).contentId(id).contentType(ContentType.leaguetoonEpisode)
              .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            finish();
            return;
          }
        } else if (HOST_HOME.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          // Uses the same default navigation as an unrouted URI, but returns early.
          super.moveToNextActivityDirectly();
          return;
        } else if (LEAGUE_RANKING.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          ListActivity_.intent(this).goListMenuName(LEAGUE_RANKING).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
          finish();
          return;

        } else if (HOST_LOGIN.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          // The login screen opens only when a network is available. This screen finishes either
          // way, and the default navigation is skipped.
          if (connectivityUtils.isAvailableNetwork()) {
            loginService.showLogin(this); // 전달해야 할 정보가 있다면
            // 여기서 전달하도록 하자.
          } else {
            CustomToastUtils.showAtBottom(getApplicationContext(), R.string.common_noAvailableNetwork_message);
          }
          finish();
          return;
        } else if (HOST_NOTICELIST.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          // The notice list, help list and settings hosts all open SettingActivity_. The
          // isNoticeList and isHelpList flags tell them apart.
          SettingActivity_.intent(this).isNoticeList(true).isHelpList(false)
          .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
          finish();
          return;
        } else if (HOST_NOTICE_VIEW.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          // Segment 0 is read directly. With no segment, the resulting exception is caught by the
          // outer catch and the default navigation follows.
          long articleId = Long.parseLong(pathSegmentList.get(0));
          NoticeViewActivity_.intent(this).articleId(articleId).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
          finish();
          return;
        } else if (HOST_HELPLIST.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          SettingActivity_.intent(this).isNoticeList(false).isHelpList(true)
          .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
          finish();
          return;
        } else if (HOST_SEARCH.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          // The keyword is the first path segment as decoded by Uri.getPathSegments.
          if (pathSegmentSize >= 1) {
            String keyword = pathSegmentList.get(0);
            SearchActivity_.intent(this).keyword(keyword).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            finish();
            return;
          }
        } else if (HOST_SETTING.equals(host)) {
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
          SettingActivity_.intent(this).isNoticeList(false).isHelpList(false).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
          finish();
          return;
        } else if (HOST_MY.equals(host)) {
          if (pathSegmentSize >= 1) {
            if ("push".equals(referType)) {
              logger.debug("푸쉬를 타고 들어왔어요");
              // Of the my types, only coupon records a push tracking event.
              if (MyActivity.MyType.coupon.name().equals(pathSegmentList.get(0))) {
                TiaraEventTrackParamsBuilder tiaraBuilder = TiaraEventTrackParamsBuilder.createBuilder("Android",
                  "Push", "Message Coupon click", getPageUniqueId(),
                  null, getClickRawPosX(), getClickRawPosY());
                TiaraManager.getInstance().trackEvent(tiaraBuilder);
              }
            }
            try {
              String myTypeStr = pathSegmentList.get(0);
              // valueOf throws for a segment that names no MyType constant, and the catch then
              // opens the recentlySeen type instead.
              MyActivity_.intent(this).myType(MyActivity.MyType.valueOf(myTypeStr))
              .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            } catch (Exception e) {
              MyActivity_.intent(this).myType(MyActivity.MyType.recentlySeen).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            }
            finish();
            return;
          }
        } else if (HOST_RESUME.equals(host)) {
          // When other activities sit below this one in the task, this screen only finishes. As
          // the task root, it goes on to the default navigation.
          if (!isTaskRoot()) {
            // 최상위 엑티비티가 아닌 경우에만 finish
            finish();
            return;
          }
          if ("push".equals(referType)) {
            logger.debug("푸쉬를 타고 들어왔어요");
          }
        }
      } catch (RuntimeException re) {
        logger.debug("URI를 적법하지 않게 호출하고 있는 것은 아닐까요?", re);
      }
    }
    // Reached when no branch returned: no URI, an unknown host, a missing segment, a rejected web
    // target, a caught exception, or resume at task root.
    super.moveToNextActivityDirectly();
  }

  /**
   * Accepts only http or https, in any letter case, and only with a non-null host. For example, a
   * URI with a file scheme returns false.
   */
  private static boolean isWebUri(Uri uri) {
    String scheme = uri.getScheme();
    return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null;
  }

  /**
   * Rebuilds a gateway URI with the incoming intent data as the data query value. The data is
   * formatted as is, without URL encoding, and a missing URI becomes the text null.
   */
  @Override
  public String getUriString() {
    return "daumwebtoon://" + URI_HOST + String.format(URI_PARAMETER, getIntent().getData());
  }
}
