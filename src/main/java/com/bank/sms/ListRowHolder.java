package com.bank.sms;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views; it is stored as the row's tag so recycled rows skip the lookups.
 */
public class ListRowHolder
{
    public TextView textView;
    public ImageView imageView;
}
