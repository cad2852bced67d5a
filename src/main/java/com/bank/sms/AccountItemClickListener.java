/*
 * Handles taps on the main list. A row whose id is -1, -2, -3 or -5 opens the add screen. Any
 * other row becomes the activity's selection and gets a popup action menu anchored at the tapped
 * view. MainMenuSelectionListener later acts on the selectedPosition stored here.
 */
package com.bank.sms;

class AccountItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    AccountItemClickListener(MainActivity instance)
    {
        activity = instance;
    }

    final MainActivity activity;

    @Override
    public void onItemClick(final android.widget.AdapterView<?> parent, final android.view.View view, int position, final long i)
    {
        boolean condition = i == -1 || i == -2 || i == -3 || i == -5;
        if (condition)
        {
            // The id is negated into the add screen's mode, so id -3 opens it with 3.
            activity.openAddNewActivity(-(int)i);
        }
        else
        {
            if (activity.items != null)
            {
                // A position outside the list is ignored, so no stale selection is stored.
                if (!(position >= 0 && position < activity.items.size()))
                    return;
                activity.selectedPosition = position;
                activity.selectedKeySuffix = activity.items.get(position).localId;
                SmsRule rule = activity.items.get(position);
                activity.showItemMenu(rule);
                if (activity.actionMenu != null)
                {
                    activity.actionMenu.setAnimationType(5);
                    activity.actionMenu.showAtView(view);
                }
            }
        }
    }
}
