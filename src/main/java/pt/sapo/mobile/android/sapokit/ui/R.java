package pt.sapo.mobile.android.sapokit.ui;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040003;
        public static final int slide_in_left=0x7f040008;
        public static final int slide_in_right=0x7f040009;
        public static final int slide_out_left=0x7f04000a;
        public static final int slide_out_right=0x7f04000b;
    }
    public static final class attr {
        public static final int ask_thumbs_image_size=0x7f010008;
        public static final int cache_in_memory=0x7f01000b;
        public static final int crop_start_x=0x7f01000f;
        public static final int crop_start_y=0x7f010010;
        public static final int disable_download_progress=0x7f010013;
        public static final int hidden_overlay_id=0x7f010015;
        public static final int optim=0x7f010016;
        public static final int persistent=0x7f010012;
        public static final int png=0x7f010009;
        public static final int quality=0x7f01000e;
        public static final int scale_type_after_downloading=0x7f010014;
        public static final int shadow=0x7f01000d;
        public static final int thumbs_icon=0x7f010006;
        public static final int thumbs_safe=0x7f010007;
        public static final int timeout_retries=0x7f01000c;
        public static final int use_defined_uri=0x7f01000a;
        public static final int use_fade_animation=0x7f010011;
    }
    public static final class drawable {
        public static final int icon=0x7f020095;
        public static final int timepicker_down_btn=0x7f020155;
        public static final int timepicker_down_disabled=0x7f020156;
        public static final int timepicker_down_disabled_focused=0x7f020157;
        public static final int timepicker_down_normal=0x7f020158;
        public static final int timepicker_down_pressed=0x7f020159;
        public static final int timepicker_down_selected=0x7f02015a;
        public static final int timepicker_input=0x7f02015b;
        public static final int timepicker_input_disabled=0x7f02015c;
        public static final int timepicker_input_normal=0x7f02015d;
        public static final int timepicker_input_pressed=0x7f02015e;
        public static final int timepicker_input_selected=0x7f02015f;
        public static final int timepicker_up_btn=0x7f020160;
        public static final int timepicker_up_disabled=0x7f020161;
        public static final int timepicker_up_disabled_focused=0x7f020162;
        public static final int timepicker_up_normal=0x7f020163;
        public static final int timepicker_up_pressed=0x7f020164;
        public static final int timepicker_up_selected=0x7f020165;
    }
    public static final class id {
        public static final int cancel_button=0x7f0c0070;
        public static final int decrement=0x7f0c00a1;
        public static final int frequencyPicker=0x7f0c0056;
        public static final int increment=0x7f0c009f;
        public static final int min_picker=0x7f0c0057;
        public static final int ok_button=0x7f0c006f;
        public static final int sec_picker=0x7f0c0058;
        public static final int timepicker_input=0x7f0c00a0;
    }
    public static final class layout {
        public static final int frequency_picker_dialog=0x7f03001c;
        public static final int list_of_items_for_deletion=0x7f030029;
        public static final int number_picker=0x7f030043;
    }
    public static final class string {
        public static final int btn_cancel=0x7f060022;
        public static final int btn_eliminate=0x7f060021;
        public static final int does_not_exist_in_general=0x7f060023;
        public static final int progress_bar_getting_news=0x7f060024;
        public static final int progress_bar_wait=0x7f060025;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int sapokit_no_network_connection=0x7f060001;
        public static final int sapokit_no_server_connection=0x7f060002;
        public static final int sapokit_unknown_error=0x7f060003;
        public static final int thumbs=0x7f06001e;
        public static final int async_image_cache_max_size_bytes=0x7f06001f;
        public static final int async_image_cache_ttl_days=0x7f060020;
    }
    public static final class styleable {
        public static final int[] AsyncImageView = {
        	android.R.attr.layout_width, android.R.attr.layout_height, 
        	R.attr.thumbs_icon, R.attr.thumbs_safe, R.attr.ask_thumbs_image_size, 
        	R.attr.png, R.attr.use_defined_uri, R.attr.cache_in_memory, 
        	R.attr.timeout_retries, R.attr.shadow, R.attr.quality, R.attr.crop_start_x, 
        	R.attr.crop_start_y, R.attr.use_fade_animation, R.attr.persistent, 
        	R.attr.disable_download_progress, R.attr.scale_type_after_downloading, R.attr.hidden_overlay_id, R.attr.optim};
        public static final int AsyncImageView_android_layout_height = 1;
        public static final int AsyncImageView_android_layout_width = 0;
        public static final int AsyncImageView_ask_thumbs_image_size = 4;
        public static final int AsyncImageView_cache_in_memory = 7;
        public static final int AsyncImageView_crop_start_x = 11;
        public static final int AsyncImageView_crop_start_y = 12;
        public static final int AsyncImageView_disable_download_progress = 15;
        public static final int AsyncImageView_hidden_overlay_id = 17;
        public static final int AsyncImageView_optim = 18;
        public static final int AsyncImageView_persistent = 14;
        public static final int AsyncImageView_png = 5;
        public static final int AsyncImageView_quality = 10;
        public static final int AsyncImageView_scale_type_after_downloading = 16;
        public static final int AsyncImageView_shadow = 9;
        public static final int AsyncImageView_thumbs_icon = 2;
        public static final int AsyncImageView_thumbs_safe = 3;
        public static final int AsyncImageView_timeout_retries = 8;
        public static final int AsyncImageView_use_defined_uri = 6;
        public static final int AsyncImageView_use_fade_animation = 13;
    }
}
