package com.jalvania.trevi.ad;

public final class R {

	private R() {
	}

	public static final class animator {
		private animator() {
		}

		public static int back_animatior = 0x7f020000;
		public static int front_animator = 0x7f02000a;
	}

	public static final class attr {
		private attr() {
		}
		
		public static int isDarkStatic = 0x7f040313;
	}
	
	public static final class color {
		private color() {
		}
		
		public static int trevi_banner_ad_text_solid_color = 0x7f06050f;
		public static int trevi_banner_ad_text_stroke_color = 0x7f060510;
		public static int trevi_banner_background_color_dark = 0x7f060511;
		public static int trevi_banner_solid_color = 0x7f060512;
		public static int trevi_banner_stroke_color = 0x7f060513;
		public static int trevi_banner_stroke_color_dark = 0x7f060514;
		public static int trevi_black = 0x7f060515;
		public static int trevi_black_alpha_15 = 0x7f060516;
		public static int trevi_black_alpha_40 = 0x7f060517;
		public static int trevi_black_alpha_50 = 0x7f060518;
		public static int trevi_btn_tint_black = 0x7f060519;
		public static int trevi_btn_tint_white = 0x7f06051a;
		public static int trevi_dark_mode_background_color = 0x7f06051b;
		public static int trevi_light_mode_background_color = 0x7f06051c;
		public static int trevi_title_background_color = 0x7f06051d;
		public static int trevi_white = 0x7f06051e;
		public static int trevi_white_alpha_15 = 0x7f06051f;
		public static int trevi_white_alpha_50 = 0x7f060520;
		public static int trevi_white_alpha_70 = 0x7f060521;
	}
	
	public static final class drawable {
		private drawable() {
		}

		public static int banner_ad_text_bg = 0x7f0800c1;
		public static int banner_link_button_bg = 0x7f0800c3;
		public static int banner_link_button_dark_bg = 0x7f0800c4;
		public static int banner_rounded_stroke_bg = 0x7f0800c5;
		public static int banner_rounded_stroke_dark_bg = 0x7f0800c6;
		public static int banner_video_progress = 0x7f0800c7;
		public static int banner_video_progress_bg = 0x7f0800c8;
		public static int banner_video_progress_clip = 0x7f0800c9;
		public static int coin = 0x7f080149;
		public static int ic_cashsponsor_close = 0x7f08022e;
		public static int ic_img_loading_static = 0x7f080297;
		public static int ic_play_button = 0x7f0802be;
		public static int ic_sound_off = 0x7f0802d2;
		public static int ic_sound_on = 0x7f0802d3;
		public static int ic_sound_on_off = 0x7f0802d4;
		public static int ic_trevi_dialog_browser_certificate_partially_secure = 0x7f0802ec;
		public static int ic_trevi_dialog_browser_certificate_secure = 0x7f0802ed;
		public static int ic_trevi_dialog_browser_security_bad = 0x7f0802ee;
		public static int ic_trevi_dialog_browser_security_good = 0x7f0802ef;
		public static int ic_trevi_icon_back = 0x7f0802f0;
		public static int ic_trevi_icon_close = 0x7f0802f1;
		public static int img_cashsponsor_bg = 0x7f08036c;
		public static int img_cashsponsor_close = 0x7f08036d;
		public static int img_cashsponsor_shadow = 0x7f08036e;
		public static int img_cashsponsor_thumb_bg = 0x7f08036f;
		public static int rotate_video_loading = 0x7f0803da;
		public static int trevi_cash_friends_video_progress_bar = 0x7f0803f4;
	}
	
	public static final class font {
		private font() {
		}
		
		public static int pretendard_bold = 0x7f09000b;                // id of pretendard_bold (font)
	}

	public static final class id {
		private id() {
		}
		
		public static int banner_image_view = 0x7f0a00c7;
		public static int body = 0x7f0a00d8;
		public static int bottom_info = 0x7f0a00f3;
		public static int by_common = 0x7f0a0106;
		public static int by_common_header = 0x7f0a0107;
		public static int by_org = 0x7f0a0108;
		public static int by_org_header = 0x7f0a0109;
		public static int by_org_unit = 0x7f0a010a;
		public static int by_org_unit_header = 0x7f0a010b;
		public static int cashFriendsBackButton = 0x7f0a011e;
		public static int cashFriendsTitleContainer = 0x7f0a0121;
		public static int cashFriendsTitleTextView = 0x7f0a0122;
		public static int cashFriendsWebViewLayout = 0x7f0a0123;
		public static int cash_sponsor_coin = 0x7f0a0139;
		public static int cash_sponsor_cpc_af_view_bg = 0x7f0a013a;
		public static int cash_sponsor_post_image = 0x7f0a013b;
		public static int cash_sponsor_pre_image = 0x7f0a013c;
		public static int cash_sponsor_result_thumbnail = 0x7f0a013d;
		public static int cash_sponsor_thumbnail = 0x7f0a013e;
		public static int cash_sponsor_thumbnail_bg = 0x7f0a013f;
		public static int closeButton = 0x7f0a0169;
		public static int closeGradientView = 0x7f0a016b;
		public static int description = 0x7f0a01fb;
		public static int entire_layout_bg = 0x7f0a025c;
		public static int expires_on = 0x7f0a02a8;
		public static int expires_on_header = 0x7f0a02a9;
		public static int fingerprints = 0x7f0a02b1;
		public static int fragmentContainerLayout = 0x7f0a02d0;
		public static int glide_attach_listener = 0x7f0a02fd;
		public static int glide_retry_runnable = 0x7f0a02ff;
		public static int glide_tag = 0x7f0a0300;
		public static int id_fragment_container = 0x7f0a034f;
		public static int id_success = 0x7f0a0360;
		public static int issued_on = 0x7f0a0388;
		public static int issued_on_header = 0x7f0a0389;
		public static int loadingProgress = 0x7f0a03c3;
		public static int lottie_view = 0x7f0a03d3;
		public static int message = 0x7f0a0408;
		public static int micro_banner_close = 0x7f0a0409;
		public static int micro_banner_close_layout = 0x7f0a040a;
		public static int password = 0x7f0a04bb;
		public static int placeholder = 0x7f0a04c3;
		public static int player_button = 0x7f0a04c6;
		public static int player_description = 0x7f0a04c7;
		public static int player_dim_view = 0x7f0a04c8;
		public static int player_info = 0x7f0a04c9;
		public static int player_link_button = 0x7f0a04ca;
		public static int player_progress = 0x7f0a04cb;
		public static int player_thumbnail_image_view = 0x7f0a04cc;
		public static int player_view = 0x7f0a04cd;
		public static int player_view_container = 0x7f0a04ce;
		public static int progressGradientView = 0x7f0a04e9;
		public static int serial_number = 0x7f0a05be;
		public static int serial_number_header = 0x7f0a05bf;
		public static int sha1_fingerprint = 0x7f0a05d0;
		public static int sha1_fingerprint_header = 0x7f0a05d1;
		public static int sha256_fingerprint = 0x7f0a05d2;
		public static int sha256_fingerprint_header = 0x7f0a05d3;
		public static int sound_on_off = 0x7f0a05f7;
		public static int title_separator = 0x7f0a06c4;
		public static int to_common = 0x7f0a06c6;
		public static int to_common_header = 0x7f0a06c7;
		public static int to_org = 0x7f0a06c8;
		public static int to_org_header = 0x7f0a06c9;
		public static int to_org_unit = 0x7f0a06ca;
		public static int to_org_unit_header = 0x7f0a06cb;
		public static int treviBannerAdBackgroundImageView = 0x7f0a06f0;
		public static int treviBannerAdTitleTextView = 0x7f0a06f1;
		public static int username = 0x7f0a070c;
		public static int validity_header = 0x7f0a070d;
		public static int videoLayout = 0x7f0a0716;
		public static int videoRemainTimeProgressView = 0x7f0a071b;
		public static int videoRemainTimeTextView = 0x7f0a071c;
		public static int videoView = 0x7f0a0720;
		public static int warning = 0x7f0a0753;
	}

	public static final class layout {
		private layout() {
		}
		
		public static int trevi_banner_bottom_info = 0x7f0d0218; 	// id of trevi_banner_bottom_info.xml
		public static int trevi_banner_image_view  = 0x7f0d0219;	// id of trevi_banner_image_view.xml
		public static int trevi_banner_image_view_v2 = 0x7f0d021a; 	// id of trevi_banner_image_view_v2.xml
		public static int trevi_banner_micro_banner_view = 0x7f0d021b; 	// id of trevi_banner_micro_banner_view.xml
		public static int trevi_banner_minitoon_view = 0x7f0d021c; 		// id of trevi_banner_minitoon_view.xml
		public static int trevi_banner_video_view = 0x7f0d021d; 		// id of trevi_banner_video_view.xml
		public static int trevi_banner_view = 0x7f0d021e;         	// id of trevi_banner_view.xml
		public static int trevi_cash_friends_activity = 0x7f0d021f; 					// id of trevi_cash_friends_activity.xml
		public static int trevi_cash_friends_video_activity = 0x7f0d0220; 			// id of trevi_cash_friends_video_activity.xml
		public static int trevi_cash_friends_video_fragment = 0x7f0d0221; 			// id of trevi_cash_friends_video_fragment.xml
		public static int trevi_cash_friends_webview_fragment = 0x7f0d0222; 			// id of trevi_cash_friends_webview_fragment.xml
		public static int trevi_webview_http_auth = 0x7f0d0223; 						// id of trevi_webview_http_auth.xml
		public static int trevi_webview_js_alert_confirm = 0x7f0d0224; 				// id of trevi_webview_js_alert_confirm.xml
		public static int trevi_webview_js_before_unload = 0x7f0d0225; 				// id of trevi_webview_js_before_unload.xml
		public static int trevi_webview_js_prompt = 0x7f0d0226; 						// id of trevi_webview_js_prompt.xml
		public static int trevi_webview_page_info = 0x7f0d0227; 						// id of trevi_webview_page_info.xml
		public static int trevi_webview_ssl_certificate = 0x7f0d0228; 				// id of trevi_webview_ssl_certificate.xml
		public static int trevi_webview_ssl_success = 0x7f0d0229; 					// id of trevi_webview_ssl_success.xml
		public static int trevi_webview_ssl_warning = 0x7f0d022a; 					// id of trevi_webview_ssl_warning.xml
	}

	public static final class raw {
		private raw() {
		}
		
		public static int lottie_cashsponsor_result = 0x7f110012;
		public static int lottie_cashsponsor_rolling = 0x7f110013;
		public static int v1_banner_ads_format = 0x7f11001a;
		public static int v1_popup_ads_format = 0x7f11001b;
		public static int v2_banner_creative_format = 0x7f11001c;
		public static int v2_banner_image_creative_format = 0x7f11001d;
		public static int v2_big_banner_creative_format = 0x7f11001e;
		public static int v2_micro_banner_creative_format = 0x7f11001f;
		public static int v2_minitoon_creative_format = 0x7f110020;
		public static int v2_native_image_creative_format = 0x7f110021;
		public static int v2_native_video_creative_format = 0x7f110022;
		public static int v2_native_video_creative_format2 = 0x7f110023;
		public static int v2_splash2_creative_format = 0x7f110024;
		public static int v2_splash_creative_format = 0x7f110025;
	}
	
	public static final class string {
		private string() {
		}
		
		public static int description_title = 0x7f1203c5;
		public static int description_trevi_back = 0x7f1203c6;
		public static int trevi_android_back_button_quit_toast = 0x7f1208c5;
		public static int trevi_banner_ad = 0x7f1208c6;
		public static int trevi_banner_video_link_button = 0x7f1208c7;
		public static int trevi_browser_frame_form_resubmit_message = 0x7f1208c8;
		public static int trevi_cashfriends_close_or_cancel = 0x7f1208c9;
		public static int trevi_cashfriends_more_about = 0x7f1208ca;
		public static int trevi_cashfriends_video_event_join_complete = 0x7f1208cb;
		public static int trevi_cashfriends_video_event_join_failed = 0x7f1208cc;
		public static int trevi_close = 0x7f1208cd;
		public static int trevi_common_name = 0x7f1208ce;
		public static int trevi_expires_on = 0x7f1208cf;
		public static int trevi_fingerprints = 0x7f1208d0;
		public static int trevi_issued_by = 0x7f1208d1;
		public static int trevi_issued_on = 0x7f1208d2;
		public static int trevi_issued_to = 0x7f1208d3;
		public static int trevi_js_alert_title = 0x7f1208d4;
		public static int trevi_message_webview_certificate_transparency = 0x7f1208d5;
		public static int trevi_micro_banner_acquire_reward_failed = 0x7f1208d6;
		public static int trevi_micro_banner_rolling_drawing_lots = 0x7f1208d7;      // id of trevi_micro_banner_rolling_drawing_lots
		public static int trevi_micro_banner_rolling_result_cash = 0x7f1208d8;       // id of trevi_micro_banner_rolling_result_cash
		public static int trevi_network_error = 0x7f1208d9;
		public static int trevi_ok = 0x7f1208da;
		public static int trevi_org_name = 0x7f1208db;
		public static int trevi_org_unit = 0x7f1208dc;
		public static int trevi_page_info = 0x7f1208dd;
		public static int trevi_page_info_address = 0x7f1208de;
		public static int trevi_page_info_view = 0x7f1208df;
		public static int trevi_popup_window_attempt = 0x7f1208e0;
		public static int trevi_question_leave_this_page = 0x7f1208e1;
		public static int trevi_security_warning = 0x7f1208e2;
		public static int trevi_serial_number = 0x7f1208e3;
		public static int trevi_sha1_fingerprint = 0x7f1208e4;
		public static int trevi_sha256_fingerprint = 0x7f1208e5;
		public static int trevi_ssl_certificate = 0x7f1208e6;
		public static int trevi_ssl_certificate_is_valid = 0x7f1208e7;
		public static int trevi_ssl_continue = 0x7f1208e8;
		public static int trevi_ssl_date_invalid = 0x7f1208e9;
		public static int trevi_ssl_expired = 0x7f1208ea;
		public static int trevi_ssl_go_back = 0x7f1208eb;
		public static int trevi_ssl_invalid = 0x7f1208ec;
		public static int trevi_ssl_mismatch = 0x7f1208ed;
		public static int trevi_ssl_not_yet_valid = 0x7f1208ee;
		public static int trevi_ssl_unknown = 0x7f1208ef;
		public static int trevi_ssl_untrusted = 0x7f1208f0;
		public static int trevi_ssl_warnings_header = 0x7f1208f1;
		public static int trevi_temporary_error = 0x7f1208f2;
		public static int trevi_temporary_network_error = 0x7f1208f3;
		public static int trevi_validity_period = 0x7f1208f4;
		public static int trevi_view_certificate = 0x7f1208f5;
		public static int trevi_webview_allow = 0x7f1208f6;
		public static int trevi_webview_block = 0x7f1208f7;
		public static int trevi_webview_cancel = 0x7f1208f8;
		public static int trevi_webview_error = 0x7f1208f9;
		public static int trevi_webview_login = 0x7f1208fa;
		public static int trevi_webview_ok = 0x7f1208fb;
		public static int trevi_webview_update = 0x7f1208fc;
	}
	
	public static final class styleable {
		private styleable() {
		}
		
		public static int[] TreviBannerAdView = { 0x7f040313 };
		public static int TreviBannerAdView_isDarkStatic = 0;
	}
}
