/*
 * Callback interface with one method, called with no arguments on dismissal.
 */
package com.bank.sms;

public interface DismissListener
{

    void onDismiss();
}
