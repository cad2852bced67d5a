/*
 * Shows a fixed list of two extra widgets. Each one is a multi-line preference whose click opens a
 * URL from AppConstants through an ACTION_VIEW intent; with no click listener set, the framework
 * starts the preference's intent on click. The list is built once in onCreate, after initialize
 * and page tracking.
 */
package com.bank.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * The class <code>PreferencesExtras</code> lists the extra widgets that can be added to the app.
 */
public class PreferencesExtras extends PreferenceActivity {

    private void initExtras() {
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        {
            Preference accountingPref = new MultiLinesPreference(this);
            accountingPref.setTitle((String) getText(R.string.widget_accounts));
            accountingPref.setSummary((String) getText(R.string.this_widget_will_show_you_on_the_home_screen_of_the_phone_the_balance_of_your_sccounts_in_a_selected_date));
                // The URL is parsed when the screen is built, not on click, so the value
                // AppConstants returns at onCreate time is the one that gets opened.
                Uri uri = Uri.parse(AppConstants.getFreeAccountingUrl());
                Intent myIntent = new Intent().setAction(android.content.Intent.ACTION_VIEW).setData(uri);
                accountingPref.setIntent(myIntent);
            root.addPreference(accountingPref);
        }
        {
            // Same pattern as the accounts widget: title, summary and a view intent, here for the
            // budget-control URL.
            Preference budgetPref = new MultiLinesPreference(this);
            budgetPref.setTitle((String) getText(R.string.widget_budget_control));
                budgetPref.setSummary((String) getText(R.string.this_widget_will_show_you_on_the_home_screen_of_the_phone_your_total_expense_or_income_during_a_period_of_time));
                Uri uri = Uri.parse(AppConstants.getBudgetControlUrl());
                Intent myIntent = new Intent().setAction(android.content.Intent.ACTION_VIEW).setData(uri);
                budgetPref.setIntent(myIntent);
                root.addPreference(budgetPref);
        }


        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initialize(this, this.getBaseContext());
        initExtras();
        String screenMessage = "/preferencesExtras";
        AppUtils.trackPage(screenMessage);
        setPreferenceScreen(buildPreferenceScreen());
    }
}
