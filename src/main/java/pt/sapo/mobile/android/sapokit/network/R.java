package pt.sapo.mobile.android.sapokit.network;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020095;
    }
    public static final class integer {
        public static final int sapokit_network_connection_timeout_in_seconds=0x7f070000;
        public static final int sapokit_network_socket_timeout_in_seconds=0x7f070001;
    }
    public static final class string {
        public static final int default_data_validity_in_minutes=0x7f060004;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int sapokit_network_client_id=0x7f060007;
        public static final int sapokit_network_client_id_key=0x7f060005;
        public static final int sapokit_network_error_auth=0x7f06000d;
        public static final int sapokit_network_error_connection_mandatory=0x7f06000b;
        public static final int sapokit_network_error_connection_optional=0x7f06000c;
        public static final int sapokit_network_error_oauth=0x7f06000e;
        public static final int sapokit_network_json_arg_key=0x7f060006;
        public static final int sapokit_network_thumbs_url=0x7f060008;
        public static final int sapokit_network_thumbs_url_height=0x7f06000a;
        public static final int sapokit_network_thumbs_url_width_height=0x7f060009;
        public static final int sapokit_no_network_connection=0x7f060001;
        public static final int sapokit_no_server_connection=0x7f060002;
        public static final int sapokit_unknown_error=0x7f060003;
    }
}
