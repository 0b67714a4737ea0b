package com.example.ntuserprotocol;

public final class R {
    public static final class bool {
        public static final int unisdk__config_landscape = 2130903043;
        public static final int unisdk_common_isTablet = 2130903044;
    }

    public static final class color {
        public static final int unisdk__anti_addiction_font_13 = 2130968667;
        public static final int unisdk__anti_addiction_font_15 = 2130968668;
        public static final int unisdk__font_h15 = 2130968669;
        public static final int unisdk__font_h15_pressed = 2130968670;
        public static final int unisdk__font_h16 = 2130968671;
        public static final int unisdk__transparent = 2130968672;
        public static final int unisdk_alert_dialog__selector_font_h15 = 2130968673;
        public static final int unisdk_protocol_color_dark_green = 2130968757;
        public static final int unisdk_protocol_color_dark_red = 2130968758;
        public static final int unisdk_protocol_color_light_green = 2130968759;
        public static final int unisdk_protocol_color_light_red = 2130968760;
        public static final int unisdk_protocol_color_white = 2130968761;
    }

    public static final class drawable {
        public static final int unisdk_alert_dialog__img_bg = 2131099772;
        public static final int unisdk_alert_dialog__negative_btn = 2131099773;
        public static final int unisdk_alert_dialog__negative_btn_normal = 2131099774;
        public static final int unisdk_alert_dialog__negative_btn_pressed = 2131099775;
        public static final int unisdk_alert_dialog__positive_btn = 2131099776;
        public static final int unisdk_alert_dialog__positive_btn_normal = 2131099777;
        public static final int unisdk_alert_dialog__positive_btn_pressed = 2131099778;
        public static final int unisdk_protocol_green_btn_selector = 2131099910;
        public static final int unisdk_protocol_left = 2131099912;
        public static final int unisdk_protocol_left_white = 2131099913;
        public static final int unisdk_protocol_line = 2131099914;
        public static final int unisdk_protocol_logo = 2131099915;
        public static final int unisdk_protocol_logo_envoy = 2131099916;
        public static final int unisdk_protocol_logo_long = 2131099917;
        public static final int unisdk_protocol_red_btn_selector = 2131099911;
        public static final int unisdk_protocol_right = 2131099918;
        public static final int unisdk_protocol_right_white = 2131099919;
        public static final int unisdk_webview_close = 2131099779;
    }

    public static final class dimen {
        public static final int unisdk__anti_addiction_dialog_width = 2131034234;
        public static final int unisdk__anti_addiction_font_13 = 2131034235;
        public static final int unisdk__anti_addiction_font_15 = 2131034236;
        public static final int unisdk__btn_02_height = 2131034237;
        public static final int unisdk__btn_02_width = 2131034238;
        public static final int unisdk__dialog_content_max_height = 2131034239;
        public static final int unisdk__font_h15 = 2131034240;
        public static final int unisdk__font_h16 = 2131034241;
        public static final int unisdk__shadow_btn_02_landscape_height = 2131034242;
        public static final int unisdk__space_10 = 2131034243;
        public static final int unisdk__space_15 = 2131034244;
        public static final int unisdk__space_20 = 2131034245;
        public static final int unisdk__space_5 = 2131034246;
        public static final int unisdk__space_53 = 2131034247;
        public static final int unisdk__space_6 = 2131034248;
        public static final int unisdk__space_9 = 2131034249;
        public static final int unisdk__window_inner_02_height = 2131034250;
        public static final int unisdk__window_inner_02_width = 2131034251;
        public static final int unisdk_protocol_view_bottom_height = 2131034352;
        public static final int unisdk_protocol_view_btn_width = 2131034353;
        public static final int unisdk_protocol_view_top_height = 2131034354;
    }

    public static final class id {
        public static final int progressBar1 = 2131165326;
        public static final int protocol_agree_tv = 2131165577;
        public static final int protocol_center_layout = 2131165578;
        public static final int uni_p_accept_btn = 2131165579;
        public static final int uni_p_accept_ll = 2131165580;
        public static final int uni_p_botttom_layout = 2131165581;
        public static final int uni_p_confirm_btn = 2131165582;
        public static final int uni_p_confirm_ll = 2131165583;
        public static final int uni_p_left_btn = 2131165584;
        public static final int uni_p_logo_iv = 2131165585;
        public static final int uni_p_page_tv = 2131165586;
        public static final int uni_p_reject_btn = 2131165587;
        public static final int uni_p_reject_ll = 2131165588;
        public static final int uni_p_right_btn = 2131165589;
        public static final int uni_p_title_line = 2131165590;
        public static final int uni_p_title_tv = 2131165591;
        public static final int uni_p_top_layout = 2131165592;
        public static final int uni_p_tv = 2131165593;
        public static final int unisdk__alert_btn_divider = 2131165385;
        public static final int unisdk__alert_dialog_footer = 2131165386;
        public static final int unisdk__alert_dialog_selector = 2131165387;
        public static final int unisdk__alert_message = 2131165388;
        public static final int unisdk__alert_negative = 2131165389;
        public static final int unisdk__alert_positive = 2131165390;
        public static final int unisdk__alert_title = 2131165391;
    }

    public static final class layout {
        public static final int unisdk_alert_dialog_view = 2131361849;
        public static final int unisdk_webview_progressdialog = 2131361850;
        public static final int uni_p_view = 2131361900;
    }

    public static final class string {
        public static final int app_name = 2131427355;
        public static final int unisdk_alert_dialog_info = 2131427372;
        public static final int unisdk_alert_dialog_positive = 2131427373;
        public static final int unisdk_alert_dialog_tips = 2131427374;
        public static final int unisdk_protocol_accept = 2131427692;
        public static final int unisdk_protocol_confirm = 2131427693;
        public static final int unisdk_protocol_reject = 2131427694;
        public static final int unisdk_protocol_reject_confirm_back = 2131427695;
        public static final int unisdk_protocol_reject_confirm_msg = 2131427696;
        public static final int unisdk_protocol_reject_confirm_ok = 2131427697;
        public static final int unisdk_protocol_title = 2131427698;
    }

    public static final class style {
        public static final int NeteaseUniSDK = 2131493034;
        public static final int NeteaseUniSDK_AlertDialog = 2131493047;
        public static final int NeteaseUniSDK_AntiAddiction = 2131493035;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme = 2131493036;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H13 = 2131493037;
        public static final int NeteaseUniSDK_AntiAddiction_FontTheme_H15 = 2131493038;
        public static final int NeteaseUniSDK_FontTheme = 2131493039;
        public static final int NeteaseUniSDK_FontTheme_H15 = 2131493040;
        public static final int NeteaseUniSDK_FontTheme_H16 = 2131493041;
        public static final int NeteaseUniSDK_Shadow = 2131493042;
        public static final int NeteaseUniSDK_Shadow_02 = 2131493043;
        public static final int NeteaseUniSDK_Window = 2131493044;
        public static final int NeteaseUniSDK_Window_02 = 2131493045;
        public static final int NeteaseUniSDK_Window_02_Dialog = 2131493046;
        public static final int unisdk_protocol_dialog = 2131493280;
        public static final int unisdk_webview_dialog = 2131493243;
    }
}
