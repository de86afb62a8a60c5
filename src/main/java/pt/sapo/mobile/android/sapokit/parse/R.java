package pt.sapo.mobile.android.sapokit.parse;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020095;
    }
    public static final class string {
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int unknown_parser_error=0x7f06000f;
        public static final int sapokit_no_network_connection = 0x7f060001;
        public static final int sapokit_no_server_connection = 0x7f060002;
        public static final int sapokit_unknown_error = 0x7f060003;
    }
}
