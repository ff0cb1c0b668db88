package com.brarofen.umengupdate;

public final class R {

	public static final class id {
		public final static int umeng_common_icon_view = 2131296443;
		public static final int umeng_common_notification = 2131296447;
		public final static int umeng_common_notification_controller = 2131296444;
		public final static int umeng_common_progress_bar = 2131296450;
		public final static int umeng_common_progress_text = 2131296449;
		public final static int umeng_common_rich_notification_cancel = 2131296446;
		public final static int umeng_common_rich_notification_continue = 2131296445;
		public static final int umeng_common_title = 2131296448;
		public final static int umeng_update_wifi_indicator = 2131296504; //是否是wifi环境
		public final static int umeng_update_content = 2131296506; //更新日志
		public final static int umeng_update_id_ignore = 2131296510; //忽略
		public final static int umeng_update_id_ok = 2131296508; //更新
		public final static int umeng_update_id_close = 2131296505; //关闭
		public final static int umeng_update_id_cancel = 2131296509; //取消
		public final static int umeng_update_id_check = 2131296507; //是否自动更新
	}
	
	public static final class layout {
		public final static int umeng_common_download_notification = 2130903128;
		public final static int umeng_update_dialog = 2130903145;
	}
	
	
	public static final class drawable {
		public final static int umeng_common_gradient_green = 2130837612;
		public final static int umeng_common_gradient_orange = 2130837613;
		public final static int umeng_common_gradient_red = 2130837614;
		
		public final static int umeng_update_btn_check_off_focused_holo_light = 2130837697;
		public final static int umeng_update_btn_check_off_holo_light = 2130837698;
		public final static int umeng_update_btn_check_off_pressed_holo_light = 2130837699;
		public final static int umeng_update_btn_check_on_focused_holo_light = 2130837700;
		public final static int umeng_update_btn_check_on_holo_light = 2130837701;
		public final static int umeng_update_btn_check_on_pressed_holo_light = 2130837702;
		
		public final static int umeng_update_button_cancel_bg_focused = 2130837703;
		public final static int umeng_update_button_cancel_bg_normal = 2130837704;
		public final static int umeng_update_button_cancel_bg_selector = 2130837705; //取消按钮
		public final static int umeng_update_button_cancel_bg_tap = 2130837706;
		public final static int umeng_update_button_check_selector = 2130837707; //是否自动更新
		public final static int umeng_update_button_close_bg_selector = 2130837708; //关闭按钮
		public final static int umeng_update_button_ok_bg_focused = 2130837709;
		public final static int umeng_update_button_ok_bg_normal = 2130837710;
		public final static int umeng_update_button_ok_bg_selector = 2130837711; //更新按钮
		public final static int umeng_update_button_ok_bg_tap = 2130837712;
		public final static int umeng_update_close_bg_normal = 2130837713;
		public final static int umeng_update_close_bg_tap = 2130837714;
		public final static int umeng_update_dialog_bg = 2130837715; //整个dialog
		
		public final static int umeng_update_title_bg = 2130837716; //标题背景
		public final static int umeng_update_wifi_disable = 2130837717; //是否是wifi环境
	}
	
	public static final class string {
		public final static int umeng_common_download_failed = 2131427649;
		public final static int umeng_common_network_break_alert = 2131427654;
		public final static int umeng_common_download_finish = 2131427650;
		public final static int umeng_common_silent_download_finish = 2131427657;
		public final static int umeng_common_action_cancel = 2131427645;
		public final static int umeng_common_start_download_notification = 2131427658;
		public final static int umeng_common_action_info_exist = 2131427647;
		public final static int umeng_common_pause_notification_prefix = 2131427656;
		public final static int umeng_common_action_pause = 2131427648;
		public final static int umeng_common_action_continue = 2131427646;
		public final static int umeng_common_download_notification_prefix = 2131427651;
		public final static int umeng_common_icon = 2131427652;
		public final static int umeng_common_info_interrupt = 2131427653;
		public final static int umeng_common_patch_finish = 2131427655;
		public final static int umeng_common_start_patch_notification = 2131427659;
		
		public final static int UMNewVersion = 2131427333;
		public final static int UMUpdateSize = 2131427340;
		public final static int UMTargetSize = 2131427335;
		public final static int UMUpdateContent = 2131427338;
		public final static int UMNotNow = 2131427334;
		public final static int UMUpdateNow = 2131427339;
		public final static int UMDialog_InstallAPK = 2131427330;
		public final static int UMBreak_Network = 2131427329;
		public final static int UMUpdateCheck = 2131427337;
		public final static int UMGprsCondition = 2131427331;
		public final static int UMToast_IsUpdating = 2131427336;
		public final static int UMIgnore = 2131427332;
		public final static int UMAppUpdate = 2131427328;
		public final static int UMUpdateTitle = 2131427341;
	}
}
