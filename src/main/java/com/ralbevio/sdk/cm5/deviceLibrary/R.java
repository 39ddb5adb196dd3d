package com.ralbevio.sdk.cm5.deviceLibrary;

public final class R {
    private R() { }

    public static final class attr {
        public static final int angleColor = 2130968625;
        public static final int maskColor = 2130969301;
        public static final int slideIcon = 2130969569;
        public static final int textInfo = 2130969707;

        private attr() {
        }
    }

    public static final class color {
        public static final int black_80 = 2131099691;
        public static final int white = 2131100466;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dimen_16dp = 2131165328;
        public static final int title_margin = 2131165958;
        public static final int title_size = 2131165959;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int icon_back_white = 2131231089;
        public static final int selector_capture_btn = 2131231213;

        private drawable() {
        }
    }

    public static final class id {
        public static final int capture_back_btn = 2131364984;
        public static final int decode = 2131365168;
        public static final int decode_failed = 2131365169;
        public static final int decode_succeeded = 2131365170;
        public static final int launch_product_query = 2131365652;
        public static final int preview_view = 2131366258;
        public static final int quit = 2131366297;
        public static final int restart_preview = 2131366334;
        public static final int return_scan_result = 2131366342;
        public static final int viewfinder_view = 2131367342;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_capture = 2131558434;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int capture_add_scanning = 2131755008;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int beep = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        public static final int button_ok = 2131952110;
        public static final int desc = 2131952136;
        public static final int msg_camera_framework_bug = 2131952261;
        public static final int scan_qr_bar_code = 2131952363;
        public static final int view_finder_info = 2131952405;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] ViewfinderView;
        public static final int ViewfinderView_angleColor = 0;
        public static final int ViewfinderView_maskColor = 1;
        public static final int ViewfinderView_slideIcon = 2;
        public static final int ViewfinderView_textInfo = 3;

        private styleable() {
        }

        static {
            ViewfinderView = new int[]{2130968625, 2130969301, 2130969569, 2130969707};
        }
    }
}
