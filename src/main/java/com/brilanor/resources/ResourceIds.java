/*
 * Gathers Android resource ids under short names. Styleables reuses attribute arrays from the
 * app's generated R class, while StringIds holds string ids as fixed int constants. Because the
 * StringIds values are literals and not references to R, they match the app's resources only as
 * long as the generated ids stay the same. Any change to the string resources can leave these
 * constants pointing at other strings.
 */
package com.brilanor.resources;

/** Resource id table for string resources. */
public final class ResourceIds {
    /** The custom views' attribute arrays. */
    public static final class Styleables {
        /**
         * These arrays are references into the generated R class, so unlike the ints below they
         * follow any change to the resources.
         */
        public static final int[] CustomCheckBox = com.shere.easycleaner.R.styleable.CustomCheckBox;
        public static final int[] JunkView = com.shere.easycleaner.R.styleable.JunkView;
    }

    public static final class StringIds {
        /**
         * The abc_ entries run one apart, from 2131623936 up to 2131623962, in the same order as
         * their names.
         */
        public static final int abc_action_bar_home_description = 2131623936;
        public static final int abc_action_bar_up_description = 2131623937;
        public static final int abc_action_menu_overflow_description = 2131623938;
        public static final int abc_action_mode_done = 2131623939;
        public static final int abc_activity_chooser_view_see_all = 2131623940;
        public static final int abc_activitychooserview_choose_application = 2131623941;
        public static final int abc_capital_off = 2131623942;
        public static final int abc_capital_on = 2131623943;
        public static final int abc_menu_alt_shortcut_label = 2131623944;
        public static final int abc_menu_ctrl_shortcut_label = 2131623945;
        public static final int abc_menu_delete_shortcut_label = 2131623946;
        public static final int abc_menu_enter_shortcut_label = 2131623947;
        public static final int abc_menu_function_shortcut_label = 2131623948;
        public static final int abc_menu_meta_shortcut_label = 2131623949;
        public static final int abc_menu_shift_shortcut_label = 2131623950;
        public static final int abc_menu_space_shortcut_label = 2131623951;
        public static final int abc_menu_sym_shortcut_label = 2131623952;
        public static final int abc_prepend_shortcut_label = 2131623953;
        public static final int abc_search_hint = 2131623954;
        public static final int abc_searchview_description_clear = 2131623955;
        public static final int abc_searchview_description_query = 2131623956;
        public static final int abc_searchview_description_search = 2131623957;
        public static final int abc_searchview_description_submit = 2131623958;
        public static final int abc_searchview_description_voice = 2131623959;
        public static final int abc_shareactionprovider_share_with = 2131623960;
        public static final int abc_shareactionprovider_share_with_application = 2131623961;
        public static final int abc_toolbar_collapse_description = 2131623962;
        /**
         * From here the values skip ahead, for example from 2131623962 to 2131623966, so ids in
         * the gaps belong to strings not listed here.
         */
        public static final int allow = 2131623966;
        public static final int app_name = 2131623969;
        public static final int appbar_scrolling_view_behavior = 2131623973;
        public static final int bottom_sheet_behavior = 2131623975;
        public static final int character_counter_content_description = 2131623985;
        public static final int character_counter_pattern = 2131623987;
        public static final int fab_transformation_scrim_behavior = 2131624017;
        public static final int fab_transformation_sheet_behavior = 2131624018;
        public static final int hide_bottom_view_on_scroll_behavior = 2131624024;
        public static final int mtrl_chip_close_icon_content_description = 2131624034;
        public static final int password_toggle_content_description = 2131624043;
        public static final int path_password_eye = 2131624044;
        public static final int path_password_eye_mask_strike_through = 2131624045;
        public static final int path_password_eye_mask_visible = 2131624046;
        public static final int path_password_strike_through = 2131624047;
        /**
         * The two permission_content entries are adjacent ids, 2131624048 and 2131624049.
         */
        public static final int permission_content_phone_state = 2131624048;
        public static final int permission_content_storage = 2131624049;
        public static final int search_menu_title = 2131624068;
        public static final int status_bar_notification_info_overflow = 2131624080;
        /**
         * Highest value in the table; the constants are listed in ascending order of value.
         */
        public static final int to_settings = 2131624088;
    }
}
