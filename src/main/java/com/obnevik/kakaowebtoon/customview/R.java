package com.obnevik.kakaowebtoon.customview;

public final class R {
    private R() {}

    public static final class anim {
        public static int top_in = 2130772022;
        public static int top_out = 2130772023;

        private anim() {}
    }

    public static final class attr {
        public static int abv_large_icon = 2130968578;
        public static int adlv_animate_offset = 2130968629;
        public static int adlv_background_base_color = 2130968630;
        public static int adlv_check_color = 2130968631;
        public static int adlv_diameter = 2130968632;
        public static int adlv_line_color = 2130968633;
        public static int adlv_line_width = 2130968634;
        public static int adlv_progress_line_color = 2130968635;
        public static int adlv_red_color = 2130968636;
        public static int alv_logo_height = 2130968648;
        public static int alv_logo_horizontal_offset = 2130968649;
        public static int alv_logo_i_vector = 2130968650;
        public static int alv_logo_inner_offset = 2130968651;
        public static int alv_logo_inside_color = 2130968652;
        public static int alv_logo_liv_vector = 2130968653;
        public static int alv_logo_outside_color = 2130968654;
        public static int alv_logo_pivot_y = 2130968655;
        public static int alv_logo_vector = 2130968656;
        public static int alv_logo_vertical_offset = 2130968657;
        public static int alv_logo_viewport_height = 2130968658;
        public static int alv_logo_viewport_width = 2130968659;
        public static int alv_logo_width = 2130968660;
        public static int alv_stroke_color = 2130968661;
        public static int alv_stroke_width = 2130968662;
        public static int alv_test_scale_offset = 2130968663;
        public static int amv_center_circle_color = 2130968665;
        public static int amv_center_circle_radius = 2130968666;
        public static int amv_progress_bg_color = 2130968667;
        public static int amv_progress_color = 2130968668;
        public static int amv_progress_offset_for_debug = 2130968669;
        public static int amv_progress_radius = 2130968670;
        public static int amv_progress_stroke_width = 2130968671;
        public static int apv_c_padding = 2130968681;
        public static int apv_c_size = 2130968682;
        public static int apv_circle_size = 2130968683;
        public static int apv_line_color = 2130968684;
        public static int apv_test_end_offset = 2130968685;
        public static int apv_test_offset = 2130968686;
        public static int atv_anchor_height = 2130968693;
        public static int atv_anchor_stroke_width = 2130968694;
        public static int atv_anchor_width = 2130968695;
        public static int atv_backgound_color = 2130968696;
        public static int atv_round_box_size = 2130968697;
        public static int backgroundColor = 2130968709;
        public static int bgColor = 2130968754;
        public static int bll_badge_height = 2130968756;
        public static int bll_badge_margin_left = 2130968757;
        public static int bll_badge_margin_right = 2130968758;
        public static int bll_badge_width = 2130968759;
        public static int bll_test_drawable = 2130968760;
        public static int blv_alignment = 2130968761;
        public static int blv_badge_corner_radius = 2130968762;
        public static int blv_badge_gap_horizontal = 2130968763;
        public static int blv_badge_gap_vertical = 2130968764;
        public static int blv_text_font = 2130968765;
        public static int blv_text_padding_horizontal = 2130968766;
        public static int blv_text_padding_vertical = 2130968767;
        public static int bottom_radius = 2130968778;
        public static int brv_diagonal_degree = 2130968791;
        public static int brv_diagonal_inner_max_width = 2130968792;
        public static int brv_diagonal_transX = 2130968793;
        public static int brv_diagonal_type = 2130968794;
        public static int brv_rect_color = 2130968795;
        public static int btv_anchor_end_margin = 2130968796;
        public static int btv_anchor_gravity = 2130968797;
        public static int btv_anchor_height = 2130968798;
        public static int btv_anchor_is_top = 2130968799;
        public static int btv_anchor_start_margin = 2130968800;
        public static int btv_anchor_width = 2130968801;
        public static int btv_background_color = 2130968802;
        public static int btv_box_radius = 2130968803;
        public static int cbv_inner_color = 2130968840;
        public static int cbv_inner_radius = 2130968841;
        public static int cbv_inner_right_padding = 2130968842;
        public static int cbv_inner_top_padding = 2130968843;
        public static int cbv_outer_color = 2130968844;
        public static int cbv_outer_radius = 2130968845;
        public static int cbv_test_offset = 2130968846;
        public static int civ_background_color = 2130968893;
        public static int civ_border_color = 2130968894;
        public static int civ_border_width = 2130968895;
        public static int civ_collapse_offset = 2130968896;
        public static int civ_image_bg_color = 2130968897;
        public static int civ_image_divider_bottom = 2130968898;
        public static int civ_image_divider_color = 2130968899;
        public static int civ_image_divider_top = 2130968900;
        public static int civ_image_transY = 2130968901;
        public static int clv_animate_offset = 2130968917;
        public static int clv_animate_state = 2130968918;
        public static int clv_background_color = 2130968919;
        public static int clv_circle_color = 2130968920;
        public static int clv_circle_padding = 2130968921;
        public static int clv_stroke_width = 2130968922;
        public static int clv_use_center_screen = 2130968923;
        public static int cmh_ns_bottom_space = 2130968924;
        public static int cmh_ns_height_ratio = 2130968925;
        public static int cmh_ns_top_space = 2130968926;
        public static int csv_animate_offset = 2130969062;
        public static int csv_circle_color = 2130969063;
        public static int csv_mask_circle_color = 2130969064;
        public static int csv_radius = 2130969065;
        public static int cswv_animate_offset = 2130969066;
        public static int cswv_inner_circle_color = 2130969067;
        public static int cswv_outer_circle_color = 2130969068;
        public static int cswv_radius = 2130969069;
        public static int ctv_c_margin_left = 2130969070;
        public static int ctv_c_margin_top = 2130969071;
        public static int ctv_c_padding = 2130969072;
        public static int ctv_color = 2130969073;
        public static int ctv_expand_color = 2130969074;
        public static int ctv_line_thickness = 2130969075;
        public static int ctv_round_rect_radius = 2130969076;
        public static int ctv_test_offset = 2130969077;
        public static int ctv_text_padding_bottom = 2130969078;
        public static int ctv_text_padding_left = 2130969079;
        public static int ctv_text_padding_right = 2130969080;
        public static int el_animate_duration = 2130969154;
        public static int el_animate_offset = 2130969155;
        public static int el_parallax = 2130969156;
        public static int el_state = 2130969157;
        public static int etv_ellipsize_text = 2130969190;
        public static int etv_fixed_text = 2130969191;
        public static int etv_replace_text = 2130969192;
        public static int fcl_bottom_clip = 2130969228;
        public static int fhiv_scaleType = 2130969229;
        public static int fillColor = 2130969230;
        public static int fragment = 2130969284;
        public static int fwciv_clip_height = 2130969288;
        public static int fwciv_clip_offset = 2130969289;
        public static int fwciv_scale_width = 2130969290;
        public static int fwiv_additional_tranY = 2130969291;
        public static int fwiv_scaleType = 2130969292;
        public static int gfb_btn_background_color = 2130969295;
        public static int gfb_btn_border_color = 2130969296;
        public static int gfb_btn_height = 2130969297;
        public static int gfb_btn_marginTop = 2130969298;
        public static int gfb_btn_text = 2130969299;
        public static int gfb_btn_text_color = 2130969300;
        public static int gfb_btn_text_size = 2130969301;
        public static int gfb_text_font = 2130969302;
        public static int hint_plus_padding = 2130969325;
        public static int hint_size = 2130969326;
        public static int hint_text_color = 2130969327;
        public static int isb_drawable_vector = 2130969369;
        public static int isb_track_background_color = 2130969370;
        public static int isb_track_color = 2130969371;
        public static int itl_tab_HorizontalGap = 2130969401;
        public static int itl_tab_OutlineRadius = 2130969402;
        public static int itl_tab_TextColor = 2130969403;
        public static int itl_tab_TextHorizontalPadding = 2130969404;
        public static int itl_tab_TextMinWidth = 2130969405;
        public static int itl_tab_TextSize = 2130969406;
        public static int itl_tab_height = 2130969407;
        public static int itl_tab_text_font = 2130969408;
        public static int itv_base_text_color = 2130969409;
        public static int itv_dot_color = 2130969410;
        public static int itv_indicator_bottom_margin = 2130969411;
        public static int itv_indicator_color = 2130969412;
        public static int itv_indicator_corner_radius = 2130969413;
        public static int itv_indicator_thickness = 2130969414;
        public static int itv_select_text_color = 2130969415;
        public static int itv_tab_animation_style = 2130969416;
        public static int itv_text_horizontal_margin = 2130969417;
        public static int itv_text_horizontal_padding = 2130969418;
        public static int itv_text_min_width = 2130969419;
        public static int itv_text_size = 2130969420;
        public static int itv_value_array = 2130969421;
        public static int kwpv_k_color = 2130969427;
        public static int kwpv_k_width = 2130969428;
        public static int kwpv_org_width = 2130969429;
        public static int kwpv_progress_offset_for_debug = 2130969430;
        public static int lttv_dim_color = 2130969560;
        public static int lttv_tip_circle_color = 2130969561;
        public static int lttv_tip_circle_margin_top = 2130969562;
        public static int lttv_tip_circle_radius = 2130969563;
        public static int lttv_tip_circle_stroke_width = 2130969564;
        public static int mbv_icoColor = 2130969624;
        public static int mbv_icoSize = 2130969625;
        public static int mplv_line_color = 2130969691;
        public static int mplv_rect_color = 2130969692;
        public static int mtl_defaultTabMargin = 2130969693;
        public static int mtl_defaultTabTextColor = 2130969694;
        public static int mtl_defaultTabTextHorizontalPadding = 2130969695;
        public static int mtl_defaultTabTextSize = 2130969696;
        public static int mtl_indicatorBgLineColor = 2130969697;
        public static int mtl_indicatorBgLineThickness = 2130969698;
        public static int mtl_indicatorColor = 2130969699;
        public static int mtl_indicatorCornerRadius = 2130969700;
        public static int mtl_indicatorThickness = 2130969701;
        public static int mtl_paddingHorizontal = 2130969702;
        public static int mtl_tab_order_style = 2130969703;
        public static int np_accessibilityDescriptionEnabled = 2130969718;
        public static int np_divider = 2130969719;
        public static int np_dividerColor = 2130969720;
        public static int np_dividerDistance = 2130969721;
        public static int np_dividerDrawable = 2130969722;
        public static int np_dividerLength = 2130969723;
        public static int np_dividerThickness = 2130969724;
        public static int np_dividerType = 2130969725;
        public static int np_fadingEdgeEnabled = 2130969726;
        public static int np_fadingEdgeStrength = 2130969727;
        public static int np_formatter = 2130969728;
        public static int np_height = 2130969729;
        public static int np_hideWheelUntilFocused = 2130969730;
        public static int np_itemSpacing = 2130969731;
        public static int np_lineSpacingMultiplier = 2130969732;
        public static int np_max = 2130969733;
        public static int np_maxFlingVelocityCoefficient = 2130969734;
        public static int np_min = 2130969735;
        public static int np_order = 2130969736;
        public static int np_orientation = 2130969737;
        public static int np_scrollerEnabled = 2130969738;
        public static int np_selectedTextAlign = 2130969739;
        public static int np_selectedTextColor = 2130969740;
        public static int np_selectedTextSize = 2130969741;
        public static int np_selectedTextStrikeThru = 2130969742;
        public static int np_selectedTextUnderline = 2130969743;
        public static int np_selectedTypeface = 2130969744;
        public static int np_textAlign = 2130969745;
        public static int np_textColor = 2130969746;
        public static int np_textSize = 2130969747;
        public static int np_textStrikeThru = 2130969748;
        public static int np_textUnderline = 2130969749;
        public static int np_typeface = 2130969750;
        public static int np_value = 2130969751;
        public static int np_wheelItemCount = 2130969752;
        public static int np_width = 2130969753;
        public static int np_wrapSelectorWheel = 2130969754;
        public static int npv_point_drawable = 2130969755;
        public static int npv_point_drawable_padding_left = 2130969756;
        public static int npv_point_drawable_padding_top = 2130969757;
        public static int ntv_base_text_color = 2130969758;
        public static int ntv_circle_radius = 2130969759;
        public static int ntv_select_text_color = 2130969760;
        public static int ntv_text_size = 2130969761;
        public static int ntv_value_array = 2130969762;
        public static int numberPickerStyle = 2130969765;
        public static int otv_stroke_color = 2130969777;
        public static int otv_stroke_width = 2130969778;
        public static int padding = 2130969781;
        public static int pathColorSubs = 2130969798;
        public static int pathColors = 2130969799;
        public static int pathDataHex = 2130969800;
        public static int pathDataSubs = 2130969801;
        public static int pathDatas = 2130969802;
        public static int pb_loading_drawable = 2130969806;
        public static int pct_state = 2130969807;
        public static int pct_state_check_padding_bottom = 2130969808;
        public static int pct_state_check_padding_top = 2130969809;
        public static int pct_state_plus_width = 2130969810;
        public static int pct_stroke_color = 2130969811;
        public static int pct_stroke_width = 2130969812;
        public static int pgv_drag_direction = 2130969819;
        public static int pgv_drag_end_color = 2130969820;
        public static int pgv_drag_height = 2130969821;
        public static int pgv_drag_leftPadding = 2130969822;
        public static int pgv_drag_offset_for_test = 2130969823;
        public static int pgv_drag_rightPadding = 2130969824;
        public static int pgv_drag_start_color = 2130969825;
        public static int pgv_drag_width = 2130969826;
        public static int progress_color = 2130969867;
        public static int progress_offset_for_debug = 2130969868;
        public static int ptv_text_font = 2130969869;
        public static int right_text = 2130969899;
        public static int rilv_innerView_background = 2130969900;
        public static int rilv_inner_view_first_margin = 2130969901;
        public static int rilv_inner_view_height = 2130969902;
        public static int rilv_inner_view_horizontal_distance = 2130969903;
        public static int rilv_inner_view_vertical_distance = 2130969904;
        public static int rilv_inner_view_width = 2130969905;
        public static int rilv_single_line_view_count = 2130969906;
        public static int riv_ratio = 2130969908;
        public static int rrl_ripple_color = 2130969913;
        public static int rrl_ripple_target_res = 2130969914;
        public static int rsbl_alignment = 2130969915;
        public static int rsbl_inner_padding_horizontal = 2130969916;
        public static int rsbl_inner_padding_vertical = 2130969917;
        public static int rsbl_layout_padding_bottom = 2130969918;
        public static int rsbl_selected_text_color = 2130969919;
        public static int rsbl_selected_text_font = 2130969920;
        public static int rsbl_single_line_mode = 2130969921;
        public static int rsbl_text_background_color = 2130969922;
        public static int rsbl_text_color = 2130969923;
        public static int rsbl_text_font = 2130969924;
        public static int rsbl_text_padding_bottom = 2130969925;
        public static int rsbl_text_padding_left_right = 2130969926;
        public static int rsbl_text_padding_top = 2130969927;
        public static int rsbl_text_size = 2130969928;
        public static int rta_alignment = 2130969929;
        public static int rta_inner_padding_horizontal = 2130969930;
        public static int rta_inner_padding_vertical = 2130969931;
        public static int rta_single_line_mode = 2130969932;
        public static int rta_text_background_drawable = 2130969933;
        public static int rta_text_font = 2130969934;
        public static int rta_text_padding_left_right = 2130969935;
        public static int rta_text_padding_top_bottom = 2130969936;
        public static int rtl_alignment = 2130969937;
        public static int rtl_inner_padding_horizontal = 2130969938;
        public static int rtl_inner_padding_vertical = 2130969939;
        public static int rtl_single_line_mode = 2130969940;
        public static int rtl_text_background_color = 2130969941;
        public static int rtl_text_font = 2130969942;
        public static int rtl_text_padding_left_right = 2130969943;
        public static int rtl_text_padding_top_bottom = 2130969944;
        public static int rtv_animate_background = 2130969945;
        public static int rtv_background_color = 2130969946;
        public static int rtv_collapse_width = 2130969947;
        public static int rtv_is_wide_type = 2130969948;
        public static int rtv_rank_image_color = 2130969949;
        public static int rtv_rank_up_down_new_text = 2130969950;
        public static int rtv_rank_up_down_new_text_size = 2130969951;
        public static int rtv_rank_up_down_text_font = 2130969952;
        public static int rtv_rank_up_down_text_size = 2130969953;
        public static int rtv_rect_height = 2130969954;
        public static int rudtv_rank_down_color = 2130969955;
        public static int rudtv_rank_up_color = 2130969956;
        public static int sbcl_enable_edge_to_edge_bottom = 2130969958;
        public static int sbi_usingStatusBarRegion = 2130969959;
        public static int sbl_apply_inset_to_horizontal_padding = 2130969960;
        public static int sbs_half_height = 2130969961;
        public static int sbs_image_src = 2130969962;
        public static int sbs_image_view_type = 2130969963;
        public static int sbs_scale_top = 2130969964;
        public static int sbs_use_parallax = 2130969965;
        public static int sbv_animate_offset = 2130969966;
        public static int sbv_color = 2130969967;
        public static int scl_container_max_width = 2130969969;
        public static int scl_content_max_width_padding = 2130969970;
        public static int scl_extra_height = 2130969971;
        public static int scl_grid_type = 2130969972;
        public static int scl_inner_max_width = 2130969973;
        public static int scl_v_ratio = 2130969974;
        public static int scv_indicator_layout_is_end = 2130969984;
        public static int scv_indicator_layout_margin_left = 2130969985;
        public static int scv_indicator_layout_margin_right = 2130969986;
        public static int scv_indicator_size = 2130969987;
        public static int scv_indicator_space = 2130969988;
        public static int si_parallax_divider = 2130970040;
        public static int si_scrollBase = 2130970041;
        public static int si_scrollOffset = 2130970042;
        public static int si_stroke_width = 2130970043;
        public static int siv_disable_drawable_height = 2130970054;
        public static int siv_disable_drawable_width = 2130970055;
        public static int siv_is_checked = 2130970056;
        public static int siv_is_disable = 2130970057;
        public static int smv_center_height = 2130970060;
        public static int smv_center_text_color = 2130970061;
        public static int smv_center_text_size = 2130970062;
        public static int smv_center_top_bottom_line_color = 2130970063;
        public static int smv_center_top_bottom_line_width = 2130970064;
        public static int smv_center_vertical_margin = 2130970065;
        public static int smv_other_height = 2130970066;
        public static int smv_show_count = 2130970067;
        public static int smv_text_show_height = 2130970068;
        public static int ssc_is_long = 2130970090;
        public static int statusbar_background = 2130970113;
        public static int stl_clickable = 2130970115;
        public static int stl_customTabTextLayoutId = 2130970116;
        public static int stl_customTabTextViewId = 2130970117;
        public static int stl_defaultTabBackground = 2130970118;
        public static int stl_defaultTabTextAllCaps = 2130970119;
        public static int stl_defaultTabTextColor = 2130970120;
        public static int stl_defaultTabTextHorizontalPadding = 2130970121;
        public static int stl_defaultTabTextMaxWidth = 2130970122;
        public static int stl_defaultTabTextMinWidth = 2130970123;
        public static int stl_defaultTabTextSize = 2130970124;
        public static int stl_distributeEvenly = 2130970125;
        public static int stl_dividerColor = 2130970126;
        public static int stl_dividerColors = 2130970127;
        public static int stl_dividerThickness = 2130970128;
        public static int stl_drawDecorationAfterTab = 2130970129;
        public static int stl_indicatorAlwaysInCenter = 2130970130;
        public static int stl_indicatorColor = 2130970131;
        public static int stl_indicatorColors = 2130970132;
        public static int stl_indicatorCornerRadius = 2130970133;
        public static int stl_indicatorGravity = 2130970134;
        public static int stl_indicatorInFront = 2130970135;
        public static int stl_indicatorInterpolation = 2130970136;
        public static int stl_indicatorThickness = 2130970137;
        public static int stl_indicatorWidth = 2130970138;
        public static int stl_indicatorWithoutPadding = 2130970139;
        public static int stl_overlineColor = 2130970140;
        public static int stl_overlineThickness = 2130970141;
        public static int stl_tab_backgrounds = 2130970142;
        public static int stl_text_font = 2130970143;
        public static int stl_texts_gravity_center = 2130970144;
        public static int stl_titleOffset = 2130970145;
        public static int stl_underlineColor = 2130970146;
        public static int stl_underlineThickness = 2130970147;
        public static int stlc_defaultTabMargin = 2130970148;
        public static int stlc_defaultTabTextColor = 2130970149;
        public static int stlc_defaultTabTextHorizontalPadding = 2130970150;
        public static int stlc_defaultTabTextSize = 2130970151;
        public static int stlc_horizontalGradientColor = 2130970152;
        public static int stlc_horizontalGradientWidth = 2130970153;
        public static int stlc_indicatorBottomMargin = 2130970154;
        public static int stlc_indicatorColor = 2130970155;
        public static int stlc_indicatorCornerRadius = 2130970156;
        public static int stlc_indicatorThickness = 2130970157;
        public static int stlc_paddingHorizontal = 2130970158;
        public static int stlc_text_font = 2130970159;
        public static int strokeColor = 2130970160;
        public static int strokeWidth = 2130970161;
        public static int sv_bg_color = 2130970183;
        public static int sv_content_height = 2130970184;
        public static int sv_content_width = 2130970185;
        public static int sv_splash_color = 2130970186;
        public static int sv_test_offset = 2130970187;
        public static int sv_transition_max_width = 2130970188;
        public static int sv_transition_radius = 2130970189;
        public static int sv_transition_ratio = 2130970190;
        public static int sv_transition_view_horizontal_margin = 2130970191;
        public static int sv_transition_view_top_margin = 2130970192;
        public static int tb_btn_background_color = 2130970233;
        public static int tb_btn_border_color = 2130970234;
        public static int tb_btn_height = 2130970235;
        public static int tb_btn_marginTop = 2130970236;
        public static int tb_btn_x_color = 2130970237;
        public static int tiv_padding = 2130970347;
        public static int tlv_active_marker_color = 2130970348;
        public static int tlv_active_marker_edge_line_color = 2130970349;
        public static int tlv_active_using_marker_edge_line_color = 2130970350;
        public static int tlv_disable_marker_color = 2130970351;
        public static int tlv_disable_marker_edge_line_color = 2130970352;
        public static int tlv_line_color = 2130970353;
        public static int tlv_line_width = 2130970354;
        public static int tlv_marker_edge_line_width = 2130970355;
        public static int tlv_top_padding = 2130970356;
        public static int tlv_un_seen_marker_color = 2130970357;
        public static int toggleCircleColor = 2130970359;
        public static int toggleCloseBackgroundColor = 2130970360;
        public static int toggleOpenBackgroundColor = 2130970361;
        public static int toggleState = 2130970362;
        public static int top_radius = 2130970372;
        public static int tsb_text_font = 2130970398;
        public static int tsb_track_backgound_color = 2130970399;
        public static int tsb_track_circle_big_ratio = 2130970400;
        public static int tsb_track_circle_radius = 2130970401;
        public static int tsb_track_circle_stroke_color = 2130970402;
        public static int tsb_track_circle_stroke_width = 2130970403;
        public static int tsb_track_color = 2130970404;
        public static int ttv_background_color = 2130970406;
        public static int ttv_min_width = 2130970407;
        public static int ttv_postfix_padding = 2130970408;
        public static int ttv_tag_text = 2130970409;
        public static int ttv_text_color = 2130970410;
        public static int ttv_text_size = 2130970411;
        public static int ulet_hint_font = 2130970412;
        public static int ulet_line_color = 2130970413;
        public static int ulet_line_height = 2130970414;
        public static int ulet_text_font = 2130970415;
        public static int ulrl_line_color = 2130970416;
        public static int ulrl_line_height = 2130970417;
        public static int ultv_line_color = 2130970418;
        public static int ultv_line_height = 2130970419;
        public static int umanoAnchorPoint = 2130970420;
        public static int umanoClipPanel = 2130970421;
        public static int umanoDragView = 2130970422;
        public static int umanoFadeColor = 2130970423;
        public static int umanoFlingVelocity = 2130970424;
        public static int umanoInitialState = 2130970425;
        public static int umanoOverlay = 2130970426;
        public static int umanoPanelHeight = 2130970427;
        public static int umanoParallaxOffset = 2130970428;
        public static int umanoScrollInterpolator = 2130970429;
        public static int umanoScrollableView = 2130970430;
        public static int umanoShadowHeight = 2130970431;
        public static int videoId = 2130970445;
        public static int viewportHeight = 2130970451;
        public static int viewportWidth = 2130970452;
        public static int vmv_inner_border_color = 2130970454;
        public static int vmv_inner_color = 2130970455;
        public static int vmv_run_mode_progress_bg_color = 2130970456;
        public static int vrb_clip_circle_radius = 2130970459;
        public static int vtv_dim_color = 2130970460;
        public static int vtv_tip_circle_color = 2130970461;
        public static int vtv_tip_circle_margin_bottom = 2130970462;
        public static int vtv_tip_circle_radius = 2130970463;
        public static int vtv_tip_circle_stroke_width = 2130970464;
        public static int wlv_circle_radius = 2130970483;
        public static int wlv_line_width = 2130970484;
        public static int wtl_defaultTabMargin = 2130970485;
        public static int wtl_defaultTabTextColor = 2130970486;
        public static int wtl_defaultTabTextHorizontalPadding = 2130970487;
        public static int wtl_defaultTabTextSize = 2130970488;
        public static int wtl_gradient_width = 2130970489;
        public static int wtl_paddingHorizontal = 2130970490;
        public static int wtl_scrollTabTextHorizontalPadding = 2130970491;
        public static int wtl_text_font = 2130970492;
        public static int wtl_value_array = 2130970493;
        public static int xct_scheme = 2130970494;

        private attr() {}
    }

    public static final class drawable {
        public static int bg_comment_round_input_layout_shape = 2131230954;
        public static int bg_round_black_shape = 2131230987;
        public static int bg_round_gray_shape = 2131230988;
        public static int bg_round_white_shape = 2131230989;
        public static int bg_viewer_scroll_bar = 2131231014;
        public static int bg_viewer_scroll_track = 2131231015;
        public static int cash_bg_three = 2131231039;
        public static int common_gray_be_text_color_selector = 2131231096;
        public static int common_white_text_color_selector = 2131231097;
        public static int gift_cash_friends_box = 2131231197;
        public static int hand = 2131231210;
        public static int home_bottom_circle = 2131231211;
        public static int ic_back = 2131231224;
        public static int ic_cashfriends_arrow = 2131231277;
        public static int ic_comment_btn = 2131231286;
        public static int ic_comment_btn_disabled = 2131231287;
        public static int ic_crop_frame_1 = 2131231304;
        public static int ic_crop_frame_2 = 2131231305;
        public static int ic_crop_frame_3 = 2131231306;
        public static int ic_crop_frame_4 = 2131231307;
        public static int ic_icon_cashfriends_arrow = 2131231355;
        public static int ic_icon_cashfriends_cash = 2131231356;
        public static int ic_icon_download = 2131231359;
        public static int ic_icon_download_arrow = 2131231360;
        public static int ic_icon_download_finish = 2131231361;
        public static int ic_icon_download_finish_red = 2131231362;
        public static int ic_icon_episode_download_complete = 2131231365;
        public static int ic_icon_more_download = 2131231368;
        public static int ic_icon_more_download_white = 2131231369;
        public static int ic_icon_special_animation_arrow = 2131231382;
        public static int ic_run_mode_btn = 2131231430;
        public static int ic_run_mode_btn_disabled = 2131231431;
        public static int ic_tag_adult = 2131231449;
        public static int ic_tag_adult_large = 2131231450;
        public static int ic_tag_gidamu = 2131231455;
        public static int ic_thumb_up_best = 2131231459;
        public static int ic_thumb_up_good = 2131231460;
        public static int ic_thumb_up_great = 2131231461;
        public static int ic_thumb_up_nice = 2131231462;
        public static int ic_thumb_up_perfect = 2131231463;
        public static int ic_viewer_auto_scroll_1_5x_vector = 2131231478;
        public static int ic_viewer_auto_scroll_1x_vector = 2131231479;
        public static int ic_viewer_auto_scroll_2x_vector = 2131231480;
        public static int ic_viewer_auto_scroll_3x_vector = 2131231481;
        public static int ic_viewer_ico_run_disable = 2131231486;
        public static int ic_viewer_ico_run_selector = 2131231487;
        public static int ic_viewer_ico_sound_off = 2131231488;
        public static int ic_viewer_ico_sound_on = 2131231489;
        public static int ic_viewer_menu_background = 2131231490;
        public static int icon_download = 2131231563;
        public static int icon_download_complete = 2131231564;
        public static int icon_download_download = 2131231565;
        public static int icon_episode_download_complete = 2131231566;
        public static int icon_filter_check = 2131231567;
        public static int img_watermark = 2131231609;
        public static int viewer_auto_scroll_circle = 2131231734;
        public static int viewer_image_scrap_background = 2131231737;
        public static int worm_dot_background = 2131231760;

        private drawable() {}
    }

    public static final class id {
        public static int actionDown1 = 2131361846;
        public static int actionDown2 = 2131361847;
        public static int actionDown3 = 2131361848;
        public static int actionDown4 = 2131361849;
        public static int anchored = 2131361919;
        public static int ascending = 2131361937;
        public static int auto = 2131361945;
        public static int autoScrollLayout = 2131361955;
        public static int auto_center = 2131361958;
        public static int bottom = 2131362010;
        public static int cashTextView = 2131362104;
        public static int center = 2131362113;
        public static int check = 2131362131;
        public static int clickView = 2131362148;
        public static int close = 2131362152;
        public static int collapsed = 2131362161;
        public static int commentAnimLayout = 2131362172;
        public static int complete = 2131362191;
        public static int descending = 2131362298;
        public static int end = 2131362391;
        public static int expanded = 2131362467;
        public static int fade = 2131362474;
        public static int firstThumbUpAnimationView = 2131362492;
        public static int fitHeight = 2131362496;
        public static int fitWidth = 2131362499;
        public static int giftTabContainer = 2131362549;
        public static int hidden = 2131362605;
        public static int horizontal = 2131362628;
        public static int hybrid = 2131362630;
        public static int id_bottom_dimmed_view = 2131362637;
        public static int id_cancel_button = 2131362638;
        public static int id_left_bottom_arrow_image_view = 2131362643;
        public static int id_left_dimmed_view = 2131362644;
        public static int id_left_top_arrow_image_view = 2131362645;
        public static int id_right_bottom_arrow_image_view = 2131362646;
        public static int id_right_container = 2131362647;
        public static int id_right_dimmed_view = 2131362648;
        public static int id_right_top_arrow_image_view = 2131362649;
        public static int id_scrap_button = 2131362650;
        public static int id_scrap_layout = 2131362651;
        public static int id_scrap_menu_layout = 2131362652;
        public static int id_scrap_view = 2131362653;
        public static int id_scroll_bar = 2131362654;
        public static int id_scroll_track = 2131362655;
        public static int id_text_cash = 2131362658;
        public static int id_top_dimmed_view = 2131362662;
        public static int infinite = 2131362686;
        public static int left = 2131362724;
        public static int leftToRight = 2131362733;
        public static int linear = 2131362747;
        public static int loading = 2131362753;
        public static int normal = 2131362929;
        public static int np__numberpicker_input = 2131362968;
        public static int open = 2131362979;
        public static int plus = 2131363023;
        public static int right = 2131363162;
        public static int rightToLeft = 2131363168;
        public static int secondThumbUpAnimationView = 2131363244;
        public static int selectedTextAlignCenter = 2131363256;
        public static int selectedTextAlignLeft = 2131363257;
        public static int selectedTextAlignRight = 2131363258;
        public static int side_lines = 2131363294;
        public static int slideUpCountTextFirstContainerLayout = 2131363301;
        public static int slideUpCountTextSecondContainerLayout = 2131363302;
        public static int sliding = 2131363303;
        public static int smart = 2131363307;
        public static int snackbar_text = 2131363309;
        public static int start = 2131363345;
        public static int subTextView = 2131363376;
        public static int textAlignCenter = 2131363457;
        public static int textAlignLeft = 2131363458;
        public static int textAlignRight = 2131363459;
        public static int thumbUpCountTextView = 2131363478;
        public static int thumbUpEffectView = 2131363479;
        public static int titleTextView = 2131363523;
        public static int top = 2131363538;
        public static int underline = 2131363578;
        public static int vertical = 2131363601;

        private id() {}
    }

    public static final class layout {
        public static int comment_anim_view = 2131558488;
        public static int custom_toast_black_bg_view = 2131558535;
        public static int custom_toast_view = 2131558536;
        public static int custom_toast_white_bg_view = 2131558537;
        public static int gift_tab_layout = 2131558599;
        public static int news_header_item_view_holder = 2131558822;
        public static int number_picker_material = 2131558840;
        public static int slide_up_count_text_view = 2131558908;
        public static int slide_up_count_word_text_view = 2131558909;
        public static int slide_up_empty_text_view = 2131558910;
        public static int tsnackbar_layout = 2131558955;
        public static int tsnackbar_layout_include = 2131558956;
        public static int viewer_auto_scroll_view = 2131558963;
        public static int viewer_image_scrap = 2131558964;
        public static int viewer_scroll_bar_view = 2131558986;
        public static int viewer_thumb_up_view = 2131558989;

        private layout() {}
    }

    public static final class raw {
        public static int arrow_in = 2131820552;
        public static int episode_list = 2131820557;
        public static int run_mode = 2131820569;
        public static int viewer_ico_like_1 = 2131820582;
        public static int viewer_ico_like_2 = 2131820583;
        public static int viewer_ico_run_dark = 2131820584;
        public static int viewer_ico_run_light = 2131820585;
        public static int viewer_setting_close = 2131820586;
        public static int viewer_thumb_up_effect = 2131820587;

        private raw() {}
    }

    public static final class styleable {
        public static int ActionMenuView_amv_center_circle_color;
        public static int ActionMenuView_amv_center_circle_radius = 1;
        public static int ActionMenuView_amv_progress_bg_color = 2;
        public static int ActionMenuView_amv_progress_color = 3;
        public static int ActionMenuView_amv_progress_offset_for_debug = 4;
        public static int ActionMenuView_amv_progress_radius = 5;
        public static int ActionMenuView_amv_progress_stroke_width = 6;
        public static int AdultBadgeView_abv_large_icon;
        public static int AliveDownLoadingViewAttr_adlv_animate_offset;
        public static int AliveDownLoadingViewAttr_adlv_background_base_color = 1;
        public static int AliveDownLoadingViewAttr_adlv_check_color = 2;
        public static int AliveDownLoadingViewAttr_adlv_diameter = 3;
        public static int AliveDownLoadingViewAttr_adlv_line_color = 4;
        public static int AliveDownLoadingViewAttr_adlv_line_width = 5;
        public static int AliveDownLoadingViewAttr_adlv_progress_line_color = 6;
        public static int AliveDownLoadingViewAttr_adlv_red_color = 7;
        public static int AliveLogoView_alv_logo_height;
        public static int AliveLogoView_alv_logo_horizontal_offset = 1;
        public static int AliveLogoView_alv_logo_i_vector = 2;
        public static int AliveLogoView_alv_logo_inner_offset = 3;
        public static int AliveLogoView_alv_logo_inside_color = 4;
        public static int AliveLogoView_alv_logo_liv_vector = 5;
        public static int AliveLogoView_alv_logo_outside_color = 6;
        public static int AliveLogoView_alv_logo_pivot_y = 7;
        public static int AliveLogoView_alv_logo_vector = 8;
        public static int AliveLogoView_alv_logo_vertical_offset = 9;
        public static int AliveLogoView_alv_logo_viewport_height = 10;
        public static int AliveLogoView_alv_logo_viewport_width = 11;
        public static int AliveLogoView_alv_logo_width = 12;
        public static int AliveLogoView_alv_test_scale_offset = 13;
        public static int AnchorTextView_atv_anchor_height;
        public static int AnchorTextView_atv_anchor_stroke_width = 1;
        public static int AnchorTextView_atv_anchor_width = 2;
        public static int AnchorTextView_atv_backgound_color = 3;
        public static int AnchorTextView_atv_round_box_size = 4;
        public static int AutoPassView_apv_c_padding;
        public static int AutoPassView_apv_c_size = 1;
        public static int AutoPassView_apv_circle_size = 2;
        public static int AutoPassView_apv_line_color = 3;
        public static int AutoPassView_apv_test_end_offset = 4;
        public static int AutoPassView_apv_test_offset = 5;
        public static int BadgeListLayout_bll_badge_height;
        public static int BadgeListLayout_bll_badge_margin_left = 1;
        public static int BadgeListLayout_bll_badge_margin_right = 2;
        public static int BadgeListLayout_bll_badge_width = 3;
        public static int BadgeListLayout_bll_test_drawable = 4;
        public static int BadgeListView_blv_alignment;
        public static int BadgeListView_blv_badge_corner_radius = 1;
        public static int BadgeListView_blv_badge_gap_horizontal = 2;
        public static int BadgeListView_blv_badge_gap_vertical = 3;
        public static int BadgeListView_blv_text_font = 4;
        public static int BadgeListView_blv_text_padding_horizontal = 5;
        public static int BadgeListView_blv_text_padding_vertical = 6;
        public static int BgRectangleView_brv_diagonal_degree;
        public static int BgRectangleView_brv_diagonal_inner_max_width = 1;
        public static int BgRectangleView_brv_diagonal_transX = 2;
        public static int BgRectangleView_brv_diagonal_type = 3;
        public static int BgRectangleView_brv_rect_color = 4;
        public static int BubbleTextView_btv_anchor_end_margin;
        public static int BubbleTextView_btv_anchor_gravity = 1;
        public static int BubbleTextView_btv_anchor_height = 2;
        public static int BubbleTextView_btv_anchor_is_top = 3;
        public static int BubbleTextView_btv_anchor_start_margin = 4;
        public static int BubbleTextView_btv_anchor_width = 5;
        public static int BubbleTextView_btv_background_color = 6;
        public static int BubbleTextView_btv_box_radius = 7;
        public static int CashTextView_ctv_c_margin_left;
        public static int CashTextView_ctv_c_margin_top = 1;
        public static int CashTextView_ctv_c_padding = 2;
        public static int CashTextView_ctv_expand_color = 3;
        public static int CashTextView_ctv_round_rect_radius = 4;
        public static int CashTextView_ctv_test_offset = 5;
        public static int CashTextView_ctv_text_padding_bottom = 6;
        public static int CashTextView_ctv_text_padding_left = 7;
        public static int CashTextView_ctv_text_padding_right = 8;
        public static int CenterLineTextView_ctv_color;
        public static int CenterLineTextView_ctv_line_thickness = 1;
        public static int CircleBgView_cbv_inner_color;
        public static int CircleBgView_cbv_inner_radius = 1;
        public static int CircleBgView_cbv_inner_right_padding = 2;
        public static int CircleBgView_cbv_inner_top_padding = 3;
        public static int CircleBgView_cbv_outer_color = 4;
        public static int CircleBgView_cbv_outer_radius = 5;
        public static int CircleBgView_cbv_test_offset = 6;
        public static int CircleImageView_civ_background_color;
        public static int CircleImageView_civ_border_color = 1;
        public static int CircleImageView_civ_border_width = 2;
        public static int CircleScaleView_csv_animate_offset;
        public static int CircleScaleView_csv_circle_color = 1;
        public static int CircleScaleView_csv_mask_circle_color = 2;
        public static int CircleScaleView_csv_radius = 3;
        public static int CircleScaleWaveView_cswv_animate_offset;
        public static int CircleScaleWaveView_cswv_inner_circle_color = 1;
        public static int CircleScaleWaveView_cswv_outer_circle_color = 2;
        public static int CircleScaleWaveView_cswv_radius = 3;
        public static int CompleteLoadingView_clv_animate_offset;
        public static int CompleteLoadingView_clv_animate_state = 1;
        public static int CompleteLoadingView_clv_background_color = 2;
        public static int CompleteLoadingView_clv_circle_color = 3;
        public static int CompleteLoadingView_clv_circle_padding = 4;
        public static int CompleteLoadingView_clv_stroke_width = 5;
        public static int CompleteLoadingView_clv_use_center_screen = 6;
        public static int CoverImageView_civ_collapse_offset;
        public static int CoverImageView_civ_image_bg_color = 1;
        public static int CoverImageView_civ_image_divider_bottom = 2;
        public static int CoverImageView_civ_image_divider_color = 3;
        public static int CoverImageView_civ_image_divider_top = 4;
        public static int CoverImageView_civ_image_transY = 5;
        public static int CustomMaxHeightNestedScrollView_cmh_ns_bottom_space;
        public static int CustomMaxHeightNestedScrollView_cmh_ns_height_ratio = 1;
        public static int CustomMaxHeightNestedScrollView_cmh_ns_top_space = 2;
        public static int CustomRadiusConstraintLayout_backgroundColor;
        public static int CustomRadiusConstraintLayout_bottom_radius = 1;
        public static int CustomRadiusConstraintLayout_top_radius = 2;
        public static int CustomToggleButton_toggleCircleColor;
        public static int CustomToggleButton_toggleCloseBackgroundColor = 1;
        public static int CustomToggleButton_toggleOpenBackgroundColor = 2;
        public static int CustomToggleButton_toggleState = 3;
        public static int DottedLineViewAttr_alv_stroke_color;
        public static int DottedLineViewAttr_alv_stroke_width = 1;
        public static int EllipsizeTextView_etv_ellipsize_text;
        public static int EllipsizeTextView_etv_fixed_text = 1;
        public static int EllipsizeTextView_etv_replace_text = 2;
        public static int ExpandableLayout_el_animate_duration;
        public static int ExpandableLayout_el_animate_offset = 1;
        public static int ExpandableLayout_el_parallax = 2;
        public static int ExpandableLayout_el_state = 3;
        public static int FitHeightImageView_fhiv_scaleType;
        public static int FitWidthClipImageView_fwciv_clip_height;
        public static int FitWidthClipImageView_fwciv_clip_offset = 1;
        public static int FitWidthClipImageView_fwciv_scale_width = 2;
        public static int FitWidthImageView_fwiv_additional_tranY;
        public static int FitWidthImageView_fwiv_scaleType = 1;
        public static int FlexibleConstraintLayout_fcl_bottom_clip;
        public static int GenreFilterButton_gfb_btn_background_color;
        public static int GenreFilterButton_gfb_btn_border_color = 1;
        public static int GenreFilterButton_gfb_btn_height = 2;
        public static int GenreFilterButton_gfb_btn_marginTop = 3;
        public static int GenreFilterButton_gfb_btn_text = 4;
        public static int GenreFilterButton_gfb_btn_text_color = 5;
        public static int GenreFilterButton_gfb_btn_text_size = 6;
        public static int GenreFilterButton_gfb_text_font = 7;
        public static int HintSizeEditText_hint_plus_padding;
        public static int HintSizeEditText_hint_size = 1;
        public static int HintSizeEditText_hint_text_color = 2;
        public static int ImageSeekBar_isb_drawable_vector;
        public static int ImageSeekBar_isb_track_background_color = 1;
        public static int ImageSeekBar_isb_track_color = 2;
        public static int IndicatorTabView_itv_base_text_color;
        public static int IndicatorTabView_itv_dot_color = 1;
        public static int IndicatorTabView_itv_indicator_bottom_margin = 2;
        public static int IndicatorTabView_itv_indicator_color = 3;
        public static int IndicatorTabView_itv_indicator_corner_radius = 4;
        public static int IndicatorTabView_itv_indicator_thickness = 5;
        public static int IndicatorTabView_itv_select_text_color = 6;
        public static int IndicatorTabView_itv_tab_animation_style = 7;
        public static int IndicatorTabView_itv_text_horizontal_margin = 8;
        public static int IndicatorTabView_itv_text_horizontal_padding = 9;
        public static int IndicatorTabView_itv_text_min_width = 10;
        public static int IndicatorTabView_itv_text_size = 11;
        public static int IndicatorTabView_itv_value_array = 12;
        public static int InfinityTabLayout_itl_tab_HorizontalGap;
        public static int InfinityTabLayout_itl_tab_OutlineRadius = 1;
        public static int InfinityTabLayout_itl_tab_TextColor = 2;
        public static int InfinityTabLayout_itl_tab_TextHorizontalPadding = 3;
        public static int InfinityTabLayout_itl_tab_TextMinWidth = 4;
        public static int InfinityTabLayout_itl_tab_TextSize = 5;
        public static int InfinityTabLayout_itl_tab_height = 6;
        public static int InfinityTabLayout_itl_tab_text_font = 7;
        public static int KakaoWebtoonPathView_kwpv_k_color;
        public static int KakaoWebtoonPathView_kwpv_k_width = 1;
        public static int KakaoWebtoonPathView_kwpv_org_width = 2;
        public static int KakaoWebtoonPathView_kwpv_progress_offset_for_debug = 3;
        public static int ListTypeTipView_lttv_dim_color;
        public static int ListTypeTipView_lttv_tip_circle_color = 1;
        public static int ListTypeTipView_lttv_tip_circle_margin_top = 2;
        public static int ListTypeTipView_lttv_tip_circle_radius = 3;
        public static int ListTypeTipView_lttv_tip_circle_stroke_width = 4;
        public static int MainTabLayout_mtl_defaultTabMargin;
        public static int MainTabLayout_mtl_defaultTabTextColor = 1;
        public static int MainTabLayout_mtl_defaultTabTextHorizontalPadding = 2;
        public static int MainTabLayout_mtl_defaultTabTextSize = 3;
        public static int MainTabLayout_mtl_indicatorBgLineColor = 4;
        public static int MainTabLayout_mtl_indicatorBgLineThickness = 5;
        public static int MainTabLayout_mtl_indicatorColor = 6;
        public static int MainTabLayout_mtl_indicatorCornerRadius = 7;
        public static int MainTabLayout_mtl_indicatorThickness = 8;
        public static int MainTabLayout_mtl_paddingHorizontal = 9;
        public static int MainTabLayout_mtl_tab_order_style = 10;
        public static int MenuBackView_mbv_icoColor;
        public static int MenuBackView_mbv_icoSize = 1;
        public static int MyPageLoadingViewAttr_mplv_line_color;
        public static int MyPageLoadingViewAttr_mplv_rect_color = 1;
        public static int NavigationTabView_ntv_base_text_color;
        public static int NavigationTabView_ntv_circle_radius = 1;
        public static int NavigationTabView_ntv_select_text_color = 2;
        public static int NavigationTabView_ntv_text_size = 3;
        public static int NavigationTabView_ntv_value_array = 4;
        public static int NoticePointView_npv_point_drawable;
        public static int NoticePointView_npv_point_drawable_padding_left = 1;
        public static int NoticePointView_npv_point_drawable_padding_top = 2;
        public static int NumberPicker_np_accessibilityDescriptionEnabled;
        public static int NumberPicker_np_divider = 1;
        public static int NumberPicker_np_dividerColor = 2;
        public static int NumberPicker_np_dividerDistance = 3;
        public static int NumberPicker_np_dividerDrawable = 4;
        public static int NumberPicker_np_dividerLength = 5;
        public static int NumberPicker_np_dividerThickness = 6;
        public static int NumberPicker_np_dividerType = 7;
        public static int NumberPicker_np_fadingEdgeEnabled = 8;
        public static int NumberPicker_np_fadingEdgeStrength = 9;
        public static int NumberPicker_np_formatter = 10;
        public static int NumberPicker_np_height = 11;
        public static int NumberPicker_np_hideWheelUntilFocused = 12;
        public static int NumberPicker_np_itemSpacing = 13;
        public static int NumberPicker_np_lineSpacingMultiplier = 14;
        public static int NumberPicker_np_max = 15;
        public static int NumberPicker_np_maxFlingVelocityCoefficient = 16;
        public static int NumberPicker_np_min = 17;
        public static int NumberPicker_np_order = 18;
        public static int NumberPicker_np_orientation = 19;
        public static int NumberPicker_np_scrollerEnabled = 20;
        public static int NumberPicker_np_selectedTextAlign = 21;
        public static int NumberPicker_np_selectedTextColor = 22;
        public static int NumberPicker_np_selectedTextSize = 23;
        public static int NumberPicker_np_selectedTextStrikeThru = 24;
        public static int NumberPicker_np_selectedTextUnderline = 25;
        public static int NumberPicker_np_selectedTypeface = 26;
        public static int NumberPicker_np_textAlign = 27;
        public static int NumberPicker_np_textColor = 28;
        public static int NumberPicker_np_textSize = 29;
        public static int NumberPicker_np_textStrikeThru = 30;
        public static int NumberPicker_np_textUnderline = 31;
        public static int NumberPicker_np_typeface = 32;
        public static int NumberPicker_np_value = 33;
        public static int NumberPicker_np_wheelItemCount = 34;
        public static int NumberPicker_np_width = 35;
        public static int NumberPicker_np_wrapSelectorWheel = 36;
        public static int OutlineTextView_otv_stroke_color;
        public static int OutlineTextView_otv_stroke_width = 1;
        public static int PageGuideView_pgv_drag_direction;
        public static int PageGuideView_pgv_drag_end_color = 1;
        public static int PageGuideView_pgv_drag_height = 2;
        public static int PageGuideView_pgv_drag_leftPadding = 3;
        public static int PageGuideView_pgv_drag_offset_for_test = 4;
        public static int PageGuideView_pgv_drag_rightPadding = 5;
        public static int PageGuideView_pgv_drag_start_color = 6;
        public static int PageGuideView_pgv_drag_width = 7;
        public static int PathAnimationDrawable_android_height;
        public static int PathAnimationDrawable_android_width = 1;
        public static int PathAnimationDrawable_bgColor = 2;
        public static int PathAnimationDrawable_fillColor = 3;
        public static int PathAnimationDrawable_padding = 4;
        public static int PathAnimationDrawable_pathColorSubs = 5;
        public static int PathAnimationDrawable_pathColors = 6;
        public static int PathAnimationDrawable_pathDataHex = 7;
        public static int PathAnimationDrawable_pathDataSubs = 8;
        public static int PathAnimationDrawable_pathDatas = 9;
        public static int PathAnimationDrawable_strokeColor = 10;
        public static int PathAnimationDrawable_strokeWidth = 11;
        public static int PathAnimationDrawable_viewportHeight = 12;
        public static int PathAnimationDrawable_viewportWidth = 13;
        public static int PlayButton_pb_loading_drawable;
        public static int PlusCheckTextView_pct_state;
        public static int PlusCheckTextView_pct_state_check_padding_bottom = 1;
        public static int PlusCheckTextView_pct_state_check_padding_top = 2;
        public static int PlusCheckTextView_pct_state_plus_width = 3;
        public static int PlusCheckTextView_pct_stroke_color = 4;
        public static int PlusCheckTextView_pct_stroke_width = 5;
        public static int ProgressTextView_progress_color;
        public static int ProgressTextView_progress_offset_for_debug = 1;
        public static int ProgressTextView_ptv_text_font = 2;
        public static int ProgressTextView_right_text = 3;
        public static int RankTextView_rtv_animate_background;
        public static int RankTextView_rtv_collapse_width = 1;
        public static int RankTextView_rtv_rank_image_color = 2;
        public static int RankUpDownTextView_rudtv_rank_down_color;
        public static int RankUpDownTextView_rudtv_rank_up_color = 1;
        public static int RankingTextView_rtv_background_color;
        public static int RankingTextView_rtv_is_wide_type = 1;
        public static int RankingTextView_rtv_rank_up_down_new_text = 2;
        public static int RankingTextView_rtv_rank_up_down_new_text_size = 3;
        public static int RankingTextView_rtv_rank_up_down_text_font = 4;
        public static int RankingTextView_rtv_rank_up_down_text_size = 5;
        public static int RankingTextView_rtv_rect_height = 6;
        public static int RatioImageView_riv_ratio;
        public static int RectImageListView_rilv_innerView_background;
        public static int RectImageListView_rilv_inner_view_first_margin = 1;
        public static int RectImageListView_rilv_inner_view_height = 2;
        public static int RectImageListView_rilv_inner_view_horizontal_distance = 3;
        public static int RectImageListView_rilv_inner_view_vertical_distance = 4;
        public static int RectImageListView_rilv_inner_view_width = 5;
        public static int RectImageListView_rilv_single_line_view_count = 6;
        public static int RectTextAnimateView_rta_alignment;
        public static int RectTextAnimateView_rta_inner_padding_horizontal = 1;
        public static int RectTextAnimateView_rta_inner_padding_vertical = 2;
        public static int RectTextAnimateView_rta_single_line_mode = 3;
        public static int RectTextAnimateView_rta_text_background_drawable = 4;
        public static int RectTextAnimateView_rta_text_font = 5;
        public static int RectTextAnimateView_rta_text_padding_left_right = 6;
        public static int RectTextAnimateView_rta_text_padding_top_bottom = 7;
        public static int RectTextListView_rtl_alignment;
        public static int RectTextListView_rtl_inner_padding_horizontal = 1;
        public static int RectTextListView_rtl_inner_padding_vertical = 2;
        public static int RectTextListView_rtl_single_line_mode = 3;
        public static int RectTextListView_rtl_text_background_color = 4;
        public static int RectTextListView_rtl_text_font = 5;
        public static int RectTextListView_rtl_text_padding_left_right = 6;
        public static int RectTextListView_rtl_text_padding_top_bottom = 7;
        public static int RippleRelativeLayout_rrl_ripple_color;
        public static int RippleRelativeLayout_rrl_ripple_target_res = 1;
        public static int RoundSelectButtonListView_rsbl_alignment;
        public static int RoundSelectButtonListView_rsbl_inner_padding_horizontal = 1;
        public static int RoundSelectButtonListView_rsbl_inner_padding_vertical = 2;
        public static int RoundSelectButtonListView_rsbl_layout_padding_bottom = 3;
        public static int RoundSelectButtonListView_rsbl_selected_text_color = 4;
        public static int RoundSelectButtonListView_rsbl_selected_text_font = 5;
        public static int RoundSelectButtonListView_rsbl_single_line_mode = 6;
        public static int RoundSelectButtonListView_rsbl_text_background_color = 7;
        public static int RoundSelectButtonListView_rsbl_text_color = 8;
        public static int RoundSelectButtonListView_rsbl_text_font = 9;
        public static int RoundSelectButtonListView_rsbl_text_padding_bottom = 10;
        public static int RoundSelectButtonListView_rsbl_text_padding_left_right = 11;
        public static int RoundSelectButtonListView_rsbl_text_padding_top = 12;
        public static int RoundSelectButtonListView_rsbl_text_size = 13;
        public static int ScrollHelperViewPager2_scv_indicator_layout_is_end;
        public static int ScrollHelperViewPager2_scv_indicator_layout_margin_left = 1;
        public static int ScrollHelperViewPager2_scv_indicator_layout_margin_right = 2;
        public static int ScrollHelperViewPager2_scv_indicator_size = 3;
        public static int ScrollHelperViewPager2_scv_indicator_space = 4;
        public static int ScrollableConstraintLayout_scl_container_max_width;
        public static int ScrollableConstraintLayout_scl_content_max_width_padding = 1;
        public static int ScrollableConstraintLayout_scl_extra_height = 2;
        public static int ScrollableConstraintLayout_scl_grid_type = 3;
        public static int ScrollableConstraintLayout_scl_inner_max_width = 4;
        public static int ScrollableConstraintLayout_scl_v_ratio = 5;
        public static int ScrollableImageView_si_parallax_divider;
        public static int ScrollableImageView_si_scrollBase = 1;
        public static int ScrollableImageView_si_scrollOffset = 2;
        public static int ScrollableImageView_si_stroke_width = 3;
        public static int SearchBackView_sbv_animate_offset;
        public static int SearchBackView_sbv_color = 1;
        public static int SideBySideView_sbs_half_height;
        public static int SideBySideView_sbs_image_src = 1;
        public static int SideBySideView_sbs_image_view_type = 2;
        public static int SideBySideView_sbs_scale_top = 3;
        public static int SideBySideView_sbs_use_parallax = 4;
        public static int SlidingUpPanelLayout_umanoAnchorPoint;
        public static int SlidingUpPanelLayout_umanoClipPanel = 1;
        public static int SlidingUpPanelLayout_umanoDragView = 2;
        public static int SlidingUpPanelLayout_umanoFadeColor = 3;
        public static int SlidingUpPanelLayout_umanoFlingVelocity = 4;
        public static int SlidingUpPanelLayout_umanoInitialState = 5;
        public static int SlidingUpPanelLayout_umanoOverlay = 6;
        public static int SlidingUpPanelLayout_umanoPanelHeight = 7;
        public static int SlidingUpPanelLayout_umanoParallaxOffset = 8;
        public static int SlidingUpPanelLayout_umanoScrollInterpolator = 9;
        public static int SlidingUpPanelLayout_umanoScrollableView = 10;
        public static int SlidingUpPanelLayout_umanoShadowHeight = 11;
        public static int SlotMachineView_smv_center_height;
        public static int SlotMachineView_smv_center_text_color = 1;
        public static int SlotMachineView_smv_center_text_size = 2;
        public static int SlotMachineView_smv_center_top_bottom_line_color = 3;
        public static int SlotMachineView_smv_center_top_bottom_line_width = 4;
        public static int SlotMachineView_smv_center_vertical_margin = 5;
        public static int SlotMachineView_smv_other_height = 6;
        public static int SlotMachineView_smv_show_count = 7;
        public static int SlotMachineView_smv_text_show_height = 8;
        public static int SplashView_sv_bg_color;
        public static int SplashView_sv_content_height = 1;
        public static int SplashView_sv_content_width = 2;
        public static int SplashView_sv_splash_color = 3;
        public static int SplashView_sv_test_offset = 4;
        public static int SplashView_sv_transition_max_width = 5;
        public static int SplashView_sv_transition_radius = 6;
        public static int SplashView_sv_transition_ratio = 7;
        public static int SplashView_sv_transition_view_horizontal_margin = 8;
        public static int SplashView_sv_transition_view_top_margin = 9;
        public static int StaggeredScrollableConstraintLayout_ssc_is_long;
        public static int StateImageView_siv_disable_drawable_height;
        public static int StateImageView_siv_disable_drawable_width = 1;
        public static int StateImageView_siv_is_checked = 2;
        public static int StateImageView_siv_is_disable = 3;
        public static int StatusBarConstraintLayout_sbcl_enable_edge_to_edge_bottom;
        public static int StatusBarImageView_sbi_usingStatusBarRegion;
        public static int StatusBarLayout_sbl_apply_inset_to_horizontal_padding;
        public static int StatusBarLayout_statusbar_background = 1;
        public static int SubTabLayout_stlc_defaultTabMargin;
        public static int SubTabLayout_stlc_defaultTabTextColor = 1;
        public static int SubTabLayout_stlc_defaultTabTextHorizontalPadding = 2;
        public static int SubTabLayout_stlc_defaultTabTextSize = 3;
        public static int SubTabLayout_stlc_horizontalGradientColor = 4;
        public static int SubTabLayout_stlc_horizontalGradientWidth = 5;
        public static int SubTabLayout_stlc_indicatorBottomMargin = 6;
        public static int SubTabLayout_stlc_indicatorColor = 7;
        public static int SubTabLayout_stlc_indicatorCornerRadius = 8;
        public static int SubTabLayout_stlc_indicatorThickness = 9;
        public static int SubTabLayout_stlc_paddingHorizontal = 10;
        public static int SubTabLayout_stlc_text_font = 11;
        public static int TagTextView_ttv_background_color;
        public static int TagTextView_ttv_min_width = 1;
        public static int TagTextView_ttv_postfix_padding = 2;
        public static int TagTextView_ttv_tag_text = 3;
        public static int TagTextView_ttv_text_color = 4;
        public static int TagTextView_ttv_text_size = 5;
        public static int TextSeekBar_tsb_text_font;
        public static int TextSeekBar_tsb_track_backgound_color = 1;
        public static int TextSeekBar_tsb_track_circle_big_ratio = 2;
        public static int TextSeekBar_tsb_track_circle_radius = 3;
        public static int TextSeekBar_tsb_track_circle_stroke_color = 4;
        public static int TextSeekBar_tsb_track_circle_stroke_width = 5;
        public static int TextSeekBar_tsb_track_color = 6;
        public static int TickerButton_tb_btn_background_color;
        public static int TickerButton_tb_btn_border_color = 1;
        public static int TickerButton_tb_btn_height = 2;
        public static int TickerButton_tb_btn_marginTop = 3;
        public static int TickerButton_tb_btn_x_color = 4;
        public static int TimeLineViewAttr_tlv_active_marker_color;
        public static int TimeLineViewAttr_tlv_active_marker_edge_line_color = 1;
        public static int TimeLineViewAttr_tlv_active_using_marker_edge_line_color = 2;
        public static int TimeLineViewAttr_tlv_disable_marker_color = 3;
        public static int TimeLineViewAttr_tlv_disable_marker_edge_line_color = 4;
        public static int TimeLineViewAttr_tlv_line_color = 5;
        public static int TimeLineViewAttr_tlv_line_width = 6;
        public static int TimeLineViewAttr_tlv_marker_edge_line_width = 7;
        public static int TimeLineViewAttr_tlv_top_padding = 8;
        public static int TimeLineViewAttr_tlv_un_seen_marker_color = 9;
        public static int TransitionImageView_tiv_padding;
        public static int UnderLineEditText_ulet_hint_font;
        public static int UnderLineEditText_ulet_line_color = 1;
        public static int UnderLineEditText_ulet_line_height = 2;
        public static int UnderLineEditText_ulet_text_font = 3;
        public static int UnderLineRelativeLayoutAttr_ulrl_line_color;
        public static int UnderLineRelativeLayoutAttr_ulrl_line_height = 1;
        public static int UnderLineTextViewAttr_ultv_line_color;
        public static int UnderLineTextViewAttr_ultv_line_height = 1;
        public static int ViewerMenuView_vmv_inner_border_color;
        public static int ViewerMenuView_vmv_inner_color = 1;
        public static int ViewerMenuView_vmv_run_mode_progress_bg_color = 2;
        public static int ViewerRunModeButton_vrb_clip_circle_radius;
        public static int ViewerTipView_vtv_dim_color;
        public static int ViewerTipView_vtv_tip_circle_color = 1;
        public static int ViewerTipView_vtv_tip_circle_margin_bottom = 2;
        public static int ViewerTipView_vtv_tip_circle_radius = 3;
        public static int ViewerTipView_vtv_tip_circle_stroke_width = 4;
        public static int WebtoonLoadingViewAttr_wlv_circle_radius;
        public static int WebtoonLoadingViewAttr_wlv_line_width = 1;
        public static int WebtoonTabLayout_wtl_defaultTabMargin;
        public static int WebtoonTabLayout_wtl_defaultTabTextColor = 1;
        public static int WebtoonTabLayout_wtl_defaultTabTextHorizontalPadding = 2;
        public static int WebtoonTabLayout_wtl_defaultTabTextSize = 3;
        public static int WebtoonTabLayout_wtl_gradient_width = 4;
        public static int WebtoonTabLayout_wtl_paddingHorizontal = 5;
        public static int WebtoonTabLayout_wtl_scrollTabTextHorizontalPadding = 6;
        public static int WebtoonTabLayout_wtl_text_font = 7;
        public static int WebtoonTabLayout_wtl_value_array = 8;
        public static int XmlClickTextView_xct_scheme;
        public static int YouTubePlayerView_fragment;
        public static int YouTubePlayerView_videoId = 1;
        public static int stl_SmartTabLayout_stl_clickable;
        public static int stl_SmartTabLayout_stl_customTabTextLayoutId = 1;
        public static int stl_SmartTabLayout_stl_customTabTextViewId = 2;
        public static int stl_SmartTabLayout_stl_defaultTabBackground = 3;
        public static int stl_SmartTabLayout_stl_defaultTabTextAllCaps = 4;
        public static int stl_SmartTabLayout_stl_defaultTabTextColor = 5;
        public static int stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding = 6;
        public static int stl_SmartTabLayout_stl_defaultTabTextMaxWidth = 7;
        public static int stl_SmartTabLayout_stl_defaultTabTextMinWidth = 8;
        public static int stl_SmartTabLayout_stl_defaultTabTextSize = 9;
        public static int stl_SmartTabLayout_stl_distributeEvenly = 10;
        public static int stl_SmartTabLayout_stl_dividerColor = 11;
        public static int stl_SmartTabLayout_stl_dividerColors = 12;
        public static int stl_SmartTabLayout_stl_dividerThickness = 13;
        public static int stl_SmartTabLayout_stl_drawDecorationAfterTab = 14;
        public static int stl_SmartTabLayout_stl_indicatorAlwaysInCenter = 15;
        public static int stl_SmartTabLayout_stl_indicatorColor = 16;
        public static int stl_SmartTabLayout_stl_indicatorColors = 17;
        public static int stl_SmartTabLayout_stl_indicatorCornerRadius = 18;
        public static int stl_SmartTabLayout_stl_indicatorGravity = 19;
        public static int stl_SmartTabLayout_stl_indicatorInFront = 20;
        public static int stl_SmartTabLayout_stl_indicatorInterpolation = 21;
        public static int stl_SmartTabLayout_stl_indicatorThickness = 22;
        public static int stl_SmartTabLayout_stl_indicatorWidth = 23;
        public static int stl_SmartTabLayout_stl_indicatorWithoutPadding = 24;
        public static int stl_SmartTabLayout_stl_overlineColor = 25;
        public static int stl_SmartTabLayout_stl_overlineThickness = 26;
        public static int stl_SmartTabLayout_stl_tab_backgrounds = 27;
        public static int stl_SmartTabLayout_stl_text_font = 28;
        public static int stl_SmartTabLayout_stl_texts_gravity_center = 29;
        public static int stl_SmartTabLayout_stl_titleOffset = 30;
        public static int stl_SmartTabLayout_stl_underlineColor = 31;
        public static int stl_SmartTabLayout_stl_underlineThickness = 32;
        public static int[] ActionMenuView = new int[]{R.attr.amv_center_circle_color,
                R.attr.amv_center_circle_radius, R.attr.amv_progress_bg_color,
                R.attr.amv_progress_color, R.attr.amv_progress_offset_for_debug,
                R.attr.amv_progress_radius, R.attr.amv_progress_stroke_width};
        public static int[] AdultBadgeView = new int[]{R.attr.abv_large_icon};
        public static int[] AliveDownLoadingViewAttr = new int[]{R.attr.adlv_animate_offset,
                R.attr.adlv_background_base_color, R.attr.adlv_check_color, R.attr.adlv_diameter,
                R.attr.adlv_line_color, R.attr.adlv_line_width, R.attr.adlv_progress_line_color,
                R.attr.adlv_red_color};
        public static int[] AliveLogoView = new int[]{R.attr.alv_logo_height,
                R.attr.alv_logo_horizontal_offset, R.attr.alv_logo_i_vector,
                R.attr.alv_logo_inner_offset, R.attr.alv_logo_inside_color,
                R.attr.alv_logo_liv_vector, R.attr.alv_logo_outside_color,
                R.attr.alv_logo_pivot_y, R.attr.alv_logo_vector, R.attr.alv_logo_vertical_offset,
                R.attr.alv_logo_viewport_height, R.attr.alv_logo_viewport_width,
                R.attr.alv_logo_width, R.attr.alv_test_scale_offset};
        public static int[] AnchorTextView = new int[]{R.attr.atv_anchor_height,
                R.attr.atv_anchor_stroke_width, R.attr.atv_anchor_width,
                R.attr.atv_backgound_color, R.attr.atv_round_box_size};
        public static int[] AutoPassView = new int[]{R.attr.apv_c_padding, R.attr.apv_c_size,
                R.attr.apv_circle_size, R.attr.apv_line_color, R.attr.apv_test_end_offset,
                R.attr.apv_test_offset};
        public static int[] BadgeListLayout = new int[]{R.attr.bll_badge_height,
                R.attr.bll_badge_margin_left, R.attr.bll_badge_margin_right,
                R.attr.bll_badge_width, R.attr.bll_test_drawable};
        public static int[] BadgeListView = new int[]{R.attr.blv_alignment,
                R.attr.blv_badge_corner_radius, R.attr.blv_badge_gap_horizontal,
                R.attr.blv_badge_gap_vertical, R.attr.blv_text_font,
                R.attr.blv_text_padding_horizontal, R.attr.blv_text_padding_vertical};
        public static int[] BgRectangleView = new int[]{R.attr.brv_diagonal_degree,
                R.attr.brv_diagonal_inner_max_width, R.attr.brv_diagonal_transX,
                R.attr.brv_diagonal_type, R.attr.brv_rect_color};
        public static int[] BubbleTextView = new int[]{R.attr.btv_anchor_end_margin,
                R.attr.btv_anchor_gravity, R.attr.btv_anchor_height, R.attr.btv_anchor_is_top,
                R.attr.btv_anchor_start_margin, R.attr.btv_anchor_width,
                R.attr.btv_background_color, R.attr.btv_box_radius};
        public static int[] CashTextView = new int[]{R.attr.ctv_c_margin_left,
                R.attr.ctv_c_margin_top, R.attr.ctv_c_padding, R.attr.ctv_expand_color,
                R.attr.ctv_round_rect_radius, R.attr.ctv_test_offset,
                R.attr.ctv_text_padding_bottom, R.attr.ctv_text_padding_left,
                R.attr.ctv_text_padding_right};
        public static int[] CenterLineTextView = new int[]{R.attr.ctv_color,
                R.attr.ctv_line_thickness};
        public static int[] CircleBgView = new int[]{R.attr.cbv_inner_color,
                R.attr.cbv_inner_radius, R.attr.cbv_inner_right_padding,
                R.attr.cbv_inner_top_padding, R.attr.cbv_outer_color, R.attr.cbv_outer_radius,
                R.attr.cbv_test_offset};
        public static int[] CircleImageView = new int[]{R.attr.civ_background_color,
                R.attr.civ_border_color, R.attr.civ_border_width};
        public static int[] CircleScaleView = new int[]{R.attr.csv_animate_offset,
                R.attr.csv_circle_color, R.attr.csv_mask_circle_color, R.attr.csv_radius};
        public static int[] CircleScaleWaveView = new int[]{R.attr.cswv_animate_offset,
                R.attr.cswv_inner_circle_color, R.attr.cswv_outer_circle_color, R.attr.cswv_radius};
        public static int[] CompleteLoadingView = new int[]{R.attr.clv_animate_offset,
                R.attr.clv_animate_state, R.attr.clv_background_color, R.attr.clv_circle_color,
                R.attr.clv_circle_padding, R.attr.clv_stroke_width, R.attr.clv_use_center_screen};
        public static int[] CoverImageView = new int[]{R.attr.civ_collapse_offset,
                R.attr.civ_image_bg_color, R.attr.civ_image_divider_bottom,
                R.attr.civ_image_divider_color, R.attr.civ_image_divider_top,
                R.attr.civ_image_transY};
        public static int[] CustomMaxHeightNestedScrollView = new int[]{
                R.attr.cmh_ns_bottom_space, R.attr.cmh_ns_height_ratio, R.attr.cmh_ns_top_space};
        public static int[] CustomRadiusConstraintLayout = new int[]{R.attr.backgroundColor,
                R.attr.bottom_radius, R.attr.top_radius};
        public static int[] CustomToggleButton = new int[]{R.attr.toggleCircleColor,
                R.attr.toggleCloseBackgroundColor, R.attr.toggleOpenBackgroundColor,
                R.attr.toggleState};
        public static int[] DottedLineViewAttr = new int[]{R.attr.alv_stroke_color,
                R.attr.alv_stroke_width};
        public static int[] EllipsizeTextView = new int[]{R.attr.etv_ellipsize_text,
                R.attr.etv_fixed_text, R.attr.etv_replace_text};
        public static int[] ExpandableLayout = new int[]{R.attr.el_animate_duration,
                R.attr.el_animate_offset, R.attr.el_parallax, R.attr.el_state};
        public static int[] FitHeightImageView = new int[]{R.attr.fhiv_scaleType};
        public static int[] FitWidthClipImageView = new int[]{R.attr.fwciv_clip_height,
                R.attr.fwciv_clip_offset, R.attr.fwciv_scale_width};
        public static int[] FitWidthImageView = new int[]{R.attr.fwiv_additional_tranY,
                R.attr.fwiv_scaleType};
        public static int[] FlexibleConstraintLayout = new int[]{R.attr.fcl_bottom_clip};
        public static int[] GenreFilterButton = new int[]{R.attr.gfb_btn_background_color,
                R.attr.gfb_btn_border_color, R.attr.gfb_btn_height, R.attr.gfb_btn_marginTop,
                R.attr.gfb_btn_text, R.attr.gfb_btn_text_color, R.attr.gfb_btn_text_size,
                R.attr.gfb_text_font};
        public static int[] HintSizeEditText = new int[]{R.attr.hint_plus_padding,
                R.attr.hint_size, R.attr.hint_text_color};
        public static int[] ImageSeekBar = new int[]{R.attr.isb_drawable_vector,
                R.attr.isb_track_background_color, R.attr.isb_track_color};
        public static int[] IndicatorTabView = new int[]{R.attr.itv_base_text_color,
                R.attr.itv_dot_color, R.attr.itv_indicator_bottom_margin,
                R.attr.itv_indicator_color, R.attr.itv_indicator_corner_radius,
                R.attr.itv_indicator_thickness, R.attr.itv_select_text_color,
                R.attr.itv_tab_animation_style, R.attr.itv_text_horizontal_margin,
                R.attr.itv_text_horizontal_padding, R.attr.itv_text_min_width, R.attr.itv_text_size,
                R.attr.itv_value_array};
        public static int[] InfinityTabLayout = new int[]{R.attr.itl_tab_HorizontalGap,
                R.attr.itl_tab_OutlineRadius, R.attr.itl_tab_TextColor,
                R.attr.itl_tab_TextHorizontalPadding, R.attr.itl_tab_TextMinWidth,
                R.attr.itl_tab_TextSize, R.attr.itl_tab_height, R.attr.itl_tab_text_font};
        public static int[] KakaoWebtoonPathView = new int[]{R.attr.kwpv_k_color,
                R.attr.kwpv_k_width, R.attr.kwpv_org_width,
                R.attr.kwpv_progress_offset_for_debug};
        public static int[] ListTypeTipView = new int[]{R.attr.lttv_dim_color,
                R.attr.lttv_tip_circle_color, R.attr.lttv_tip_circle_margin_top,
                R.attr.lttv_tip_circle_radius, R.attr.lttv_tip_circle_stroke_width};
        public static int[] MainTabLayout = new int[]{R.attr.mtl_defaultTabMargin,
                R.attr.mtl_defaultTabTextColor, R.attr.mtl_defaultTabTextHorizontalPadding,
                R.attr.mtl_defaultTabTextSize, R.attr.mtl_indicatorBgLineColor,
                R.attr.mtl_indicatorBgLineThickness, R.attr.mtl_indicatorColor,
                R.attr.mtl_indicatorCornerRadius, R.attr.mtl_indicatorThickness,
                R.attr.mtl_paddingHorizontal, R.attr.mtl_tab_order_style};
        public static int[] MenuBackView = new int[]{R.attr.mbv_icoColor, R.attr.mbv_icoSize};
        public static int[] MyPageLoadingViewAttr = new int[]{R.attr.mplv_line_color,
                R.attr.mplv_rect_color};
        public static int[] NavigationTabView = new int[]{R.attr.ntv_base_text_color,
                R.attr.ntv_circle_radius, R.attr.ntv_select_text_color, R.attr.ntv_text_size,
                R.attr.ntv_value_array};
        public static int[] NoticePointView = new int[]{R.attr.npv_point_drawable,
                R.attr.npv_point_drawable_padding_left, R.attr.npv_point_drawable_padding_top};
        public static int[] NumberPicker = new int[]{R.attr.np_accessibilityDescriptionEnabled,
                R.attr.np_divider, R.attr.np_dividerColor, R.attr.np_dividerDistance,
                R.attr.np_dividerDrawable, R.attr.np_dividerLength, R.attr.np_dividerThickness,
                R.attr.np_dividerType, R.attr.np_fadingEdgeEnabled, R.attr.np_fadingEdgeStrength,
                R.attr.np_formatter, R.attr.np_height, R.attr.np_hideWheelUntilFocused,
                R.attr.np_itemSpacing, R.attr.np_lineSpacingMultiplier, R.attr.np_max,
                R.attr.np_maxFlingVelocityCoefficient, R.attr.np_min, R.attr.np_order,
                R.attr.np_orientation, R.attr.np_scrollerEnabled, R.attr.np_selectedTextAlign,
                R.attr.np_selectedTextColor, R.attr.np_selectedTextSize,
                R.attr.np_selectedTextStrikeThru, R.attr.np_selectedTextUnderline,
                R.attr.np_selectedTypeface, R.attr.np_textAlign, R.attr.np_textColor,
                R.attr.np_textSize, R.attr.np_textStrikeThru, R.attr.np_textUnderline,
                R.attr.np_typeface, R.attr.np_value, R.attr.np_wheelItemCount, R.attr.np_width,
                R.attr.np_wrapSelectorWheel};
        public static int[] OutlineTextView = new int[]{R.attr.otv_stroke_color,
                R.attr.otv_stroke_width};
        public static int[] PageGuideView = new int[]{R.attr.pgv_drag_direction,
                R.attr.pgv_drag_end_color, R.attr.pgv_drag_height, R.attr.pgv_drag_leftPadding,
                R.attr.pgv_drag_offset_for_test, R.attr.pgv_drag_rightPadding,
                R.attr.pgv_drag_start_color, R.attr.pgv_drag_width};
        public static int[] PathAnimationDrawable = new int[]{android.R.attr.height,
                android.R.attr.width, R.attr.bgColor, R.attr.fillColor, R.attr.padding,
                R.attr.pathColorSubs, R.attr.pathColors, R.attr.pathDataHex, R.attr.pathDataSubs,
                R.attr.pathDatas, R.attr.strokeColor, R.attr.strokeWidth, R.attr.viewportHeight,
                R.attr.viewportWidth};
        public static int[] PlayButton = new int[]{R.attr.pb_loading_drawable};
        public static int[] PlusCheckTextView = new int[]{R.attr.pct_state,
                R.attr.pct_state_check_padding_bottom, R.attr.pct_state_check_padding_top,
                R.attr.pct_state_plus_width, R.attr.pct_stroke_color, R.attr.pct_stroke_width};
        public static int[] ProgressTextView = new int[]{R.attr.progress_color,
                R.attr.progress_offset_for_debug, R.attr.ptv_text_font, R.attr.right_text};
        public static int[] RankTextView = new int[]{R.attr.rtv_animate_background,
                R.attr.rtv_collapse_width, R.attr.rtv_rank_image_color};
        public static int[] RankUpDownTextView = new int[]{R.attr.rudtv_rank_down_color,
                R.attr.rudtv_rank_up_color};
        public static int[] RankingTextView = new int[]{R.attr.rtv_background_color,
                R.attr.rtv_is_wide_type, R.attr.rtv_rank_up_down_new_text,
                R.attr.rtv_rank_up_down_new_text_size, R.attr.rtv_rank_up_down_text_font,
                R.attr.rtv_rank_up_down_text_size, R.attr.rtv_rect_height};
        public static int[] RatioImageView = new int[]{R.attr.riv_ratio};
        public static int[] RectImageListView = new int[]{R.attr.rilv_innerView_background,
                R.attr.rilv_inner_view_first_margin, R.attr.rilv_inner_view_height,
                R.attr.rilv_inner_view_horizontal_distance, R.attr.rilv_inner_view_vertical_distance,
                R.attr.rilv_inner_view_width, R.attr.rilv_single_line_view_count};
        public static int[] RectTextAnimateView = new int[]{R.attr.rta_alignment,
                R.attr.rta_inner_padding_horizontal, R.attr.rta_inner_padding_vertical,
                R.attr.rta_single_line_mode, R.attr.rta_text_background_drawable,
                R.attr.rta_text_font, R.attr.rta_text_padding_left_right,
                R.attr.rta_text_padding_top_bottom};
        public static int[] RectTextListView = new int[]{R.attr.rtl_alignment,
                R.attr.rtl_inner_padding_horizontal, R.attr.rtl_inner_padding_vertical,
                R.attr.rtl_single_line_mode, R.attr.rtl_text_background_color, R.attr.rtl_text_font,
                R.attr.rtl_text_padding_left_right, R.attr.rtl_text_padding_top_bottom};
        public static int[] RippleRelativeLayout = new int[]{R.attr.rrl_ripple_color,
                R.attr.rrl_ripple_target_res};
        public static int[] RoundSelectButtonListView = new int[]{R.attr.rsbl_alignment,
                R.attr.rsbl_inner_padding_horizontal, R.attr.rsbl_inner_padding_vertical,
                R.attr.rsbl_layout_padding_bottom, R.attr.rsbl_selected_text_color,
                R.attr.rsbl_selected_text_font, R.attr.rsbl_single_line_mode,
                R.attr.rsbl_text_background_color, R.attr.rsbl_text_color, R.attr.rsbl_text_font,
                R.attr.rsbl_text_padding_bottom, R.attr.rsbl_text_padding_left_right,
                R.attr.rsbl_text_padding_top, R.attr.rsbl_text_size};
        public static int[] ScrollHelperViewPager2 = new int[]{R.attr.scv_indicator_layout_is_end,
                R.attr.scv_indicator_layout_margin_left, R.attr.scv_indicator_layout_margin_right,
                R.attr.scv_indicator_size, R.attr.scv_indicator_space};
        public static int[] ScrollableConstraintLayout = new int[]{R.attr.scl_container_max_width,
                R.attr.scl_content_max_width_padding, R.attr.scl_extra_height,
                R.attr.scl_grid_type, R.attr.scl_inner_max_width, R.attr.scl_v_ratio};
        public static int[] ScrollableImageView = new int[]{R.attr.si_parallax_divider,
                R.attr.si_scrollBase, R.attr.si_scrollOffset, R.attr.si_stroke_width};
        public static int[] SearchBackView = new int[]{R.attr.sbv_animate_offset,
                R.attr.sbv_color};
        public static int[] SideBySideView = new int[]{R.attr.sbs_half_height,
                R.attr.sbs_image_src, R.attr.sbs_image_view_type, R.attr.sbs_scale_top,
                R.attr.sbs_use_parallax};
        public static int[] SlidingUpPanelLayout = new int[]{R.attr.umanoAnchorPoint,
                R.attr.umanoClipPanel, R.attr.umanoDragView, R.attr.umanoFadeColor,
                R.attr.umanoFlingVelocity, R.attr.umanoInitialState, R.attr.umanoOverlay,
                R.attr.umanoPanelHeight, R.attr.umanoParallaxOffset, R.attr.umanoScrollInterpolator,
                R.attr.umanoScrollableView, R.attr.umanoShadowHeight};
        public static int[] SlotMachineView = new int[]{R.attr.smv_center_height,
                R.attr.smv_center_text_color, R.attr.smv_center_text_size,
                R.attr.smv_center_top_bottom_line_color, R.attr.smv_center_top_bottom_line_width,
                R.attr.smv_center_vertical_margin, R.attr.smv_other_height, R.attr.smv_show_count,
                R.attr.smv_text_show_height};
        public static int[] SplashView = new int[]{R.attr.sv_bg_color, R.attr.sv_content_height,
                R.attr.sv_content_width, R.attr.sv_splash_color, R.attr.sv_test_offset,
                R.attr.sv_transition_max_width, R.attr.sv_transition_radius,
                R.attr.sv_transition_ratio, R.attr.sv_transition_view_horizontal_margin,
                R.attr.sv_transition_view_top_margin};
        public static int[] StaggeredScrollableConstraintLayout = new int[]{R.attr.ssc_is_long};
        public static int[] StateImageView = new int[]{R.attr.siv_disable_drawable_height,
                R.attr.siv_disable_drawable_width, R.attr.siv_is_checked, R.attr.siv_is_disable};
        public static int[] StatusBarConstraintLayout = new int[]{
                R.attr.sbcl_enable_edge_to_edge_bottom};
        public static int[] StatusBarImageView = new int[]{R.attr.sbi_usingStatusBarRegion};
        public static int[] StatusBarLayout = new int[]{R.attr.sbl_apply_inset_to_horizontal_padding,
                R.attr.statusbar_background};
        public static int[] SubTabLayout = new int[]{R.attr.stlc_defaultTabMargin,
                R.attr.stlc_defaultTabTextColor, R.attr.stlc_defaultTabTextHorizontalPadding,
                R.attr.stlc_defaultTabTextSize, R.attr.stlc_horizontalGradientColor,
                R.attr.stlc_horizontalGradientWidth, R.attr.stlc_indicatorBottomMargin,
                R.attr.stlc_indicatorColor, R.attr.stlc_indicatorCornerRadius,
                R.attr.stlc_indicatorThickness, R.attr.stlc_paddingHorizontal,
                R.attr.stlc_text_font};
        public static int[] TagTextView = new int[]{R.attr.ttv_background_color,
                R.attr.ttv_min_width, R.attr.ttv_postfix_padding, R.attr.ttv_tag_text,
                R.attr.ttv_text_color, R.attr.ttv_text_size};
        public static int[] TextSeekBar = new int[]{R.attr.tsb_text_font,
                R.attr.tsb_track_backgound_color, R.attr.tsb_track_circle_big_ratio,
                R.attr.tsb_track_circle_radius, R.attr.tsb_track_circle_stroke_color,
                R.attr.tsb_track_circle_stroke_width, R.attr.tsb_track_color};
        public static int[] TickerButton = new int[]{R.attr.tb_btn_background_color,
                R.attr.tb_btn_border_color, R.attr.tb_btn_height, R.attr.tb_btn_marginTop,
                R.attr.tb_btn_x_color};
        public static int[] TimeLineViewAttr = new int[]{R.attr.tlv_active_marker_color,
                R.attr.tlv_active_marker_edge_line_color,
                R.attr.tlv_active_using_marker_edge_line_color,
                R.attr.tlv_disable_marker_color, R.attr.tlv_disable_marker_edge_line_color,
                R.attr.tlv_line_color, R.attr.tlv_line_width, R.attr.tlv_marker_edge_line_width,
                R.attr.tlv_top_padding, R.attr.tlv_un_seen_marker_color};
        public static int[] TransitionImageView = new int[]{R.attr.tiv_padding};
        public static int[] UnderLineEditText = new int[]{R.attr.ulet_hint_font,
                R.attr.ulet_line_color, R.attr.ulet_line_height, R.attr.ulet_text_font};
        public static int[] UnderLineRelativeLayoutAttr = new int[]{R.attr.ulrl_line_color,
                R.attr.ulrl_line_height};
        public static int[] UnderLineTextViewAttr = new int[]{R.attr.ultv_line_color,
                R.attr.ultv_line_height};
        public static int[] ViewerMenuView = new int[]{R.attr.vmv_inner_border_color,
                R.attr.vmv_inner_color, R.attr.vmv_run_mode_progress_bg_color};
        public static int[] ViewerRunModeButton = new int[]{R.attr.vrb_clip_circle_radius};
        public static int[] ViewerTipView = new int[]{R.attr.vtv_dim_color,
                R.attr.vtv_tip_circle_color, R.attr.vtv_tip_circle_margin_bottom,
                R.attr.vtv_tip_circle_radius, R.attr.vtv_tip_circle_stroke_width};
        public static int[] WebtoonLoadingViewAttr = new int[]{R.attr.wlv_circle_radius,
                R.attr.wlv_line_width};
        public static int[] WebtoonTabLayout = new int[]{R.attr.wtl_defaultTabMargin,
                R.attr.wtl_defaultTabTextColor, R.attr.wtl_defaultTabTextHorizontalPadding,
                R.attr.wtl_defaultTabTextSize, R.attr.wtl_gradient_width,
                R.attr.wtl_paddingHorizontal, R.attr.wtl_scrollTabTextHorizontalPadding,
                R.attr.wtl_text_font, R.attr.wtl_value_array};
        public static int[] XmlClickTextView = new int[]{
                R.attr.xct_scheme};
        public static int[] YouTubePlayerView = new int[]{R.attr.fragment, R.attr.videoId};
        public static int[] stl_SmartTabLayout = new int[]{R.attr.stl_clickable,
                R.attr.stl_customTabTextLayoutId, R.attr.stl_customTabTextViewId,
                R.attr.stl_defaultTabBackground, R.attr.stl_defaultTabTextAllCaps,
                R.attr.stl_defaultTabTextColor, R.attr.stl_defaultTabTextHorizontalPadding,
                R.attr.stl_defaultTabTextMaxWidth, R.attr.stl_defaultTabTextMinWidth,
                R.attr.stl_defaultTabTextSize, R.attr.stl_distributeEvenly,
                R.attr.stl_dividerColor, R.attr.stl_dividerColors, R.attr.stl_dividerThickness,
                R.attr.stl_drawDecorationAfterTab, R.attr.stl_indicatorAlwaysInCenter,
                R.attr.stl_indicatorColor, R.attr.stl_indicatorColors,
                R.attr.stl_indicatorCornerRadius, R.attr.stl_indicatorGravity,
                R.attr.stl_indicatorInFront, R.attr.stl_indicatorInterpolation,
                R.attr.stl_indicatorThickness, R.attr.stl_indicatorWidth,
                R.attr.stl_indicatorWithoutPadding, R.attr.stl_overlineColor,
                R.attr.stl_overlineThickness, R.attr.stl_tab_backgrounds, R.attr.stl_text_font,
                R.attr.stl_texts_gravity_center, R.attr.stl_titleOffset, R.attr.stl_underlineColor,
                R.attr.stl_underlineThickness};

        private styleable() {}
    }
}
