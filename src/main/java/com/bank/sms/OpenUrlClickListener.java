/*
 * Starts a view intent for the URI from AppUtils.marketUri and then finishes MainActivity right
 * away. Because the activity is removed from the back stack, leaving the opened page does not
 * return to it.
 */
package com.bank.sms;

class OpenUrlClickListener implements android.view.View.OnClickListener {
    OpenUrlClickListener(MainActivity instance)
    {
        activity = instance;
    }

    final MainActivity activity;

    @Override
    public void onClick(android.view.View view)
    {
        android.net.Uri uri = AppUtils.marketUri();
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        activity.finish();
    }
}
