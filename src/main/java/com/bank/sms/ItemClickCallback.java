package com.bank.sms;

public interface ItemClickCallback
{

    /**
     * Receives the popup, the row and the id of the clicked action.
     */
    void onItemClick(ActionPopupMenu menu, int position, int command);
}
