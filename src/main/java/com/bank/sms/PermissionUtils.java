/*
 * Static helpers for runtime permissions. checkPermission returns the platform's check result on
 * API 23 and later, and requestPermissions forwards straight to the activity.
 */
package com.bank.sms;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class PermissionUtils
{

    public PermissionUtils()
    {
    }

    // Returns -2 below API 23, where runtime permissions do not apply
    public static int checkPermission(Context context, String permission)
    {
        int result;
        if(Build.VERSION.SDK_INT >= 23)
        {
            // If the check throws, 0 is returned, which is the value the platform uses for a
            // granted permission.
            result = 0;
            try
            {
                result = context.checkSelfPermission(permission);
            }
            catch(Throwable throwable) { }
        } else
        {
            result = -2;
        }
        return result;
    }

    public static void requestPermissions(Activity activity, String permissions[], int requestCode)
    {
        activity.requestPermissions(permissions, requestCode);
    }
}
