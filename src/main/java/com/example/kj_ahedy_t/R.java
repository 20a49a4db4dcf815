package com.example.kj_ahedy_t;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020188;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        /** Base application theme, dependent on API level. */
        public static final int AppBaseTheme = 0x7f060006;

        /** Application theme. */
        public static final int AppTheme = 0x7f060007;
    }
}
