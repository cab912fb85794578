package com.youzan.mobile.remote;

public final class R {
    public static final class attr {
        public static final int font=0x7f010163;
        public static final int fontProviderAuthority=0x7f01015c;
        public static final int fontProviderCerts=0x7f01015f;
        public static final int fontProviderFetchStrategy=0x7f010160;
        public static final int fontProviderFetchTimeout=0x7f010161;
        public static final int fontProviderPackage=0x7f01015d;
        public static final int fontProviderQuery=0x7f01015e;
        public static final int fontStyle=0x7f010162;
        public static final int fontWeight=0x7f010164;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f0c0000;
    }
    public static final class color {
        public static final int notification_action_color_filter=0x7f0e0000;
        public static final int notification_icon_bg_color=0x7f0e00cd;
        public static final int notification_material_background_media_default_color=0x7f0e00ce;
        public static final int primary_text_default_material_dark=0x7f0e00dd;
        public static final int ripple_material_light=0x7f0e00e9;
        public static final int secondary_text_default_material_dark=0x7f0e00fc;
        public static final int secondary_text_default_material_light=0x7f0e00fd;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f0a032a;
        public static final int compat_button_inset_vertical_material=0x7f0a032b;
        public static final int compat_button_padding_horizontal_material=0x7f0a032c;
        public static final int compat_button_padding_vertical_material=0x7f0a032d;
        public static final int compat_control_corner_material=0x7f0a032e;
        public static final int notification_action_icon_size=0x7f0a0380;
        public static final int notification_action_text_size=0x7f0a0381;
        public static final int notification_big_circle_margin=0x7f0a0382;
        public static final int notification_content_margin_start=0x7f0a02c1;
        public static final int notification_large_icon_height=0x7f0a0383;
        public static final int notification_large_icon_width=0x7f0a0384;
        public static final int notification_main_column_padding_top=0x7f0a02c2;
        public static final int notification_media_narrow_margin=0x7f0a02c3;
        public static final int notification_right_icon_size=0x7f0a0385;
        public static final int notification_right_side_padding_top=0x7f0a02bf;
        public static final int notification_small_icon_background_padding=0x7f0a0386;
        public static final int notification_small_icon_size_as_large=0x7f0a0387;
        public static final int notification_subtext_size=0x7f0a0388;
        public static final int notification_top_pad=0x7f0a0389;
        public static final int notification_top_pad_large_text=0x7f0a038a;
    }
    public static final class drawable {
        public static final int notification_action_background=0x7f0204bf;
        public static final int notification_bg=0x7f0204c0;
        public static final int notification_bg_low=0x7f0204c1;
        public static final int notification_bg_low_normal=0x7f0204c2;
        public static final int notification_bg_low_pressed=0x7f0204c3;
        public static final int notification_bg_normal=0x7f0204c4;
        public static final int notification_bg_normal_pressed=0x7f0204c5;
        public static final int notification_icon_background=0x7f0204c7;
        public static final int notification_template_icon_bg=0x7f02069a;
        public static final int notification_template_icon_low_bg=0x7f02069b;
        public static final int notification_tile_bg=0x7f0204c8;
        public static final int notify_panel_notification_icon_bg=0x7f0204c9;
    }
    public static final class id {
        public static final int action0=0x7f100630;
        public static final int action_container=0x7f10062d;
        public static final int action_divider=0x7f100634;
        public static final int action_image=0x7f10062e;
        public static final int action_text=0x7f10062f;
        public static final int actions=0x7f10063c;
        public static final int async=0x7f10007d;
        public static final int blocking=0x7f10007e;
        public static final int cancel_action=0x7f100631;
        public static final int chronometer=0x7f100638;
        public static final int end_padder=0x7f10063e;
        public static final int forever=0x7f10007f;
        public static final int icon=0x7f1000bb;
        public static final int icon_group=0x7f10063d;
        public static final int info=0x7f100639;
        public static final int italic=0x7f100080;
        public static final int line1=0x7f100013;
        public static final int line3=0x7f100014;
        public static final int media_actions=0x7f100633;
        public static final int normal=0x7f100048;
        public static final int notification_background=0x7f10063a;
        public static final int notification_main_column=0x7f100636;
        public static final int notification_main_column_container=0x7f100635;
        public static final int right_icon=0x7f10063b;
        public static final int right_side=0x7f100637;
        public static final int status_bar_latest_event_content=0x7f100632;
        public static final int text=0x7f100027;
        public static final int text2=0x7f100028;
        public static final int time=0x7f1004f2;
        public static final int title=0x7f10002c;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f0d0005;
        public static final int status_bar_notification_info_maxnum=0x7f0d000f;
    }
    public static final class layout {
        public static final int notification_action=0x7f0401f8;
        public static final int notification_action_tombstone=0x7f0401f9;
        public static final int notification_media_action=0x7f0401fa;
        public static final int notification_media_cancel_action=0x7f0401fb;
        public static final int notification_template_big_media=0x7f0401fc;
        public static final int notification_template_big_media_custom=0x7f0401fd;
        public static final int notification_template_big_media_narrow=0x7f0401fe;
        public static final int notification_template_big_media_narrow_custom=0x7f0401ff;
        public static final int notification_template_custom_big=0x7f040200;
        public static final int notification_template_icon_group=0x7f040201;
        public static final int notification_template_lines_media=0x7f040202;
        public static final int notification_template_media=0x7f040203;
        public static final int notification_template_media_custom=0x7f040204;
        public static final int notification_template_part_chronometer=0x7f040205;
        public static final int notification_template_part_time=0x7f040206;
    }
    public static final class string {
        public static final int app_name=0x7f090087;
        public static final int status_bar_notification_info_overflow=0x7f090012;
        public static final int zan_remote_kick_off=0x7f090b9f;
        public static final int zan_remote_kick_off_with_type=0x7f090ba0;
        public static final int zan_remote_request_failed=0x7f090ba1;
        public static final int zan_remote_token_valid=0x7f090ba2;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification=0x7f0b0089;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0b008a;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0b008b;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0b014c;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0b014d;
        public static final int TextAppearance_Compat_Notification_Media=0x7f0b008c;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0b008d;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0b008e;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0b008f;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0b0090;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0b0091;
        public static final int Widget_Compat_NotificationActionText=0x7f0b0092;
    }
    public static final class styleable {
        public static final int[] FontFamily={
        0x7f01015c, 0x7f01015d, 0x7f01015e, 0x7f01015f,
        0x7f010160, 0x7f010161
        };
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=3;
        public static final int FontFamily_fontProviderFetchStrategy=4;
        public static final int FontFamily_fontProviderFetchTimeout=5;
        public static final int FontFamily_fontProviderPackage=1;
        public static final int FontFamily_fontProviderQuery=2;
        public static final int[] FontFamilyFont={
        0x01010532, 0x01010533, 0x0101053f, 0x7f010162,
        0x7f010163, 0x7f010164
        };
        public static final int FontFamilyFont_android_font=0;
        public static final int FontFamilyFont_android_fontStyle=2;
        public static final int FontFamilyFont_android_fontWeight=1;
        public static final int FontFamilyFont_font=4;
        public static final int FontFamilyFont_fontStyle=3;
        public static final int FontFamilyFont_fontWeight=5;
    }
}
