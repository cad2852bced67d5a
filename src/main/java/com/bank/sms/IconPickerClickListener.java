/*
 * Opens SelectIconActivity with the typed name when the name field is not empty. Otherwise it
 * shows a toast asking for the name first.
 */
package com.bank.sms;

import android.content.Intent;
import android.view.View;

class IconPickerClickListener implements View.OnClickListener
{
    IconPickerClickListener(AddNewActivity p_activity)
    {
        this.activity = p_activity;
    }

    //View.OnClickListener implementation
    public void onClick(View view)
    {
        try
        {
            String name = activity.nameEdit.getText().toString();
            // A name made only of spaces has a length above zero and passes this check.
            if (name.length() <= 0) //name must be specified
            {
                activity.showToast(R.string.please_specify_the_name_before_selecting_an_icon);
            }
            else
            {
                Intent intent = new Intent( activity, SelectIconActivity.class);
                intent.putExtra("name", name);
                // Request code 5 marks this result for the activity. Any exception is swallowed,
                // so a failed launch shows nothing.
                activity.startActivityForResult( intent, 5);
            }
        }
        catch (Exception e)
        {
        }
    }
    
    private final AddNewActivity activity;
}
