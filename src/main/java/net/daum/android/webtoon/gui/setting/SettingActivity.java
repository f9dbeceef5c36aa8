/*
 * Shows the settings screen. It always puts a new settings fragment into the layout container
 * first. When launched with the notice or help extra, it then stacks the matching list fragment on
 * top, so Back returns to settings. Night mode recolors the container once views are bound. Each
 * resume sends a page-view event to Tiara.
 */
package net.daum.android.webtoon.gui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import net.daum.android.webtoon.GlobalSettings_;
import net.daum.android.webtoon.R;
import net.daum.android.webtoon.common.layout.PreventMultiTouchFrameLayout;
import net.daum.android.webtoon.gui.WebtoonBaseActivity;
import net.daum.mf.tiara.TiaraEventTrackParamsBuilder;
import net.daum.mf.tiara.TiaraManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.setting_activity)
public class SettingActivity extends WebtoonBaseActivity {

  private static final Logger logger = LoggerFactory.getLogger(SettingActivity.class);

  public static final String URI_HOST = "setting";

  @Pref
  protected GlobalSettings_ settings;

  @ColorRes
  protected int night_common_background_color;

  @ViewById
  protected PreventMultiTouchFrameLayout settingFragmentLayout;


  @Extra
  protected Boolean isNoticeList = false;

  @Extra
  protected Boolean isHelpList = false;

  private SettingFragment settingFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    logger.debug("onCreate 시작합니다. savedInstanceState : {}, getSupportFragmentManager().getBackStackEntryCount() : {}",
            savedInstanceState, getSupportFragmentManager().getBackStackEntryCount());
    if (isNoticeList)
      replaceNoticeListFragment();
    else if (isHelpList)
      replaceHelpListFragment();
    else
      replaceSettingFragment();
  }

  /**
   * This runs after view injection because settingFragmentLayout is not bound yet in onCreate.
   */
  @AfterViews
  void afterViewsCalled() {
    if (settings.usingNightMode().get())
      setNightMode();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Any tracking exception is caught and only logged, so analytics cannot interrupt onResume.
    try {
      TiaraEventTrackParamsBuilder builder = TiaraEventTrackParamsBuilder.createPageParamBuilder(
          "MAIN", "daumwebtoon://setting_page", getPageUniqueId() , null);
      TiaraManager.getInstance().trackEvent(builder);
    } catch(Exception e) {
      logger.error(e.getMessage());
    }
  }

  private void setNightMode() {
    settingFragmentLayout.setBackgroundColor(night_common_background_color);
  }

  private void replaceHelpListFragment() {
    // The settings fragment goes in first so the help list replaces it, and the back stack entry
    // lets Back restore settings.
    replaceSettingFragment();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    HelpListFragment helpListFragment = (HelpListFragment) getSupportFragmentManager().findFragmentByTag("HelpListFragment");
    // A leftover help list found by its tag is removed in the same transaction before a new one is
    // built.
    if (helpListFragment != null)
      fragmentTransaction.remove(helpListFragment);
    fragmentTransaction.addToBackStack("HelpListFragment");
    helpListFragment = HelpListFragment_.builder().build();
    fragmentTransaction.replace(R.id.settingFragmentLayout, helpListFragment, "HelpListFragment");
    fragmentTransaction.commitAllowingStateLoss();
    // This marks help as the active menu on the settings fragment just created by
    // replaceSettingFragment.
    settingFragment.menuType = SettingFragment.MenuType.Help;
  }

  private void replaceNoticeListFragment() {
    replaceSettingFragment();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    NoticeListFragment noticeListFragment = (NoticeListFragment)getSupportFragmentManager().findFragmentByTag("NoticeListFragment");
    if (noticeListFragment != null)
      fragmentTransaction.remove(noticeListFragment);
    // This back stack entry is named "SettingFragment", while the help path uses
    // "HelpListFragment".
    fragmentTransaction.addToBackStack("SettingFragment");
    noticeListFragment = NoticeListFragment_.builder().build();
    fragmentTransaction.replace(R.id.settingFragmentLayout, noticeListFragment, "NoticeListFragment");
    fragmentTransaction.commitAllowingStateLoss();
  }

  private void replaceSettingFragment() {
    // The loop clears leftover entries so settings becomes the base with zero entries.
    // popBackStackImmediate pops synchronously, so each count check sees the previous pop.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      logger.debug("\t새로 시작된 것으로 보이지만 back stack에 fragment들이 있습니다. 이에 모두 삭제합니다.");
      while (getSupportFragmentManager().getBackStackEntryCount() != 0)
        getSupportFragmentManager().popBackStackImmediate();
    }
    settingFragment = SettingFragment_.builder().build();
    // commitAllowingStateLoss lets the transaction proceed even after state was saved, though the
    // change may be lost on restore.
    getSupportFragmentManager().beginTransaction().replace(R.id.settingFragmentLayout, settingFragment, "SettingFragment").commitAllowingStateLoss();
  }
}
