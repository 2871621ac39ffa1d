package com.draralio.sdk.baidu;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int baidu_file_paths = 2132017152;

        private xml() {
        }
    }

    public static final class style {
        public static final int WhiteTheme = 2131886614;
        public static final int AlertDialogTransparent = 2131886082;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820575;

        private string() {
        }
    }

    public static final class layout {
        public static final int refresh_head_layout = 2131493206;
        public static final int layout_loading = 2131493108;

        private layout() {
        }
    }

    public static final class id {
        public static final int loading_text = 2131297166;
        public static final int loading = 2131297163;

        private id() {
        }
    }

    public static final class drawable {
        public static final int background_black_transparent_round9 = 2131230827;

        private drawable() {
        }
    }

    public static final class color {
        public static final int black_transparent = 2131099696;
        public static final int white = 2131100016;
        public static final int transparent = 2131099942;

        private color() {
        }
    }

    public static final class anim {
        public static final int bottom_in = 2130771982;
        public static final int bottom_out = 2130771983;

        private anim() {
        }
    }
}
