package com.bank.sms;

/**
 * Android resource ids in type 0x01, consecutive from 0x7f010000 to 0x7f01000e. They must match
 * the packaged resource table.
 */
public final class AttrIds {
    public static final int attr1 = 0x7f010000;
    public static final int attr2 = 0x7f010001;
    public static final int attr3 = 0x7f010002;
    public static final int attr4 = 0x7f010003;
    public static final int attr5 = 0x7f010004;
    public static final int attr6 = 0x7f010005;
    public static final int attr7 = 0x7f010006;
    public static final int attr8 = 0x7f010007;
    public static final int attr9 = 0x7f010008;
    public static final int attr10 = 0x7f010009;
    public static final int attr11 = 0x7f01000a;
    public static final int attr12 = 0x7f01000b;
    public static final int attr13 = 0x7f01000c;
    public static final int attr14 = 0x7f01000d;
    public static final int attr15 = 0x7f01000e;
}
