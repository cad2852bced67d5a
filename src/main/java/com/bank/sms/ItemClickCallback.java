package com.bank.sms;

public interface ItemClickCallback
{

    /**
     * Receives the popup and the row and column of the clicked item.
     */
    void onItemClick(ActionPopupMenu actionpopupmenu, int i, int j);
}
