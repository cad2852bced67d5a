package com.bank.sms;

/**
 * Single layout resource id in type 0x03; it must match the packaged resources.
 */
public final class LayoutIds {
    public static final int layoutId = 0x7f030000;
}
