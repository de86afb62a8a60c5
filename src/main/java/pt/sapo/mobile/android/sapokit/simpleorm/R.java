package pt.sapo.mobile.android.sapokit.simpleorm;

public final class R {
    public static final class anim {
        public static final int indeterminate_animation=0x7f040004;
        public static final int determinate_animation=0x7f040001;
        public static final int slide_up=0x7f04000c;
        public static final int layout_ad_anim = 0x7f040005;
    }
    public static final class drawable {
        public static final int table_cell_background=0x7f02011d;
        public static final int quick_action_sapo=0x7f0200ea;
        public static final int icon=0x7f020095;
        public static final int quick_action_refresh=0x7f0200e8;
        public static final int table_cell_background_pressed_test=0x7f020123;
        public static final int table_cell_background_pressed=0x7f020122;
        public static final int table_cell_background_normal_transparent=0x7f020121;
        public static final int table_cell_background_normal=0x7f020120;
        public static final int table_cell_background_focused_test=0x7f02011f;
        public static final int table_cell_background_focused=0x7f02011e;
        public static final int table_cell_background_transparent=0x7f020124;
        public static final int sapokit_ads_interstitial_close_btn=0x7f0200ef;
        public static final int menuicon_reload=0x7f0200b2;
        public static final int title_bar_icon_normal=0x7f020167;
        public static final int title_bar_icon_pressed=0x7f020168;
        public static final int title_bar_icon=0x7f020166;
    }
    public static final class id {
        public static final int iv_action_optional=0x7f0c00e7;
        public static final int fl_action_competition = 0x7f0c00e8;
        public static final int fl_action_refresh = 0x7f0c00e4;
        public static final int iv_action_refresh = 0x7f0c00e5;
        public static final int fl_action_optional = 0x7f0c00e6;
        public static final int iv_action_competition = 0x7f0c00e9;
        public static final int buttonCloseAd = 0x7f0c0009;
        public static final int iv_ad_full_container = 0x7f0c0008;
        public static final int iv_ad_full_root = 0x7f0c0007;
        public static final int iv_ad_container = 0x7f0c0003;
        public static final int web_view=0x7f0c0004;
        public static final int error_indicator=0x7f0c0006;
        public static final int progress_bar=0x7f0c0005;
    }
    public static final class attr {
        public static final int allow_background = 0x7f010001;
        public static final int hideable = 0x7f010005;
        public static final int clickable = 0x7f010004;
        public static final int transparent = 0x7f010000;
        public static final int temporal = 0x7f010002;
        public static final int temporal_value_in_seconds = 0x7f010003;
    }
    public static final class color {
        public static final int default_color_light=0x7f090000;
        public static final int title_bar_separator_color=0x7f090001;
    }
    public static final class bool {
        public static final int sapokit_config_use_analytics=0x7f080000;
        public static final int sapokit_config_use_notification=0x7f080001;
        public static final int sapokit_config_use_update=0x7f080002;
        public static final int sapokit_config_use_errors=0x7f080003;
        public static final int pt_sapo_mobile_android_sapokit_backoffice_error_notification=0x7f080004;
    }
    public static final class array {
        public static final int harcoded_data_months=0x7f0a0000;
        public static final int harcoded_data_shortMonths=0x7f0a0001;
        public static final int harcoded_data_shortWeekdays=0x7f0a0002;
        public static final int harcoded_data_weekdays=0x7f0a0003;
    }
    public static final class string {
        public static final int sapokit_dev_update_url=0x7f060011;
        public static final int bo_messaging_url=0x7f060012;
        public static final int bo_dev_messaging_url=0x7f060013;
        public static final int sapokit_no_network_connection=0x7f060001;
        public static final int sapokit_no_server_connection=0x7f060002;
        public static final int sapokit_unknown_error=0x7f060003;
        public static final int sapokit_update_url=0x7f060010;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int sapokit_bo_tracker_error_catching=0x7f060014;
        public static final int sapokit_update_title=0x7f060015;
        public static final int sapokit_update_description=0x7f060016;
        public static final int services=0x7f060018;
        public static final int sapokit_notification_ticker_text=0x7f060017;
        public final static int empty_initial_state = 0x7f06001b;
        public final static int empty_refreshing = 0x7f06001c;
        public final static int error_communications = 0x7f06001a;
        public final static int empty_press_refresh = 0x7f06001d;
    	public final static int error_no_network = 0x7f060019;
    }
    public static final class layout {
        public static final int ad_banner_hideable=0x7f030002;
        public static final int ad_banner_temporal=0x7f030004;
        public static final int title_bar=0x7f03005c;
        public static final int ad_banner_rotation=0x7f030003;
        public static final int sapokit_main=0x7f030049;
        public static final int ad_interstitial_fullpage = 0x7f030006;
        public static final int ad_banner_default=0x7f030001;
        public static final int ad_container = 0x7f030005;
    }
    public static final class styleable {
        public final static int AdLinearLayout_clickable = 0x00000004;
    	public final static int AdLinearLayout_allow_background = 0x00000001;
    	public final static int AdLinearLayout_hideable = 0x00000005;
    	public final static int[] AdLinearLayout = new int[] {
    		R.attr.transparent,
    		R.attr.allow_background,
    		R.attr.temporal,
    		R.attr.temporal_value_in_seconds,
    		R.attr.clickable,
    		R.attr.hideable
    	};
        public final static int AdLinearLayout_transparent = 0x00000000;
    	public final static int AdLinearLayout_temporal_value_in_seconds = 0x00000003;
    	public final static int AdLinearLayout_temporal = 0x00000002;
    }
}
