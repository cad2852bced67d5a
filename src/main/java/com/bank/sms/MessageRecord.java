package com.bank.sms;

/**
 * Plain data holder; strings start empty and numbers start at zero.
 */
public class MessageRecord
{
    public String name = "";
    public int kind = 0;
    public String number = "";
    public int flags = 0;
    public String text = "";

    public long time = 0;
    public long date = 0;
    
    public String code = "";
    public short level = 0;
}
