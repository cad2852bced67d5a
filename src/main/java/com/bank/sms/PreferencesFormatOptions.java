/*
 * Shows per-account checkboxes that decide what happens when a new SMS of the pending format
 * arrives, and stores each choice as a keyed element inside the AppConstants.pendingExtra string.
 * Which boxes appear depends on pendingMessageType and pendingCategory. Each box's listener is
 * built with this activity. updateFormatFlags is the shared write path: it encodes a toggle and
 * saves the whole string. onCreate creates the toast before building the screen, so showToast has
 * one to reuse.
 */
package com.bank.sms;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

/**
 * The class <code>PreferencesFormatOptions</code> handles customized settings for a displayed message format.
 */
public class PreferencesFormatOptions extends PreferenceActivity {
    /**
     * A single toast is reused for every message; showing it again replaces its text instead of
     * creating a new one.
     */
    private Toast toast;

    final void showToast(int messageId) {
        // Any failure, such as a call made before onCreate created the toast, is swallowed, so a
        // missing message never interrupts a toggle.
        try {
            toast.setText(messageId);
            toast.show();
        } catch (Exception ex) {
        }
    }

    final void updateFormatFlags(String key, boolean value) {
        // Nothing is written without a positive account id. The boolean is stored as 1 for checked
        // and 2 for unchecked, which leaves 0 to mean no stored choice. For account 7, the whole
        // string is saved under userParamsKey followed by 7.
        if (AppConstants.pendingAccountId > 0) {
            int newValue = 2;
            if (value)
                newValue = 1;
            AppConstants.pendingExtra = AppUtils.setElementInt(key, AppConstants.pendingExtra, newValue);
            AppUtils.saveStringPrefOrLog(this, AppConstants.userParamsKey + AppConstants.pendingAccountId, AppConstants.pendingExtra);
        }
    }

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory catGeneral2 = new MultiLinesPreferenceCategory(this);
        catGeneral2.setTitle(R.string.what_to_do_when_i_get_a_new_sms);
        root.addPreference(catGeneral2);

        if ((AppConstants.pendingMessageType == 1) || (AppConstants.pendingMessageType == 5)) {
            {
                    CheckBoxPreference addActivityPref = new MultiLineCheckBoxPreference(this);
                    addActivityPref.setTitle(R.string.add_action_to_handwallet);
                    addActivityPref.setSummary("");
                    // Testing for != 2 makes a missing element (0) count as checked, so adding the
                    // action is on by default.
                    if (AppUtils.getElementInt(AppConstants.addActionKey, AppConstants.pendingExtra, 0) != 2)
                        addActivityPref.setChecked(true);
                    addActivityPref.setOnPreferenceChangeListener(new AddActionToggleListener(this));
                    catGeneral2.addPreference(addActivityPref);
            }
            // The cash-account option appears only for categories 1 and 4, and only inside the
            // message-type 1 or 5 branch.
            if ((AppConstants.pendingCategory == 1) || (AppConstants.pendingCategory == 4))
            {
                    CheckBoxPreference addCashActivityPref = new MultiLineCheckBoxPreference(this);
                    addCashActivityPref.setTitle(R.string.add_action_to_handwallet_in_cash_account);
                    addCashActivityPref.setSummary("");
                    // Unlike the box above, this one is checked only on an explicit 1, so it is
                    // off by default.
                    if (AppUtils.getElementInt(AppConstants.addCashActionKey, AppConstants.pendingExtra, 0) == 1)
                        addCashActivityPref.setChecked(true);
                    addCashActivityPref.setOnPreferenceChangeListener(new AddCashActionToggleListener(this));
                    catGeneral2.addPreference(addCashActivityPref);
            }
        }
        if ((AppConstants.pendingMessageType == 2) || (AppConstants.pendingMessageType == 5)) {
            CheckBoxPreference addBalancePref = new MultiLineCheckBoxPreference(this);
            addBalancePref.setTitle(R.string.update_balance_in_handwallet);
            addBalancePref.setSummary("");
            if (AppUtils.getElementInt(AppConstants.addBalanceKey, AppConstants.pendingExtra, 0) != 2)
                addBalancePref.setChecked(true);
            addBalancePref.setOnPreferenceChangeListener(new AddBalanceToggleListener(this));
            catGeneral2.addPreference(addBalancePref);
        }
        CheckBoxPreference addRemarkPref = new MultiLineCheckBoxPreference(this);
        addRemarkPref.setTitle(R.string.add_the_sms_as_a_remark_to_handwallet);
        addRemarkPref.setSummary("");
        // Worked example: with no stored element, smsMode is 0. It becomes 1 (checked) for type 4
        // and 2 (unchecked) for type 1.
        int smsMode = AppUtils.getElementInt(AppConstants.addRemarkKey, AppConstants.pendingExtra, 0);
        // no stored choice: checked by default only for message type 4
        if ((smsMode != 1) && (smsMode != 2))
            smsMode = (AppConstants.pendingMessageType == 4)?1:2;
        if (smsMode != 2)
            addRemarkPref.setChecked(true);
        addRemarkPref.setOnPreferenceChangeListener(new AddRemarkToggleListener(this));
        catGeneral2.addPreference(addRemarkPref);

        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initialize(this, this.getBaseContext());
        String screenMessage = "/PreferencesFormatOptions";
        AppUtils.trackPage(screenMessage);
        toast = Toast.makeText(PreferencesFormatOptions.this, "", Toast.LENGTH_SHORT);
        setPreferenceScreen(buildPreferenceScreen());
    }
}
