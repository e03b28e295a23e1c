/*
 * Maps 161 named dimension entries to fixed int keys, one public static final int per name, with
 * no methods and no state that changes. Each initializer is a constant expression, so the Java
 * compiler copies the number into every class that reads a field. Callers therefore hold the
 * numbers themselves rather than a reference to this class, and changing a value here without
 * recompiling them leaves them using the old number. No two fields share a value, and together the
 * values cover every integer from 2131230720 through 2131230880 with no gap.
 */
package com.alvetix.qingtian;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed but still gets the
 * default public constructor; since every member is static, an instance carries nothing and code
 * reads the fields through the class name.
 */
public final class R$dimen {
        /**
         * Declaration order does not follow value order: this field holds 2131230741, while
         * abc_action_bar_default_height_material further down holds 2131230740, one less. Code
         * must not assume that adjacent declarations hold adjacent values, or derive one key from
         * another by adding an offset.
         */
        public static final int abc_action_bar_default_padding_material = 2131230741;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131230742;
        /**
         * The bottom margin key, 2131230744, is one above the top margin key just below it,
         * 2131230743, another place where textual order and numeric order disagree.
         */
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230744;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131230743;
        public static final int abc_action_button_min_height_material = 2131230747;
        public static final int abc_action_button_min_width_material = 2131230746;
        public static final int abc_action_button_min_width_overflow_material = 2131230745;
        public static final int abc_action_bar_default_height_material = 2131230740;
        /**
         * Separate from abc_action_bar_default_height_material: the two names differ only by a
         * suffix yet hold 2131230767 and 2131230740, so using one in place of the other selects a
         * different entry, not an alias.
         */
        public static final int abc_action_bar_default_height = 2131230767;
        public static final int abc_action_bar_icon_vertical_padding = 2131230768;
        public static final int abc_action_bar_progress_bar_size = 2131230725;
        public static final int abc_action_bar_stacked_max_height = 2131230724;
        public static final int abc_action_bar_stacked_tab_max_width = 2131230723;
        public static final int abc_action_bar_subtitle_bottom_margin = 2131230772;
        public static final int abc_action_bar_subtitle_text_size = 2131230770;
        public static final int abc_action_bar_subtitle_top_margin = 2131230771;
        public static final int abc_action_bar_title_text_size = 2131230769;
        public static final int abc_action_button_min_width = 2131230773;
        /**
         * Holds 2131230722, the third-lowest value here; only disabled_alpha_material_light
         * (2131230720) and disabled_alpha_material_dark (2131230721) sit below it.
         */
        public static final int abc_config_prefDialogWidth = 2131230722;
        public static final int abc_control_inset_material = 2131230736;
        public static final int abc_control_padding_material = 2131230737;
        public static final int abc_dropdownitem_icon_width = 2131230731;
        public static final int abc_dropdownitem_text_padding_left = 2131230729;
        public static final int abc_dropdownitem_text_padding_right = 2131230730;
        public static final int abc_panel_menu_list_width = 2131230726;
        public static final int abc_search_view_preferred_width = 2131230728;
        public static final int abc_search_view_text_min_width = 2131230727;
        /**
         * The text size keys run without a gap from 2131230748 (abc_text_size_display_4_material)
         * to 2131230762 (abc_text_size_small_material), but the two toolbar variants, 2131230738
         * and 2131230739, lie outside that run.
         */
        public static final int abc_text_size_body_1_material = 2131230757;
        public static final int abc_text_size_body_2_material = 2131230756;
        public static final int abc_text_size_button_material = 2131230759;
        public static final int abc_text_size_caption_material = 2131230758;
        public static final int abc_text_size_display_1_material = 2131230751;
        public static final int abc_text_size_display_2_material = 2131230750;
        public static final int abc_text_size_display_3_material = 2131230749;
        public static final int abc_text_size_display_4_material = 2131230748;
        public static final int abc_text_size_headline_material = 2131230752;
        public static final int abc_text_size_large_material = 2131230760;
        public static final int abc_text_size_medium_material = 2131230761;
        public static final int abc_text_size_menu_material = 2131230755;
        public static final int abc_text_size_small_material = 2131230762;
        public static final int abc_text_size_subhead_material = 2131230754;
        public static final int abc_text_size_subtitle_material_toolbar = 2131230739;
        public static final int abc_text_size_title_material = 2131230753;
        public static final int abc_text_size_title_material_toolbar = 2131230738;
        /**
         * Width and height keys interleave: width_major 2131230732, width_minor 2131230733,
         * height_major 2131230734, height_minor 2131230735. The declared order of width_major,
         * then height_major, does not match numeric order.
         */
        public static final int dialog_fixed_width_major = 2131230732;
        public static final int dialog_fixed_height_major = 2131230734;
        public static final int dialog_fixed_width_minor = 2131230733;
        public static final int dialog_fixed_height_minor = 2131230735;
        /**
         * These two fields hold the lowest values in the class, 2131230721 for dark and 2131230720
         * for light.
         */
        public static final int disabled_alpha_material_dark = 2131230721;
        public static final int disabled_alpha_material_light = 2131230720;
        /**
         * From here the values mostly climb by one per line from 2131230774 upward. The exceptions
         * are head_size (2131230763) and the three text size keys below it (2131230764 to
         * 2131230766), which fall back into the earlier range.
         */
        public static final int arc_progress_radius = 2131230775;
        public static final int head_size = 2131230763;
        public static final int shadow_height = 2131230774;
        public static final int tab_indicator_height = 2131230776;
        public static final int tab_padding_top = 2131230777;
        public static final int tab_padding_bottom = 2131230778;
        /**
         * The values are 2131230765, 2131230766 and 2131230764: basicTextSize, declared last of
         * the three, has the smallest key.
         */
        public static final int smallTextSize = 2131230765;
        public static final int smallerTextSize = 2131230766;
        public static final int basicTextSize = 2131230764;
        public static final int indicator_new_margin_top = 2131230779;
        public static final int indicator_new_margin_right = 2131230780;
        public static final int indicator_number_margin_top = 2131230781;
        public static final int indicator_number_margin_right = 2131230782;
        public static final int corner_radius = 2131230783;
        public static final int tab_space_top = 2131230784;
        public static final int tab_space = 2131230785;
        public static final int tab_space_plus1 = 2131230786;
        public static final int tab_space_bottom_line = 2131230787;
        public static final int tab_space_unselected_top = 2131230788;
        /**
         * title_bar_height and tab_bar_height hold the consecutive keys 2131230789 and 2131230790.
         * Because they are constant variables, they can serve as case labels in a switch, which a
         * non-final field could not.
         */
        public static final int title_bar_height = 2131230789;
        public static final int tab_bar_height = 2131230790;
        public static final int indicator_right_padding = 2131230791;
        public static final int indicator_corner_radius = 2131230792;
        public static final int indicator_internal_padding = 2131230793;
        public static final int header_footer_left_right_padding = 2131230794;
        public static final int header_footer_top_bottom_padding = 2131230795;
        public static final int bg_row_corner_radius = 2131230796;
        public static final int bg_row_corner_radius_none = 2131230797;
        public static final int bg_row_padding_left = 2131230798;
        public static final int bg_row_padding_right = 2131230799;
        public static final int bg_row_padding_top = 2131230800;
        public static final int bg_row_padding_bottom = 2131230801;
        public static final int bg_row_border_width = 2131230802;
        /**
         * Avatar sizes and corners come in size-then-corner pairs whose keys differ by one, such
         * as 2131230803 and 2131230804 here; each member of a pair is still an independent entry.
         */
        public static final int social_list_avatar_size = 2131230803;
        public static final int social_list_avatar_corner = 2131230804;
        public static final int social_homepage_avatar_size = 2131230805;
        public static final int social_homepage_avatar_corner = 2131230806;
        public static final int account_avatar_size = 2131230807;
        public static final int account_avatar_corner = 2131230808;
        public static final int popover_item_width = 2131230809;
        public static final int popover_drawable_padding = 2131230810;
        public static final int popover_row_margin_top = 2131230811;
        public static final int feedback_sumbit_thumbnail_size = 2131230812;
        public static final int feedback_avatar_size = 2131230813;
        public static final int feedback_avatar_corner = 2131230814;
        /**
         * feedback_avatar_radius (2131230815) is its own key, distinct from feedback_avatar_corner
         * (2131230814) just above it, so code that reads one does not read the other.
         */
        public static final int feedback_avatar_radius = 2131230815;
        public static final int feedback_image_padding = 2131230816;
        public static final int alert_image_width = 2131230817;
        public static final int alert_image_height = 2131230818;
        /**
         * The fifteen ss_ keys run from 2131230819 through 2131230833 in declaration order, with
         * no gap and no reordering.
         */
        public static final int ss_platform_margin = 2131230819;
        public static final int ss_platform_margin_bottom = 2131230820;
        public static final int ss_avatar_corner = 2131230821;
        public static final int ss_avatar_size = 2131230822;
        public static final int ss_new_avatar_size = 2131230823;
        public static final int ss_new_avatar_radius = 2131230824;
        public static final int ss_profile_avatar_size = 2131230825;
        public static final int ss_dot_radius = 2131230826;
        public static final int ss_dot_spacing = 2131230827;
        public static final int ss_action_offset_left = 2131230828;
        public static final int ss_action_text_size = 2131230829;
        /**
         * ss_shadow_height (2131230830) and shadow_height (2131230774) are different keys despite
         * the shared stem.
         */
        public static final int ss_shadow_height = 2131230830;
        public static final int ss_share_titlebar_height = 2131230831;
        public static final int ss_share_diglog_margin_x = 2131230832;
        public static final int ss_share_dialog_pos_y = 2131230833;
        /**
         * item_image_width and item_image_height, 2131230834 and 2131230835, are separate from
         * right_image_width and right_image_height, 2131230838 and 2131230839, four higher.
         */
        public static final int item_image_width = 2131230834;
        public static final int item_image_height = 2131230835;
        public static final int item_image_total_padding = 2131230836;
        public static final int item_image_max_width = 2131230837;
        public static final int right_image_width = 2131230838;
        public static final int right_image_height = 2131230839;
        public static final int item_ad_total_padding = 2131230840;
        public static final int essay_image_item_total_padding = 2131230841;
        public static final int splash_avatar_size = 2131230842;
        public static final int splash_avatar_corner = 2131230843;
        /**
         * slidingmenu_offset at 2131230844 continues the unbroken upward run; nothing in the class
         * links it to shadow_width on the next line beyond the adjacent value 2131230845.
         */
        public static final int slidingmenu_offset = 2131230844;
        public static final int shadow_width = 2131230845;
        public static final int category_icon = 2131230846;
        public static final int favor_user_avatar_size = 2131230847;
        public static final int favor_user_avatar_radius = 2131230848;
        public static final int widget_margin = 2131230849;
        public static final int section_height = 2131230850;
        public static final int detail_more_page_position_width = 2131230851;
        public static final int detail_more_page_position_height = 2131230852;
        public static final int detail_more_page_position_interval = 2131230853;
        public static final int detail_more_dlg_shadow_height = 2131230854;
        public static final int detail_more_dlg_valid_height = 2131230855;
        public static final int detail_more_dlg_horizontal_padding = 2131230856;
        public static final int detail_more_dlg_item_size = 2131230857;
        public static final int detail_more_dlg_vertical_space = 2131230858;
        public static final int detail_more_dlg_horizontal_space = 2131230859;
        public static final int left_drawer_avatar_size = 2131230860;
        public static final int detail_title_bar_edit_corner = 2131230861;
        public static final int comment_section_top_padding = 2131230862;
        public static final int top_category_height = 2131230863;
        public static final int top_category_scroll_text_padding = 2131230864;
        public static final int top_category_scroll_item_margin = 2131230865;
        public static final int article_list_item_bottom_padding = 2131230866;
        public static final int list_item_horizontal_padding = 2131230867;
        public static final int list_user_vertical_padding = 2131230868;
        public static final int feed_user_avatar_size = 2131230869;
        public static final int feed_user_avatar_corner = 2131230870;
        public static final int alt_mark_size = 2131230871;
        public static final int detail_ad_banner_img_size = 2131230872;
        public static final int detail_ad_banner_img_corner = 2131230873;
        /**
         * home_left_right_margin holds 2131230876 although it is declared before
         * activity_horizontal_margin (2131230874) and activity_vertical_margin (2131230875). This
         * is the last place where declared order and numeric order part.
         */
        public static final int home_left_right_margin = 2131230876;
        public static final int activity_horizontal_margin = 2131230874;
        public static final int activity_vertical_margin = 2131230875;
        /**
         * The four dm_ keys, 2131230877 through 2131230880, close the range. The value on the
         * final field is the highest in the class, 160 above the lowest, which matches 161 fields
         * with distinct values.
         */
        public static final int dm_width_height_icon = 2131230877;
        public static final int dm_width_height_icon_frame = 2131230878;
        public static final int dm_width_height_small_icon = 2131230879;
        public static final int dm_width_height_small_icon_frame = 2131230880;
}
