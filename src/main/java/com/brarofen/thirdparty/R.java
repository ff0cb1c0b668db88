package com.brarofen.thirdparty;

public final class R {
	public R() {
	}

	public static final class anim {
		public static final int umeng_socialize_fade_in = 2130968593;
		public static final int umeng_socialize_fade_out = 2130968594;
		public static final int umeng_socialize_shareboard_animation_in = 2130968595;
		public static final int umeng_socialize_shareboard_animation_out = 2130968596;
		public static final int umeng_socialize_slide_in_from_bottom = 2130968597;
		public static final int umeng_socialize_slide_out_from_bottom = 2130968598;
	}

	public static final class color {
		public static final int umeng_socialize_color_group = 2131165263;
		public static final int umeng_socialize_comments_bg = 2131165264;
		public static final int umeng_socialize_divider = 2131165265;
		public static final int umeng_socialize_edit_bg = 2131165266;
		public static final int umeng_socialize_grid_divider_line = 2131165267;
		public static final int umeng_socialize_list_item_bgcolor = 2131165268;
		public static final int umeng_socialize_list_item_textcolor = 2131165269;
		public static final int umeng_socialize_text_friends_list = 2131165270;
		public static final int umeng_socialize_text_share_content = 2131165271;
		public static final int umeng_socialize_text_time = 2131165272;
		public static final int umeng_socialize_text_title = 2131165273;
		public static final int umeng_socialize_text_ucenter = 2131165274;
		public static final int umeng_socialize_ucenter_bg = 2131165275;
	}

	public static final class dimen {
		public static final int alphabet_size = 2131230757;
		public static final int umeng_socialize_pad_window_height = 2131230788;
		public static final int umeng_socialize_pad_window_width = 2131230789;
	}

	public static final class drawable {
		public static final int umeng_socialize_action_back = 2130837615;
		public static final int umeng_socialize_action_back_normal = 2130837616;
		public static final int umeng_socialize_action_back_selected = 2130837617;
		public static final int umeng_socialize_at_button = 2130837618;
		public static final int umeng_socialize_at_normal = 2130837619;
		public static final int umeng_socialize_at_selected = 2130837620;
		public static final int umeng_socialize_bind_bg = 2130837621;
		public static final int umeng_socialize_button_blue = 2130837622;
		public static final int umeng_socialize_button_grey = 2130837623;
		public static final int umeng_socialize_button_grey_blue = 2130837624;
		public static final int umeng_socialize_button_login = 2130837625;
		public static final int umeng_socialize_button_login_normal = 2130837626;
		public static final int umeng_socialize_button_login_pressed = 2130837627;
		public static final int umeng_socialize_button_red = 2130837628;
		public static final int umeng_socialize_button_red_blue = 2130837629;
		public static final int umeng_socialize_button_white = 2130837630;
		public static final int umeng_socialize_button_white_blue = 2130837631;
		public static final int umeng_socialize_default_avatar = 2130837632;
		public static final int umeng_socialize_douban_off = 2130837633;
		public static final int umeng_socialize_douban_on = 2130837634;
		public static final int umeng_socialize_facebook = 2130837635;
		public static final int umeng_socialize_fetch_image = 2130837636;
		public static final int umeng_socialize_follow_check = 2130837637;
		public static final int umeng_socialize_follow_off = 2130837638;
		public static final int umeng_socialize_follow_on = 2130837639;
		public static final int umeng_socialize_gmail_off = 2130837640;
		public static final int umeng_socialize_gmail_on = 2130837641;
		public static final int umeng_socialize_google = 2130837642;
		public static final int umeng_socialize_light_bar_bg = 2130837643;
		public static final int umeng_socialize_light_bar_bg_pad = 2130837644;
		public static final int umeng_socialize_location_ic = 2130837645;
		public static final int umeng_socialize_location_off = 2130837646;
		public static final int umeng_socialize_location_on = 2130837647;
		public static final int umeng_socialize_nav_bar_bg = 2130837648;
		public static final int umeng_socialize_nav_bar_bg_pad = 2130837649;
		public static final int umeng_socialize_oauth_check = 2130837650;
		public static final int umeng_socialize_oauth_check_off = 2130837651;
		public static final int umeng_socialize_oauth_check_on = 2130837652;
		public static final int umeng_socialize_qq_off = 2130837653;
		public static final int umeng_socialize_qq_on = 2130837654;
		public static final int umeng_socialize_qzone_off = 2130837655;
		public static final int umeng_socialize_qzone_on = 2130837656;
		public static final int umeng_socialize_refersh = 2130837657;
		public static final int umeng_socialize_renren_off = 2130837658;
		public static final int umeng_socialize_renren_on = 2130837659;
		public static final int umeng_socialize_search_icon = 2130837660;
		public static final int umeng_socialize_shape_solid_black = 2130837661;
		public static final int umeng_socialize_shape_solid_grey = 2130837662;
		public static final int umeng_socialize_share_music = 2130837663;
		public static final int umeng_socialize_share_pic = 2130837664;
		public static final int umeng_socialize_share_to_button = 2130837665;
		public static final int umeng_socialize_share_transparent_corner = 2130837666;
		public static final int umeng_socialize_share_video = 2130837667;
		public static final int umeng_socialize_shareboard_item_background = 2130837668;
		public static final int umeng_socialize_sidebar_normal = 2130837669;
		public static final int umeng_socialize_sidebar_selected = 2130837670;
		public static final int umeng_socialize_sidebar_selector = 2130837671;
		public static final int umeng_socialize_sina_off = 2130837672;
		public static final int umeng_socialize_sina_on = 2130837673;
		public static final int umeng_socialize_sms_off = 2130837674;
		public static final int umeng_socialize_sms_on = 2130837675;
		public static final int umeng_socialize_title_back_bt = 2130837676;
		public static final int umeng_socialize_title_back_bt_normal = 2130837677;
		public static final int umeng_socialize_title_back_bt_selected = 2130837678;
		public static final int umeng_socialize_title_right_bt = 2130837679;
		public static final int umeng_socialize_title_right_bt_normal = 2130837680;
		public static final int umeng_socialize_title_right_bt_selected = 2130837681;
		public static final int umeng_socialize_title_tab_button_left = 2130837682;
		public static final int umeng_socialize_title_tab_button_right = 2130837683;
		public static final int umeng_socialize_title_tab_left_normal = 2130837684;
		public static final int umeng_socialize_title_tab_left_pressed = 2130837685;
		public static final int umeng_socialize_title_tab_right_normal = 2130837686;
		public static final int umeng_socialize_title_tab_right_pressed = 2130837687;
		public static final int umeng_socialize_twitter = 2130837688;
		public static final int umeng_socialize_tx_off = 2130837689;
		public static final int umeng_socialize_tx_on = 2130837690;
		public static final int umeng_socialize_wechat = 2130837691;
		public static final int umeng_socialize_wechat_gray = 2130837692;
		public static final int umeng_socialize_window_shadow_pad = 2130837693;
		public static final int umeng_socialize_wxcircle = 2130837694;
		public static final int umeng_socialize_wxcircle_gray = 2130837695;
		public static final int umeng_socialize_x_button = 2130837696;
	}

	public static final class id {
		public static final int header = 2131296328;
		public static final int listView = 2131296454;
		public static final int progress_bar_parent = 2131296478;
		public static final int search_text = 2131296453;
		public static final int section = 2131296451;
		public static final int slideBar = 2131296455;
		public static final int title = 2131296295;
		public static final int umeng_socialize_alert_body = 2131296458;
		public static final int umeng_socialize_alert_button = 2131296460;
		public static final int umeng_socialize_alert_footer = 2131296459;
		public static final int umeng_socialize_avatar_imv = 2131296434;
		public static final int umeng_socialize_bind_cancel = 2131296467;
		public static final int umeng_socialize_bind_douban = 2131296465;
		public static final int umeng_socialize_bind_no_tip = 2131296466;
		public static final int umeng_socialize_bind_qzone = 2131296461;
		public static final int umeng_socialize_bind_renren = 2131296464;
		public static final int umeng_socialize_bind_sina = 2131296463;
		public static final int umeng_socialize_bind_tel = 2131296462;
		public static final int umeng_socialize_first_area = 2131296470;
		public static final int umeng_socialize_first_area_title = 2131296469;
		public static final int umeng_socialize_follow = 2131296475;
		public static final int umeng_socialize_follow_check = 2131296476;
		public static final int umeng_socialize_follow_layout = 2131296482;
		public static final int umeng_socialize_full_alert_dialog_divider = 2131296473;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 2131296436;
		public static final int umeng_socialize_full_alert_dialog_item_status = 2131296438;
		public static final int umeng_socialize_full_alert_dialog_item_text = 2131296437;
		public static final int umeng_socialize_line_serach = 2131296452;
		public static final int umeng_socialize_list_fds = 2131296431;
		public static final int umeng_socialize_list_fds_root = 2131296433;
		public static final int umeng_socialize_list_progress = 2131296432;
		public static final int umeng_socialize_list_recently_fds_root = 2131296430;
		public static final int umeng_socialize_location_ic = 2131296484;
		public static final int umeng_socialize_location_progressbar = 2131296485;
		public static final int umeng_socialize_platforms_lv = 2131296441;
		public static final int umeng_socialize_platforms_lv_second = 2131296442;
		public static final int umeng_socialize_post_fetch_image = 2131296492;
		public static final int umeng_socialize_progress = 2131296456;
		public static final int umeng_socialize_second_area = 2131296472;
		public static final int umeng_socialize_second_area_title = 2131296471;
		public static final int umeng_socialize_share_at = 2131296486;
		public static final int umeng_socialize_share_bottom_area = 2131296481;
		public static final int umeng_socialize_share_edittext = 2131296490;
		public static final int umeng_socialize_share_info = 2131296440;
		public static final int umeng_socialize_share_location = 2131296483;
		public static final int umeng_socialize_share_previewImg = 2131296487;
		public static final int umeng_socialize_share_previewImg_progressbar = 2131296489;
		public static final int umeng_socialize_share_previewImg_remove = 2131296488;
		public static final int umeng_socialize_share_root = 2131296479;
		public static final int umeng_socialize_share_titlebar = 2131296480;
		public static final int umeng_socialize_share_word_num = 2131296491;
		public static final int umeng_socialize_shareboard_image = 2131296493;
		public static final int umeng_socialize_shareboard_pltform_name = 2131296494;
		public static final int umeng_socialize_spinner_img = 2131296495;
		public static final int umeng_socialize_spinner_txt = 2131296496;
		public static final int umeng_socialize_switcher = 2131296429;
		public static final int umeng_socialize_text_view = 2131296435;
		public static final int umeng_socialize_tipinfo = 2131296457;
		public static final int umeng_socialize_title = 2131296439;
		public static final int umeng_socialize_title_bar_leftBt = 2131296497;
		public static final int umeng_socialize_title_bar_middleTv = 2131296498;
		public static final int umeng_socialize_title_bar_middle_tab = 2131296499;
		public static final int umeng_socialize_title_bar_rightBt = 2131296502;
		public static final int umeng_socialize_title_bar_rightBt_progress = 2131296503;
		public static final int umeng_socialize_title_middle_left = 2131296500;
		public static final int umeng_socialize_title_middle_right = 2131296501;
		public static final int umeng_socialize_titlebar = 2131296474;
		public static final int umeng_xp_ScrollView = 2131296468;
		public static final int webView = 2131296477;
	}

	public static final class layout {
		public static final int umeng_bak_at_list = 2130903124;
		public static final int umeng_bak_at_list_item = 2130903125;
		public static final int umeng_bak_platform_item_simple = 2130903126;
		public static final int umeng_bak_platform_selector_dialog = 2130903127;
		public static final int umeng_socialize_at_item = 2130903129;
		public static final int umeng_socialize_at_overlay = 2130903130;
		public static final int umeng_socialize_at_view = 2130903131;
		public static final int umeng_socialize_base_alert_dialog = 2130903132;
		public static final int umeng_socialize_base_alert_dialog_button = 2130903133;
		public static final int umeng_socialize_bind_select_dialog = 2130903134;
		public static final int umeng_socialize_composer_header = 2130903135;
		public static final int umeng_socialize_failed_load_page = 2130903136;
		public static final int umeng_socialize_full_alert_dialog = 2130903137;
		public static final int umeng_socialize_full_alert_dialog_item = 2130903138;
		public static final int umeng_socialize_full_curtain = 2130903139;
		public static final int umeng_socialize_oauth_dialog = 2130903140;
		public static final int umeng_socialize_post_share = 2130903141;
		public static final int umeng_socialize_shareboard_item = 2130903142;
		public static final int umeng_socialize_simple_spinner_item = 2130903143;
		public static final int umeng_socialize_titile_bar = 2130903144;
	}

	public static final class string {
		public static final int com_facebook_loading = 2131427420;
		public static final int pull_to_refresh_pull_label = 2131427557;
		public static final int pull_to_refresh_refreshing_label = 2131427558;
		public static final int pull_to_refresh_release_label = 2131427559;
		public static final int pull_to_refresh_tap_label = 2131427560;
		public static final int umeng_example_home_btn_plus = 2131427660;
		public static final int umeng_socialize_back = 2131427661;
		public static final int umeng_socialize_cancel_btn_str = 2131427662;
		public static final int umeng_socialize_comment = 2131427663;
		public static final int umeng_socialize_comment_detail = 2131427664;
		public static final int umeng_socialize_content_hint = 2131427665;
		public static final int umeng_socialize_friends = 2131427666;
		public static final int umeng_socialize_img_des = 2131427667;
		public static final int umeng_socialize_login = 2131427668;
		public static final int umeng_socialize_login_qq = 2131427669;
		public static final int umeng_socialize_msg_hor = 2131427670;
		public static final int umeng_socialize_msg_min = 2131427671;
		public static final int umeng_socialize_msg_sec = 2131427672;
		public static final int umeng_socialize_near_At = 2131427673;
		public static final int umeng_socialize_network_break_alert = 2131427674;
		public static final int umeng_socialize_send = 2131427675;
		public static final int umeng_socialize_send_btn_str = 2131427676;
		public static final int umeng_socialize_share = 2131427677;
		public static final int umeng_socialize_share_content = 2131427678;
		public static final int umeng_socialize_text_add_custom_platform = 2131427679;
		public static final int umeng_socialize_text_authorize = 2131427680;
		public static final int umeng_socialize_text_choose_account = 2131427681;
		public static final int umeng_socialize_text_comment_hint = 2131427682;
		public static final int umeng_socialize_text_douban_key = 2131427683;
		public static final int umeng_socialize_text_friend_list = 2131427684;
		public static final int umeng_socialize_text_loading_message = 2131427685;
		public static final int umeng_socialize_text_login_fail = 2131427686;
		public static final int umeng_socialize_text_qq_key = 2131427687;
		public static final int umeng_socialize_text_qq_zone_key = 2131427688;
		public static final int umeng_socialize_text_renren_key = 2131427689;
		public static final int umeng_socialize_text_sina_key = 2131427690;
		public static final int umeng_socialize_text_tencent_key = 2131427691;
		public static final int umeng_socialize_text_tencent_no_connection = 2131427692;
		public static final int umeng_socialize_text_tencent_no_install = 2131427693;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131427694;
		public static final int umeng_socialize_text_tencent_version_no_match = 2131427695;
		public static final int umeng_socialize_text_ucenter = 2131427696;
		public static final int umeng_socialize_text_unauthorize = 2131427697;
		public static final int umeng_socialize_text_visitor = 2131427698;
		public static final int umeng_socialize_text_waitting = 2131427699;
		public static final int umeng_socialize_text_waitting_message = 2131427700;
		public static final int umeng_socialize_text_waitting_qq = 2131427701;
		public static final int umeng_socialize_text_waitting_qzone = 2131427702;
		public static final int umeng_socialize_text_waitting_redirect = 2131427703;
		public static final int umeng_socialize_text_waitting_share = 2131427704;
		public static final int umeng_socialize_text_waitting_weixin = 2131427705;
		public static final int umeng_socialize_text_waitting_weixin_circle = 2131427706;
		public static final int umeng_socialize_text_waitting_yixin = 2131427707;
		public static final int umeng_socialize_text_waitting_yixin_circle = 2131427708;
		public static final int umeng_socialize_text_weixin_circle_key = 2131427709;
		public static final int umeng_socialize_text_weixin_key = 2131427710;
		public static final int umeng_socialize_tip_blacklist = 2131427711;
		public static final int umeng_socialize_tip_loginfailed = 2131427712;
		public static final int umeng_socialize_ucenter_login_title_guide = 2131427713;
		public static final int umeng_socialize_ucenter_login_title_platform = 2131427714;
	}

	public static final class style {
		public static final int Theme_UMDefault = 2131493035;
		public static final int Theme_UMDialog = 2131493036;
		public static final int umeng_socialize_action_bar_item_im = 2131493093;
		public static final int umeng_socialize_action_bar_item_tv = 2131493094;
		public static final int umeng_socialize_action_bar_itemlayout = 2131493095;
		public static final int umeng_socialize_dialog_anim_fade = 2131493096;
		public static final int umeng_socialize_dialog_animations = 2131493097;
		public static final int umeng_socialize_divider = 2131493098;
		public static final int umeng_socialize_edit_padding = 2131493099;
		public static final int umeng_socialize_list_item = 2131493100;
		public static final int umeng_socialize_popup_dialog = 2131493101;
		public static final int umeng_socialize_popup_dialog_anim = 2131493102;
		public static final int umeng_socialize_shareboard_animation = 2131493103;
	}
}
