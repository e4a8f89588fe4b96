package com.quavatro.ingkee.log.upload;

public final class R {

    public static final class color {
        public static final int upload_color_1 = 2131099810;
    }

    public static final class drawable {
        public static final int ik_log_upload_loading_1 = 2131230891;
        public static final int ik_log_upload_loading_10 = 2131230892;
        public static final int ik_log_upload_loading_11 = 2131230893;
        public static final int ik_log_upload_loading_12 = 2131230894;
        public static final int ik_log_upload_loading_13 = 2131230895;
        public static final int ik_log_upload_loading_14 = 2131230896;
        public static final int ik_log_upload_loading_15 = 2131230897;
        public static final int ik_log_upload_loading_16 = 2131230898;
        public static final int ik_log_upload_loading_17 = 2131230899;
        public static final int ik_log_upload_loading_18 = 2131230900;
        public static final int ik_log_upload_loading_19 = 2131230901;
        public static final int ik_log_upload_loading_2 = 2131230902;
        public static final int ik_log_upload_loading_20 = 2131230903;
        public static final int ik_log_upload_loading_21 = 2131230904;
        public static final int ik_log_upload_loading_22 = 2131230905;
        public static final int ik_log_upload_loading_23 = 2131230906;
        public static final int ik_log_upload_loading_24 = 2131230907;
        public static final int ik_log_upload_loading_25 = 2131230908;
        public static final int ik_log_upload_loading_26 = 2131230909;
        public static final int ik_log_upload_loading_27 = 2131230910;
        public static final int ik_log_upload_loading_28 = 2131230911;
        public static final int ik_log_upload_loading_29 = 2131230912;
        public static final int ik_log_upload_loading_3 = 2131230913;
        public static final int ik_log_upload_loading_30 = 2131230914;
        public static final int ik_log_upload_loading_31 = 2131230915;
        public static final int ik_log_upload_loading_32 = 2131230916;
        public static final int ik_log_upload_loading_33 = 2131230917;
        public static final int ik_log_upload_loading_34 = 2131230918;
        public static final int ik_log_upload_loading_35 = 2131230919;
        public static final int ik_log_upload_loading_4 = 2131230920;
        public static final int ik_log_upload_loading_5 = 2131230921;
        public static final int ik_log_upload_loading_6 = 2131230922;
        public static final int ik_log_upload_loading_7 = 2131230923;
        public static final int ik_log_upload_loading_8 = 2131230924;
        public static final int ik_log_upload_loading_9 = 2131230925;
        public static final int ik_upload_log_pull_refresh = 2131230926;
        public static final int ik_upload_log_shape_circle_white = 2131230927;
    }

    public static final class id {
        public static final int dialog_log_upload_content = 2131296404;
        public static final int dialog_log_upload_iv = 2131296405;
        public static final int dialog_log_upload_progress = 2131296406;
    }

    public static final class layout {
        public static final int ik_log_upload_dialog = 2131492924;
    }

    public static final class string {
        public static final int app_name = 2131689525;
    }

    public static final class style {
        public static final int UploadDialog = 2131755403;
    }
}
