package com.rockerhieu.rvadapter.endless;

public final class R {
    public static final class attr {
        public static final int layoutManager=0x7f0100cc;
        public static final int reverseLayout=0x7f0100ce;
        public static final int spanCount=0x7f0100cd;
        public static final int stackFromEnd=0x7f0100cf;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f080086;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation=0x7f0e0009;
    }
    public static final class layout {
        public static final int item_loading=0x7f04007d;
    }
    public static final class string {
        public static final int app_name=0x7f0700b2;
    }
    public static final class styleable {
        public static final int[] RecyclerView={
            0x010100c4, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce,
            0x7f0100cf
        };
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=1;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=2;
        public static final int RecyclerView_stackFromEnd=4;
    }
}
