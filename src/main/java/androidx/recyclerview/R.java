package androidx.recyclerview;

public final class R {
    private R() {}

    /**
     * RecyclerView attribute set and the index of each attribute within it.
     */
    public static final class styleable {
        private styleable() {}

        public static final int[] RecyclerView = {
                0x010100c4, 0x010100eb, 0x010100f1,
                R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
                R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager,
                R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd
        };

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_fastScrollEnabled = 3;

        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

        public static final int RecyclerView_layoutManager = 8;

        public static final int RecyclerView_spanCount = 10;

        public static final int RecyclerView_reverseLayout = 9;

        public static final int RecyclerView_stackFromEnd = 11;

        public static final int RecyclerView_android_descendantFocusability = 2;

        public static final int RecyclerView_android_clipToPadding = 1;
    }

    /**
     * Attribute declarations.
     */
    public static final class attr {
        private attr() {}

        public static final int fastScrollEnabled = 0x7f0300db;

        public static final int fastScrollHorizontalThumbDrawable = 0x7f0300dc;

        public static final int fastScrollHorizontalTrackDrawable = 0x7f0300dd;

        public static final int fastScrollVerticalThumbDrawable = 0x7f0300de;

        public static final int fastScrollVerticalTrackDrawable = 0x7f0300df;

        public static final int layoutManager = 0x7f030127;

        public static final int reverseLayout = 0x7f0301e3;

        public static final int recyclerViewStyle = 0x7f0301de;

        public static final int spanCount = 0x7f030202;

        public static final int stackFromEnd = 0x7f030211;
    }

    public static final class dimen {
        private dimen() {}

        public static final int fastscroll_default_thickness = 0x7f06005a;

        public static final int fastscroll_margin = 0x7f06005b;

        public static final int fastscroll_minimum_range = 0x7f06005c;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060064;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060065;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f060066;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0800cd;

        private id() {}
    }
}
