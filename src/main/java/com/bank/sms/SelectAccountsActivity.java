/*
 * Lets the user confirm or change which account each SMS match maps to, working on the shared
 * AppConstants.smsParser.matches list. onCreate reads the format's parameters from the intent,
 * labels the screen by identification type, wires the buttons and asks the parser to refresh its
 * matches. loadAccountValues fills each match from stored or looked-up accounts. onActivityResult
 * writes a picked account into the match whose index is the tapped button's tag. Each match
 * carries its account id in time, its name in text, and in flags how it was chosen.
 */
package com.bank.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The class <code>SelectAccountsActivity</code> enables the identification of the account.
 */
public class SelectAccountsActivity extends Activity {
    /**
     * Request code for the account picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_SELECT_ACCOUNT = 6;

    EditText filterEdit;
    LinearLayout accountsLayout;

    private Button nextButton;
    private Button backButton;

    private TextView identificationLabel;

    /**
     * The button whose pick result is awaited. onActivityResult reads its Integer tag as an index
     * into smsParser.matches, and does nothing while this is null.
     */
    Button selectedButton = null;
    private long globalId = 0;
    long localId = 0;
    private String registration = "";
    private String address = "";
    private String params = "";
    private String subParams = "";
    String extraParams = "";
    private int messageType = 0;
    private int identificationType = 0;

    final ComboBoxLaunchListener accountHandler = new ComboBoxLaunchListener(this);

    final void loadAccountValues(Context context, long localId) {
        MessageRecord entry;
        // Nothing runs without a parser, a match list and a positive local id, because the stored
        // keys are built from that id.
        if ((AppConstants.smsParser != null) && (AppConstants.smsParser.matches != null) && (localId > 0)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            for (int i = 0; i < AppConstants.smsParser.matches.size(); i++) {
                entry = AppConstants.smsParser.matches.get(i);
                if (entry != null) {
                    long accountIdValue = -1;
                    String accountNameValue = "";
                    int accountFlags;
                    String accountId = entry.name;
                    // Stored ids live under accountIdKey + localId + "_" + match name, and -1
                    // means none is stored. For local id 12 and match name acc, the key is
                    // accountIdKey followed by 12_acc.
                    accountIdValue = preferences.getLong(AppConstants.accountIdKey + localId + "_" + accountId, -1);
                    // A positive id or the -1002 marker counts as a saved choice, and gives the
                    // match the saved name with flags 1.
                    if ((accountIdValue > 0) || (accountIdValue == -1002)) {
                        accountNameValue = preferences.getString(AppConstants.accountNameKey + localId + "_" + accountId, "");
                        accountFlags = 1;
                    } else {
                        // Otherwise the best lookup is tried. Its timestamp is used as the account
                        // id with flags 3, but only when it is positive. The continue skips the
                        // shared assignment below, so a failed lookup leaves the match untouched.
                        TimedText timedText = SmsListener.findBestLookup("", entry.name, localId, preferences, true, true);
                        accountIdValue = timedText.timestamp;
                        accountFlags = 3;
                        if (accountIdValue > 0) {
                            // We found a default.
                            entry.time = accountIdValue;
                            entry.text = timedText.text;
                            entry.flags = accountFlags;
                        }
                        continue;
                    }
                    entry.time = accountIdValue;
                    entry.text = accountNameValue;
                    entry.flags = accountFlags;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                if (selectedButton != null) {
                    long accountId = data.getLongExtra(AppConstants.selectedIdKey, -1);
                    // Picker ids are remapped: 0 becomes -1002, the marker loadAccountValues also
                    // accepts as a saved choice. -1, which is also the default when the extra is
                    // absent, becomes 0. Other ids pass through unchanged.
                    if (accountId == 0)
                        accountId = -1002;
                    else if (accountId == -1)
                        accountId = 0;
                    String name = data.getStringExtra(AppConstants.selectedValueKey);
                    try {
                        // flags 4 marks a manual pick. A bad tag or a missing match list is
                        // swallowed, yet the button label is still updated below.
                        int buttonTag = (Integer) selectedButton.getTag();
                        MessageRecord dbEntry = AppConstants.smsParser.matches.get(buttonTag);
                        dbEntry.time = accountId;
                        dbEntry.text = name;
                        dbEntry.flags = 4;
                    } catch (Exception ex) {
                    }

                    AppUtils.updateComboBox(this, selectedButton, name, 0);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initialize(this, this.getBaseContext());
        String screenMessage = "SelectAccountsActivity.onCreate";
        AppUtils.trackPage(screenMessage);
        AppUtils.applyLayoutDirection(this);
        setContentView(R.layout.accounts);

        identificationLabel = (TextView) findViewById(R.id.start_combobox_textview4);

        accountsLayout = (LinearLayout) findViewById(R.id.accounts_linearlayout);

        // getExtras is used without a check, so the launching intent must carry these extras.
        Bundle extras = getIntent().getExtras();
        globalId = extras.getLong("globalID");
        localId = extras.getLong("localID");
        registration = extras.getString("reg");
        address = extras.getString("address");
        params = extras.getString("params");
        subParams = extras.getString("subParams");
        extraParams = extras.getString("extraParams");
        messageType = extras.getInt("message_type");
        identificationType = extras.getInt("accountIdentificationType");
        String message = "";
        // Types 1, 2 and 3 explain whether the account is found by name, by number or by last
        // digits. Any other type shows the generic accounts label.
        if (identificationType == 1) {
            message = getText(R.string.the_identification_of_the_account_in_this_message_is_based_on_the_account_name)
            +" "+ getText(R.string.please_verify_that_the_app_can_identify_all_cases);
        }
        else if (identificationType == 2) {
            message = getText(R.string.the_identification_of_the_account_in_this_message_is_based_on_the_account_number)
                    + " "+ getText(R.string.please_verify_that_the_app_can_identify_all_cases);
        }
        else if (identificationType == 3) {
            message = getText(R.string.the_identification_of_the_account_in_this_message_is_based_on_the_last_digits_of_the_account_number)
            +" "+ getText(R.string.please_verify_that_the_app_can_identify_all_cases);
        }
        else
            message = getString(R.string.handwallet_accounts);
        identificationLabel.setText(message);
        AppUtils.applyFontToTextView(identificationLabel);

        // The filter field is created in code and published through AppConstants.inputField, with
        // DoneTextWatcher2 watching its text.
        filterEdit = new EditText(this);
        filterEdit.addTextChangedListener(new DoneTextWatcher2(this));

        // The next button is relabelled Cancel and the back button Confirm, each with its own
        // listener.
        nextButton = (Button) findViewById(R.id.wizard_button_next);
        nextButton.setText(R.string.cancel);
        nextButton.setOnClickListener(new CancelClickListener(this));
        AppUtils.applyFontToButton(nextButton);

        backButton = (Button) findViewById(R.id.wizard_button_back);
        backButton.setText(R.string.confirm);
        backButton.setOnClickListener(new AccountsConfirmClickListener(this));
        AppUtils.applyFontToButton(backButton);

        AppConstants.inputField = filterEdit;
        // Matches are refreshed last, after every field and view above is set. Without a parser,
        // the match list is left as it is.
        if (AppConstants.smsParser != null)
            AppConstants.smsParser.refreshMatches(this, identificationType, messageType, registration, params, subParams, extraParams, address, true);
    }
}
