package com.youzan.mobile.account;

public final class R {
  public static final class attr {
    public static final int fontProviderAuthority=2130772316;
    public static final int fontProviderCerts=2130772319;
    public static final int fontProviderFetchStrategy=2130772320;
    public static final int fontProviderFetchTimeout=2130772321;
    public static final int fontProviderPackage=2130772317;
    public static final int fontProviderQuery=2130772318;
    public static final int font = 2130772323;
    public static final int fontStyle = 2130772322;
    public static final int fontWeight = 2130772324;
  }

  public static final class styleable {
    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 2130772322,
      2130772323, 2130772324
    };    
    public static final int FontFamilyFont_font = 4;
    public static final int FontFamilyFont_fontStyle = 3;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int[] FontFamily = {
      2130772316, 2130772317, 2130772318, 2130772319,
      2130772320, 2130772321
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification=2131427465;
    public static final int TextAppearance_Compat_Notification_Info=2131427466;
    public static final int TextAppearance_Compat_Notification_Line2=2131427660;
    public static final int TextAppearance_Compat_Notification_Media=2131427468;
    public static final int TextAppearance_Compat_Notification_Time=2131427469;
    public static final int TextAppearance_Compat_Notification_Title=2131427471;
    public static final int Widget_Compat_NotificationActionContainer=2131427473;
    public static final int Widget_Compat_NotificationActionText=2131427474;
    
    public static final int TextAppearance_Compat_Notification_Line2_Media=2131427661;
    public static final int TextAppearance_Compat_Notification_Info_Media=2131427467;
    public static final int TextAppearance_Compat_Notification_Time_Media=2131427470;
    public static final int TextAppearance_Compat_Notification_Title_Media=2131427472;
  }

  public static final class string {
      public static final int app_name = 2131296391;
      
      public static final int status_bar_notification_info_overflow=2131296274;

      public static final int zan_remote_kick_off = 2131299231;
      public static final int zan_remote_kick_off_with_type = 2131299232;
      public static final int zan_remote_request_failed = 2131299233;
      public static final int zan_remote_token_valid = 2131299234;

      public static final int zanaccount_new_password_format_invalid = 2131299286;
      public static final int zanaccount_new_password_length_invalid = 2131299287;
      public static final int zanaccount_old_password_required = 2131299288;
      public static final int zanaccount_password_cannot_repeat = 2131299289;
      public static final int zanaccount_password_confirm_invalid = 2131299290;
  }

  public static final class layout {
    public static final int notification_action=2130969080;
    public static final int notification_action_tombstone=2130969081;
    public static final int notification_media_action=2130969082;
    public static final int notification_media_cancel_action=2130969083;
    public static final int notification_template_big_media=2130969084;
    public static final int notification_template_big_media_custom=2130969085;
    public static final int notification_template_big_media_narrow=2130969086;
    public static final int notification_template_big_media_narrow_custom=2130969087;
    public static final int notification_template_custom_big=2130969088;
    public static final int notification_template_icon_group=2130969089;
    public static final int notification_template_lines_media=2130969090;
    public static final int notification_template_media=2130969091;
    public static final int notification_template_media_custom=2130969092;
    public static final int notification_template_part_chronometer=2130969093;
    public static final int notification_template_part_time=2130969094;
  }

  public static final class integer {
    public static final int cancel_button_image_alpha=2131558405;
    public static final int status_bar_notification_info_maxnum=2131558415;
  }

  public static final class id {
    public static final int action0 = 2131756592;
    public static final int action_container=2131756589;
    public static final int action_divider=2131756596;
    public static final int action_image=2131756590;
    public static final int action_text=2131756591;
    public static final int actions=2131756604;
    public static final int async=2131755133;
    public static final int blocking=2131755134;
    public static final int cancel_action = 2131756593;
    public static final int chronometer=2131756600;
    public static final int end_padder=2131756606;
    public static final int forever=2131755135;
    public static final int icon=2131755195;
    public static final int icon_group=2131756605;
    public static final int info=2131756601;
    public static final int italic=2131755136;
    public static final int line1=2131755027;
    public static final int line3=2131755028;
    public static final int media_actions=2131756595;
    public static final int normal=2131755080;
    public static final int notification_background=2131756602;
    public static final int notification_main_column=2131756598;
    public static final int notification_main_column_container=2131756597;
    public static final int right_icon=2131756603;
    public static final int right_side=2131756599;
    public static final int status_bar_latest_event_content = 2131756594;
    public static final int text=2131755047;
    public static final int text2=2131755048;

    public static final int time=2131756274;
    public static final int title=2131755052;
  }

  public static final class drawable {

    public static final int notification_template_icon_bg=2130839194;
    public static final int notification_template_icon_low_bg=2130839195;

    public static final int notification_action_background=2130838719;
    public static final int notification_bg=2130838720;
    public static final int notification_bg_low=2130838721;
    public static final int notification_bg_low_normal=2130838722;
    public static final int notification_bg_low_pressed=2130838723;
    public static final int notification_bg_normal=2130838724;
    public static final int notification_bg_normal_pressed=2130838725;
    public static final int notification_icon_background=2130838727;
    public static final int notification_tile_bg=2130838728;
    public static final int notify_panel_notification_icon_bg=2130838729;

    public static final int emoji_1f602 = 2130838300;
  }
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material=2131362602;
    public static final int compat_button_inset_vertical_material=2131362603;
    public static final int compat_button_padding_horizontal_material=2131362604;
    public static final int compat_button_padding_vertical_material=2131362605;
    public static final int compat_control_corner_material=2131362606;
    public static final int notification_action_icon_size=2131362688;
    public static final int notification_action_text_size=2131362689;
    public static final int notification_big_circle_margin=2131362690;
    public static final int notification_content_margin_start=2131362497;
    public static final int notification_large_icon_height=2131362691;
    public static final int notification_large_icon_width=2131362692;
    public static final int notification_main_column_padding_top=2131362498;
    public static final int notification_media_narrow_margin=2131362499;
    public static final int notification_right_icon_size=2131362693;
    public static final int notification_right_side_padding_top=2131362495;
    public static final int notification_small_icon_background_padding=2131362694;
    public static final int notification_small_icon_size_as_large=2131362695;
    public static final int notification_subtext_size=2131362696;
    public static final int notification_top_pad=2131362697;
    public static final int notification_top_pad_large_text=2131362698;
  }
  public static final class color {
    public static final int notification_action_color_filter=2131623936;
    public static final int notification_icon_bg_color=2131624141;
    public static final int notification_material_background_media_default_color=2131624142;
    public static final int primary_text_default_material_dark=2131624157;
    public static final int ripple_material_light=2131624169;
    public static final int secondary_text_default_material_dark=2131624188;
    public static final int secondary_text_default_material_light=2131624189;
  }
  public static final class bool {
    public static final int abc_action_bar_embed_tabs=2131492864;
  }
}
