/*
 * Declares 30 int constants, DRAWABLE_1 to DRAWABLE_30, whose values are 30 consecutive distinct
 * numbers. As static final ints with constant initializers, they are copied into any class
 * compiled against them.
 */
package com.bank.sms;

public final class DrawableIds {
    /**
     * DRAWABLE_1 to DRAWABLE_4 hold the top four values of the range, 2131165210 to 2131165213.
     */
    public static final int DRAWABLE_1 = 2131165210;
    public static final int DRAWABLE_2 = 2131165211;
    public static final int DRAWABLE_3 = 2131165212;
    public static final int DRAWABLE_4 = 2131165213;
    /**
     * From DRAWABLE_5 the values restart at the lowest, 2131165184, and rise by one per name to
     * DRAWABLE_30 at 2131165209, one below DRAWABLE_1.
     */
    public static final int DRAWABLE_5 = 2131165184;
    public static final int DRAWABLE_6 = 2131165185;
    public static final int DRAWABLE_7 = 2131165186;
    public static final int DRAWABLE_8 = 2131165187;
    public static final int DRAWABLE_9 = 2131165188;
    public static final int DRAWABLE_10 = 2131165189;
    public static final int DRAWABLE_11 = 2131165190;
    public static final int DRAWABLE_12 = 2131165191;
    public static final int DRAWABLE_13 = 2131165192;
    public static final int DRAWABLE_14 = 2131165193;
    public static final int DRAWABLE_15 = 2131165194;
    public static final int DRAWABLE_16 = 2131165195;
    public static final int DRAWABLE_17 = 2131165196;
    public static final int DRAWABLE_18 = 2131165197;
    public static final int DRAWABLE_19 = 2131165198;
    public static final int DRAWABLE_20 = 2131165199;
    public static final int DRAWABLE_21 = 2131165200;
    public static final int DRAWABLE_22 = 2131165201;
    public static final int DRAWABLE_23 = 2131165202;
    public static final int DRAWABLE_24 = 2131165203;
    public static final int DRAWABLE_25 = 2131165204;
    public static final int DRAWABLE_26 = 2131165205;
    public static final int DRAWABLE_27 = 2131165206;
    public static final int DRAWABLE_28 = 2131165207;
    public static final int DRAWABLE_29 = 2131165208;
    public static final int DRAWABLE_30 = 2131165209;
    //current max index = 30
}
