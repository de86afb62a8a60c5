package pt.sapo.mobile.android.sapokit.backoffice;

public final class R {
    public static final class bool {
        public static final int pt_sapo_mobile_android_sapokit_backoffice_error_notification=0x7f080004;
        public static final int sapokit_config_use_analytics=0x7f080000;
        public static final int sapokit_config_use_errors=0x7f080003;
        public static final int sapokit_config_use_notification=0x7f080001;
        public static final int sapokit_config_use_update=0x7f080002;
    }
    public static final class drawable {
        public static final int icon=0x7f020095;
    }
    public static final class string {
        public static final int bo_dev_messaging_url=0x7f060013;
        public static final int bo_messaging_url=0x7f060012;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int sapokit_bo_tracker_error_catching=0x7f060014;
        public static final int sapokit_dev_update_url=0x7f060011;
        public static final int sapokit_no_network_connection=0x7f060001;
        public static final int sapokit_no_server_connection=0x7f060002;
        public static final int sapokit_notification_ticker_text=0x7f060017;
        public static final int sapokit_unknown_error=0x7f060003;
        public static final int sapokit_update_description=0x7f060016;
        public static final int sapokit_update_title=0x7f060015;
        public static final int sapokit_update_url=0x7f060010;
    }
}
