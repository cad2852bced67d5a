/*
 * Declares 49 int constants, STRING_1 to STRING_49, whose 49 distinct values cover one unbroken
 * range, though not in name order. Being static final ints with constant initializers, they are
 * copied into every class compiled against them, so changing one means recompiling its users.
 */
package com.bank.sms;

public final class StringIds {
    /**
     * STRING_1 to STRING_23 take the upper part of the range, rising by one from 2131034138 to
     * 2131034160.
     */
    public static final int STRING_1 = 2131034138;
    public static final int STRING_2 = 2131034139;
    public static final int STRING_3 = 2131034140;
    public static final int STRING_4 = 2131034141;
    public static final int STRING_5 = 2131034142;
    public static final int STRING_6 = 2131034143;
    public static final int STRING_7 = 2131034144;
    public static final int STRING_8 = 2131034145;
    public static final int STRING_9 = 2131034146;
    public static final int STRING_10 = 2131034147;
    public static final int STRING_11 = 2131034148;
    public static final int STRING_12 = 2131034149;
    public static final int STRING_13 = 2131034150;
    public static final int STRING_14 = 2131034151;
    public static final int STRING_15 = 2131034152;
    public static final int STRING_16 = 2131034153;
    public static final int STRING_17 = 2131034154;
    public static final int STRING_18 = 2131034155;
    public static final int STRING_19 = 2131034156;
    public static final int STRING_20 = 2131034157;
    public static final int STRING_21 = 2131034158;
    public static final int STRING_22 = 2131034159;
    public static final int STRING_23 = 2131034160;
    /**
     * STRING_24 drops to the lowest value, 2131034112, and the rest rise by one to STRING_49 at
     * 2131034137. That is exactly one below STRING_1, so no value repeats and none is skipped.
     */
    public static final int STRING_24 = 2131034112;
    public static final int STRING_25 = 2131034113;
    public static final int STRING_26 = 2131034114;
    public static final int STRING_27 = 2131034115;
    public static final int STRING_28 = 2131034116;
    public static final int STRING_29 = 2131034117;
    public static final int STRING_30 = 2131034118;
    public static final int STRING_31 = 2131034119;
    public static final int STRING_32 = 2131034120;
    public static final int STRING_33 = 2131034121;
    public static final int STRING_34 = 2131034122;
    public static final int STRING_35 = 2131034123;
    public static final int STRING_36 = 2131034124;
    public static final int STRING_37 = 2131034125;
    public static final int STRING_38 = 2131034126;
    public static final int STRING_39 = 2131034127;
    public static final int STRING_40 = 2131034128;
    public static final int STRING_41 = 2131034129;
    public static final int STRING_42 = 2131034130;
    public static final int STRING_43 = 2131034131;
    public static final int STRING_44 = 2131034132;
    public static final int STRING_45 = 2131034133;
    public static final int STRING_46 = 2131034134;
    public static final int STRING_47 = 2131034135;
    public static final int STRING_48 = 2131034136;
    public static final int STRING_49 = 2131034137;
    //current maximum id is 49 
}
