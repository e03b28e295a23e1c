package com.alvetix.qingtian;

public final class R {

	public static final class layout {

		public static final int abc_action_bar_title_item = 2130903040;

		public static final int abc_action_bar_up_container = 2130903041;

		public static final int abc_action_bar_view_list_nav_layout = 2130903042;

		public static final int abc_action_menu_item_layout = 2130903043;

		public static final int abc_action_menu_layout = 2130903044;

		public static final int abc_action_mode_bar = 2130903045;

		public static final int abc_action_mode_close_item_material = 2130903046;

		public static final int abc_activity_chooser_view = 2130903047;

		public static final int abc_activity_chooser_view_include = 2130903048;

		public static final int abc_activity_chooser_view_list_item = 2130903049;

		public static final int abc_expanded_menu_layout = 2130903050;

		public static final int abc_list_menu_item_checkbox = 2130903051;

		public static final int abc_list_menu_item_icon = 2130903052;

		public static final int abc_list_menu_item_layout = 2130903053;

		public static final int abc_list_menu_item_radio = 2130903054;

		public static final int abc_popup_menu_item_layout = 2130903055;

		public static final int abc_screen_content_include = 2130903056;

		public static final int abc_screen_simple = 2130903057;

		public static final int abc_screen_simple_overlay_action_mode = 2130903058;

		public static final int abc_screen_toolbar = 2130903059;

		public static final int abc_search_dropdown_item_icons_2line = 2130903060;

		public static final int abc_search_view = 2130903061;

		public static final int abc_simple_dropdown_hint = 2130903062;

		public static final int account_change_info = 2130903063;

		public static final int account_manager = 2130903064;

		public static final int activity_adver_detail = 2130903065;
        public static final int activity_complete_order = 2130903066;
		public static final int activity_cut_city = 2130903067;

		public static final int activity_find_gas_station = 2130903068;

		public static final int activity_green_hand_task = 2130903069;

		public static final int activity_invitation = 2130903070;

		public static final int activity_main = 2130903071;

		public static final int activity_mapcontrol = 2130903072;

		public static final int activity_order_logistics = 2130903073;
        
		public static final int activity_report_error = 2130903074;

		public static final int activity_user_level = 2130903075;

		public static final int activity_user_level_detail = 2130903076;

		public static final int address_book = 2130903077;

		public static final int address_book_item = 2130903078;

		public static final int adver_dot_button = 2130903079;

		public static final int after_certification_list_item = 2130903080;

		public static final int apply_authentication = 2130903081;

		public static final int back_shop_item = 2130903082;

		public static final int bill_fragment = 2130903083;

		public static final int billing_details = 2130903084;

		public static final int callcenter_item = 2130903085;

		public static final int change_phone = 2130903086;

		public static final int charge_cards_list = 2130903087;

		public static final int charge_cards_list_item = 2130903088;

		public static final int city_item_content = 2130903089;

		public static final int city_picker = 2130903090;

		public static final int coinhistory_list_item = 2130903091;

		public static final int coinhistory_title_item = 2130903092;

		public static final int collect_gas_list_item = 2130903093;

		public static final int collect_list_item = 2130903094;

		public static final int column_radio_item = 2130903095;

		public static final int comm_header_bar = 2130903096;

		public static final int common_datetime = 2130903097;

		public static final int data_empty = 2130903098;

		public static final int date_picker = 2130903099;

		public static final int default_popwin = 2130903100;

		public static final int detail_head = 2130903101;

		public static final int details_activity = 2130903102;

		public static final int edit_address = 2130903103;

		public static final int enter_pay = 2130903104;

		public static final int frag_find_auto_repair = 2130903105;

		public static final int frag_find_gas = 2130903106;

		public static final int frag_product = 2130903107;

		public static final int fragment_base_listrefresh = 2130903108;

		public static final int fragment_base_swiperefresh = 2130903109;

		public static final int gender_picker = 2130903110;

		public static final int goods_detail = 2130903111;

		public static final int item_home_event = 2130903112;

		public static final int item_simple_list = 2130903113;

		public static final int item_simple_list2 = 2130903114;

		public static final int layout_about_qt = 2130903115;

		public static final int layout_call_center = 2130903116;

		public static final int layout_call_center_item = 2130903117;

		public static final int layout_center_question_info = 2130903118;

		public static final int layout_center_question_item = 2130903119;

		public static final int layout_dialog = 2130903120;

		public static final int layout_dialog_400 = 2130903121;

		public static final int layout_dialog_city = 2130903122;

		public static final int layout_dialog_code = 2130903123;

		public static final int layout_dialog_enter = 2130903124;

		public static final int layout_dialog_test = 2130903125;

		public static final int layout_dialog_testother = 2130903126;

		public static final int layout_exchange_alert_dialog = 2130903127;

		public static final int layout_exchange_coin_dialog_date = 2130903128;

		public static final int layout_exchange_coin_dialog_hour = 2130903129;

		public static final int layout_exchange_coins_succeed = 2130903130;

		public static final int layout_exchange_history = 2130903131;

		public static final int layout_exchange_qtcoins = 2130903132;

		public static final int layout_exchange_record_item = 2130903133;

		public static final int layout_fragment_exchange_record = 2130903134;

		public static final int layout_greenhand_task = 2130903135;

		public static final int layout_message_collect_fragment = 2130903136;

		public static final int layout_message_container = 2130903137;

		public static final int layout_message_fragment = 2130903138;

		public static final int layout_message_info = 2130903139;

		public static final int layout_message_item = 2130903140;

		public static final int layout_my_collect = 2130903141;

		public static final int layout_my_collect_gas_item = 2130903142;

		public static final int layout_my_collect_good_item = 2130903143;

		public static final int layout_my_collect_shop_item = 2130903144;

		public static final int layout_my_qtcoins = 2130903145;

		public static final int layout_my_qtcoins_get_rule = 2130903146;

		public static final int layout_myqtcoin_item = 2130903147;

		public static final int layout_myqtcoin_trade_record = 2130903148;

		public static final int layout_myqtcoin_trade_record_item = 2130903149;

		public static final int layout_pop_get_photo = 2130903150;

		public static final int layout_recommend = 2130903151;

		public static final int layout_shake = 2130903152;

		public static final int layout_shake_pop_result = 2130903153;

		public static final int layout_shake_pop_story = 2130903154;

		public static final int layout_shake_pop_update = 2130903155;

		public static final int layout_shake_use_up = 2130903156;

		public static final int layout_share_pop = 2130903157;

		public static final int layout_sign_in = 2130903158;

		public static final int layout_sign_in_calendar_item = 2130903159;

		public static final int layout_sign_in_rule = 2130903160;

		public static final int layout_sign_in_succeed = 2130903161;

		public static final int layout_station_introduce = 2130903162;

		public static final int layout_task_header = 2130903163;

		public static final int layout_task_item = 2130903164;

		public static final int layout_user_level_privilege = 2130903165;

		public static final int left_drawer = 2130903166;

		public static final int left_drawer_fragment = 2130903167;

		public static final int left_func_item = 2130903168;

		public static final int listview_footer = 2130903169;

		public static final int loading_dialog_layout = 2130903170;

		public static final int loadingdialog = 2130903171;

		public static final int login_layout = 2130903172;

		public static final int main = 2130903173;

		public static final int main_balance = 2130903174;

		public static final int main_balance_list = 2130903175;

		public static final int main_balance_list_item = 2130903176;

		public static final int main_balance_list_item_01 = 2130903177;

		public static final int main_charge_cards = 2130903178;

		public static final int main_head = 2130903179;

		public static final int mall_fragment = 2130903180;

		public static final int my_motor_cade = 2130903181;

		public static final int my_orders = 2130903182;

		public static final int my_store = 2130903183;

		public static final int news_fragment = 2130903184;

		public static final int order_affirm = 2130903185;

		public static final int order_detail = 2130903186;

		public static final int orders_list_item = 2130903187;

		public static final int pop_grid = 2130903188;

		public static final int pop_list = 2130903189;

		public static final int pop_list_item = 2130903190;

		public static final int popwin_station_detail = 2130903191;

		public static final int qr_code = 2130903192;

		public static final int remove_driver = 2130903193;

		public static final int select_birthday = 2130903194;

		public static final int select_birthday2 = 2130903195;

		public static final int select_city = 2130903196;

		public static final int select_gender = 2130903197;

		public static final int select_gender2 = 2130903198;

		public static final int shop_detail = 2130903199;

		public static final int shop_list_item = 2130903200;

		public static final int shop_rebates = 2130903201;

		public static final int single_checkout = 2130903202;

		public static final int single_checkout_list_item = 2130903203;

		public static final int slidingmenumain = 2130903204;

		public static final int splash = 2130903205;

		public static final int store_classify = 2130903206;

		public static final int store_classify_item = 2130903207;

		public static final int store_list_item = 2130903208;

		public static final int submit_success = 2130903209;

		public static final int support_simple_spinner_dropdown_item = 2130903210;

		public static final int trading_success = 2130903211;

		public static final int waiting_ok = 2130903212;

		public static final int xlistview_footer = 2130903213;

		public static final int xlistview_header = 2130903214;

	}

	public static final class menu {
		public static final int main = 2131623936;
	}

	public static final class string {
		public static final int abc_action_bar_home_description = 2131427329;

		public static final int abc_action_bar_home_description_format = 2131427333;

		public static final int abc_action_bar_home_subtitle_description_format = 2131427334;

		public static final int abc_action_bar_up_description = 2131427330;

		public static final int abc_action_menu_overflow_description = 2131427331;
		public static final int abc_action_mode_done = 2131427328;
		public static final int abc_activity_chooser_view_see_all = 2131427341;
		public static final int abc_activitychooserview_choose_application = 2131427340;
		public static final int abc_searchview_description_clear = 2131427337;
		public static final int abc_searchview_description_query = 2131427336;
		public static final int abc_searchview_description_search = 2131427335;
		public static final int abc_searchview_description_submit = 2131427338;
		public static final int abc_searchview_description_voice = 2131427339;
		public static final int abc_shareactionprovider_share_with = 2131427343;
		public static final int abc_shareactionprovider_share_with_application = 2131427342;
		public static final int abc_toolbar_collapse_description = 2131427332;
		public static final int account_camera = 2131427368;
		public static final int action_settings = 2131427345;
		public static final int app_name = 2131427344;
		public static final int bendiwenjian = 2131427366;

		public static final int call_center_phone_num = 2131427424;
		public static final int canceled = 2131427380;
		public static final int change_birthday = 2131427359;
		public static final int change_company = 2131427362;
		public static final int change_drivinglicense = 2131427363;
		public static final int change_name = 2131427358;
		public static final int change_nickname = 2131427357;
		public static final int change_phone = 2131427361;
		public static final int change_plate = 2131427364;
		public static final int change_sex = 2131427360;
		public static final int chatting_sd_uninstall = 2131427367;
		public static final int exchange_coins = 2131427407;
		public static final int get_auth = 2131427348;
		public static final int get_auth_agin = 2131427353;
		public static final int get_coins = 2131427408;
		public static final int get_rule = 2131427384;
		public static final int home_city_all = 2131427383;
		public static final int home_city_qd = 2131427382;
		public static final int hello_world = 2131427346;
		public static final int inputAuth = 2131427354;
		public static final int inputPone = 2131427349;
		public static final int load_empty = 2131427402;
		public static final int load_error = 2131427403;
		public static final int load_full = 2131427401;
		public static final int load_ing = 2131427400;
		public static final int load_more = 2131427399;
		public static final int loading = 2131427347;
		public static final int logistics_state = 2131427373;
		public static final int message = 2131427391;

		public static final int message_01 = 2131427392;
		public static final int msg_camera_framework_bug = 2131427390;
		public static final int my_coins = 2131427375;
		public static final int my_coins_history = 2131427376;
		public static final int my_collect = 2131427385;
		public static final int my_orders = 2131427374;
		public static final int not_fill = 2131427355;
		public static final int notice = 2131427406;
		public static final int ordered = 2131427377;
		public static final int orders_number = 2131427369;
		public static final int orders_state = 2131427371;
		public static final int orders_sum = 2131427372;
		public static final int orders_time = 2131427370;
		public static final int paizhao = 2131427365;
		public static final int phonedifferent = 2131427351;
		public static final int phoneformat = 2131427350;
		public static final int qingtian_store = 2131427404;
		public static final int qrcode_name = 2131427387;
		public static final int qtzkuser = 2131427356;
		public static final int received = 2131427379;
		public static final int recommend_gift = 2131427386;
		public static final int scan_onecode = 2131427389;
		public static final int scan_qr = 2131427381;
		public static final int scan_qrcode = 2131427388;
		public static final int sendAuth = 2131427352;
		public static final int sended = 2131427378;
		public static final int store_insufficient = 2131427405;
		public static final int str_account_manager = 2131427414;
		public static final int str_alter_completed = 2131427421;
		public static final int str_cancel = 2131427420;
		public static final int str_click_to_login = 2131427410;
		public static final int str_complete = 2131427419;
		public static final int str_cut_city = 2131427415;
		public static final int str_get_rule = 2131427416;
		public static final int str_login_again_hint = 2131427426;
		public static final int str_message = 2131427412;
		public static final int str_network_no_good = 2131427428;
		public static final int str_no_login_hint = 2131427425;
		public static final int str_not_login = 2131427409;
		public static final int str_ok = 2131427418;
		public static final int str_qingtian_coins = 2131427413;
		public static final int str_residue_exp = 2131427422;
		public static final int str_shake_net_hint = 2131427427;
		public static final int str_shop_order = 2131427411;
		public static final int str_surplus_coins = 2131427423;
		public static final int str_user_login = 2131427417;
		public static final int xlistview_footer_hint_normal = 2131427397;
		public static final int xlistview_footer_hint_ready = 2131427398;
		public static final int xlistview_header_hint_loading = 2131427395;
		public static final int xlistview_header_hint_normal = 2131427393;
		public static final int xlistview_header_hint_ready = 2131427394;
		public static final int xlistview_header_last_time = 2131427396;

	}

	public static final class raw {

		public static final int beep = 2131034112;

		public static final int shake_voice = 2131034113;
	}
}
