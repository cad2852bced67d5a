/*
 * Click handler for one row of an ActionPopupMenu. It reports the row and the command to the
 * menu's listener, if one is set, then dismisses the menu when that row's action is not enabled.
 */
package com.bank.sms;

import android.view.View;

class ItemClickListener
    implements android.view.View.OnClickListener
{

    final ActionPopupMenu owner;
    final int row;
    final int command;

    ItemClickListener(ActionPopupMenu menu, int row, int command)
    {
        owner = menu;
        this.row = row;
        this.command = command;
    }

    public void onClick(View view)
    {
        if(owner.itemSelectListener != null)
            owner.itemSelectListener.onItemClick(owner, row, command);
        boolean enabled = owner.getAction(row).isEnabled();
        if(!enabled)
        {
            owner.dismissing = true;
            owner.dismiss();
        }
    }
}
