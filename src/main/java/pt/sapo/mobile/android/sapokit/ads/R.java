package pt.sapo.mobile.android.sapokit.ads;

public final class R {

    public static final class attr {
        public static final int allow_background = 2130771969;
        public static final int clickable = 2130771972;
        public static final int hideable = 2130771973;
        public static final int temporal = 2130771970;
        public static final int temporal_value_in_seconds = 2130771971;
        public static final int transparent = 2130771968;
    }

    public static final class layout {
        public static final int ad_banner_default = 2130903041;
        public static final int ad_banner_hideable = 2130903042;
        public static final int ad_banner_rotation = 2130903043;
        public static final int ad_banner_temporal = 2130903044;
        public static final int ad_container = 2130903045;
        public static final int ad_interstitial_fullpage = 2130903046;
        public static final int sapokit_main = 2130903113;
    }

    public static final class id {
        public static final int buttonCloseAd = 2131492873;
        public static final int error_indicator = 2131492870;
        public static final int iv_ad_container = 2131492867;
        public static final int iv_ad_full_container = 2131492872;
        public static final int iv_ad_full_root = 2131492871;
        public static final int progress_bar = 2131492869;
        public static final int web_view = 2131492868;
    }

    public static final class drawable {
        public static final int icon = 2130837653;
        public static final int sapokit_ads_interstitial_close_btn = 2130837743;
        public static final int table_cell_background = 2130837789;
        public static final int table_cell_background_focused = 2130837790;
        public static final int table_cell_background_focused_test = 2130837791;
        public static final int table_cell_background_normal = 2130837792;
        public static final int table_cell_background_normal_transparent = 2130837793;
        public static final int table_cell_background_pressed = 2130837794;
        public static final int table_cell_background_pressed_test = 2130837795;
        public static final int table_cell_background_transparent = 2130837796;
    }

    public static final class string {
        public static final int bo_dev_messaging_url = 2131099667;
        public static final int bo_messaging_url = 2131099666;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level = 2131099648;
        public static final int sapokit_bo_tracker_error_catching = 2131099668;
        public static final int sapokit_dev_update_url = 2131099665;
        public static final int sapokit_no_network_connection = 2131099649;
        public static final int sapokit_no_server_connection = 2131099650;
        public static final int sapokit_notification_ticker_text = 2131099671;
        public static final int sapokit_unknown_error = 2131099651;
        public static final int sapokit_update_description = 2131099670;
        public static final int sapokit_update_title = 2131099669;
        public static final int sapokit_update_url = 2131099664;
        public static final int services = 2131099672;
    }

    public static final class styleable {
        public static final int[] AdLinearLayout = {R.attr.transparent, R.attr.allow_background, R.attr.temporal, R.attr.temporal_value_in_seconds, R.attr.clickable, R.attr.hideable};
        public static final int AdLinearLayout_allow_background = 1;
        public static final int AdLinearLayout_clickable = 4;
        public static final int AdLinearLayout_hideable = 5;
        public static final int AdLinearLayout_temporal = 2;
        public static final int AdLinearLayout_temporal_value_in_seconds = 3;
        public static final int AdLinearLayout_transparent = 0;
    }

    public static final class anim {
        public static final int slide_up = 2130968588;
        public static final int layout_ad_anim = 2130968581;
    }

    public static final class bool {
        public static final int pt_sapo_mobile_android_sapokit_backoffice_error_notification = 2131230724;
        public static final int sapokit_config_use_analytics = 2131230720;
        public static final int sapokit_config_use_errors = 2131230723;
        public static final int sapokit_config_use_notification = 2131230721;
        public static final int sapokit_config_use_update = 2131230722;
    }
}
