/*
 * Background task that sends a failure report built from the context, flags, account number,
 * account type and two extra strings. doInBackground delegates to fetchData, which stores the
 * report call's return value in result. onPostExecute forwards to handleResult, which does
 * nothing.
 */
package com.bank.sms;

import android.content.Context;
import android.os.AsyncTask;

class DataLoadTask extends AsyncTask
{

    private String result;
    String accountNo;
    String accountType;
    private int flags;
    String extraOne;
    String extraTwo;
    private Context context;

    public DataLoadTask(Context context, String accountNo, String accountType, int flags, 
            String extraOne, String extraTwo)
    {
        // Starts empty so that result is non-null before the background call finishes.
        result = "";
        this.context = context;
        this.accountNo = accountNo;
        this.accountType = accountType;
        this.flags = flags;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
    }

    public Object doInBackground(Object args[])
    {
        return fetchData(null);
    }

    public Void fetchData(Void args[])
    {
        result = AppUtils.sendFailureReport(context, flags, accountNo, accountType, extraOne, extraTwo);
        return null;
    }

    public void handleResult(Void v)
    {
    }

    public void onPostExecute(Object v)
    {
        handleResult((Void)v);
    }

    public void onPreExecute()
    {
    }
}
