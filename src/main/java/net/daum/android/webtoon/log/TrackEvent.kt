/*
 * Holds the click-event labels used for logging and maps each label to a page name and a section.
 * Both getPageName and getSection compare the given string against these constants by exact,
 * case-sensitive equality in a when block. Any string with no matching branch falls through to
 * "error". The two lookups are independent, so a new constant needs a branch in each, or both will
 * report "error" for it.
 */
package net.daum.android.webtoon.log

public object TrackEvent {
  /**
   * Each constant's value is the label itself, and this is what getPageName and getSection match
   * against.
   */
  public const val PUSH_CAMPAIGN: String = "캠페인 푸시_클릭"

  public const val HOME_DAUMCASH_CHARGE: String = "웹툰홈 다음캐시 충전_클릭"

  public const val HOME_WEBTOONCASH_PAYMENT: String = "웹툰홈 웹툰캐시 결제_클릭"

  public const val HOME_DAUMCASH_PAYMENT: String = "웹툰홈 다음캐시 결제_클릭"

  public const val HOME_DAUMCASH_GENERAL_PAYMENT: String = "웹툰홈 일반 결제_클릭"

  public const val SIDE_DAUMCASH_CHARGE: String = "사이드 다음캐시 충전_클릭"

  public const val VIEWER_DAUMCASH_CHARGE: String = "뷰어 다음캐시 충전_클릭"

  public const val VIEWER_WEBTOONCASH_PAYMENT: String = "뷰어 웹툰캐시 결제_클릭"

  public const val VIEWER_DAUMCASH_PAYMENT: String = "뷰어 다음캐시 결제_클릭"

  public const val VIEWER_DAUMCASH_GENERAL_PAYMENT: String = "뷰어 일반 결제_클릭"

  public const val CRM_THEME_WEBTOON: String = "CRM 테마 작품_클릭"

  public const val CRM_HOME_POPUP_CONFIRM: String = "CRM 작품홈 팝업_확인_클릭"

  public const val CRM_HOME_POPUP_CLOSE: String = "CRM 작품홈 팝업_닫기_클릭"

  public const val GIF_PICK: String = "PICK GIF_클릭"

  public const val GIF_COMPLETE: String = "완결 GIF_클릭"

  public const val GIF_GIDAMOO: String = "기다무 GIF_클릭"

  public const val GIF_TOP: String = "탑 GIF_클릭"

  public const val GIF_SERIES: String = "연재 GIF_클릭"

  public const val VIEWER_AUTOPASS_OFF: String = "오토패스_해제"

  public const val VIEWER_AUTOPASS_KEEP: String = "오토패스_유지팝업_예_클릭"

  public const val VIEWER_AUTOPASS_KEEP_CANCEL: String = "오토패스_유지팝업_닫기"

  public const val VIEWER_AUTOPASS_CLICK: String = "오토패스_클릭"

  public const val VIEWER_AUTOPASS_APPLY: String = "오토패스_적용팝업_적용_클릭"

  public const val VIEWER_AUTOPASS_APPLY_CANCEL: String = "오토패스_적용팝업_닫기"

  public const val VIEWER_MENU_RUNMODE: String = "정주행_클릭"

  public const val VIEWER_MENU_RUNMODE_EXIT: String = "정주행_해제"

  public const val VIEWER_EVENTBANNER: String = "뷰어_톡보드_이벤트_배너_클릭"

  public const val VIEWER_MENU_AUTOSCROLL: String = "자동스크롤_클릭"

  public const val VIEWER_MENU_AUTOSCROLL_ALIVE: String = "얼라이브_자동스크롤_클릭"

  public const val VIEWER_MENU_SHARE_ALIVE: String = "얼라이브_공유_클릭"

  /**
   * Page names are shared across sections, so the page alone does not identify where a click
   * happened. For example, HOME_DAUMCASH_CHARGE and VIEWER_DAUMCASH_CHARGE both give "webtoon"
   * here, and only getSection tells them apart ("home" versus "viewer").
   */
  public fun getPageName(trackPage: String) : String {
    when (trackPage) {
      TrackEvent.PUSH_CAMPAIGN -> return "campaign"
      // Both popup buttons report the same page; which button was pressed is known only from the
      // label.
      CRM_HOME_POPUP_CLOSE,
      CRM_HOME_POPUP_CONFIRM-> return "home_popup"
      HOME_DAUMCASH_CHARGE,
      HOME_DAUMCASH_PAYMENT,
      HOME_WEBTOONCASH_PAYMENT,
      HOME_DAUMCASH_GENERAL_PAYMENT -> return "webtoon"
      GIF_COMPLETE-> return "complete"
      GIF_GIDAMOO-> return "gidamoo"
      GIF_PICK -> return "pick"
      GIF_SERIES-> return "series"
      GIF_TOP -> return "top"
      SIDE_DAUMCASH_CHARGE -> return "my_info"
      // Every autopass, menu and cash label from the viewer shares the "webtoon" page with the
      // home cash labels above.
      VIEWER_AUTOPASS_OFF,
      VIEWER_AUTOPASS_KEEP,
      VIEWER_AUTOPASS_CLICK,
      VIEWER_AUTOPASS_KEEP_CANCEL,
      VIEWER_AUTOPASS_APPLY,
      VIEWER_AUTOPASS_APPLY_CANCEL,
      VIEWER_MENU_SHARE_ALIVE,
      VIEWER_MENU_RUNMODE,
      VIEWER_MENU_RUNMODE_EXIT,
      VIEWER_MENU_AUTOSCROLL,
      VIEWER_DAUMCASH_CHARGE,
      VIEWER_DAUMCASH_PAYMENT,
      VIEWER_WEBTOONCASH_PAYMENT,
      VIEWER_DAUMCASH_GENERAL_PAYMENT,
      VIEWER_MENU_AUTOSCROLL_ALIVE-> return "webtoon"
      CRM_THEME_WEBTOON-> return "theme"
      VIEWER_EVENTBANNER-> return "banner"
    }
    // Reached for any unlisted string, including the TrackEventCopy labels, which lack the "_클릭"
    // suffix.
    return "error"
  }

  /**
   * Groups labels more coarsely than getPageName. For example, CRM_THEME_WEBTOON gives page
   * "theme" but section "crm", and every GIF label gives section "main".
   */
  public fun getSection(trackPage: String) : String {
    when (trackPage) {
      TrackEvent.PUSH_CAMPAIGN -> {
        return "push"
      }
      CRM_HOME_POPUP_CLOSE,
      CRM_HOME_POPUP_CONFIRM ,
      CRM_THEME_WEBTOON-> return "crm"
      GIF_COMPLETE,
      GIF_GIDAMOO,
      GIF_PICK,
      GIF_SERIES,
      GIF_TOP -> return "main"
      HOME_DAUMCASH_CHARGE,
      HOME_DAUMCASH_PAYMENT,
      HOME_DAUMCASH_GENERAL_PAYMENT,
      HOME_WEBTOONCASH_PAYMENT -> return "home"
      SIDE_DAUMCASH_CHARGE -> return "side"
      // VIEWER_EVENTBANNER is grouped with the viewer labels here even though its page name is
      // "banner".
      VIEWER_AUTOPASS_OFF,
      VIEWER_AUTOPASS_KEEP,
      VIEWER_AUTOPASS_CLICK,
      VIEWER_AUTOPASS_KEEP_CANCEL,
      VIEWER_AUTOPASS_APPLY,
      VIEWER_AUTOPASS_APPLY_CANCEL,
      VIEWER_MENU_SHARE_ALIVE,
      VIEWER_MENU_RUNMODE,
      VIEWER_MENU_RUNMODE_EXIT,
      VIEWER_MENU_AUTOSCROLL,
      VIEWER_EVENTBANNER,
      VIEWER_DAUMCASH_CHARGE,
      VIEWER_DAUMCASH_PAYMENT,
      VIEWER_WEBTOONCASH_PAYMENT,
      VIEWER_DAUMCASH_GENERAL_PAYMENT,
      VIEWER_MENU_AUTOSCROLL_ALIVE -> return "viewer"
    }
    return "error"
  }
}
