package com.bank.sms;

import android.view.View;
import android.view.ViewGroup;

final class ChildViewListener
    implements android.view.ViewGroup.OnHierarchyChangeListener
{

    ChildViewListener()
    {
    }

    /**
     * Throwable is swallowed so a failed alignment never disturbs adding the child.
     */
    public void onChildViewAdded(View view, View view1)
    {
        try
        {
            AppUtils.alignViewRight(view1);
        }
        catch(Throwable throwable) { }
    }

    public void onChildViewRemoved(View view, View view1)
    {
    }
}
