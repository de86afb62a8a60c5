package pt.sapo.mobile.android.sapokit.mediaplayer;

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
    public static final class bool {
        public static final int pt_sapo_mobile_android_sapokit_backoffice_error_notification=0x7f080004;
        public static final int sapokit_config_use_analytics=0x7f080000;
        public static final int sapokit_config_use_notification=0x7f080001;
        public static final int sapokit_config_use_update=0x7f080002;
        public static final int sapokit_config_use_errors=0x7f080003;
    }
    public static final class color {
        public static final int sapokit_mediaplayer_progress_empty_color=0x7f090002;
        public static final int sapokit_mediaplayer_progress_full_color=0x7f090003;
        public static final int transparent_gray=0x7f090004;
    }
    public static final class dimen {
        public static final int doublethinline=0x7f0b0001;
        public static final int sapokit_mediaplayer_progress_corner_radius=0x7f0b0006;
        public static final int sapokit_mediaplayer_progress_height=0x7f0b0004;
        public static final int sapokit_mediaplayer_progress_top=0x7f0b0005;
        public static final int sapokit_mediaplayer_progress_width=0x7f0b0003;
        public static final int thinline=0x7f0b0000;
        public static final int video_height_portrait=0x7f0b0002;
    }
    public static final class drawable {
        public static final int icon=0x7f020095;
        public static final int progressbar_bg=0x7f0200de;
        public static final int sapokit_mediaplayer_box_round_skip=0x7f0200f0;
        public static final int sapokit_mediaplayer_icon_pause=0x7f0200f1;
        public static final int sapokit_mediaplayer_icon_play=0x7f0200f2;
        public static final int sapokit_mediaplayer_ph_error=0x7f0200f3;
        public static final int sapokit_progress_clip=0x7f0200f4;
        public static final int sapokit_progress_empty=0x7f0200f5;
        public static final int sapokit_progress_state=0x7f0200f6;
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
        public static final int dialog_video_error_button=0x7f0c00ba;
        public static final int dialog_video_error_root=0x7f0c00b8;
        public static final int dialog_video_error_text=0x7f0c00b9;
        public static final int frequencyPicker=0x7f0c0056;
        public static final int increment=0x7f0c009f;
        public static final int min_picker=0x7f0c0057;
        public static final int ok_button=0x7f0c006f;
        public static final int sec_picker=0x7f0c0058;
        public static final int timepicker_input=0x7f0c00a0;
        public static final int xpto=0x7f0c00bb;
        public static final int media_player_custom_layout_container=0x7f0c0055;
        public static final int media_player_root=0x7f0c004c;
        public static final int progressBar=0x7f0c0051;
        public static final int videoCounter=0x7f0c0052;
        public static final int videoIndeterminateProgress=0x7f0c0053;
        public static final int videoOuterContainer=0x7f0c004d;
        public static final int videoPlayButton=0x7f0c0000;
        public static final int videoSkip=0x7f0c0054;
        public static final int videoState=0x7f0c0050;
        public static final int videoThumbnailImage=0x7f0c004f;
        public static final int videoView=0x7f0c004e;
        public static final int videoViewContainer=0x7f0c00bc;
    }
    public static final class integer {
        public static final int sapokit_network_connection_timeout_in_seconds=0x7f070000;
        public static final int sapokit_network_socket_timeout_in_seconds=0x7f070001;
    }
    public static final class layout {
        public static final int fragment_media_player=0x7f03001a;
        public static final int fragment_media_player_froyo=0x7f03001b;
        public static final int frequency_picker_dialog=0x7f03001c;
        public static final int list_of_items_for_deletion=0x7f030029;
        public static final int number_picker=0x7f030043;
        public static final int sapokit_mediaplayer_dialog_video_error=0x7f03004a;
        public static final int sapokit_mediaplayer_video_view=0x7f03004b;
    }
    public static final class string {
        public static final int async_image_cache_max_size_bytes=0x7f06001f;
        public static final int async_image_cache_ttl_days=0x7f060020;
        public static final int bo_dev_messaging_url=0x7f060013;
        public static final int bo_messaging_url=0x7f060012;
        public static final int btn_cancel=0x7f060022;
        public static final int btn_eliminate=0x7f060021;
        public static final int default_data_validity_in_minutes=0x7f060004;
        public static final int does_not_exist_in_general=0x7f060023;
        public static final int preroll_video_cpid_param=0x7f060027;
        public static final int preroll_video_zone_id=0x7f060026;
        public static final int progress_bar_getting_news=0x7f060024;
        public static final int progress_bar_wait=0x7f060025;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f060000;
        public static final int sapokit_bo_tracker_error_catching=0x7f060014;
        public static final int sapokit_dev_update_url=0x7f060011;
        public static final int sapokit_mediaplayer_error_parsing=0x7f060028;
        public static final int sapokit_mediaplayer_skip_final=0x7f06002e;
        public static final int sapokit_mediaplayer_skip_pre=0x7f06002d;
        public static final int sapokit_mediaplayer_status_loading_text=0x7f060029;
        public static final int sapokit_mediaplayer_video_error=0x7f06002c;
        public static final int sapokit_mediaplayer_video_error_button=0x7f06002a;
        public static final int sapokit_mediaplayer_video_preroll_error_message=0x7f06002b;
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
        public static final int sapokit_notification_ticker_text=0x7f060017;
        public static final int sapokit_unknown_error=0x7f060003;
        public static final int sapokit_update_description=0x7f060016;
        public static final int sapokit_update_title=0x7f060015;
        public static final int sapokit_update_url=0x7f060010;
        public static final int thumbs=0x7f06001e;
        public static final int unknown_parser_error=0x7f06000f;
    }
    public static final class styleable {
        public static final int AsyncImageView_android_layout_height=1;
        public static final int AsyncImageView_android_layout_width=0;
        public static final int AsyncImageView_ask_thumbs_image_size=4;
        public static final int AsyncImageView_cache_in_memory=7;
        public static final int AsyncImageView_crop_start_x=11;
        public static final int AsyncImageView_crop_start_y=12;
        public static final int AsyncImageView_disable_download_progress=15;
        public static final int AsyncImageView_hidden_overlay_id=17;
        public static final int AsyncImageView_optim=18;
        public static final int AsyncImageView_persistent=14;
        public static final int AsyncImageView_png=5;
        public static final int AsyncImageView_quality=10;
        public static final int AsyncImageView_scale_type_after_downloading=16;
        public static final int AsyncImageView_shadow=9;
        public static final int AsyncImageView_thumbs_icon=2;
        public static final int AsyncImageView_thumbs_safe=3;
        public static final int AsyncImageView_timeout_retries=8;
        public static final int AsyncImageView_use_defined_uri=6;
        public static final int AsyncImageView_use_fade_animation=13;
        public static final int[] AsyncImageView = {
            0x010100f4, 0x010100f5, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
        };
    }
}
