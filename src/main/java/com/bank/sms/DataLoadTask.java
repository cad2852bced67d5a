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

    public DataLoadTask(Context context1, String s, String s1, int i, 
            String s2, String s3)
    {
        result = "";
        accountNo = "";
        accountType = "";
        flags = 0;
        extraOne = "";
        extraTwo = "";
        context = context1;
        accountNo = s;
        accountType = s1;
        flags = i;
        extraOne = s2;
        extraTwo = s3;
    }

    public Object doInBackground(Object aobj[])
    {
        return fetchData(null);
    }

    /**
     * Runs on the background thread and sends the failure report with the stored fields.
     */
    public Void fetchData(Void avoid[])
    {
        // The result is kept, but handleResult is empty, so nothing acts on it.
        result = AppUtils.sendFailureReport(context, flags, accountNo, accountType, extraOne, extraTwo);
        return null;
    }

    public void handleResult(Void void1)
    {
    }

    /**
     * Runs on the UI thread after fetchData.
     */
    public void onPostExecute(Object obj)
    {
        handleResult((Void)obj);
    }

    public void onPreExecute()
    {
    }
}
