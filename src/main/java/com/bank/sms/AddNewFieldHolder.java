/*
 * Holds a start position, an end position and a text, which begin as 0, 0 and the empty string.
 */
package com.bank.sms;

class AddNewFieldHolder 
{
    AddNewFieldHolder(AddNewActivity p_addNewActivity)
    {
        this.activity = p_addNewActivity;
        start = 0;
        end = 0;
        text = "";
    }
    
    int start;
    int end;
    String text;
    private final AddNewActivity activity;
}
