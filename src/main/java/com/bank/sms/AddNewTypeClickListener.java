/*
 * Sets the add screen's message type to 5 and refreshes its radio buttons to match. While the
 * activity is on page 2 the click is ignored and the current type is kept.
 */
package com.bank.sms;

class AddNewTypeClickListener implements android.view.View.OnClickListener {
    AddNewTypeClickListener(AddNewActivity instance)
    {
        activity = instance;
    }

    final AddNewActivity activity;

    @Override
    public void onClick(android.view.View view)
    {
        if (activity.page != 2)
        {
            activity.messageType = 5;
            activity.updateRadioButtons(activity.messageType);
        }
    }
}
