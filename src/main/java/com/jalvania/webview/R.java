package com.jalvania.webview;

public final class R {
    private R() {}

    public static final class bool {
        public static int is_tablet_screen=0x7f05000a;

        private bool() {}
    }

    public static final class drawable {
        public static int ic_dialog_browser_certificate_partially_secure=0x7f08024c;
        public static int ic_dialog_browser_certificate_secure=0x7f08024d;
        public static int ic_dialog_browser_security_bad=0x7f08024e;
        public static int ic_dialog_browser_security_good=0x7f08024f;
        private drawable() {}
    }

    public static final class id {
        public static int body=0x7f0a00d8;
        public static int by_common=0x7f0a0106;
        public static int by_common_header=0x7f0a0107;
        public static int by_org=0x7f0a0108;
        public static int by_org_header=0x7f0a0109;
        public static int by_org_unit=0x7f0a010a;
        public static int by_org_unit_header=0x7f0a010b;
        public static int description=0x7f0a01fb;
        public static int expires_on=0x7f0a02a8;
        public static int expires_on_header=0x7f0a02a9;
        public static int fingerprints=0x7f0a02b1;
        public static int id_success=0x7f0a0360;
        public static int issued_on=0x7f0a0388;
        public static int issued_on_header=0x7f0a0389;
        public static int message=0x7f0a0408;
        public static int password=0x7f0a04bb;
        public static int placeholder=0x7f0a04c3;
        public static int serial_number=0x7f0a05be;
        public static int serial_number_header=0x7f0a05bf;
        public static int sha1_fingerprint=0x7f0a05d0;
        public static int sha1_fingerprint_header=0x7f0a05d1;
        public static int sha256_fingerprint=0x7f0a05d2;
        public static int sha256_fingerprint_header=0x7f0a05d3;
        public static int title_separator=0x7f0a06c4;
        public static int to_common=0x7f0a06c6;
        public static int to_common_header=0x7f0a06c7;
        public static int to_org=0x7f0a06c8;
        public static int to_org_header=0x7f0a06c9;
        public static int to_org_unit=0x7f0a06ca;
        public static int to_org_unit_header=0x7f0a06cb;
        public static int username=0x7f0a070c;
        public static int validity_header=0x7f0a070d;
        public static int warning=0x7f0a0753;
        private id() {}
    }

    public static final class layout {
        public static int webview_http_auth=0x7f0d0261;
        public static int webview_js_alert_confirm=0x7f0d0262;
        public static int webview_js_before_unload=0x7f0d0263;
        public static int webview_js_prompt=0x7f0d0264;
        public static int webview_page_info=0x7f0d0265;
        public static int webview_ssl_certificate=0x7f0d0266;
        public static int webview_ssl_success=0x7f0d0267;
        public static int webview_ssl_warning=0x7f0d0268;
        private layout() {}
    }

    public static final class string {
        public static int browserFrameFormResubmitMessage=0x7f1200b2;
        public static int common_name=0x7f120223;
        public static int expires_on=0x7f120417;
        public static int fingerprints=0x7f120422;
        public static int issued_by=0x7f120462;
        public static int issued_on=0x7f120463;
        public static int issued_to=0x7f120464;
        public static int js_alert_leave_title=0x7f120466;
        public static int leave_this_page=0x7f12046e;
        public static int message_webview_certificate_transparency=0x7f1205e0;
        public static int org_name=0x7f120731;
        public static int org_unit=0x7f120732;
        public static int page_info=0x7f120733;
        public static int page_info_address=0x7f120734;
        public static int page_info_view=0x7f120735;
        public static int popup_window_attempt=0x7f12073b;
        public static int question_leave_this_page=0x7f12073e;
        public static int security_warning=0x7f1207c2;
        public static int serial_number=0x7f1207c4;
        public static int sha1_fingerprint=0x7f120867;
        public static int sha256_fingerprint=0x7f120868;
        public static int ssl_certificate=0x7f12086f;
        public static int ssl_certificate_is_valid=0x7f120870;
        public static int ssl_continue=0x7f120871;
        public static int ssl_date_invalid=0x7f120872;
        public static int ssl_expired=0x7f120873;
        public static int ssl_go_back=0x7f120874;
        public static int ssl_invalid=0x7f120875;
        public static int ssl_mismatch=0x7f120876;
        public static int ssl_not_yet_valid=0x7f120877;
        public static int ssl_unknown=0x7f120878;
        public static int ssl_untrusted=0x7f120879;
        public static int ssl_warnings_header=0x7f12087a;
        public static int stay_this_page=0x7f12087f;
        public static int validity_period=0x7f12090c;
        public static int view_certificate=0x7f12090d;
        public static int webview_allow=0x7f12095f;
        public static int webview_block=0x7f120960;
        public static int webview_cancel=0x7f120961;
        public static int webview_login=0x7f120962;
        public static int webview_ok=0x7f120963;
        public static int webview_update=0x7f120964;
        private string() {}
    }
}
