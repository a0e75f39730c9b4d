package com.sohu.drama.us;

public final class StyleableAttrs {

    public static final int[] PROGRESS_ATTRS = new int[] {
        2130771979
    };

    public static final int[] LOADING_ATTRS = new int[] {
        2130771982
    };

    public static final int[] LIST_ATTRS = new int[] {
        2130771968,
        2130771969,
        2130771970,
        2130771971,
        2130771972,
        2130771973,
        2130771974,
        2130771975,
        2130771976,
        2130771977,
        2130771978
    };

    static {
        int[] attrs = {2130771980, 2130771981};
    }

}
