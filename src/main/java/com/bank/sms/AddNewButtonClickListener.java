/*
 * Opens the format popup for a tapped button. The button is saved as the activity's activeButton.
 * Its tag, an XmlEntry, supplies the value and title for showFormatMenu before the menu appears at
 * the button. A button without a tag is only saved.
 */
package com.bank.sms;

class AddNewButtonClickListener implements android.view.View.OnClickListener {
    AddNewButtonClickListener(AddNewActivity instance)
    {
        activity = instance;
    }

    final AddNewActivity activity;

    @Override
    public void onClick(android.view.View view)
    {
        if (view != null)
        {
            activity.activeButton = ((android.widget.Button)view);
            XmlEntry entry = (XmlEntry)view.getTag();
            if (entry != null)
            {
                activity.showFormatMenu(entry.yValue, entry.title);
                activity.actionMenu.setAnimationType(5);
                activity.actionMenu.showAtView(view);
            }

        }
    }
}
