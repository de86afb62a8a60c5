package pt.sapo.mobile.android.sapokit.c2dm;

public final class R {
    public static final class bool {
        public static final int c2dm_use_backoff=0x7f080005;
    }
    public static final class drawable {
        public static final int icon=0x7f020095;
    }
    public static final class string {
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int sapokit_c2dm_error_generic=0x7f060034;
        public static final int sapokit_c2dm_error_parsing=0x7f06002f;
        public static final int sapokit_c2dm_error_user_not_found=0x7f060033;
        public static final int sapokit_c2dm_registration_error=0x7f060031;
        public static final int sapokit_c2dm_unknown_error=0x7f060030;
        public static final int sapokit_c2dm_unregistration_error=0x7f060032;
        public static final int sapokit_no_network_connection=0x7f060001;
        public static final int sapokit_no_server_connection=0x7f060002;
        public static final int sapokit_unknown_error=0x7f060003;
    }
}
