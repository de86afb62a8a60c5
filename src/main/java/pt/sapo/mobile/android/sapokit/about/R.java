package pt.sapo.mobile.android.sapokit.about;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020095;
        public static final int sapo=0x7f0200ed;
    }
    public static final class id {
        public static final int sapokit_menu_item_about=0x7f0c0001;
        public static final int webviewAbout=0x7f0c007e;
    }
    public static final class layout {
        public static final int custom_title_bar=0x7f030011;
        public static final int main_about=0x7f030031;
    }
    public static final class string {
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int sapokit_about_error_page_button=0x7f060038;
        public static final int sapokit_about_error_page_text=0x7f060039;
        public static final int sapokit_about_icon_title=0x7f06003e;
        public static final int sapokit_about_mail_chooser=0x7f06003a;
        public static final int sapokit_about_share_body=0x7f06003c;
        public static final int sapokit_about_share_chooser=0x7f06003b;
        public static final int sapokit_about_share_title=0x7f06003d;
        public static final int sapokit_about_url=0x7f060035;
        public static final int sapokit_about_url_lang_id=0x7f060037;
        public static final int sapokit_about_url_staging=0x7f060036;
        public static final int sapokit_no_network_connection=0x7f060001;
        public static final int sapokit_no_server_connection=0x7f060002;
        public static final int sapokit_unknown_error=0x7f060003;
    }
}
