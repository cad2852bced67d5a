/*
 * Builds the preference screen for the pending message in code: rounding checkboxes and a group of
 * special-case checkboxes. Which boxes appear, and whether they start checked, is read from the
 * static pending fields in AppConstants. onCreate builds the screen once, after
 * AppUtils.initialize and page tracking. Each checkbox gets its own change listener constructed
 * with this activity, and those listeners decide what a toggle changes. Message type 5 shows
 * everything that types 1 and 2 show separately.
 */
package com.bank.sms;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

/**
 * The class <code>PreferencesAddNew</code> handles special types, the preferences for the pending message.
 */
public class PreferencesAddNew extends PreferenceActivity {

    /**
     * The four special-case checkboxes are kept in fields, unlike the rounding ones, so they stay
     * reachable through this activity after buildPreferenceScreen returns. They remain null when
     * the message type is neither 1 nor 5.
     */
    MultiLineCheckBoxPreference atmWithdrawPref = null;
    MultiLineCheckBoxPreference depositPref = null;
    MultiLineCheckBoxPreference creditCardPref = null;
    MultiLineCheckBoxPreference transferPref = null;

    private PreferenceScreen buildPreferenceScreen()
    {
        // **********************************************************************
        // Creates the basic preference screen object
        // **********************************************************************
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

        // **********************************************************************
        // Preference Category for rounding behavior
        // **********************************************************************
        PreferenceCategory catGeneral = new MultiLinesPreferenceCategory(this);
        // This category is added for every message type, so for types other than 1, 2 and 5 it
        // appears with no checkboxes.
        catGeneral.setTitle(R.string.rounding);
        root.addPreference(catGeneral);
        if ((AppConstants.pendingMessageType == 1) || (AppConstants.pendingMessageType == 5)) {
            {
                    CheckBoxPreference roundPref = new MultiLineCheckBoxPreference(this);
                    roundPref.setTitle(R.string.the_amount_in_this_message_is_always_rounded);
                    roundPref.setSummary("");
                    // Only the stored value 1 starts the box checked; any other value, including
                    // 0, leaves it unchecked.
                    if (AppConstants.pendingAmountRounded == 1)
                        roundPref.setChecked(true);
                    roundPref.setOnPreferenceChangeListener(new AddNewFlagPrefListener(this));
                    catGeneral.addPreference(roundPref);
            }
        }
        // Balance rounding is offered for types 2 and 5, so type 5 gets both rounding boxes, each
        // with a different listener class.
        if ((AppConstants.pendingMessageType == 2) || (AppConstants.pendingMessageType == 5)) {
            {
                CheckBoxPreference roundPref = new MultiLineCheckBoxPreference(this);
                roundPref.setTitle(R.string.the_balance_in_this_message_is_always_rounded);
                roundPref.setSummary("");
                if (AppConstants.pendingBalanceRounded == 1)
                    roundPref.setChecked(true);
                roundPref.setOnPreferenceChangeListener(new AddNewFlagPrefListener2(this));
                catGeneral.addPreference(roundPref);
            }
            }
        // **********************************************************************
        // Preference Category for special cases
        // **********************************************************************
        if ((AppConstants.pendingMessageType == 1) || (AppConstants.pendingMessageType == 5)) {
            {
            PreferenceCategory catGeneral2 = new MultiLinesPreferenceCategory(this);
            catGeneral2.setTitle(R.string.special_cases);
            root.addPreference(catGeneral2);
            {
                    atmWithdrawPref = new MultiLineCheckBoxPreference(this);
                    atmWithdrawPref.setTitle(R.string.withdraw_cash_from_atm);
                    atmWithdrawPref.setSummary("");
                    // Each special-case box is checked when pendingCategory holds its own code: 1
                    // for this one, 4 for deposit, 2 for credit card and 3 for transfer. Any other
                    // value leaves all four unchecked.
                    if (AppConstants.pendingCategory == 1)
                        atmWithdrawPref.setChecked(true);
                    atmWithdrawPref.setOnPreferenceChangeListener(new ExclusivePreferenceListener1(this));
                    catGeneral2.addPreference(atmWithdrawPref);
            }
            {
                    depositPref = new MultiLineCheckBoxPreference(this);
                    depositPref.setTitle(R.string.deposit_cash_to_my_account);
                    depositPref.setSummary("");
                    if (AppConstants.pendingCategory == 4)
                        depositPref.setChecked(true);
                    depositPref.setOnPreferenceChangeListener(new ExclusivePreferenceListener4(this));
                    catGeneral2.addPreference(depositPref);
            }
            {
                creditCardPref = new MultiLineCheckBoxPreference(this);
                creditCardPref.setTitle(R.string.credit_card_payment_on_the_due_day);
                creditCardPref.setSummary("");
                if (AppConstants.pendingCategory == 2)
                    creditCardPref.setChecked(true);
                creditCardPref.setOnPreferenceChangeListener(new ExclusivePreferenceListener2(this));
                catGeneral2.addPreference(creditCardPref);
            }
            {
                    transferPref = new MultiLineCheckBoxPreference(this);
                    transferPref.setTitle(R.string.money_transfer_to_another_account);
                    transferPref.setSummary("");
                    if (AppConstants.pendingCategory == 3)
                        transferPref.setChecked(true);
                    // The transfer box uses a different listener class from the other three
                    // special-case boxes.
                    transferPref.setOnPreferenceChangeListener(new PreferenceModeListener(this));
                    catGeneral2.addPreference(transferPref);
            }
        }
        }

        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initialize(this, this.getBaseContext());
        String screenMessage = "/preferencesAddNew";
        AppUtils.trackPage(screenMessage);
        // The pending values are read only once, here, so later changes to them don't redraw this
        // screen.
        setPreferenceScreen(buildPreferenceScreen());

    }
}
