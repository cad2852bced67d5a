/*
 * Plain holder pairing a label with start and end times, both zero at first.
 */
package com.bank.sms;

public class TimedLabel
{

    public String label;
    public long startTime;
    public long endTime;

    public TimedLabel()
    {
        startTime = 0L;
        endTime = 0L;
    }
}
