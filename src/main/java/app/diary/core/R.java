package app.diary.core;

/**
 * The resource ids the wizard reads, taken from the generated R class.
 */
public final class R {

    public static final class string {
        public static final int done = com.talnonix.handydiary.R.string.done;
        public static final int features_will_arrive_soon = com.talnonix.handydiary.R.string.features_will_arrive_soon;
        public static final int next = com.talnonix.handydiary.R.string.next;
        public static final int setup = com.talnonix.handydiary.R.string.setup;
    }

    public static final class id {
        public static final int wizard_background = com.talnonix.handydiary.R.id.wizard_background;
        public static final int wizard_indicator = com.talnonix.handydiary.R.id.wizard_indicator;
        public static final int wizard_next_bt = com.talnonix.handydiary.R.id.wizard_next_bt;
        public static final int wizard_pager = com.talnonix.handydiary.R.id.wizard_pager;
        public static final int wizard_previous_bt = com.talnonix.handydiary.R.id.wizard_previous_bt;
    }

    public static final class layout {
        public static final int wizard_manager_fragment = com.talnonix.handydiary.R.layout.wizard_manager_fragment;
    }
}
