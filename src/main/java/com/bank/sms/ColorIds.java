/*
 * Declares 89 int constants, COLOR_1 to COLOR_89, and nothing else. Their values are 89 distinct
 * numbers covering one unbroken range, but name order does not follow value order. Each is a
 * static final int with a constant initializer, so Java copies the value into any class compiled
 * against it. A changed value reaches those classes only when they are recompiled.
 */
package com.bank.sms;

public final class ColorIds {
    /**
     * Up to COLOR_22, odd names rise by one from this value and even names rise by one from
     * COLOR_2's value. For example, COLOR_3 is COLOR_1 plus 1 and COLOR_4 is COLOR_2 plus 1.
     */
    public static final int COLOR_1 = 2131099674;
    public static final int COLOR_2 = 2131099726;
    public static final int COLOR_3 = 2131099675;
    public static final int COLOR_4 = 2131099727;
    public static final int COLOR_5 = 2131099676;
    public static final int COLOR_6 = 2131099728;
    public static final int COLOR_7 = 2131099677;
    public static final int COLOR_8 = 2131099729;
    public static final int COLOR_9 = 2131099678;
    public static final int COLOR_10 = 2131099730;
    public static final int COLOR_11 = 2131099679;
    public static final int COLOR_12 = 2131099731;
    public static final int COLOR_13 = 2131099680;
    public static final int COLOR_14 = 2131099732;
    public static final int COLOR_15 = 2131099681;
    public static final int COLOR_16 = 2131099733;
    public static final int COLOR_17 = 2131099682;
    public static final int COLOR_18 = 2131099734;
    public static final int COLOR_19 = 2131099683;
    public static final int COLOR_20 = 2131099735;
    public static final int COLOR_21 = 2131099684;
    public static final int COLOR_22 = 2131099736;
    /**
     * From COLOR_23 to COLOR_37 the values are consecutive in name order, carrying on the odd run.
     * COLOR_21 holds 2131099684, this one holds 2131099685, and COLOR_37 reaches 2131099699.
     */
    public static final int COLOR_23 = 2131099685;
    public static final int COLOR_24 = 2131099686;
    public static final int COLOR_25 = 2131099687;
    public static final int COLOR_26 = 2131099688;
    public static final int COLOR_27 = 2131099689;
    public static final int COLOR_28 = 2131099690;
    public static final int COLOR_29 = 2131099691;
    public static final int COLOR_30 = 2131099692;
    public static final int COLOR_31 = 2131099693;
    public static final int COLOR_32 = 2131099694;
    public static final int COLOR_33 = 2131099695;
    public static final int COLOR_34 = 2131099696;
    public static final int COLOR_35 = 2131099697;
    public static final int COLOR_36 = 2131099698;
    public static final int COLOR_37 = 2131099699;
    /**
     * COLOR_38 holds the smallest value of the set, 2131099648, and the names alternate again from
     * here. Even names rise to COLOR_88 at 2131099673, one below COLOR_1. Odd names start at
     * COLOR_39 with 2131099700, one above COLOR_37, and rise to COLOR_89 at 2131099725, one below
     * COLOR_2.
     */
    public static final int COLOR_38 = 2131099648;
    public static final int COLOR_39 = 2131099700;
    public static final int COLOR_40 = 2131099649;
    public static final int COLOR_41 = 2131099701;
    public static final int COLOR_42 = 2131099650;
    public static final int COLOR_43 = 2131099702;
    public static final int COLOR_44 = 2131099651;
    public static final int COLOR_45 = 2131099703;
    public static final int COLOR_46 = 2131099652;
    public static final int COLOR_47 = 2131099704;
    public static final int COLOR_48 = 2131099653;
    public static final int COLOR_49 = 2131099705;
    public static final int COLOR_50 = 2131099654;
    public static final int COLOR_51 = 2131099706;
    public static final int COLOR_52 = 2131099655;
    public static final int COLOR_53 = 2131099707;
    public static final int COLOR_54 = 2131099656;
    public static final int COLOR_55 = 2131099708;
    public static final int COLOR_56 = 2131099657;
    public static final int COLOR_57 = 2131099709;
    public static final int COLOR_58 = 2131099658;
    public static final int COLOR_59 = 2131099710;
    public static final int COLOR_60 = 2131099659;
    public static final int COLOR_61 = 2131099711;
    public static final int COLOR_62 = 2131099660;
    public static final int COLOR_63 = 2131099712;
    public static final int COLOR_64 = 2131099661;
    public static final int COLOR_65 = 2131099713;
    public static final int COLOR_66 = 2131099662;
    public static final int COLOR_67 = 2131099714;
    public static final int COLOR_68 = 2131099663;
    public static final int COLOR_69 = 2131099715;
    public static final int COLOR_70 = 2131099664;
    public static final int COLOR_71 = 2131099716;
    public static final int COLOR_72 = 2131099665;
    public static final int COLOR_73 = 2131099717;
    public static final int COLOR_74 = 2131099666;
    public static final int COLOR_75 = 2131099718;
    public static final int COLOR_76 = 2131099667;
    public static final int COLOR_77 = 2131099719;
    public static final int COLOR_78 = 2131099668;
    public static final int COLOR_79 = 2131099720;
    public static final int COLOR_80 = 2131099669;
    public static final int COLOR_81 = 2131099721;
    public static final int COLOR_82 = 2131099670;
    public static final int COLOR_83 = 2131099722;
    public static final int COLOR_84 = 2131099671;
    public static final int COLOR_85 = 2131099723;
    public static final int COLOR_86 = 2131099672;
    public static final int COLOR_87 = 2131099724;
    public static final int COLOR_88 = 2131099673;
    /**
     * Every value from 2131099648 to 2131099736 is taken exactly once, so no two names here share
     * a value.
     */
    public static final int COLOR_89 = 2131099725;
    //current max index = 89
}
