/*
 * Hierarchy listener that right-aligns each child view as it is added to the watched ViewGroup;
 * removals are ignored.
 */
package com.bank.sms;

import android.view.View;
import android.view.ViewGroup;

final class ChildViewListener
    implements android.view.ViewGroup.OnHierarchyChangeListener
{

    ChildViewListener()
    {
    }

    public void onChildViewAdded(View parent, View child)
    {
        try
        {
            // Any failure while aligning is swallowed, so adding the child is never interrupted.
            AppUtils.alignViewRight(child);
        }
        catch(Throwable throwable) { }
    }

    public void onChildViewRemoved(View parent, View child)
    {
    }
}
