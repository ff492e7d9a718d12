package com.google.android.gms.ads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771985;
        public static final int circleCrop = 2130771984;
        public static final int colorScheme = 2130771986;
        public static final int imageAspectRatio = 2130771983;
        public static final int imageAspectRatioAdjust = 2130771982;
        public static final int scopeUris = 2130771987;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131165208;
        public static final int common_google_signin_btn_text_dark = 2131165240;
        public static final int common_google_signin_btn_text_dark_default = 2131165209;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165210;
        public static final int common_google_signin_btn_text_dark_focused = 2131165211;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165212;
        public static final int common_google_signin_btn_text_light = 2131165241;
        public static final int common_google_signin_btn_text_light_default = 2131165213;
        public static final int common_google_signin_btn_text_light_disabled = 2131165214;
        public static final int common_google_signin_btn_text_light_focused = 2131165215;
        public static final int common_google_signin_btn_text_light_pressed = 2131165216;
        public static final int common_plus_signin_btn_text_dark = 2131165242;
        public static final int common_plus_signin_btn_text_dark_default = 2131165217;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165218;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165219;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165220;
        public static final int common_plus_signin_btn_text_light = 2131165243;
        public static final int common_plus_signin_btn_text_light_default = 2131165221;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165222;
        public static final int common_plus_signin_btn_text_light_focused = 2131165223;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165224;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837533;
        public static final int common_google_signin_btn_icon_dark = 2130837534;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837535;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837536;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837537;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837538;
        public static final int common_google_signin_btn_icon_light = 2130837539;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837540;
        public static final int common_google_signin_btn_icon_light_focused = 2130837541;
        public static final int common_google_signin_btn_icon_light_normal = 2130837542;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837543;
        public static final int common_google_signin_btn_text_dark = 2130837544;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837545;
        public static final int common_google_signin_btn_text_dark_focused = 2130837546;
        public static final int common_google_signin_btn_text_dark_normal = 2130837547;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837548;
        public static final int common_google_signin_btn_text_light = 2130837549;
        public static final int common_google_signin_btn_text_light_disabled = 2130837550;
        public static final int common_google_signin_btn_text_light_focused = 2130837551;
        public static final int common_google_signin_btn_text_light_normal = 2130837552;
        public static final int common_google_signin_btn_text_light_pressed = 2130837553;
        public static final int common_ic_googleplayservices = 2130837554;
        public static final int common_plus_signin_btn_icon_dark = 2130837555;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837556;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837557;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837558;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837559;
        public static final int common_plus_signin_btn_icon_light = 2130837560;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837561;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837562;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837563;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837564;
        public static final int common_plus_signin_btn_text_dark = 2130837565;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837566;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837567;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837568;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837569;
        public static final int common_plus_signin_btn_text_light = 2130837570;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837571;
        public static final int common_plus_signin_btn_text_light_focused = 2130837572;
        public static final int common_plus_signin_btn_text_light_normal = 2130837573;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837574;
        public static final int ic_plusone_medium_off_client = 2130837577;
        public static final int ic_plusone_small_off_client = 2130837578;
        public static final int ic_plusone_standard_off_client = 2130837579;
        public static final int ic_plusone_tall_off_client = 2130837580;
    }
    public static final class id {
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int auto = 2131361798;
        public static final int dark = 2131361799;
        public static final int icon_only = 2131361795;
        public static final int light = 2131361800;
        public static final int none = 2131361794;
        public static final int normal = 2131361816;
        public static final int standard = 2131361796;
        public static final int wide = 2131361797;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }
    public static final class raw {
        public static final int gtm_analytics = 2130968576;
    }
    public static final class string {
        public static final int accept = 2131034182;
        public static final int auth_google_play_services_client_facebook_display_name = 2131034183;
        public static final int auth_google_play_services_client_google_display_name = 2131034184;
        public static final int common_android_wear_notification_needs_update_text = 2131034129;
        public static final int common_android_wear_update_text = 2131034130;
        public static final int common_android_wear_update_title = 2131034131;
        public static final int common_google_play_services_api_unavailable_text = 2131034132;
        public static final int common_google_play_services_enable_button = 2131034133;
        public static final int common_google_play_services_enable_text = 2131034134;
        public static final int common_google_play_services_enable_title = 2131034135;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131034136;
        public static final int common_google_play_services_install_button = 2131034137;
        public static final int common_google_play_services_install_text_phone = 2131034138;
        public static final int common_google_play_services_install_text_tablet = 2131034139;
        public static final int common_google_play_services_install_title = 2131034140;
        public static final int common_google_play_services_invalid_account_text = 2131034141;
        public static final int common_google_play_services_invalid_account_title = 2131034142;
        public static final int common_google_play_services_needs_enabling_title = 2131034143;
        public static final int common_google_play_services_network_error_text = 2131034144;
        public static final int common_google_play_services_network_error_title = 2131034145;
        public static final int common_google_play_services_notification_needs_update_title = 2131034146;
        public static final int common_google_play_services_notification_ticker = 2131034147;
        public static final int common_google_play_services_sign_in_failed_text = 2131034148;
        public static final int common_google_play_services_sign_in_failed_title = 2131034149;
        public static final int common_google_play_services_unknown_issue = 2131034150;
        public static final int common_google_play_services_unsupported_text = 2131034151;
        public static final int common_google_play_services_unsupported_title = 2131034152;
        public static final int common_google_play_services_update_button = 2131034153;
        public static final int common_google_play_services_update_text = 2131034154;
        public static final int common_google_play_services_update_title = 2131034155;
        public static final int common_google_play_services_updating_text = 2131034156;
        public static final int common_google_play_services_updating_title = 2131034157;
        public static final int common_open_on_phone = 2131034158;
        public static final int common_signin_button_text = 2131034159;
        public static final int common_signin_button_text_long = 2131034160;
        public static final int create_calendar_message = 2131034185;
        public static final int create_calendar_title = 2131034186;
        public static final int decline = 2131034187;
        public static final int store_picture_message = 2131034188;
        public static final int store_picture_title = 2131034189;
    }
    public static final class style {
        public static final int Theme_IAPTheme = 2131099667;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = { 2130771982, 2130771983, 2130771984 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 2130771985, 2130771986, 2130771987 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
