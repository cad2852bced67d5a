package com.bank.sms;

/**
 * Fourteen consecutive identifiers, 0x7f0a0000 through 0x7f0a000d, each one higher than the one
 * before.
 */
public final class ResourceIds2 
{
	public static final int resourceIdA = 0x7f0a0000;
	public static final int resourceIdB = 0x7f0a0001;
	public static final int resourceIdC = 0x7f0a0002;
	public static final int resourceIdD = 0x7f0a0003;
	public static final int resourceIdE = 0x7f0a0004;
	public static final int resourceIdF = 0x7f0a0005;
	public static final int resourceIdG = 0x7f0a0006;
	public static final int resourceIdH = 0x7f0a0007;
	public static final int resourceIdI = 0x7f0a0008;
	public static final int resourceIdJ = 0x7f0a0009;
	public static final int resourceIdK = 0x7f0a000a;
	public static final int resourceIdL = 0x7f0a000b;
	public static final int resourceIdM = 0x7f0a000c;
	public static final int resourceIdN = 0x7f0a000d;
}
