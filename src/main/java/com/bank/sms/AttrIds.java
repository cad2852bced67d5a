/*
 * Holds attribute resource ids as int constants for code that needs them without the generated
 * resource class. The first group is written in hex; the ATTR_ group is written in decimal.
 */
package com.bank.sms;

/**
 * attr1 to attr15 are resource ids in type 0x01, 0x7f010000 to 0x7f01000e in order; they must match
 * the packaged resource table.
 */
public final class AttrIds {
    /**
     * Each id is the previous one plus 1, so attr15 is attr1 + 14.
     */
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
    /**
     * The ATTR_ values are consecutive from 2130968576, which is 0x7f040000, so they sit under
     * type byte 0x04 rather than the 0x01 of attr1 to attr15. ATTR_19 is 0x7f040012, and the two
     * groups never share an id.
     */
    public static final int ATTR_1 = 2130968576;
    public static final int ATTR_2 = 2130968577;
    public static final int ATTR_3 = 2130968578;
    public static final int ATTR_4 = 2130968579;
    public static final int ATTR_5 = 2130968580;
    public static final int ATTR_6 = 2130968581;
    public static final int ATTR_7 = 2130968582;
    public static final int ATTR_8 = 2130968583;
    public static final int ATTR_9 = 2130968584;
    public static final int ATTR_10 = 2130968585;
    public static final int ATTR_11 = 2130968586;
    public static final int ATTR_12 = 2130968587;
    public static final int ATTR_13 = 2130968588;
    public static final int ATTR_14 = 2130968589;
    public static final int ATTR_15 = 2130968590;
    public static final int ATTR_16 = 2130968591;
    public static final int ATTR_17 = 2130968592;
    public static final int ATTR_18 = 2130968593;
    public static final int ATTR_19 = 2130968594;
    //current max index = 19
}
