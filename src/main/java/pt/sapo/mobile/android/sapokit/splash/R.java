package pt.sapo.mobile.android.sapokit.splash;

public final class R {
    public static final class drawable {
        public static final int splash = 0x7f0200fa;
        public static final int splash_alias_background = 0x7f0200fb;
        public static final int splash_alias_bottom_left = 0x7f0200fc;
        public static final int splash_alias_bottom_right = 0x7f0200fd;
        public static final int splash_alias_center = 0x7f0200fe;
        public static final int splash_alias_top_left = 0x7f0200ff;
        public static final int splash_alias_top_right = 0x7f020100;
        public static final int splash_background = 0x7f020101;
        public static final int splash_bottom_left = 0x7f020102;
        public static final int splash_bottom_right = 0x7f020103;
        public static final int splash_center = 0x7f020104;
        public static final int splash_top_left = 0x7f020106;
        public static final int splash_top_right = 0x7f020107;
    }
}
