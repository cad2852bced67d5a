/*
 * Passes the command of the chosen popup menu item to the activity's onButtonAction. The menu and
 * position arguments are not used.
 */
package com.bank.sms;

class AddNewValueListener implements ItemClickCallback {
    AddNewValueListener(AddNewActivity instance)
    {
        activity = instance;
    }

    final AddNewActivity activity;

    @Override
    public void onItemClick(ActionPopupMenu menu, int position, int command)
    {
        activity.onButtonAction(command);
    }

}
