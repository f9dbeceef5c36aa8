/*
 * Maps data-binding layouts to their binding objects for the data-binding runtime. getLayoutId
 * turns the tag on a layout's root view into an R.layout id through the LAYOUT_IDS table, which
 * the static block fills once. getDataBinder turns an R.layout id plus its root view into the
 * matching *BindingImpl. The Binding classes' bind methods reach getDataBinder with their own
 * layout id and cast what comes back, so each of their layouts needs a branch here. Neither method
 * keeps state between calls beyond the static table, which is only read after class
 * initialisation.
 */
package com.jalvania.kakaowebtoon;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.databinding.*;

import java.util.HashMap;

/**
 * The app's data-binding mapper, which DataBindingUtil finds by name. It knows the root tag of each
 * data-binding layout and makes the *BindingImpl of those layouts that have one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a root-view tag to a layout id, e.g. the tag "layout/my_info_fragment_0" gives
   * R.layout.my_info_fragment. The static block below is the only writer, and getLayoutId is the
   * only reader. A key must match the root tag exactly, including the "layout/" prefix and the
   * "_0" suffix; any other spelling makes getLayoutId return 0 for that layout.
   */
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    // The table holds 41 tags, while getDataBinder has 31 branches. This tag,
    // cash_add_first_cash_item_view_holder, the five cash_history tags and the three
    // ticket_history tags resolve to an id here but have no branch there, so getDataBinder returns
    // null for those ids.
    LAYOUT_IDS.put("layout/ad_item_view_holder_0", R.layout.ad_item_view_holder);
    LAYOUT_IDS.put("layout/cash_add_banner_big_item_view_holder_0", R.layout.cash_add_banner_big_item_view_holder);
    LAYOUT_IDS.put("layout/cash_add_banner_view_holder_0", R.layout.cash_add_banner_view_holder);
    LAYOUT_IDS.put("layout/cash_add_browser_webview_fragment_0", R.layout.cash_add_browser_webview_fragment);
    LAYOUT_IDS.put("layout/cash_add_first_cash_item_view_holder_0", R.layout.cash_add_first_cash_item_view_holder);
    LAYOUT_IDS.put("layout/cash_history_add_content_item_view_holder_0", R.layout.cash_history_add_content_item_view_holder);
    LAYOUT_IDS.put("layout/cash_history_add_held_cash_item_view_holder_0", R.layout.cash_history_add_held_cash_item_view_holder);
    LAYOUT_IDS.put("layout/cash_history_empty_item_view_holder_0", R.layout.cash_history_empty_item_view_holder);
    LAYOUT_IDS.put("layout/cash_history_used_content_item_view_holder_0", R.layout.cash_history_used_content_item_view_holder);
    LAYOUT_IDS.put("layout/cash_history_used_held_cash_item_view_holder_0", R.layout.cash_history_used_held_cash_item_view_holder);
    LAYOUT_IDS.put("layout/common_radio_with_tip_bottom_sheet_dialog_fragment_0", R.layout.common_radio_with_tip_bottom_sheet_dialog_fragment);
    LAYOUT_IDS.put("layout/main_schedule_day_header_item_view_holder_0", R.layout.main_schedule_day_header_item_view_holder);
    LAYOUT_IDS.put("layout/main_schedule_long_image_item_view_holder_0", R.layout.main_schedule_long_image_item_view_holder);
    LAYOUT_IDS.put("layout/my_downloaded_edit_fragment_0", R.layout.my_downloaded_edit_fragment);
    LAYOUT_IDS.put("layout/my_downloaded_edit_viewholder_0", R.layout.my_downloaded_edit_viewholder);
    LAYOUT_IDS.put("layout/my_downloaded_episode_alive_view_holder_0", R.layout.my_downloaded_episode_alive_view_holder);
    LAYOUT_IDS.put("layout/my_downloaded_episode_viewholder_0", R.layout.my_downloaded_episode_viewholder);
    LAYOUT_IDS.put("layout/my_downloaded_fragment_0", R.layout.my_downloaded_fragment);
    LAYOUT_IDS.put("layout/my_downloaded_item_content_offline_view_0", R.layout.my_downloaded_item_content_offline_view);
    LAYOUT_IDS.put("layout/my_downloaded_item_content_view_0", R.layout.my_downloaded_item_content_view);
    LAYOUT_IDS.put("layout/my_downloaded_offline_fragment_0", R.layout.my_downloaded_offline_fragment);
    LAYOUT_IDS.put("layout/my_favorite_edit_fragment_0", R.layout.my_favorite_edit_fragment);
    LAYOUT_IDS.put("layout/my_favorite_edit_viewholder_0", R.layout.my_favorite_edit_viewholder);
    LAYOUT_IDS.put("layout/my_favorite_fragment_0", R.layout.my_favorite_fragment);
    LAYOUT_IDS.put("layout/my_info_fragment_0", R.layout.my_info_fragment);
    LAYOUT_IDS.put("layout/my_purchased_fragment_0", R.layout.my_purchased_fragment);
    LAYOUT_IDS.put("layout/my_recent_edit_fragment_0", R.layout.my_recent_edit_fragment);
    LAYOUT_IDS.put("layout/my_recent_fragment_0", R.layout.my_recent_fragment);
    LAYOUT_IDS.put("layout/mypage_item_content_favorite_view_0", R.layout.mypage_item_content_favorite_view);
    LAYOUT_IDS.put("layout/mypage_item_content_purchased_view_0", R.layout.mypage_item_content_purchased_view);
    LAYOUT_IDS.put("layout/mypage_item_content_recent_view_0", R.layout.mypage_item_content_recent_view);
    LAYOUT_IDS.put("layout/nick_name_fragment_0", R.layout.nick_name_fragment);
    LAYOUT_IDS.put("layout/setting_item_layout_title_icon_top_0", R.layout.setting_item_layout_title_icon_top);
    LAYOUT_IDS.put("layout/setting_item_user_terms_0", R.layout.setting_item_user_terms);
    LAYOUT_IDS.put("layout/settings_device_fragment_0", R.layout.settings_device_fragment);
    LAYOUT_IDS.put("layout/settings_user_terms_fragment_0", R.layout.settings_user_terms_fragment);
    LAYOUT_IDS.put("layout/special_bridge_first_page_item_view_holder_0", R.layout.special_bridge_first_page_item_view_holder);
    LAYOUT_IDS.put("layout/special_bridge_last_page_item_view_holder_0", R.layout.special_bridge_last_page_item_view_holder);
    LAYOUT_IDS.put("layout/ticket_history_add_content_item_view_holder_0", R.layout.ticket_history_add_content_item_view_holder);
    LAYOUT_IDS.put("layout/ticket_history_add_notice_item_view_holder_0", R.layout.ticket_history_add_notice_item_view_holder);
    LAYOUT_IDS.put("layout/ticket_history_used_content_item_view_holder_0", R.layout.ticket_history_used_content_item_view_holder);
  }

  /**
   * The mapper holds no per-instance state, so every instance gives the same answers.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Compares layoutId with each R.layout id in turn and builds a new *BindingImpl over view for
   * the first match, so view should be the root inflated from that layout. Each call builds a
   * fresh object, so a caller that needs the same binding again must keep the one it got. layoutId
   * usually comes from getLayoutId on the root's tag, or from a Binding class's bind method
   * passing its own R.layout id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Branch order does not matter because R.layout ids are distinct. An id with no branch, 0
    // included, falls through to null.
    if (layoutId == R.layout.cash_add_banner_big_item_view_holder) {
      return new CashAddBannerBigItemViewHolderBindingImpl(component, view);
    } else if (layoutId == R.layout.cash_add_banner_view_holder) {
      return new CashAddBannerViewHolderBindingImpl(component, view);
    } else if (layoutId == R.layout.cash_add_browser_webview_fragment) {
      return new CashAddBrowserWebviewFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.common_radio_with_tip_bottom_sheet_dialog_fragment) {
      return new CommonRadioWithTipBottomSheetDialogFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.main_schedule_day_header_item_view_holder) {
      return new MainScheduleDayHeaderItemViewHolderBindingImpl(component, view);
    } else if (layoutId == R.layout.main_schedule_long_image_item_view_holder) {
      return new MainScheduleLongImageItemViewHolderBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_edit_fragment) {
      return new MyDownloadedEditFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_edit_viewholder) {
      return new MyDownloadedEditViewholderBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_episode_alive_view_holder) {
      return new MyDownloadedEpisodeAliveViewHolderBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_episode_viewholder) {
      return new MyDownloadedEpisodeViewholderBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_fragment) {
      return new MyDownloadedFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_item_content_offline_view) {
      return new MyDownloadedItemContentOfflineViewBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_item_content_view) {
      return new MyDownloadedItemContentViewBindingImpl(component, view);
    } else if (layoutId == R.layout.my_downloaded_offline_fragment) {
      return new MyDownloadedOfflineFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_favorite_edit_fragment) {
      return new MyFavoriteEditFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_favorite_edit_viewholder) {
      return new MyFavoriteEditViewholderBindingImpl(component, view);
    } else if (layoutId == R.layout.my_favorite_fragment) {
      return new MyFavoriteFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_info_fragment) {
      return new MyInfoFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_purchased_fragment) {
      return new MyPurchasedFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_recent_edit_fragment) {
      return new MyRecentEditFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.my_recent_fragment) {
      return new MyRecentFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.mypage_item_content_favorite_view) {
      return new MypageItemContentFavoriteViewBindingImpl(component, view);
    } else if (layoutId == R.layout.mypage_item_content_purchased_view) {
      return new MypageItemContentPurchasedViewBindingImpl(component, view);
    } else if (layoutId == R.layout.mypage_item_content_recent_view) {
      return new MypageItemContentRecentViewBindingImpl(component, view);
    } else if (layoutId == R.layout.nick_name_fragment) {
      // SettingItemLayoutTitleIconTopBinding.bind casts the result for this id to its own type, so
      // this branch must return a subclass of that type.
      return new NickNameFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.setting_item_layout_title_icon_top) {
      return new SettingItemLayoutTitleIconTopBindingImpl(component, view);
    } else if (layoutId == R.layout.setting_item_user_terms) {
      return new SettingItemUserTermsBindingImpl(component, view);
    } else if (layoutId == R.layout.settings_device_fragment) {
      return new SettingsDeviceFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.settings_user_terms_fragment) {
      // SettingsUserTermsFragmentBinding.bind relies on this branch in the same way for its cast.
      return new SettingsUserTermsFragmentBindingImpl(component, view);
    } else if (layoutId == R.layout.special_bridge_first_page_item_view_holder) {
      // SpecialBridgeFirstPageItemViewHolderBinding.bind relies on this branch for its cast.
      return new SpecialBridgeFirstPageItemViewHolderBindingImpl(component, view);
    } else if (layoutId == R.layout.special_bridge_last_page_item_view_holder) {
      return new SpecialBridgeLastPageItemViewHolderBindingImpl(component, view);
    }
    // Any other layout has no data binding in the build.
    return null;
  }

  /**
   * Returns 0 both for a null tag and for a tag that is not in LAYOUT_IDS, e.g.
   * "layout/unknown_0". Resource ids are never 0, so the result cannot be mistaken for a real
   * layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check gives a view with no tag the same miss path as an unknown tag.
    Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
    // Returning the missing entry directly would unbox null and throw NullPointerException, so a
    // miss is turned into 0 first.
    return id == null ? 0 : id;
  }
}
