package com.bank.sms;

/**
 * Three consecutive ids: LAYOUT_n is 2131230720 + (n - 1).
 */
public final class LayoutIds2 {
    public static final int LAYOUT_1 = 2131230720;
    public static final int LAYOUT_2 = 2131230721;
    public static final int LAYOUT_3 = 2131230722;
    //current max index = 3
}
