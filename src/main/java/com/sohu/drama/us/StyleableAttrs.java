/*
 * Holds arrays of custom attribute ids in the form obtainStyledAttributes takes. Each id's
 * position in its array is the index for reading it from the resulting TypedArray, so LIST_ATTRS
 * must keep its order, from selectorDrawable at 0 to selectorY at 10.
 */
package com.sohu.drama.us;

public final class StyleableAttrs {

    public static final int[] FONT_STYLE_ATTRS = new int[] {
        R.attr.fontStyle
    };

    public static final int[] FOCUS_JUMP_ATTRS = new int[] {
        R.attr.focusJumpOrder
    };

    public static final int[] LIST_ATTRS = new int[] {
        R.attr.selectorDrawable,
        R.attr.selectorHeight,
        R.attr.selectorWidth,
        R.attr.selectedItemHeight,
        R.attr.selectedItemWidth,
        R.attr.itemHeight,
        R.attr.itemWidth,
        R.attr.upperCount,
        R.attr.belowCount,
        R.attr.selectorX,
        R.attr.selectorY
    };

    static {
        int[] attrs = {R.attr.reservedAttr1, R.attr.reservedAttr2};
    }

}
