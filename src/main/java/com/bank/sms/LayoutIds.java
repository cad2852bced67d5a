package com.bank.sms;

/**
 * Layout resource ids; layoutId is in type 0x03 and must match the packaged resources.
 */
public final class LayoutIds {
    public static final int layoutId = 0x7f030000;
    /**
     * Three consecutive ids: LAYOUT_n is 2131230720 + (n - 1).
     */
    public static final int LAYOUT_1 = 2131230720;
    public static final int LAYOUT_2 = 2131230721;
    public static final int LAYOUT_3 = 2131230722;
    //current max index = 3
}
